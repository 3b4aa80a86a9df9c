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
 * MOBA skill key: pressing it holds the skill, dragging aims (x and y from -1 to 1 around the
 * key, y down as on the screen), and releasing casts it; a release further than CANCEL_RANGE
 * key radii from the centre cancels the skill.
 */
public class MobaSkillKey extends ViewVirtualKey {
    public static final float CANCEL_RANGE = 3f;

    public interface MobaSkillListener {
        void onDown(MobaSkillKey view, float xPercent, float yPercent);

        void onMove(MobaSkillKey view, float xPercent, float yPercent);

        void onUp(MobaSkillKey view, boolean isOutRange, float xPercent, float yPercent);
    }

    public MobaSkillListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MobaSkillKey(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#80FFFFFF"));
    }

    public MobaSkillKey(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#80FFFFFF"));
    }

    public void setMobaSkillListener(MobaSkillListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleTouch(View v, MotionEvent event) {
        float radius = Math.max(1f, Math.min(getWidth(), getHeight()) / 2f);
        float dx = (event.getX() - getWidth() / 2f) / radius;
        float dy = (event.getY() - getHeight() / 2f) / radius;
        float distance = (float) Math.hypot(dx, dy);
        float xPercent = distance > 1 ? dx / distance : dx;
        float yPercent = distance > 1 ? dy / distance : dy;
        if (listener == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onDown(this, xPercent, yPercent);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMove(this, xPercent, yPercent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onUp(this, distance > CANCEL_RANGE, xPercent, yPercent);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
