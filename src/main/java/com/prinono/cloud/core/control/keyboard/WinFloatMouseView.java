/*
 * Shows a Windows-style virtual pointer whose image follows a cursor type or a custom bitmap with
 * a hotspot. posX and posY hold the pointer location, and the view sits at that location minus the
 * hotspot so the image's hotspot pixel lands on it. updateCursor changes image and hotspot and
 * repositions from the stored location, so a type change needs no new position; getCursorRes maps
 * type numbers to images. The view starts gone from layout until setVisible(true).
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.ld.playstream.R;

/**
 * Win模式虚拟游标 View
 */
public class WinFloatMouseView extends FrameLayout {

    public ImageView cursorImage;
    public int cursorType = 0;
    public float posX = 0, posY = 0;

    public WinFloatMouseView(Context context) {
        super(context);
        initView();
    }

    public WinFloatMouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WinFloatMouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_cursor_mouse, this, true);
        cursorImage = findViewById(R.id.image);
        cursorImage.setImageResource(getCursorRes(cursorType));
        setVisible(false);
    }

    public boolean isCursorShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setPointerPosition(float x, float y) {
        posX = x;
        posY = y;
        // Uses the hotspot from the latest updateCursor, so the hotspot pixel sits at x, y.
        setX(x - hotspotX);
        setY(y - hotspotY);
    }

    /** 不获取 hotspot 偏移，直接将视图置于给定坐标 */
    public void setPointerPositionRaw(float x, float y) {
        // The location is still stored, so the next updateCursor places the view by its hotspot
        // again.
        posX = x;
        posY = y;
        setX(x);
        setY(y);
    }

    public float hotspotX = 0, hotspotY = 0;

    public void updateCursor(int cursorType, Bitmap bitmap, float hotX, float hotY) {
        boolean typeChanged = this.cursorType != cursorType;
        this.cursorType = cursorType;
        // -1 means a custom bitmap cursor
        if (cursorType == -1) {
            if (bitmap != null) {
                cursorImage.setImageBitmap(bitmap);
            } else {
                cursorImage.setImageResource(getCursorRes(0));
                hotX = 0;
                hotY = 0;
            }
        } else if (typeChanged) {
            cursorImage.setImageResource(getCursorRes(cursorType));
        }

        hotspotX = hotX;
        hotspotY = hotY;
        setX(posX - hotspotX);
        setY(posY - hotspotY);
    }

    public void setCursorType(int cursorType) {
        // Built-in types carry no hotspot, so the image's top-left corner sits on the pointer.
        updateCursor(cursorType, null, 0, 0);
    }

    @DrawableRes
    public final int getCursorRes(int cursorType) {
        // Types not listed, such as 0, 4 or 140, fall back to the default cursor image.
        @DrawableRes int drawable = R.mipmap.mouse_cursor;
        switch (cursorType) {
            case 1:
                drawable = R.mipmap.mouse_cursor_ibeam;
                break;
            case 2:
                drawable = R.mipmap.mouse_cursor_wait;
                break;
            case 3:
                drawable = R.mipmap.mouse_cursor_cross;
                break;
            case 130:
                drawable = R.mipmap.mouse_cursor_nwse;
                break;
            case 131:
                drawable = R.mipmap.mouse_cursor_nesw;
                break;
            case 132:
                drawable = R.mipmap.mouse_cursor_we;
                break;
            case 133:
                drawable = R.mipmap.mouse_cursor_ns;
                break;
            case 134:
                drawable = R.mipmap.mouse_cursor_sizeall;
                break;
            case 136:
                drawable = R.mipmap.mouse_cursor_no;
                break;
            case 137:
                drawable = R.mipmap.mouse_cursor_hand;
                break;
            case 138:
                drawable = R.mipmap.mouse_cursor_appstarting;
                break;
            case 139:
                drawable = R.mipmap.mouse_cursor_help;
                break;
        }
        return drawable;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
