package com.prinono.cloud.core.control.keyboard.gesture;

/**
 * Holds the receiver of the wheel steps a drag produces; reset ends a running scroll.
 */
public class DragScrollHelper {
    public DragScrollListener listener;

    public void setListener(DragScrollListener listener) {
        this.listener = listener;
    }

    public void reset() {
        if (listener != null) {
            listener.onScrollEnd();
        }
    }
}
