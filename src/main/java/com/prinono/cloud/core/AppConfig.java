package com.prinono.cloud.core;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.server.bean.CouponVipEventInfo;
import com.prinono.cloud.core.server.bean.VipEventInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.EnvironmentHelper;
import app.log.Logger2;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.rx.RxSchedulers;
import app.util.Invokers;

/**
 * The app's remote configuration. The start configuration comes from rcmnq/init (init, refresh),
 * the ad offer of the account from userRelat/getAdJoinInfoV2, the VIP events from
 * userVip/getGameActivInfo, userVip/getTimeLimitInfo and userVip/getSpecificPayInfo2. Until an
 * answer arrives the defaults below stand.
 */
public final class AppConfig {
    private static final String TAG = "Config--AppConfig:";

    /**
     * The answer of rcmnq/init.
     */
    public static class AppConfigInfo {
        /** The site the PC client and the share texts point at. */
        public String website = "";
        public String gameQQ = "";
        public String gameQQTokenKey = "";
        /** Deep link prefix the game QQ group token is appended to. */
        public String gameOpenUri = "";
        /** Key the one-key unlock password is encrypted with before it goes to the device. */
        public String oneKeyUnlockKey = "";
        /** The caller's address as the server sees it. */
        public String ip = "";
        /** Seconds between two phone record reports, as text; empty keeps the caller's own. */
        public String clogGap = "";
        /** Background image of the screen-cast risk notice. */
        public String riskImg = "";
        public String shortQQ = "";
        public String qqGroupTokenKey = "";
        public String qqChatUrl = "";
        public String qqChatUin = "";
        public String qqChatNumber = "";
        /** Seconds of phone-to-phone control a non-VIP account may use. */
        public int novipapp2appuse;
        public ServerConfig serverConfig;
        public ServiceConfig serviceConfig;
        public QQConfig qqConfig;
    }

    public static class ServerConfig {
        /** Notices to show once each. */
        public List<Long> noticenolist = new ArrayList<>();
        /** The lowest protocol version a device must run to be used with this app; 0 for none. */
        public int minversion;
        /** 1 switches sharing devices to friends off. */
        public int share_off;
    }

    /**
     * The customer service group.
     */
    public static class ServiceConfig {
        public String qq = "";
        /** Its QR code image. */
        public String qqUrl = "";
    }

    /**
     * The QQ groups and the deep link prefix their tokens are appended to.
     */
    public static class QQConfig {
        public String qq = "";
        public String qqTokenKey = "";
        public String gameQQ = "";
        public String gameQQTokenKey = "";
        public String openUri = "";
    }

    /**
     * The ad offer of the account: minutes of VIP per video and per game, the daily caps and the
     * games on offer.
     */
    public static class AdInfo {
        public int videomin = 30;
        public int videothreshold = 5;
        public int gamemin = 1440;
        public int gamethreshold = 1;
        /** Minutes between two videos. */
        public int videointerval = 10;
        public List<AdGameInfo> gamelist = new ArrayList<>();
    }

    public static class AdGameInfo {
        public int unitegameid;
        public String gamename;
        public String gameicon;
        public String gamepagename;
        /** 3 opens the app market by package name; any other value opens jumppath. */
        public int jumptype;
        public String jumppath;

        @Override
        public String toString() {
            return "AdGameInfo{unitegameid=" + unitegameid + ", gamename='" + gamename + "', gamepagename='" + gamepagename + "'}";
        }
    }

    public static AppConfigInfo appConfigInfo = new AppConfigInfo();
    public static ServerConfig serverConfig = new ServerConfig();
    public static ServiceConfig serviceConfig = new ServiceConfig();
    public static QQConfig qqConfig = new QQConfig();
    public static AdInfo adInfo = new AdInfo();

    public static String ip = "";
    public static String clogGap = "";
    public static String riskImg = "";
    public static String shortQQ = "";
    public static String qqGroupTokenKey = "";
    public static String qqChatUrl = "";
    public static String qqChatUin = "";
    public static String qqChatNumber = "";

    private static VipEventInfo vipEventInfo;
    /** SystemClock.elapsedRealtime() when vipEventInfo arrived; its count-down runs from there. */
    private static long vipEventTime;
    private static CouponVipEventInfo couponVipEventInfo;

    private AppConfig() {
    }

    /**
     * Fetches the start configuration; called at start and once the user agrees.
     */
    public static void init() {
        fetchConfig();
    }

    /**
     * Fetches the start configuration again, and the ad offer and the VIP events of the account.
     */
    public static void refresh() {
        fetchConfig();
        fetchAdInfo();
        fetchGameActInfo();
    }

    /**
     * The account changed: its ad offer and VIP events are fetched.
     */
    public static void onLogin() {
        fetchAdInfo();
        fetchGameActInfo();
    }

    /**
     * A VIP reward for ads was granted: the ad offer (caps, games left) is fetched again.
     */
    public static void markAdVipPopup() {
        fetchAdInfo();
    }

    /**
     * The build for the global site (Google Play).
     */
    public static boolean isGPing2() {
        return EnvironmentHelper.isGlobalSite();
    }

    public static boolean isShareEnabled() {
        return serverConfig.share_off != 1;
    }

    public static int getMinVersion() {
        return serverConfig.minversion;
    }

    /**
     * The same minimum as getMinVersion, read by the device version checks.
     */
    public static int getSupportVersion() {
        return getMinVersion();
    }

    public static int getNoVipApp2appUse() {
        return appConfigInfo.novipapp2appuse;
    }

    /**
     * Minutes between two rewarded videos.
     */
    public static int getVideoAdIntervalTime() {
        return adInfo.videointerval;
    }

    public static int getAdIntervalMinutes() {
        return getVideoAdIntervalTime();
    }

    /**
     * The VIP events on offer (VIP activity and game activity), or null before the first answer.
     */
    public static VipEventInfo getVipEventInfo() {
        return vipEventInfo;
    }

    /**
     * The same answer, read for its game activity (game_off, gameinfo).
     */
    public static VipEventInfo getGameActInfo() {
        return vipEventInfo;
    }

    public static CouponVipEventInfo getCouponVipEventInfo() {
        return couponVipEventInfo;
    }

    /**
     * Milliseconds left of the VIP activity's count-down, 0 when none runs.
     */
    public static long getTimeLimitRemaining() {
        VipEventInfo info = vipEventInfo;
        if (info == null) {
            return 0;
        }
        long left = info.counttime * 1000L - (SystemClock.elapsedRealtime() - vipEventTime);
        return Math.max(0, left);
    }

    /**
     * Fetches the VIP activity; fromNewUserTimer asks for the first-time (new user) offer. The
     * callback gets 200 and the events on success, else the server's code (-1 when the request
     * failed) and null.
     */
    public static void checkVipEvent(boolean fromNewUserTimer, Invokers.Invoker2<Integer, VipEventInfo> callback) {
        ApiClient.getInstance().getVipOffEvent(fromNewUserTimer)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new VipEventObserver(callback));
    }

    /**
     * Fetches the VIP activity again, as checkVipEvent does outside the new-user check.
     */
    public static void fetchVipEventInfo(Invokers.Invoker2<Integer, VipEventInfo> callback) {
        checkVipEvent(false, callback);
    }

    /**
     * Fetches the coupon event; the callback gets 200 and the event on success, else the
     * server's code (-1 when the request failed) and null.
     */
    public static void checkCouponVipEvent(Invokers.Invoker2<Integer, CouponVipEventInfo> callback) {
        ApiClient.getInstance().getVipCouponEvents()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse<CouponVipEventInfo>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<CouponVipEventInfo> response) {
                        super.onNext(response);
                        Logger2.log(TAG, "checkCouponVipEvent: %s", response);
                        if (response.isSuccess()) {
                            couponVipEventInfo = response.data;
                            invoke(callback, ApiResponse.CODE_ACCOUNT_OK, response.data);
                        } else {
                            invoke(callback, response.code, null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        invoke(callback, -1, null);
                    }
                });
    }

    private static void fetchConfig() {
        ApiClient.getInstance().getAppConfig11()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse<AppConfigInfo>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<AppConfigInfo> response) {
                        super.onNext(response);
                        Logger2.log(TAG, "init code: %s", response.code);
                        if (response.isSuccess() && response.data != null) {
                            setConfig(response.data);
                        }
                    }
                });
    }

    private static void setConfig(AppConfigInfo info) {
        appConfigInfo = info;
        serverConfig = info.serverConfig != null ? info.serverConfig : new ServerConfig();
        serviceConfig = info.serviceConfig != null ? info.serviceConfig : new ServiceConfig();
        qqConfig = info.qqConfig != null ? info.qqConfig : new QQConfig();
        ip = info.ip;
        clogGap = info.clogGap;
        riskImg = info.riskImg;
        shortQQ = info.shortQQ;
        qqGroupTokenKey = info.qqGroupTokenKey;
        qqChatUrl = info.qqChatUrl;
        qqChatUin = info.qqChatUin;
        qqChatNumber = info.qqChatNumber;
    }

    private static void fetchAdInfo() {
        ApiClient.getInstance().getAppConfig()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse<AdInfo>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<AdInfo> response) {
                        super.onNext(response);
                        Logger2.log(TAG, "adInfo code: %s", response.code);
                        if (response.isSuccess() && response.data != null) {
                            if (response.data.gamelist == null) {
                                response.data.gamelist = new ArrayList<>();
                            }
                            adInfo = response.data;
                        }
                    }
                });
    }

    private static void fetchGameActInfo() {
        ApiClient.getInstance().getVipEvents()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new VipEventObserver(null));
    }

    private static <T> void invoke(Invokers.Invoker2<Integer, T> callback, int code, T data) {
        if (callback != null) {
            callback.invoke(code, data);
        }
    }

    /**
     * Keeps a VIP events answer and hands it on.
     */
    private static class VipEventObserver extends ApiObserver<ApiResponse<VipEventInfo>> {
        private final Invokers.Invoker2<Integer, VipEventInfo> callback;

        VipEventObserver(Invokers.Invoker2<Integer, VipEventInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onNext(@NonNull ApiResponse<VipEventInfo> response) {
            super.onNext(response);
            Logger2.log(TAG, "vipEvent: %s", response);
            if (response.isSuccess()) {
                vipEventInfo = response.data;
                vipEventTime = SystemClock.elapsedRealtime();
                invoke(callback, ApiResponse.CODE_ACCOUNT_OK, response.data);
            } else {
                invoke(callback, response.code, null);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            invoke(callback, -1, null);
        }
    }
}
