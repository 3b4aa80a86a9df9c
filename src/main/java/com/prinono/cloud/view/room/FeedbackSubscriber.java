/*
 * Handles a successful feedback submission by showing a confirmation toast and then calling
 * uploadLog(true, null) on the player's pelbeLix. It reaches that player through the
 * LogUploadCallback that created it.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;

import app.network.ApiObserver;

import app.util.AppContextHolder;
import app.util.ToastUtils;

public class FeedbackSubscriber extends ApiObserver<ApiResponse<Object>> {
    public final LogUploadCallback parent;

    public FeedbackSubscriber(LogUploadCallback parent){
        this.parent = parent;
    }

    @Override
    public void onNext(@NonNull ApiResponse<Object> objectApiResponse) {
        ToastUtils.show(AppContextHolder.appContext.getString(R.string.feedback_submitted));
        // Runs only after the toast, and only for a response delivered to onNext.
        parent.player.pelbeLix.uploadLog(true,null);
    }
}
