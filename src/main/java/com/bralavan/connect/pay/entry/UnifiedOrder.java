package com.bralavan.connect.pay.entry;

import java.io.Serializable;

/**
 * The pay service's order for an app order (pay/unified/create): id is polled for the status,
 * realAmount is the amount charged in fen.
 */
public class UnifiedOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String appOrderId;
    public int amount;
    public int realAmount;
    public String payCurrency;
    public String pltType;

    @Override
    public String toString() {
        return "UnifiedOrder{id=" + id + ", appOrderId='" + appOrderId + "', realAmount=" + realAmount
                + ", pltType='" + pltType + "'}";
    }
}
