// Stand-in for com.ld.growing.LDGrowingStyle (the growing/ad SDK).
package com.ld.growing;

/** Look of the growing views. */
public class LDGrowingStyle {
    public CpiThemeStyle cpiThemeStyle;
    public AdThemeStyle adThemeStyle;

    public void setCpiThemeStyle(CpiThemeStyle style) {
        cpiThemeStyle = style;
    }

    public void setAdThemeStyle(AdThemeStyle style) {
        adThemeStyle = style;
    }
}
