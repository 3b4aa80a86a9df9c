// Stand-in for com.ld.growing.AdThemeStyle (the growing/ad SDK).
package com.ld.growing;

/** Look of the banner ad area. */
public class AdThemeStyle {
    public boolean adLayoutVisible = true;

    public void setAdLayoutVisible(boolean visible) {
        adLayoutVisible = visible;
    }
}
