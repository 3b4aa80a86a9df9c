// Stand-in for com.tencent.mars.Mars (Tencent Mars).
package com.tencent.mars;

import android.content.Context;
import android.os.Handler;

/** Starts the Mars layers; here only their settings live, no native library is loaded. */
public final class Mars {
    private static Context context;
    private static Handler handler;
    private static boolean created;

    private Mars() {
    }

    public static void init(Context ctx, Handler h) {
        context = ctx;
        handler = h;
    }

    public static void onCreate(boolean isFirstStartup) {
        created = true;
    }

    public static void onDestroy() {
        created = false;
    }

    public static boolean isCreated() {
        return created;
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return handler;
    }
}
