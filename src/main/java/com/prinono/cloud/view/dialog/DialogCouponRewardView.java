package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.ActivityItemInfo;
import com.ld.sdk.account.entry.vip.CouponItemInfo;
import com.lxj.xpopup.core.CenterPopupView;

import app.network.ApiClient;
import app.network.ApiObserver;
import app.rx.RxSchedulers;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.Invokers;

/**
 * The purchase page's lottery: drawing asks the server for a coupon, which is shown and reported
 * as type 1001 with the coupon; closing tells the server the offer was declined and reports type
 * 1002 without data.
 */
public class DialogCouponRewardView extends CenterPopupView {
    public static final int TYPE_COUPON = 1001;
    public static final int TYPE_CLOSE = 1002;

    public ActivityItemInfo info;
    public Invokers.Invoker2<Integer, Object> callback;
    public CouponItemInfo coupon;

    public DialogCouponRewardView(@NonNull Context context, ActivityItemInfo info, Invokers.Invoker2<Integer, Object> callback) {
        super(context);
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_get).setOnClickListener(this::onGetClicked);
        findViewById(R.id.iv_bg).setOnClickListener(this::onGetClicked);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
    }

    private void onGetClicked(View v) {
        // A coupon already drawn is only handed over; a second draw is not sent.
        if (coupon != null) {
            finish(TYPE_COUPON, coupon);
            return;
        }
        ApiClient.getInstance().getActivityItem(info.activityid + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<CouponItemInfo>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<CouponItemInfo> response) {
                        super.onNext(response);
                        if (response.isSuccess() && response.data != null) {
                            coupon = response.data;
                            TextView amount = findViewById(R.id.tv_amount);
                            amount.setText("￥" + coupon.couponRight / 100);
                            TextView get = findViewById(R.id.btn_get);
                            get.setText(R.string.use_now);
                        } else {
                            ToastUtils.showDefaultText(response.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        ToastUtils.showDefaultText(StringUtils.getString(R.string.network_error_oh));
                    }
                });
    }

    private void onCloseClicked(View v) {
        if (coupon != null) {
            finish(TYPE_COUPON, coupon);
            return;
        }
        ApiClient.getInstance().receiveActivity(info.activityid + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse>());
        finish(TYPE_CLOSE, null);
    }

    private void finish(int type, Object data) {
        dismiss();
        if (callback != null) callback.invoke(type, data);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_coupon_reward;
    }
}
