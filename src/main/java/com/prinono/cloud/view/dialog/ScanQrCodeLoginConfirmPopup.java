/*
 * Full-screen popup that confirms a scanned login code. It parses the scanned text into a qrcode
 * and a gameId, then lets the signed-in user confirm or cancel that login through AccountApi calls
 * that each carry the current user id, token and qrCode. setData runs in onCreate after initViews,
 * sends a status query, and closes the popup with a recognition-failure toast when parsing fails
 * or the gameId does not match. The loginConfirmed flag is shared by onClick, onAuthResponse and
 * the dismiss() override, and it decides whether closing also sends a cancel request.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ld.playstream.R;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.account.AccountManager;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.Map;

import app.upload.AccountApi;
import app.user.UserVipHelper;
import liveevents.DeviceEvents;
import app.util.AppContextHolder;
import app.util.ImageLoader;
import app.util.ToastUtils;

public class ScanQrCodeLoginConfirmPopup extends FullScreenPopupView implements View.OnClickListener {
    /**
     * Raw scanned text passed to the constructor and parsed once by setData() during onCreate().
     */
    public String scanData;
    public ImageView gameIcon;
    public TextView gameName;
    public TextView authLoginButton;
    /**
     * Filled from the parsed map's "qrcode" entry and sent with every query, confirm and cancel
     * request; it stays null if parsing fails before that point.
     */
    public String qrCode;
    /**
     * Set to true once nothing more should be cancelled; while false, every dismiss() call also sends
     * cancelScanLogin.
     */
    public boolean loginConfirmed;

    public ScanQrCodeLoginConfirmPopup(@NonNull Context context, String scanData) {
        super(context);
        this.scanData = scanData;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initViews() must run first, because setData() writes to gameIcon and gameName and can
        // call dismiss().
        initViews();
        setData(scanData);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomFullScreenPopup onDismiss");
    }

    @Override
    public void onShow() {
        super.onShow();
        Log.e("tag", "CustomFullScreenPopup onShow");
    }

    public final void initViews() {
        gameIcon = findViewById(R.id.game_icon);
        gameName = findViewById(R.id.game_name);
        authLoginButton = findViewById(R.id.auth_login);
        TextView clearAuthLoginButton = findViewById(R.id.clear_auth_login);
        View closeImg = findViewById(R.id.close_img);
        authLoginButton.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        clearAuthLoginButton.setOnClickListener(this);
    }

    public final void cancelLogin() {
        AccountApi.get(getContext()).cancelScanLogin(AccountManager.getInstance().getUserInfo().userId, AccountManager.getInstance().getUserInfo().token, qrCode,
                (apiResponse, throwable) -> onLoginError(apiResponse, throwable));
    }

    public final void queryLoginStatus() {
        // The status query's result goes to ignoreResponse, which does nothing, so only sending
        // the request matters here.
        AccountApi.get(getContext()).queryScanLogin(AccountManager.getInstance().getUserInfo().userId, AccountManager.getInstance().getUserInfo().token, qrCode,
                (apiResponse, throwable) -> ignoreResponse(apiResponse, throwable));
    }

    public static void ignoreResponse(ApiResponse apiResponse, Throwable throwable) {

    }

    private void onLoginError(ApiResponse apiResponse, Throwable throwable) {
        // A toast appears only when isShow() holds and a response arrived; a null response with a
        // throwable is silent.
        if (isShow()) {
            if (apiResponse != null) {
                ToastUtils.showDefaultText(apiResponse.message);
            }
        }
    }

    public final void submitAuth() {
        // While the button shows the "logining" text, a confirm request is already in flight, so a
        // second tap returns without sending another; onAuthResponse restores the normal text.
        if (authLoginButton.getText().toString().contains(AppContextHolder.appContext.getString(R.string.auth_to_logining))) {
            return;
        }
        authLoginButton.setText(R.string.auth_to_logining);
        AccountApi.get(getContext()).confirmScanLogin(AccountManager.getInstance().getUserInfo().userId, AccountManager.getInstance().getUserInfo().token, qrCode,
                (apiResponse, throwable) -> onAuthResponse(apiResponse, throwable));
    }

    /**
     * Response code that onAuthResponse treats as a confirmed login; any other non-null response
     * only has its message shown.
     */
    public static final int LOGIN_SUCCESS_CODE = 21;

    private void onAuthResponse(ApiResponse apiResponse, Throwable throwable) {
        authLoginButton.setText(R.string.auth_to_login);
        // Cleared first, so that unless the success branch below sets it again, a later close
        // sends a cancel.
        loginConfirmed = false;
        if (apiResponse == null) {
            ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.send_fail));
            return;
        }
        // On success, loginConfirmed is set before dismiss() so the dismiss() override does not send a cancel.
        if (apiResponse.code == LOGIN_SUCCESS_CODE) {
            loginConfirmed = true;
            // On success the stream mode value is set to 1 before the popup closes.
            DeviceEvents.getStreamMode().setValue(1);
            dismiss(); // 发送成功，直接关闭
        }
        if (isShow()) {
            ToastUtils.showDefaultText(apiResponse.message);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.scan_qrcode_login_layout;
    }

    @Override
    public void dismiss() {
        // Any close path that has not confirmed cancels the pending scan login on the server
        // before the parent dismiss() runs.
        if (!loginConfirmed) {
            cancelLogin();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // cancelLogin is sent explicitly here, then loginConfirmed is set so the following dismiss()
        // does not send a second cancel.
        if (viewId == R.id.clear_auth_login || viewId == R.id.close_img) {
            cancelLogin();
            loginConfirmed = true;
            dismiss();
        } else if (viewId == R.id.auth_login) {
            submitAuth();
            // Set right after the confirm request goes out, so closing while it is pending sends
            // no cancel; onAuthResponse later clears the flag unless the code is
            // LOGIN_SUCCESS_CODE.
            loginConfirmed = true;
        }
    }

    public void setData(String data) {
        try {
            // Everything from the "ldScanLogin=" marker onward is kept and the marker is removed,
            // so a scan ending in ldScanLogin={...} leaves just the {...} object. Without the
            // marker, indexOf gives -1, substring throws, and the catch below shows the failure
            // toast.
            String jsonString = data.substring(data.indexOf("ldScanLogin="))
                    .replace("ldScanLogin=", "");
            Gson gson = new GsonBuilder().create();
            // Gson parses the text as a string-to-string map; empty input gives a null map, which
            // the else branch handles, and malformed JSON throws into the catch.
            Map<String, String> map = gson.fromJson(jsonString, new TypeToken<Map<String, String>>() {
            }.getType());
            if (map != null) {
                qrCode = map.get("qrcode");
                // The status query goes out before gameId is checked. An unmatched gameId still
                // reaches dismiss(), which then sends a cancel because loginConfirmed is still false.
                queryLoginStatus();
                String gameId = map.get("gameId");
                // Only this gameId fills the popup: the game icon is hidden and the current user's
                // avatar and display name are shown. Any other gameId, or a missing one, is
                // treated as unrecognised.
                if (gameId != null && gameId.equals("22345")) {
                    // 无界
                    gameIcon.setVisibility(GONE);
                    gameName.setText(R.string.bralavan_apply_to_use);
                    ImageView avatar = findViewById(R.id.avatar);
                    TextView nameText = findViewById(R.id.name);
                    ImageLoader.loadUrlWithPlaceholder(getContext(), avatar, UserVipHelper.getAvatarUrl(), R.drawable.default_head_portrait);
                    nameText.setText(UserVipHelper.getCurrentUserInfo().getDisplayName());
                } else {
                    ToastUtils.showDefaultText(getContext().getString(R.string.recognition_fail));
                    dismiss();
                }
            } else {
                ToastUtils.showDefaultText(getContext().getString(R.string.recognition_fail));
                dismiss();
            }
        } catch (Exception e) {
            ToastUtils.showDefaultText(getContext().getString(R.string.recognition_fail));
            dismiss();
        }
    }
}
