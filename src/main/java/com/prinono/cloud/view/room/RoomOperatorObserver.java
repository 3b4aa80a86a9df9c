/*
 * Handles the reply to a room operator change made from a DialogRoomOperatorView. A success reply
 * shows a success toast and closes the dialog. A rejected reply shows the server's message, and a
 * stream error shows a generic failure toast. Every path logs the outcome with the player under
 * the showRoomOperatorDialog stage.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.dialog.DialogRoomOperatorView;

import app.network.ApiObserver;
import app.util.ToastUtils;

public class RoomOperatorObserver extends ApiObserver<ApiResponse> {
    public final RoomActivity activity;
    public final Player player;
    public final DialogRoomOperatorView view;
    public final Boolean value;

    public RoomOperatorObserver(RoomActivity activity, DialogRoomOperatorView view, Boolean value, Player player) {
        this.activity = activity;
        this.view = view;
        this.value = value;
        this.player = player;
    }

    @Override
    public void onNext(@NonNull ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            ToastUtils.showDefaultText(this.activity.getString(R.string.succeed));
            // view.dismiss() is called only on success. A rejected request shows the server's own
            // message instead.
            this.view.dismiss();
        } else {
            ToastUtils.showDefaultText(apiResponse.message);
        }
        // Logging runs after both branches, so accepted and rejected replies are each recorded
        // with their code and message.
        this.activity.logRoomStage("showRoomOperatorDialog",
                "modifyResult",
                "code:%s message:%s player:%s",
                new Object[]{apiResponse.code, apiResponse.message, this.player});
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtils.showDefaultText(this.activity.getString(R.string.failure));
        // Stream errors have no reply code, so the throwable is logged under a separate modifyFail
        // step instead.
        this.activity.logRoomStage("showRoomOperatorDialog",
                "modifyFail",
                "error:%s player:%s",
                new Object[]{e, this.player});
    }
}
