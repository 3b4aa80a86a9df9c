// Stand-in for com.tencent.mars.BaseEvent (Tencent Mars).
package com.tencent.mars;

/** App state events for the Mars layers. */
public final class BaseEvent {
    private static boolean foreground;

    private BaseEvent() {
    }

    public static void onForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void onNetworkChange() {
    }
}
