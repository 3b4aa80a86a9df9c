/*
 * Callback that receives raw MotionEvent objects from a touch source.
 */
package app.floatwindow;

import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

public interface TouchListener {
   void onTouchEvent(@NotNull MotionEvent event);
}
