package com.prinono.cloud.core.channel.tcp.util;

import java.util.Base64;

/**
 * Standard Base64 (the gateway's secret key and the RSA key it is wrapped with). Line breaks in the
 * text are ignored.
 */
public class Base64Utils {

    public static byte[] decodeFromString(String str) {
        return Base64.getMimeDecoder().decode(str);
    }

    public static String encodeToString(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
