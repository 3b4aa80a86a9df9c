// Stand-in for the account SDK's request signer (com.ld.sdk.account.api).
package com.ld.sdk.account.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters. sign/signWithSecret: the parameters sorted by name, without "sign"
 * and without null values, joined as "k=v&k=v", then the extra text and the secret appended; the
 * MD5 in lower-case hex. signWithKey: the parameters in the map's own order, joined the same way,
 * then "&key=" and the key; the MD5 in upper-case hex (payment services).
 */
public final class RequestSigner {
    /**
     * The account service's secret for this app.
     */
    public static final String APP_SECRET = "YOUR_ACCOUNT_APP_SECRET";

    public static final RequestSigner INSTANCE = new RequestSigner();

    public String sign(Map<String, ?> params, String extra) {
        return signWithSecret(params, extra, APP_SECRET);
    }

    public String signWithSecret(Map<String, ?> params, String extra, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
            if ("sign".equals(e.getKey()) || e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(extra == null ? "" : extra).append(secret == null ? "" : secret);
        return md5(sb.toString(), false);
    }

    public String signWithKey(Map<String, ?> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        sb.append("&key=").append(key);
        return md5(sb.toString(), true);
    }

    public static String md5(String text, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
