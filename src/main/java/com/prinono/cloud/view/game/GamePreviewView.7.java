/*
 * Hosts a cloud game preview and turns touches on it into remote mouse and key input.
 * initGestureDetector builds a TouchGestureDetector whose callbacks either forward raw touch
 * events to GameKeyManager's touch listener or synthesise left and right button clicks, double
 * clicks, held buttons and cursor moves, choosing by the active GameKeyConfig's mouseControlType,
 * the isRunning state and flags that one callback sets and a later one reads. The same method
 * wires the interaction view, overlay, close button and video touch view, and releaseListeners
 * removes the StateNotifier and GameKeyManager registrations again. Audio focus, the reboot
 * dialog, the floating quick view, the crosshair and the fill bars are small helpers around the
 * same view state.
 */
package com.prinono.cloud.view.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.Observer;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.GamePreviewViewBinding;
import com.ld.playstream.databinding.PreviewVideoItemBinding;
import com.ld.projectcore.base.BindingFrameLayout;
import com.ld.projectcore.view.VerticalIconTextView;
import com.prinono.cloud.core.control.keyboard.KeyboardController;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.sdk.hw.HWSystemVersion;
import com.prinono.cloud.view.game.interactionview.InteractionView;
import com.prinono.cloud.view.game.interactionview.SwitchSceneView;
import com.prinono.cloud.view.preview.DebugInfoPop;
import com.prinono.cloud.view.preview.QuickFloatingView;
import com.prinono.cloud.view.preview.VideoContainer;

import app.input.PcGameTouchView;
import input.StreamEvents;
import input.TouchViewHelper;

import event.StateNotifier;

import device.control.PcGameDeviceController;

import app.game.DeviceRegistry;
import app.game.GameKeyManager;
import game.TouchGestureDetector;

import dialog.ConfirmDialog;

import app.util.DensityUtil;

import log.Logger;

import java.util.ArrayList;

/**
 * The anonymous listeners below reach this view's state through static GamePreviewView accessors
 * that take the instance, so the callbacks and the instance share flags such as the mouse-shown,
 * keyboard-shown and PC IME flags and the pending and last key events.
 */
public class GamePreviewView extends BindingFrameLayout<GamePreviewViewBinding> implements View.OnGenericMotionListener {
    public int currentState;
    public StreamEvents.Callback streamCallback;
    public Observer<Boolean> stateObserver;
    public View contentView;
    /**
     * May be null; releaseListeners checks it before removing stateListener.
     */
    public StateNotifier stateNotifier;
    /**
     * Unbound from GameKeyManager in releaseListeners.
     */
    public View inputView;
    public PcGameDeviceController deviceController;
    public DebugInfoPop mDebugInfoPop;
    public LdMessage.KeyEvent lastKeyEvent;
    public GameViewModel gameViewModel;
    /**
     * Replaced by a new lambda on every requestAudioFocus call, so it holds only the listener of
     * the latest request.
     */
    public AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    /**
     * Must be set before requestAudioFocus, which dereferences it without a null check.
     */
    public AudioManager mAudioManager;
    public GameConfigManager mGameConfigManager;
    public Handler mHandler;
    /**
     * Supplies the context and strings for the reboot dialog and is finished by finishActivity;
     * neither method checks it for null.
     */
    public Activity mActivity;
    /**
     * Read once at the end of initGestureDetector; if it, its itemBinding or its videoTouchView is
     * null at that moment, the video touch view gets no listener.
     */
    public VideoContainer.VideoItem playerVideoItem;
    /**
     * initFloatingView sets its callback, so it must be non-null when that method runs.
     */
    public QuickFloatingView mQuickFloatingView;
    public GamePlayer mGamePlayer;
    /**
     * Declared as PcGameTouchView but assigned to a KeyboardController in releaseListeners, so the
     * touch view is also a keyboard controller; the gesture callbacks null-check it before asking
     * whether it is scrolling or has an active overlay.
     */
    public PcGameTouchView mInputController;
    public final String logTag;
    /**
     * Kept in final fields so that releaseListeners passes these same instances to
     * GameKeyManager's remove methods.
     */
    public final GameKeyManager.StateListener keyStateListener;
    public final GameKeyManager.EventListener keyEventListener;
    public Runnable pendingTask;
    public double cursorX;
    public boolean isFullScreen;
    /**
     * Kept final so releaseListeners removes this same instance from stateNotifier.
     */
    public final StateNotifier.Listener stateListener;
    public boolean isFling;
    public float cursorY;
    public long lastEventTime;
    public boolean isFloatMenuShow;
    public View bottomBar;

    /**
     * Only WINDOWS_MODE is tested in the code here: in any other mode a confirmed single tap may
     * place its ripple at the remote mouse pointer instead of under the finger.
     */
    public enum PLAY_MODE {
        WINDOWS_MODE,
        GAME_MODE,
        FULL_SCREEN_MODE
    }

    /**
     * Returns true when the event lies inside the menu button, the switch-scene view, the menu's
     * toggle view, or any child of the menu's key container except the move view; a touch that
     * lands only on the move view yields false.
     */
    public final boolean isTouchOnControls(MotionEvent event) {
        if (!isTouchInView(binding.interactionView.viewBinding.menuButton, event)
                && !isTouchInView(binding.interactionView.viewBinding.switchSceneView, event)
                && !isTouchInView(binding.interactionView.viewBinding.menuView.getBinding().toggleView, event)) {
            ViewGroup keyContainer = binding.interactionView.viewBinding.menuView.getBinding().keyContainer;
            // Children are tested in order and the first hit returns true; an empty key container
            // gives false.
            for (int i = 0; i < keyContainer.getChildCount(); i++) {
                View childAt = keyContainer.getChildAt(i);
                if (childAt != binding.interactionView.viewBinding.menuView.getMoveView() && isTouchInView(childAt, event)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void finishActivity() {
        mActivity.finish();
    }

    /**
     * The confirm action runs rebootComputer; the message string is read through mActivity as a
     * Context and both button labels through mActivity directly.
     */
    public final void showRebootDialog() {
        Context context = mActivity;
        new ConfirmDialog(context, context.getString(R.string.sure_to_reboot_computer), mActivity.getString(R.string.cancel),
                mActivity.getString(R.string.restart), () -> rebootComputer());
    }

    /**
     * Undoes the input wiring: the state listener is removed only if a notifier exists, the input
     * controller is detached and released, and GameKeyManager drops the input view, the controller
     * and both key listeners.
     */
    public final void releaseListeners() {
        StateNotifier notifier = stateNotifier;
        if (notifier != null) {
            notifier.removeListener(stateListener);
        }
        TouchViewHelper.detach(mInputController);
        // The touch view is released through its KeyboardController type; the null check covers a
        // controller that was never created.
        KeyboardController controller = mInputController;
        if (controller != null) {
            controller.release();
        }
        GameKeyManager.unbindView(inputView);
        GameKeyManager.unbindInputController(mInputController);
        GameKeyManager.removeStateListener(keyStateListener);
        GameKeyManager.removeEventListener(keyEventListener);
    }

    /**
     * Asks for lasting focus (AUDIOFOCUS_GAIN) tagged as game usage with music content and accepts
     * a delayed grant; focus changes, including a late grant, reach onAudioFocusChanged through
     * the stored listener. The builder must receive a listener when delayed gain is accepted or
     * build() throws, and AudioFocusRequest needs API 26 or later. The result of requestAudioFocus
     * is not checked.
     */
    public void requestAudioFocus() {
        mOnAudioFocusChangeListener = focusChange -> onAudioFocusChanged(focusChange);
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(mOnAudioFocusChangeListener).build();
        mAudioManager.requestAudioFocus(request);
    }

    public final void refreshControls() {
        checkControlState();
        refreshViews();
    }

    /**
     * Only taps act: onTap passes the floating view from getFloatView to forwardFloatView, while
     * flings are ignored.
     */
    public final void initFloatingView() {
        mQuickFloatingView.setOnFloatCallback(new QuickFloatingView.FloatCallback() {
            @Override
            public void onFling(QuickFloatingView view, float orientation, float offset) {

            }

            @Override
            public void onTap(QuickFloatingView view) {
                GamePreviewView previewView = GamePreviewView.this;
                GamePreviewView.forwardFloatView(previewView, GamePreviewView.getFloatView(previewView));
            }
        });
    }

    /**
     * setX and setY place the crosshair in its parent's pixel coordinates, so callers must pass
     * positions already relative to that parent.
     */
    public final void setCrossHairPosition(int x, int y) {
        binding.interactionView.viewBinding.crossHair.setX(x);
        binding.interactionView.viewBinding.crossHair.setY(y);
        binding.interactionView.viewBinding.crossHair.setVisibility(View.VISIBLE);
        Logger.debug("GamePreviewView--", "setCrossHairPos x:" + x + " y:" + y);
    }

    /**
     * 铺满宽度
     */
    public final void setFillWidths(int leftW, int rightW) {
        // contentView must contain views with the ids fill_left and fill_right; both are made
        // visible and given the pixel widths passed in.
        View leftFill = contentView.findViewById(R.id.fill_left);
        View rightFill = contentView.findViewById(R.id.fill_right);

        leftFill.setVisibility(View.VISIBLE);
        rightFill.setVisibility(View.VISIBLE);
        // Changing getLayoutParams().width has no visible effect until a layout pass, which the
        // requestLayout call at the end triggers.
        leftFill.getLayoutParams().width = leftW;
        rightFill.getLayoutParams().width = rightW;
        contentView.requestLayout();
    }

    /**
     * Returns early while binding is null; otherwise it builds the gesture detector, hands it to
     * the move-view touch listener through onPreviewTouch, and installs the mode, visibility,
     * scene, close-button and video-touch listeners before setupVirtualMenuListeners. Call it
     * after binding exists and, for the video listener, after playerVideoItem is set.
     */
    public final void initGestureDetector() {

        if (binding == null) {
            return;
        }

        // Each callback chooses between forwarding the raw event to GameKeyManager's touch
        // listener, which onDown, onScroll and onUp do only while isRunning is true, and
        // synthesising mouse buttons; mouseControlType 1 sends clicks without coordinates, while
        // other types send positioned button events or cursor moves.
        TouchGestureDetector gestureDetector = new TouchGestureDetector(getContext(), new TouchGestureDetector.TouchGestureListener() {
            @Override
            public boolean onUp(MotionEvent e) {
                Logger.debug("GameKey--", "TouchGameView GestureDetectorCompat onUp");
                GameKeyManager.setTouchActive(false);
                GamePreviewView.setPcImeEnabled(GamePreviewView.this, false);

                if (GamePreviewView.isMouseShown(GamePreviewView.this)) {
                    GamePreviewView.setMouseShown(GamePreviewView.this, false);
                    return super.onUp(e);
                }

                if (GamePreviewView.isKeyboardShown(GamePreviewView.this)) {
                    GameKeyManager.checkSendKeyEvent(GamePreviewView.getPendingKeyEvent(GamePreviewView.this), e.getX(), e.getY(), false);
                    GamePreviewView.setKeyboardShown(GamePreviewView.this, false);
                    return super.onUp(e);
                }

                if (!GamePreviewView.isRunning(GamePreviewView.this)) {
                    return super.onUp(e);
                }
                GameKeyManager.getTouchListener().onTouch(GamePreviewView.getVideoView(GamePreviewView.this), e);

                return super.onUp(e);
            }

            @Override
            public boolean onSecondPointerUp(MotionEvent e) {
                Logger.debug("GameKey--", "TouchGameView GestureDetectorCompat onSecondPointerUp");
                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getActiveConfig();
                boolean mouseShown = GameKeyManager.isMouseShown();

                if (GamePreviewView.getInputController(GamePreviewView.this) != null
                        && !GamePreviewView.getInputController(GamePreviewView.this).isScrolling()
                        && gameKeyConfig != null && gameKeyConfig.mouseControlType == 1) {
                    LdMessage.KeyEvent keyEvent = (GamePreviewView.isControlsShown(GamePreviewView.this) || mouseShown)
                            ? LdMessage.KeyEvent.LD_RBUTTON
                            : LdMessage.KeyEvent.LD_LBUTTON;
                    GameKeyManager.sendKeyClick(keyEvent);
                }
                return super.onSecondPointerUp(e);
            }

            @Override
            public boolean onSecondPointerDown(final MotionEvent e) {
                Logger.debug("GameKey--", "TouchGameView GestureDetectorCompat onSecondPointerDown");
                // Setting this flag first makes the following onScroll calls pass through and the
                // final onUp clear the flag without sending anything.
                GamePreviewView.setMouseShown(GamePreviewView.this, true);

                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getActiveConfig();

                // This dereferences the game player's pelbeLix, so the player must be set before a
                // second finger lands.
                boolean isPadMode = !HWSystemVersion.isWindows7OrOlder(
                        GamePreviewView.getGamePlayer(GamePreviewView.this).pelbeLix.getSystemVersion());
                // With padTouchMode on and a remote system newer than Windows 7, the second finger
                // is left to the detector; otherwise it is forwarded as raw touch only when a
                // config exists and mouseControlType is not 1.
                if (gameKeyConfig != null && gameKeyConfig.padTouchMode && isPadMode) {
                    return super.onSecondPointerDown(e);
                }
                GameKeyManager.isMouseShown();

                if (gameKeyConfig != null && gameKeyConfig.mouseControlType != 1) {
                    GameKeyManager.getTouchListener().onTouch(GamePreviewView.getVideoView(GamePreviewView.this), e);
                }
                return super.onSecondPointerDown(e);
            }


            // 双击事件
            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                Logger.debug("GameKey--", "TouchGameView GestureDetectorCompat onDoubleTap:" + e);
                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return false;
                }

                // Reset before any early return, so a double tap that ends in cursor mode or with
                // a hidden remote cursor leaves LD_UNKNOWN for onDoubleTapEvent to read rather
                // than the previous button.
                GamePreviewView.setLastKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_UNKNOWN);
                if (GameKeyManager.isCursorMode()) {
                    return super.onDoubleTap(e);
                }

                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getActiveConfig();

                // Under mouseControlType 2, a remote cursor reported as HIDE makes double taps
                // send no button at all.
                if (gameKeyConfig != null && gameKeyConfig.mouseControlType == 2 && GamePreviewView.getGamePlayer(GamePreviewView.this).videoInfo != null
                        && GamePreviewView.getGamePlayer(GamePreviewView.this).videoInfo.cursorShown
                        == LdMessage.WindowInfoNotify.CursorShown.HIDE) {
                    return super.onDoubleTap(e);
                }
                // Left button by default, right when GameKeyManager reports the mouse shown or the
                // controls are shown.
                if (!GameKeyManager.isMouseShown() && !GamePreviewView.isControlsShown(GamePreviewView.this)) {
                    GamePreviewView.setLastKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_LBUTTON);
                } else {
                    GamePreviewView.setLastKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_RBUTTON);
                }

                // While this flag is on, onDown skips forwarding raw touch, so the second tap's
                // down is not sent as touch input; onUp, onSingleTapConfirmed and the up or cancel
                // in onDoubleTapEvent turn it off.
                GamePreviewView.setPcImeEnabled(GamePreviewView.this, true);
                // Type 1 sends a whole double click; when not running, the cursor is first moved
                // to the tap and then double-clicked; in running mode the button is pressed at the
                // tap with checkSendKeyEvent(true) and released by onDoubleTapEvent on the lift.
                if (gameKeyConfig != null && gameKeyConfig.mouseControlType == 1) {
                    GameKeyManager.sendKeyDoubleClick(GamePreviewView.getLastKeyEvent(GamePreviewView.this));
                } else if (!GamePreviewView.isRunning(GamePreviewView.this)) {
                    ArrayList<Number> data = new ArrayList<>();
                    GameKeyManager.checkMoveTouchCursor(GamePreviewView.getVideoView(GamePreviewView.this), e.getX(), e.getY(), data);

                    GameKeyManager.sendKeyDoubleClick(GamePreviewView.getLastKeyEvent(GamePreviewView.this));
                } else {
                    GameKeyManager.checkSendKeyEvent(GamePreviewView.getLastKeyEvent(GamePreviewView.this), e.getX(), e.getY(), true);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Logger.debug("GameKey--", "TouchGameView GestureDetectorCompat onDoubleTapEvent:" + e);
                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return false;
                }

                if (GameKeyManager.isMouseShown()) {
                    return super.onDoubleTapEvent(e);
                }

                if (!GamePreviewView.isRunning(GamePreviewView.this)) {
                    return super.onDoubleTapEvent(e);
                }
                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getActiveConfig();
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        ArrayList<Number> data = new ArrayList<>();
                        if (gameKeyConfig == null || gameKeyConfig.mouseControlType != 1) {
                            GameKeyManager.checkMoveTouchCursor(GamePreviewView.getVideoView(GamePreviewView.this), e.getX(), e.getY(), data);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (gameKeyConfig == null || gameKeyConfig.mouseControlType != 1) {
                            GameKeyManager.checkSendKeyEvent(GamePreviewView.getLastKeyEvent(GamePreviewView.this), e.getX(), e.getY(), false);
                        }
                        // Runs for type 1 as well, so the flag set in onDoubleTap is always
                        // cleared when the second tap ends.
                        GamePreviewView.setPcImeEnabled(GamePreviewView.this, false);
                        break;
                }
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                Logger.info("GameKey--TouchGameView GestureDetectorCompat onDown, current is scaled:"
                        + (GamePreviewView.getInputController(GamePreviewView.this) != null
                        ? GamePreviewView.getInputController(GamePreviewView.this).isOverlayActive() : false));
                if (GamePreviewView.isPcImeEnabled(GamePreviewView.this)) return super.onDown(e);
                if (!GamePreviewView.isRunning(GamePreviewView.this)) {
                    return super.onDown(e);
                }
                GameKeyManager.getTouchListener().onTouch(GamePreviewView.getVideoView(GamePreviewView.this), e);
                return super.onDown(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Logger.debug("GameKey--", "TouchGameView GestureDetectorCompat onFling");

                if (!GamePreviewView.isRunning(GamePreviewView.this)) {
                    return super.onScroll(e1, e2, velocityX, velocityY);
                }
                return super.onScroll(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                Logger.info("GamePreviewView--TouchGameView GestureDetectorCompat onLongPress.");
                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return;
                }

                if (GameConfigManager.getInstance().getActiveConfig() != null
                        && GameConfigManager.getInstance().getActiveConfig().mouseControlType == 3) {
                    return;
                }

                GamePreviewView.setPendingKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_LBUTTON);
                if (GameKeyManager.isMouseShown() || GamePreviewView.isControlsShown(GamePreviewView.this)) {
                    GamePreviewView.setPendingKeyEvent(GamePreviewView.this, LdMessage.KeyEvent.LD_RBUTTON);
                }
                GameKeyManager.checkSendKeyEvent(GamePreviewView.getPendingKeyEvent(GamePreviewView.this), e.getX(), e.getY(), true);
                GamePreviewView.setKeyboardShown(GamePreviewView.this, true);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Logger.debug("GameKey--", "TouchGameView GestureDetectorCompat onScroll. scaled:"
                        + (GamePreviewView.getInputController(GamePreviewView.this) != null
                        ? GamePreviewView.getInputController(GamePreviewView.this).isOverlayActive() : false));
                if (GamePreviewView.isMouseShown(GamePreviewView.this)) return super.onScroll(e1, e2, distanceX, distanceY);
                if (GameKeyManager.isCursorMode()) {

                    ArrayList<Number> data = new ArrayList<>();
                    GameKeyManager.checkMoveTouchCursor(GamePreviewView.getVideoView(GamePreviewView.this), e2.getX(), e2.getY(), data);
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                if (GamePreviewView.isKeyboardShown(GamePreviewView.this)) {
                    new ArrayList<Number>();
                    GameKeyManager.checkSendKeyEvent(GamePreviewView.getPendingKeyEvent(GamePreviewView.this), e2.getX(), e2.getY(), true);
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                if (!GamePreviewView.isRunning(GamePreviewView.this)) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                GameKeyManager.getTouchListener().onTouch(GamePreviewView.getVideoView(GamePreviewView.this), e2);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onShowPress(final MotionEvent e) {
                Logger.info("GameKey--TouchGameView GestureDetectorCompat onShowPress.");
                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return;
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                Logger.info("GameKey--TouchGameView GestureDetectorCompat onSingleTapConfirmed.");
                GamePreviewView.setPcImeEnabled(GamePreviewView.this, false);
                GamePreviewView.setDownX(GamePreviewView.this, e.getX());
                GamePreviewView.setDownY(GamePreviewView.this, e.getY());
                // The variable holds the negation: the ripple is drawn only when a config exists
                // and the config manager is not capturing the cursor.
                boolean isCaptureCursor = !GamePreviewView.getGameConfigManager(GamePreviewView.this).isCaptureCursor();
                GameKeyConfig gameKeyConfig = GamePreviewView.getGameConfigManager(GamePreviewView.this).getActiveConfig();
                if (gameKeyConfig != null && isCaptureCursor) {

                    int[] location = new int[2];
                    GamePreviewView.getVideoView(GamePreviewView.this).getLocationOnScreen(location);
                    boolean show = false;
                    // Outside windows mode with controls hidden and mouse type 1 or 2, the ripple
                    // follows the remote pointer's view position instead of the finger; if the
                    // input controller is null there, show is already true, so no ripple is drawn
                    // at all.
                    if (GamePreviewView.getPlayMode(GamePreviewView.this) != PLAY_MODE.WINDOWS_MODE
                            && !GamePreviewView.isControlsShown(GamePreviewView.this)) {
                        if (gameKeyConfig.mouseControlType == 1 || gameKeyConfig.mouseControlType == 2) {
                            show = true;
                            if (GamePreviewView.getInputController(GamePreviewView.this) != null) {
                                float x = GamePreviewView.getInputController(GamePreviewView.this).getMouseViewLeft();
                                float y = GamePreviewView.getInputController(GamePreviewView.this).getMouseViewTop();
                                GamePreviewView.getRippleView(GamePreviewView.this)
                                        .setX(x - DensityUtil.dp2px(GamePreviewView.getActivity(GamePreviewView.this), 24.0F));
                                GamePreviewView.getRippleView(GamePreviewView.this)
                                        .setY(y - DensityUtil.dp2px(GamePreviewView.getActivity(GamePreviewView.this), 21.0F));
                                GamePreviewView.getRippleView(GamePreviewView.this).showRipple();
                            }
                        }
                    }
                    if (!show) {
                        // Finger ripple in video-view coordinates: raw screen position minus the
                        // view's on-screen origin, shifted 24 dp left and 21 dp up. Example: raw
                        // (500, 300), view at (100, 50), density 2 gives (500 - 100 - 48, 300 - 50
                        // - 42) = (352, 208).
                        GamePreviewView.getRippleView(GamePreviewView.this)
                                .setX(e.getRawX() - location[0] - DensityUtil.dp2px(GamePreviewView.getActivity(GamePreviewView.this), 24.0F));
                        GamePreviewView.getRippleView(GamePreviewView.this)
                                .setY(e.getRawY() - location[1] - DensityUtil.dp2px(GamePreviewView.getActivity(GamePreviewView.this), 21.0F));
                        GamePreviewView.getRippleView(GamePreviewView.this).showRipple();
                        Logger.info("GameKey--TouchGameView GestureDetectorCompat onSingleTapUp draw ripple.");
                    }
                    Logger.debug("GameKey--", "TouchGameView rippler x:" + e.getRawX() + " y:" + e.getRawY());
                }

                // Checked after the ripple, so an ignored tap still shows the ripple but sends no
                // input.
                if (DeviceRegistry.isIgnoredEvent(e)) {
                    return false;
                }
                if (GameKeyManager.isCursorMode()) {
                    ArrayList<Number> data = new ArrayList<>();
                    GameKeyManager.checkMoveTouchCursor(GamePreviewView.getVideoView(GamePreviewView.this), e.getX(), e.getY(), data);
                    return false;
                }
                // Cursor mode only moves the cursor; type 1 clicks at the current remote position;
                // type 2 with isClickScreenToLeftClick, or any type when not running, clicks at
                // the tap position. In running mode otherwise nothing is sent here, since onDown
                // and onUp already forwarded the raw touch.
                LdMessage.KeyEvent keyEvent = LdMessage.KeyEvent.LD_LBUTTON;
                if (GameKeyManager.isMouseShown() || GamePreviewView.isControlsShown(GamePreviewView.this)) {
                    keyEvent = LdMessage.KeyEvent.LD_RBUTTON;
                }
                if (GameConfigManager.getInstance().getActiveConfig() != null
                        && GameConfigManager.getInstance().getActiveConfig().mouseControlType == 1) {
                    GameKeyManager.sendKeyClick(keyEvent);
                    return false;
                }
                if (gameKeyConfig != null && gameKeyConfig.mouseControlType == 2 && gameKeyConfig.isClickScreenToLeftClick) {

                    GameKeyManager.checkSendKeyClickWithPos(keyEvent, e.getX(), e.getY());
                    return false;
                }
                if (!GamePreviewView.isRunning(GamePreviewView.this)) {
                    GameKeyManager.checkSendKeyClickWithPos(keyEvent, e.getX(), e.getY());
                    return false;
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Logger.info("GameKey--TouchGameView GestureDetectorCompat onSingleTapUp.");
                return false;
            }
        });

        // Up-button touches go to onUpTouch and float touches to onFloatTouch; only the move-view
        // listener below receives the gesture detector, through onPreviewTouch.
        binding.interactionView.setTouchListeners((view, touchEvent) -> {
                    return onUpTouch(view, touchEvent);
                },
                (view, touchEvent) -> {
                    return onFloatTouch(view, touchEvent);
                }
        );

        binding.interactionView.setOnMoveViewTouchListener((v, event) -> {
            return onPreviewTouch(gestureDetector, v, event);
        });

        // The listener's method names do not describe what each does here; most act and then
        // return true, while isGamepadMode and onExitGameMode return false when there is no
        // virtual menu.
        binding.interactionView.setOnChangeGameModeListener(new InteractionView.OnGameModeChangeListener() {
            @Override
            public boolean isKeyboardMode() {
                GamePreviewView.forwardSelectWindow(GamePreviewView.this);
                return true;
            }

            @Override
            public void onKeyboardModeOff() {
                binding.interactionView.viewBinding.menuView.setMenuShown(true, false);
                GamePreviewView.setSuspended(GamePreviewView.this, true);
                Logger.debug("GamePreviewView--", "temp changeKeyShown begin.");
            }

            @Override
            public boolean isMouseMode() {
                // Full screen is applied before the preview listener, if any, is notified, so the
                // listener sees the new state; onHidden below does the same.
                GamePreviewView.applyFullScreen(GamePreviewView.this, true);
                if (GamePreviewView.getPreviewListener(GamePreviewView.this) != null) {
                    GamePreviewView.getPreviewListener(GamePreviewView.this).notifyFullScreen();
                }
                return true;
            }

            @Override
            public void onShowCrosshair() {
                GamePreviewView.restoreDefaultMode(GamePreviewView.this);
            }

            @Override
            public boolean isShowingGameMenu() {
                return true;
            }

            @Override
            public boolean isTouchMode() {
                GamePreviewView.refreshLayout(GamePreviewView.this);
                return true;
            }

            @Override
            public boolean isGamepadMode() {
                // isGamepadMode and onExitGameMode mirror each other: this one points
                // btn_full_screen at the full-screen click listener and labels iv_screen for
                // entering full screen, the other swaps in the exit listener, label and icon.
                // Missing views are skipped.
                if (GamePreviewView.getVirtualMenu(GamePreviewView.this) == null) return false;
                View v = GamePreviewView.getVirtualMenu(GamePreviewView.this).findViewById(R.id.btn_full_screen);
                if (v != null){
                    v.setOnClickListener(GamePreviewView.getFullScreenClickListener(GamePreviewView.this));
                }

                VerticalIconTextView button =
                        (VerticalIconTextView) GamePreviewView.getVirtualMenu(GamePreviewView.this).findViewById(
                                R.id.iv_screen);
                if (button != null) {
                    button.viewBinding.textView.setText(R.string.full_screen_game);
                    button.viewBinding.iconView.setBackgroundResource(R.mipmap.ic_game_full_screen);
                }
                return true;
            }

            @Override
            public boolean onExitGameMode() {
                // Same null guard as isGamepadMode; without a virtual menu nothing is changed and
                // false is returned.
                if (GamePreviewView.getVirtualMenu(GamePreviewView.this) == null) {
                    return false;
                }

                View v = GamePreviewView.getVirtualMenu(GamePreviewView.this).findViewById(R.id.btn_full_screen);
                if (v != null) {
                    v.setOnClickListener(GamePreviewView.getExitFullScreenClickListener(GamePreviewView.this));
                }

                VerticalIconTextView button = (VerticalIconTextView) GamePreviewView.getVirtualMenu(GamePreviewView.this).findViewById(
                        R.id.iv_screen);
                if (button != null) {
                    button.viewBinding.textView.setText(R.string.exit_fullscreen_ex);
                    button.viewBinding.iconView.setBackgroundResource(R.mipmap.ic_game_exit_screen);
                }
                return true;
            }
        });

        // Overlay touches go to onFullScreenTouch; when the binding has no overlay view, no
        // listener is set.
        if (binding.overlayView != null){
            binding.overlayView.setOnTouchListener((v, event) -> {
                return onFullScreenTouch(v, event);
            });
        }

        binding.interactionView.setOnChangeShownListener(new InteractionView.OnShownChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {

                // Layout view visibility follows the interaction view only while isControlsVisible
                // is false; otherwise each change is ignored.
                if (GamePreviewView.isControlsVisible(GamePreviewView.this)){
                    return;
                }
                // Looked up by id under the binding root; if the layout does not contain it, the
                // change is dropped.
                View layoutView = GamePreviewView.this.binding.getRoot().findViewById(R.id.layoutView);
                if (layoutView != null){
                    layoutView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Hiding the scene switcher enters full screen the same way isMouseMode does, and
        // collapsing it refreshes the layout the same way isTouchMode does.
        SwitchSceneView.SwitchSceneListener switchSceneListener = new SwitchSceneView.SwitchSceneListener() {
            @Override
            public void onHidden() {
                GamePreviewView.applyFullScreen(GamePreviewView.this, true);
                if (GamePreviewView.getPreviewListener(GamePreviewView.this) != null) {
                    GamePreviewView.getPreviewListener(GamePreviewView.this).notifyFullScreen();
                }
            }

            @Override
            public void onCollapsed() {
                GamePreviewView.refreshLayout(GamePreviewView.this);
            }
        };
        binding.interactionView.viewBinding.switchSceneView.setOnSwitchSceneListening(switchSceneListener);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the select-window pending flag and hides both the overlay and the close
                // button itself.
                GamePreviewView.setSelectWindowPending(GamePreviewView.this, false);
                binding.overlayView.setVisibility(View.GONE);
                binding.closeButton.setVisibility(View.GONE);
            }
        });

        // Each link in the chain is null-checked; a missing video item, item binding or touch view
        // leaves the video without this listener.
        VideoContainer.VideoItem videoItem = playerVideoItem;
        if (videoItem != null) {
            PreviewVideoItemBinding itemBinding = videoItem.itemBinding;
            if (itemBinding != null) {
                View touchView = itemBinding.videoTouchView;
                if (touchView != null) {
                    touchView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Each touch is passed to the touch callback with the view's current
                            // width and height, and the callback's return decides whether the
                            // event is consumed.
                            return GamePreviewView.getTouchCallback(GamePreviewView.this).handleTouch(event, v.getWidth(), v.getHeight());
                        }
                    });
                }
            }
        }
        setupVirtualMenuListeners();
    }
}
