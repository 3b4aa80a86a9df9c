package com.bralavan.connect.pay.entry;

import java.io.Serializable;

/**
 * The app's order for a product (userVip/createCouponVipOrder). payment is in fen. signed 1 marks
 * an auto-renew order, which carries the agreement fields.
 */
public class Order implements Serializable {
    private static final long serialVersionUID = 1L;
    public long orderno;
    public int productid;
    public String productname;
    public int payment;
    public int signed;
    public String externalAgreementNo;
    public int period;
    public String periodType;
    public String executeTime;
    public int singleAmount;

    @Override
    public String toString() {
        return "Order{orderno=" + orderno + ", productid=" + productid + ", productname='" + productname
                + "', payment=" + payment + ", signed=" + signed + '}';
    }
}
