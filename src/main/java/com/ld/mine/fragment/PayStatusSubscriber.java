/*
 * Handles one pay-status response for an order and decides whether polling continues. When the
 * fragment still has its activity and view, it removes the queued check first. A successful
 * response whose notifyStatus is "CALLBACK_SUCCESS" shows success, reports analytics, refreshes
 * VIP data and posts "VIP" to DeviceEvents. Any other status, and any unsuccessful response,
 * re-posts the fragment's pendingPayCheck after 1000 ms.
 */
package com.ld.mine.fragment;

import androidx.annotation.NonNull;

import app.network.ApiObserver;
import app.user.UserVipHelper;

import com.ld.projectcore.analysis.Analysis;
import com.ld.sdk.account.api.result.ApiResponse;
import com.bralavan.connect.pay.entry.PayStatus;
import com.bralavan.connect.pay.entry.UnifiedOrder;

import app.util.ToastUtils;

import liveevents.DeviceEvents;

import app.log.Logger2;

public class PayStatusSubscriber extends ApiObserver<ApiResponse<PayStatus>> {
    public final BuyVipFragment fragment;
    public final UnifiedOrder order;

    @Override
    public void onNext(@NonNull ApiResponse<PayStatus> response) {
        Logger2.log(BuyVipFragment.TAG, "checkPayOrder ==> %s", response);
        if (fragment.getLifecycleActivity() != null) {
            if (BuyVipFragment.bindingOf(fragment) != null) {
                fragment.cancelPendingPayCheck();
                if (response.isSuccess()) {
                    if (BuyVipFragment.bindingOf(fragment) != null) {
                        if ("CALLBACK_SUCCESS".equals(response.data.notifyStatus)) {
                            ToastUtils.showLongText("支付成功");
                            Analysis.newBuilder("ad_recharge").onlySpark().put("orderId", this.order.appOrderId).put("uid", UserVipHelper.getUserId()).put("regTime", UserVipHelper.getCurrentUserInfo().regtime).report();
                            Analysis.newBuilder("grown_attribution_event_purchase").onlyWjevnet().put("value", this.order.realAmount / 100).report();
                            this.fragment.fetchVipEvents();
                            DeviceEvents.getIpAddress().setValue("VIP");
                            return;
                        }
                        // The order is not yet confirmed, so the same runnable is posted again and
                        // issues a new getPayStatus request one second later.
                        this.fragment.handler.postDelayed(this.fragment.pendingPayCheck, 1000);
                    }
                } else if (BuyVipFragment.bindingOf(fragment) != null) {
                    this.fragment.handler.postDelayed(this.fragment.pendingPayCheck, 1000);
                }
            }
        }
    }

    public PayStatusSubscriber(BuyVipFragment fragment, UnifiedOrder order) {
        this.fragment = fragment;
        this.order = order;
    }
}
