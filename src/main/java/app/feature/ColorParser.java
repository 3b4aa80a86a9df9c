package app.feature;

import android.graphics.Color;

public class ColorParser {

    /**
     * 解析颜色字符串，9 位时按 #RRGGBBAA 解析，其余格式交给 Color.parseColor。
     * @param colorString 颜色字符串
     * @return 解析后的 Color 整数值
     */
    public static int parseColorWithAlpha(String colorString) {
        // Nine characters means #RRGGBBAA, with alpha last, unlike parseColor's #AARRGGBB. For
        // example, "#FF000080" gives red at alpha 128. A null string throws.
        if (colorString.length() == 9) {
            int colorInt = Color.parseColor(colorString.substring(0, 7)); // 获取 RGB 部分
            int alpha = Integer.parseInt(colorString.substring(7, 9), 16); // 获取透明度部分
            return Color.argb(alpha, Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt));
        } else {
            return Color.parseColor(colorString); // 其余格式直接交给 Color.parseColor
        }
    }

}
