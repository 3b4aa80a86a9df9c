// Stand-in for the account SDK's membership change popup entity (com.ld.sdk.account.entry.vip).
package com.ld.sdk.account.entry.vip;

import java.io.Serializable;

/**
 * A change of the account's membership the app should announce once (id): changeType 1 bought,
 * 2 free turned paid, 3 free granted, 11/12 granted by an activity, 21 granted by an ad (addTime
 * seconds added); vipType the membership level; popupText a JSON {"value","unit"} of the time given.
 */
public class UserVipChangePopup implements Serializable {
    public int id;
    public int changeType;
    public int vipType;
    public int addTime;
    public String popupText;

    @Override
    public String toString() {
        return "UserVipChangePopup{id=" + id + ", changeType=" + changeType + ", vipType=" + vipType + ", addTime=" + addTime
                + ", popupText='" + popupText + "'}";
    }
}
