package app.upload;

import android.content.Context;

import com.ld.sdk.account.AccountService;
import com.ld.sdk.account.api.RequestSigner;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.entry.account.PushSwitchItem;
import com.ld.sdk.account.entry.account.SaveFlowItem;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.ld.sdk.account.listener.ResultListener;
import com.prinono.cloud.core.account.AccountManager;

import java.util.List;

import app.user.UserVipHelper;
import verify.VerifyCodeHelper;

/**
 * The app's door to the account SDK: SMS codes, login, phone binding, account cancellation,
 * profile and settings edits, user and VIP info, QR code login of another client, and the signer
 * of the app's own requests. The SDK is told once who asks (app, channels, this device's id).
 * Every answer reaches its listener on the main thread.
 */
public final class AccountApi {
    private static volatile AccountApi instance;

    private final AccountService sdk;

    private AccountApi(Context context) {
        sdk = AccountService.getInstance();
        sdk.setConfig(AccountManager.APP_ID_A, AccountManager.APP_ID_B, AccountManager.APP_ID_C,
                VerifyCodeHelper.getDeviceId(context.getApplicationContext()));
    }

    public static AccountApi get(Context context) {
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new AccountApi(context);
                }
            }
        }
        return instance;
    }

    public static AccountApi getInstance(Context context) {
        return get(context);
    }

    /**
     * The signer of the app's requests (sign, signWithSecret, signWithKey).
     */
    public static RequestSigner getSigner(Context context) {
        return RequestSigner.INSTANCE;
    }

    public void fetchInitInfo(ResultListener<ApiResponse<InitResult>> listener) {
        sdk.fetchInitInfo(listener);
    }

    /**
     * loginParam names this device to the account service.
     */
    public void login(LoginInfo info, String loginParam, ResultListener<LoginResultInfo> listener) {
        sdk.login(info, loginParam, listener);
    }

    public void fetchUserInfo(String uid, String token, ResultListener<ApiResponse<LoginResultInfo.DataBean>> listener) {
        sdk.fetchUserInfo(uid, token, listener);
    }

    public void fetchVipInfo(String uid, String token, ResultListener<ApiResponse<LoginResultInfo.DataBean>> listener) {
        sdk.fetchVipInfo(uid, token, listener);
    }

    public void queryVipChange(String uid, String token, ResultListener<ApiResponse<List<UserVipChangePopup>>> listener) {
        sdk.queryVipChange(uid, token, listener);
    }

    /**
     * Asks for an SMS code for phone, for the purpose type (VerifyCodeHelper.getTypeValue);
     * clientId is who asks (the user or this device), or empty.
     */
    public void sendVerifyCode(String phone, String type, String clientId, ResultListener<ApiResponse<Object>> listener) {
        sdk.sendVerifyCode(phone, type, clientId, (result, error) -> {
            if (result != null && result.isSuccess()) {
                VerifyCodeHelper.markSent(phone);
            }
            if (listener != null) {
                listener.onResult(result, error);
            }
        });
    }

    public void checkVerifyCode(String phone, String code, String type, ResultListener<ApiResponse<Object>> listener) {
        sdk.checkVerifyCode(phone, code, type, listener);
    }

    /**
     * Binds phone to the logged-in account uid.
     */
    public void bindPhoneNumber(String uid, String phone, String code, ResultListener<ApiResponse<Object>> listener) {
        sdk.bindPhone(uid, UserVipHelper.getCurrentUserInfo().token, phone, code, listener);
    }

    /**
     * Moves the account from oldPhone to newPhone; code is newPhone's SMS code.
     */
    public void changeBindPhone(String uid, String token, String oldPhone, String newPhone, String code, ResultListener<ApiResponse<Object>> listener) {
        sdk.changePhone(uid, token, oldPhone, newPhone, code, listener);
    }

    public void cancelAccount(String uid, String token, String phone, String code, ResultListener<ApiResponse<Object>> listener) {
        sdk.cancelAccount(uid, token, phone, code, listener);
    }

    public void modifyUserName(String uid, String token, String userName, ResultListener<ApiResponse<Object>> listener) {
        sdk.modifyUserName(uid, token, userName, listener);
    }

    public void setPushSwitch(String uid, String token, boolean on, ResultListener<ApiResponse<PushSwitchItem>> listener) {
        sdk.setPushSwitch(uid, token, on ? 1 : 0, listener);
    }

    /**
     * Stream quality of the cloud phones.
     */
    public void saveFlowLevel(String uid, String token, String level, ResultListener<ApiResponse<SaveFlowItem>> listener) {
        sdk.saveFlow(uid, token, "level", null, level, listener);
    }

    /**
     * Stream quality of the remote desktop of the source sourceId.
     */
    public void saveFlowDesk(String uid, String token, String sourceId, String level, ResultListener<ApiResponse<SaveFlowItem>> listener) {
        sdk.saveFlow(uid, token, "desk", sourceId, level, listener);
    }

    /**
     * Stream quality of remote PC games.
     */
    public void saveFlowGame(String uid, String token, String level, ResultListener<ApiResponse<SaveFlowItem>> listener) {
        sdk.saveFlow(uid, token, "game", null, level, listener);
    }

    public void queryScanLogin(String uid, String token, String qrCode, ResultListener<ApiResponse<Object>> listener) {
        sdk.scanLogin(uid, token, qrCode, "query", listener);
    }

    public void confirmScanLogin(String uid, String token, String qrCode, ResultListener<ApiResponse<Object>> listener) {
        sdk.scanLogin(uid, token, qrCode, "confirm", listener);
    }

    public void cancelScanLogin(String uid, String token, String qrCode, ResultListener<ApiResponse<Object>> listener) {
        sdk.scanLogin(uid, token, qrCode, "cancel", listener);
    }
}
