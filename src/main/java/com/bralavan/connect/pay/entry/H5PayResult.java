package com.bralavan.connect.pay.entry;

/**
 * Answer of userVip/getHwPayInfo.
 */
public class H5PayResult {
}
