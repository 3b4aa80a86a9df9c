package com.prinono.cloud.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.ld.sdk.account.entry.vip.ActivityItemInfo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.game.DialogDeleteGameMenu;
import com.prinono.cloud.view.game.DialogGameKeyFailed;
import com.prinono.cloud.view.game.DialogGameListView;
import com.prinono.cloud.view.game.DialogGameSelectKeyConfig;
import com.prinono.cloud.view.game.DialogTipsView;

import app.confirm.ConfirmListener;
import app.util.AppContextHolder;
import app.util.DensityUtil;
import app.util.Invokers;
import app.util.ToastUtils;
import listener.CancelListener;

/**
 * Shows the app's common dialogs. Every show method builds its view, shows it through the popup
 * library and returns it, so the caller can dismiss it later. Confirm dialogs report to a
 * DialogCallback; empty button labels hide their button.
 */
public class DialogHelper {

    /**
     * The callback the callers name under DialogHelper; the same type as the top-level one.
     */
    public static class DialogCallback extends com.prinono.cloud.view.dialog.DialogCallback {
    }

    public static class Callback extends DialogCallback {
    }

    public static class ConfirmCallback extends DialogCallback {
    }

    /**
     * The VIP dialogs, also reachable as DialogHelper.VipDialogHelper.
     */
    public static class VipDialogHelper extends com.prinono.cloud.view.dialog.VipDialogHelper {
    }

    public static BasePopupView show(Context context, BasePopupView view, boolean dismissOnTouchOutside, boolean dismissOnBackPressed) {
        return new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(dismissOnTouchOutside)
                .dismissOnBackPressed(dismissOnBackPressed)
                .asCustom(view)
                .show();
    }

    public static BasePopupView show(Context context, BasePopupView view) {
        return show(context, view, true, true);
    }

    public static BasePopupView showAttached(Context context, View anchor, BasePopupView view) {
        return new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .atView(anchor)
                .hasShadowBg(false)
                .asCustom(view)
                .show();
    }

    // ---------------------------------------------------------------- confirm dialogs

    /**
     * The general confirm dialog. layoutId 0 uses dialog_base_soft.
     */
    public static DialogConfirmView showConfirm(Context context, int layoutId, CharSequence title, CharSequence content, CharSequence desc,
                                                CharSequence cancel, CharSequence confirm, boolean isViewMode,
                                                boolean dismissOnTouchOutside, boolean dismissOnBackPressed, DialogCallback callback) {
        DialogConfirmView view = new DialogConfirmView(context, layoutId);
        view.setTexts(title, content, desc);
        view.setCancelText(cancel);
        view.setConfirmText(confirm);
        view.setCallback(callback);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(isViewMode)
                .dismissOnTouchOutside(dismissOnTouchOutside)
                .dismissOnBackPressed(dismissOnBackPressed)
                .asCustom(view)
                .show();
        return view;
    }

    public static DialogConfirmView showConfirmDialog(Context context, CharSequence content, CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showConfirm(context, 0, "", content, "", cancel, confirm, false, true, true, callback);
    }

    public static DialogConfirmView showConfirmDialog(Context context, CharSequence title, CharSequence content, CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showConfirm(context, 0, title, content, "", cancel, confirm, false, true, true, callback);
    }

    /**
     * cancelable false keeps the dialog open on a touch outside or back, so only a button closes it.
     */
    public static DialogConfirmView showConfirmDialog(Context context, CharSequence title, CharSequence content, CharSequence cancel, CharSequence confirm, Boolean cancelable, DialogCallback callback) {
        return showConfirm(context, 0, title, content, "", cancel, confirm, false, cancelable, cancelable, callback);
    }

    public static DialogConfirmView showConfirm(Context context, CharSequence content, CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showConfirmDialog(context, content, cancel, confirm, callback);
    }

    public static DialogConfirmView showTitleConfirm(Context context, CharSequence title, CharSequence content, CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showConfirmDialog(context, title, content, cancel, confirm, callback);
    }

    public static DialogConfirmView showConfirmDialogFourTexts(Context context, CharSequence title, CharSequence content, CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showConfirmDialog(context, title, content, cancel, confirm, callback);
    }

    public static DialogConfirmView showConfirmDialogWithFlag(Context context, CharSequence title, CharSequence content, CharSequence cancel, CharSequence confirm, Boolean cancelable, DialogCallback callback) {
        return showConfirmDialog(context, title, content, cancel, confirm, cancelable, callback);
    }

    public static DialogConfirmView showOptionConfirm(Context context, CharSequence title, CharSequence content, CharSequence cancel, CharSequence confirm, Boolean cancelable, DialogCallback callback) {
        return showConfirmDialog(context, title, content, cancel, confirm, cancelable, callback);
    }

    public static DialogConfirmView showSoftConfirmDialog(Context context, CharSequence title, CharSequence content, CharSequence desc, CharSequence cancel, CharSequence confirm,
                                                          boolean isViewMode, boolean dismissOnTouchOutside, boolean dismissOnBackPressed, DialogCallback callback) {
        return showConfirm(context, R.layout.dialog_base_soft, title, content, desc, cancel, confirm, isViewMode, dismissOnTouchOutside, dismissOnBackPressed, callback);
    }

    /**
     * Same as showSoftConfirmDialog, 280 dp wide.
     */
    public static DialogConfirmView showConfirmDialogSized(Context context, CharSequence title, CharSequence content, CharSequence desc, CharSequence cancel, CharSequence confirm,
                                                           boolean isViewMode, boolean dismissOnTouchOutside, boolean dismissOnBackPressed, DialogCallback callback) {
        DialogFlags.popupWidth = (int) DensityUtil.dpToPx(context, 280);
        try {
            return showSoftConfirmDialog(context, title, content, desc, cancel, confirm, isViewMode, dismissOnTouchOutside, dismissOnBackPressed, callback);
        } finally {
            DialogFlags.popupWidth = 0;
        }
    }

    /**
     * hideCancel true shows the confirm button only.
     */
    public static DialogConfirmView createConfirmDialog(Context context, CharSequence title, CharSequence content, CharSequence desc, CharSequence cancel, CharSequence confirm,
                                                        boolean isViewMode, boolean dismissOnTouchOutside, boolean dismissOnBackPressed, boolean hideCancel, DialogCallback callback) {
        return showSoftConfirmDialog(context, title, content, desc, hideCancel ? "" : cancel, confirm, isViewMode, dismissOnTouchOutside, dismissOnBackPressed, callback);
    }

    public static DialogConfirmView showTipDialog(Context context, CharSequence content, CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showConfirmDialog(context, content, cancel, confirm, callback);
    }

    public static DialogConfirmView showUpdatePcDialog(Context context, DialogCallback callback) {
        return showConfirmDialog(context, AppContextHolder.appContext.getString(R.string.pc_need_update_tips),
                AppContextHolder.appContext.getString(R.string.cancel), AppContextHolder.appContext.getString(R.string.sure), callback);
    }

    public static DialogConfirmView showJoinRoomDialog(Context context, String userName, String roomName, DialogCallback callback) {
        return showConfirmDialog(context, AppContextHolder.appContext.getString(R.string.join_room_invite_tips, userName, roomName),
                AppContextHolder.appContext.getString(R.string.cancel), AppContextHolder.appContext.getString(R.string.sure), callback);
    }

    public static DialogConfirmView showRoomLockDialog(Context context, CharSequence content, DialogCallback callback) {
        return showConfirmDialog(context, content, AppContextHolder.appContext.getString(R.string.cancel), AppContextHolder.appContext.getString(R.string.sure), callback);
    }

    public static DialogConfirmView showEventDialog(Context context, String code) {
        if (context == null) return null;
        return showConfirmDialog(context, AppContextHolder.appContext.getString(R.string.event_tips, code), "",
                AppContextHolder.appContext.getString(R.string.sure), new DialogCallback());
    }

    public static DialogConfirmView showLiteModeDialog(Context context) {
        return showConfirmDialog(context, AppContextHolder.appContext.getString(R.string.lite_mode_title),
                AppContextHolder.appContext.getString(R.string.lite_mode_tips), "", AppContextHolder.appContext.getString(R.string.sure), new DialogCallback());
    }

    /**
     * Warning about letting others control this device. Confirm reports to the callback, which
     * stores that the warning was read.
     */
    public static DialogConfirmView showWarningDialog(Context context, Invokers.Invoker1<Object> onConfirm) {
        return showConfirmDialog(context, AppContextHolder.appContext.getString(R.string.warning_title),
                AppContextHolder.appContext.getString(R.string.warning_control_tips), "", AppContextHolder.appContext.getString(R.string.i_know),
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        if (onConfirm != null) onConfirm.invoke(null);
                    }
                });
    }

    public static DialogConfirmView showWarningDialog(Context context, CharSequence content, CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showConfirmDialog(context, "", content, cancel, confirm, Boolean.FALSE, callback);
    }

    public static DialogConfirmView showSoftWarningDialog(Context context, Invokers.Invoker1<Object> onConfirm) {
        return showWarningDialog(context, onConfirm);
    }

    public static DialogConfirmView showWarningTips(Context context, Invokers.Invoker1<Object> onConfirm) {
        return showWarningDialog(context, onConfirm);
    }

    /**
     * Token refused by the server: the account is logged out once the user confirms.
     */
    public static DialogKickView showOfflineDialog(Activity activity, String detail) {
        if (activity == null || activity.isFinishing()) return null;
        DialogKickView view = new DialogKickView(activity, AppContextHolder.appContext.getString(R.string.offline_tips));
        view.setConfirmListener(() -> {
            view.dismiss();
            AccountManager.getInstance().logout();
        });
        show(activity, view, false, false);
        return view;
    }

    /**
     * The account was already logged out when the device was frozen; confirm opens the login.
     */
    public static DialogKickView showFrozenDialog(Activity activity, String text) {
        DialogKickView view = new DialogKickView(activity, text);
        view.setConfirmListener(() -> {
            view.dismiss();
            AccountManager.getInstance().onLogout(AccountManager.ACCOUNT_LOGOUT_PHONE, null);
        });
        show(activity, view, false, false);
        return view;
    }

    public static DialogKickView showRecoveryDialog(Activity activity, String text) {
        DialogKickView view = new DialogKickView(activity, text);
        view.setConfirmListener(view::dismiss);
        show(activity, view);
        return view;
    }

    // ---------------------------------------------------------------- input dialogs

    public static DialogInputView showInputDialog(Context context, int layoutId, CharSequence title, CharSequence desc, CharSequence content, CharSequence hint,
                                                  CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        DialogInputView view = new DialogInputView(context, layoutId);
        view.setTexts(title, desc, content, hint);
        view.setCancelText(cancel);
        view.setConfirmText(confirm);
        view.setListeners(text -> callback.onInput(view, text), callback::onCancel);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .asCustom(view)
                .show();
        return view;
    }

    public static DialogInputView showInputBaseDialog(Context context, CharSequence title, CharSequence desc, CharSequence content, CharSequence hint,
                                                      CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showInputDialog(context, R.layout.dialog_input_base, title, desc, content, hint, cancel, confirm, callback);
    }

    public static DialogInputView showInput(Context context, CharSequence title, CharSequence desc, CharSequence content, CharSequence hint,
                                            CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showInputBaseDialog(context, title, desc, content, hint, cancel, confirm, callback);
    }

    public static DialogInputView showRoomInputDialog(Context context, CharSequence title, CharSequence content, CharSequence hint,
                                                      CharSequence cancel, CharSequence confirm, DialogCallback callback) {
        return showInputBaseDialog(context, title, "", content, hint, cancel, confirm, callback);
    }

    public static DialogInputView showShortcutKeyDialog(Context context, DialogCallback callback) {
        return showInputDialog(context, R.layout.dialog_input_shortcut_key,
                AppContextHolder.appContext.getString(R.string.shortcut_key_name), "", "",
                AppContextHolder.appContext.getString(R.string.please_input_name),
                AppContextHolder.appContext.getString(R.string.cancel), AppContextHolder.appContext.getString(R.string.sure), callback);
    }

    // ---------------------------------------------------------------- permission dialogs

    public static DialogPermissionView showPermissionDialog(Context context, Invokers.Invoker2<Boolean, DialogPermissionView> callback) {
        DialogPermissionView view = new DialogPermissionView(context, callback);
        show(context, view);
        return view;
    }

    public static DialogPermissionCameraView showPermissionCameraDialog(Context context, Invokers.Invoker2<Boolean, DialogPermissionCameraView> callback) {
        DialogPermissionCameraView view = new DialogPermissionCameraView(context, callback);
        show(context, view);
        return view;
    }

    public static DialogPermissionAudioView showPermissionAudioDialog(Context context, Invokers.Invoker2<Boolean, DialogPermissionAudioView> callback) {
        DialogPermissionAudioView view = new DialogPermissionAudioView(context, callback);
        show(context, view);
        return view;
    }

    public static DialogPermissionAudioView showAudioPermission(Context context, Invokers.Invoker2<Boolean, DialogPermissionAudioView> callback) {
        return showPermissionAudioDialog(context, callback);
    }

    // ---------------------------------------------------------------- other dialogs

    /**
     * dismissOnTouchOutside true lets a touch outside close the loading popup; back never does.
     */
    public static LoadingPopupView showLoadingDialog(Context context, CharSequence title, boolean dismissOnTouchOutside) {
        return (LoadingPopupView) new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(dismissOnTouchOutside)
                .asLoading(title)
                .show();
    }

    public static DialogAgreementView showAgreementDialog(Activity activity, ConfirmListener confirmListener, CancelListener cancelListener) {
        DialogAgreementView view = new DialogAgreementView(activity);
        view.setListeners(confirmListener, cancelListener);
        show(activity, view, false, false);
        return view;
    }

    /**
     * Shares plain text to WeChat or QQ.
     */
    public static DialogShareBottomView showShareDialog(Context context, String text, DialogCallback callback) {
        DialogShareBottomView view = new DialogShareBottomView(context, 1, "", text, "");
        show(context, view);
        return view;
    }

    public static DialogRiskTipsView showRiskTipsDialog(Context context, int topPadding, String userName, Invokers.Invoker1<String> callback) {
        DialogRiskTipsView view = new DialogRiskTipsView(context, topPadding, userName, callback);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .isViewMode(true)
                .asCustom(view)
                .show();
        return view;
    }

    public static DialogRiskTipsView showRiskTips(Context context, int topPadding, String userName, Invokers.Invoker1<String> callback) {
        return showRiskTipsDialog(context, topPadding, userName, callback);
    }

    public static DialogCouponRewardView showCouponRewardDialog(Context context, ActivityItemInfo info, Invokers.Invoker2<Integer, Object> callback) {
        DialogCouponRewardView view = new DialogCouponRewardView(context, info, callback);
        show(context, view, false, false);
        return view;
    }

    public static DialogActGameSubmitView showSubmitDialog(Context context, Invokers.Invoker2<DialogActGameSubmitView, Boolean> callback) {
        DialogActGameSubmitView view = new DialogActGameSubmitView(context, callback);
        show(context, view, false, false);
        return view;
    }

    public static DialogActGameSubmitSuccessView showSubmitSuccessDialog(Context context, Invokers.Invoker2<DialogActGameSubmitSuccessView, Boolean> callback) {
        DialogActGameSubmitSuccessView view = new DialogActGameSubmitSuccessView(context, callback);
        show(context, view, false, false);
        return view;
    }

    public static DialogCustomBitrateView showBitrateDialog(Context context, Player player) {
        DialogCustomBitrateView view = new DialogCustomBitrateView(context, player);
        show(context, view);
        return view;
    }

    /**
     * Room loads that failed keep the previous content; the user is told once.
     */
    public static void handleLoadFailed() {
        ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.load_failed));
    }

    // ---------------------------------------------------------------- guide bubbles

    public static DialogBubbleTipsView showMouseMoveGuide(Context context, View anchor) {
        return showBubble(context, anchor, R.string.mouse_move_guide_tips);
    }

    public static DialogBubbleTipsView showMouseSwitchGuide(Context context, View anchor) {
        return showBubble(context, anchor, R.string.mouse_switch_guide_tips);
    }

    public static DialogBubbleTipsView showCrossHairGuide(Context context, View anchor) {
        return showBubble(context, anchor, R.string.cross_hair_guide_tips);
    }

    public static DialogBubbleTipsView showScreenModeTipsDialog(Context context, View anchor) {
        return showBubble(context, anchor, R.string.screen_mode_tips);
    }

    private static DialogBubbleTipsView showBubble(Context context, View anchor, int textRes) {
        DialogBubbleTipsView view = new DialogBubbleTipsView(context, context.getString(textRes));
        showAttached(context, anchor, view);
        return view;
    }

    // ---------------------------------------------------------------- game dialogs

    public static DialogGameSelectKeyConfig showGameSelectKeyConfig(Context context, int gameId, DialogGameSelectKeyConfig.KeyConfigListener listener) {
        DialogGameSelectKeyConfig view = new DialogGameSelectKeyConfig(context, gameId, listener);
        show(context, view);
        return view;
    }

    public static BasePopupView showGameKeyFailed(Context context, int type, DialogGameKeyFailed.KeyFailedActionListener listener) {
        return show(context, new DialogGameKeyFailed(context, type, listener), false, false);
    }

    public static DialogTipsView showTips(Context context, String title, String confirmText, String cancelText, DialogTipsView.TipsListener listener) {
        DialogTipsView view = new DialogTipsView(context, title, confirmText, cancelText);
        view.setOnConfirmListener(listener);
        show(context, view);
        return view;
    }

    public static DialogGameListView showGameListDialog(Context context, DialogGameListView.OnGameListListener listener) {
        DialogGameListView view = new DialogGameListView(context, listener);
        show(context, view);
        return view;
    }

    public static DialogDeleteGameMenu showDeleteGameMenu(Activity activity, View anchor, int flags, DialogDeleteGameMenu.OnDeleteConfirmListener listener) {
        DialogDeleteGameMenu view = new DialogDeleteGameMenu(activity, flags, listener);
        showAttached(activity, anchor, view);
        return view;
    }

    // ---------------------------------------------------------------- room dialogs

    public static DialogRoomModeSelectView showRoomModeSelectDialog(Context context, int currentMode, Invokers.Invoker1<Integer> callback) {
        DialogRoomModeSelectView view = new DialogRoomModeSelectView(context, currentMode, callback);
        show(context, view);
        return view;
    }

    public static DialogRoomOperatorView showRoomOperatorDialog(Context context, boolean allowed, Invokers.Invoker2<Boolean, DialogRoomOperatorView> callback) {
        DialogRoomOperatorView view = new DialogRoomOperatorView(context, allowed, callback);
        show(context, view);
        return view;
    }

    public static DialogRoomTopInviteView showRoomTopInviteDialog(Context context, Invokers.Invoker2<Integer, Object> callback) {
        DialogRoomTopInviteView view = new DialogRoomTopInviteView(context, callback);
        show(context, view);
        return view;
    }

    public static DialogRoomCodeView showRoomCodeDialog(Context context, String roomName, String code, int validHours, DialogCallback callback) {
        DialogRoomCodeView view = new DialogRoomCodeView(context, code, validHours);
        view.setTexts(roomName, code, AppContextHolder.appContext.getString(R.string.room_code_share_tips));
        view.setCancelText(AppContextHolder.appContext.getString(R.string.cancel));
        view.setConfirmText(AppContextHolder.appContext.getString(R.string.share));
        view.setCallback(callback);
        show(context, view);
        return view;
    }
}
