/*
 * Gates a phone-to-phone session behind an acoustic check. onLevelChanged stores the level and,
 * below THRESHOLD or in debug mode, verifies at once; otherwise it makes sure RECORD_AUDIO is
 * granted and starts a background thread running receiveLoop. The loop reads 16-bit mono PCM at 48
 * kHz, hands each chunk to the native decoder and sends any decoded token to the server check,
 * with TokenVerifyCallback receiving the result and tokenPending keeping one check in flight. A
 * true result reaches notifyVerified, which clears recording so the loop ends and fires onVerified
 * once; release tears everything down from outside.
 */
package air;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.blankj.utilcode.util.PermissionUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ld.playstream.R;
import com.prinono.cloud.core.aircontrol.mobileagent.utils.AudioPairJni;
import com.prinono.cloud.core.aircontrol.mobilehub.view.Phone2PhoneActivity;

import app.core.EnvironmentHelper;

import audio.mirror.AudioMirrorApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import device.ResourceUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import app.log.Logger2;

import app.util.ToastUtils;

public final class AirControlReceiver {
    /**
     * Sample rate in Hz, used both for the buffer-size query and for the AudioRecord, so the
     * decoder always gets samples recorded at this rate.
     */
    public static final int SAMPLE_RATE = 48000;
    /**
     * Lower bound in bytes for the recording buffer; createAudioRecord takes the larger of this
     * and the system minimum, so a system minimum of 3840 is raised to 4096.
     */
    public static final int BUFFER_SIZE_MIN = 4096;   // 至少 4KB
    static final String TAG = "AIR_CONTROL   ";
    // 达到该值时需要通过声波验证
    public static final int THRESHOLD = 100;

    @NotNull
    public static final Companion COMPANION = new Companion(null);
    @NotNull
    public final Phone2PhoneActivity activity;
    @NotNull
    public final String uid;
    @NotNull
    public final String deviceId;
    @NotNull
    public final Function0<Unit> onVerified;
    /**
     * True while a receive loop should run; startRecording claims it with compareAndSet, and
     * notifyVerified, release and the loop's finally clear it.
     */
    @NotNull
    public final AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * Set once by notifyVerified; its compareAndSet keeps onVerified from firing more than once
     * per instance.
     */
    @NotNull
    public final AtomicBoolean verified = new AtomicBoolean(false);
    /**
     * True while a token check is outstanding; receiveLoop sets it and TokenVerifyCallback clears
     * it on both success and failure, so tokens decoded meanwhile are dropped.
     */
    @NotNull
    public final AtomicBoolean tokenPending = new AtomicBoolean(false);
    /**
     * Holds the recorder created on the loop thread so stopAudioRecord, from release or from the
     * loop's finally, can take it with getAndSet(null) and only one caller releases it.
     */
    @NotNull
    public final AtomicReference<AudioRecord> audioRecordRef = new AtomicReference<AudioRecord>(null);
    @Nullable
    public volatile Thread recordingThread;
    @Nullable
    public Disposable verifySubscription;
    /**
     * Last value given to onLevelChanged; null until then, which isRecordingAllowed treats as not
     * allowed.
     */
    @Nullable
    public Integer level;
    /**
     * Set when a runtime permission request is launched; only clearPermissionPending resets it,
     * the permission callbacks leave it set.
     */
    public boolean permissionPending;

    public AirControlReceiver(
            @NotNull Phone2PhoneActivity act,
            @NotNull String uid,
            @NotNull String deviceId,
            @NotNull Function0<Unit> onVerified
    ) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(onVerified, "onVerified");
        this.activity = act;
        this.uid = uid;
        this.deviceId = deviceId;
        this.onVerified = onVerified;
    }

    /**
     * Debug mode or a finished verification always allow; otherwise the level must be known and
     * below THRESHOLD, so 99 allows while 100 or null does not.
     */
    public final boolean isRecordingAllowed() {
        if (EnvironmentHelper.isDebugMode()) {
            return true;
        }
        if (verified.get()) {
            return true;
        }
        Integer currentLevel = this.level;
        if (currentLevel != null) {
            return currentLevel < THRESHOLD;
        } else {
            return false;
        }
    }

    @SuppressLint({"MissingPermission"})
    @Nullable
    public final AudioRecord createAudioRecord() {
        // 根据采样率、通道、编码等信息得到系统要求的录音最小缓冲区大小
        int minBufferSize = AudioRecord.getMinBufferSize(
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        // getMinBufferSize returns a negative error code for an unsupported format, so any
        // non-positive result gives up with null.
        if (minBufferSize <= 0) {
            Logger2.error(TAG, "invalid minBufferSize: " + minBufferSize);
            return null;
        } else {
            AudioRecord record = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBufferSize, BUFFER_SIZE_MIN)
            );
            // The constructor does not throw on a bad setup; an uninitialized recorder is released
            // here to free its native resources, and null tells receiveLoop to stop.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                Logger2.error(TAG, "AudioRecord init failed");
                record.release();
                return null;
            } else {
                return record;
            }
        }
    }

    public final void clearPermissionPending() {
        permissionPending = false;
    }

    public final boolean isPermissionPending() {
        return permissionPending;
    }

    /**
     * The first caller wins: it clears recording so receiveLoop exits at its next check and runs
     * onVerified; later calls do nothing.
     */
    public final void notifyVerified() {
        if (verified.compareAndSet(false, true)) {
            recording.set(false);
            onVerified.invoke();
        }
    }

    /**
     * Either verifies at once, starts recording when RECORD_AUDIO is already granted, or asks for
     * it and starts recording from the grant callback.
     */
    public final void onLevelChanged(int newLevel) {
        level = newLevel;
        // A level of 42 verifies immediately without using the microphone; 150 goes on to the
        // acoustic path.
        if (EnvironmentHelper.isDebugMode() || newLevel < THRESHOLD) {
            notifyVerified();
            return;
        }

        boolean granted = PermissionUtils.isGranted("android.permission.RECORD_AUDIO");
        Logger2.info(TAG, "isAudioGranted = " + granted);
        if (granted) {
            this.startRecording();
            return;
        }
        this.permissionPending = true;
        XXPermissions.with(activity).permission("android.permission.RECORD_AUDIO").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                // Only RECORD_AUDIO was requested, so any non-empty granted list means it was
                // granted and recording starts.
                boolean allGranted = !((Collection<?>) permissions).isEmpty();
                Logger2.info(TAG, "permissionsGranted = " + allGranted);
                if (allGranted) {
                    AirControlReceiver.startRecordingStatic(AirControlReceiver.this);
                }

            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                Intrinsics.checkNotNullParameter(permissions, "permissions");
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                Logger2.info(TAG, "permissionsDenied");
                // On denial only a toast is shown; recording does not start and permissionPending
                // stays set.
                ToastUtils.showDefaultText(ResourceUtils.getString(R.string.ac_denied_and_do_not_ask_again));
            }
        });
    }

    /**
     * Clearing recording first lets the loop stop on its own; stopAudioRecord then frees the
     * microphone without waiting for the loop's finally, before the thread is interrupted, the
     * pending check disposed and the native decoder released.
     */
    public final void release() {
        recording.set(false);
        this.stopAudioRecord();
        Thread thread = this.recordingThread;
        if (thread != null) {
            thread.interrupt();
        }

        this.recordingThread = null;
        Disposable disposable = this.verifySubscription;
        if (disposable != null) {
            disposable.dispose();
        }

        this.verifySubscription = null;
        AudioPairJni.INSTANCE.releaseDecoder();
    }

    @SuppressLint({"MissingPermission"})
    public final void startRecording() {
        // Only the caller that flips recording from false to true starts a thread, so repeated
        // level changes or permission callbacks cannot start a second loop while one runs.
        boolean cas = recording.compareAndSet(false, true);
        if (!cas) {
            return;
        }

        Logger2.info(TAG, "startReceive 1");
        AirControlReceiver receiver = this;
        Thread thread = new Thread(() -> receiveLoop(receiver));

        Logger2.info(TAG, "startReceive 4");
        thread.start();
        recordingThread = thread;
    }

    public final void stopAudioRecord() {
        Logger2.info(TAG, "stopAudioRecord");
        // getAndSet(null) gives the recorder to one caller only, so release and the loop's finally
        // never both release it.
        AudioRecord record = audioRecordRef.getAndSet(null);

        if (record != null) {
            try {
                // stop is only called while actually recording; a failure there is logged and
                // release still runs.
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
            } catch (Exception e) {
                Logger2.error(TAG, "stop AudioRecord error: " + e.getMessage());
            }

            record.release();
        }

    }

    /**
     * Static bridges used by TokenVerifyCallback and the permission callback to reach this
     * receiver's flag and methods.
     */
    public static final AtomicBoolean getTokenPending(AirControlReceiver receiver) {
        return receiver.tokenPending;
    }

    public static final void finishVerify(AirControlReceiver receiver) {
        receiver.notifyVerified();
    }

    public static final void startRecordingStatic(AirControlReceiver receiver) {
        receiver.startRecording();
    }

    // 录音线程的主体：读取麦克风数据并解码 token
    public static final void receiveLoop(AirControlReceiver receiver) {
        AudioRecord record = receiver.createAudioRecord();
        // 创建失败则按失败处理
        if (record == null) {
            receiver.recording.set(false);
            return;
        }

        // 把 record 放到 audioRecordRef 中去
        receiver.audioRecordRef.set(record);
        // 2048 shorts are 4096 bytes, matching BUFFER_SIZE_MIN; a full read is about 43 ms of
        // audio at 48 kHz.
        short[] buffer = new short[2048];

        try {
            // 开始录音
            record.startRecording();
            Logger2.info(TAG, "startReceive 2");

            while (receiver.recording.get()) {
                // read方法，一次最多读取2048个采样，返回读取的长度
                int read = record.read(buffer, 0, buffer.length);
                // Zero or a negative error code skips the chunk and goes back to the recording
                // check.
                if (read <= 0) {
                    continue;
                }

                // 把这段 PCM 交给解码器，返回字符串 token
                String token = AudioPairJni.INSTANCE.decode(Arrays.copyOf(buffer, read));
                // Null or empty means no token in this chunk; the copy above trims the buffer to
                // exactly the samples read, for example 1500 of 2048.
                if (token == null || token.length() == 0) {
                    continue;
                }

                // 原子操作（因为多线程可能有人访问），确保同一时间只有一个 token 在验证
                boolean cas = receiver.tokenPending.compareAndSet(false, true);
                if (!cas) {
                    continue;
                }
                Logger2.info(TAG, token);
                // The Disposable is kept so release can cancel the check; a true result calls
                // notifyVerified, which ends this loop.
                receiver.verifySubscription = AudioMirrorApi.INSTANCE.checkAudioSkipState(
                        receiver.uid,
                        receiver.deviceId,
                        token,
                        new TokenVerifyCallback(receiver));
            }
        } catch (Exception e) {
            // Any exception, including one from startRecording, ends the loop; the finally block
            // still stops the recorder and resets recording.
            Logger2.error(TAG, "audio receive error: " + e.getMessage());

        } finally {
            // 关闭麦克风、并释放资源
            // 同时把录音状态设为 false，以便可以再次启动录音
            Logger2.info(TAG, "startReceive 3");
            receiver.stopAudioRecord();
            receiver.recording.set(false);
        }
    }

    // Companion object holder
    public static final class Companion {
        /**
         * The marker parameter only tells this overload apart; it delegates to the no-argument
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {

        }
    }
}
