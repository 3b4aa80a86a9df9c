package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Round wheel: a finger on it is reported as the angle from the centre (degrees, 0 right,
 * counter-clockwise), the deflection on each axis (-1..1, y up) and the 8-way direction index
 * (see JoyStick). The listener decides what the wheel sends.
 */
public class JoyStickWheel extends ViewVirtualKey {

    public interface JoyStickWheelListener {
        void onStart(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction);

        void onMove(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction);

        void onEnd(JoyStickWheel view);
    }

    public JoyStickWheelListener listener;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float thumbX;
    public float thumbY;
    public boolean touching;

    public JoyStickWheel(@NonNull Context context) {
        super(context);
        init();
    }

    public JoyStickWheel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        ringPaint.setColor(Color.parseColor("#99FFFFFF"));
        thumbPaint.setColor(Color.parseColor("#CCFFFFFF"));
    }

    public void setJoyStickWheelListener(JoyStickWheelListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleTouch(View v, MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - cx;
                float dy = cy - event.getY();
                float distance = (float) Math.hypot(dx, dy);
                if (distance > radius && distance > 0) {
                    dx = dx * radius / distance;
                    dy = dy * radius / distance;
                }
                float xPercent = radius > 0 ? dx / radius : 0;
                float yPercent = radius > 0 ? dy / radius : 0;
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (angle < 0) {
                    angle += 360;
                }
                int direction = JoyStick.directionOf(angle);
                thumbX = dx;
                thumbY = dy;
                invalidate();
                if (listener != null) {
                    if (!touching) {
                        touching = true;
                        listener.onStart(this, angle, xPercent, yPercent, direction);
                    }
                    listener.onMove(this, angle, xPercent, yPercent, direction);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                thumbX = 0;
                thumbY = 0;
                invalidate();
                if (touching && listener != null) {
                    listener.onEnd(this);
                }
                touching = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius - 2f, ringPaint);
        canvas.drawCircle(cx + thumbX, cy - thumbY, radius / 3f, thumbPaint);
    }
}
