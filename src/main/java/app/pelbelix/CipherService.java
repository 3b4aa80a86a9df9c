package app.pelbelix;

import com.ld.sdk.account.api.result.ApiResponse;

import app.log.Logger2;
import app.network.ApiClient;
import app.util.Invokers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The security cipher of a computer. Its owner sets the account's cipher with a code sent to the
 * account's phone by SMS (user/sendSms, then user/editCipher with the code as auth). A user who
 * opens a computer he may not operate submits the cipher: it is kept as the device's safe code
 * (ClientSettings), which the next content request carries and the computer checks.
 */
public class CipherService {
    public static final String TAG = "CipherService";
    public final PelbeLixSession session;

    public CipherService(PelbeLixSession session) {
        this.session = session;
    }

    /**
     * Sends a code for the given purpose ("setcipher") to the phone; the callback gets whether the
     * server sent it.
     */
    public void sendSmsCode(String phone, String purpose, Invokers.Invoker1<Boolean> callback) {
        Logger2.info(TAG, "sendSmsCode device:%s purpose:%s", session.getDeviceId(), purpose);
        ApiClient.getInstance().getSmsCount(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> callback.invoke(response.isSuccess()), e -> {
                    Logger2.error(TAG, "sendSmsCode failed: %s", e);
                    callback.invoke(false);
                });
    }

    /**
     * Sets the account's cipher, authorised by the code sent to the phone; the callback gets
     * whether the server took it.
     */
    public void setCipher(String phone, String code, String cipher, Invokers.Invoker1<Boolean> callback) {
        ApiClient.getInstance().setPayCipher(phone, code, cipher)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ApiResponse<Boolean> response) -> callback.invoke(response.isSuccess() && !Boolean.FALSE.equals(response.data)), e -> {
                    Logger2.error(TAG, "setCipher failed: %s", e);
                    callback.invoke(false);
                });
    }

    /**
     * Keeps the cipher the user entered as this device's safe code for the next stream request.
     */
    public void submitCipher(String cipher) {
        session.getClientSettings().setStrSafeCode(cipher);
    }
}
