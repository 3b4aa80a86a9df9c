/*
 * A LinearLayout that passes its canvas to an outside listener, so other code can paint beneath
 * the children.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class DrawableLinearLayout extends LinearLayout {

    public LinearLayoutDrawListener onDrawListener;

    public DrawableLinearLayout(Context context) {
        super(context);
        setupDrawing();
    }

    public DrawableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupDrawing();
    }

    public DrawableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDrawing();
    }

    public final void setupDrawing() {
        // Layouts skip onDraw unless this flag is cleared, so the listener would otherwise never
        // run.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A null listener leaves this layer unpainted.
        if (onDrawListener != null) {
            onDrawListener.draw(canvas);
        }
    }

    public void setOnDrawListener(LinearLayoutDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public interface LinearLayoutDrawListener {
        void draw(Canvas canvas);
    }
}
