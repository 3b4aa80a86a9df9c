/*
 * Draws a pulsing ring effect around a centred circle whose size and brightness follow an input
 * level. setVolume clamps and reshapes the raw level, then shows or hides the view and starts or
 * stops an endless animator. Each animator tick stores a 0..1 phase and triggers onDraw, which
 * draws WAVE_COUNT rings offset in phase through drawWave. Attaching to a window restarts the
 * animator when the level is still audible, and detaching cancels it.
 */
package com.prinono.cloud.view.room;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class VoiceWaveView extends View {
    public static final float VOLUME_THRESHOLD = 0.05f;
    public static final float MIN_VOLUME_LEVEL = 0.4f;
    public static final int WAVE_COUNT = 3;
    public static final float[] WAVE_ALPHAS = new float[]{0.95f, 0.78f, 0.62f};

    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ValueAnimator phaseAnimator;

    public float volume;
    public float phase;

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Renders in software so the shadow layer that drawWave sets on the paint also draws
        // around circles, not only text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);

        phaseAnimator = ValueAnimator.ofFloat(0f, 1f);
        phaseAnimator.setDuration(1100);
        phaseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        phaseAnimator.setInterpolator(new LinearInterpolator());
        phaseAnimator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });

        // Hidden until setVolume receives a level above VOLUME_THRESHOLD.
        setVisibility(INVISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animation when the level was set while detached or before a detach, because
        // onDetachedFromWindow cancels it.
        if (volume > VOLUME_THRESHOLD && !phaseAnimator.isStarted()) {
            phaseAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        phaseAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (volume <= VOLUME_THRESHOLD) {
            return;
        }

        // Ring geometry scales with the smaller side, e.g. 200px gives avatarRadius 50,
        // startRadius 57, and at volume 0.25 a maxDistance of 200*(0.04+0.05)=18.
        float viewSize = Math.min(getWidth(), getHeight());
        float cx = getWidth() * 0.5f;
        float cy = getHeight() * 0.5f;
        float avatarRadius = viewSize * 0.25f;
        float startRadius = avatarRadius + viewSize * 0.035f;
        float maxDistance = viewSize * (0.04f + 0.2f * volume);
        float density = getResources().getDisplayMetrics().density;

        // Each ring is a third of a cycle ahead of the previous one; with phase 0, i=0 gives
        // progress 1 (radius 57, full alpha), i=1 gives 0.667 (eased 0.556, radius 67) and i=2
        // gives 0.333 (radius 73, faint), so rings grow outward as they fade; i=0 is drawn last,
        // on top.
        for (int i = WAVE_COUNT - 1; i >= 0; i--) {
            float progress = 1f - ((phase + i / (float) WAVE_COUNT) % 1f);
            float eased = 1f - progress * progress;
            float radius = startRadius + maxDistance * eased;
            float alphaFactor = WAVE_ALPHAS[i] * progress;
            float strokeWidth = density * (1f + 0.35f * progress);
            drawWave(canvas, cx, cy, radius, alphaFactor * (0.08f + 0.92f * volume), strokeWidth, density);
        }
    }

    public final void drawWave(Canvas canvas, float cx, float cy, float radius, float alphaFactor, float strokeWidth, float density) {
        // Alpha is clamped to 0..1 before scaling to 0..255, and the stroke is never thinner than
        // 1px.
        int alpha = (int) (255 * Math.max(0f, Math.min(1f, alphaFactor)));
        wavePaint.setColor(Color.argb(alpha, 101, 222, 255));
        wavePaint.setStrokeWidth(Math.max(1f, strokeWidth));
        float shadowRadius = density * (2.5f + alphaFactor * 2f);
        wavePaint.setShadowLayer(shadowRadius, 0f, 0f, Color.argb((int) (alpha * 0.85f), 49, 194, 255));
        canvas.drawCircle(cx, cy, radius, wavePaint);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        // Only the part above MIN_VOLUME_LEVEL is shown, rescaled to 0..1 and squared
        volume = Math.max(0f, Math.min(1f, Float.isNaN(volume) || Float.isInfinite(volume) ? 0f : volume));
        // Worked example: raw 0.7 gives (0.7-0.4)/0.6=0.5, squared to 0.25; any raw value at or
        // below 0.4 becomes 0.
        float adjusted = Math.max(0f, (volume - MIN_VOLUME_LEVEL) / (1f - MIN_VOLUME_LEVEL));
        adjusted = adjusted * adjusted;
        // Skips tiny changes to avoid redraws, but never skips a drop to or below the threshold,
        // so hiding always runs.
        if (Math.abs(adjusted - this.volume) < 0.005f && adjusted > VOLUME_THRESHOLD) {
            return;
        }

        this.volume = adjusted;
        if (adjusted <= VOLUME_THRESHOLD) {
            phaseAnimator.cancel();
            phase = 0f;
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            if (!phaseAnimator.isStarted()) {
                phaseAnimator.start();
            }
        }
        invalidate();
    }
}
