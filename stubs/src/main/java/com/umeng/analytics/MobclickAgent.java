// Stand-in for com.umeng.analytics.MobclickAgent (Umeng).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Analytics events: written to the log only, nothing is sent. */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
