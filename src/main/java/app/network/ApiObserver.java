/*
 * Receives RxJava events for API calls. For each emitted ApiResponse, it replaces the message with
 * the text that StringUtils.getErrorMessage returns for the response code. It also logs errors and
 * ignores subscription and completion.
 */
package app.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ld.sdk.account.api.result.ApiResponse;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import app.log.Logger2;

import app.util.StringUtils;

public class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull T t) {
        // 统一处理，将 ErrorCode 映射为 message
        if (t instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) t;
            String msg = StringUtils.getErrorMessage(response.code);
            // An empty lookup leaves the server's own message in place.
            if (!TextUtils.isEmpty(msg)) {
                response.message = msg;
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Logger2.log("Http--BaseObserver:", "onError e ==> " + e);
    }

    @Override
    public void onComplete() {

    }
}
