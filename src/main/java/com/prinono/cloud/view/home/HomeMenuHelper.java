/*
 * Builds and handles the overflow menu and dialogs on the home screen for the selected device,
 * which is either a computer session, a group or another device type. showMenuPopup asks
 * buildMenuItems for the entries that fit the device's type, shows them anchored to the menu
 * button, and sends the chosen entry's action id to handleMenuAction. Each action opens a popup, a
 * dialog or an activity, and may then call the device controller or the session. Results come back
 * through lambdas that show a success or failure toast, and some of them also notify the
 * DeviceMenuCallback held together with the activity and fragment.
 */
package com.prinono.cloud.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.group.GroupPlayerAddActivity;
import com.prinono.cloud.view.group.GroupPlayerManagerActivity;
import com.prinono.cloud.view.home.view.CreateEmulatorPopup;
import com.prinono.cloud.view.home.view.LayoutSwitchPopup;
import com.prinono.cloud.view.home.view.ListPopWindow;
import com.prinono.cloud.view.home.view.ListSortPopup;
import com.prinono.cloud.view.share.SelectShareDeviceFragment;
import com.prinono.cloud.view.upload.UploadFileFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import device.control.HomeDeviceController;
import app.core.AppConstants;
import app.core.EnvironmentHelper;
import app.confirm.ConfirmDialog;
import dialog.InputDialog;
import app.feature.ScanUtils;
import app.container.AppContainer;
import app.util.DensityUtil;
import util.PlayerManager;
import app.util.StringUtils;
import app.util.TabletUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuHelper {

    /**
     * Action ids that buildMenuItems stores on each MenuItem and that handleMenuAction switches
     * on, so one id must keep meaning one action in both places.
     */
    public static final int ACTION_CREATE_PHONE = 1;
    public static final int ACTION_MANAGE_GROUP = 2;
    public static final int ACTION_RENAME_COMPUTER = 3;
    public static final int ACTION_RESET_COMPUTER = 4;
    public static final int ACTION_UPLOAD_FILE = 5;
    public static final int ACTION_DELETE_COMPUTER = 6;
    public static final int ACTION_SWITCH_LAYOUT = 7;
    public static final int ACTION_RENAME_GROUP = 8;
    public static final int ACTION_DELETE_GROUP = 9;
    public static final int ACTION_SELECT_SHARE_DEVICE = 10;
    public static final int ACTION_SCAN = 11;
    public static final int ACTION_LIST_SORT = 12;

    public final Activity activity;
    public final Fragment fragment;
    public final DeviceMenuCallback callback;

    /**
     * Lets the host screen react to changes that succeed: a group rename, a group creation, or a
     * new layout item count.
     */
    public interface DeviceMenuCallback {
        void onDeviceModified(Device device);
        void onGroupAdded();
        void onLayoutChanged();
    }

    public HomeMenuHelper(Activity activity, Fragment fragment, DeviceMenuCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Refuses to open the popup while a phone is still being created, or while the device reports
     * player status three, and shows a toast explaining which case applies.
     */
    public void showCreateEmulatorPopup(Device device, HomeDeviceController controller) {
        if (device == null) return;
        if (device.hasPendingPlayer()) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.creating_cloud_phone));
            return;
        }
        if (device.hasPlayerStatusThree()) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.copying_cloud_phone));
            return;
        }
        // The popup receives controller.selectedDevice, but the phone is created on the device
        // argument, so callers should pass the same device for both.
        new XPopup.Builder(activity)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(new CreateEmulatorPopup(activity, controller.selectedDevice,
                        (name, type) -> createPhone(device, name, type)))
                .show();
    }

    private void createPhone(Device device, String name, int type) {
        startCreatePhone(device, type);
    }

    /**
     * Asks for a name and passes it to addGroup, which calls controller.createGroup and reports
     * the result to onAddGroupResult.
     */
    public void addCustomGroup(HomeDeviceController controller) {
        new InputDialog(activity,
                StringUtils.getString(R.string.add_custom_group),
                StringUtils.getString(R.string.add_custom_group_tips),
                StringUtils.getString(R.string.input_group_name), 8,
                name -> addGroup(controller, name));
    }

    public void openAddGroupPlayer(HomeDeviceController controller) {
        Device selected = controller.selectedDevice;
        // Only type 3 devices are groups here, so a missing selection or any other type returns
        // without starting the activity.
        if (selected == null || !selected.isType3()) return;
        Intent intent = new Intent(activity, GroupPlayerAddActivity.class);
        intent.putExtra("groupId", selected.deviceId);
        intent.putExtra("groupName", selected.deviceName);
        activity.startActivity(intent);
    }

    private void addGroup(HomeDeviceController controller, String groupName) {
        controller.createGroup(groupName, (what, result) -> onAddGroupResult(what, result));
    }

    /**
     * A result of 0 counts as success and refreshes the host through onGroupAdded; any other code
     * only shows the failure toast.
     */
    private void onAddGroupResult(int what, int result) {
        if (result == 0) {
            callback.onGroupAdded();
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.add_group_fail));
        }
    }

    /**
     * The item list is built once and captured by the listener, so the position reported by a
     * click indexes that same list.
     */
    public void showMenuPopup(View menuButton, Device device, HomeDeviceController controller) {
        if (device == null) return;
        List<ListPopWindow.MenuItem> menuItems = buildMenuItems(device);
        ListPopWindow.OnItemSelectedListener listener =
                (title, position) -> onMenuItemClicked(menuItems, device, controller, title, position);

        // Offsets are converted from dp and cast to int, which truncates. At density 2.75, for
        // example, x becomes 44 px and y becomes -22 px, which moves the popup right of and above
        // its anchor.
        new XPopup.Builder(activity)
                .atView(menuButton)
                .hasShadowBg(Boolean.FALSE)
                .isViewMode(true)
                .isLightStatusBar(true)
                .offsetX((int) DensityUtil.dpToPx(activity, 16.0F))
                .offsetY((int) -DensityUtil.dpToPx(activity, 8.0F))
                .asCustom(new ListPopWindow(activity, R.layout.list_pop_window_item, menuItems, listener))
                .show();
    }

    private void onMenuItemClicked(List<ListPopWindow.MenuItem> menuItems, Device device,
                                   HomeDeviceController controller, String title, int position) {
        int actionId;
        // A position outside the list throws here and the click is ignored without running any
        // action.
        try {
            actionId = menuItems.get(position).id;
        } catch (Exception e) {
            return;
        }
        handleMenuAction(actionId, device, controller);
    }

    /**
     * The branches are tested in order, type 2, then type 3, then a computer session, then
     * everything else. A device matches only the first branch that applies, and the order of items
     * added is the order shown.
     */
    public final List<ListPopWindow.MenuItem> buildMenuItems(Device device) {
        List<ListPopWindow.MenuItem> items = new ArrayList<>();
        if (device.isType2()) {
            addUploadMenuItem(items);
            items.add(new ListPopWindow.MenuItem(ACTION_SCAN, activity.getString(R.string.scan),
                    R.drawable.ic_home_menu_scan));
            items.add(new ListPopWindow.MenuItem(ACTION_SWITCH_LAYOUT, activity.getString(R.string.switch_layout),
                    R.drawable.ic_home_menu_layout));
        } else if (device.isType3()) {
            items.add(new ListPopWindow.MenuItem(ACTION_MANAGE_GROUP, activity.getString(R.string.manager_group),
                    R.drawable.ic_home_manage_group));
            addUploadMenuItem(items);
            items.add(new ListPopWindow.MenuItem(ACTION_RENAME_GROUP, activity.getString(R.string.group_rename),
                    R.drawable.ic_home_menu_rename));
            items.add(new ListPopWindow.MenuItem(ACTION_DELETE_GROUP, activity.getString(R.string.del_group),
                    R.drawable.ic_home_menu_del));
            items.add(new ListPopWindow.MenuItem(ACTION_SCAN, activity.getString(R.string.scan),
                    R.drawable.ic_home_menu_scan));
            items.add(new ListPopWindow.MenuItem(ACTION_SWITCH_LAYOUT, activity.getString(R.string.switch_layout),
                    R.drawable.ic_home_menu_layout));
        } else if (device.session.isComputerSession()) {
            items.add(new ListPopWindow.MenuItem(ACTION_CREATE_PHONE, activity.getString(R.string.newly_build_phone),
                    R.drawable.ic_home_menu_new_phone));
            addUploadMenuItem(items);
            items.add(new ListPopWindow.MenuItem(ACTION_RENAME_COMPUTER, activity.getString(R.string.computer_rename),
                    R.drawable.ic_home_menu_rename));
            items.add(new ListPopWindow.MenuItem(ACTION_RESET_COMPUTER, activity.getString(R.string.reset_computer),
                    R.drawable.ic_home_menu_reboot));
            items.add(new ListPopWindow.MenuItem(ACTION_DELETE_COMPUTER, activity.getString(R.string.delete_computer),
                    R.drawable.ic_home_menu_del));
            items.add(new ListPopWindow.MenuItem(ACTION_SCAN, activity.getString(R.string.scan),
                    R.drawable.ic_home_menu_scan));
            items.add(new ListPopWindow.MenuItem(ACTION_LIST_SORT, activity.getString(R.string.phone_list_sort),
                    R.drawable.ic_home_menu_list_sort));
            items.add(new ListPopWindow.MenuItem(ACTION_SWITCH_LAYOUT, activity.getString(R.string.switch_layout),
                    R.drawable.ic_home_menu_layout));
        } else {
            items.add(new ListPopWindow.MenuItem(ACTION_DELETE_COMPUTER, activity.getString(R.string.delete_computer),
                    R.drawable.ic_home_menu_del));
            items.add(new ListPopWindow.MenuItem(ACTION_SCAN, activity.getString(R.string.scan),
                    R.drawable.ic_home_menu_scan));
        }
        return items;
    }

    /**
     * The upload entry is left out in the dev environment, so menu positions shift by one there;
     * click handling stays correct because it reads ids, not positions.
     */
    public final void addUploadMenuItem(List<ListPopWindow.MenuItem> items) {
        if (!EnvironmentHelper.isDevEnvironment()) {
            items.add(new ListPopWindow.MenuItem(ACTION_UPLOAD_FILE,
                    activity.getString(R.string.upload_app), R.drawable.ic_home_menu_upload));
        }
    }

    /**
     * An id that matches no case does nothing.
     */
    public final void handleMenuAction(int actionId, Device device, HomeDeviceController controller) {
        switch (actionId) {
            case ACTION_CREATE_PHONE:
                showCreateEmulatorPopup(device, controller);
                break;
            case ACTION_MANAGE_GROUP:
                openGroupManager(device);
                break;
            case ACTION_RENAME_COMPUTER:
                renameComputer(device);
                break;
            case ACTION_RESET_COMPUTER:
                confirmReboot(device);
                break;
            case ACTION_UPLOAD_FILE:
                uploadFile(device);
                break;
            case ACTION_DELETE_COMPUTER:
                deleteComputer(device);
                break;
            case ACTION_SWITCH_LAYOUT:
                showLayoutSwitch();
                break;
            case ACTION_RENAME_GROUP:
                renameGroup(device, controller);
                break;
            case ACTION_DELETE_GROUP:
                confirmDeleteGroup(device, controller);
                break;
            case ACTION_SELECT_SHARE_DEVICE:
                openSelectShareDevice();
                break;
            case ACTION_SCAN:
                ScanUtils.checkCameraPermission(activity);
                break;
            case ACTION_LIST_SORT:
                showSortPopup();
                break;
        }
    }

    /**
     * The dialog starts with an empty second text, unlike addCustomGroup. The name is sent through
     * modifyGroupName and its result goes to onModifyNameResult.
     */
    public final void renameGroup(Device device, HomeDeviceController controller) {
        new InputDialog(activity,
                StringUtils.getString(R.string.modify_group_name), "",
                StringUtils.getString(R.string.input_group_name), 8,
                name -> modifyGroupName(controller, device, name));
    }

    private void modifyGroupName(HomeDeviceController controller, Device device, String name) {
        controller.modifyGroupName(device, name,
                (what, result) -> onModifyNameResult(device, what, result));
    }

    /**
     * The input is pre-filled with the current device name.
     */
    public void renameComputer(Device device) {
        if (device == null) return;
        DialogHelper.showInputBaseDialog(activity,
                activity.getString(R.string.modify_win_name),
                "", device.deviceName,
                StringUtils.getString(R.string.please_input_windows_name),
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.sure),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onInput(BasePopupView popupView, String input) {
                        // An empty input shows a toast and sends no rename request.
                        if (TextUtils.isEmpty(input)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.input_cannot_empty));
                            return;
                        }
                        // The rename goes through the controller from AppContainer, not one passed
                        // in by the caller, and the popup is handed on so that onRenameResult can
                        // close it.
                        AppContainer.getInstance().getComponent().getDeviceController()
                                .renameComputer(device.session, input,
                                        result -> onRenameResult(popupView, result));
                    }
                });
    }

    /**
     * popupView.dismiss() runs only when result is 0. A failure leaves the popup as it is and shows a
     * toast.
     */
    private void onRenameResult(BasePopupView popupView, int result) {
        if (result == 0) {
            popupView.dismiss();
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_fail));
        }
    }

    /**
     * On success the callback gets the renamed device so the host can refresh it before the toast
     * is shown.
     */
    private void onModifyNameResult(Device device, int what, int result) {
        if (result == 0) {
            callback.onDeviceModified(device);
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_fail));
        }
    }

    /**
     * Nothing is deleted until the user confirms with the delete button.
     */
    public final void confirmDeleteGroup(Device device, HomeDeviceController controller) {
        new ConfirmDialog(activity,
                StringUtils.getString(R.string.sure_del_group),
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.delete),
                () -> deleteGroup(controller, device));
    }

    /**
     * Reports only through toasts; unlike group creation, no host callback is called after a
     * delete.
     */
    public static void deleteGroup(HomeDeviceController controller, Device device) {
        controller.deleteGroup(device, (what, result) -> onDeleteGroupResult(what, result));
    }

    public static void onDeleteGroupResult(int what, int result) {
        if (result == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.del_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.del_fail));
        }
    }

    /**
     * The same 10030 value goes in the extra and in the request code, so the result returns to
     * this activity's onActivityResult under 10030.
     */
    public final void openGroupManager(Device device) {
        Intent intent = new Intent(activity, GroupPlayerManagerActivity.class);
        intent.putExtra("groupId", device.deviceId);
        intent.putExtra("groupName", device.deviceName);
        intent.putExtra("groupAction", 10030);
        activity.startActivityForResult(intent, 10030);
    }

    /**
     * The reboot is requested only after the user confirms with the restart button.
     */
    public final void confirmReboot(Device device) {
        new ConfirmDialog(activity,
                StringUtils.getString(R.string.sure_to_reboot_computer),
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.restart),
                () -> rebootComputer(device));
    }

    /**
     * The request goes through the device's session, so device.session must not be null here.
     */
    public static void rebootComputer(Device device) {
        device.session.requestReboot(result -> onRebootResult(result));
    }

    public static void onRebootResult(int result) {
        if (result == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.roboot_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.reboot_fail));
        }
    }

    /**
     * Session-backed devices pass their session id to the upload screen; other devices pass 0L.
     */
    public final void uploadFile(Device device) {
        if (device.usesSession()) {
            UploadFileFragment.start(activity, device.session.getSessionId());
        } else {
            UploadFileFragment.start(activity, 0L);
        }
    }

    /**
     * The delete request is sent only from onConfirm, using the controller from AppContainer and
     * the device's session.
     */
    public final void deleteComputer(Device device) {
        DialogHelper.showConfirmDialogFourTexts(activity,
                StringUtils.getString(R.string.sure_to_del_windows),
                StringUtils.getString(R.string.sure_to_del_windows_tips),
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.delete),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppContainer.getInstance().getComponent().getDeviceController()
                                .deleteComputer(device.session, result -> onDeleteResult(result));
                    }
                });
    }

    private static void onDeleteResult(int result) {
        if (result == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.del_windows_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.del_windows_fail));
        }
    }

    /**
     * The popup reports a name and an item count, and onLayoutSwitched uses only the count.
     */
    public final void showLayoutSwitch() {
        new XPopup.Builder(activity)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(new LayoutSwitchPopup(activity,
                        (name, count) -> onLayoutSwitched(name, count)))
                .show();
    }

    private void onLayoutSwitched(String name, int count) {
        // Tablets and phones store the per-page item count under separate keys
        String key = TabletUtil.isTablet(activity)
                ? AppConstants.tabletMainPageItemCountKey()
                : AppConstants.mainPageItemCountKey();
        // The count is stored before onLayoutChanged runs, so the host is notified only after the
        // new value has been written.
        PlayerManager.getInstance().putInt(key, count).apply();
        callback.onLayoutChanged();
    }

    /**
     * Only an LDActivity can start the fragment, so any other activity returns with no feedback.
     */
    public final void openSelectShareDevice() {
        if (!(activity instanceof LDActivity)) return;
        Bundle args = new Bundle();
        args.putString("title", StringUtils.getString(R.string.select_cloud_phone));
        ((LDActivity) activity).startFragment(SelectShareDeviceFragment.class, args, null);
    }

    /**
     * Opens the sort popup and calls onSortSelected once a sort is chosen.
     */
    public final void showSortPopup() {
        new XPopup.Builder(activity)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(new ListSortPopup(activity, 1,
                        sort -> onSortSelected(sort)))
                .show();
    }

    private void onSortSelected(String sort) {
        // After a sort choice, the personal device list is reloaded through the container's
        // controller.
        getController().refreshPersonalDevices();
    }

    /**
     * Looks the controller up in AppContainer on each call instead of keeping a copy.
     */
    public final HomeDeviceController getController() {
        return AppContainer.getInstance().getComponent().getDeviceController();
    }

    /**
     * The result of the create request is reported only by the toast in onCreateCloudPhoneResult.
     */
    public final void startCreatePhone(Device device, int type) {
        device.session.createCloudPhone(type, result -> onCreateCloudPhoneResult(result));
    }

    public static void onCreateCloudPhoneResult(int result) {
        if (result == 0) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.create_cloud_phone_success));
        } else {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.create_cloud_phone_fail));
        }
    }
}
