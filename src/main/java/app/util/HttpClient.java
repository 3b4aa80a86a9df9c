package app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain blocking HTTP for the few calls made outside Retrofit (config files, fallback hosts). The
 * result is the response body, or a text starting with "Error" when the request failed.
 */
public final class HttpClient {
    public static final int TIMEOUT_MS = 10000;

    private HttpClient() {
    }

    public static String post(String url, String json) {
        return request(url, "POST", json);
    }

    /**
     * body may be null (no request body); a body is sent as JSON.
     */
    public static String request(String url, String method, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return "Error: HTTP " + code;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            return "Error: " + e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
