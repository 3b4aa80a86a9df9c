/*
 * Keeps the signed-in user's profile in memory and in preferences under "login_info", and runs
 * sign-in, device registration, token refresh and sign-out. A login request flows through
 * onLoginResponse into regDevice. Only after registration succeeds is the server data merged into
 * userInfo, persisted and announced by reportLogin. At start, init restores the stored profile and
 * either re-registers the device or, on a new calendar day, runs an automatic login that signs out
 * if it fails. Sign-out clears the profile, detaches the push listener and notifies registered
 * TaskCallback listeners before opening a login screen, while messageListener applies account
 * changes pushed by the server.
 */
package com.prinono.cloud.core.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ld.playstream.R;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;
import com.ld.projectcore.entity.UserMedalInfo;
import com.ld.projectcore.login.LoginInterface;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.channel.tcp.message.DeviceResponseBody;
import com.prinono.cloud.core.channel.tcp.message.UserResponseBody;
import com.prinono.cloud.core.server.bean.RegisterDeviceBean;

import com.prinono.cloud.view.dialog.DialogHelper;

import verify.VerifyCodeHelper;

import app.container.AppContainer;

import app.core.EnvironmentHelper;
import app.core.ServiceRouter;

import app.user.TaskCallback;
import app.user.UserVipHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import device.control.PushController;

import app.util.AppContextHolder;
import app.util.BitmapUtils;
import app.util.Invokers;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

import liveevents.DisplayEvents;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.log.Logger2;

import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;

import app.feature.CouponListHelper;

import app.upload.AccountApi;

import app.log.LogTimer;

/**
 * 登录 管理者
 */
public class AccountManager {

    /**
     * Login success and default logout share the value 200, so a listener cannot tell them apart
     * by code alone. onLogout treats 200 like every code other than 201 and 202.
     */
    public static final int ACCOUNT_LOGIN_SUCCESS = 200;//登录成功
    public static final int ACCOUNT_LOGOUT_DEFAULT = 200;//默认
    public static final int ACCOUNT_LOGOUT_PHONE = 201;//手机验证码登录
    public static final int ACCOUNT_LOGOUT_DEVICE_FROZEN = 202;// 设备已被冻结
    /**
     * These values are compared with changeType in messageListener.onUserChanged: type 1 updates
     * both portrait and user name, 3 signs out, and 2 and 4 are only forwarded to listeners.
     */
    public static final int CHANGE_TYPE_PORTRAIT = 1;//修改了头像
    public static final int CHANGE_TYPE_USERNAME = 2;
    public static final int CHANGE_TYPE_OTHER = 4;
    public static final int CHANGE_TYPE_PASSWORD = 3;//修改密码
    public static final String LOG_TAG_LOGIN = "Login--AccountManager:";
    public static final String LOG_TAG_LAUNCH = "Launch--AccountManager:";
    /**
     * APP_ID_A is the value passed as the last argument of ApiClient.setCredentials in
     * reportLogin.
     */
    public static final String APP_ID_A = "22345";
    public static final String APP_ID_B = "10500";
    public static final String APP_ID_C = "10502";

    /**
     * Created lazily by getInstance, which is synchronized so that two threads making the first
     * call concurrently still get a single instance.
     */
    public static AccountManager instance;

    /**
     * init and doLogout replace this object outright, so a UserInfo reference kept elsewhere goes
     * stale after those calls. Most other methods change it in place.
     */
    public UserInfo userInfo = new UserInfo();

    /**
     * A HashSet, so adding the same callback twice registers it once and notification order is
     * unspecified. Adding or removing a listener from inside a callback while a notify loop
     * iterates would throw ConcurrentModificationException.
     */
    public Set<TaskCallback> listeners = new HashSet<>(3);

    /**
     * Set by onConfigFetched only after a successful fetch. It stays null after a failure, so the
     * next fetchConfigInfo call goes to the network again.
     */
    public InitResult initResult;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }

        return instance;
    }

    /**
     * init calls this with ACCOUNT_LOGIN_SUCCESS right after restoring the stored profile, before
     * it knows whether a session exists.
     */
    public final void notifyInit(int code) {
        for (TaskCallback listener : listeners) {
            listener.onSuccess(code);
        }
    }

    /**
     * reportLogin calls this with ACCOUNT_LOGIN_SUCCESS, so each listener's onFailure receives 200
     * on every login reported here.
     */
    private void notifyLogin(int code) {
        for (TaskCallback listener : listeners) {
            listener.onFailure(code);
        }
    }

    /**
     * 通知用户变更
     *
     * @param code code
     */
    public final void notifyUserChanged(int code) {
        // The push listener passes the raw changeType here, including types that have already
        // triggered a logout.
        for (TaskCallback listener : listeners) {
            listener.onStart(code);
        }
    }

    /**
     * 通知登出
     *
     * @param code 错误码
     * @param uid  账号ID
     */
    public final void notifyLogout(int code, String uid) {
        // The push listener is cleared before anything else is told. Navigation to a login page
        // comes last, through onLogout, after the container, the listeners and the router have
        // received the uid.
        PushController pushController = AppContainer.getInstance().getComponents().getPushController();
        if (pushController != null) {
            pushController.setListener(null);
        }
        AppContainer.getInstance().onLogout();
        for (TaskCallback listener : listeners) {
            listener.onMessage(code, uid);
        }
        ServiceRouter.INSTANCE.onLogout(uid);
        onLogout(code, uid);
    }

    public final void onLogout(int code, String uid) {
        Logger2.log(LOG_TAG_LOGIN, "onLogout code: %s uid: %s", code, uid);
        // Code 201 opens the phone login page. Code 202 (device frozen) opens nothing, which
        // leaves the top activity to onUndock's dialog. Every other code, including the default
        // 200, opens the one-key login page.
        if (code == ACCOUNT_LOGOUT_PHONE) {
            Activity activity = ActivityUtils.getTopActivity();
            gotoLogin(activity, LoginInterface.LoginType.PHONE);
        } else if (code != ACCOUNT_LOGOUT_DEVICE_FROZEN) {
            Activity activity = ActivityUtils.getTopActivity();
            gotoLogin(activity, LoginInterface.LoginType.ONK_KEY);
        }
    }

    /**
     * Only logs; reportLogin calls it first.
     */
    public final void onLogin(int code) {
        Logger2.log(LOG_TAG_LOGIN, "onLogin code: %s", code);
    }

    public void addListener(TaskCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(TaskCallback listener) {
        listeners.remove(listener);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void init(Context context) {
        // Without agreement nothing runs and userInfo stays the empty object created with the
        // field.
        if (!BaseApplication.getInstance().isAgree()) {
            return;
        }
        Logger2.log(LOG_TAG_LAUNCH, "init");
        LogTimer.startTimer("APP登录");
        // Runs alongside restoring the session. Its callback, onInitResult, does nothing, so the
        // call only fills the initResult cache.
        fetchConfigInfo(AccountManager::onInitResult);
        // Restores what saveUserInfo wrote. A missing entry falls back to an empty UserInfo, and
        // after the next two checks both lists are non-null.
        UserInfo ui = (UserInfo) PreferenceUtils.getObject(BaseApplication.getInstance(), "login_info");
        userInfo = (ui != null) ? ui : new UserInfo();
        if (userInfo.viplist == null) {
            userInfo.viplist = new ArrayList<>(2);
        }
        if (userInfo.medallist == null) {
            userInfo.medallist = new ArrayList<>(2);
        }
        Logger2.log(LOG_TAG_LOGIN, "init begin. userInfo: " + userInfo);
        notifyInit(AccountManager.ACCOUNT_LOGIN_SUCCESS);
        // On a same-day restart, login is reported at once from the stored credentials, and the
        // device is re-registered with isUserDirect false, with onAutoLoginResult storing the new
        // source id. On the first start of a new day, a full automatic login runs instead, and
        // reportLogin happens only if it succeeds.
        boolean logged = isLoggedIn();
        if (logged) {
            if (!isNewDay()) {
                reportLogin();
                regDevice(userInfo.userId, userInfo.token, false, this::onAutoLoginResult);
            } else {
                freshToken();
            }
        }
    }

    /**
     * Does nothing with the result; onConfigFetched has already cached it.
     */
    public static void onInitResult(InitResult result) {
    }

    /**
     * Compares calendar dates in the device's default time zone, not elapsed time. A login at
     * 23:50 followed by a start at 00:10 the next day gives different yyyy-MM-dd strings and
     * returns true. A login at 00:10 followed by a start at 23:50 the same day returns false.
     */
    public final boolean isNewDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return !format.format(new Date(System.currentTimeMillis())).equals(format.format(new Date(userInfo.localLoginTime)));
    }

    public void fetchConfigInfo(Invokers.Invoker1<InitResult> callback) {
        Logger2.log(LOG_TAG_LOGIN, "fetchConfigInfo start");
        // A cached result is delivered synchronously on the caller's thread. Otherwise the
        // callback runs when AccountApi answers, and two calls made before the first answer both
        // reach the network.
        if (initResult != null) {
            callback.invoke(initResult);
            Logger2.log(LOG_TAG_LOGIN, "fetchConfigInfo cache");
            return;
        }
        AccountApi.get(BaseApplication.getInstance()).fetchInitInfo((result, e) -> onConfigFetched(callback, result, e));
    }

    private void onConfigFetched(Invokers.Invoker1<InitResult> callback, ApiResponse<InitResult> result, Throwable e) {
        Logger2.log(LOG_TAG_LOGIN, "fetchConfigInfo end. result： %s error: %s", result, e);
        // On failure the callback receives null and the cache stays empty.
        if (result != null && result.isSuccess()) {
            InitResult res = result.data;
            initResult = res;
            callback.invoke(res);
        } else {
            callback.invoke(null);
        }
    }

    public boolean isLoggedIn() {
        // Both userId and token must be non-empty for a session to count.
        return !TextUtils.isEmpty(userInfo.userId) && !TextUtils.isEmpty(userInfo.token);
    }

    /**
     * 跳转登录页面
     *
     * @param activity
     */
    public void gotoLogin(Activity activity, LoginInterface.LoginType loginType) {
        // A null login type, or any type other than ONK_KEY and PHONE, does nothing.
        if (loginType == LoginInterface.LoginType.ONK_KEY) {
            ServiceRouter.INSTANCE.getLoginService().gotoLogin(activity, LoginInterface.LoginType.ONK_KEY);
        } else if (loginType == LoginInterface.LoginType.PHONE) {
            ServiceRouter.INSTANCE.getLoginService().gotoLogin(activity, LoginInterface.LoginType.PHONE);
        }
    }

    /**
     * 跳转主页
     *
     * @param activity
     */
    public void gotoMainActivity(Activity activity) {
        Logger2.log(LOG_TAG_LOGIN, "gotoMainActivity activity: " + activity);
        // Finishes every open activity of the caller's class. The main screen is then started by
        // explicit component name from the application context, which Android requires to carry
        // FLAG_ACTIVITY_NEW_TASK.
        ActivityUtils.finishActivity(activity.getClass());
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), "com.bralavan.connect.main.MainActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.appContext.startActivity(intent);
        activity.finish();
    }

    public void login(Context context, LoginInfo info, Invokers.Invoker3<Context, Boolean, String> call) {
        Logger2.log(LOG_TAG_LOGIN, "login start ==> context: %s info: %s", context, info);
        Analysis.newBuilder("login_start").report();
        // The answer reaches onLoginResponse together with the caller's context and callback. The
        // callback's Boolean gives success and its String is the message to show.
        AccountApi.get(AppContextHolder.appContext).login(info, ServiceRouter.INSTANCE.getLoginParam(), (res, e) -> onLoginResponse(call, context, res, e));
    }

    private void onLoginResponse(Invokers.Invoker3<Context, Boolean, String> callback, Context context, LoginResultInfo res, Throwable e) {
        // A transport error or a null result gets the generic login_fail text. A result that is
        // present but not OK takes the last branch, which passes the server message through
        // unchanged.
        if (res == null || e != null) {
            callback.invoke(context, Boolean.FALSE, AppContextHolder.appContext.getString(R.string.login_fail));
            Logger2.log(LOG_TAG_LOGIN, "login fail ==> error: " + e);
            Analysis.newBuilder("login_fail").put("reason", "" + e).report();
        } else if (res.isOK()) {
            Logger2.log(LOG_TAG_LOGIN, "login success ==> " + res);
            // firstlogin == 1 marks a fresh registration, which sends extra registration events
            // before the usual login events.
            if (res.data.firstlogin == 1) {
                Analysis.newBuilder("ad_register").onlySpark().put("uid", res.data.uid).put("regTime", res.data.regtime).report();
                Analysis.newBuilder("grown_attribution_event_register").onlyWjevnet().report();
                Analysis.newBuilder("registration_successful").report();
                Analysis.newBuilder("boew7f").onlyAdjust().report();
            }
            Analysis.newBuilder("login_success").report();
            Analysis.newBuilder("ad_login").onlySpark().put("uid", res.data.uid).put("regTime", res.data.regtime).report();
            Analysis.newBuilder("364hjx").onlyAdjust().report();
            // Success is withheld until the device registers. A failed registration therefore
            // leaves userInfo and the stored profile untouched.
            regDevice(res.data.uid, res.data.token, true, (ok, msg) -> {
                if (ok) {
                    // applyLoginData must run before reportLogin, which hands userInfo.userId and
                    // token to ApiClient.setCredentials. Here msg is the source id returned by
                    // registration.
                    applyLoginData(res.data);
                    saveSourceAndLoginTime(msg, System.currentTimeMillis());
                    saveUserInfo();
                    reportLogin();
                    callback.invoke(context, Boolean.TRUE, AppContextHolder.appContext.getString(R.string.login_success));
                } else {
                    // An empty registration message is replaced by the generic login_fail text.
                    callback.invoke(context, Boolean.FALSE, TextUtils.isEmpty(msg) ? AppContextHolder.appContext.getString(R.string.login_fail) : msg);
                }
            });
        } else {
            Logger2.log(LOG_TAG_LOGIN, "login fail ==> msg: " + res.message);
            Analysis.newBuilder("login_fail").put("reason", res.message).report();
            callback.invoke(context, Boolean.FALSE, res.message);
        }
    }

    /**
     * Called after an interactive or automatic login succeeds. init also calls it on a same-day
     * restart, straight from the stored credentials and before device registration has answered.
     */
    public final void reportLogin() {
        Logger2.log(LOG_TAG_LAUNCH, "reportLogin");

        onLogin(ACCOUNT_LOGIN_SUCCESS);
        // The request beans read ApiClient's credential fields, which only setCredentials updates.
        ApiClient.getInstance().setCredentials(userInfo.userId, userInfo.token, VerifyCodeHelper.getDeviceId(AppContextHolder.appContext), APP_ID_A);
        AppContainer.getInstance().onLogin();
        // Attaches messageListener so account pushes reach this manager; notifyLogout detaches it
        // again.
        AppContainer.getInstance().getComponents().getPushController().setListener(messageListener);
        notifyLogin(ACCOUNT_LOGIN_SUCCESS);
        AppConfig.onLogin();
        ServiceRouter.INSTANCE.onLogin(UserVipHelper.getUserId());
    }

    public void logout() {
        // The default code 200 makes onLogout open the one-key login page.
        doLogout(ACCOUNT_LOGOUT_DEFAULT);
    }

    public void doLogout(int code) {
        // uid is read before userInfo is replaced so that listeners and the router still receive
        // the account that signed out. The stored profile is removed before notifying, so a
        // restart cannot restore it.
        String uid = userInfo.userId;
        userInfo = new UserInfo();
        PreferenceUtils.remove(BaseApplication.getInstance(), "login_info");
        Logger2.log(LOG_TAG_LOGIN, "logout --> " + uid);
        notifyLogout(code, uid);
        UserVipHelper.resetSourceId();
        CouponListHelper.getInstance().clear2();
    }

    /**
     * Merges server data field by field: an empty string or null keeps the current value, so a
     * partial response does not blank a field. The exceptions are controlapp2apptime and vipexpl,
     * which fall to 0 when absent.
     */
    public final void applyLoginData(LoginResultInfo.DataBean loginData) {
        userInfo.userId = !TextUtils.isEmpty(loginData.uid) ? loginData.uid : userInfo.userId;
        userInfo.userName = !TextUtils.isEmpty(loginData.username) ? loginData.username : userInfo.userName;
        userInfo.nikeName = !TextUtils.isEmpty(loginData.nickname) ? loginData.nickname : userInfo.nikeName;
        userInfo.token = !TextUtils.isEmpty(loginData.token) ? loginData.token : userInfo.token;
        userInfo.portrait = !TextUtils.isEmpty(loginData.portraiturl) ? loginData.portraiturl : userInfo.portrait;
        userInfo.isBindPhone = (loginData.isbindphone != null) ? loginData.isbindphone : userInfo.isBindPhone;
        userInfo.phone = !TextUtils.isEmpty(loginData.phone) ? loginData.phone : userInfo.phone;
        userInfo.realName = !TextUtils.isEmpty(loginData.realname) ? loginData.realname : userInfo.realName;
        userInfo.cardID = !TextUtils.isEmpty(loginData.cardID) ? loginData.cardID : userInfo.cardID;
        userInfo.viptype = (loginData.viptype != null) ? loginData.viptype : userInfo.viptype;
        userInfo.astrict = (loginData.astrict != null) ? loginData.astrict : userInfo.astrict;
        userInfo.cutofftime = (loginData.cutofftime != null) ? loginData.cutofftime : userInfo.cutofftime;
        userInfo.residuetime = (loginData.residuetime != null) ? loginData.residuetime : userInfo.residuetime;
        userInfo.pushswitch = (loginData.pushswitch != null) ? loginData.pushswitch : userInfo.pushswitch;
        userInfo.saveflowswitch = (loginData.saveflowswitch != null) ? loginData.saveflowswitch : userInfo.saveflowswitch;
        userInfo.saveflowlevel = (loginData.saveflowlevel != null) ? loginData.saveflowlevel : userInfo.saveflowlevel;
        userInfo.saveflowdesk = (loginData.saveflowdesk != null) ? loginData.saveflowdesk : userInfo.saveflowdesk;
        userInfo.saveflowdgame = (loginData.saveflowdgame != null) ? loginData.saveflowdgame : userInfo.saveflowdgame;
        userInfo.regtime = (loginData.regtime != null) ? loginData.regtime : userInfo.regtime;
        userInfo.nowtime = (loginData.nowtime != null) ? loginData.nowtime : userInfo.nowtime;
        userInfo.othercontroltime = (loginData.othercontroltime != null) ? loginData.othercontroltime : userInfo.othercontroltime;

        List<UserInfo.MemberInfo> viplist = new ArrayList<>();
        // viplist and medallist arrive as JSON strings. An empty string yields an empty list, and
        // null keeps the current list. Malformed JSON makes Gson throw out of this method.
        if (!TextUtils.isEmpty(loginData.viplist)) {
            viplist = new Gson().fromJson(loginData.viplist, new TypeToken<List<UserInfo.MemberInfo>>() {
            }.getType());
        }

        List<UserMedalInfo> medallist = new ArrayList<>();
        if (!TextUtils.isEmpty(loginData.medallist)) {
            medallist = new Gson().fromJson(loginData.medallist, new TypeToken<List<UserMedalInfo>>() {
            }.getType());
        }

        userInfo.viplist = loginData.viplist != null ? viplist : userInfo.viplist;
        userInfo.nowtime = loginData.nowtime != null ? loginData.nowtime : userInfo.nowtime;
        userInfo.medallist = loginData.medallist != null ? medallist : userInfo.medallist;
        userInfo.isrealname = (loginData.isrealname != null) ? loginData.isrealname : userInfo.isrealname;
        // Gson returns null for the JSON text "null", so both lists are reset to empty lists here
        // to stay non-null.
        if (userInfo.viplist == null) {
            userInfo.viplist = new ArrayList<>(1);
        }
        if (userInfo.medallist == null) {
            userInfo.medallist = new ArrayList<>(1);
        }
        userInfo.ronpushwitch = (loginData.ronpushwitch != null) ? loginData.ronpushwitch : userInfo.ronpushwitch;
        // Example: a response without controlapp2apptime sets it to 0 even if the previous profile
        // held 30.
        userInfo.controlapp2apptime = (loginData.controlapp2apptime != null) ? loginData.controlapp2apptime : 0;
        userInfo.vipexpl = (loginData.vipexpl != null) ? loginData.vipexpl : 0;
    }

    /**
     * Only updates memory; callers follow it with saveUserInfo so that the login time isNewDay
     * reads survives a restart.
     */
    public void saveSourceAndLoginTime(String sourceId, long loginTime) {
        userInfo.sourceId = sourceId;
        userInfo.localLoginTime = loginTime;
    }

    public void saveUserInfo() {
        Logger2.log(LOG_TAG_LOGIN, "saveUserInfo %s", userInfo);
        // Writes the whole profile under the key that init reads and doLogout removes.
        PreferenceUtils.putObject(BaseApplication.getInstance(), "login_info", userInfo);
    }

    /**
     * Calls back with (true, sourceid) when registration succeeds. It calls back with (false,
     * message) on a server error or an error that reaches onError. isUserDirect is true from
     * onLoginResponse and false from init's same-day restore.
     */
    public final void regDevice(String userId, String userToken, boolean isUserDirect, Invokers.Invoker2<Boolean, String> callback) {
        // Failed attempts are retried through RetryWithDelay, and logRegDeviceRetry logs each
        // retry count. applySchedulers decides which threads the callbacks run on.
        ApiClient.getInstance().registerDevice(userId, userToken, isUserDirect)
                .retryWhen(new RetryWithDelay(10, 200, 0, 200, AccountManager::logRegDeviceRetry))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<RegisterDeviceBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<RegisterDeviceBean> registerDeviceBeanApiResponse) {
                        String errorInfo = "";
                        if (!EnvironmentHelper.isDebugMode()) {
                            errorInfo = registerDeviceBeanApiResponse.message;
                        }
                        super.onNext(registerDeviceBeanApiResponse);
                        if (registerDeviceBeanApiResponse.isSuccess()) {
                            Logger2.log(LOG_TAG_LOGIN, "regDevice success result: %s", registerDeviceBeanApiResponse);
                            callback.invoke(Boolean.TRUE, registerDeviceBeanApiResponse.data.sourceid);
                        } else {
                            Analysis.newBuilder("regDeviceFail").put("reason", registerDeviceBeanApiResponse.message).report();
                            Logger2.log(LOG_TAG_LOGIN, "regDevice failure e: %s", registerDeviceBeanApiResponse.message);
                            // Because && binds tighter than ||, the range test is a single
                            // alternative. Codes 1121, 1122 and 1126 through 1138 are also
                            // published to DisplayEvents.getZoomLevel: for example 1130 is
                            // published and 1123 is not.
                            if (registerDeviceBeanApiResponse.code == 1121 ||
                                    registerDeviceBeanApiResponse.code == 1122
                                    || registerDeviceBeanApiResponse.code >= 1126 && registerDeviceBeanApiResponse.code <= 1138) {
                                DisplayEvents.getZoomLevel().setValue(registerDeviceBeanApiResponse.code);
                            }
                            if (TextUtils.isEmpty(errorInfo)) {
                                errorInfo = registerDeviceBeanApiResponse.message;
                            }
                            callback.invoke(Boolean.FALSE, errorInfo);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Reports the generic login_fail text to the callback instead of the
                        // exception message.
                        Analysis.newBuilder("regDeviceFail").put("reason", "" + e).report();
                        Logger2.log(LOG_TAG_LOGIN, "regDevice failure e: %s", e);
                        callback.invoke(Boolean.FALSE, AppContextHolder.appContext.getString(R.string.login_fail));
                    }
                });
    }


    /**
     * 修改了手机号
     *
     * @param phone
     */
    public void setPhone(String phone) {
        // Each setter changes one field in memory and then persists the whole profile at once.
        userInfo.phone = phone;
        saveUserInfo();
    }

    /**
     * 修改头像
     */
    public void setPortrait(String portrait) {
        userInfo.portrait = portrait;
        saveUserInfo();
    }

    /**
     * 用户名修改
     *
     * @param userName
     */
    public void setUserName(String userName) {
        userInfo.userName = userName;
        saveUserInfo();
    }

    /**
     * 修改保存流量开关
     *
     * @param saveflowswitch
     */
    public void setSaveFlowSwitch(int saveflowswitch) {
        userInfo.saveflowswitch = saveflowswitch;
        saveUserInfo();
    }

    public void setOtherControlTime(int othercontroltime) {
        userInfo.othercontroltime = othercontroltime;
        saveUserInfo();
    }

    /**
     * 修改保存推送
     *
     * @param pushswitch
     */
    public void setPushSwitch(int pushswitch) {
        userInfo.pushswitch = pushswitch;
        saveUserInfo();
    }

    public void setRonPushSwitch(int ronpushwitch) {
        userInfo.ronpushwitch = ronpushwitch;
        saveUserInfo();
    }

    public void setSaveMobileSwitch(int saveMobileSwitch) {
        userInfo.saveMobileSwitch = saveMobileSwitch;
        saveUserInfo();
    }

    /**
     * 修改保存勋章
     *
     * @param medallist
     */
    public void setMedalList(List<UserMedalInfo> medallist) {
        userInfo.medallist = medallist;
        saveUserInfo();
    }

    /**
     * 更新实名认证信息
     *
     * @param isRealName 实名认证状态
     */
    public void setRealNameStatus(int isRealName) {
        userInfo.isrealname = isRealName;
        saveUserInfo();
    }

    /**
     * Replaces every VIP field, viplist included. From onUserVipInfoResult that list is empty when
     * the server's list failed to parse.
     */
    public void setVipInfo(int viptype, int astrict, long cutofftime, long residuetime, long nowtime, List<UserInfo.MemberInfo> viplist) {
        this.userInfo.viptype = viptype;
        this.userInfo.astrict = astrict;
        this.userInfo.cutofftime = cutofftime;
        this.userInfo.residuetime = residuetime;
        this.userInfo.nowtime = nowtime;
        this.userInfo.viplist = viplist;
        saveUserInfo();
    }

    public void fetchUserInfo(Invokers.Invoker1<UserInfo> callback) {
        // Uses the current in-memory userId and token; the callback is invoked only when the
        // request succeeds.
        AccountApi.get(AppContextHolder.appContext).fetchUserInfo(userInfo.userId, userInfo.token, (res, e) -> onUserInfoResult(callback, res, e));
    }

    private void onUserInfoResult(Invokers.Invoker1<UserInfo> callback, ApiResponse<LoginResultInfo.DataBean> res, Throwable e1) {
        // On any failure the callback is never invoked, so a caller must not wait on it.
        if (e1 != null || res == null || !res.isSuccess()) {
            Logger2.log(LOG_TAG_LOGIN, "updateUserInfo error: " + e1);
            return;
        }
        Logger2.log(LOG_TAG_LOGIN, "updateUserInfo: " + res.data);
        List<UserMedalInfo> medallist = new ArrayList<>();
        // A malformed medal list leaves the empty list to be stored. Nulling res.data.medallist
        // then stops applyLoginData from parsing it again and throwing, so the empty list stays. A
        // valid list is stored here and parsed once more in applyLoginData.
        if (!TextUtils.isEmpty(res.data.medallist)) {
            try {
                medallist = new Gson().fromJson(res.data.medallist, new TypeToken<List<UserMedalInfo>>() {
                }.getType());
            } catch (Throwable throwable) {
                res.data.medallist = null;
            }
            setMedalList(medallist);
        }
        applyLoginData(res.data);
        // applyLoginData only changes memory, so the merged profile is saved again here.
        saveUserInfo();
        if (callback != null) {
            callback.invoke(userInfo);
        }
    }

    /**
     * Same as refreshUserInfo: both always go to the network rather than returning the in-memory
     * profile.
     */
    public void getUserInfo(Invokers.Invoker1<UserInfo> callback) {
        fetchUserInfo(callback);
    }

    public void refreshUserInfo(Invokers.Invoker1<UserInfo> callback) {
        fetchUserInfo(callback);
    }

    public void fetchVipInfo(Invokers.Invoker1<UserInfo> callback) {
        // The account id and token come from UserVipHelper rather than from userInfo.
        AccountApi.get(AppContextHolder.appContext).fetchVipInfo(UserVipHelper.getUserId(), UserVipHelper.getCurrentUserInfo().token, (re, e1) -> onUserVipInfoResult(callback, re, e1));
    }

    private void onUserVipInfoResult(Invokers.Invoker1<UserInfo> callback, ApiResponse<LoginResultInfo.DataBean> re, Throwable e1) {
        if (e1 != null || re == null || re.data == null || !re.isSuccess()) {
            Logger2.log(LOG_TAG_LOGIN, "updateUserVipInfo error: " + e1);
            return;
        }
        Logger2.log(LOG_TAG_LOGIN, "updateUserVipInfo ==> " + re.data);
        List<UserInfo.MemberInfo> viplist = new ArrayList<>();
        // A malformed VIP list is ignored. The empty list that remains then replaces the stored
        // one in setVipInfo.
        if (!TextUtils.isEmpty(re.data.viplist)) {
            try {
                viplist = new Gson().fromJson(re.data.viplist, new TypeToken<List<UserInfo.MemberInfo>>() {
                }.getType());
            } catch (Throwable throwable) {
            }
        }
        setVipInfo(re.data.viptype, re.data.astrict, re.data.cutofftime, re.data.residuetime, re.data.nowtime, viplist);

        if (callback != null) {
            callback.invoke(userInfo);
        }
    }

    public void updateSourceId(String sourceId) {
        // Stamping the current time also makes isNewDay return false for the rest of today.
        saveSourceAndLoginTime(sourceId, System.currentTimeMillis());
        saveUserInfo();
    }

    /**
     * Attached by reportLogin and detached by notifyLogout; server pushes use it to change or end
     * the session.
     */
    public PushController.PushListener messageListener = new PushController.PushListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onUndock(DeviceResponseBody msg) {
            Activity activity = ActivityUtils.getTopActivity();
            // When no live activity is on top, nothing happens, not even the logout.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            VerifyCodeHelper.clearCache(UserVipHelper.getCurrentUserInfo().phone);
            // Code 202 makes onLogout skip the login page, so the dialog below can appear on the
            // activity captured before the logout.
            doLogout(AccountManager.ACCOUNT_LOGOUT_DEVICE_FROZEN);
            if (msg != null) {
                if (msg.changeType == 2) {
                    // The time is formatted from residuetime * 1000 - 1000; for example, 60
                    // becomes 59000.
                    DialogHelper.showFrozenDialog(activity, activity.getString(R.string.phone_has_been_frozen) + "：" + BitmapUtils.formatTime(msg.residuetime * 1000 - 1000));
                } else if (msg.changeType == 1) {
                    DialogHelper.showRecoveryDialog(activity, msg.recoveryMsg);
                }
            }
        }

        @Override
        public void onUserChanged(UserResponseBody msg) {
            Logger2.log(LOG_TAG_LOGIN, "MSG_TYPE_USER msg:" + msg);
            switch (msg.changeType) {
                // Both setters persist, so this case writes the profile twice.
                case 1:
                    //修改头像、昵称
                    AccountManager.this.setPortrait(msg.portrait);
                    AccountManager.this.setUserName(msg.username);
                    break;
                case CHANGE_TYPE_USERNAME:
                case CHANGE_TYPE_OTHER:
                    break;
                case CHANGE_TYPE_PASSWORD:
                    ToastUtils.showLongText("密码已修改");
                    AccountManager.getInstance().logout();
                    break;
                case 6:
                    //注销
                    ToastUtils.showLongText("账号已注销");
                    AccountManager.getInstance().logout();
                    break;
            }
            // Runs after the switch for every change type, including 3 and 6 after logout has
            // already replaced userInfo.
            AccountManager.dispatchChangeType(AccountManager.this, msg.changeType);
        }
    };

    public static void dispatchChangeType(AccountManager manager, int changeType) {
        manager.notifyUserChanged(changeType);
    }

    /**
     * Runs the full login path with the stored uid as uid and the token as auth. Success
     * re-registers the device and reports login, while any failure reaches onTokenRefreshed.
     */
    public final void freshToken() {
        Logger2.log(LOG_TAG_LOGIN, "freshToken start");
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.uid = userInfo.userId;
        loginInfo.auth = userInfo.token;
        loginInfo.loginmode = "auto";
        login(AppContextHolder.appContext, loginInfo, this::onTokenRefreshed);
    }

    private void onAutoLoginResult(Boolean success, String result) {
        // A failure is ignored: the session restored by init stays reported, and isNewDay keeps
        // comparing against the old login time.
        if (success) {
            saveSourceAndLoginTime(result, System.currentTimeMillis());
            saveUserInfo();
        }
    }

    private void onTokenRefreshed(Context context, Boolean success, String message) {
        Logger2.log(LOG_TAG_LOGIN, "freshToken end success: %s msg: %s", success, message);
        // Any failure, including a network error, signs out with the default code, which opens the
        // one-key login page.
        if (!success) {
            logout();
        }
    }

    /**
     * Matches the callback shape RetryWithDelay takes; only the retry count is logged, not the
     * throwable.
     */
    public static void logRegDeviceRetry(Integer retryCount, Throwable throwable) {
        Logger2.log(LOG_TAG_LOGIN, "regDevice RetryWithDelay retryCount: %s", retryCount);
    }
}
