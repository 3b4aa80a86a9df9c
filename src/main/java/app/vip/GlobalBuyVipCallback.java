/*
 * Carries a vendor string and a fragment into an LDCallback, so that a list result and any
 * LDException reach GlobalBuyVipFragment.handleListResult together with both values.
 */
package app.vip;

import com.ld.mine.fragment.GlobalBuyVipFragment;
import com.ld.smile.internal.LDCallback;
import com.ld.smile.internal.LDException;

import java.util.List;

/**
 * 将回调结果转交给 GlobalBuyVipFragment 处理。
 */
public final class GlobalBuyVipCallback implements LDCallback {

    public final String reqVendor;
    public final GlobalBuyVipFragment waitSource;

    public GlobalBuyVipCallback(String reqVendor, GlobalBuyVipFragment waitSource) {
        this.reqVendor = reqVendor;
        this.waitSource = waitSource;
    }

    public final void a(Object result, LDException ldException) {
        GlobalBuyVipFragment.handleListResult(reqVendor, waitSource, (List) result, ldException);
    }

    /**
     * b casts error to LDException, and a casts result to List. Null passes both casts, but any
     * other type throws ClassCastException.
     */
    public final void b(Object result, Object error) {
        a(result, (LDException) error);
    }
}
