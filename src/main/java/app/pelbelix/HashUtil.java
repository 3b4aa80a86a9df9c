/*
 * Combines the values' array hash with the class hash, scaled by 31.
 */
package app.pelbelix;

import java.util.Arrays;

public final class HashUtil {
    public static int hash(Class type, Object[] values) {
        return Arrays.hashCode(values) * 31 + type.hashCode();
    }
}
