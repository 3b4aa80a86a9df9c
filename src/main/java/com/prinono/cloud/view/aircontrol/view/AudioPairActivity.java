package com.prinono.cloud.view.aircontrol.view;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo;
import com.prinono.cloud.core.aircontrol.mobileagent.utils.AudioPairJni;

import app.log.Logger2;
import app.user.UserVipHelper;
import app.util.ToastUtils;
import audio.mirror.AudioMirrorApi;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Sound-wave pairing on the controlled phone, opened by the connect confirm when the pair is at
 * risk: the server gives a sign (rcmnq refresh token), the phone plays it as a pairing tone
 * (AudioPairJni) for the controller's microphone, and asks the server until the sign is verified;
 * then the permission setup goes on as without risk.
 */
public final class AudioPairActivity extends AppCompatActivity {
    public static final String TAG = "AIR_CONTROL   ";
    public static final int SAMPLE_RATE = 48000;
    public static final long VERIFY_INTERVAL_MS = 2000L;

    public ConnectPhoneInfo connectReqData;
    public String sign;
    public volatile boolean playing;
    public Thread playThread;
    public Disposable request;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("\u58f0\u6ce2\u914d\u5bf9\u4e2d\uff0c\u8bf7\u5c06\u4e24\u53f0\u624b\u673a\u9760\u8fd1");
        setContentView(text);
        connectReqData = (ConnectPhoneInfo) getIntent().getSerializableExtra("REQDATA");
        String mirrorId = connectReqData == null ? "" : String.valueOf(connectReqData.deviceID);
        request = AudioMirrorApi.INSTANCE.refreshMirrorToken(UserVipHelper.getUserId(), sourceId(), mirrorId,
                new AudioMirrorApi.RefreshTokenListener() {
                    @Override
                    public void onSuccess(String value, int aduseful, int mirrorid) {
                        sign = value;
                        startPlaying(value);
                        handler.postDelayed(verify, VERIFY_INTERVAL_MS);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShortText(error);
                        finish();
                    }
                });
    }

    private static String sourceId() {
        return String.valueOf(UserVipHelper.getSourceId());
    }

    /** Asks the server whether the controller heard the sign; verified, the setup goes on. */
    public final Runnable verify = new Runnable() {
        @Override
        public void run() {
            request = AudioMirrorApi.INSTANCE.verifyAudio(UserVipHelper.getUserId(), sourceId(), sign,
                    new AudioMirrorApi.AudioVerifyListener() {
                        @Override
                        public void onSuccess(int verifyState) {
                            if (verifyState == 1) {
                                onPaired();
                            } else if (!isFinishing()) {
                                handler.postDelayed(verify, VERIFY_INTERVAL_MS);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (!isFinishing()) {
                                handler.postDelayed(verify, VERIFY_INTERVAL_MS);
                            }
                        }
                    });
        }
    };

    public final void onPaired() {
        Logger2.info(TAG, "AudioPairActivity paired");
        stopPlaying();
        Intent intent = new Intent(this, ApplyNetWorkPermissionActivity.class);
        intent.putExtra("MODE", connectReqData == null ? 0 : connectReqData.mode);
        intent.putExtra("CONNECT_PHONE_REQ", connectReqData);
        intent.putExtra("AirControlOneKey", false);
        startActivity(intent);
        finish();
    }

    /** Plays the sign's tone over and over until stopped. */
    public final void startPlaying(String value) {
        final short[] samples = AudioPairJni.INSTANCE.encode(value);
        if (samples == null || samples.length == 0) {
            return;
        }
        playing = true;
        playThread = new Thread(() -> {
            AudioTrack track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(SAMPLE_RATE).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                    .setBufferSizeInBytes(samples.length * 2)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            try {
                track.play();
                while (playing) {
                    if (track.write(samples, 0, samples.length) < 0) {
                        break;
                    }
                }
            } finally {
                track.release();
            }
        }, "AudioPairTone");
        playThread.start();
    }

    public final void stopPlaying() {
        playing = false;
        playThread = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(verify);
        stopPlaying();
        if (request != null) {
            request.dispose();
        }
    }
}
