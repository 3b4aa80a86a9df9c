// Stand-in for the ad platform SDK's event and order reporting: events are written to the log only, nothing is sent.
package report;

import android.util.Log;

import java.util.Map;

public final class EventReporter {
    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void reportEvent(String eventName, Map<String, Object> params) {
        Log.d(TAG, "event " + eventName + " " + params);
    }

    public static void reportWithOaid(String packageId, String oaid, String orderId, String uid, Long regTime) {
        Log.d(TAG, "order " + packageId + " oaid:" + oaid + " order:" + orderId + " uid:" + uid + " regTime:" + regTime);
    }
}
