/*
 * Shows a centered password popup for unlocking a remote computer tied to a Player, and turns
 * unlock result codes into the next step. The static currentPopup holds the popup last created by
 * showDialog. A new popup is refused while that one is still showing, and the popup clears the
 * field itself in onDestroy. Submitting trims the typed text and sends it, with the current user's
 * id, through the player's unlockComputer, then dismisses at once. A non-zero code in the callback
 * goes to showForCode, which may open the popup again in retry mode or show a toast.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogInputPcPasswordBinding;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.device.Player;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import kotlin.text.StringsKt;

import app.util.DensityUtil;
import app.util.FullScreenUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * 输入密码
 */
public final class InPutPcPassWordDialog extends CenterPopupView {
    /**
     * Result codes that showForCode acts on. The two FAIL_TIPS codes are also formatted into the
     * failure toast text, and the two RETRY codes both open the dialog in retry mode.
     */
    public static final int CODE_SHOW_DIALOG = 10001;
    public static final int CODE_FAIL_TIPS = 10002;
    public static final int CODE_RETRY_DIALOG = 10003;
    public static final int CODE_FAIL_TIPS_ALT = 10004;
    public static final int CODE_NOT_ALLOWED = 10005;
    public static final int CODE_RETRY_DIALOG_ALT = 10006;

    public static final Companion Companion = new Companion();

    /**
     * Shared by all instances. It lets showDialog refuse a second popup while one is showing, and
     * it is cleared by dismissCurrent or by the popup's own onDestroy.
     */
    public static BasePopupView currentPopup;
    public static final void dismissCurrent() {
        Companion.dismissCurrent();
    }
    @NonNull
    public final Player player;
    /**
     * Read in onCreate to pick the visible tip: true shows the retry tip instead of the first-time
     * tip.
     */
    public final boolean retry;

    public DialogInputPcPasswordBinding bind;

    public InPutPcPassWordDialog(@NonNull Context context, @NonNull Player player, boolean retry) {
        super(context);
        this.player = player;
        this.retry = retry;
    }

    public final boolean isRetry() {
        return retry;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_input_pc_password;
    }

    public final @NonNull Player getPlayer() {
        return player;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bind = DialogInputPcPasswordBinding.bind(contentView);
        // INVISIBLE rather than GONE keeps the hidden tip's space reserved, so the layout does not
        // shift between the two modes.
        if (!retry) {
            bind.tvTips.setVisibility(View.VISIBLE);
            bind.tvRetryTips.setVisibility(View.INVISIBLE);
        } else {
            bind.tvTips.setVisibility(View.INVISIBLE);
            bind.tvRetryTips.setVisibility(View.VISIBLE);
        }

        bind.tvCancel.setOnClickListener(this::onCancelClick);
        bind.ivClose.setOnClickListener(this::onCloseClick);
        bind.tvConfirm.setOnClickListener(this::onSubmitClick);
    }


    @Override
    public void beforeShow() {
        super.beforeShow();
        FullScreenUtils.enableShortEdgesCutout(getHostWindow());
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onSubmitClick(View v) {
        sendPassWord();
    }

    public final void sendPassWord() {
        // The password is trimmed first, so "  1234 " is sent as "1234". Code 0 in the callback
        // leads to nothing further. Any other code is routed through showForCode, which is skipped
        // if the popup no longer has a context.
        player.pelbeLix.unlockComputer(true, StringsKt.trim(bind.etPassword.getText().toString()).toString(),
                true, AccountManager.getInstance().getUserInfo().userId, (code) -> {
                    if (code != 0) {
                        if (getContext() != null) {
                            Companion.showForCode(getContext(), player, code);
                        }
                    }
                });
        // Dismisses without waiting for the callback. Any follow-up dialog or toast comes later
        // from showForCode.
        dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared field only if it still points at this popup, so a newer popup stays
        // tracked.
        if (currentPopup == this) {
            currentPopup = null;
        }
    }

    public static final void show(@NonNull Context context, @NonNull Player player, boolean retry) {
        Companion.showDialog(context, player, retry);
    }

    public static final void showForResult(@NonNull Context context, @NonNull Player player, int code) {
        Companion.showForCode(context, player, code);
    }

    public static final class Companion {
        private Companion() {}

        public final void dismissCurrent() {
            BasePopupView view = currentPopup;
            // Dismisses the popup only if it is still showing, but clears the reference in every
            // case.
            if (view != null && view.isShow()) {
                view.dismiss();
            }
            currentPopup = null;
        }

        public final void showDialog(@NonNull Context context, @NonNull Player player, boolean retry) {
            // While a popup is showing this returns at once, so repeated result codes don't stack
            // dialogs. The new player and retry flag are dropped in that case.
            if (currentPopup != null && currentPopup.isShow()) {
                return;
            }
            // Destroy-on-dismiss is what lets onDestroy clear currentPopup. Touching outside and
            // dragging can't close the popup, so only cancel, close and confirm do. The width is
            // capped at 600 dp converted to pixels.
            currentPopup = new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .hasNavigationBar(false)
                    .enableDrag(false)
                    .dismissOnTouchOutside(false)
                    .maxWidth((int) DensityUtil.dpToPx(600.0F))
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(new InPutPcPassWordDialog(context, player, retry));
            if (currentPopup != null) {
                currentPopup.show();
            }
        }

        public final void showForCode(@NonNull Context context, @NonNull Player player, int code) {
            // 10001 opens the first-time dialog and 10003 or 10006 opens the retry dialog. 10002
            // or 10004 shows a failure toast with that code filled in, and 10005 shows a
            // permission toast. Any other code does nothing.
            if (code == CODE_SHOW_DIALOG) {
                showDialog(context, player, false);
            } else if (code == CODE_FAIL_TIPS) {
                ToastUtils.showShortText(StringUtils.formatString(R.string.unlock_one_tap_fail_with_args, CODE_FAIL_TIPS));
            } else if (code == CODE_RETRY_DIALOG) {
                showDialog(context, player, true);
            } else if (code == CODE_FAIL_TIPS_ALT) {
                ToastUtils.showShortText(StringUtils.formatString(R.string.unlock_one_tap_fail_with_args, CODE_FAIL_TIPS_ALT));
            } else if (code == CODE_NOT_ALLOWED) {
                ToastUtils.showShortText(StringUtils.getString(R.string.user_permission_not_allow));
            } else if (code == CODE_RETRY_DIALOG_ALT) {
                showDialog(context, player, true);
            }
        }
    }
}
