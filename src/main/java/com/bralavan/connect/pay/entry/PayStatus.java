package com.bralavan.connect.pay.entry;

import java.io.Serializable;

/**
 * Status of a pay-service order. notifyStatus "CALLBACK_SUCCESS" means the payment arrived.
 */
public class PayStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    public long orderId;
    public String payStatus;
    public String notifyStatus;

    @Override
    public String toString() {
        return "PayStatus{orderId=" + orderId + ", payStatus='" + payStatus + "', notifyStatus='" + notifyStatus + "'}";
    }
}
