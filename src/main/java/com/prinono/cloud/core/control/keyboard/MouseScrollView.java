/*
 * Draws a fixed-size vertical scroll-wheel indicator: a column of item bitmaps that slides as
 * scroll distance is fed in. moveScroll switches to the active background, adds to scrollOffset
 * and wraps it by one item period, and onDraw repaints the items from that offset. reset and
 * showEmptyBackground return to the idle background. setCount sets the gap so that count items fit
 * between the two paddings.
 */
package com.prinono.cloud.core.control.keyboard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ld.playstream.R;

import app.util.DensityUtil;

public class MouseScrollView extends View {
    public final int width = DensityUtil.w(38.0F);
    public final int height = DensityUtil.w(125.0F);
    public final Bitmap itemBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_mouse_scroll_item);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean scrolling;
    public int itemSpacing = DensityUtil.w(8.0F);
    public float scrollOffset = DensityUtil.w(13.0F);
    public final int padding = DensityUtil.w(13.0F);

    public ObjectAnimator rotateInAnimator;
    public ObjectAnimator rotateOutAnimator;

    public MouseScrollView(Context context) {
        super(context);
        init();
    }

    public MouseScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MouseScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setBackgroundResource(R.mipmap.ic_mouse_scroll_empty);
        setCount(10);
    }

    /**
     * Centres the item bitmap horizontally; it reads width and itemBitmap, which are initialised
     * above it.
     */
    public final int itemLeft = (width - itemBitmap.getWidth()) / 2;

    public void showEmptyBackground() {
        setBackgroundResource(R.mipmap.ic_mouse_scroll_empty);
    }

    public void reset() {
        scrollOffset = padding;
        setBackgroundResource(R.mipmap.ic_mouse_scroll_empty);
        scrolling = false;
        invalidate();
    }

    public void moveScroll(float value) {
        if (!scrolling) {
            setBackgroundResource(R.mipmap.ic_mouse_scroll_bg);
            scrolling = true;
        }

        if (scrolling) {
            scrollOffset += value;
            float maxOffset = itemSpacing + itemBitmap.getHeight();
            // Wrapping keeps the first item within one period of the top, so the column stays
            // filled from the top padding down; with a period of 20, offset 13 plus 30 gives 43 %
            // 20 = 3. A negative sum stays negative under Java's %, and items above the padding
            // are skipped in onDraw.
            scrollOffset = scrollOffset % maxOffset;
            invalidate();
        }
    }

    public void rotateIn(){
        if (rotateInAnimator == null) {
            rotateInAnimator = ObjectAnimator.ofFloat(this, "rotation", 90, 0);
        }
        // A zero duration makes the view jump straight to 0 degrees.
        rotateInAnimator.setDuration(0);
        rotateInAnimator.start();
    }

    public void rotateOut(){
        if (rotateOutAnimator == null) {
            rotateOutAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 90);
        }
        rotateOutAnimator.setDuration(0);
        rotateOutAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scrolling) {
            float curH = scrollOffset;
            // Items repeat every itemSpacing plus bitmap height from scrollOffset, and only those
            // starting between padding and the height minus padding are drawn.
            while (curH <= getHeight() - padding) {
                if (curH >= padding) {
                    canvas.drawBitmap(itemBitmap, itemLeft, curH, paint);
                }
                curH += itemSpacing + itemBitmap.getHeight();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always takes the fixed width and height.
        setMeasuredDimension(width, height);
    }

    public void setCount(int count) {
        // Integer division spreads the free height over count - 1 gaps; with height 250, bitmap
        // height 12, padding 26 and count 10, the gap is (250 - 120 - 52) / 9 = 8.
        itemSpacing = (height - itemBitmap.getHeight() * count - padding * 2) / (count - 1);
        invalidate();
    }
}
