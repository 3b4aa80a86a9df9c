package com.prinono.cloud.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.entry.vip.CouponItemInfo;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.server.bean.CouponVipEventInfo;

import app.feature.PayUtils;
import app.user.UserVipHelper;
import app.util.AppContextHolder;

/**
 * Shows the VIP popups: purchase confirmations, got-VIP and VIP-change notices, the expiry
 * reminder, the coupon and activity popups of the main screen. The callback's onShow and onDismiss
 * follow the popup's own show and dismiss.
 */
public class VipDialogHelper {

    public static BasePopupView show(Context context, BasePopupView view, DialogCallback callback, boolean cancelable) {
        return new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(cancelable)
                .dismissOnBackPressed(cancelable)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (callback != null) callback.onShow();
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        if (callback != null) callback.onDismiss();
                    }
                })
                .asCustom(view)
                .show();
    }

    /**
     * Pre-release confirmation before paying: the first callback pays, the second opens the
     * renewal agreement.
     */
    public static DialogBuyVipView showBuyVipDialog(Context context, String price, DialogCallback payCallback, DialogCallback agreementCallback) {
        DialogBuyVipView view = new DialogBuyVipView(context, price);
        view.setConfirmListener(() -> {
            view.dismiss();
            payCallback.onConfirm();
        });
        view.setConfirmLinkListener(agreementCallback::onConfirm);
        show(context, view, null, true);
        return view;
    }

    public static DialogAlipayAutoBuyAgreement showAlipayAutoBuyAgreement(Context context, String price, DialogHelper.DialogCallback callback) {
        DialogAlipayAutoBuyAgreement view = new DialogAlipayAutoBuyAgreement(context, price, callback);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .asCustom(view)
                .show();
        return view;
    }

    public static DialogGotVipView showGotVipDialog(Activity activity, UserVipChangePopup popup, DialogCallback callback) {
        DialogGotVipView view = new DialogGotVipView(activity, popup);
        view.setConfirmListener(() -> {
            view.dismiss();
            callback.onConfirm();
        });
        show(activity, view, callback, false);
        return view;
    }

    public static DialogGotADVipView showGotAdVipDialog(Activity activity, UserVipChangePopup popup, DialogCallback callback) {
        DialogGotADVipView view = new DialogGotADVipView(activity, popup);
        view.setConfirmListener(callback::onConfirm);
        show(activity, view, callback, false);
        return view;
    }

    /**
     * A VIP level change; a level-one VIP gets the special look.
     */
    public static BasePopupView showVipChangeDialog(Activity activity, UserVipChangePopup popup, DialogCallback callback) {
        String title = AppContextHolder.appContext.getString(R.string.vip_change_title);
        String subTitle = AppContextHolder.appContext.getString(R.string.vip_valid_date,
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(UserVipHelper.getCurrentUserInfo().cutofftime * 1000L)));
        BasePopupView view;
        if (UserVipHelper.isLevelOne(popup.vipType)) {
            DialogVipSpecialView special = new DialogVipSpecialView(activity, title, subTitle);
            special.setConfirmListener(() -> {
                special.dismiss();
                callback.onConfirm();
            });
            view = special;
        } else {
            DialogVipVipView vip = new DialogVipVipView(activity, title, subTitle);
            vip.setConfirmListener(() -> {
                vip.dismiss();
                callback.onConfirm();
            });
            view = vip;
        }
        show(activity, view, callback, true);
        return view;
    }

    /**
     * Membership about to end; confirm goes to the callback, which opens the purchase page.
     */
    public static DialogVipVipView showVipExpireDialog(Activity activity, String content, DialogCallback callback) {
        DialogVipVipView view = new DialogVipVipView(activity, AppContextHolder.appContext.getString(R.string.vip_expire_title), content);
        view.setConfirmListener(() -> {
            view.dismiss();
            callback.onConfirm();
        });
        show(activity, view, callback, true);
        return view;
    }

    public static DialogVipActCouponExpireView showCouponExpireDialog(Activity activity, int imageResId, CouponItemInfo couponItemInfo) {
        DialogVipActCouponExpireView view = new DialogVipActCouponExpireView(activity, imageResId, couponItemInfo);
        show(activity, view, null, false);
        return view;
    }

    /**
     * The user already holds the event coupon.
     */
    public static DialogVipActCouponView showUserCouponDialog(Activity activity) {
        DialogVipActCouponView view = new DialogVipActCouponView(activity);
        show(activity, view, null, false);
        return view;
    }

    /**
     * The event offers a coupon: once it is granted, it becomes the user's coupon and the coupon
     * popup follows.
     */
    public static DialogVipActToGetCouponView showActivityCouponDialog(Activity activity) {
        DialogVipActToGetCouponView[] holder = new DialogVipActToGetCouponView[1];
        holder[0] = new DialogVipActToGetCouponView(activity, coupon -> {
            holder[0].dismiss();
            CouponVipEventInfo info = AppConfig.getCouponVipEventInfo();
            if (info != null) {
                info.usercoupon = coupon;
            }
            show(activity, new DialogVipActCouponView2(activity), null, false);
        });
        show(activity, holder[0], null, false);
        return holder[0];
    }

    /**
     * The VIP event popup; its image opens the purchase page of the event.
     */
    public static DialogWheelView showVipActDialog(Activity activity) {
        DialogWheelView view = new DialogWheelView(activity);
        view.setConfirmListener(() -> {
            view.dismiss();
            if (activity instanceof LDActivity) {
                Bundle bundle = new Bundle();
                bundle.putInt("scene", 1);
                bundle.putInt("index", 0);
                PayUtils.startBuyVipFragment((LDActivity) activity, bundle, (resultCode, data) -> {
                });
            }
        });
        show(activity, view, null, true);
        return view;
    }

    public static DialogVipGameActView showVipGameActDialog(Activity activity, boolean isVipMode) {
        DialogVipGameActView view = new DialogVipGameActView(activity, isVipMode);
        show(activity, view, null, false);
        return view;
    }
}
