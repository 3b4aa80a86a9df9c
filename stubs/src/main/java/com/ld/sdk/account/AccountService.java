// Stand-in for the account SDK's client (com.ld.sdk.account): the account service's calls over HTTP (okhttp) to the server EnvironmentHelper names.
package com.ld.sdk.account;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.api.RequestSigner;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.entry.account.PushSwitchItem;
import com.ld.sdk.account.entry.account.SaveFlowItem;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.ld.sdk.account.listener.ResultListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.EnvironmentHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The account service's calls. Each one posts a signed JSON body to the server's
 * "account/&lt;call&gt;" and hands the parsed answer ({"code","message","data"}, code 200 for success)
 * to its listener on the main thread. The server is the base URL EnvironmentHelper gives; without
 * one every call fails with an IOException.
 */
public final class AccountService {
    public static final String PATH_PREFIX = "account/";
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static volatile AccountService instance;

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    public final Gson gson = new Gson();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Who is asking: the app id (game id), channel, sub channel and this installation's device id.
     */
    public String appId = "";
    public String channelId = "";
    public String subChannelId = "";
    public String deviceId = "";

    private AccountService() {
    }

    public static AccountService getInstance() {
        if (instance == null) {
            synchronized (AccountService.class) {
                if (instance == null) {
                    instance = new AccountService();
                }
            }
        }
        return instance;
    }

    public void setConfig(String appId, String channelId, String subChannelId, String deviceId) {
        this.appId = appId;
        this.channelId = channelId;
        this.subChannelId = subChannelId;
        this.deviceId = deviceId;
    }

    // ---- calls

    public void fetchInitInfo(ResultListener<ApiResponse<InitResult>> listener) {
        post("init", params(), new TypeToken<ApiResponse<InitResult>>() {}.getType(), listener);
    }

    /**
     * Asks for an SMS code for phone, valid for purpose type; clientId is who asks (an account or
     * a device), if known.
     */
    public void sendVerifyCode(String phone, String type, String clientId, ResultListener<ApiResponse<Object>> listener) {
        Map<String, Object> p = params();
        p.put("phone", phone);
        p.put("type", type);
        p.put("clientid", clientId);
        post("sendCode", p, new TypeToken<ApiResponse<Object>>() {}.getType(), listener);
    }

    /**
     * Checks (and uses up) an SMS code of phone for purpose type.
     */
    public void checkVerifyCode(String phone, String code, String type, ResultListener<ApiResponse<Object>> listener) {
        Map<String, Object> p = params();
        p.put("phone", phone);
        p.put("code", code);
        p.put("type", type);
        post("checkCode", p, new TypeToken<ApiResponse<Object>>() {}.getType(), listener);
    }

    /**
     * Logs in as info says (phone + SMS code, or uid + token); deviceParam names this device to the
     * service.
     */
    public void login(LoginInfo info, String deviceParam, ResultListener<LoginResultInfo> listener) {
        Map<String, Object> p = params();
        p.put("loginmode", info.loginmode);
        p.put("uid", info.uid);
        p.put("phone", info.phone);
        p.put("auth", info.auth);
        p.put("username", info.username);
        p.put("password", info.password);
        p.put("deviceparam", deviceParam);
        post("login", p, LoginResultInfo.class, listener);
    }

    public void fetchUserInfo(String uid, String token, ResultListener<ApiResponse<LoginResultInfo.DataBean>> listener) {
        post("userInfo", userParams(uid, token), new TypeToken<ApiResponse<LoginResultInfo.DataBean>>() {}.getType(), listener);
    }

    public void fetchVipInfo(String uid, String token, ResultListener<ApiResponse<LoginResultInfo.DataBean>> listener) {
        post("vipInfo", userParams(uid, token), new TypeToken<ApiResponse<LoginResultInfo.DataBean>>() {}.getType(), listener);
    }

    /**
     * The membership changes the app has not announced yet.
     */
    public void queryVipChange(String uid, String token, ResultListener<ApiResponse<List<UserVipChangePopup>>> listener) {
        post("vipChange", userParams(uid, token), new TypeToken<ApiResponse<List<UserVipChangePopup>>>() {}.getType(), listener);
    }

    public void bindPhone(String uid, String token, String phone, String code, ResultListener<ApiResponse<Object>> listener) {
        Map<String, Object> p = userParams(uid, token);
        p.put("phone", phone);
        p.put("code", code);
        post("bindPhone", p, new TypeToken<ApiResponse<Object>>() {}.getType(), listener);
    }

    public void changePhone(String uid, String token, String oldPhone, String newPhone, String code, ResultListener<ApiResponse<Object>> listener) {
        Map<String, Object> p = userParams(uid, token);
        p.put("oldphone", oldPhone);
        p.put("phone", newPhone);
        p.put("code", code);
        post("changePhone", p, new TypeToken<ApiResponse<Object>>() {}.getType(), listener);
    }

    public void cancelAccount(String uid, String token, String phone, String code, ResultListener<ApiResponse<Object>> listener) {
        Map<String, Object> p = userParams(uid, token);
        p.put("phone", phone);
        p.put("code", code);
        post("cancel", p, new TypeToken<ApiResponse<Object>>() {}.getType(), listener);
    }

    public void modifyUserName(String uid, String token, String userName, ResultListener<ApiResponse<Object>> listener) {
        Map<String, Object> p = userParams(uid, token);
        p.put("username", userName);
        post("modifyUserName", p, new TypeToken<ApiResponse<Object>>() {}.getType(), listener);
    }

    public void setPushSwitch(String uid, String token, int pushSwitch, ResultListener<ApiResponse<PushSwitchItem>> listener) {
        Map<String, Object> p = userParams(uid, token);
        p.put("pushswitch", pushSwitch);
        post("pushSwitch", p, new TypeToken<ApiResponse<PushSwitchItem>>() {}.getType(), listener);
    }

    /**
     * Saves one stream quality level: kind "level" (cloud phone), "desk" (remote desktop, for the
     * source sourceId) or "game" (remote PC games).
     */
    public void saveFlow(String uid, String token, String kind, String sourceId, String level, ResultListener<ApiResponse<SaveFlowItem>> listener) {
        Map<String, Object> p = userParams(uid, token);
        p.put("kind", kind);
        p.put("sourceid", sourceId);
        p.put("level", level);
        post("saveFlow", p, new TypeToken<ApiResponse<SaveFlowItem>>() {}.getType(), listener);
    }

    /**
     * One step of logging another client in by its QR code: "query" (scanned), "confirm" or
     * "cancel".
     */
    public void scanLogin(String uid, String token, String qrCode, String step, ResultListener<ApiResponse<Object>> listener) {
        Map<String, Object> p = userParams(uid, token);
        p.put("qrcode", qrCode);
        post("scanLogin/" + step, p, new TypeToken<ApiResponse<Object>>() {}.getType(), listener);
    }

    // ---- transport

    public Map<String, Object> params() {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("appid", appId);
        p.put("channelid", channelId);
        p.put("subchannelid", subChannelId);
        p.put("deviceid", deviceId);
        p.put("clienttime", System.currentTimeMillis());
        return p;
    }

    public Map<String, Object> userParams(String uid, String token) {
        Map<String, Object> p = params();
        p.put("uid", uid);
        p.put("token", token);
        return p;
    }

    /**
     * Signs and posts the call; the answer is parsed as type and delivered on the main thread.
     */
    public <T> void post(String call, Map<String, Object> params, Type type, ResultListener<T> listener) {
        String base = EnvironmentHelper.getLoopbackUrl();
        if (base == null) {
            deliver(listener, null, new IOException("no account server configured"));
            return;
        }
        params.put("sign", RequestSigner.INSTANCE.sign(params, ""));
        Request request = new Request.Builder()
                .url(base + PATH_PREFIX + call)
                .post(RequestBody.create(gson.toJson(params), JSON))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call c, @NonNull IOException e) {
                deliver(listener, null, e);
            }

            @Override
            public void onResponse(@NonNull Call c, @NonNull Response response) {
                T result = null;
                Throwable error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        error = new IOException("HTTP " + response.code() + " for " + call);
                    } else {
                        result = gson.fromJson(body.string(), type);
                        if (result == null) {
                            error = new IOException("empty answer for " + call);
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                deliver(listener, result, error);
            }
        });
    }

    public <T> void deliver(ResultListener<T> listener, T result, Throwable error) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.onResult(result, error));
    }
}
