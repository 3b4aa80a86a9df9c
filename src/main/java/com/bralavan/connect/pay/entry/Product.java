package com.bralavan.connect.pay.entry;

import java.io.Serializable;
import java.util.Objects;

/**
 * A VIP product of the purchase page. Prices are in fen (actualprice, price) and in yuan
 * (actualpriceyuan, priceyuan); period and periodunit ("month", "year") give its length. pType 2
 * marks an auto-renew product; googlepid is its id in the overseas store.
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;
    public int productid;
    public String productname;
    public String googlepid;
    public int price;
    public float priceyuan;
    public int actualprice;
    public float actualpriceyuan;
    public int period;
    public String periodunit;
    public int showprice;
    public int showtitle;
    public String subtitle;
    public String downtitle;
    public String cardtitle;
    public int pType;
    public int viptype;
    public String currency;
    public String localPrice;

    /**
     * Products are keys of the page's coupon and timer maps; the product id identifies one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Product)) return false;
        Product product = (Product) o;
        return productid == product.productid && Objects.equals(googlepid, product.googlepid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productid, googlepid);
    }

    @Override
    public String toString() {
        return "Product{productid=" + productid + ", productname='" + productname + "', actualprice=" + actualprice
                + ", period=" + period + ", periodunit='" + periodunit + "', pType=" + pType + '}';
    }
}
