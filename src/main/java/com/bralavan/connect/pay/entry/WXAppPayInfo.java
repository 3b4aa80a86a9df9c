package com.bralavan.connect.pay.entry;

import java.io.Serializable;

/**
 * The fields WeChat needs to open its payment for a prepaid order.
 */
public class WXAppPayInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public String toString() {
        return "WXAppPayInfo{appId='" + appId + "', partnerId='" + partnerId + "', prepayId='" + prepayId + "'}";
    }
}
