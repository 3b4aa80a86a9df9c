package app.util;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties is hidden, so through
 * reflection).
 */
public final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    /**
     * The property's value, or defValue when it is unset or cannot be read.
     */
    public static String get(String key, String defValue) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defValue);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defValue;
        }
    }
}
