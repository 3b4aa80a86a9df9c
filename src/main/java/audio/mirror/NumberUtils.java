/*
 * Int helpers; isDifferentEnough is true when the gap exceeds 20% of valueA, e.g. (100,121) gives
 * true and (100,120) gives false.
 */
package audio.mirror;

public final class NumberUtils {

    public static final NumberUtils INSTANCE = new NumberUtils();

    public final int minValue(int a, int b) {
        return Math.min(a, b);
    }

    public final boolean isDifferentEnough(int valueA, int valueB) {
        return Math.abs(valueA - valueB) > valueA * 0.2D;
    }
}
