/*
 * Drives phone-to-phone air control from the controlling side. It asks the core's phone player
 * manager to preview or connect a phone, builds LdMessage protobuf messages for power-on, connect
 * requests, key codes and touches, and pulls or releases the phone's stream through the
 * MediaPlayer singleton. Messages leave by two routes: sendToDevice uses the session of a player
 * looked up by device id, and sendMessage pushes raw bytes into the renderer that startPullStream2
 * initialises and stopStream releases. Incoming results are passed by the dispatch methods to at
 * most one result listener and one audio-pair listener, which callers set and clear.
 */
package app.mobilehub;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import app.aircontrol.CallRestrictionManager;
import app.container.AppContainer;
import app.pelbelix.PelbeLixSession;
import app.pelbelix.IntListener;
import app.log.LogTimer;
import app.log.Logger2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import app.nortanor.PullRequest;
import app.nortanor.FrameListener;
import render.SurfaceSlot;
import app.user.UserVipHelper;

import com.ld.cloud.core.LdMessage;
import com.ld.projectcore.base.application.BaseApplication;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.Phone2PhoneReqInfo;
import com.prinono.cloud.core.aircontrol.mobilehub.view.Phone2PhoneActivity;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;

import app.util.ToastUtils;

public final class MobileHubManager {
    /**
     * Delegates to the phone player manager of the app container's core, and the listener receives
     * that manager's integer result.
     */
    public  void  startPreview(@NotNull Player phonePlayer, @NotNull IntListener listener){
        AppContainer.getInstance().getCore().getPhonePlayerManager().startPreview(phonePlayer,listener);
    }

    /**
     * The manager's connect takes the player before the device name, which is the reverse of this
     * method's order.
     */
    public void connectPhone(@NotNull String deviceName, @NotNull Player phonePlayer, @NotNull IntListener listener){
        AppContainer.getInstance().getCore().getPhonePlayerManager().connect(phonePlayer,deviceName,listener);
    }

    /**
     * Muting pauses the MediaPlayer renderer and passing false resumes it, while the pulled stream
     * keeps its audio flag.
     */
    public void setAudioMuted(final boolean mute){
        MediaPlayer.getInstance().setRendererPaused(mute);
    }


    /**
     * Starts the SMS configuration observation without any check; the constructor makes the same
     * call only when the user has agreed.
     */
    public void  initSdk(){
        CallRestrictionManager.INSTANCE.observeSmsConfig();
    }

    /**
     * Single slot: setResultListener replaces any earlier listener, and dispatchConnectResult and
     * dispatchDaemonProgress deliver to whichever listener is held at call time.
     */
    @Nullable
    public MobileHubResultListener mMobileHubResultListener;
    /**
     * Single slot filled by setAudioPairStateListener and emptied by clearAudioPairListener;
     * pairing states that arrive while it is null are dropped.
     */
    @Nullable
    public AudioPairStateListener mAudioPairStateListener;

    @NotNull
    public static final  String TAG = "Phone2PhoneTag";

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * The observation starts here only if the application reports the user's agreement; otherwise
     * only initSdk starts it.
     */
    public MobileHubManager(){
        if (BaseApplication.getInstance().isAgree()) {
            CallRestrictionManager.INSTANCE.observeSmsConfig();
        }
    }

    public void dispatchAudioPairState(@NotNull LdMessage.AirControlAudioPairState airControlAudioPairState) {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if the field is cleared in between.
        AudioPairStateListener listener = this.mAudioPairStateListener;
        if (listener != null) {
            listener.onAudioPairStateChanged(airControlAudioPairState);
        }
    }

    public void dispatchConnectResult(@NotNull LdMessage.AirControlConnectRes airControlConnectRes) {
        Logger2.log("MobileHubManager::receiveConnectResult  msgType = AirControlConnectRes");
        // This only logs the missing listener; the result is then discarded by the check below.
        if (this.mMobileHubResultListener == null) {
            Logger2.log("MobileHubManager::receiveConnectResult  mMobileHubResultListener ==null");
        }
        MobileHubResultListener listener = this.mMobileHubResultListener;
        if (listener != null) {
            listener.onConnectResult(airControlConnectRes);
        }
    }

    public void dispatchDaemonProgress(@NotNull LdMessage.AirControlDaemonProgress airControlDaemonProgress) {
        MobileHubResultListener listener = this.mMobileHubResultListener;
        if (listener != null) {
            listener.onDaemonProgress(airControlDaemonProgress);
        }
    }

    /**
     * Shows a long toast, then finishes the top activity only when it is the phone-to-phone
     * screen; any other top activity is left open.
     */
    public void onRemoteRejected() {
       ToastUtils.showLongText("\u88ab\u63a7\u7aef\u62d2\u7edd\u6295\u5c4f");
        Activity phone2Phone = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (phone2Phone instanceof Phone2PhoneActivity) {
            ((Phone2PhoneActivity) phone2Phone).finish();
        }
    }

    public void clearAudioPairListener() {
        this.mAudioPairStateListener = null;
    }

    public void reserved() {
    }

    /**
     * Clears the slot only when the given listener is the one held, so removing an old listener
     * cannot drop a newer one that replaced it.
     */
    public void removeResultListener(@NotNull MobileHubResultListener mobileHubResultListener) {
        LogTimer.logInfo("MobileHubManager::removeMobileHubResultListener");
        if (mobileHubResultListener.equals(this.mMobileHubResultListener)) {
            this.mMobileHubResultListener = null;
        }
    }

    /**
     * Carries only the type and user id, with no payload, and goes over the target device's
     * session rather than through the renderer.
     */
    public void sendPowerOn(@NotNull String deviceId) {
        LdMessage.Msg.Builder build = LdMessage.Msg.newBuilder();
        build.setType(LdMessage.Msg.Type.AirControlPowerOn);
        build.setUid(UserVipHelper.getUserId());
        build.setUniIndexEmu(-1);
        sendToDevice(deviceId, build);
    }

    /**
     * A noScanCodeType of 1 selects the simple request type and any other value selects the full
     * one; both carry the same payload, which also records noScanCodeType. reqDeviceID only routes
     * the message, while the payload's device ID is this side's source id.
     */
    public void sendConnectRequest(@NotNull String reqDeviceID, @NotNull String deviceName, @NotNull String ipPort, int mode, int noScanCodeType) {
        LdMessage.Msg.Builder build = LdMessage.Msg.newBuilder();
        if (noScanCodeType == 1) {
            build.setType(LdMessage.Msg.Type.AirControlConnectReqSimple);
        } else {
            build.setType(LdMessage.Msg.Type.AirControlConnectReq);
        }
        build.setUid(UserVipHelper.getUserId());
        build.setUniIndexEmu(-1);
        LdMessage.AirControlConnectReq.Builder newBuilder = LdMessage.AirControlConnectReq.newBuilder();
        // These stream parameters are fixed for every request; besides the name and address, mode
        // and noScanCodeType are the only values the caller chooses.
        newBuilder.setBitrate(4000000);
        newBuilder.setFps(600000);
        newBuilder.setMaxSize(1280);
        newBuilder.setDeviceID(UserVipHelper.getSourceId());
        newBuilder.setDeviceName(deviceName);
        newBuilder.setDevicesType(LdMessage.DevicesType.TYPE_ANDROID);
        newBuilder.setIpPort(ipPort);
        // The same user id fills the message uid and both uid fields of the payload.
        newBuilder.setZegoUid(UserVipHelper.getUserId());
        newBuilder.setWjUid(UserVipHelper.getUserId());
        newBuilder.setUserName(UserVipHelper.getUserName());
        newBuilder.setClientType("android");
        newBuilder.setMode(mode);
        newBuilder.setNoScanCodeType(noScanCodeType);
        newBuilder.setClientVersion(com.blankj.utilcode.util.AppUtils.getAppVersionCode());
        build.setAirControlConnectReq(newBuilder);
        sendToDevice(reqDeviceID, build);
    }

    /**
     * Sent through the renderer channel, so it reaches the phone only over the projection stream.
     */
    public void sendAndroidKeyCode(@NotNull LdMessage.AndroidKeyCode type) {
        LdMessage.Msg.Builder build = LdMessage.Msg.newBuilder();
        build.setType(LdMessage.Msg.Type.AirControlAndroidKeyCode);
        build.setUid(UserVipHelper.getUserId());
        build.setUniIndexEmu(-1);
        LdMessage.AirControlAndroidKeyCode.Builder newBuilder = LdMessage.AirControlAndroidKeyCode.newBuilder();

        newBuilder.setAndroidKeyCode(type);
        build.setAirControlAndroidKeyCode(newBuilder);
        sendMessage(build);
    }

    /**
     * Packs every pointer of the event into one message, with coordinates divided by the view
     * size; for example, x 540 in a 1080-wide view gives 0.5. No pointer ids are set.
     */
    public void sendTouchEvent(@NotNull MotionEvent event, @NotNull View v) {
        LdMessage.Msg.Builder build = LdMessage.Msg.newBuilder();
        build.setType(LdMessage.Msg.Type.AirControlTouchMsg);
        build.setUid(UserVipHelper.getUserId());
        build.setUniIndexEmu(-1);
        LdMessage.AirControlTouchMsg.Builder newBuilder = LdMessage.AirControlTouchMsg.newBuilder();
        double width = (double) v.getWidth();
        double height = (double) v.getHeight();
        int mCount = event.getPointerCount();
        int i = 0;
        while (i < mCount) {
            int index = event.findPointerIndex(event.getPointerId(i));
            LdMessage.ControlPhoneTouchInfo.Builder newBuilder2 = newBuilder.addControlPhoneTouchInfoBuilder();
            newBuilder2.setDX(((double) event.getX(index)) / width);
            newBuilder2.setDY(((double) event.getY(index)) / height);
            int action = event.getActionMasked();
            // 1 and 6 are MotionEvent ACTION_UP and ACTION_POINTER_UP; on either one, every
            // pointer in this message is marked released, not only the pointer that was lifted.
            if (action == 1 || action == 6) {
                newBuilder2.setState(LdMessage.ControlPhoneTouchInfo.TouchState.Touch_Released);
            } else {
                newBuilder2.setState(LdMessage.ControlPhoneTouchInfo.TouchState.Touch_Pressing);
            }
            i++;
        }
        build.setAirControlTouchMsg(newBuilder);
        sendMessage(build);
    }

    /**
     * Sends one message per pointer, each tagged with its pointer id, so the receiver can track
     * each finger separately; three fingers down produce three messages for one event.
     */
    public void sendMultiTouchEvent(@NotNull MotionEvent event, @NotNull View v) {
        int lastActId = -1;
        int action = event.getActionMasked();
        // Only on ACTION_UP or ACTION_POINTER_UP is the lifted pointer's id recorded; otherwise -1
        // stays, which matches no pointer id, so all pointers are sent as pressing.
        if (action == 1 || action == 6) {
            lastActId = event.getPointerId(event.getActionIndex());
        }
        int mCount = event.getPointerCount();
        int i = 0;
        while (i < mCount) {
            LdMessage.Msg.Builder build = LdMessage.Msg.newBuilder();
            build.setType(LdMessage.Msg.Type.AirControlTouchMsg);
            build.setUid(UserVipHelper.getUserId());
            build.setUniIndexEmu(-1);
            LdMessage.AirControlTouchMsg.Builder newBuilder = LdMessage.AirControlTouchMsg.newBuilder();
            double width = (double) v.getWidth();
            double height = (double) v.getHeight();
            int pid = event.getPointerId(i);
            int index = event.findPointerIndex(pid);
            LdMessage.ControlPhoneTouchInfo.Builder newBuilder2 = newBuilder.addControlPhoneTouchInfoBuilder();
            newBuilder2.setDX(((double) event.getX(index)) / width);
            newBuilder2.setDY(((double) event.getY(index)) / height);
            // Only the pointer that left is marked released; for example, lifting id 1 while ids 0
            // and 1 are down sends 0 as pressing and 1 as released.
            if (pid == lastActId) {
                newBuilder2.setState(LdMessage.ControlPhoneTouchInfo.TouchState.Touch_Released);
            } else {
                newBuilder2.setState(LdMessage.ControlPhoneTouchInfo.TouchState.Touch_Pressing);
            }
            newBuilder2.setId(pid);
            build.setAirControlTouchMsg(newBuilder);
            sendMessage(build);
            i++;
        }
    }

    /**
     * 发送数据给在线设备
     */
    public void sendToDevice(String deviceId, LdMessage.Msg.Builder build) {

        // Looks the player up by device id; if there is no registered player or it has no session,
        // the message is dropped silently.
        Player player = AppContainer.getInstance().getCore().getPhonePlayerManager().getPlayer(deviceId);
        if (player != null) {
            PelbeLixSession pelbeLix = player.pelbeLix;
            if (pelbeLix != null) {
                pelbeLix.sendOnlineMessage(build);
            }
        }

    }

    /**
     * 投屏模式下发送数据
     */
    public void sendMessage(LdMessage.Msg.Builder build) {
        // Serialises the finished message into protobuf bytes for the renderer; no device id is
        // involved, so the bytes go to whichever phone the renderer is pulling.
        MediaPlayer.getInstance().pushRendererData(build.build().toByteArray());
    }


    public void setAudioPairStateListener(@NotNull AudioPairStateListener audioPairStateListener) {
        this.mAudioPairStateListener = audioPairStateListener;
    }

    /**
     * Replaces any listener already held.
     */
    public void setResultListener(@NotNull MobileHubResultListener mobileHubResultListener) {
        LogTimer.logInfo("MobileHubManager::setMobileHubResultListener");
        this.mMobileHubResultListener = mobileHubResultListener;
    }


    /**
     * Builds the pull request for the renderer. deviceId must be a decimal number, or
     * Long.parseLong throws NumberFormatException before anything starts; deviceUid becomes the
     * subscribe key.
     */
    public void startPullStream2(@NotNull String deviceId, @NotNull String deviceUid, @NotNull String videoStreamId, @Nullable SurfaceSlot surfaceSlot, @NotNull FrameListener listener) {
        PullRequest rendererVideoConfig = new PullRequest();
        rendererVideoConfig.streamId = videoStreamId;
        // The air-control stream carries the phone's sound; setAudioMuted mutes it later.
        rendererVideoConfig.audio = true;
        rendererVideoConfig.deviceId = Long.parseLong(deviceId);
        rendererVideoConfig.subscribeKey = deviceUid;
        // With a slot, its surface, decoder type and index are used; without one, no surface is
        // given, index 0 is used, and the decoder type keeps the request's default.
        if (surfaceSlot != null) {
            rendererVideoConfig.surface = surfaceSlot.getSurface();
            rendererVideoConfig.decoderType = surfaceSlot.getDecoderType();
            rendererVideoConfig.indexes = new int[]{surfaceSlot.getIndex()};
        } else {
            rendererVideoConfig.surface = null;
            rendererVideoConfig.indexes = new int[]{0};
        }
        Logger2.log("AIR_CONTROL   ", "startPullStream() === " + rendererVideoConfig.streamId + "  " + rendererVideoConfig.audio + "  " + rendererVideoConfig.deviceId + "  " + rendererVideoConfig.subscribeKey);
        MediaPlayer.getInstance().initRenderer(rendererVideoConfig, listener);
    }

    /**
     * Releases the renderer only when the request info is complete; an incomplete one is ignored.
     */
    public final void handleReqInfo(@NotNull Phone2PhoneReqInfo info) {
        if (!info.isComplete()) {
            return;
        }
        stopStream();
    }


    /**
     * Releases the shared MediaPlayer renderer, which ends the pulled stream and the channel that
     * sendMessage pushes into.
     */
    public final void stopStream() {
        MediaPlayer.getInstance().releaseRenderer();
    }
}
