/*
 * Receives the result of the request sent when the VIP coupon dialog is closed. Both the response
 * and any error are only logged under the dialog's TAG, after the base ApiObserver handling runs.
 */
package com.prinono.cloud.view.dialog;

import androidx.annotation.NonNull;

import com.ld.sdk.account.api.result.ApiResponse;

import app.network.ApiObserver;

import app.log.Logger2;

public class PayShutObserver extends ApiObserver<ApiResponse> {
    public final DialogVipActToGetCouponView dialogView;

    @Override
    public void onNext(@NonNull ApiResponse apiResponse) {
        super.onNext(apiResponse);
        Logger2.log(DialogVipActToGetCouponView.TAG, "payActivityShut ==> %s", apiResponse);
    }

    /**
     * The constructor stores the dialog that issued the close request.
     */
    public PayShutObserver(DialogVipActToGetCouponView dialogVipActToGetCouponView){
        super();
        dialogView = dialogVipActToGetCouponView;
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        super.onError(throwable);
        Logger2.log(DialogVipActToGetCouponView.TAG, "payActivityShut onError ==> %s", throwable);
    }
}
