package com.prinono.cloud.core.aircontrol.mobileagent;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.RomUtils;
import com.bralavan.wujienetlib.WJAudioFrame;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.AudioMirrorRiskBean;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.ClientPlayerInfo;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.VideoConfigBean;
import com.prinono.cloud.core.aircontrol.mobilehub.view.PayVipDialog;
import com.prinono.cloud.view.aircontrol.dialog.ConfirmControlDialog;
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity;
import com.prinono.cloud.view.aircontrol.view.UsbDebugNoticeActivity;

import air.TrialTimer;
import app.container.AppContainer;
import app.log.Logger2;
import app.pelbelix.PelbeLixSession;
import app.push.PlayerListener;
import app.push.PushConfig;
import app.push.PushStreamContext;
import app.user.UserVipHelper;
import app.util.AppContextHolder;
import app.util.ToastUtils;
import audio.mirror.AudioMirrorApi;
import audio.mirror.PhoneRecordUtils;
import callbacks.StringCallback;
import capture.ScreenCaptureManager;
import kotlin.Unit;
import liveevents.VideoEvents;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The controlled phone's side of air control. AirControlDispatcher hands it the requests another
 * device (phone or PC) sends over the device link: a connect request is asked about in
 * ConfirmControlDialog, an accepted one publishes this phone's screen (a push stream) and tells
 * the controller its stream id; the state of this phone (foreground app, screen, input focus) goes
 * back to every connected client. A non-VIP user's connection is timed by TrialTimer, which opens
 * the pay dialog and ends the control when the trial is used up.
 */
public final class MobileAgentManager {
    public static final String TAG = "AIR_CONTROL   ";

    /** The connected (accepted) clients by device id. */
    public final Map<String, ClientPlayerInfo> clientPlayers = new ConcurrentHashMap<>();
    /** The last connect request (what the confirm dialog asks about). */
    public volatile ConnectPhoneInfo connectPhoneInfo;
    public final VideoConfigBean videoConfig = new VideoConfigBean();
    public volatile PushStreamContext pushContext;
    public volatile String streamId;
    public volatile String foregroundPackage;
    public volatile boolean aoaMode;
    public volatile boolean allowUsbDebug;
    public final AudioSender audioSender = new AudioSender();
    public final TrialTimer trialTimer = new TrialTimer(this::onTrialExpired);

    /** Sends the captured sound on the screen's push stream. */
    public final class AudioSender {
        public void sendFrame(WJAudioFrame frame) {
            PushStreamContext context = pushContext;
            if (context != null && frame != null) {
                context.sendAudioFrame(frame);
            }
        }
    }

    // ------------------------------------------------------------------ requests

    /**
     * A device asks to control this phone: the request is kept, the pair's risk checked (the
     * asking device hears it as the pairing state) and the user asked to confirm.
     */
    public void handleConnectRequest(LdMessage.AirControlConnectReq req) {
        if (req == null) {
            return;
        }
        ConnectPhoneInfo info = ConnectPhoneInfo.from(req);
        info.codecType = videoConfig.codecType;
        connectPhoneInfo = info;
        Logger2.log(TAG, "handleConnectRequest %s", info);
        AudioMirrorApi.INSTANCE.startRiskCheck(info.wjUid, String.valueOf(info.deviceID), info.clientType,
                String.valueOf(req.getClientVersion()), info.ipPort, new AudioMirrorApi.AudioRiskListener() {
                    @Override
                    public void onNoRisk() {
                        confirmConnect(info, req.getMode(), null);
                    }

                    @Override
                    public void onSuccess(AudioMirrorRiskBean riskBean) {
                        confirmConnect(info, req.getMode(), riskBean);
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger2.log(TAG, "handleConnectRequest: risk check failed %s", error);
                        ToastUtils.showShortText(error);
                    }
                });
    }

    private void confirmConnect(ConnectPhoneInfo info, int mode, AudioMirrorRiskBean riskBean) {
        notifyAudioPairState(info.deviceID, riskBean == null ? 0 : riskBean.getRisk());
        Activity top = ActivityUtils.getTopActivity();
        if (top == null) {
            Logger2.log(TAG, "handleConnectRequest: no activity to ask in");
            return;
        }
        ConfirmControlDialog.show(top, info, mode, riskBean);
    }

    /**
     * Tells the asking device the pair's risk: from AirControlReceiver.THRESHOLD on, it listens for
     * the pairing tone.
     */
    public void notifyAudioPairState(long deviceId, int state) {
        PelbeLixSession session = findSession(deviceId);
        if (session == null) {
            return;
        }
        session.sendOnlineMessage(session.newMsgBuilder()
                .setType(LdMessage.Msg.Type.AirControlAudioPairState)
                .setAirControlAudioPairState(LdMessage.AirControlAudioPairState.newBuilder().setState(state)));
    }

    /**
     * The controller changed the video it wants; the capture service follows videoConfig.
     */
    public void applyVideoConfig(int maxSize, int fps, int bitrate, int codecType) {
        VideoConfigBean bean = new VideoConfigBean();
        bean.maxSize = maxSize;
        bean.fps = fps;
        bean.bitrate = bitrate;
        bean.codecType = codecType;
        videoConfig.maxSize = maxSize;
        videoConfig.fps = fps;
        videoConfig.bitrate = bitrate;
        videoConfig.codecType = codecType;
        Logger2.log(TAG, "applyVideoConfig %s", bean);
        VideoEvents.videoConfig.setValue(bean);
    }

    /**
     * Answers the PC's mode choice with this phone's adb serial (empty when none).
     */
    public void sendChooseModeResponse(String pcDevicesId, String serialNo) {
        long deviceId = parseId(pcDevicesId);
        PelbeLixSession session = findSession(deviceId);
        if (session == null) {
            return;
        }
        LdMessage.Msg.Builder builder = session.newMsgBuilder()
                .setType(LdMessage.Msg.Type.AirControlChooseModeReq)
                .setAirControlChooseModeReq(LdMessage.AirControlChooseModeReq.newBuilder().setDeviceID(deviceId))
                .setCommandRsp(LdMessage.CommandRsp.newBuilder().setOutput(serialNo == null ? "" : serialNo));
        session.sendOnlineMessage(builder);
    }

    public void notifyClientFlag(boolean allowUsbDebug) {
        this.allowUsbDebug = allowUsbDebug;
    }

    /**
     * Sends the text selected (copied) on this phone to the asking device.
     */
    public void sendSelectedText(long deviceId) {
        PelbeLixSession session = findSession(deviceId);
        if (session == null) {
            return;
        }
        CharSequence text = ClipboardUtils.getText();
        session.sendOnlineMessage(session.newMsgBuilder()
                .setType(LdMessage.Msg.Type.ImeClipboardReq)
                .setImeClipboardReq(LdMessage.ImeClipboardReq.newBuilder()
                        .setDeviceID(deviceId).setText(text == null ? "" : text.toString())));
    }

    /**
     * The controller turns the screen on: the screen state is reported again, and the capture
     * resumes.
     */
    public void triggerInputInjection() {
        noticeScreenState2(true);
        if (pushContext != null) {
            ScreenCaptureManager.startCapture();
        }
    }

    public void startNetworkPermissionActivity() {
        startActivity(ApplyNetWorkPermissionActivity.class, 2, true);
    }

    /**
     * USB debugging must be on for the USB (full) mode: its notice opens.
     */
    public void startUsbPermissionActivity(long deviceId) {
        Intent intent = new Intent(AppContextHolder.appContext, UsbDebugNoticeActivity.class);
        intent.putExtra("isHuaWei", RomUtils.isHuawei());
        intent.putExtra("CONNECT_PHONE_REQ", connectPhoneInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.appContext.startActivity(intent);
    }

    private void startActivity(Class<? extends Activity> activity, int mode, boolean openShell) {
        Intent intent = new Intent(AppContextHolder.appContext, activity);
        intent.putExtra("MODE", mode);
        intent.putExtra("openShell", openShell);
        intent.putExtra("CONNECT_PHONE_REQ", connectPhoneInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.appContext.startActivity(intent);
    }

    /**
     * Tells the PC whether USB debugging may be used (and the shell permission opened).
     */
    public void notifyOpenAdbRate2(long deviceId, boolean allowUsbDebug, boolean openShell) {
        PelbeLixSession session = findSession(deviceId);
        Logger2.log(TAG, "notifyOpenAdbRate2 device:%s allow:%s openShell:%s", deviceId, allowUsbDebug, openShell);
        if (session == null) {
            return;
        }
        session.sendOnlineMessage(session.newMsgBuilder()
                .setType(LdMessage.Msg.Type.AirControlOpenAdbRate)
                .setAirControlOpenAdbRate(LdMessage.AirControlOpenAdbRate.newBuilder().setAllowUsbDebug(allowUsbDebug)));
    }

    /**
     * The progress of the USB (AOA) link to a PC.
     */
    public void notifyDeviceState(long deviceId, int state) {
        PelbeLixSession session = findSession(deviceId);
        if (session == null) {
            return;
        }
        session.sendOnlineMessage(session.newMsgBuilder()
                .setType(LdMessage.Msg.Type.AirControlDaemonProgress)
                .setAirControlDaemonProgress(LdMessage.AirControlDaemonProgress.newBuilder().setStep(state)));
    }

    // ------------------------------------------------------------------ the screen's stream

    /**
     * Publishes this phone's screen; the callback hears the stream id (onMessage) or a failure
     * (onComplete).
     */
    public void startStream(int bitrate, StringCallback callback) {
        PushConfig config = new PushConfig();
        config.enabled = true;
        config.videoEnabled = true;
        config.captureByEncoder = true;
        config.videoBitRate = bitrate > 0 ? bitrate : videoConfig.bitrate;
        config.fps = videoConfig.fps;
        config.audioEnabled = true;
        config.userId = UserVipHelper.getUserId();
        config.sourceId = UserVipHelper.getSourceId();
        PushStreamContext context = new PushStreamContext();
        pushContext = context;
        context.startPush(config, new PlayerListener() {
            @Override
            public void onStartResult(PushStreamContext pushStreamContext, int code) {
                Logger2.log(TAG, "startStream result:%s", code);
                if (pushContext != pushStreamContext) {
                    return;
                }
                if (code == 0) {
                    streamId = pushStreamContext.getPushStreamIdValue();
                    if (callback != null) {
                        callback.onMessage(streamId);
                    }
                } else if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public void stopStream() {
        PushStreamContext context = pushContext;
        pushContext = null;
        streamId = null;
        if (context != null) {
            context.stopAsync();
        }
    }

    /**
     * The screen is published: a non-VIP user's trial time starts counting (used up: the pay
     * dialog instead); the requesting device becomes a connected client and hears the stream to
     * pull.
     */
    public void notifyStreamStarted(ConnectPhoneInfo info) {
        if (info == null) {
            return;
        }
        trialTimer.onEnter();
        trialTimer.startCountdown();
        if (trialTimer.isExpired()) {
            onTrialExpired();
            return;
        }
        ClientPlayerInfo client = new ClientPlayerInfo();
        client.setClientType(info.clientType);
        client.setIpPort(info.ipPort);
        client.setUid(info.wjUid);
        client.setUserName(info.userName);
        client.setDevicesId(String.valueOf(info.deviceID));
        client.setDevicesName(info.deviceName);
        clientPlayers.put(client.getDevicesId(), client);
        PelbeLixSession session = findSession(info.deviceID);
        if (session != null) {
            session.sendOnlineMessage(session.newMsgBuilder()
                    .setType(LdMessage.Msg.Type.AirControlConnectRes)
                    .setAirControlConnectRes(LdMessage.AirControlConnectRes.newBuilder()
                            .setSuccess(true).setStreamID(streamId == null ? "" : streamId)));
        }
        PhoneRecordUtils.INSTANCE.startReport();
    }

    /**
     * The trial is used up: the pay dialog opens (on the main thread: the stream's callback reaches
     * here on its own), the capture and the control end.
     */
    public Unit onTrialExpired() {
        Logger2.log(TAG, "trial expired, clients:%s", clientPlayers.keySet());
        Activity top = ActivityUtils.getTopActivity();
        if (top != null) {
            top.runOnUiThread(() -> PayVipDialog.show(top, PayVipDialog.TYPE_MEMBERSHIP).show());
        }
        ScreenCaptureManager.stopService(AppContextHolder.appContext);
        disconnectAll();
        return Unit.INSTANCE;
    }

    /**
     * Every client is told the control ended; the stream stops.
     */
    public void disconnectAll() {
        for (String id : new ArrayList<>(clientPlayers.keySet())) {
            long deviceId = parseId(id);
            PelbeLixSession session = findSession(deviceId);
            if (session != null) {
                session.sendOnlineMessage(session.newMsgBuilder()
                        .setType(LdMessage.Msg.Type.AirControlDisConnectNotify));
            }
        }
        clientPlayers.clear();
        trialTimer.onPause();
        trialTimer.cancelTimer();
        PhoneRecordUtils.INSTANCE.stopReport();
        stopStream();
    }

    /**
     * The capture service ends: what it served ends with it.
     */
    public void stopIfInitialized() {
        if (pushContext != null || !clientPlayers.isEmpty()) {
            disconnectAll();
        }
    }

    public void resetPushState() {
        stopStream();
        clientPlayers.clear();
        connectPhoneInfo = null;
        trialTimer.cancelTimer();
    }

    public Map<String, ClientPlayerInfo> getClientPlayers() {
        return clientPlayers;
    }

    public AudioSender getAudioSender() {
        return audioSender;
    }

    // ------------------------------------------------------------------ this phone's state

    public void setForegroundPackage(String packageName) {
        foregroundPackage = packageName;
        for (String id : clientPlayers.keySet()) {
            long deviceId = parseId(id);
            PelbeLixSession session = findSession(deviceId);
            if (session != null) {
                session.sendOnlineMessage(session.newMsgBuilder()
                        .setType(LdMessage.Msg.Type.AirControlAndroidPackageName)
                        .setAirControlAndroidPackageName(LdMessage.AirControlAndroidPackageName.newBuilder()
                                .setDeviceID(deviceId).setPackageName(packageName == null ? "" : packageName)));
            }
        }
    }

    public void noticeInputFocusedWithDefaults(boolean focused) {
        for (String id : clientPlayers.keySet()) {
            long deviceId = parseId(id);
            PelbeLixSession session = findSession(deviceId);
            if (session != null) {
                session.sendOnlineMessage(session.newMsgBuilder()
                        .setType(LdMessage.Msg.Type.AirControlInputFocused)
                        .setAirControlInputFocused(LdMessage.AirControlInputFocused.newBuilder()
                                .setDeviceID(deviceId).setInputFocused(focused)));
            }
        }
    }

    public void noticeScreenState2(boolean on) {
        for (String id : clientPlayers.keySet()) {
            long deviceId = parseId(id);
            PelbeLixSession session = findSession(deviceId);
            if (session != null) {
                session.sendOnlineMessage(session.newMsgBuilder()
                        .setType(LdMessage.Msg.Type.AirControlScreenState)
                        .setAirControlScreenState(LdMessage.AirControlScreenState.newBuilder()
                                .setDeviceID(deviceId).setState(on)));
            }
        }
    }

    public void setAoaMode(boolean aoaMode) {
        this.aoaMode = aoaMode;
    }

    /**
     * From the floating control menu: the input state starts over and the screen capture is asked
     * for again.
     */
    public void resetInputState() {
        noticeInputFocusedWithDefaults(false);
    }

    public void requestScreenCapture() {
        ScreenCaptureManager.requestPermission(ActivityUtils.getTopActivity());
    }

    // ------------------------------------------------------------------ helpers

    public static PelbeLixSession findSession(long deviceId) {
        return AppContainer.getInstance().getDeviceManager().getSession(deviceId);
    }

    public static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
