package com.bralavan.connect.pay.entry;

import java.io.Serializable;

/**
 * The pay service's answer to a WeChat order: the app payment request to hand to WeChat.
 */
public class WXPayResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public long orderId;
    public WXAppPayInfo result;

    @Override
    public String toString() {
        return "WXPayResult{orderId=" + orderId + ", result=" + result + '}';
    }
}
