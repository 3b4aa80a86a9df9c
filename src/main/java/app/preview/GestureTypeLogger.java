/*
 * Gesture type listener that only writes each reported gesture type number to the app log.
 */
package app.preview;

import app.input.GestureTypeListener;

import app.log.Logger2;

public class GestureTypeLogger implements GestureTypeListener {
    @Override
    public void onGestureType(int gestureType) {
        Logger2.log("GestureTypeTest" + " ===> " + gestureType);
    }
}
