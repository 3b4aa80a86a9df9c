/*
 * Shows a centred membership-purchase popup whose text and log event id depend on `type`. `show()`
 * reports step 1 when the popup is shown. The pay button reports step 5, opens the purchase page
 * through `PayUtils` with a `Bundle` and then dismisses. `Companion` builds the `XPopup` with
 * back-press and outside-touch dismissal turned off. It forwards the library's `onDismiss` to the
 * caller's `Dismissable` and applies an animation duration only when it is positive. The static
 * methods only delegate to `Companion`.
 */
package com.prinono.cloud.core.aircontrol.mobilehub.view;

import android.content.Context;
import android.os.Bundle;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogP2pVipBinding;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.log.LogManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import app.core.EnvironmentHelper;
import device.ResourceUtils;
import app.dialog.Dismissable;
import app.feature.PayUtils;

/**
 * @desc: p2p会员弹窗
 */
public final class PayVipDialog extends CenterPopupView {

    public static final int TYPE_MEMBERSHIP = 1;      //会员
    public static final int TYPE_HIGH_BITRATE = 2;    //高码率
    public static final int TYPE_UNKNOWN = -1;        //暂时没有记录日志

    public static final Companion Companion = new Companion();

    public DialogP2pVipBinding binding;
    public final int type;

    public PayVipDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    public static final BasePopupView show(Context context, int type) {
        return PayVipDialog.Companion.show(context, type);
    }

    public static final BasePopupView showWithListener(Context context, int type, final Dismissable listener) {
        return PayVipDialog.Companion.showWithListener(context, type, listener);
    }

    public static final BasePopupView showWithListenerAndDuration(Context context, int type, final Dismissable listener, int duration) {
        return PayVipDialog.Companion.showWithListenerAndDuration(context, type, listener, duration);
    }

    /**
     * Maps `type` to a log event id: 1 gives 101, 2 gives 108, and anything else gives -1. The -1
     * equals `TYPE_UNKNOWN`, which `reportVipStep` and `startPay` treat as "no event".
     */
    private final int getVipLogId() {
        switch (type) {
            case TYPE_MEMBERSHIP:
                return 101;
            case TYPE_HIGH_BITRATE:
                return 108;
            default:
                return -1;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Binds to the view built from `getImplLayoutId()`, so that layout must hold the `tvDes`,
        // `tvPay` and `ivClose` views.
        binding = DialogP2pVipBinding.bind(getPopupImplView());
        binding.tvDes.setText(resolveDescription());
        // Step 5 is reported before the purchase page opens. Both this listener and the close
        // button end by calling dismiss().
        binding.tvPay.setOnClickListener(v -> {
            reportVipStep(5);
            startPay();
            dismiss();
        });
        binding.ivClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public BasePopupView show() {
        // Step 1 is logged before the popup appears, and again on every later `show()` call of the
        // same instance.
        reportVipStep(1);
        return super.show();
    }

    /**
     * Types without an event id are skipped, so no report is ever sent with event id -1.
     */
    public final void reportVipStep(int step) {
        int eventId = getVipLogId();
        if (eventId != TYPE_UNKNOWN) {
            LogManager.reportVipAct(eventId, step);
        }
    }

    public final CharSequence resolveDescription() {
        switch (type) {
            case TYPE_MEMBERSHIP:
                // Debug mode selects a different membership string resource.
                return ResourceUtils.getString(EnvironmentHelper.isDebugMode() ? R.string.ac_open_membership_old : R.string.ac_open_membership);
            case TYPE_HIGH_BITRATE:
                return "开通会员即可使用更高码率";
            default:
                return "";
        }
    }

    /**
     * Returns without opening anything when the type has no event id or the context is not an
     * `LDActivity`. The pay click still dismisses the dialog afterwards.
     */
    public final void startPay() {

        int eventId = getVipLogId();
        if (eventId == TYPE_UNKNOWN) {
            return;
        }
        LDActivity activity = null;
        if (this.getContext() instanceof LDActivity) {
            activity = (LDActivity) this.getContext();
        }
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // `scene` and `index` are fixed at 1 and 0. `eventId` is 101 or 108 depending on `type`.
        bundle.putInt("scene", 1);
        bundle.putInt("index", 0);
        bundle.putInt("eventId", eventId);
        PayUtils.openBuyVip(activity, bundle);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_p2p_vip;
    }

    public static final class Companion {
        public final BasePopupView show(Context context, int type) {
            // A no-op listener and duration 0 keep the library's default animation and make the
            // dismiss callback harmless.
            return showWithListenerAndDuration(context, type, () -> {}, 0);
        }

        public final BasePopupView showWithListener(Context context, int type, final Dismissable listener) {
            return showWithListenerAndDuration(context, type, listener, 0);
        }

        public final BasePopupView showWithListenerAndDuration(Context context, int type, final Dismissable listener, int duration) {
            // Back press and taps outside do not close the popup. Within this class, only the pay
            // and close buttons call `dismiss()`.
            XPopup.Builder popupBuilder = new XPopup.Builder(context)
                    .dismissOnBackPressed(Boolean.FALSE)
                    .dismissOnTouchOutside(Boolean.FALSE)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView basePopupView) {
                            super.onDismiss(basePopupView);
                            // `listener` is called without a null check, so callers of
                            // `showWithListener` must pass a non-null value.
                            listener.dismiss();
                        }
                    });
            // Zero or negative durations leave the library's default animation time in place.
            if (duration > 0) {
                popupBuilder.animationDuration(duration);
            }
            // Returns the configured popup. When it is shown, the overridden `show()` logs step 1.
            return popupBuilder.asCustom(new PayVipDialog(context, type));
        }
    }
}
