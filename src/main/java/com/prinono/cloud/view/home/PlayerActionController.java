/*
 * Builds and runs the per-player action menu of the home page. showActionBubble gets the device
 * from the DeviceProvider, asks buildMenuItems for entries chosen by connection state, ownership,
 * Windows-or-phone type and status, and shows them in an XPopup BubblePop. A tapped entry's id
 * goes to dispatchAction, which routes to the Windows or the phone switch. Each action calls
 * Player, pelbeLix or the device controller asynchronously, and the result code comes back to a
 * small callback that shows a toast, with 0 treated as success. The only mutable state is
 * inputDialog, the latest rename dialog.
 */
package com.prinono.cloud.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogInputView;
import com.prinono.cloud.view.home.adpter.HomePageAdapter;
import com.prinono.cloud.view.home.view.BubblePop;
import com.prinono.cloud.view.home.view.DeviceInfoBubblePop2;
import com.prinono.cloud.view.upload.UploadFileFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.core.EnvironmentHelper;
import app.util.DensityUtil;
import util.NameInputFilter;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.confirm.ConfirmDialog;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

import share.ShareUtil;

/**
 * 处理主页中 Player 相关的动作。
 */
public class PlayerActionController {

    public static final String TAG = "Home--HomePlayerActionController:";

    /**
     * These ids are stored in each BaseItem built below and matched again in dispatchPhoneAction
     * and dispatchWindowsAction, so a new action needs a constant, a menu entry and a switch case.
     */
    public static final int ACTION_SHUTDOWN = 1;
    public static final int ACTION_RESTART = 2;
    public static final int ACTION_COPY = 3;
    public static final int ACTION_DELETE = 4;
    public static final int ACTION_RENAME = 5;
    public static final int ACTION_OPEN = 6;
    public static final int ACTION_SETTINGS = 7;
    public static final int ACTION_EXIT_SHARE = 8;
    public static final int ACTION_UPLOAD = 9;
    public static final int ACTION_REMOVE_FROM_GROUP = 10;
    public static final int ACTION_DELETE_WINDOWS = 11;

    /**
     * Read on each call rather than cached, so menus and group or rename actions use whatever
     * device the caller currently holds, which may be null.
     */
    public interface DeviceProvider {
        Device getDevice();
    }

    public final Activity activity;
    public final Fragment fragment;
    public final DeviceProvider deviceProvider;
    /**
     * Holds the latest rename dialog so that opening a new one can dismiss the old one first, and
     * so the dismiss callback can reach its input view.
     */
    public DialogInputView inputDialog;

    public PlayerActionController(Activity activity, Fragment fragment, DeviceProvider deviceProvider) {
        this.activity = activity;
        this.fragment = fragment;
        this.deviceProvider = deviceProvider;
    }

    /**
     * Only failures are reported; a zero code shows nothing.
     */
    public static void onShutdownResult(int code) {
        if (code != 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.shutdown_fail));
        }
    }

    public static void onCopyResult(int result) {
        if (result != 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.copy_fail));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.copy_success));
        }
    }

    /**
     * On a non-zero result the status view goes back to showing the start-up button, replacing the
     * booting text set in launch. A zero result leaves the view as it is here.
     */
    public static void onLaunchResult(VideoStatusHomeItemView statusView, HomePageAdapter adapter, int result) {
        if (result != 0) {
            statusView.showButton(adapter.getStyle(), adapter.isLandscape(), true,
                    StringUtils.getString(R.string.starting_up), 0);
            ToastUtils.showDefaultText(StringUtils.getString(R.string.power_fail));
        }
    }

    public static void onSettingsBack(int requestCode, Intent data) {
        Logger2.log(TAG, "modifyPlayerSetting back");
    }

    /**
     * Reboots the computer through pelbeLix. This is the Windows restart path; phones use
     * player.reboot in showRebootDialog.
     */
    public static void reboot(Player player) {
        player.pelbeLix.rebootComputer(result -> onRebootResult(result));
    }

    /**
     * Shared by the Windows reboot path only; the phone path reports through its own callback in
     * showRebootDialog.
     */
    public static void onRebootResult(int result) {
        if (result == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.roboot_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.reboot_fail));
        }
    }

    /**
     * The toast is chosen by code alone; result is not read.
     */
    public static void onRemoveFromGroupResult(int result, int code) {
        if (code == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.remove_room_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.remove_room_fail));
        }
    }

    public static void onModifyResult(int result) {
        if (result == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_fail));
        }
    }

    /**
     * The two phone rename routes in renamePlayer both end here, so they show the same
     * name-changed messages.
     */
    private void onRenameResult(int result) {
        showRenameResult(result);
    }

    private void onModifyPlayerResult(int result) {
        showRenameResult(result);
    }

    /**
     * The item's id is one of the ACTION_ constants. currentPlayer from the bubble is ignored and
     * the player captured when the menu opened is used instead.
     */
    private void onBubbleItemSelected(Context context, Device device, Player player,
                                      Player currentPlayer, BaseItem item) {
        dispatchAction(context, device, player, item.id);
    }

    /**
     * Static helpers let the anonymous dialog callback reach this controller's field and method
     * through PlayerActionController.this.
     */
    public static DialogInputView getDialog(PlayerActionController controller) {
        return controller.inputDialog;
    }

    public static void doRename(PlayerActionController controller, Device device, Player player,
                                String text) {
        controller.renamePlayer(device, player, text);
    }

    /**
     * 根据 Player 实际类型进行分发。
     */
    public final void dispatchAction(Context context, Device device, Player player, int action) {
        // Windows players use the narrower Windows switch; every other player uses the phone
        // switch, which gets the device from the provider only when renaming.
        if (player.isWindows()) {
            dispatchWindowsAction(context, device, player, action);
        } else {
            dispatchPhoneAction(context, player, action);
        }
    }

    public final boolean isActiveStatus(Player player) {
        // Any of these five status codes counts as active and enables shutdown, restart and
        // upload. Status 0 is handled apart in addMenuItems.
        return player.playerStatus == 1
                || player.playerStatus == -2
                || player.playerStatus == 5
                || player.playerStatus == 6
                || player.playerStatus == 2;
    }

    public void launch(Player player, VideoStatusHomeItemView statusView, HomePageAdapter adapter) {
        // Allowed for the owner's own players, or for shared players whose pelbeLix reports
        // control permission; anyone else only sees a toast.
        if (player.isMyPlayer() || player.pelbeLix.hasControlPermission()) {
            // The view is bound and set to booting text before the asynchronous call, so the card
            // changes at once; onLaunchResult undoes this on failure.
            statusView.bind("home-launch", player);
            statusView.showText(adapter.getStyle(), adapter.isLandscape(),
                    StringUtils.getString(R.string.starting_booting), false, 0);
            player.launch(
                    result -> onLaunchResult(statusView, adapter, result));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.no_operate_permisson));
        }
    }

    public final void openSettings(Player player) {
        // Settings open as a fragment through LDActivity, so any other host activity silently does
        // nothing.
        if (!(activity instanceof LDActivity)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", StringUtils.getString(R.string.cloud_phone_setting));
        // The settings fragment receives the player index, the device id as channelId and a fixed
        // from value of 1.
        bundle.putInt("Indexemu", player.playerIndex);
        bundle.putString("channelId", player.deviceId);
        bundle.putInt("from", 1);
        ((LDActivity) activity).startFragment(DeviceSettingFragment.class, bundle,
                (requestCode, data) -> onSettingsBack(requestCode, data));
    }

    /**
     * The Windows restart path: on confirm it calls the static reboot, which goes through
     * pelbeLix.rebootComputer instead of player.reboot.
     */
    public final void confirmReboot(Context context, Player player) {
        new ConfirmDialog(context, StringUtils.getString(R.string.sure_to_reboot_computer),
                StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.restart),
                () -> reboot(player)
        );
    }

    public final void showRebootDialog(Context context, Player player) {
        DialogHelper.showConfirmDialog(context, StringUtils.getString(R.string.sure_to_reboot),
                StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.restart), new DialogHelper.DialogCallback() {

                    public static void onPhoneRebootResult(int result) {
                        // A zero result means the reboot was accepted, so the toast says rebooting
                        // rather than done.
                        if (result == 0) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.rebooting));
                        } else {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.reboot_fail));
                        }
                    }

                    @Override
                    public void onConfirm() {
                        player.reboot(
                                result -> onPhoneRebootResult(result));
                    }
                });
    }

    public final void removeFromGroup(Player player) {
        // Removal applies only when the current device passes isType3; otherwise, or with no
        // device, the call returns silently.
        Device device = deviceProvider.getDevice();
        if (device == null || !device.isType3()) {
            return;
        }

        AppContainer.getInstance().getManagers().getDeviceController().deleteGroupItem(device, player,
                (result, code) -> onRemoveFromGroupResult(result, code));
    }

    public final void showRenameDialog(Context context, Device device, Player player) {
        if (context == null || device == null) {
            return;
        }

        // Only one rename dialog is kept; an earlier one is dismissed before the field is
        // replaced.
        if (inputDialog != null) {
            inputDialog.dismiss();
        }

        // Windows and phones use different title and hint texts; the field is pre-filled with the
        // player's current display name.
        String title = StringUtils.getString(player.isWindows() ? R.string.modify_win_name : R.string.modify_cloud_phone_name);
        String hint = StringUtils.getString(player.isWindows() ? R.string.please_input_windows_name : R.string.please_input_cloud_phone_name);
        inputDialog = DialogHelper.showInputBaseDialog(context,
                title,
                "",
                player.disPlayName(),
                hint,
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.sure),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onInput(BasePopupView popupView, String text) {
                        // Empty input keeps the dialog open and shows a toast; it is not sent for
                        // renaming.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.input_cannot_empty));
                            return;
                        }

                        doRename(PlayerActionController.this, device, player, text);
                        // The dialog closes only after the rename request has been sent, not after
                        // it succeeds; the outcome comes later as a toast.
                        popupView.dismiss();
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        if (getDialog(PlayerActionController.this) != null && getDialog(PlayerActionController.this).getInputView() != null) {
                            // Re-applies the name filter to the stored dialog's input view
                            // whenever a dialog is dismissed.
                            getDialog(PlayerActionController.this).getInputView().setFilters(new InputFilter[]{new NameInputFilter()});
                        }
                    }
                });
        // The filter is set after the dialog is shown, once showInputBaseDialog has returned a
        // dialog with an input view.
        if (inputDialog != null && inputDialog.getInputView() != null) {
            inputDialog.getInputView().setFilters(new InputFilter[]{new NameInputFilter()});
        }
    }

    public final void renamePlayer(Device device, Player player, String name) {
        // Windows names change through the device controller using device.session and are reported
        // by onModifyResult. Phones use player.rename while the device is online, or
        // modifyPlayerServer when it is offline, and both end in showRenameResult.
        if (player.isWindows()) {
            AppContainer.getInstance().getManagers().getDeviceController().renameComputer(device.session, name,
                    result -> onModifyResult(result));
        } else {
            if (device.isOnline()) {
                player.rename(name, result -> onRenameResult(result));
            } else {
                player.modifyPlayerServer(name, result -> onModifyPlayerResult(result));
            }
        }
    }

    public void openPlayer(Player player) {
        ShareUtil.share(activity, player);
    }

    public void showInfoBubble(View anchor, Player player) {
        Context context = anchor.getContext();
        if (context == null) {
            return;
        }

        String title;
        String content;
        // Shared players show their owner's name; the user's own players show the name of the
        // computer they belong to.
        if (!player.isMyPlayer()) {
            title = StringUtils.getString(R.string.owner);
            content = player.pelbeLix.getOwner().name;
        } else {
            title = StringUtils.getString(R.string.belongs_to_the_computer);
            content = player.pelbeLix.getComputerName();
        }

        DeviceInfoBubblePop2 pop = new DeviceInfoBubblePop2(context, title, content);
        pop.infoMode = true;
        // The bubble sits 6 dp above the anchor, has no dimmed background, and is destroyed on
        // dismiss so each tap builds a new one.
        new XPopup.Builder(context)
                .atView(anchor)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .offsetY((int) -DensityUtil.dp2px(context, 6))
                .hasShadowBg(false)
                .asCustom(pop)
                .show();
    }

    public void showActionBubble(View anchor, Player player) {
        Device device = deviceProvider.getDevice();
        Context context = anchor.getContext();
        // The device is required because buildMenuItems reads its type directly.
        if (context == null || device == null) {
            return;
        }

        XPopup.Builder builder = new XPopup.Builder(context)
                .atView(anchor)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .offsetX(calcBubbleOffset(anchor))
                .offsetY((int) -DensityUtil.dp2px(context, 6))
                .hasShadowBg(false);

        List<BaseItem> items = buildMenuItems(device, player);
        // An empty list shows no bubble. buildMenuItems may already have shown the offline toast
        // in that case.
        if (items.isEmpty()) {
            return;
        }

        BubblePop bubblePop = new BubblePop(context, player, items,
                (currentPlayer, item) -> onBubbleItemSelected(context, device, player, currentPlayer, item));
        builder.asCustom(bubblePop).show();
    }

    /**
     * Result code 0 is success; any other value shows the failure toast.
     */
    public final void showRenameResult(int code) {
        if (code == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_name_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_name_fail));
        }
    }

    public final List<BaseItem> buildMenuItems(Device device, Player player) {
        List<BaseItem> items = new ArrayList<>();
        // A disconnected player offers at most remove-from-group, and only for isType3 devices.
        // Other devices get an offline toast unless isType2 holds, in which case they get an empty
        // list with no message.
        if (!player.pelbeLix.isConnected()) {
            if (device.isType3()) {
                items.add(new BaseItem(StringUtils.getString(R.string.remove_from_group), ACTION_REMOVE_FROM_GROUP, R.drawable.ic_menu_remove_24));
            } else if (!device.isType2()) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.cloud_phone_offline));
            }
            return items;
        }

        // Players the user does not own go through addSharedWindowsItems, which handles shared
        // phones as well as shared Windows players.
        if (!player.isMyPlayer()) {
            addSharedWindowsItems(items, device, player);
        } else {
            addMenuItems(items, device, player);
        }

        return items;
    }

    public final void addMenuItems(List<BaseItem> items, Device device, Player player) {
        // An owned Windows player always gets upload (outside the dev environment), rename,
        // restart and the optional group entry, in that order, and never settings.
        if (player.isWindows()) {
            addUploadItem(items);
            items.add(new BaseItem(StringUtils.getString(R.string.computer_rename), ACTION_RENAME, R.drawable.ic_menu_edit_24));
            items.add(new BaseItem(StringUtils.getString(R.string.reset_computer), ACTION_RESTART, R.drawable.ic_menu_reboot_24));
            addGroupItem(items, device);
            return;
        }

        // For example, an owned phone with status 0 gets copy, delete, rename, the optional group
        // entry and settings. An active one gets shutdown, restart, upload, rename, group and
        // settings. Any other status gets only rename, group and settings.
        if (isActiveStatus(player)) {
            addPowerItems(items, player);
        } else if (player.playerStatus == 0) {
            items.add(new BaseItem(StringUtils.getString(R.string.copy_cloud_phone), ACTION_COPY, R.drawable.ic_menu_copy_24));
            items.add(new BaseItem(StringUtils.getString(R.string.del_cloud_phone), ACTION_DELETE, R.drawable.ic_menu_del_24));
        }

        items.add(new BaseItem(StringUtils.getString(R.string.modify_name), ACTION_RENAME, R.drawable.ic_menu_edit_24));
        addGroupItem(items, device);
        items.add(new BaseItem(StringUtils.getString(R.string.setting), ACTION_SETTINGS, R.drawable.ic_menu_setting_24));
    }

    public final void addSharedWindowsItems(List<BaseItem> items, Device device, Player player) {
        if (player.isWindows()) {
            // A shared Windows player with control permission gets upload, rename, restart and
            // exit-share; without permission, only rename.
            if (player.pelbeLix.hasControlPermission()) {
                addUploadItem(items);
                items.add(new BaseItem(StringUtils.getString(R.string.computer_rename), ACTION_RENAME, R.drawable.ic_menu_edit_24));
                items.add(new BaseItem(StringUtils.getString(R.string.reset_computer), ACTION_RESTART, R.drawable.ic_menu_reboot_24));
                items.add(new BaseItem(StringUtils.getString(R.string.exit_share), ACTION_EXIT_SHARE, R.drawable.ic_menu_quit_24));
            } else {
                items.add(new BaseItem(StringUtils.getString(R.string.computer_rename), ACTION_RENAME, R.drawable.ic_menu_edit_24));
            }
            addGroupItem(items, device);
        } else {
            // A shared phone gets power entries only while its status is active, then rename,
            // group and settings, the same as an owned active phone.
            addPowerItems(items, player);
            items.add(new BaseItem(StringUtils.getString(R.string.modify_name), ACTION_RENAME, R.drawable.ic_menu_edit_24));
            addGroupItem(items, device);
            items.add(new BaseItem(StringUtils.getString(R.string.setting), ACTION_SETTINGS, R.drawable.ic_menu_setting_24));
        }
    }

    public final void addGroupItem(List<BaseItem> items, Device device) {
        // Null-tolerant, unlike buildMenuItems, so it can be called with any device.
        if (device != null && device.isType3()) {
            items.add(new BaseItem(StringUtils.getString(R.string.remove_from_group), ACTION_REMOVE_FROM_GROUP, R.drawable.ic_menu_remove_24));
        }
    }

    public final void addPowerItems(List<BaseItem> items, Player player) {
        // Nothing is added for inactive statuses, so callers may call this without checking first.
        if (isActiveStatus(player)) {
            items.add(new BaseItem(StringUtils.getString(R.string.shutdown), ACTION_SHUTDOWN, R.drawable.ic_menu_shutdown_24));
            items.add(new BaseItem(StringUtils.getString(R.string.restart), ACTION_RESTART, R.drawable.ic_menu_reboot_24));
            addUploadItem(items);
        }
    }

    public final void addUploadItem(List<BaseItem> items) {
        // The upload entry is left out whenever the dev environment is active.
        if (!EnvironmentHelper.isDevEnvironment()) {
            items.add(new BaseItem(StringUtils.getString(R.string.upload_app), ACTION_UPLOAD, R.drawable.ic_menu_upload_24));
        }
    }

    public final void quitPlayer(Player player) {
        player.quit(result -> onShutdownResult(result));
    }

    public final int calcBubbleOffset(View anchor) {
        Rect rect = getViewRect(anchor);
        // The anchor's centre in window coordinates is compared with half the screen width from
        // ScreenUtil. For example, on a 1080 px screen an anchor from 900 to 1000 has centre 950,
        // is not left-aligned, and is shifted +8 dp; an anchor in the left half is shifted -8 dp.
        int centerX = (rect.left + rect.right) / 2;
        boolean leftAligned = centerX < ScreenUtil.getScreenWidth(activity) / 2;
        int size = (int) DensityUtil.dp2px(anchor.getContext(), 8);
        return leftAligned ? -size : size;
    }

    public final Rect getViewRect(View view) {
        int[] location = new int[2];
        // The rectangle uses window coordinates and measured size, so an unmeasured view yields a
        // zero-size rectangle at its location.
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1],
                location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
    }

    public final void dispatchPhoneAction(Context context, Player player, int action) {
        // Ids without a case here are ignored by the default branch.
        switch (action) {
            case ACTION_SHUTDOWN:
                quitPlayer(player);
                break;
            case ACTION_RESTART:
                // Phone restart asks through showRebootDialog and uses player.reboot, not the
                // Windows rebootComputer path.
                showRebootDialog(context, player);
                break;
            case ACTION_COPY:
                copyPlayer(player);
                break;
            case ACTION_DELETE:
                confirmDeletePhone(context, player);
                break;
            case ACTION_RENAME:
                showRenameDialog(context, deviceProvider.getDevice(), player);
                break;
            case ACTION_OPEN:
                openPlayer(player);
                break;
            case ACTION_SETTINGS:
                openSettings(player);
                break;
            case ACTION_UPLOAD:
                // Upload opens the upload screen for the device id reported by pelbeLix.
                UploadFileFragment.start(context, player.pelbeLix.getDeviceId());
                break;
            case ACTION_REMOVE_FROM_GROUP:
                removeFromGroup(player);
                break;
            default:
                break;
        }
    }

    public final void dispatchWindowsAction(Context context, Device device, Player player, int action) {
        // Only the listed ids apply to Windows players; any other id falls through to default and
        // does nothing.
        switch (action) {
            case ACTION_RESTART:
                confirmReboot(context, player);
                break;
            case ACTION_RENAME:
                showRenameDialog(context, device, player);
                break;
            case ACTION_OPEN:
                openPlayer(player);
                break;
            case ACTION_UPLOAD:
                UploadFileFragment.start(context, player.pelbeLix.getDeviceId());
                break;
            case ACTION_REMOVE_FROM_GROUP:
                removeFromGroup(player);
                break;
            case ACTION_DELETE_WINDOWS:
                confirmDeleteWindows(context, device);
                break;
            default:
                break;
        }
    }

    public final void copyPlayer(Player player) {
        player.copyPlayer(result -> onCopyResult(result));
    }

    public final void confirmDeleteWindows(Context context, Device device) {
        // Deletion is offered only for a non-null device that is online; otherwise no dialog
        // appears.
        if (device == null || !device.isOnline()) {
            return;
        }

        DialogHelper.showConfirmDialogFourTexts(context, StringUtils.getString(R.string.sure_to_del_windows),
                StringUtils.getString(R.string.sure_to_del_windows_tips),
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.delete),
                new DialogHelper.DialogCallback() {

                    public static void onDeleteWindowsResult(int result) {
                        if (result == 0) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.del_windows_success));
                        } else {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.del_windows_fail));
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // This deletes by device.session, so it acts on the device's computer as a
                        // whole, not on the single player passed to the menu.
                        AppContainer.getInstance().getManagers().getDeviceController().deleteComputer(device.session,
                                result -> onDeleteWindowsResult(result));
                    }
                });
    }

    public final void confirmDeletePhone(Context context, Player player) {
        String del = StringUtils.getString(R.string.del_will_clear_all_data);
        // Uses the clear-all-data warning when that string is non-empty, and otherwise falls back
        // to the plain delete question.
        DialogHelper.showConfirmDialog(context, TextUtils.isEmpty(del)
                        ? StringUtils.getString(R.string.sure_to_del_phone)
                        : del,
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.sure),
                new DialogHelper.DialogCallback() {

                    public static void onDeleteCloudPhoneResult(int result) {
                        // Zero shows success, result 1003 shows no toast, and any other code shows
                        // the failure message.
                        if (result == 0) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.delete_cloud_phone_success));
                        } else if (result != 1003) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.del_cloud_phone_fail));
                        }
                    }

                    @Override
                    public void onConfirm() {
                        player.remove(result -> onDeleteCloudPhoneResult(result));
                    }
                });
    }

}
