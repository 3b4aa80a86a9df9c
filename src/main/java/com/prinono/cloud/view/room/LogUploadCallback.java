package com.prinono.cloud.view.room;

import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.log.LogManager;

import ja.AccountUtils;

import app.network.ApiClient;

import zc.MainScheduler;

public class LogUploadCallback implements LogManager.UploadListener {
    public final RoomActivity activity;
    public final Player player;

    public LogUploadCallback(RoomActivity activity, Player player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onSuccess(String logUrl) {
        // Submits the uploaded log URL as feedback and delivers the reply on the main scheduler. A
        // null phone value becomes the text "null" through string concatenation.
        ApiClient.getInstance()
                .submitFeedback(logUrl, false, "\u4e3b\u52a8\u4e0a\u4f20", "", "" + AccountUtils.getAccount().phone)
                .compose(MainScheduler.applySchedulers())
                .subscribe(new FeedbackSubscriber(this));
    }

    @Override
    public void onFailure(LogManager.LogUploadException e) {

    }
}
