/*
 * Serializable holder for one payment record, with public fields that the caller fills in. A
 * record whose type is 1 marks a list footer, and the shared Footer instance is such a record.
 */
package com.bralavan.connect.pay.entry;

import java.io.Serializable;

public class PayRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public long orderno;
    public String payno;
    public int ordertype;
    public int original;
    public String paymenttype;
    public String productname;
    public String productkind;
    public int payment;
    public String paycurrency;
    public int status;
    public long productid;
    public long addtime;
    public long effectstarttime;
    public long effectendtime;
    public String endtime;
    public String createtime;
    public int deliverystatus;
    public int viptype;

    public static PayRecord Footer = new PayRecord(1);

    public PayRecord() {
    }

    public PayRecord(int type) {
        this.type = type;
    }

    /**
     * Only type decides this. A record built with the no-argument constructor has type 0 and is
     * not a footer.
     */
    public boolean isFooter() {
        return type == 1;
    }
}
