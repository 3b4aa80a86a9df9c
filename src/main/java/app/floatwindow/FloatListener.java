/*
 * Callbacks for a floating window's creation result, dismissal, attachment, touch down and up,
 * click and long click.
 */
package app.floatwindow;

import android.view.MotionEvent;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FloatListener {
   /**
    * message and view may be null, so check them before use.
    */
   void onResult(boolean isCreated, @Nullable String message, @Nullable View view);

   void dismiss();

   void onTouchDown(@NotNull View view, @NotNull MotionEvent event);

   void onTouchUp(@NotNull View view, @NotNull MotionEvent event);

   void onClick(@NotNull View view);

   void onLongClick(@NotNull View view);

   void onAttached(@NotNull View view);
}
