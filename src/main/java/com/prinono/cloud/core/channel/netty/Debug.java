/*
 * Forwards formatted debug messages to Logger2 under the fixed Tcp-- tag.
 */
package com.prinono.cloud.core.channel.netty;

import app.log.Logger2;

public class Debug {
    private static final String TAG = "Tcp--";

    public static void d(String format, Object... args) {
        Logger2.log(TAG, format, args);
    }
}
