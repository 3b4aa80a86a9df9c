/*
 * Receives the result of one player's log upload. On success it logs the URL and submits it as
 * feedback on the shared schedulers, and a FeedbackObserver carries this listener's activity and
 * player into the reply. On failure it only logs the error.
 */
package com.prinono.cloud.view.room;

import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.log.LogManager;

import app.rx.RxSchedulers;
import app.network.ApiClient;
import app.user.UserVipHelper;

public class LogUploadListener implements LogManager.UploadCallback {
    public final RoomActivity activity;
    public final Player player;

    public LogUploadListener(RoomActivity activity, Player player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onSuccess(String s) {
        this.activity.logRoomStage("uploadLog",
                "success",
                "url:%s player:%s",
                new Object[]{s, this.player});
        // The uploaded URL is sent with a fixed label and the current user's phone, and appending
        // "" turns a null phone into the text "null".
        ApiClient.getInstance().submitFeedback(
                s,
                false,
                "主动上传",
                "",
                UserVipHelper.getCurrentUserInfo().phone + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new FeedbackObserver(this));
    }

    @Override
    public void onError2(LogManager.LogUploadException e) {
        // Failure stops here, so no feedback request is sent.
        this.activity.logRoomStage("uploadLog", "fail", "error:%s player:%s", new Object[]{e, this.player});
    }
}
