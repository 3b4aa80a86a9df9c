package com.ld.projectcore.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A sound level drawn as waves: the level (0..1 of the height, setHeightPercent) is a wavy surface
 * filled below with each wave's gradient, inside the clip outline of the config. Every level update
 * moves the waves on by a step, so a talking voice ripples.
 */
public class WaveView extends View {

    private static final float PHASE_STEP = 0.08f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private WaveConfig config = WaveConfig.create();
    private float heightPercent;
    private float phase;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConfig(WaveConfig config) {
        this.config = config == null ? WaveConfig.create() : config;
        invalidate();
    }

    public WaveConfig getConfig() {
        return config;
    }

    /**
     * The level, clamped to 0..1.
     */
    public void setHeightPercent(float percent) {
        heightPercent = Math.max(0f, Math.min(1f, percent));
        phase += PHASE_STEP;
        invalidate();
    }

    public float getHeightPercent() {
        return heightPercent;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || heightPercent <= 0f) {
            return;
        }
        int save = canvas.save();
        if (config.clipProvider != null) {
            clipPath.reset();
            config.clipProvider.clip(canvas, clipPath, width, height);
            if (!clipPath.isEmpty()) {
                canvas.clipPath(clipPath);
            }
        }
        float density = getResources().getDisplayMetrics().density;
        float level = height * heightPercent;
        for (WaveLine line : config.lines) {
            float amplitude = line.amplitude * density;
            float surface;
            if (config.mirror) {
                surface = (height - level) / 2f;
            } else {
                surface = config.reverse ? level : height - level;
            }
            wavePath.reset();
            int step = Math.max(1, width / 48);
            for (int x = 0; x <= width; x += step) {
                double angle = 2 * Math.PI * (line.cycles * x / (double) width + line.phase + phase);
                float y = surface + (float) (amplitude * Math.sin(angle));
                if (x == 0) {
                    wavePath.moveTo(x, y);
                } else {
                    wavePath.lineTo(x, y);
                }
            }
            float bottom = config.mirror ? height - surface : (config.reverse ? 0 : height);
            wavePath.lineTo(width, bottom);
            wavePath.lineTo(0, bottom);
            wavePath.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(line.strokeWidth * density);
            if (line.colors.size() >= 2) {
                int[] colors = new int[line.colors.size()];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = line.colors.get(i);
                }
                paint.setShader(new LinearGradient(0, surface, 0, bottom, colors, null, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(null);
                paint.setColor(line.colors.isEmpty() ? 0xFF31E9A7 : line.colors.get(0));
            }
            paint.setAlpha(config.lines.size() > 1 ? 160 : 255);
            canvas.drawPath(wavePath, paint);
        }
        canvas.restoreToCount(save);
    }
}
