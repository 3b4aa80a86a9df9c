package app.floatwindow;

import android.view.MotionEvent;
import android.view.View;

import app.contracts.NotNull;
import app.contracts.Nullable2;

/**
 * Callbacks for a floating view's creation result, dismissal, touches, clicks and attachment.
 */
public interface FloatListener {
   void onResult(boolean isCreated, @Nullable2 String message, @Nullable2 View view);

   void dismiss();

   void onTouchDown(@NotNull View view, @NotNull MotionEvent event);

   void onTouchUp(@NotNull View view, @NotNull MotionEvent event);

   void onClick(@NotNull View view);

   void onLongClick(@NotNull View view);

   void onAttached(@NotNull View view);
}
