package device;

/**
 * Checks on key-code arrays: emptiness and element-wise equality.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(int[] values) {
        return values == null || values.length == 0;
    }

    /**
     * True when both arrays hold the same values in the same order; two nulls are equal.
     */
    public static boolean arrayEquals(int[] a, int[] b) {
        return java.util.Arrays.equals(a, b);
    }
}
