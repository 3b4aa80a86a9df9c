package app.bridge;

import com.bralavan.connect.Mainland;

/**
 * The Application's way into the regional build's setup (Mainland): the pre-init runs from
 * attachBaseContext, the init from onCreate and again after consent.
 */
public final class ConnectBridge {
    private ConnectBridge() {
    }

    public static void callPreInit() {
        Mainland.preInit();
    }

    public static void callInit() {
        Mainland.init();
    }
}
