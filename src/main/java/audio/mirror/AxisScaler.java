/*
 * Converts a fraction along either axis into pixels by multiplying it by the first or second value
 * of ScreenSize's ordered size, with negative results raised to 0; for example, 0.5 on a width of
 * 1080 gives 540.0.
 */
package audio.mirror;

import capture.ScreenSize;

import kotlin.ranges.RangesKt;

public final class AxisScaler {

    public static final AxisScaler INSTANCE = new AxisScaler();

    public final float scaleWidth(double x) {
        double width = ((Number) ScreenSize.INSTANCE.getOrderedSize().getFirst()).doubleValue();
        return RangesKt.coerceAtLeast((float) (width * x), 0.0F);
    }

    public final float scaleHeight(double y) {
        double height = ((Number) ScreenSize.INSTANCE.getOrderedSize().getSecond()).doubleValue();
        return RangesKt.coerceAtLeast((float) (height * y), 0.0F);
    }

}
