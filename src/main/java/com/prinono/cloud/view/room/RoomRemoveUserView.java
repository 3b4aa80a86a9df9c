/*
 * Bottom sheet showing one room member's avatar, name, join date and device count, with buttons to
 * remove or quit, report, and grant or revoke operate permission. Which buttons show depends on
 * whether the current room isOpen, whether the member is the current user, the room's playerSlots
 * and the member's memberType. Remove only hands the member to the callback set with setCallback1.
 * The permission button opens a confirm dialog whose action calls setRoomUserAuth with
 * "m2_userpower" and 2 to grant or 0 to revoke. On success the member's memberType is updated
 * locally, the new value is posted to TextEvents, and the dialog and the sheet are both dismissed.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.room.RoomUser;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import app.network.ApiClient;
import app.network.ApiObserver;
import app.room2.RoomDevice;
import app.user.UserVipHelper;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.ToastUtils;

import callbacks2.Callback1;

import app.container.AppContainer;

import liveevents.TextEvents;

import app.rx.RxSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoomRemoveUserView extends BottomPopupView {
    public TextView removeButton;
    public TextView userNameView;
    public ImageView userAvatar;
    public View reportButton;
    /**
     * Changed by the permission observers after a successful call, so the object the caller passed
     * in sees the new memberType.
     */
    public RoomUser user;
    public int deviceCount;
    /**
     * Receives the member when the remove/quit button is tapped; it must be set before that tap.
     */
    public Callback1<RoomUser> callback;
    /**
     * The open permission confirm dialog, replaced each time the permission button is tapped.
     */
    public BasePopupView popup;

    /**
     * Handles the revoke response.
     */
    private class RemoveOperatePermissionObserver extends ApiObserver<ApiResponse> {
        final RemoveOperatePermissionAction action;

        public RemoveOperatePermissionObserver(RemoveOperatePermissionAction action) {
            this.action = action;
        }

        @Override
        public void onNext(@NonNull ApiResponse response) {
            super.onNext(response);
            if (response.isSuccess()) {
                // Mirrors the server change locally and posts "0" so listeners of TextEvents learn
                // the new type.
                getUser(action.view).memberType = 0;
                TextEvents.getText().setValue("0");

                // The confirm dialog is dismissed first, then this sheet.
                if (getPopup(action.view) != null) {
                    getPopup(action.view).dismiss();
                }
                action.view.dismiss();
                ToastUtils.showLongText(StringUtils.getString(R.string.set_success));
            } else {
                ToastUtils.showLongText(response.message);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            ToastUtils.showLongText(StringUtils.getString(R.string.network_error));
        }
    }

    /**
     * Confirm action for revoking; it sends value 0 for the member's uid in the given room.
     */
    private class RemoveOperatePermissionAction extends DialogHelper.DialogCallback {
        final RoomRemoveUserView view;
        final RoomDevice roomDevice;

        public RemoveOperatePermissionAction(RoomRemoveUserView view, RoomDevice roomDevice) {
            this.view = view;
            this.roomDevice = roomDevice;
        }

        @Override
        public void onConfirm() {
            super.onConfirm();
            ApiClient.getInstance().setRoomUserAuth(roomDevice.getRoomId(), "m2_userpower", 0, getUser(view).uid)
                    .compose(RxSchedulers.mainThread())
                    .subscribe(new RemoveOperatePermissionObserver(this));
        }
    }

    /**
     * Handles the grant response the same way as the revoke observer, with memberType 2 and event
     * value "2".
     */
    private class AddOperatePermissionObserver extends ApiObserver<ApiResponse> {
        final AddOperatePermissionAction action;

        public AddOperatePermissionObserver(AddOperatePermissionAction action) {
            this.action = action;
        }

        @Override
        public void onNext(@NonNull ApiResponse response) {
            super.onNext(response);
            if (response.isSuccess()) {
                getUser(action.view).memberType = 2;
                TextEvents.getText().setValue("2");
                if (getPopup(action.view) != null) {
                    getPopup(action.view).dismiss();
                }
                action.view.dismiss();
                ToastUtils.showLongText(StringUtils.getString(R.string.set_success));
            } else {
                ToastUtils.showLongText(response.message);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            ToastUtils.showLongText(StringUtils.getString(R.string.network_error));
        }
    }

    /**
     * Confirm action for granting; it sends value 2 for the member's uid.
     */
    private class AddOperatePermissionAction extends DialogHelper.DialogCallback {
        final RoomRemoveUserView view;
        final RoomDevice roomDevice;

        public AddOperatePermissionAction(RoomRemoveUserView view, RoomDevice roomDevice) {
            this.view = view;
            this.roomDevice = roomDevice;
        }


        @Override
        public void onConfirm() {
            super.onConfirm();

            ApiClient.getInstance().setRoomUserAuth(roomDevice.getRoomId(), "m2_userpower", 2, getUser(view).uid)
                    .compose(RxSchedulers.mainThread())
                    .subscribe(new AddOperatePermissionObserver(this));
        }
    }

    /**
     * Static accessor the inner observers and actions use to reach the member.
     */
    public static RoomUser getUser(RoomRemoveUserView roomRemoveUserView) {
        return roomRemoveUserView.user;
    }

    public RoomRemoveUserView(@NonNull Context context, RoomUser user, int deviceCount) {
        super(context);
        this.user = user;
        this.deviceCount = deviceCount;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        removeButton = this.findViewById(R.id.remove_user);
        userNameView = this.findViewById(R.id.user_name);
        userAvatar = this.findViewById(R.id.user_avatar);
        TextView playerCountView = this.findViewById(R.id.player_count);
        TextView joinTimeView = this.findViewById(R.id.join_time);
        TextView addOperatePermissionButton = this.findViewById(R.id.add_op_permission);
        reportButton = this.findViewById(R.id.report_user);
        TextView roomOwnerTagView = this.findViewById(R.id.room_owner_tag);
        // The current room decides every visibility choice below.
        RoomDevice roomDevice = AppContainer.getInstance().getServices().getRoomService().getCurrentRoom();

        // memberType 1 shows the owner tag.
        roomOwnerTagView.setVisibility(this.user.memberType == 1 ? VISIBLE : GONE);
        // Hidden by default; only the playerSlots == 2 branch can show it.
        addOperatePermissionButton.setVisibility(View.INVISIBLE);

        // In an open room the member is compared with the room's localUser and may be removed;
        // otherwise only the current user's own entry shows a quit_room button.
        if (roomDevice.isOpen()) {
            if (user.uid.equals(roomDevice.localUser.uid)) {
                removeButton.setVisibility(View.INVISIBLE);
            } else {
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setText(R.string.remove_from_room);
            }

            // The permission toggle appears only when playerSlots is 2 and memberType is 2 (revoke
            // text) or 0 (grant text).
            if (roomDevice.playerSlots == 2) {
                if (user.memberType == 2) {
                    addOperatePermissionButton.setText(R.string.room_delete_operate_auth);
                    addOperatePermissionButton.setVisibility(VISIBLE);
                } else if (user.memberType == 0) {
                    addOperatePermissionButton.setText(StringUtils.getString(R.string.room_add_operate_auth));
                    addOperatePermissionButton.setVisibility(VISIBLE);
                }
            }
        } else {
            if (user.uid.equals(UserVipHelper.getUserId())) {
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setText(R.string.quit_room);
            } else {
                removeButton.setVisibility(View.INVISIBLE);
            }
        }

        // Applied last, so on one's own entry the permission button stays hidden and report is
        // gone, whatever the branches above chose.
        if (user.uid.equals(UserVipHelper.getUserId())) {
            addOperatePermissionButton.setVisibility(View.INVISIBLE);
            reportButton.setVisibility(GONE);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // jointime is in seconds and is multiplied by 1000 for Date; 86400 becomes 86400000 ms. It
        // is formatted as yyyy-MM-dd in the default time zone.
        joinTimeView.setText(getContext().getString(R.string.join_room_time, dateFormat.format(new Date(user.jointime * 1000L))));
        // The device count is turned into a string before it goes into the format resource.
        playerCountView.setText(getContext().getString(R.string.room_device_count, this.deviceCount + ""));
        removeButton.setOnClickListener(this::onRemoveClicked);
        ImageLoader.loadUrlWithPlaceholder(getContext(), userAvatar, user.avatar, R.drawable.ic_room_default_header);
        userNameView.setText(user.displayNameInRoom());
        reportButton.setOnClickListener(this::onReportClicked);
        // The lambda captures roomDevice so the confirm actions can read its room id later.
        addOperatePermissionButton.setOnClickListener(v -> onPermissionClicked(roomDevice, v));
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.room_remove_user;
    }

    public void setCallback1(Callback1<RoomUser> callback) {
        this.callback = callback;
    }

    /**
     * Removes nothing itself; the action depends entirely on the callback.
     */
    private void onRemoveClicked(View v) {
        this.callback.invoke(this.user);
    }

    // Nothing is done with the feedback page's result
    public static void onFeedbackResult(int requestCode, Intent data) {
    }

    /**
     * The context must be an LDActivity because of the cast; the feedback fragment opens by class
     * name with the room_report title and the member's uid.
     */
    private void onReportClicked(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", StringUtils.getString(R.string.room_report));
        bundle.putString("uid", user.uid);
        ((LDActivity) this.getContext()).startFragment("com.ld.mine.fragment.FeedbackFragment", bundle, (requestCode, data) -> onFeedbackResult(requestCode, data));
    }

    // 点击增加 操作权限（2--'删除管理员 0'--增加管理员）
    private void onPermissionClicked(RoomDevice roomDevice, View v) {
        // memberType 0 opens the grant dialog and 2 opens the revoke dialog; any other type, such
        // as the owner's 1, does nothing. Any earlier dialog is dismissed before being replaced.
        if (user.memberType == 0) {
            if (this.popup != null) {
                this.popup.dismiss();
            }
            this.popup = DialogHelper.showConfirmDialogSized(getContext(), "", StringUtils.getString(R.string.room_allows_operate_auth_tips), "", StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.sure), false, true, true, new AddOperatePermissionAction(this, roomDevice));
        } else if (user.memberType == 2) {
            if (this.popup != null) {
                this.popup.dismiss();
            }
            this.popup = DialogHelper.showConfirmDialogSized(getContext(), "", StringUtils.getString(R.string.room_delete_operate_auth_tips), "", StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.sure), false, true, true, new RemoveOperatePermissionAction(this, roomDevice));
        }
    }

    /**
     * Static accessor the observers use to dismiss the confirm dialog.
     */
    public static BasePopupView getPopup(RoomRemoveUserView roomRemoveUserView) {
        return roomRemoveUserView.popup;
    }
}
