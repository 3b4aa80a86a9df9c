package com.prinono.cloud.core.aircontrol.mobilehub.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.databinding.ActPhone2phoneBinding;
import com.ld.projectcore.base.LDActivity;
import com.lxj.xpopup.core.BasePopupView;
import com.prinono.cloud.core.aircontrol.mobileagent.bean.Phone2PhoneReqInfo;
import com.prinono.cloud.core.aircontrol.mobilehub.PhonePlayer;
import com.prinono.cloud.core.aircontrol.mobilehub.view.Phone2PhoneStateView.Companion.ViewState;
import com.prinono.cloud.core.device.Player;

import java.nio.ByteBuffer;

import air.AirControlReceiver;
import app.container.AppContainer;
import app.core.EnvironmentHelper;
import app.log.Logger2;
import app.mobilehub.AudioPairStateListener;
import app.mobilehub.MobileHubManager;
import app.mobilehub.MobileHubResultListener;
import app.nortanor.FrameListener;
import app.pelbelix.PelbeLixSession;
import app.user.UserVipHelper;
import kotlin.Unit;
import render.SurfaceSlot;

/**
 * The controller's screen for one phone of the account (air control): it links to the phone,
 * asks it to share its screen, shows the stream it answers with and sends the touches on the
 * screen and the back, home and menu keys to it. When the phone asks for sound-wave pairing
 * first, the pairing guide covers the screen until AirControlReceiver has heard the phone's token
 * and the server has accepted it.
 */
public final class Phone2PhoneActivity extends LDActivity<ActPhone2phoneBinding>
        implements MobileHubResultListener, AudioPairStateListener {
    public static final String TAG = MobileHubManager.TAG;
    public static final String KEY_DEVICE_ID = "deviceId";

    public MobileHubManager hub;
    public PhonePlayer player;
    public String deviceId;
    public AirControlReceiver receiver;
    /**
     * The stream the phone answered with; pulled again when the video surface comes or changes.
     */
    public Phone2PhoneReqInfo reqInfo;
    public final SurfaceSlot surfaceSlot = new SurfaceSlot();
    public ControlPhoneSettingPop settingPop;
    public boolean voiceMute;

    /**
     * Opens the screen for the phone from the top activity (or as a new task when none is shown).
     */
    public static void start(@NonNull Player phone) {
        Activity top = ActivityUtils.getTopActivity();
        Context context = top != null ? top : Utils.getApp();
        Intent intent = new Intent(context, Phone2PhoneActivity.class);
        intent.putExtra(KEY_DEVICE_ID, phone.deviceId);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public ActPhone2phoneBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ActPhone2phoneBinding.inflate(layoutInflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        PelbeLixSession session = null;
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                session = AppContainer.getInstance().getDeviceManager().getSession(Long.parseLong(deviceId));
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "Phone2PhoneActivity bad deviceId:" + deviceId);
            }
        }
        if (session == null) {
            finish();
            return;
        }
        player = new PhonePlayer(session);
        hub = AppContainer.getInstance().getAirControlDispatcher().getEventHandler();
        hub.setResultListener(this);
        hub.setAudioPairStateListener(this);
        receiver = new AirControlReceiver(this, UserVipHelper.getUserId(), deviceId, () -> {
            runOnUiThread(() -> binding.audioPairView.setVisibility(View.GONE));
            return Unit.INSTANCE;
        });
        initView();
        connect();
    }

    public final void initView() {
        binding.audioPairView.setVisibility(View.GONE);
        binding.audioPairView.setTitle(player.playerName);
        binding.noScanCodeNotice.setVisibility(View.GONE);
        binding.stateView.setData(player.playerName);
        binding.stateView.setState(ViewState.connecting);
        binding.stateView.getBind().I.setOnClickListener(v -> hub.sendPowerOn(deviceId));
        binding.touchView.setOnTouchListener((v, event) -> {
            hub.sendMultiTouchEvent(event, v);
            return true;
        });
        binding.back.setOnClickListener(v -> hub.sendAndroidKeyCode(LdMessage.AndroidKeyCode.KEYCODE_BACK));
        binding.home.setOnClickListener(v -> hub.sendAndroidKeyCode(LdMessage.AndroidKeyCode.KEYCODE_HOME));
        binding.menu.setOnClickListener(v -> hub.sendAndroidKeyCode(LdMessage.AndroidKeyCode.KEYCODE_APP_SWITCH));
        binding.floatSetting.setOnClickListener(this::showSettingPop);
        binding.videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                surfaceSlot.surface = new Surface(texture);
                startStream();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                surfaceSlot.surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
            }
        });
    }

    /**
     * Links to the phone, then asks it to share its screen; its answer comes to onConnectResult.
     */
    public final void connect() {
        hub.connectPhone(player.playerName, player, code -> {
            Logger2.log(TAG, "Phone2PhoneActivity connectPhone " + deviceId + " code:" + code);
            if (isFinishing()) {
                return;
            }
            if (code != 0) {
                binding.stateView.setState(ViewState.disConnected);
                return;
            }
            hub.sendConnectRequest(deviceId, Build.MODEL, "", 0, 0);
        });
    }

    /**
     * Pulls the phone's stream into the video view: a stream already pulled stops first.
     */
    public final void startStream() {
        Phone2PhoneReqInfo info = reqInfo;
        if (info == null) {
            return;
        }
        hub.handleReqInfo(info);
        if (!info.isComplete()) {
            return;
        }
        hub.startPullStream2(info.getDeviceId(), info.getDeviceUid(), info.getVideoStreamId(), surfaceSlot, frameListener);
        hub.setAudioMuted(voiceMute);
    }

    public final FrameListener frameListener = new FrameListener() {
        @Override
        public void onQuality(WJQuality quality) {
            runOnUiThread(() -> {
                if (settingPop != null && settingPop.binding != null) {
                    settingPop.setNetData(quality);
                }
            });
        }

        @Override
        public void onData(ByteBuffer buffer, int size) {
        }

        @Override
        public void onStatus(int status) {
            Logger2.log(TAG, "Phone2PhoneActivity stream status:" + status);
        }

        @Override
        public void onFrame(WJVideoFrame frame) {
        }
    };

    public final void showSettingPop(View anchor) {
        BasePopupView popup = ControlPhoneSettingPop.Companion.show(this, anchor);
        settingPop = (ControlPhoneSettingPop) popup;
        popup.show();
        settingPop.setListener(new ControlPhoneSettingPop.Listener() {
            @Override
            public void onVoiceSettingClick() {
                voiceMute = !voiceMute;
                hub.setAudioMuted(voiceMute);
            }

            @Override
            public void onControlClick() {
                finish();
            }

            @Override
            public void onNavBarClick() {
                boolean show = binding.androidBar.getVisibility() != View.VISIBLE;
                binding.androidBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        settingPop.setNavBarText(binding.androidBar.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onConnectResult(LdMessage.AirControlConnectRes result) {
        Logger2.log(TAG, "Phone2PhoneActivity onConnectResult success:" + result.getSuccess() + " stream:" + result.getStreamID());
        if (!result.getSuccess() || TextUtils.isEmpty(result.getStreamID())) {
            binding.stateView.setState(ViewState.disConnected);
            return;
        }
        reqInfo = new Phone2PhoneReqInfo(deviceId, UserVipHelper.getUserId(), result.getStreamID());
        startStream();
        binding.stateView.setState(ViewState.connected);
    }

    /**
     * The phone is still setting up its helper (accessibility, screen capture) for the control.
     */
    @Override
    public void onDaemonProgress(LdMessage.AirControlDaemonProgress progress) {
        binding.stateView.setState(ViewState.autoPermission);
    }

    /**
     * The phone's risk level: from AirControlReceiver.THRESHOLD on, the pairing guide shows and
     * the microphone listens for the phone's token.
     */
    @Override
    public void onAudioPairStateChanged(LdMessage.AirControlAudioPairState state) {
        runOnUiThread(() -> {
            int level = state.getState();
            if (level >= AirControlReceiver.THRESHOLD && !EnvironmentHelper.isDebugMode()) {
                binding.audioPairView.setVisibility(View.VISIBLE);
            }
            receiver.onLevelChanged(level);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (hub != null && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            hub.sendAndroidKeyCode(LdMessage.AndroidKeyCode.KEYCODE_VOLUME_UP);
            return true;
        }
        if (hub != null && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            hub.sendAndroidKeyCode(LdMessage.AndroidKeyCode.KEYCODE_VOLUME_DOWN);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hub != null) {
            hub.removeResultListener(this);
            hub.clearAudioPairListener();
            hub.stopStream();
        }
        if (receiver != null) {
            receiver.release();
        }
    }
}
