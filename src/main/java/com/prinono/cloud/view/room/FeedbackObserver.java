/*
 * Handles the server reply to a log feedback submission by logging the reply's code and message
 * with the player, showing a submitted toast, and then telling the player's pelbeLix component
 * that the upload finished.
 */
package com.prinono.cloud.view.room;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;

import app.network.ApiObserver;
import app.util.AppContextHolder;
import app.util.ToastUtils;

public class FeedbackObserver extends ApiObserver<ApiResponse<Object>> {
    public final LogUploadListener listener;

    public FeedbackObserver(LogUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(@NonNull ApiResponse<Object> apiResponse) {
        // No success check is made, so any reply that reaches onNext is logged and shows the
        // submitted toast.
        this.listener.activity.logRoomStage("uploadLog",
                "feedback",
                "code:%s message:%s player:%s",
                new Object[]{apiResponse.code, apiResponse.message, this.listener.player});
        ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.feedback_submitted));
        // This runs only after the feedback reply arrives, and it passes true with a null second
        // argument.
        this.listener.player.pelbeLix.uploadLog(true, null);
    }
}
