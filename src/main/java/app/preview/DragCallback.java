/*
 * Callback contract for drag handling: size changes and drag events with x/y coordinates.
 */
package app.preview;

import android.view.MotionEvent;

public interface DragCallback {
    void onSizeChanged(int w, int h);
    boolean onDrag(MotionEvent event, int x, int y);
}
