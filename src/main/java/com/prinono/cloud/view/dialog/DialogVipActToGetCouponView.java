/*
 * Shows a centred coupon pop-up for a VIP event whose activity id comes from AppConfig. Tapping
 * the button or the background image requests the coupon and hands the result to the caller's
 * invoker. Tapping close reports the activity to the server, dismisses the pop-up and logs an
 * analytics event. The background image is fetched from the resource server, and its URL carries a
 * day stamp.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogVipActCouponTogetBinding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.CouponItemInfo;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.server.bean.CouponVipEventInfo;
import com.lxj.xpopup.core.CenterPopupView;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.network.ApiClient;
import app.network.ApiClient2;
import app.network.ApiObserver;
import app.util.ImageLoader;
import app.util.Invokers;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.log.Logger2;
import app.rx.RxSchedulers;

public class DialogVipActToGetCouponView extends CenterPopupView {
    public static final String TAG = "VipAct--DialogVipActToGetCouponView:";
    public DialogVipActCouponTogetBinding binding;
    

    public DialogVipActToGetCouponView(@NonNull Context context, Invokers.Invoker1<CouponItemInfo> invoke) {
        super(context);
        addInnerContent();
        // Binding must follow addInnerContent, which inflates the layout from getImplLayoutId into
        // contentView; binding earlier would find no views.
        binding = DialogVipActCouponTogetBinding.bind(this.contentView);
        CouponVipEventInfo couponVipEventInfo = AppConfig.getCouponVipEventInfo();
        // The button and the background image both run requestCoupon, so either tap triggers the
        // same request and analytics event.
        binding.btnGet.setOnClickListener(v -> onGetBtnClick(invoke, couponVipEventInfo, v));
        binding.ivBg.setOnClickListener(v -> onGetTextClick(invoke, couponVipEventInfo,  v));
        binding.ivClose.setOnClickListener(v -> onCloseClick(couponVipEventInfo, v));

        // The yyyyMMdd stamp is sent as the date query parameter, so the image URL differs from
        // one calendar day to the next but stays the same within a day.
        String dataStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String resourceUrl = ApiClient2.getResourceUrl();
        String imgUrl = resourceUrl + "rcmnq/img/vip_coupon_toget_bg.webp?date=" + dataStr;
        // R.drawable.vip_coupon_toget_bg is the bundled copy of the same image, passed as the
        // loader's local fallback resource.
        ImageLoader.loadUrlWithOptions(getContext(), binding.ivBg, imgUrl, 0, R.drawable.vip_coupon_toget_bg);
        
    }

    private void onGetBtnClick(Invokers.Invoker1<CouponItemInfo> invoke, CouponVipEventInfo info, View v){
        requestCoupon(invoke, info);
    }

    private void onGetTextClick(Invokers.Invoker1<CouponItemInfo> invoke, CouponVipEventInfo info, View v){
        requestCoupon(invoke, info);
    }

    private void onCloseClick(CouponVipEventInfo info, View v){
        // The activity id is sent as a string. Its response goes only to PayShutObserver, which
        // logs it, so the dialog does not wait for it.
        ApiClient.getInstance().receiveActivity(info.activityid + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new PayShutObserver(this));
        // Dismissal happens straight after subscribing, before the close request completes.
        dismiss();
        Analysis.newBuilder("act_vip_toget_close")
                .report();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Each call sends one analytics event and one network request; nothing here blocks repeated
     * taps from sending more.
     */
    public final void requestCoupon(Invokers.Invoker1<CouponItemInfo> invoke, CouponVipEventInfo info){
        Analysis.newBuilder("act_vip_toget")
                .report();

        ApiClient.getInstance().getActivityItem(info.activityid + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<CouponItemInfo>>(){
                    @Override
                    public void onNext(@NonNull ApiResponse<CouponItemInfo> apiResponse) {
                        super.onNext(apiResponse);
                        Logger2.log(TAG, "payActivityLottery ==> %s", apiResponse);
                        // When isDismiss() returns true the response is dropped, with no callback and no
                        // toast.
                        if(DialogVipActToGetCouponView.this.isDismiss()){
                            return;
                        }
                        if(apiResponse.isSuccess()){
                            // The invoker receives the response's data field only when isSuccess
                            // holds; otherwise the server's message is shown as a toast.
                            invoke.invoke(apiResponse.data);
                        }else{
                            ToastUtils.showShortText(apiResponse.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        super.onError(throwable);
                        Logger2.log(TAG, "payActivityLottery ==> onError %s", throwable);
                        // Unlike onNext, this path has no isDismiss check, so the network-error
                        // toast appears even after the dialog has closed.
                        ToastUtils.showShortText(StringUtils.getString(R.string.network_error_oh));
                    }
                });
    }

    
    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_vip_act_coupon_toget;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    
}
