// Stand-in for the account SDK's coupon entity (com.ld.sdk.account.entry.vip).
package com.ld.sdk.account.entry.vip;

import java.io.Serializable;

/**
 * A coupon of the account. Money is in cents (couponRight the discount, maxLimit the least price
 * it applies from, for couponType 2); effectEndtime and nowtime are server seconds;
 * localStartTime is when this copy arrived (device milliseconds), so the time left can be counted
 * down locally. actRange is "all", one product id or ids joined by commas; turl and downtitle
 * decorate the product tag.
 */
public class CouponItemInfo implements Serializable {
    public int usercouponid;
    public int couponType;
    public int couponRight;
    public int maxLimit;
    public long effectEndtime;
    public long nowtime;
    public String actRange;
    public String turl;
    public String downtitle;
    public long localStartTime = System.currentTimeMillis();

    @Override
    public String toString() {
        return "CouponItemInfo{usercouponid=" + usercouponid + ", couponType=" + couponType + ", couponRight=" + couponRight
                + ", maxLimit=" + maxLimit + ", effectEndtime=" + effectEndtime + ", nowtime=" + nowtime + ", actRange='" + actRange + "'}";
    }
}
