/*
 * Draws a floating mouse cursor as an inflated image inside a frame layout and keeps it inside a
 * movable area. moveTo builds the cursor's bounds in rect, clamps them through clampRect and moves
 * the view to the clamped corner. The image depends on cursorType, set by setCursorType, and
 * pressed, set by setPress; the pressed flag only matters while the type is CURSOR_NORMAL. Every
 * image change goes through setCursorRes, which skips reloading an unchanged resource id.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ld.playstream.R;

public class CursorFloatMouseView extends FrameLayout {
    public ImageView cursorImage;
    /**
     * Bounds from the last moveTo in parent coordinates; getRect hands out this same object, so
     * callers see later moves.
     */
    public RectF rect = new RectF();
    /**
     * Resource id last applied by setCursorRes; it stays 0 until the first call because initView
     * sets the image directly.
     */
    public int cursorRes;

    // Cursor type constants
    public static final int CURSOR_NORMAL = 0;
    public static final int CURSOR_IBEAM = 1;
    public static final int CURSOR_WAIT = 2;
    public static final int CURSOR_CROSS = 3;
    public static final int CURSOR_UNUSED_4 = 4;
    public static final int CURSOR_NWSE = 130;
    public static final int CURSOR_NESW = 131;
    public static final int CURSOR_WE = 132;
    public static final int CURSOR_NS = 133;
    public static final int CURSOR_SIZEALL = 134;
    public static final int CURSOR_NO = 136;
    public static final int CURSOR_HAND = 137;
    public static final int CURSOR_APP_STARTING = 138;
    public static final int CURSOR_HELP = 139;
    public static final int CURSOR_CUSTOM = -1;
    public static final int CURSOR_UNUSED_140 = 140;

    // Current cursor type
    public int cursorType = CURSOR_NORMAL;
    public boolean pressed;

    public CursorFloatMouseView(Context context) {
        super(context);
        initView();
    }

    public CursorFloatMouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CursorFloatMouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shifts rect in place so it lies inside borderRect while keeping its size, and returns the
     * same object, or null if either rect is null. The right and bottom tests run last, so a rect
     * larger than the border ends flush with the right and bottom edges.
     */
    public final RectF clampRect(int viewWidth, int viewHeight, RectF rect, RectF borderRect) {
        if (rect == null || borderRect == null) {
            return null;
        }
        if (rect.left <= borderRect.left) {
            rect.left = borderRect.left;
            rect.right = borderRect.left + viewWidth;
        }
        if (rect.top <= borderRect.top) {
            rect.top = borderRect.top;
            rect.bottom = borderRect.top + viewHeight;
        }
        if (rect.right >= borderRect.right) {
            rect.right = borderRect.right;
            rect.left = borderRect.right - viewWidth;
        }
        if (rect.bottom >= borderRect.bottom) {
            rect.bottom = borderRect.bottom;
            rect.top = borderRect.bottom - viewHeight;
        }
        return rect;
    }

    /**
     * 隐藏游标
     */
    public void hide(){
        setVisibility(View.INVISIBLE);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_cursor_mouse, this, true);
        cursorImage = findViewById(R.id.image);
        cursorImage.setImageResource(R.mipmap.ic_cursor_normal);
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }
    public void moveTo(float x, float y, float maxMoveWidth, float maxMoveHeight) {
        rect.left = x;
        rect.top = y;
        rect.right = getWidth() + rect.left;
        rect.bottom = getHeight() + rect.top;
        // The border is the allowed range plus the view size, so the clamped left edge lies
        // between 0 and maxMoveWidth. With width 50 and maxMoveWidth 1000, x = 1020 gives right
        // 1070, clamped to right 1050 and left 1000; x = -10 gives left 0.
        RectF borderRect = new RectF(
            0,
            0,
            maxMoveWidth + getWidth(),
            maxMoveHeight + getHeight()
        );
        rect = clampRect(getWidth(), getHeight(), rect, borderRect);
        setX(rect.left);
        setY(rect.top);
    }

    public void reset() {
        cursorType = CURSOR_NORMAL;
        setCursorRes(R.mipmap.ic_cursor_normal);
        setVisibility(View.VISIBLE);
    }

    public RectF getRect() {
        return rect;
    }

    public void setCursorRes(int resId) {
        if (cursorRes != resId){
            this.cursorRes = resId;
            cursorImage.setImageResource(cursorRes);
        }
    }

    /**
     * 根据游标类型更新游标图标
     * @param cursorType 游标类型常量
     */
    public void setCursorType(int cursorType) {
        // An unchanged type returns at once, so it never reloads the image.
        if(this.cursorType == cursorType) {
            return;
        }
        if (cursorImage == null) {
            return;
        }
        switch (cursorType) {
            case CURSOR_NWSE:
            case CURSOR_NESW:
            case CURSOR_WE:
            case CURSOR_NS:
                // Only the four resize types keep their own value, with the image taken from
                // DragFloatMouseView2.
                this.cursorType = cursorType;
                int cursorBitmapRes = DragFloatMouseView2.cursorForType(this.cursorType);
                setCursorRes(cursorBitmapRes);
                break;
            default:
                // Any other type, CURSOR_CUSTOM included, is stored as CURSOR_NORMAL and shows the
                // normal or pressed image by the pressed flag.
                this.cursorType = CURSOR_NORMAL;
                if (!pressed) {
                    setCursorRes(R.mipmap.ic_cursor_normal);
                } else {
                    setCursorRes(R.mipmap.ic_cursor_press);
                }

                break;
        }
    }

    public void setPress(boolean support_system_only) {
        // Only a real change swaps the image, and only while the type is normal; under a resize
        // cursor the flag is still stored and used once setCursorType returns to normal.
        if (pressed != support_system_only){
            pressed = support_system_only;
            if (cursorType == CURSOR_NORMAL) {
                if (pressed) {
                    setCursorRes(R.mipmap.ic_cursor_press);
                } else {
                    setCursorRes(R.mipmap.ic_cursor_normal);
                }
            }
        }
    }

}
