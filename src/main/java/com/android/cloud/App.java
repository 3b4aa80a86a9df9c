package com.android.cloud;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

import app.bridge.ConnectBridge;

import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.server.exception.TokenException;
import com.prinono.cloud.view.dialog.DialogHelper;

import app.container.AppContainer;

import app.core.EnvironmentHelper;
import app.core.PrimaryService;
import app.core.ServiceRouter;

import env.EnvironmentType;

import java.util.List;
import java.util.Map;

import locale.LocaleUtils;

import app.log.Logger2;

import app.media.MediaItem;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.buildinfo.PopupBuilder;

import app.prefs.MmkvStore;

import app.feature.PlayerPreviewCache;

import rxhooks.RxErrorHandlers;

import app.rx.RxSchedulers;

import app.log.LogTimer;

import app.util.AppContextHolder;
import app.util.AppProcessLifecycle;
import app.util.Invokers;
import ui.MainProcessChecker;
import app.util.PreferenceUtils;

import app.user.UserVipHelper;

/**
 * Application for every process. Only the memory watch and launch logging run in all processes;
 * the rest of the setup runs in the main process only.
 */
public class App extends BaseApplication {
    /**
     * Delay between memory samples. 30000 ms gives about two log lines a minute per process.
     */
    public static final long MEMORY_WATCH_INTERVAL_MS = 30000L;
    public static final String MEMORY_WATCH_TAG = "MemoryWatch";
    public static final String LOG_TAG = "Launch--App:";

    static {
        // Lift hidden API restrictions on Android 9 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            HiddenApiBypass.setHiddenApiExemptions("");
        }

        if (go.NativeLibLoader.isEnabled()) {
            System.loadLibrary("adb");
        }
    }

    /**
     * Starts true and is reloaded from preferences only in the main process, so other processes
     * always report agreement.
     */
    public boolean agreed = true;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each sample, so sampling continues until its callbacks are removed from
     * mainHandler.
     */
    public final Runnable memoryWatchTask = new Runnable() {
        @Override
        public void run() {
            logMemoryUsed();
            mainHandler.postDelayed(this, MEMORY_WATCH_INTERVAL_MS);
        }
    };

    @Override
    public void attachBaseContext(Context base) {
        // The base is wrapped before it reaches super, so the application context is built on the
        // wrapped one.
        super.attachBaseContext(LocaleUtils.wrapContext(base));
        ConnectBridge.callPreInit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called before the main-process check, so every process samples its own memory.
        this.startMemoryWatch();

        Logger2.log(LOG_TAG, "########################################################");
        Logger2.log(LOG_TAG, "#                        APP启动                        #");
        Logger2.log(LOG_TAG, "########################################################");

        LogTimer.init();
        LogTimer.startTimer("app启动");
        LogTimer.startTimer("UI线程");
        LogTimer.logSectionTime("app启动", "App::init 0");

        // Set before loadAgreementState, which reads EnvironmentHelper.isDebugMode.
        EnvironmentHelper.setEnvironmentCode(EnvironmentType.PRODUCTION);

        if (MainProcessChecker.isMainProcess(this)) {
            ServiceRouter.setPrimaryService(new PushHandler());
            LocaleUtils.applyLocale(this);
            LogTimer.logSectionTime("app启动", "App::init 1");
            MmkvStore.init();
            this.loadAgreementState();
            LogTimer.logSectionTime("app启动", "App::init 2");
            this.initUiStyle();
            LogTimer.logSectionTime("app启动", "App::init 3");
            AppConfig.init();
            LogTimer.logSectionTime("app启动", "App::init 4");
            ConnectBridge.callInit();
            LogTimer.logSectionTime("app启动", "App::init 5");
            AppProcessLifecycle.registerObserver();
            PlayerPreviewCache.init();
            LogTimer.logSectionTime("app启动", "App::init 6");
            AccountManager.getInstance().init(AppContextHolder.appContext);
            LogTimer.logSectionTime("app启动", "App::init 7");
            RxErrorHandlers.setErrorHandler(App::onRxJavaError);
            LogTimer.logSectionTime("app启动", "App::init 8");
            RxSchedulers.setErrorHandler(App::onRxUtilsError);
            bralavan.adb.utils.SystemSpSettings.initialize(this);
            LogTimer.logSectionTime("app启动", "App::init 9");
        }
        
        Logger2.log(LOG_TAG, "onCreate end");
        // Closes the "app启动" timer opened above, whether or not this is the main process.
        LogTimer.markTimerEnd("app启动");
    }

    @Override
    public boolean isAgree() {
        return agreed;
    }

    @Override
    public boolean isGPing() {
        return AppConfig.isGPing2();
    }

    @Override
    public UserInfo getUserInfo() {
        return UserVipHelper.getCurrentUserInfo();
    }

    @Override
    public void onAgree() {
        // Runs the AppConfig, ConnectBridge and AccountManager setup from onCreate again once the
        // user agrees. agreed is set before those calls.
        super.onAgree();
        this.agreed = true;
        Logger2.log(LOG_TAG, "onAgree");
        // Same "isAgreement" key that loadAgreementState reads. Renaming one without the other
        // loses the stored consent on the next launch.
        PreferenceUtils.putBoolean(BaseApplication.getInstance(), "isAgreement", true);
        AppConfig.init();
        ConnectBridge.callInit();
        AppContainer.getInstance().getCoreServices().initialize();
        AccountManager.getInstance().init(AppContextHolder.appContext);
        ServiceRouter.INSTANCE.logout();
    }

    /**
     * Debug mode forces agreement. Otherwise a missing preference counts as not agreed.
     */
    public final void loadAgreementState() {
        if (EnvironmentHelper.isDebugMode()) {
            this.agreed = true;
        } else {
            this.agreed = PreferenceUtils.getBoolean(BaseApplication.getInstance(), "isAgreement", false);
        }
    }

    public final void initUiStyle() {
        PopupBuilder.setCornerRadius(100);
        PopupBuilder.setBackgroundColor(Color.parseColor("#00000000"));
    }

    public final void startMemoryWatch() {
        // Removing first keeps a second call from starting a parallel sampling loop.
        this.mainHandler.removeCallbacks(this.memoryWatchTask);
        this.mainHandler.post(this.memoryWatchTask);
    }

    /**
     * Returns without logging when the service or the memory info is unavailable.
     */
    public final void logMemoryUsed() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }

        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if (memoryInfo == null || memoryInfo.length == 0) {
            return;
        }

        // Total PSS is reported in KB
        float memoryUsed = (float) memoryInfo[0].getTotalPss() / 1024.0F;
        // Example: 300000 KB / 1024 = 292.97, logged as "293M".
        int mb = Math.round(memoryUsed);
        Logger2.log(MEMORY_WATCH_TAG, "App::logMemoryUsed memory=" + mb + "M");
    }

    public static void onRxJavaError(Throwable e) throws Throwable {
        Logger2.log(LOG_TAG, "RxJavaPlugins.setErrorHandler e ==> " + Log.getStackTraceString(e));
    }

    /**
     * Only a TokenException is logged and shows the offline dialog. Every other error is ignored
     * here.
     */
    public static void onRxUtilsError(Throwable e) throws Throwable {
        if (e instanceof TokenException) {
            Logger2.log(LOG_TAG, "RxUtils.setErrorHandler e ==> " + e);
            DialogHelper.showOfflineDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), Log.getStackTraceString(e));
        }
    }

    public static class PushHandler implements PrimaryService {
        @Override
        public void logEvent(String eventCode, Map<String, Object> eventData) {
            // The response is not used; the subscription only sends the event.
            ApiClient.getInstance().reportEvent(eventCode, eventData)
                    .compose(RxSchedulers.mainThread())
                    .subscribe(new ApiObserver<ApiResponse>() {
                        @Override
                        public void onNext(@NonNull ApiResponse apiResponse) {
                        }
                    });
        }

        @Override
        public String getChannelName() {
            return AppContainer.getInstance().getUploadController().getUploadDir();
        }

        @Override
        public void verifyCredentials(String token, String deviceSecret, Invokers.Invoker1<Boolean> callback) {
            ApiClient.getInstance().pushBindDevice(token, deviceSecret, null)
                    .compose(RxSchedulers.mainThread())
                    .subscribe(new ApiObserver<ApiResponse>() {
                        @Override
                        public void onNext(@NonNull ApiResponse apiResponse) {
                            Logger2.log("PushHelper--PushUtils:", "updatePushAliasOrTag end code: %s", apiResponse.code);
                            if (apiResponse.isSuccess()) {
                                callback.invoke(true);
                                return;
                            }

                            callback.invoke(false);
                        }
                    });
        }

        @Override
        public void fetchAuthToken(Invokers.Invoker1<String> callback) {
            AccountManager.getInstance().fetchConfigInfo(initResult -> onOneClickPhoneResult(callback, initResult));
        }

        @Override
        public void checkAccountExists(String userId, Invokers.Invoker1<Boolean> callback) {
            ApiClient.getInstance().unbindPush(userId, null)
                    .compose(RxSchedulers.mainThread())
                    .subscribe(new ApiObserver<ApiResponse>() {
                        @Override
                        public void onNext(@NonNull ApiResponse apiResponse) {
                            Logger2.log("PushHelper--PushUtils:", "uploadPushDeviceToken end code: %s", apiResponse);
                            if (apiResponse.isSuccess()) {
                                callback.invoke(true);
                            }
                        }
                    });
        }

        @Override
        public String getDeviceId() {
            return AppConfig.ip;
        }

        @Override
        public void launchLogin(Context context, Bundle bundle, Invokers.Invoker3<Context, Boolean, String> callback) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.loginmode = bundle.getString("loginmode");
            loginInfo.auth = bundle.getString("auth");
            loginInfo.username = bundle.getString("username");
            loginInfo.password = bundle.getString("password");
            AccountManager.getInstance().login(context, loginInfo, (ctx, success, errorCode) -> {
                onLoginResult(callback, ctx, success, errorCode);
            });
        }

        @Override
        public void submitItems(List<MediaItem> items) {
            AppContainer.getInstance().getUploadController().syncLocalFiles(items);
        }

        @Override
        public long getServerTime() {
            return AppContainer.getInstance().getUploadController().getTotalSize();
        }

        public static void onOneClickPhoneResult(Invokers.Invoker1<String> callback, InitResult initResult) {
            // A null result still invokes the callback, with an empty secret.
            String phoneSecret = initResult == null ? "" : initResult.oneClickPhoneSecretAndroid;
            callback.invoke(phoneSecret);
        }

        /**
         * The caller's callback runs before navigation. On success, ctx must be an Activity.
         * success must be non-null because it is unboxed.
         */
        public static void onLoginResult(Invokers.Invoker3<Context, Boolean, String> callback, Context ctx, Boolean success, String errorCode) {
            callback.invoke(ctx, success, errorCode);

            if (success) {
                AccountManager.getInstance().gotoMainActivity((Activity) ctx);
            }
        }
    }
}
