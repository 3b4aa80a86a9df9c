/*
 * Static helpers that return the application from the utilcode library and a debug flag read from
 * build config values; init does nothing.
 */
package com.prinono.cloud.core.channel.tcp.util;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import app.core.BuildConfigValues;

public class ApplicationUtils {

    public static Application getApplication() {
        return Utils.getApp();
    }

    public static void init() {
    }

    public static boolean isDebugMode() {
        return BuildConfigValues.fallbackFlag;
    }
}
