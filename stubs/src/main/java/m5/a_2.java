// Stand-in for the AdSparks attribution SDK's entry point (shrunk name m5.a_2 and members, as the code calls them): nothing is sent and no ids are assigned.
package m5;

import android.app.Activity;
import android.content.Context;

/** Keeps what the app configures; the SDK itself does not run here. */
public final class a_2 {
    private static boolean encryptAndCompress;
    private static o5.a_2 remoteConfigListener;
    private static e dataObserver;
    private static r config;
    private static boolean started;

    private a_2() {
    }

    /** Encryption of the reports. */
    public static void Q0(boolean enabled) {
        encryptAndCompress = enabled;
    }

    /** Remote config listener. */
    public static void I0(o5.a_2 listener) {
        remoteConfigListener = listener;
    }

    /** Data observer. */
    public static void b(e observer) {
        dataObserver = observer;
    }

    /** Pulls the A/B config; none is served here. */
    public static void s() {
    }

    /** Initialises the SDK. */
    public static void T(Context context, r initConfig, Activity activity) {
        config = initConfig;
        started = true;
    }

    /** Sets a header value sent with every report. */
    public static void Y0(String key, Object value) {
    }
}
