// Stand-in for com.ld.smile.util.LDUtil (the overseas account and billing SDK).
package com.ld.smile.util;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/** Helpers of the SDK: the activity on top. */
public final class LDUtil {
    private LDUtil() {
    }

    /** The top activity, or null when none is alive. */
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
