// Stand-in for the native methods of com.bralavan.wujienetlib.WJNetworkLib (libwujienetlib, built
// for Android devices only): a Robolectric shadow acting as the server the SDK logs in to. Init
// with a user, device and token logs in (CONNECTING, then READY through onSrvStatusChange); the
// state is shared with the other wujienetlib shadows in WjStandIn.
package shadows;

import android.content.Context;

import com.bralavan.wujienetlib.WJBusinessMessage;
import com.bralavan.wujienetlib.WJCallback;
import com.bralavan.wujienetlib.WJNetworkLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = WJNetworkLib.class, isInAndroidSdk = false)
public class ShadowWJNetworkLib {

    @Resetter
    public static void reset() {
        WjStandIn.reset();
    }

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("wujienetlib") is skipped: there is no native library here.
    }

    @Implementation
    protected boolean InitJni(Context context, String accessKey, String devAddr, String password) {
        if (isBlank(accessKey) || isBlank(devAddr) || isBlank(password)) {
            return false;
        }
        WjStandIn.userId = accessKey;
        WjStandIn.deviceId = devAddr;
        WjStandIn.token = password;
        int previous = WjStandIn.status;
        WjStandIn.status = WjStandIn.SS_CONNECTING;
        WjStandIn.post(20, cb -> {
            cb.onSrvStatusChange(previous, WjStandIn.SS_CONNECTING);
            cb.onSrvLogining(0);
        });
        WjStandIn.post(60, cb -> {
            if (WjStandIn.status != WjStandIn.SS_CONNECTING) {
                return;
            }
            WjStandIn.status = WjStandIn.SS_READY;
            cb.onSrvLogined(0, "");
            cb.onSrvStatusChange(WjStandIn.SS_CONNECTING, WjStandIn.SS_READY);
        });
        return true;
    }

    @Implementation
    protected boolean UpdateLoginToken(String loginToken) {
        if (isBlank(loginToken)) {
            return false;
        }
        WjStandIn.token = loginToken;
        return true;
    }

    @Implementation
    protected boolean SetID(String userId, String deviceId) {
        WjStandIn.userId = userId;
        WjStandIn.deviceId = deviceId;
        return true;
    }

    @Implementation
    protected void NetcardChanged(String ifname, long netid, String localip, String gateway, int type,
                                  int subType, int state, long dbm) {
    }

    @Implementation
    protected boolean SetAppBackground(boolean isUsedByUiServer, boolean isBackgroundRunning) {
        return true;
    }

    @Implementation
    protected boolean SetMultiPathMode(int multiPath, long expectBandwidth) {
        return true;
    }

    @Implementation
    protected boolean PushStream(long context, String streamIP, String streamID) {
        return WjStandIn.isLoggedIn();
    }

    @Implementation
    protected boolean PublishStream(int useTCP) {
        return WjStandIn.isLoggedIn();
    }

    @Implementation
    protected boolean SubscribeStream(long context, String streamID, String peerStreamID) {
        return WjStandIn.isLoggedIn();
    }

    /** The server takes a business message and confirms the send; nobody else is online here. */
    @Implementation
    protected boolean SendBusinessMsg(WJBusinessMessage msg) {
        if (msg == null || !WjStandIn.isLoggedIn()) {
            return false;
        }
        String id = String.valueOf(msg.seq);
        WjStandIn.post(5, cb -> cb.onSendBusinessMsgCB(0, id));
        return true;
    }

    @Implementation
    protected void SetCallback(WJCallback callback) {
        WjStandIn.callback = callback;
    }

    @Implementation
    protected void ClearCallback() {
        WjStandIn.callback = null;
    }

    @Implementation
    protected void LoggerInit(String logDir, int level) {
    }

    @Implementation
    protected void LoggerFlush() {
    }

    @Implementation
    protected void SetUseLinux() {
    }

    @Implementation
    protected boolean Close() {
        WjStandIn.status = WjStandIn.SS_CLOSED;
        WjStandIn.LINKS.clear();
        for (Long handle : WjStandIn.SUBSCRIPTIONS.keySet()) {
            WjStandIn.unsubscribe(handle);
        }
        return true;
    }

    /** Reconnects a started SDK: the login is reported again. */
    @Implementation
    protected void RefreshConnect() {
        if (WjStandIn.status == WjStandIn.SS_READY) {
            WjStandIn.post(20, cb -> cb.onSrvStatusChange(WjStandIn.SS_READY, WjStandIn.SS_READY));
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
