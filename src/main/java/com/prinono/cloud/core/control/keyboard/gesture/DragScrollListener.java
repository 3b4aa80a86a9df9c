package com.prinono.cloud.core.control.keyboard.gesture;

/**
 * Scroll steps DragScrollHelper derives from a drag.
 */
public interface DragScrollListener {
    void onScrollHorizontal(float distance);

    void onScrollVertical(float distance);

    void onScrollEnd();
}
