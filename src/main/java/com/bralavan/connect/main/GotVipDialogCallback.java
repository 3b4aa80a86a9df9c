/*
 * Callback for the "membership received" dialog that MainActivity shows on the top activity. On
 * confirm, it closes that activity when it is showing one of the purchase-related fragments,
 * choosing how by PayUtils.getScene(). On dismiss, it removes the popup id from
 * MainActivity.gotVipDialogIds, so a later VIP check can show the same id again.
 */
package com.bralavan.connect.main;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ld.mine.fragment.BenefitsFragment;
import com.ld.mine.fragment.BuyVipFragment;
import com.ld.mine.fragment.GlobalBuyVipFragment;
import com.ld.mine.fragment.RedeemFragment;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.prinono.cloud.view.dialog.DialogHelper;

import app.feature.PayUtils;

public class GotVipDialogCallback extends DialogHelper.DialogCallback {

    public final Activity finalTopAct;
    public final UserVipChangePopup userVipChangePopup;
    public final MainActivity mainActivity;

    public GotVipDialogCallback(MainActivity mainActivity, Activity finalTopAct, UserVipChangePopup userVipChangePopup) {
        this.mainActivity = mainActivity;
        this.finalTopAct = finalTopAct;
        this.userVipChangePopup = userVipChangePopup;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // 当前在购买相关页面时，关闭该页面
        if (finalTopAct instanceof LDFragmentActivity) {


            Fragment currentFragment = ((LDFragmentActivity) finalTopAct).getCurrentFragment();
            // Only these five fragment types trigger closing. Any other fragment, or a top
            // activity that is not an LDFragmentActivity, leaves everything as it is.
            if ((currentFragment instanceof BuyVipFragment) ||
                    (currentFragment instanceof RedeemFragment) ||
                    (currentFragment instanceof BenefitsFragment ||
                            (currentFragment instanceof GlobalBuyVipFragment) ||
                            (currentFragment instanceof LDWebViewFragment))
            ) {
                // Scene 1 reopens MainActivity with the "tab" extra set to 0 before finishing the
                // purchase page. Scene 2 only finishes it, and any other scene value does nothing.
                if (PayUtils.getScene() == 1) {
                    Intent intent = new Intent(mainActivity, MainActivity.class);
                    intent.putExtra("tab", 0);
                    mainActivity.startActivity(intent);
                    finalTopAct.finish();
                } else if (PayUtils.getScene() == 2) {
                    finalTopAct.finish();
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        mainActivity.gotVipDialogIds.remove(userVipChangePopup.id);
    }
}
