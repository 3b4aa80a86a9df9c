// Stand-in for com.ld.smile.LDSdk (the overseas account and billing SDK).
package com.ld.smile;

import android.content.Context;

import java.io.File;

/** The overseas SDK's entry: it keeps a log file in the app's files folder. */
public final class LDSdk {
    private static Context context;

    private LDSdk() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The SDK's log file (null before init). */
    public static File getLogFile() {
        if (context == null) return null;
        return new File(new File(context.getFilesDir(), "ldsdk"), "ldsdk.log");
    }
}
