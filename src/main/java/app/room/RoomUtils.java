/*
 * Static helpers for the room screens. They read an invitation out of the clipboard and hand the
 * lookup to RoomEnterObserver, fetch and share invite codes, and join rooms by code. They also
 * confirm disband, remove or quit, and unlock actions through dialogs before calling the room
 * controller or ApiClient. Each network call is composed with RxSchedulers.ioToMain before
 * subscribing. Questions about the current room go through AppContainer's room controller and fall
 * back to false or an empty string when no room is current. Outcomes reach callers through
 * Invokers callbacks rather than return values.
 */
package app.room;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.room.entry.RoomInvitationCodeBean;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.room.RoomInviteFragment;
import com.prinono.cloud.view.room.RoomRemoveUserView;

import com.blankj.utilcode.util.ClipboardUtils;

import app.container.AppContainer;

import app.core.EnvironmentHelper;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.room2.RoomDevice;

import app.user.UserVipHelper;

import device.control.RoomDeviceController;

import app.util.Invokers;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.rx.RxSchedulers;

public class RoomUtils {
    public static final String LOG_TAG = "Room--RoomUtils:";

    /**
     * The main screen's window focus changed: once it has focus (the clipboard can be read only
     * then), copied invitation text is looked up.
     */
    public static void onWindowFocused(Activity activity) {
        if (activity != null && activity.hasWindowFocus()) {
            checkClipboardInvite(activity);
        }
    }

    /**
     * Reads the clipboard and pulls a room token out of shared invitation text; if one is found,
     * the room is looked up by that name. A failure to read or parse the clipboard is swallowed
     * and simply leaves nothing to look up.
     */
    public static void checkClipboardInvite(Activity activity) {
        CharSequence text = null;
        try {
            text = ClipboardUtils.getText();
        } catch (Throwable ignored) {
        }
        String roomName = "";
        if (!TextUtils.isEmpty(text)) {
            try {
                // The shared text carries the code after ": ", terminated by a space
                String content = text.toString();
                // Text is accepted when it holds the localized share sentence plus ": ", or when
                // it holds the fixed ": fj" marker on its own; either way ": " is present, so
                // indexOf below finds it.
                if ((content.contains(activity.getString(R.string.i_shared_a_cloud_phone_with_you_in_my_room)) && content.contains(": ")) || content.contains(": fj")) {
                    // Example: "...: AB12 join now" gives content "AB12 join now", idx 4 and
                    // roomName "AB12". With no space after the token, idx is -1, roomName stays
                    // empty and no request is made.
                    content = content.substring(content.indexOf(": ") + 2);
                    int idx = content.indexOf(" ");
                    if (idx != -1) {
                        roomName = content.substring(0, idx);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        if (!TextUtils.isEmpty(roomName)) {
            // The same token is also passed as the invite code, so a confirmed join later calls
            // joinRoom with it.
            ApiClient.getInstance().getRoomByName(roomName).compose(RxSchedulers.ioToMain()).subscribe(new RoomEnterObserver(activity, roomName));
        }
    }

    public static void confirmDisbandRoom(Activity activity, RoomDeviceController controller, RoomDevice room, Invokers.Invoker1<Boolean> callback) {
        // Cancelling does nothing; the callback fires only after the controller reports the delete
        // result.
        DialogHelper.showSoftConfirmDialog(activity, StringUtils.getString(R.string.sure_to_disband_room), "", "", StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.sure), true, true, true, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                controller.deleteRoom(room, new Invokers.Invoker1<Boolean>() {
                    @Override
                    public void invoke(Boolean isOK) {
                        // A success or failure toast is shown first, then the caller's callback
                        // gets the same boolean.
                        if (isOK) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.succeed));
                            callback.invoke(true);
                        } else {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.failure));
                            callback.invoke(false);
                        }
                    }
                });
            }
        });
    }
    public static boolean canManagePlayer(Player player) {
        // Asks the current room whether it grants rights over this player; with no current room
        // the answer is false.
        RoomDevice currentRoom = AppContainer.getInstance().getDevice().getRoomController().getCurrentRoom();
        if (currentRoom != null)
            return currentRoom.hasPlayerAuth(player);
        return false;
    }

    public static String getPlayerTitle(Player player) {
        // Returns the current room's device id for this player, or an empty string when no room is
        // current.
        RoomDevice currentRoom = AppContainer.getInstance().getDevice().getRoomController().getCurrentRoom();
        if (currentRoom != null) {
            return currentRoom.getPlayerDeviceId(player);
        }
        return "";
    }
    public static boolean checkRoomPassword(String uid) {
        RoomDevice currentRoom = AppContainer.getInstance().getDevice().getRoomController().getCurrentRoom();
        if (currentRoom != null) {
            // A room with exactly two player slots allows this only for an admin uid. Any other
            // slot count returns true, and no current room returns false.
            if (currentRoom.playerSlots == 2) {
                return currentRoom.isAdmin(uid);
            }
            return true;
        }
        return false;
    }

    public static void showInviteCodeDialog(Context context, RoomDevice room) {
        // The invite code and its validity in hours come from the server for this room id. A
        // failed response and a network error both end in the same error toast.
        ApiClient.getInstance().getRoomInvite(room.roomId).compose(RxSchedulers.ioToMain()).subscribe(new ApiObserver<ApiResponse<RoomInvitationCodeBean>>() {
            @Override
            public void onNext(@NonNull ApiResponse<RoomInvitationCodeBean> apiResponse) {
                super.onNext(apiResponse);
                if (apiResponse.isSuccess()) {
                    DialogHelper.showRoomCodeDialog(context, room.roomName, apiResponse.data.invitationCode, apiResponse.data.codevalidhour, new DialogHelper.DialogCallback() {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            // On confirm, the formatted share text is copied to the clipboard and
                            // a toast confirms the copy before the share dialog opens with that
                            // same text.
                            String text = buildShareText(room.roomName, apiResponse.data.invitationCode, apiResponse.data.codevalidhour);
                            ClipboardUtils.copyText(text);
                            ToastUtils.showDefaultText(context.getString(R.string.copy_has_been_copied_automatically));
                            DialogHelper.showShareDialog(context, text, new DialogHelper.DialogCallback() {

                            });
                        }
                    });
                } else {
                    ToastUtils.showDefaultText(context.getString(R.string.get_invite_code_error));
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                ToastUtils.showDefaultText(context.getString(R.string.get_invite_code_error));
            }
        });
    }

    public static void inviteUser(LDActivity activity, RoomDevice room) {
        // A room that is not open stops here with a toast, before any dialog is shown.
        if (!room.isOpen()) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.room_owner_can_invite));
            return;
        }
        DialogHelper.showRoomTopInviteDialog(activity, (option, data) -> {
            // Option 1 shares an invite code. A locked room must be unlocked first, and the code
            // dialog opens only when unlocking reports "success".
            if (option == 1) {
                if (room.locked) {
                    confirmUnlockRoom(activity, room, success-> {
                        if (success.equals("success")) {
                            showInviteCodeDialog(activity, room);
                        }
                    });
                } else {
                    showInviteCodeDialog(activity, room);
                }
            } else if (option == 2) {
                // Option 2 opens the invite screen for this room id unless the room already has 10
                // or more users; for example, 10 users shows the limit toast and returns.
                if (room.users.size() >= 10) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.room_users_limit));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("roomId", room.roomId);
                activity.startFragment(RoomInviteFragment.class, bundle, (resultCode, data1) -> {

                });
            }
        });
    }

    public static String buildShareText(String roomName, String invitationCode, int invitationCodeValidHour) {
        String text = "";
        // Debug mode uses the alternate template with the oslink string as its last argument.
        // Otherwise the template gets the configured website and the app name. Hours are passed as
        // text, so 24 becomes "24".
        if (EnvironmentHelper.isDebugMode()) {
            text = StringUtils.getFormattedString(R.string.share_room_text_oslink, roomName, invitationCode,  invitationCodeValidHour + "", StringUtils.getString(R.string.oslink));
        }else {
            text = StringUtils.getFormattedString(R.string.share_room_text, roomName, invitationCode,  invitationCodeValidHour + "", AppConfig.appConfigInfo.website,StringUtils.getString(R.string.app_name));
        }
        return text;
    }


    /**
     * Joins by invite code and reports through invoker1: 0 on success, 3 on a failed response or a
     * network error. The main screen is started only on success.
     */
    public static void joinRoom(Activity activity, String inviteCode, Invokers.Invoker1<Integer> invoker1) {
        ApiClient.getInstance().getRoomByInviteCode(inviteCode).compose(RxSchedulers.ioToMain()).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            public void onNext(@NonNull ApiResponse apiResponse) {
                super.onNext(apiResponse);
                if (apiResponse.isSuccess()) {
                    ToastUtils.showDefaultText(StringUtils.getString(R.string.join_success));
                    // The caller is notified before the main screen is launched.
                    invoker1.invoke(0);
                    Intent intent = new Intent();
                    intent.putExtra("tab", 2);
                    // The main screen is started by class name with the rooms tab (2) selected.
                    intent.setComponent(new ComponentName(activity.getPackageName(), "com.bralavan.connect.main.MainActivity"));
                    activity.startActivity(intent);
                }else {
                    ToastUtils.showDefaultText(apiResponse.message);
                    invoker1.invoke(3);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.join_fail));
                invoker1.invoke(3);
            }
        });

    }
    public static void confirmRemoveUser(Context context, RoomDevice room, String uid, String name, RoomRemoveUserView removeUserView, Invokers.Invoker1<Boolean> onResult) {
        // A null room ends silently, as does any case below that leaves the message empty.
        if (room == null) {
            return;
        }
        String message = "";
        // In an open room the dialog is only for removing someone other than the local user. In a
        // room that is not open it is only for the current user quitting. Any other combination
        // leaves the message empty, so no dialog appears.
        if (room.isOpen()) {
            if (!uid.equals(room.localUser.uid)) {
                message = StringUtils.getFormattedString(R.string.sure_to_remove_from_room, name);

            }
        } else {
            String selfUid = UserVipHelper.getUserId();
            if (uid.equals(selfUid)) {
                message = StringUtils.getString(R.string.sure_to_quit_room);
            }
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        DialogHelper.showConfirmDialog(context, message, StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.sure), new DialogHelper.DialogCallback() {

            @Override
            public void onConfirm() {
                // quitRoom gets the chosen uid in both the removal case and the quit case.
                AppContainer.getInstance().getDevice().getRoomController().quitRoom(room, uid, new Invokers.Invoker1<Boolean>() {
                    @Override
                    public void invoke(Boolean aBoolean) {
                        // On success the removal view is dismissed if one was passed, then
                        // onResult gets true. On failure onResult gets false before the failure
                        // toast.
                        if (aBoolean) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.operate_successfully));
                            if (removeUserView != null) {
                                removeUserView.dismiss();
                            }
                            onResult.invoke(true);
                        } else {
                            onResult.invoke(false);
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.operate_fail));
                        }
                    }
                });
            }
        });
    }

    public static void confirmUnlockRoom(Activity activity, RoomDevice room, Invokers.Invoker1<String> onResult) {
        DialogHelper.showRoomLockDialog(activity, StringUtils.getString(R.string.sure_to_unlock_room), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                // Sends setRoomAuth with false for this room id. Cancelling the dialog sends
                // nothing, and onResult is never called.
                ApiClient.getInstance().setRoomAuth(room.roomId, false).compose(RxSchedulers.ioToMain()).subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse o) {
                        if (o.isSuccess()) {
                            // The local room is marked unlocked before onResult gets "success".
                            // Both failure paths show a toast and report "fail".
                            room.setLocked(false);
                            onResult.invoke("success");
                        }else {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.room_unlock_fail));
                            onResult.invoke("fail");
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.showDefaultText(StringUtils.getString(R.string.room_unlock_fail));
                        onResult.invoke("fail");
                    }
                });
            }
        });
    }
}
