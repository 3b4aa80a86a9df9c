package app.game;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The platform gesture detector plus the events it leaves out: the lift of the last finger
 * (onUp) and a second finger going down and up (onSecondPointerDown / onSecondPointerUp).
 */
public class TouchGestureDetector {

    /**
     * Every callback does nothing by default, so a listener overrides only what it needs.
     */
    public static class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onUp(MotionEvent e) {
            return false;
        }

        public boolean onSecondPointerDown(MotionEvent e) {
            return false;
        }

        public boolean onSecondPointerUp(MotionEvent e) {
            return false;
        }
    }

    public final GestureDetector detector;
    public final TouchGestureListener listener;

    public TouchGestureDetector(Context context, TouchGestureListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, listener);
        this.detector.setOnDoubleTapListener(listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    handled |= listener.onSecondPointerDown(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    handled |= listener.onSecondPointerUp(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handled |= listener.onUp(event);
                break;
            default:
                break;
        }
        return handled;
    }
}
