package com.bralavan.connect.pay.entry;

/**
 * A pay channel of one area (userVip/getWjHwPayChannelInfo).
 */
public class PayAreaSelect {
}
