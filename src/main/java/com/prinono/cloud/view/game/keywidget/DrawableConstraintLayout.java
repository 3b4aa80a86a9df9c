/*
 * A ConstraintLayout that hands its canvas to an outside listener, letting other code paint
 * beneath the children.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class DrawableConstraintLayout extends ConstraintLayout {

    public ConstraintLayoutDrawListener onDrawListener;

    public DrawableConstraintLayout(Context context) {
        super(context);
        setupDrawing();
    }

    public DrawableConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupDrawing();
    }

    public DrawableConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDrawing();
    }

    public final void setupDrawing() {
        // ViewGroups skip onDraw by default; without clearing this flag the listener would never
        // be called.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no listener set, nothing is painted at this layer.
        if (onDrawListener != null) {
            onDrawListener.draw(canvas);
        }
    }

    public void setOnDrawListener(ConstraintLayoutDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public interface ConstraintLayoutDrawListener {
        void draw(Canvas canvas);
    }
}
