// Stand-in for the AdSparks attribution SDK's event reporting: events are written to the log only, nothing is sent.
package adspark;

import android.util.Log;

import org.json.JSONObject;

public final class AdSparkReporter {
    private static final String TAG = "AdSparkReporter";

    private AdSparkReporter() {
    }

    public static void reportEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    public static void reportEventWithParams(String event, JSONObject params) {
        Log.d(TAG, "event " + event + " " + params);
    }
}
