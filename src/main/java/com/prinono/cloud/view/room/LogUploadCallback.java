/*
 * When a log upload succeeds, submits a feedback entry carrying the returned log URL and the
 * current user's phone. FeedbackSubscriber handles the result on the schedulers that RxSchedulers
 * applies. Upload errors reach an empty handler.
 */
package com.prinono.cloud.view.room;

import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.log.LogManager;

import app.user.UserVipHelper;

import app.network.ApiClient;

import app.rx.RxSchedulers;

public class LogUploadCallback implements LogManager.UploadCallback {
    public final RoomActivity activity;
    public final Player player;

    public LogUploadCallback(RoomActivity activity, Player player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onSuccess(String logUrl) {
        // Concatenating the phone with an empty string means a null phone is sent as the text
        // "null" instead of throwing.
        ApiClient.getInstance()
                .submitFeedback(logUrl, false, "\u4e3b\u52a8\u4e0a\u4f20", "", "" + UserVipHelper.getCurrentUserInfo().phone)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new FeedbackSubscriber(this));
    }

    @Override
    public void onError2(LogManager.LogUploadException e) {

    }
}
