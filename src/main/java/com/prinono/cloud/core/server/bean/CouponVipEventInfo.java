package com.prinono.cloud.core.server.bean;

import com.ld.sdk.account.entry.vip.CouponItemInfo;

/**
 * The coupon event of the account: the coupon the user was given (usercoupon), or else the
 * activity (activityid, 0 for none) that hands one out.
 */
public class CouponVipEventInfo {
    public int activityid;
    public CouponItemInfo usercoupon;

    @Override
    public String toString() {
        return "CouponVipEventInfo{activityid=" + activityid + ", usercoupon=" + usercoupon + '}';
    }
}
