/*
 * Handles the answer to a room lookup started from clipboard invitation text. When the lookup
 * succeeds and the room's uid is not the current user's, it clears the clipboard. If the user is
 * also not already in that room, it asks in a dialog whether to join. Confirming calls
 * RoomUtils.joinRoom with the stored invite code and drops the numeric result it reports.
 */
package app.room;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.room.entry.RoomItemBean;
import com.prinono.cloud.view.dialog.DialogHelper;

import app.network.ApiObserver;

import app.room2.RoomDevice;

import app.user.UserVipHelper;

import com.blankj.utilcode.util.ClipboardUtils;

import device.control.RoomDeviceController;

import app.container.AppContainer;

public class RoomEnterObserver extends ApiObserver<ApiResponse<RoomItemBean>> {

    private final Activity activity;

    private final String inviteCode;

    public RoomEnterObserver(Activity activity, String inviteCode) {
        this.activity = activity;
        this.inviteCode = inviteCode;
    }
    @Override
    public void onNext(@NonNull ApiResponse<RoomItemBean> apiResponse) {

        if (apiResponse.isSuccess()) {
            // Clearing the clipboard means the same invitation text is not found again the next
            // time the window gains focus.
            if (!UserVipHelper.getUserId().equals(apiResponse.data.uid)) {
                ClipboardUtils.clear();
            }
            RoomDeviceController controller = AppContainer.getInstance().getDevice().getRoomController();
            // Whether the current user is already in the room
            boolean joined = false;
            if (controller != null) {
                for (RoomDevice device : controller.allRooms) {
                    // Matches the returned room id against every room the controller holds; a null
                    // controller leaves joined false.
                    if (device.roomId == apiResponse.data.wjroomid) {
                        joined = true;
                        break;
                    }
                }
            }
            if (!UserVipHelper.getUserId().equals(apiResponse.data.uid) && !joined) {
                // No dialog is shown when the activity is null or already finishing.
                if (activity != null && !activity.isFinishing()) {
                    DialogHelper.showJoinRoomDialog(activity, apiResponse.data.userName, apiResponse.data.roomName, new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            RoomUtils.joinRoom(activity, inviteCode, RoomEnterObserver::ignoreInteger);
                        }
                    });
                }
            }
        }
    }



    private static void ignoreInteger(Integer integer) {
    }
}
