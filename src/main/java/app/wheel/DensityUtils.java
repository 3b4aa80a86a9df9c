/*
 * Converts dp and sp to pixels using the system display metrics; for example, 10 dp at density 2
 * gives 20 px.
 */
package app.wheel;

import android.content.res.Resources;

/**
 * 单位转换
 */
public final class DensityUtils {
  //dp转px
  public static final float dpToPx(float dp) {
    return dp * Resources.getSystem().getDisplayMetrics().density;
  }

  //sp转px
  public static final float spToPx(float sp) {
    return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
  }
}
