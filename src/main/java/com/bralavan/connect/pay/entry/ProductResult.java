package com.bralavan.connect.pay.entry;

/**
 * A product group of userVip/getVipProductInfoV12.
 */
public class ProductResult {
}
