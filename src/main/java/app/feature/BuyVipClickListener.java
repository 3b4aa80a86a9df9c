/*
 * Dialog callback used by PayUtils.showVipExpireTips: on confirm it opens the buy-VIP page with
 * scene MODE_NORMAL and index 0 and ignores the result. With a null activity, confirm does
 * nothing.
 */
package app.feature;

import android.os.Bundle;

import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.view.dialog.DialogCallback;

public class BuyVipClickListener extends DialogCallback {

    private final LDActivity activity;

    public BuyVipClickListener(LDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("scene", PayUtils.MODE_NORMAL);
            bundle.putInt("index", 0);
            PayUtils.startBuyVipFragment(activity, bundle, (resultCode, data) -> {
            });
        }
    }
}
