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
 * Two-sided slide bar for the two keys of skillRingKeyList: the half under the finger (the left
 * half, or the top half of an upright bar, is the first key) is held while the finger moves.
 */
public class MoveBarKey extends ViewVirtualKey {

    public interface MoveBarListener {
        boolean onTouch(MoveBarKey view, MotionEvent event, boolean isFirstKey);
    }

    public MoveBarListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean firstPressed;
    public boolean secondPressed;

    public MoveBarKey(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MoveBarKey(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setMoveBarListener(MoveBarListener listener) {
        this.listener = listener;
    }

    public final boolean isFirstHalf(MotionEvent event) {
        if (getWidth() >= getHeight()) {
            return event.getX() < getWidth() / 2f;
        }
        return event.getY() < getHeight() / 2f;
    }

    @Override
    public boolean handleTouch(View v, MotionEvent event) {
        boolean first = isFirstHalf(event);
        int action = event.getActionMasked();
        boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        firstPressed = !up && first;
        secondPressed = !up && !first;
        invalidate();
        return listener == null || listener.onTouch(this, event, first);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        boolean horizontal = getWidth() >= getHeight();
        float half = horizontal ? getWidth() / 2f : getHeight() / 2f;
        paint.setColor(Color.parseColor(firstPressed ? "#CCFFFFFF" : "#66FFFFFF"));
        canvas.drawRect(0, 0, horizontal ? half : getWidth(), horizontal ? getHeight() : half, paint);
        paint.setColor(Color.parseColor(secondPressed ? "#CCFFFFFF" : "#66FFFFFF"));
        canvas.drawRect(horizontal ? half : 0, horizontal ? 0 : half, getWidth(), getHeight(), paint);
    }
}
