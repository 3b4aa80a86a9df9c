// Stand-in for com.tencent.bugly.crashreport.CrashReport (Bugly).
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Crash reporting: initCrashReport installs a handler for uncaught exceptions that gives the
 * crash to the strategy's callback (its extra data is logged; nothing is uploaded) and then to
 * the handler that was there before.
 */
public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public abstract static class CrashHandleCallback {
        public static final int CRASHTYPE_JAVA_CRASH = 0;

        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private final Context context;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }

        public CrashHandleCallback getCrashHandleCallback() {
            return crashHandleCallback;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, final UserStrategy strategy) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    if (strategy != null && strategy.getCrashHandleCallback() != null) {
                        Map<String, String> extra = strategy.getCrashHandleCallback().onCrashHandleStart(
                                CrashHandleCallback.CRASHTYPE_JAVA_CRASH, e.getClass().getName(),
                                String.valueOf(e.getMessage()), Log.getStackTraceString(e));
                        Log.e(TAG, "crash " + e + " extra " + extra);
                    }
                } catch (Throwable ignored) {
                    // the crash itself is what gets reported
                }
                if (previous != null) previous.uncaughtException(thread, e);
            }
        });
    }

    public static void postCatchedException(Throwable e) {
        Log.w(TAG, "caught", e);
    }

    public static void setUserId(String userId) {
    }
}
