/*
 * Runs a floating microphone widget for a room. attach registers it as an audio listener. An
 * opening state change goes through a consent dialog and the RECORD_AUDIO check to enableMic,
 * which shows the widget and starts audio; a closing change hides it and stops audio. show creates
 * the widget through EasyFloat, but its views are bound only when the float's onResult fires, so
 * the view switches do nothing until then. Taps flip the widget between closed and open and pause
 * or resume audio. onLocalVolume drives the wave height, and micEnabled is the state all these
 * paths share.
 */
package app.room.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.XXPermissions;
import com.ld.playstream.R;
import com.ld.projectcore.view.wave.WaveView;
import com.prinono.cloud.core.control.audio.LDPlayerAudioController;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogPermissionAudioView;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;

import app.floatwindow.FloatListener;
import app.util.ClickGuard;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.StringUtils;

import com.prinono.cloud.core.control.audio.AudioListener;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

import com.ld.projectcore.view.wave.WaveConfig;
import com.ld.projectcore.view.wave.WaveLine;

/**
 * 房间麦克风状态管理器
 * 管理麦克风开关、波形显示和浮窗交互
 */
public class RoomAudioController2 implements AudioListener {

    public LDPlayerAudioController audioController;

    /**
     * Whether the mic counts as on. It picks the view that show and bindViews display, and whether
     * an opening state change starts audio at once or runs the permission flow.
     */
    public boolean micEnabled;

    public Activity activity;

    public WaveView waveView;

    public ImageView micSwitchView;

    public View micOpenContainer;

    /**
     * Set only by bindViews. While it is null the widget is unbound, and show creates the window
     * instead of making it visible.
     */
    public View floatView;

    public GestureDetector gestureDetector;

    /**
     * Only onSingleTapUp acts. Its events arrive through the float window's touch-down and
     * touch-up callbacks, not through a view's own touch listener.
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Taps that arrive before the float view is bound are ignored.
            if (floatView == null) {
                return false;
            }

            if (ClickGuard.getInstance().isFastClick()) {
                return false;
            }

            // The closed-state icon's visibility decides the toggle. If it is visible, the mic is
            // shown as off, so the tap turns it on and resumes audio. Otherwise the tap turns it
            // off and pauses audio rather than stopping it.
            if(micSwitchView.getVisibility()==View.VISIBLE){
                showMicOpenView();
                micEnabled = true;
                if(audioController!=null){
                    audioController.resumeAudio();
                }
            }else{
                showMicClosedView();
                micEnabled = false;
                if(audioController!=null){
                    audioController.pauseAudio();
                }
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    };

    public final void show() {
        // On the first call floatView is still null, so these view calls do nothing. bindViews
        // repeats the same choice once the window's view arrives.
        if (micEnabled) {
            showMicOpenView();
        } else {
            showMicClosedView();
        }
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        } else {
            createFloatWindow(activity);
        }

        Logger2.log("RoomAudioController:", "show, IsEnableAudio:" + micEnabled);
    }

    /**
     * Gives the wave a resting height of 0.1. bindViews posts this call, so it runs on a later
     * pass of the UI thread's queue.
     */
    private void resetWaveHeight() {
        waveView.setHeightPercent(0.1f);
    }

    public final void showMicClosedView() {
        if (floatView != null) {
            micSwitchView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps each child's space, so the widget does not change
            // size when toggled.
            micOpenContainer.setVisibility(View.INVISIBLE);
        }
    }

    public final void showMicOpenView() {
        if (floatView != null) {
            micSwitchView.setVisibility(View.INVISIBLE);
            micOpenContainer.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        if (audioController != null) {
            // The listener is removed before the reference is dropped, so no more volume or state
            // callbacks reach this object. The float window and its views are not touched here.
            audioController.removeAudioCallback(this);
            audioController = null;
        }
        activity = null;
    }

    @Override
    public void onLocalVolume(float level) {
        if (waveView != null) {
            // The level goes straight through as the wave's height fraction. It is ignored until
            // the views are bound.
            waveView.setHeightPercent(level);
        }
    }

    @Override
    public void onAudioStateChanged(boolean isOpen) {
        Logger2.log("RoomAudioController:", "onMicChange isOpen:" + isOpen + " enabled:" + micEnabled);
        // Closing clears micEnabled, so the next open runs requestMicOpen again. Audio is stopped
        // here, not paused.
        if (!isOpen) {
            micEnabled = false;
            hide();
            if (audioController != null) {
                audioController.stopAudio();
            }
        } else {
            if (audioController != null && activity != null) {
                // If the mic is not yet enabled, the consent and permission flow runs first. If it
                // already is, the widget is shown and audio starts straight away.
                if (!micEnabled) {
                    requestMicOpen(activity);
                } else {
                    show();
                    audioController.startAudio();
                }
            } else {
                Logger2.log("RoomAudioController:", "onMicChange skip open controller/activity unavailable");
            }
        }
    }

    /**
     * End of the permission flow, reached from checkRecordPermission or
     * MicPermissionCallback.onGranted. Outside the tap toggle, this is the only place that sets
     * micEnabled to true.
     */
    public final void enableMic() {
        if (audioController == null || activity == null) {
            Logger2.log("RoomAudioController:", "enableMic skip controller/activity unavailable");
            return;
        }
        micEnabled = true;
        show();
        audioController.startAudio();
    }

    public void hide() {
        if (floatView != null) {
            // GONE takes the widget out of layout. A later show makes this same view visible again
            // rather than creating a new window.
            floatView.setVisibility(View.GONE);
        }
        Logger2.log("RoomAudioController:", "hide");
    }

    /**
     * Call this before any state change or permission flow, because those paths do nothing while
     * activity or audioController is null.
     */
    public void attach(Activity activity, LDPlayerAudioController audioController) {
        this.activity = activity;
        this.audioController = audioController;
        audioController.addAudioCallback(this);
    }

    public final void createFloatWindow(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        int defaultW = (int) DensityUtil.dpToPx(56.0F);
        int defaultH = (int) DensityUtil.dpToPx(112.0F);
        int w = ScreenUtil.getScreenWidth(context);
        int h = ScreenUtil.getScreenHeight(context);
        int width;
        int height;
        // Despite their names, width becomes the y and height the x passed to setLocation. In
        // landscape the window goes to x = 112 dp, y = 56 dp. In portrait x = screen width − 56
        // dp: if 56 dp is 147 px on a 1080-px screen, x is 933 and y is 112 dp.
        if (w > h) {
            width = defaultW;
            height = defaultH;
        } else {
            width = defaultH;
            height = w - defaultW;
        }

        // CURRENT_ACTIVITY ties the float to the activity of the given context. With no invoke
        // view, all view setup happens in onResult.
        EasyFloat.with(context).setLayout(R.layout.preview_float_mic).setLocation(height, width)
                .setShowPattern(ShowPattern.CURRENT_ACTIVITY).setInvokeView(null).setCallbacks(new FloatListener() {
                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void onAttached(@NonNull View view) {
                    }

                    @Override
                    public void onLongClick(@NonNull View view) {

                    }

                    @Override
                    public void onResult(boolean z, @Nullable String msg, @Nullable View view) {
                        // bindViews skips a null view, which leaves the widget unbound and its
                        // taps ignored.
                        bindViews(view);
                    }

                    @Override
                    public void onTouchDown(@NonNull View view, @NonNull MotionEvent motionEvent) {
                        // Both down and up events are forwarded so the detector can recognise a
                        // single tap.
                        gestureDetector.onTouchEvent(motionEvent);
                    }

                    @Override
                    public void onClick(@NonNull View view) {

                    }

                    @Override
                    public void onTouchUp(@NonNull View view,
                                          @NonNull MotionEvent motionEvent) {
                        // Taps reach the gesture detector through the touch-down and touch-up callbacks.
                        gestureDetector.onTouchEvent(motionEvent);
                    }
                }).show();
    }

    /**
     * Caches the three child views and sets up two gradient wave lines with a rounded clip. It
     * then applies the current micEnabled state, because show may have run before this view
     * existed.
     */
    public final void bindViews(View floatMicView) {
        if (floatMicView != null) {
            this.floatView = floatMicView;
            micSwitchView = floatMicView.findViewById(R.id.room_mic_switch);
            micOpenContainer = this.floatView.findViewById(R.id.mic_open_container);
            waveView = this.floatView.findViewById(R.id.wave);

            List<Integer> gradientColors = new ArrayList<>();
            gradientColors.add(Color.parseColor("#31E9A7"));
            gradientColors.add(Color.parseColor("#06F9A1"));
            List<WaveLine> effectSets = new ArrayList<>();

            WaveLine set1 = new WaveLine(0, 5, 1, gradientColors, 3);
            // Both lines share one gradient and differ only in their first and third arguments.
            WaveLine set2 = new WaveLine(0.25f, 5, 2, gradientColors, 3);

            effectSets.add(set1);
            effectSets.add(set2);

            waveView.setConfig(WaveConfig.create().setLines(effectSets).setMirror(false).setReverse(false).setClipProvider(
                    (canvas, path, width, height) -> {
                        return clipWavePath(canvas, path, width, height);
                    }
            ));

            waveView.post(() -> RoomAudioController2.this.resetWaveHeight());
            if (micEnabled) {
                showMicOpenView();
            } else {
                showMicClosedView();
            }
        }
    }

    // 将波形裁剪为圆角矩形
    public static int clipWavePath(Canvas canvas, Path path, int width, int height) {
        // A corner radius of half the width gives a capsule shape when height is at least width,
        // e.g. 56 × 112.
        float radius = width / 2;
        path.addRoundRect(0, 0, width, height, radius, radius, Path.Direction.CCW);
        return 10;
    }

    /**
     * Consent has two stages. First comes an in-app confirm dialog, shown until the controller's
     * permission flag is set. Then checkRecordPermission does the system RECORD_AUDIO check.
     */
    public final void requestMicOpen(Context context) {
        if (context != null && audioController != null) {
            if (!audioController.isPermissionGranted()) {
                String title = "";
                String msg = StringUtils.getString(R.string.sure_to_open_mic);
                String cancel = StringUtils.getString(R.string.cancel);
                String sure = StringUtils.getString(R.string.sure);
                DialogHelper.createConfirmDialog(context, title, msg, "", cancel, sure,
                        true, false, false, false, new DialogHelper.DialogCallback() {
                            @Override
                            public void onCancel() {
                            }

                            // Confirming stores the flag, so later opens skip this dialog. Cancel
                            // does nothing, leaving micEnabled false and audio not started.
                            @Override
                            public void onConfirm() {
                                audioController.setPermissionGranted(true);
                                checkRecordPermission(context);
                            }
                        });
            } else {
                checkRecordPermission(context);
            }
            // The return keeps the log below for the case where the context or controller is
            // missing.
            return;
        }
        Logger2.log("RoomAudioController:", "requestMicOpen skip controller/activity unavailable");
    }

    public final void checkRecordPermission(Context context) {
        // If the permission is already granted, the mic is enabled at once. Otherwise an
        // explanatory dialog runs first, and its callback starts the system request.
        if (!XXPermissions.isGranted(context, "android.permission.RECORD_AUDIO")) {
            RoomAudioController2 controller = RoomAudioController2.this;
            DialogHelper.showPermissionAudioDialog(context, (z, dialog) -> controller.requestRecordAudioPermission(context, z, dialog));
        } else
        {
            enableMic();
        }
    }

    private void requestRecordAudioPermission(Context context,
                                              Boolean aBoolean, DialogPermissionAudioView view) {
        // The dialog's boolean and view arguments are not used. Only a grant reaches enableMic,
        // through MicPermissionCallback.
        XXPermissions.with(context).permission("android.permission.RECORD_AUDIO").request(new MicPermissionCallback(this));
    }
}
