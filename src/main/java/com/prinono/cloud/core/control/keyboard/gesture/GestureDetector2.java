package com.prinono.cloud.core.control.keyboard.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger pinch detector: begins when a second finger lands, reports the focus point and the
 * span between the fingers while they move, and ends when fewer than two fingers remain.
 */
public class GestureDetector2 {

    public interface GestureListener {
        boolean onScaleBegin(GestureDetector2 detector);

        boolean onScaleProgress(GestureDetector2 detector);

        void onScaleEnd(GestureDetector2 detector);
    }

    public final GestureListener listener;
    public boolean inProgress;
    public float focusX;
    public float focusY;
    public float currentSpan;
    public float previousSpan;

    public GestureDetector2(Context context, GestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int count = event.getPointerCount();
        boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL;
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int remaining = pointerUp ? count - 1 : count;
        if (inProgress && (remaining < 2 || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            inProgress = false;
            listener.onScaleEnd(this);
            return true;
        }
        if (count < 2 || pointerUp && remaining < 2) {
            return false;
        }
        measure(event, skip);
        if (!inProgress) {
            previousSpan = currentSpan;
            inProgress = listener.onScaleBegin(this);
            return inProgress;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (listener.onScaleProgress(this)) {
                previousSpan = currentSpan;
            }
        } else {
            previousSpan = currentSpan;
        }
        return true;
    }

    public final void measure(MotionEvent event, int skip) {
        float sumX = 0;
        float sumY = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            n++;
        }
        focusX = sumX / n;
        focusY = sumY / n;
        float devSum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            devSum += (float) Math.hypot(event.getX(i) - focusX, event.getY(i) - focusY);
        }
        currentSpan = devSum / n * 2;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getCurrentSpan() {
        return currentSpan;
    }

    public float getPreviousSpan() {
        return previousSpan;
    }

    public float getScaleFactor() {
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
