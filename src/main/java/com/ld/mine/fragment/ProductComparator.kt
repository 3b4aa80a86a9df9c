package com.ld.mine.fragment

import com.bralavan.connect.pay.entry.Product
import java.util.Comparator

// Orders products by VIP type, highest first, then by product id ascending
class ProductComparator : Comparator<Product> {
    override fun compare(o1: Product, o2: Product): Int {
        var mo1 = o1
        var mo2 = o2
        val typea = mo1.viptype
        val typeb = mo2.viptype
        // Example: viptype 3 versus 1 gives 1 - 3 = -2, so 3 sorts first.
        return if (typea != typeb) typeb - typea else mo1.productid - mo2.productid
    }
}
