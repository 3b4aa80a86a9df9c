/*
 * A FloatListener in which every callback does nothing, for places that need a listener but react
 * to no touch, click, long click, attach, result or dismiss event. Subclasses can override just
 * the callbacks they care about.
 */
package app.room;

import app.floatwindow.FloatListener;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoOpPopupListener implements FloatListener {
    @Override
    public void onTouchDown(@NonNull View view, @NonNull MotionEvent event) {

    }

    @Override
    public void onClick(@NonNull View view) {

    }

    @Override
    public void onLongClick(@NonNull View view) {

    }

    @Override
    public void onResult(boolean success, @Nullable String roomId, @Nullable View view) {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onTouchUp(@NonNull View view, @NonNull MotionEvent event) {

    }

    @Override
    public void onAttached(@NonNull View view) {

    }
}
