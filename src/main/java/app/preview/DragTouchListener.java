/*
 * Moves the touched view by the finger's raw screen movement on each move event and keeps it
 * inside a rectangle from (0,0) to the width and height passed to setBounds. A down event records
 * the starting point, and up events do nothing. Every event is consumed by returning true.
 */
package app.preview;

import android.view.MotionEvent;
import android.view.View;

import app.log.Logger2;

public class DragTouchListener implements View.OnTouchListener {

    public int lastRawX;
    public int lastRawY;
    public int boundWidth;
    public int boundHeight;

    /**
     * Bounds start at 0, so until this is called any move snaps the view's right and bottom edges
     * to 0.
     */
    public void setBounds(int width, int height) {
        boundWidth = width;
        boundHeight = height;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger2.log("PreviewPageView:DragTouchViewListener onTouch ");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;

                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;
                // Left/top clamps run before right/bottom ones, so a view larger than the bounds
                // ends up aligned to the right/bottom edge: width 300 in bound 200 gives right
                // 200, left -100.
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                if (right > boundWidth) {
                    right = boundWidth;
                    left = right - v.getWidth();
                }
                if (bottom > boundHeight) {
                    bottom = boundHeight;
                    top = bottom - v.getHeight();
                }

                v.layout(left, top, right, bottom);
                // Resetting the reference point after each move makes dx/dy the change since the
                // previous event, not since the down event.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }
}
