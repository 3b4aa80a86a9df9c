// Stand-in for com.ld.growing.LDGameInfo (the growing/ad SDK).
package com.ld.growing;

/** A game offered by the ad list. */
public class LDGameInfo {
    public String gameId;
    public String titleName;
    public String iconUrl;
    public String packageName;

    @Override
    public String toString() {
        return "LDGameInfo(" + gameId + ", " + titleName + ")";
    }
}
