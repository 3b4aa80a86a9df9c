// Stand-in for com.lxj.xpopup.widget.BubbleLayout (XPopup).
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lxj.xpopup.util.XPopupUtils;

/** A rounded bubble with an arrow ("look") on one side, drawn behind its children. */
public class BubbleLayout extends FrameLayout {
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Look mLook = Look.BOTTOM;
    private int mLookPosition;
    public int mLookWidth;
    private int mLookLength;
    private int mShadowRadius;
    private int mShadowColor = 0x33000000;
    private int mBubbleRadius;
    private int mArrowRadius;
    private int mBubbleColor = 0xFFFFFFFF;
    private boolean mLookPositionCenter;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mLookWidth = XPopupUtils.dp2px(context, 10);
        mLookLength = XPopupUtils.dp2px(context, 9);
        mBubbleRadius = XPopupUtils.dp2px(context, 8);
        mShadowRadius = XPopupUtils.dp2px(context, 1);
        initPadding();
    }

    private void initPadding() {
        int p = mShadowRadius;
        switch (mLook) {
            case LEFT:
                setPadding(p + mLookLength, p, p, p);
                break;
            case TOP:
                setPadding(p, p + mLookLength, p, p);
                break;
            case RIGHT:
                setPadding(p, p, p + mLookLength, p);
                break;
            default:
                setPadding(p, p, p, p + mLookLength);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float s = mShadowRadius;
        RectF body = new RectF(s, s, w - s, h - s);
        switch (mLook) {
            case LEFT: body.left += mLookLength; break;
            case TOP: body.top += mLookLength; break;
            case RIGHT: body.right -= mLookLength; break;
            default: body.bottom -= mLookLength; break;
        }
        mPath.reset();
        mPath.addRoundRect(body, mBubbleRadius, mBubbleRadius, Path.Direction.CW);
        boolean horizontal = mLook == Look.TOP || mLook == Look.BOTTOM;
        float extent = horizontal ? body.width() : body.height();
        float start = mLookPositionCenter ? (extent - mLookWidth) / 2f : mLookPosition;
        start = Math.max(mBubbleRadius, Math.min(start, extent - mBubbleRadius - mLookWidth));
        Path look = new Path();
        switch (mLook) {
            case LEFT:
                look.moveTo(body.left, body.top + start);
                look.lineTo(body.left - mLookLength, body.top + start + mLookWidth / 2f);
                look.lineTo(body.left, body.top + start + mLookWidth);
                break;
            case TOP:
                look.moveTo(body.left + start, body.top);
                look.lineTo(body.left + start + mLookWidth / 2f, body.top - mLookLength);
                look.lineTo(body.left + start + mLookWidth, body.top);
                break;
            case RIGHT:
                look.moveTo(body.right, body.top + start);
                look.lineTo(body.right + mLookLength, body.top + start + mLookWidth / 2f);
                look.lineTo(body.right, body.top + start + mLookWidth);
                break;
            default:
                look.moveTo(body.left + start, body.bottom);
                look.lineTo(body.left + start + mLookWidth / 2f, body.bottom + mLookLength);
                look.lineTo(body.left + start + mLookWidth, body.bottom);
                break;
        }
        look.close();
        mPath.addPath(look);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBubbleColor);
        if (mShadowRadius > 0) mPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
        else mPaint.clearShadowLayer();
        canvas.drawPath(mPath, mPaint);
    }

    public void setLook(Look look) {
        mLook = look;
        initPadding();
    }

    public Look getLook() {
        return mLook;
    }

    public void setLookPosition(int position) {
        mLookPosition = position;
    }

    public void setLookPositionCenter(boolean center) {
        mLookPositionCenter = center;
    }

    public void setLookWidth(int width) {
        mLookWidth = width;
    }

    public void setLookLength(int length) {
        mLookLength = length;
        initPadding();
    }

    public void setShadowRadius(int radius) {
        mShadowRadius = radius;
        initPadding();
    }

    public int getShadowRadius() {
        return mShadowRadius;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public void setBubbleRadius(int radius) {
        mBubbleRadius = radius;
    }

    public void setArrowRadius(int radius) {
        mArrowRadius = radius;
    }

    public void setBubbleColor(int color) {
        mBubbleColor = color;
    }
}
