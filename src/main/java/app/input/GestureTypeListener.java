package app.input;

/**
 * Hears the type code of each gesture the touch handler recognised.
 */
public interface GestureTypeListener {
    void onGestureType(int gestureType);
}
