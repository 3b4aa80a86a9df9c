/*
 * Turns touches on the streamed game view and on on-screen key widgets into remote keyboard, mouse
 * and gamepad messages. All state is static and shared: pressedKeys holds every virtual key
 * currently down and gamepadState holds the pad, and each listener edits one of them and then
 * calls sendVirtualKeyEvent, sendVirtualKeyEventEx or sendGamepadState, which pack the whole state
 * into one message and push it to MediaPlayer. Because every message carries the full held set, a
 * key is released by removing it from the list and sending again. Timed releases run on the main
 * looper through postDelayedTask, which adds random jitter. player, the game view and
 * screenTransform have to be registered before the listeners send, and a non-null commandGate can
 * block every send.
 */
package app.game;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.PCGameVideoInfo;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.GamePreviewView;
import com.prinono.cloud.view.game.GameViewModel;
import com.prinono.cloud.view.game.keywidget.JoyStick;
import com.prinono.cloud.view.game.keywidget.JoyStickWheel;
import com.prinono.cloud.view.game.keywidget.MobaSkillKey;
import com.prinono.cloud.view.game.keywidget.MoveBarKey;

import app.input.PcGameTouchView;

import app.user.UserVipHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

/**
 * Has no instance state. Every listener and helper works on the same static fields, so a key
 * pressed by one widget and lifted by another is lifted for both.
 */
public class GameKeyManager {
    /**
     * calcDirection splits the circle into this many sectors of 22.5 degrees, though it uses the
     * literal 16 rather than this constant.
     */
    public static final int DIRECTION_COUNT = 16;
    /**
     * Pseudo key codes for the two triggers and two sticks, compared with gameKey.keyCode in
     * updateGamepadState and in the direction wheel. They lie above the 16 bits of wButtons that
     * sendGamepadState sends.
     */
    public static final int LT_KEY_CODE = 0x10000;
    public static final int RT_KEY_CODE = 0x20000;
    public static final int LEFT_STICK_CODE = 0x40000;
    public static final int RIGHT_STICK_CODE = 0x80000;
    /**
     * Full trigger value; updateGamepadState writes the literal 255 on press and 0 on release.
     */
    public static final int TRIGGER_MAX_VALUE = 255;
    /**
     * Stick full scale. The direction wheel multiplies xPercent and yPercent by the literal
     * 32767.0F, so 1.0 gives 32767 and -0.5 gives -16383, since the int cast truncates toward
     * zero.
     */
    public static final int THUMB_MAX_VALUE = 32767;
    /**
     * Factor applied to the configured move sensitivity by the mouse direction wheel, written
     * there as the literal 0.0015F. A sensitivity of 50 gives 0.075, so a full deflection of 1.0
     * moves 0.075.
     */
    public static final float WHEEL_MOVE_FACTOR = 0.0015F;
    /**
     * Press-to-release gap for timed taps. Call sites pass the literal 70, and postDelayedTask
     * turns it into 60 to 80 ms.
     */
    public static final int KEY_CLICK_DELAY = 70;
    /**
     * Weak references, so registering a listener does not keep it alive; the getters return null
     * once it is collected or cleared.
     */
    public static WeakReference<HideAllKeyListener> hideAllListener;
    public static WeakReference<MouseStateListener> mouseStateListener;
    /**
     * When set and canSend returns false, each send method returns false without building a
     * message, and keyTouchListener and scrollListener return before touching any state.
     */
    public static CommandGate commandGate;
    /**
     * Supplies deviceId and playerIndex to each send and videoInfo for the game window's geometry.
     * It has to be set before any listener sends, because many call sites read player.deviceId
     * directly.
     */
    public static GamePlayer player;
    /**
     * Maps raw screen points onto the video area. sendTouchCursorMove reads it without checking,
     * so it has to be set before the game view listener runs in pointer mode.
     */
    public static PcGameTouchView screenTransform;
    /**
     * The view the touches come from; getGameView resolves it and returns null once it is cleared
     * or collected.
     */
    public static WeakReference<View> gameView;
    public static float lastPressTime;
    /**
     * The keys held on the remote side as this class sees it. Each send packs the whole list into
     * bit words, so order does not matter, and many callers test contains before add so that one
     * remove lifts the key.
     */
    public static List<LdMessage.KeyEvent> pressedKeys = new ArrayList<>();
    /**
     * Shared by controlMode 1 key presses and the direction wheel's stick branch. Every send
     * copies all seven fields, so a stick held on the wheel stays in the message when a button
     * changes.
     */
    public static GamepadState gamepadState = new GamepadState();
    /**
     * FULL_SCREEN_MODE makes moveCursor send mode 5 instead of 1, and WINDOWS_MODE makes
     * isTouchInControlArea accept every touch.
     */
    public static GamePreviewView.PLAY_MODE playMode = GamePreviewView.PLAY_MODE.WINDOWS_MODE;
    /**
     * 1 routes keyTouchListener to gamepadState and makes the WASD wheel ignore input; 0 lets the
     * mouse and moba move wheels send. releaseAllInputs clears the key list for 0 and the pad for
     * any other value.
     */
    public static int controlMode = 0;
    /**
     * Read through both isHideKeyMode and isTouchModeEnabled. In the game view listener it picks
     * the left or right button on each touch whatever mouseControlType says.
     */
    public static boolean isTouchMode = false; // 是否是使用触控模式
    /**
     * While true the game view listener consumes touches without sending, except the two-finger
     * path, which runs before that check.
     */
    public static boolean inputLocked = false;
    public static boolean reservedFlag = false;
    /**
     * Origin for relative cursor moves. It is set on ACTION_DOWN and then overwritten by
     * moveCursor after each send, so every move sends only the delta since the previous one.
     */
    public static float touchDownX = 0f;
    public static float touchDownY = 0f;
    /**
     * Set on ACTION_DOWN and again after every handled move.
     */
    public static long lastDownTime = 0;
    /**
     * Set only on ACTION_DOWN, so the right-drag slop check measures distance from where the
     * finger landed, not from the last move.
     */
    public static float lastTouchX = 0f;
    public static float lastTouchY = 0f;
    /**
     * Down time compared with the tap timeout when deciding whether a touch turns into a
     * right-button drag.
     */
    public static long lastClickTime = 0;
    /**
     * Latched on ACTION_DOWN by isTouchInControlArea, so the moves and the up of the same gesture
     * follow the down's half even when the finger crosses the middle.
     */
    public static boolean isRightHalfTouch = false;
    /**
     * Mouse button the current game view touch holds; LD_UNKNOWN means the touch presses no
     * button.
     */
    public static LdMessage.KeyEvent currentMouseKey = LdMessage.KeyEvent.LD_UNKNOWN;
    /**
     * true sends absolute positions through sendTouchCursorMove, false sends deltas through
     * updateCursor. Each ACTION_DOWN resets it to true before the control type may turn it off.
     */
    public static boolean isTouchPointerMode = true;
    /**
     * Armed on ACTION_DOWN for mouseControlType 3. The first move past the tap timeout or the
     * touch slop disarms it and swaps the held button for the right button.
     */
    public static boolean isRightDragStart = false;
    /**
     * Set when a second finger lands. The next ACTION_UP only clears it, because the button was
     * already lifted when the second finger arrived.
     */
    public static boolean isMultiTouch = false;
    /**
     * Set and cleared by the style 20 key in handleSpecialKey, but only while a HideAllKeyListener
     * is registered.
     */
    public static boolean isHideAllKeyDown = false; // 隐藏所有按键键是否被按住
    //开关键被按下
    public static boolean isMouseModeToggled = false;
    /**
     * Like isMouseModeToggled above, which isSwitchKeyDown returns and key code 138 sets: while
     * either is true a game view touch presses the right button instead of the left, and
     * sendDragMouseClickDown uses the right button.
     */
    public static boolean isLeftUpMenuKeyDown = false;
    /**
     * Set and cleared by the style 19 key. While true, game view touches only move the cursor and
     * press no button.
     */
    public static boolean isAttributeKeyDown = false;
    /**
     * Last touch point of a movable key, updated in place; the next move's delta is measured from
     * it.
     */
    public static GameKeyConfig.Position cursorPosition = new GameKeyConfig.Position();
    public static boolean isMouseShow = true;
    //DNF移动
    public static int dnfDirection = -1;
    /**
     * With dnfDirection above, which starts at -1 for no direction: dnfMoveListener.onStart stores
     * each new direction and its time, and handleDnfRun compares the next direction with the
     * stored one.
     */
    public static long lastDirectionTime = 0; // 毫秒
    /**
     * Set by handleDnfRun after its release step. While true, handleDnfRun ignores further calls
     * until a turn from one side to the other or dnfMoveListener.onEnd clears it.
     */
    public static boolean isFastRunning = false; // 是否转入快跑
    /**
     * Set between mobaSkillListener.onDown and onUp; while true, mobaMoveListener.onMove returns
     * at once.
     */
    public static boolean isMobaSkillPressed = false;
    /**
     * Sector from the previous calcDirection call and the count of calls since the sector changed;
     * together they decide when an in-between sector adds its second key.
     */
    public static int lastDirectionIndex = 0;
    public static long directionTickCount = 0;
    /**
     * Last WASD wheel index; onMove returns without sending while the index stays the same.
     */
    public static int wasdDirection = 0;
    /**
     * Button pressed by sendDragMouseClickDown: the left one unless that method takes its
     * right-button branch.
     */
    public static LdMessage.KeyEvent dragMouseKey = LdMessage.KeyEvent.LD_LBUTTON;
    /**
     * Set on entry to sendDragMouseClickDown and cleared only when that method declines to press,
     * or by resetState.
     */
    public static boolean isDelayDragging = false;

    //游戏画面触摸监听
    public static View.OnTouchListener gameViewTouchListener = new View.OnTouchListener() {
        // Game view touch handler. ACTION_DOWN picks which mouse button the touch holds from the
        // mode flags and mouseControlType, ACTION_MOVE moves the cursor absolutely or relatively
        // and may turn the touch into a right-button drag, and ACTION_UP lifts the button with a
        // last move. It returns false only for events DeviceRegistry.isIgnoredEvent flags, so the
        // view keeps receiving the gesture.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Empty combo list shared by all sends of this event.
            ArrayList<Number> list = new ArrayList<>();
            GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
            // Without an active config nothing is sent, but the event is still consumed.
            if (config == null) {
                Logger2.log("GameKey-- config is null");
                return true;
            }
            // A second finger cancels the button this touch holds: it leaves pressedKeys and the
            // absolute move sends the set without it, so a two-finger gesture does not drag on the
            // remote side. This path runs before the lock check.
            if (event.getPointerCount() >= 2) {//多指缩放时，恢复之前按下的鼠标键
                setMultiTouchState(true);
                LdMessage.KeyEvent lastKey = getCurrentMouseKey();
                LdMessage.KeyEvent unknownKey = LdMessage.KeyEvent.LD_UNKNOWN;
                if (lastKey != unknownKey && pressedKeys.contains(currentMouseKey)) {
                    pressedKeys.remove(currentMouseKey);
                    setCurrentMouseKey(unknownKey);
                    sendTouchCursorMove(view, event.getRawX(), event.getRawY(), list);
                    Logger2.log("GameKey-- 缩放恢复按键");
                }
                return true;
            }
            // Returning false leaves the event unconsumed for other handlers, as
            // View.OnTouchListener defines.
            if (DeviceRegistry.isIgnoredEvent(event)) {
                return false;
            }
            Logger2.log("GameKey--TouchGameView mGameViewTouchListener config.mouseControlType:" + config.mouseControlType
                    + " mIsMouseShow" + isMouseShow() + " mIsRightDragStart:" + isRightDragStart() + " mIsHideKeyMode:" + isHideKeyMode()
                    + " mSwitchKeyIsDown:" + isSwitchKeyDown() + " mLeftUpMenuKeyIsDown:" + isLeftUpMenuKeyDown + " mAttributeKeyIsDown:"
                    + isAttributeKeyDown);
            if (isInputLocked()) {
                return true;
            }
            // ACTION_DOWN records times and both anchors, and clears currentMouseKey first, so a
            // down rejected by the area checks below leaves no button for ACTION_UP to lift.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setLastDownTime(System.currentTimeMillis());
                setTouchDownX(event.getX());
                setTouchDownY(event.getY());
                setLastTouchX(event.getX());
                setLastTouchY(event.getY());
                setLastPressTime(System.currentTimeMillis());
                lastClickTime = System.currentTimeMillis();
                LdMessage.KeyEvent unknownKey = LdMessage.KeyEvent.LD_UNKNOWN;
                setCurrentMouseKey(unknownKey);
                // A down inside the view but outside the game rectangle is consumed and sends
                // nothing.
                if (!checkTouchInGame(event)) {
                    return true;
                }
                if (!isTouchInControlArea(event)) {
                    Logger2.logWithTag("GameKey--", "TouchGameView 不在右半屏.");
                    return true;
                }
                // With the attribute key held only the cursor moves; no button joins pressedKeys.
                if (isAttributeKeyDown) {
                    Logger2.logWithTag("GameKey--", "TouchGameView mGameViewTouchListener 属性查看键被按下的移动");
                    sendTouchCursorMove(view, event.getRawX(), event.getRawY(), list);
                    return true;
                }
                // Defaults for a new touch: no right-drag and absolute positioning, which the
                // branches below may change.
                setRightDragStart(false);
                setTouchPointerMode(true);
                // Hide-key mode presses the left button, or the right one while the switch or menu
                // key is held, whatever mouseControlType says.
                if (isHideKeyMode()) {
                    if (!isSwitchKeyDown() && !isLeftUpMenuKeyDown) {
                        setCurrentMouseKey(LdMessage.KeyEvent.LD_LBUTTON);
                    } else {
                        setCurrentMouseKey(LdMessage.KeyEvent.LD_RBUTTON);
                    }
                } else {
                    // Types other than 1 and 2 choose left or right the same way. Type 3 also arms
                    // the right-drag, and when rightViewModeEnableLeftClick is false it drops the
                    // left button, so the touch presses nothing until the drag starts.
                    int mouseControlType = config.mouseControlType;
                    if (mouseControlType != 1 && mouseControlType != 2) {
                        if (!isSwitchKeyDown() && !isLeftUpMenuKeyDown) {
                            setCurrentMouseKey(LdMessage.KeyEvent.LD_LBUTTON);
                            if (config.mouseControlType == 3) {
                                if (!config.rightViewModeEnableLeftClick) {
                                    setCurrentMouseKey(unknownKey);
                                }
                                setRightDragStart(true);
                            }
                        } else {
                            setCurrentMouseKey(LdMessage.KeyEvent.LD_RBUTTON);
                        }
                    } else {
                        // Types 1 and 2 press no button unless the switch or menu key is held, and
                        // switch this touch to relative moves.
                        if (isSwitchKeyDown() || isLeftUpMenuKeyDown) {
                            setCurrentMouseKey(LdMessage.KeyEvent.LD_RBUTTON);
                        }
                        setTouchPointerMode(false);
                    }
                }
                // The chosen button joins the held set once; LD_UNKNOWN is not added here.
                if (currentMouseKey != unknownKey && !pressedKeys.contains(currentMouseKey)) {
                    pressedKeys.add(currentMouseKey);
                }
                Logger2.log("GameKey--TouchGameView mGameViewTouchListener down key:" + currentMouseKey);
                // In pointer mode the press travels with the absolute position; otherwise a mode
                // -1 message without a position sends just the button.
                if (isTouchPointerMode()) {
                    sendTouchCursorMove(view, event.getRawX(), event.getRawY(), list);
                } else {
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
                    Logger2.log("GameKey--TouchGameView mGameViewTouchListener 光标模式");
                }
                // Listeners hear about a press only when a mouse button is actually held.
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON) || pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                    updateMouseState(true);
                }
                return true;
            }
            // ACTION_UP lifts the touch's button and then sends a last move, so the release lands
            // at the finger's final position.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The up that ends a multi-finger gesture only clears the flag; the button was
                // lifted when the second finger landed.
                if (isMultiTouch()) {
                    setMultiTouchState(false);
                    Logger2.log("GameKey--TouchGameView mGameViewTouchListener mIsMutiTouch up");
                    return true;
                }
                if (!isTouchInControlArea(event)) {
                    Logger2.log("GameKey--TouchGameView mGameViewTouchListener 不在右半屏范围 up.");
                    return true;
                }
                if (currentMouseKey != LdMessage.KeyEvent.LD_UNKNOWN && pressedKeys.contains(currentMouseKey)) {
                    pressedKeys.remove(currentMouseKey);
                    Logger2.log("GameKey--TouchGameView mGameViewTouchListener 抬起按键 up key:" + currentMouseKey);
                }
                if (isTouchPointerMode()) {
                    sendTouchCursorMove(view, event.getRawX(), event.getRawY(), list);
                } else {
                    // Relative mode sends the last delta since the previous move, with the button
                    // already removed.
                    updateCursor(event.getX(), event.getY(), config, list);
                }
                // updateCursor leaves LD_CURSORMOVE in the list; removing it here keeps later
                // messages from carrying it. sendTouchCursorMove removes its own copy.
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                // Sent on every up that gets this far, even when no button was held.
                updateMouseState(false);
                return true;
            }
            // ACTION_MOVE keeps the button held while the cursor follows, and reports the mouse as
            // pressed on every move.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!isTouchInControlArea(event)) {
                    return true;
                }
                if (System.currentTimeMillis() - getLastDownTime() < 0L) {
                    return true;
                }
                // As on down, the attribute key turns the move into a plain cursor move.
                if (isAttributeKeyDown) {
                    sendTouchCursorMove(view, event.getRawX(), event.getRawY(), list);
                    return true;
                }
                // Right-drag conversion. With a touch slop of 16 px the squared limit is 256: a
                // move of dx 10, dy 12 (244) stays a tap, while dx 12, dy 12 (288) starts the
                // drag; past the tap timeout any move starts it. No message is sent here; the move
                // send below carries the swapped button.
                if (isRightDragStart()) {
                    int dx = (int) (event.getX() - getLastTouchX());
                    int dy = (int) (event.getY() - getLastTouchY());
                    int scaledTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    //超过点击时长或移动超过阈值，转为右键拖拽
                    if (System.currentTimeMillis() - getLastClickTime() > ViewConfiguration.getTapTimeout()
                            || dx * dx + dy * dy > scaledTouchSlop * scaledTouchSlop) {
                        setRightDragStart(false);
                        if (pressedKeys.contains(currentMouseKey)) {
                            pressedKeys.remove(currentMouseKey);
                        }
                        LdMessage.KeyEvent previousKey = getCurrentMouseKey();
                        setCurrentMouseKey(LdMessage.KeyEvent.LD_RBUTTON);
                        if (!pressedKeys.contains(currentMouseKey)) {
                            pressedKeys.add(currentMouseKey);
                        }
                        Logger2.log("GameKey-- 右键拖拽模式，恢复原来按键  up" + previousKey + " down:" + currentMouseKey);
                    }
                }
                // With the remote cursor hidden, types 3 and 4 switch this touch to relative moves
                // so that move sensitivity applies. Pointer mode stays off until the next
                // ACTION_DOWN resets it.
                if (!isMouseShow()) {
                    int mouseControlType = config.mouseControlType;
                    if (mouseControlType == 4 || mouseControlType == 3) {
                        setTouchPointerMode(false);
                        Logger2.log("GameKey-- 拖拽视角模式，鼠标隐藏，灵敏度开始生效");
                    }
                }
                if (isTouchPointerMode()) {
                    sendTouchCursorMove(view, event.getRawX(), event.getRawY(), list);
                } else {
                    updateCursor(event.getX(), event.getY(), config, list);
                }
                updateMouseState(true);
                setLastDownTime(System.currentTimeMillis());
            }
            return true;
        }
    };

    /**
     * Taps one combo sub-key: it is pressed now and lifted about 70 ms later. The release task
     * rebuilds the message from pressedKeys as it stands then, so keys pressed in between go out
     * with it.
     */
    public static SingleKeyListener singleKeyListener = new SingleKeyListener() {
        @Override
        public boolean onSingleKeyTouch(GameKeyConfig.GameKey.SingleKeyConfig config) {
            ArrayList<Number> list = new ArrayList<>();
            if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(config.keyCode))) {
                pressedKeys.add(LdMessage.KeyEvent.forNumber(config.keyCode));
            }
            Logger2.log("GameKey--单击按键DOWN");
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 按下
            Logger2.logStep("GameKey--", "SkillRingKeyTouchListener key sleepKeyInterval key down");
            postKeyTask(70, new Runnable() {
                @Override
                public void run() {
                    if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(config.keyCode))) {
                        pressedKeys.remove(LdMessage.KeyEvent.forNumber(config.keyCode));
                    }
                    ArrayList<Number> list = new ArrayList<>();
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 抬起
                    Logger2.logStep("GameKey--", "SkillRingKeyTouchListener key sleepKeyInterval key up");
                }
            });

            return true;
        }
    };

    //处理键盘按键监听
    public static KeyTouchListener keyTouchListener = new KeyTouchListener() {
        // Handles each press, release and move of an ordinary key widget. Special keys go to
        // dispatchSpecialKey first, controlMode 1 maps the key onto gamepadState, and otherwise
        // the key's style decides what joins or leaves pressedKeys; movable keys also turn finger
        // moves into relative mouse moves. Every path returns true.
        @Override
        public boolean onKeyTouch(GameKeyConfig.GameKey gameKey, MotionEvent event, View gameView) {
            if (getCommandGate() != null && !getCommandGate().canSend()) {
                return true;
            }
            // dispatchSpecialKey fully handles key code 138 and styles 14, 19 and 20 and returns
            // true for them; for any other key it returns false and handling continues below.
            if (dispatchSpecialKey(gameKey, event, gameView)) return true;
            // Moves are ignored for the pad. handleGamepadKey returns null for a style 3 key,
            // whose sub-keys are scheduled instead, and then nothing is sent here.
            if (getControlMode() == 1) {//手柄模式
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                // Passing 0, 0 centers a stick key on press.
                GamepadState state = handleGamepadKey(gameKey, event, (short) 0, (short) 0);
                if (state != null) {
                    sendGamepadState(player.deviceId, player.playerIndex, state);
                }
                return true;
            }
            ArrayList<Number> list = new ArrayList<>();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下事件
                // A movable key stores its landing point as the origin of the first move delta.
                if (gameKey.isMoveEnable() && gameKey.isMoveAble()) {//如果是可移动按键
                    setCursorPosition(event.getX(), event.getY());
                }
                int style = gameKey.style;
                // Styles outside 0, 1, 2 and 15 are handled one by one below; a style not listed
                // there sends nothing on press.
                if (style != 0 && style != 2 && style != 1 && style != 15) {
                    if (style == 16) {//呼出鼠标键
                        gameKey.isKeyDown = true;
                        // The view's context has to be a ViewModelStoreOwner for this cast, and
                        // LiveData.setValue has to run on the main thread, where touch events
                        // arrive.
                        GameViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) gameView.getContext()).get(GameViewModel.class);
                        viewModel.mouseKeyDown.setValue(true);
                        Logger2.log("GameKey--呼出鼠标键 DOWN");
                        // Key code 141 only updates the view model and sends no key.
                        if (gameKey.keyCode == 141) {
                            return true;
                        }
                        // With a combo list every sub-key code is held together instead of the
                        // key's own code.
                        if (gameKey.combineKeyList.size() > 0) { //如果有组合键
                            for (GameKeyConfig.GameKey.SingleKeyConfig config : gameKey.combineKeyList) {
                                if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(config.keyCode))) {
                                    pressedKeys.add(LdMessage.KeyEvent.forNumber(config.keyCode));
                                }
                            }
                        } else if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {//普通键
                            pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                        }
                        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 按下
                    } else if (style == 9) {//往上滚动键
                        Logger2.log("GameKey--mouse scroll UP DOWN");
                        if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                            pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                        }
                        // Holds the key and sends y = 2 with mode -1 and no position; style 10
                        // below sends -2.
                        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 2f); // 上
                    } else if (style == 10) {//往下滚动键
                        Logger2.log("GameKey--mouse scroll Down DOWN");
                        if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                            pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                        }
                        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, -2f); // 下
                    } else if (style == 3) {//组合键
                        // A combo key leaves pressedKeys untouched and sends its sub-keys as
                        // encoded combo items for the remote side to play.
                        Logger2.log("GameKey--发送组合按键");
                        List<Number> complexKeyList = buildComboKeyList(gameKey);
                        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
                    }
                } else {
                    // Style 15 holds keys like style 16 but without the view model; key code 140
                    // sends nothing.
                    if (style == 15) {
                        if (gameKey.keyCode == 140) {
                            return true;
                        }
                        if (gameKey.combineKeyList.size() > 0) { //组合键
                            for (GameKeyConfig.GameKey.SingleKeyConfig config : gameKey.combineKeyList) {
                                if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(config.keyCode))) {
                                    pressedKeys.add(LdMessage.KeyEvent.forNumber(config.keyCode));
                                }
                            }
                        } else if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {// 普通键
                            pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                        }
                    } else if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                        // Styles 0, 1 and 2 hold the key's own code.
                        pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                    }
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 按下
                    Logger2.logStep("GameKey--", "NormalKeyTouchListener key sleepKeyInterval key dwon");
                    // An auto-up key with moveAble 0 and lockWhenPress 0 gets its release posted
                    // here, and the return skips the rest.
                    if (gameKey.isAutoUp() && gameKey.moveAble == 0 && gameKey.lockWhenPress == 0) { //如果该键为不可移动的自动抬起按键，那么按下后要立马抬起
                        postKeyTask(70, new Runnable() {
                            @Override
                            public void run() {
                                if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                                    pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                                }
                                ArrayList<Number> list1 = new ArrayList<>();
                                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list1, -1, 0, 0); // 抬起
                                Logger2.logStep("GameKey--", "NormalKeyTouchListener key sleepKeyInterval key up");
                            }
                        });
                        return true;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) { //抬起事件
                // An auto-up key sends nothing on release unless moveAble or lockWhenPress is 1.
                if (gameKey.isAutoUp() && gameKey.moveAble != 1 && gameKey.lockWhenPress != 1) {//不可移动的自动抬起按键已在按下后抬起
                    return true;
                }
                int style = gameKey.style;
                // Plain, scroll and style 15 keys lift their code here, so a scroll key stops
                // scrolling when the finger lifts.
                if (style == 0 || style == 2 || style == 1 || style == 9 || style == 10 || style == 15) {
                    // A movable, non-locking key also drops the LD_CURSORMOVE its moves added, and
                    // for style 15 lifts every sub-key instead of its own code. Key code 140 lifts
                    // nothing but still sends.
                    if (gameKey.moveAble == 1 && gameKey.lockWhenPress == 0) {
                        Logger2.log("GameKey--非锁定可移动按键抬起");
                        //重置该按键
                        if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                            pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                        }
                        if (gameKey.style == 15) {
                            if (gameKey.keyCode != 140) {
                                if (gameKey.combineKeyList.size() > 0) { //组合键
                                    for (GameKeyConfig.GameKey.SingleKeyConfig config : gameKey.combineKeyList) {
                                        if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(config.keyCode))) {
                                            pressedKeys.remove(LdMessage.KeyEvent.forNumber(config.keyCode));
                                        }
                                    }
                                } else if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {// 普通键
                                    pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                                }
                            }
                        } else if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                            pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                        }
                        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 抬起
                        return true;
                    }
                    // Other keys of these styles lift only their own code and leave LD_CURSORMOVE
                    // as it is.
                    if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                        pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                    }
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 抬起
                    Logger2.logStep("GameKey--", "NormalKeyTouchListener key Up:" + gameKey.keyCode);
                    return true;
                }
                // Mirror of the style 16 press: clears the view model flag and lifts what the
                // press held.
                if (style == 16) {//呼出鼠标键
                    gameKey.isKeyDown = false;
                    GameViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) gameView.getContext()).get(GameViewModel.class);
                    viewModel.mouseKeyDown.setValue(false);
                    Logger2.log("GameKey--呼出鼠标键 Up");
                    if (gameKey.keyCode == 141) {
                        return true;
                    }
                    if (gameKey.combineKeyList.size() > 0) { //如果有组合键
                        for (GameKeyConfig.GameKey.SingleKeyConfig config : gameKey.combineKeyList) {
                            if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(config.keyCode))) {
                                pressedKeys.remove(LdMessage.KeyEvent.forNumber(config.keyCode));
                            }
                        }
                    } else if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) { //单个键
                        pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                    }
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 抬起
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && gameKey.isMoveEnable() && gameKey.isMoveAble()) { //可移动按键的移动事件
                // Movable key drag. The delta since the last point is taken as a fraction of the
                // view size and multiplied by sensitivity / 5, where 0 counts as 20. On a 1000 px
                // wide view a 50 px move gives 0.05; with sensitivity 0 the factor is 4 and x is
                // 0.2, with sensitivity 10 it is 2 and x is 0.1.
                View view = getActiveGameView();
                if (view == null) return true;
                float posX = (event.getX() - getCursorPosition().posX) / view.getWidth();
                float posY = (event.getY() - getCursorPosition().posY) / view.getHeight();
                int moveX = gameKey.moveXSensitivity;
                float xSensitivity = (moveX == 0 ? 20 : moveX) / 5.0F;
                int moveY = gameKey.moveYSensitivity;
                float ySensitivity = (moveY != 0 ? moveY : 20) / 5.0F;
                float x = posX * xSensitivity;
                float y = posY * ySensitivity;
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                // In full-screen play with a known game window the delta goes as mode 5, otherwise
                // as mode 1.
                if (playMode == GamePreviewView.PLAY_MODE.FULL_SCREEN_MODE && player != null && player.videoInfo != null && player.videoInfo.hwnd != 0L) {
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 5, x, y);
                    Logger2.log("GameKey--非锁定可移动按键 游戏窗口内移动 moveXPercent:" + x + " moveYPercent" + y + " xSensitivity:" + xSensitivity + " ySensitivity:" + ySensitivity);
                } else {
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 1, x, y);
                    Logger2.log("GameKey--非锁定可移动按键 桌面窗口内移动 moveXPercent:" + x + " moveYPercent" + y + " xSensitivity:" + xSensitivity + " ySensitivity:" + ySensitivity);
                }
                // Stores the new point so the next move sends only its own delta.
                setCursorPosition(event.getX(), event.getY());
                return true;
            }
            // Other actions, such as a cancel, and moves of fixed keys are consumed without
            // sending.
            return true;
        }
    };

    /**
     * Scroll key widget split into bands by where the finger is. The top and bottom bands keep
     * LD_SCROLL_VERTICAL held and send y = 2 or -2 on every down and move; an ACTION_UP in any
     * band lifts it.
     */
    public static ScrollKeyListener scrollListener = new ScrollKeyListener() {
        @Override
        public boolean onScroll(GameKeyConfig.GameKey gameKey, MotionEvent event, View vvView) {
            if (getCommandGate() != null && !getCommandGate().canSend()) {
                return true;
            }
            int height = vvView.getHeight();
            // keyCode here is a local band marker, 9 for up and 10 for down; it is not added to
            // pressedKeys.
            int keyCode;
            float posY = event.getY();
            // The key has three bands. The top 36% scrolls up, the part from 64.1% down scrolls
            // down, and the middle returns false except on UP, so the event is not consumed here. With a height
            // of 200, y 60 (0.30) scrolls up, y 100 (0.50) is passed on and y 150 (0.75) scrolls
            // down.
            if (Float.compare(posY / height, 0.36F) < 0) {//滚轮上键部分
                keyCode = 9;
            } else if (Float.compare(event.getY() / height, 0.641F) < 0 && event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            } else {
                // Reached for the bottom band and also for an ACTION_UP in the middle band, so
                // that the release branch below runs.
                keyCode = 10;//滚轮下键部分
            }
            ArrayList<Number> list = new ArrayList<>();
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                if (keyCode == 9) {//往上滚动
                    Logger2.log("GameKey--mouse scroll UP DOWN");
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_SCROLL_VERTICAL)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
                    }
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 2f); // 上
                } else if (keyCode == 10) {//往下滚动
                    Logger2.log("GameKey--mouse scroll Down DOWN");
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_SCROLL_VERTICAL)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
                    }
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, -2f); // 下
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Release sends the set without the scroll key and with y = 0.
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_SCROLL_VERTICAL)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
                }
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
            }
            return true;
        }
    };

    //双向滑动条监听，按住一侧键时抬起另一侧键
    public static MoveBarKey.MoveBarListener moveBarListener = new MoveBarKey.MoveBarListener() {
        // Two-sided bar: the first two ring keys are its two sides, and isFirstKey says which side
        // the finger is on.
        @Override
        public boolean onTouch(MoveBarKey view, MotionEvent event, boolean isFirstKey) {
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            // With fewer than two ring keys the event is not consumed.
            if (gameKey.skillRingKeyList.size() < 2) {
                return false;
            }
            LdMessage.KeyEvent firstKey = LdMessage.KeyEvent.forNumber(gameKey.skillRingKeyList.get(0).keyCode);
            LdMessage.KeyEvent secondKey = LdMessage.KeyEvent.forNumber(gameKey.skillRingKeyList.get(1).keyCode);
            ArrayList<Number> list = new ArrayList<>();
            // Any action other than up or cancel lifts the opposite side's key and holds this
            // side's, so sliding across the bar switches keys in one message.
            if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                if (pressedKeys.contains(isFirstKey ? secondKey : firstKey)) {
                    pressedKeys.remove(isFirstKey ? secondKey : firstKey);
                }
                if (!pressedKeys.contains(isFirstKey ? firstKey : secondKey)) {
                    pressedKeys.add(isFirstKey ? firstKey : secondKey);
                }
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
            } else {
                // Up or cancel lifts only this side's key.
                if (pressedKeys.contains(isFirstKey ? firstKey : secondKey)) {
                    pressedKeys.remove(isFirstKey ? firstKey : secondKey);
                }
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
            }
            return true;
        }
    };

    //处理键盘轮盘监听
    public static JoyStickWheel.JoyStickWheelListener directionWheelListener = new JoyStickWheel.JoyStickWheelListener() {
        // Direction wheel in three flavors chosen by gameKey.keyCode: LD_DIRECT_ARROW holds arrow
        // keys for the current sector, LD_DIRECT_WHEEL sends relative mouse moves, and any other
        // code drives gamepad sticks or buttons. Only the arrow flavor reacts to the first touch.
        @Override
        public void onStart(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            // Sectors 0 to 7 run clockwise from left: 0 left, 1 up-left, 2 up, 3 up-right, 4
            // right, 5 down-right, 6 down, 7 down-left. Any other index holds nothing.
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) { //箭头方向键
                Logger2.log("GameKey--箭头方向键按下.");
                if (direction == 4) { //右移
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: Right");
                } else if (direction == 3) { //右前移
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: RightForward");
                } else if (direction == 2) { //前移
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    Logger2.log("GameKey--箭头方向键: Forward");
                } else if (direction == 1) { //左前移
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    Logger2.log("GameKey--箭头方向键: LeftForward");
                } else if (direction == 0) { //左移
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    Logger2.log("GameKey--箭头方向键: Left");
                } else if (direction == 7) { //左后移
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    Logger2.log("GameKey--箭头方向键: LeftBack");
                } else if (direction == 6) { //后移
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    Logger2.log("GameKey--箭头方向键: Back");
                } else if (direction == 5) { //右后移
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: RightBack");
                }
                // buildComboKeyList returns an empty list unless the key is style 3 with sub-keys,
                // so for other keys the message carries only the arrows.
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
            }
        }

        @Override
        public void onMove(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {

            GameKeyConfig.GameKey gameKey = view.getGameKey();
            Logger2.log("GameKey--JoyStickWheel Move degrees:" + angle + " x:" + xPercent + " y:" + yPercent);
            // The mouse flavor holds the wheel key and sends a mode 1 relative move scaled by the
            // configured sensitivities, with y negated. With vertical sensitivity 50 the factor is
            // 0.075, so yPercent 0.5 sends -0.0375.
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_WHEEL.getNumber()) {  //键盘轮盘是鼠标方向键
                if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                    pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                }
                //发送组合键
                List<Number> complexKeyList = buildComboKeyList(gameKey);

                float xFactor = GameConfigManager.getInstance().getMoveSensitivity(true) * 0.0015F;
                float yFactor = GameConfigManager.getInstance().getMoveSensitivity(false) * 0.0015F;
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, 1, xPercent * xFactor, -yPercent * yFactor);
                Logger2.log("GameKey--鼠标方向键 移动 degrees:" + angle + " x:" + xPercent + " y:" + yPercent);
            } else if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) {
                // All four arrows are lifted and the current sector's added again, so going from
                // sector 3 to 4 drops up and keeps right in a single message.
                pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
                pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
                pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
                pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
                if (direction == 4) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: Right");
                } else if (direction == 3) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: RightForward");
                } else if (direction == 2) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    Logger2.log("GameKey--箭头方向键: Forward");
                } else if (direction == 1) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    Logger2.log("GameKey--箭头方向键: LeftForward");
                } else if (direction == 0) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    Logger2.log("GameKey--箭头方向键: Left");
                } else if (direction == 7) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    Logger2.log("GameKey--箭头方向键: LeftBack");
                } else if (direction == 6) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    Logger2.log("GameKey--箭头方向键: Back");
                } else if (direction == 5) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: RightBack");
                }
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
            } else {
                Logger2.log("GameKey--JoyStickWheel Move afterCheck degrees:" + angle + " x:" + xPercent + " y:" + yPercent);
                // Stick values are the deflection times 32767, as THUMB_MAX_VALUE describes.
                if (gameKey.keyCode == LEFT_STICK_CODE) { //手柄左摇杆
                    gamepadState.thumbLX = (int) (xPercent * 32767.0F);
                    gamepadState.thumbLY = (int) (yPercent * 32767.0F);
                    Logger2.log("GameKey--xBox 左摇杆 X:" + gamepadState.thumbLX + " Y:" + gamepadState.thumbLY);
                } else if (gameKey.keyCode == RIGHT_STICK_CODE) {//手柄右摇杆
                    gamepadState.thumbRX = (int) (xPercent * 32767.0F);
                    gamepadState.thumbRY = (int) (yPercent * 32767.0F);
                    Logger2.log("GameKey--xBox 右摇杆 X:" + gamepadState.thumbRX + " Y:" + gamepadState.thumbRY);
                } else {//手柄按下方向键
                    // The bit is ORed in on every move. onEnd masks it out, whether or not it was
                    // set.
                    gamepadState.wButtons |= gameKey.keyCode;//设置按键
                }
                // The whole pad state is sent, including sticks and buttons held by other widgets.
                sendGamepadState(player.deviceId, player.playerIndex, gamepadState);
            }
        }

        @Override
        public void onEnd(JoyStickWheel view) {
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            // Nothing is sent here; the wheel key's release and the added LD_CURSORMOVE go out
            // with the next send.
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_WHEEL.getNumber()) {  //键盘轮盘是鼠标方向键,鼠标键不能清除鼠标坐标
                pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                Logger2.log("GameKey--鼠标方向键UP.");
            } else if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) { //箭头方向键
                // The arrow flavor lifts all four arrows and sends them with the combo items.
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
                pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
                pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
                pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
                Logger2.log("GameKey--箭头方向键UP.");
            } else {//清除手柄按下状态
                // Sticks return to center; a button bit is cleared with AND NOT, which leaves the
                // other bits set.
                if (gameKey.keyCode == LEFT_STICK_CODE) {
                    gamepadState.thumbLX = 0;
                    gamepadState.thumbLY = 0;
                } else if (gameKey.keyCode == RIGHT_STICK_CODE) {
                    gamepadState.thumbRX = 0;
                    gamepadState.thumbRY = 0;
                } else {//手柄抬起方向键
                    gamepadState.wButtons = (~gameKey.keyCode & gamepadState.wButtons);
                }
                sendGamepadState(player.deviceId, player.playerIndex, gamepadState);
                Logger2.log("GameKey--手柄方向键UP.");
            }
        }
    };

    /**
     * Arrow wheel like the direction wheel's arrow flavor, plus bookkeeping for handleDnfRun:
     * onStart records the direction and its time, and onEnd clears the fast-run flag. Key codes
     * other than LD_DIRECT_ARROW send nothing.
     */
    public static JoyStickWheel.JoyStickWheelListener dnfMoveListener = new JoyStickWheel.JoyStickWheelListener() {
        @Override
        public void onStart(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {
            // Recorded before the key-code check, so each wheel using this listener updates them.
            setDnfDirection(direction);
            setLastDirectionTime(System.currentTimeMillis());

            GameKeyConfig.GameKey gameKey = view.getGameKey();
            //gameKey.keyCode是虚拟按键枚举
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) { //箭头方向键
                Logger2.log("GameKey--箭头方向键按下.");
                if (direction == 4) { //右移
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: Right");
                } else if (direction == 3) { //右前移
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: RightForward");
                } else if (direction == 2) { //前移
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    Logger2.log("GameKey--箭头方向键: Forward");
                } else if (direction == 1) { //左前移
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    Logger2.log("GameKey--箭头方向键: LeftForward");
                } else if (direction == 0) { //左移
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    Logger2.log("GameKey--箭头方向键: Left");
                } else if (direction == 7) { //左后移
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    Logger2.log("GameKey--箭头方向键: LeftBack");
                } else if (direction == 6) { //后移
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    Logger2.log("GameKey--箭头方向键: Back");
                } else if (direction == 5) { //右后移
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: RightBack");
                }
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
            }
        }

        @Override
        public void onMove(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {

            GameKeyConfig.GameKey gameKey = view.getGameKey();
            Logger2.log("GameKey--DNFMoveListener Move degrees:" + angle + " x:" + xPercent + " y:" + yPercent);
            // onMove does not update dnfDirection; only onStart and handleDnfRun write it.
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
                pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
                pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
                pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
                if (direction == 4) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: Right");
                } else if (direction == 3) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: RightForward");
                } else if (direction == 2) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    Logger2.log("GameKey--箭头方向键: Forward");
                } else if (direction == 1) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    Logger2.log("GameKey--箭头方向键: LeftForward");
                } else if (direction == 0) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    Logger2.log("GameKey--箭头方向键: Left");
                } else if (direction == 7) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    Logger2.log("GameKey--箭头方向键: LeftBack");
                } else if (direction == 6) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    Logger2.log("GameKey--箭头方向键: Back");
                } else if (direction == 5) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                    pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                    Logger2.log("GameKey--箭头方向键: RightBack");
                }
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
            }
        }

        @Override
        public void onEnd(JoyStickWheel view) {
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            if (gameKey.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()) { //箭头方向键
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
                pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
                pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
                pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
                Logger2.log("GameKey--箭头方向键UP.");
                setFastRunning(false); // 重置快跑
            }
        }
    };

    //MOBA技能键监听
    public static MobaSkillKey.MobaSkillListener mobaSkillListener = new MobaSkillKey.MobaSkillListener() {
        // Skill key: the press holds the mapped letter with an aim point, moves keep it held while
        // the cursor follows, and the release either casts with a left click or cancels with a
        // right click.
        @Override
        public void onDown(MobaSkillKey view, float xPercent, float yPercent) {
            setMobaSkillPressed(true);
            // getMobaSkillEvent maps the four skill codes to Q, W, E or R and any other code to
            // LD_UNKNOWN.
            LdMessage.KeyEvent skillKey = getMobaSkillEvent(view.getGameKey().keyCode);
            if (!pressedKeys.contains(skillKey)) {
                pressedKeys.add(skillKey);
            }

            ArrayList<Number> list = new ArrayList<>();
            // Mode 2 carries the aim point as xPercent and yPercent.
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 2, xPercent, yPercent); // 鼠标按下
            Logger2.log("GameKey--Moba技能键按下");
        }

        @Override
        public void onMove(MobaSkillKey view, float xPercent, float yPercent) {
            LdMessage.KeyEvent skillKey = getMobaSkillEvent(view.getGameKey().keyCode);
            if (!pressedKeys.contains(skillKey)) {
                pressedKeys.add(skillKey);
            }

            // onUp removes the LD_CURSORMOVE added here before any release message.
            if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
            ArrayList<Number> list = new ArrayList<>();
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 2, xPercent, yPercent); // 鼠标移动
            Logger2.log("GameKey--Moba技能键移动 x:" + xPercent + " y:" + yPercent);

        }

        @Override
        public void onUp(MobaSkillKey view, boolean isOutRange, float xPercent, float yPercent) {
            LdMessage.KeyEvent skillKey = getMobaSkillEvent(view.getGameKey().keyCode);
            List<Number> list = new ArrayList<>();//组合键
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
            // Cancel: the skill key and the right button go down together, the next message lifts
            // the right button, and the skill key is lifted about 100 ms later (90 to 110 with
            // jitter). The pressed flag is cleared at once, before that release runs.
            if (isOutRange) {//不在范围内，取消释放技能
                Logger2.log("GameKey--Moba技能键弹起，不在范围内，取消释放技能");
                if (!pressedKeys.contains(skillKey)) {
                    pressedKeys.add(skillKey);
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_RBUTTON);
                }
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 鼠标按下

                if (pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_RBUTTON);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }

                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 鼠标抬起

                Logger2.logStep("GameKey--", "MobaSkillKey key sleepKeyInterval key down");
                postKeyTask(100, new Runnable() {
                    @Override
                    public void run() {
                        if (pressedKeys.contains(skillKey)) {
                            pressedKeys.remove(skillKey);
                        }
                        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 技能键抬起
                        Logger2.logStep("GameKey--", "MobaSkillKey key sleepKeyInterval key up");
                    }
                });
            } else {//在范围内，释放技能
                // Cast: the skill key and the left button go down in one message and both are
                // lifted in the next.
                Logger2.log("GameKey--Moba技能键弹起，在范围内，释放技能");
                if (!pressedKeys.contains(skillKey)) {
                    pressedKeys.add(skillKey);
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_LBUTTON);
                }
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 鼠标按下

                if (pressedKeys.contains(skillKey)) {
                    pressedKeys.remove(skillKey);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_LBUTTON);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }

                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 鼠标抬起
            }
            setMobaSkillPressed(false);
        }
    };

    //处理WASD轮盘监听
    public static JoyStickWheel.JoyStickWheelListener wasdListener = new JoyStickWheel.JoyStickWheelListener() {
        // Maps the wheel's eight sectors onto W, A, S and D, with diagonals holding two keys. In
        // controlMode 1 each callback returns without sending.
        @Override
        public void onStart(JoyStickWheel view, float angle, float xPercent, float yPercent, int index) {
            Logger2.log("GameKey--WASD轮盘Down.");
            if (getControlMode() == 1) {
                return;
            }
            setWasdDirection(index);
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            // Index 0 is A, 1 W+A, 2 W, 3 W+D, 4 D, 5 S+D, 6 S and 7 A+S, the same clockwise order
            // as the arrow wheels.
            if (index == 4) {
                pressedKeys.add(LdMessage.KeyEvent.LD_D);
                Logger2.log("GameKey--WASD轮盘 move: Right");
            } else if (index == 3) {
                pressedKeys.add(LdMessage.KeyEvent.LD_W);
                pressedKeys.add(LdMessage.KeyEvent.LD_D);
                Logger2.log("GameKey--WASD轮盘 move: RightForward");
            } else if (index == 2) {
                pressedKeys.add(LdMessage.KeyEvent.LD_W);
                Logger2.log("GameKey--WASD轮盘 move: Forward");
            } else if (index == 1) {
                pressedKeys.add(LdMessage.KeyEvent.LD_W);
                pressedKeys.add(LdMessage.KeyEvent.LD_A);
                Logger2.log("GameKey--WASD轮盘 move: LeftForward");
            } else if (index == 0) {
                pressedKeys.add(LdMessage.KeyEvent.LD_A);
                Logger2.log("GameKey--WASD轮盘 move: Left");
            } else if (index == 7) {
                pressedKeys.add(LdMessage.KeyEvent.LD_A);
                pressedKeys.add(LdMessage.KeyEvent.LD_S);
                Logger2.log("GameKey--WASD轮盘 move: LeftBack");
            } else if (index == 6) {
                pressedKeys.add(LdMessage.KeyEvent.LD_S);
                Logger2.log("GameKey--WASD轮盘 move: Back");
            } else if (index == 5) {
                pressedKeys.add(LdMessage.KeyEvent.LD_S);
                pressedKeys.add(LdMessage.KeyEvent.LD_D);
                Logger2.log("GameKey--WASD轮盘 move: RightBack");
            }
            List<Number> complexKeyList = buildComboKeyList(gameKey);
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
        }

        @Override
        public void onMove(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {
            Logger2.log("GameKey--WASD轮盘 move degrees:" + angle + " x:" + xPercent + " y:" + yPercent);
            if (getControlMode() == 1) {
                return;
            } else { //键鼠模式
                // Repeated moves inside one sector send nothing; only a sector change sends again.
                if (getWasdDirection() == direction) {
                    return;
                }
                setWasdDirection(direction);
                GameKeyConfig.GameKey gameKey = view.getGameKey();
                // All four letters are lifted before the new sector's are added, so the change
                // goes out in one message.
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_W)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_W);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_A)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_A);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_S)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_S);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_D)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_D);
                }
                if (direction == 4) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_D);
                    Logger2.log("GameKey--WASD轮盘 move: Right");
                } else if (direction == 3) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_W);
                    pressedKeys.add(LdMessage.KeyEvent.LD_D);
                    Logger2.log("GameKey--WASD轮盘 move: RightForward");
                } else if (direction == 2) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_W);
                    Logger2.log("GameKey--WASD轮盘 move: Forward");
                } else if (direction == 1) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_W);
                    pressedKeys.add(LdMessage.KeyEvent.LD_A);
                    Logger2.log("GameKey--WASD轮盘 move: LeftForward");
                } else if (direction == 0) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_A);
                    Logger2.log("GameKey--WASD轮盘 move: Left");
                } else if (direction == 7) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_A);
                    pressedKeys.add(LdMessage.KeyEvent.LD_S);
                    Logger2.log("GameKey--WASD轮盘 move: LeftBack");
                } else if (direction == 6) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_S);
                    Logger2.log("GameKey--WASD轮盘 move: Back");
                } else if (direction == 5) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_S);
                    pressedKeys.add(LdMessage.KeyEvent.LD_D);
                    Logger2.log("GameKey--WASD轮盘 move: RightBack");
                }
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
            }
        }

        @Override
        public void onEnd(JoyStickWheel view) {
            Logger2.log("GameKey--WASD轮盘UP.");
            if (getControlMode() == 1) {
                return;
            }
            // Lifts all four letters, including one that another widget holds.
            List<Number> complexKeyList = buildComboKeyList(view.getGameKey());
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_W)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_W);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_A)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_A);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_S)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_S);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_D)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_D);
            }
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
        }
    };

    //处理鼠标轮盘监听
    public static JoyStickWheel.JoyStickWheelListener mouseWheelListener = new JoyStickWheel.JoyStickWheelListener() {
        // Mouse movement wheel; nothing happens until the finger moves.
        @Override
        public void onStart(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {

        }

        @Override
        public void onMove(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {

            // The passed percentages are replaced by the unit vector of angle, converted from
            // degrees to radians. At 90 degrees x is about 0 and y is 1, sent as 0 and -0.5 after
            // the half scale and the y flip.
            double radian = 2.0F * angle * Math.PI / 360.0;
            xPercent = (float) Math.cos(radian);
            yPercent = (float) Math.sin(radian);
            Logger2.log("GameKey--mMouseWheelActionListener 鼠标人物移动轮盘 move degrees:" + angle + " xPercent:" + xPercent + " yPercent:" + yPercent);
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            // MouseWheelInfo carries the key's window-center flag, center offset and radius with
            // each move.
            LdMessage.MouseWheelInfo.Builder builder2 = LdMessage.MouseWheelInfo.newBuilder();
            builder2.setIsWindowCenter(gameKey.mouseWheelInWindowCenter);
            builder2.setOffsetX(gameKey.mouseWheelOffsetCenterX);
            builder2.setOffsetY(gameKey.mouseWheelOffsetCenterY);
            builder2.setRadius(gameKey.mouseWheelRadius);
            LdMessage.KeyExtraInfo.Builder builder = LdMessage.KeyExtraInfo.newBuilder();
            builder.setIsGameKey(true);
            builder.setMouseWheelInfo(builder2);
            builder.setIsVirtualKeyEvent(true);
            builder.setIsCloseMouseAcceleration(false);
            // Only controlMode 0 sends; the extended call passes the built extra info with mode 7.
            if (getControlMode() == 0) { //键鼠模式
                if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                    pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                sendVirtualKeyEventEx(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, 7, xPercent * 0.5f, yPercent * -0.5f, builder);
            }
        }

        @Override
        public void onEnd(JoyStickWheel view) {
            Logger2.log("GameKey--mMouseWheelActionListener 鼠标人物移动轮盘UP.");
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            // Lifts the wheel key and LD_CURSORMOVE in controlMode 0; other modes send nothing.
            if (getControlMode() == 0) { //键鼠模式
                if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                    pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
            }
        }
    };

    //MOBA人物移动轮盘监听
    public static JoyStickWheel.JoyStickWheelListener mobaMoveListener = new JoyStickWheel.JoyStickWheelListener() {
        // Movement wheel that holds the right button and space while it turns; nothing happens
        // until the finger moves.
        @Override
        public void onStart(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {

        }

        @Override
        public void onMove(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {
            // Moves are dropped while mobaSkillListener has a skill key held.
            if (isMobaSkillPressed()) return;
            // Same unit vector as the mouse wheel, halved and with y flipped, sent as mode 3 while
            // the right button, space and LD_CURSORMOVE are held.
            double radian = 2.0F * angle * Math.PI / 360.0;
            float moveX = (float) Math.cos(radian);
            float moveY = (float) Math.sin(radian);
            Logger2.log("GameKey--Moba人物移动轮盘 move degrees:" + angle + " xPercent:" + moveX + " yPercent:" + moveY);
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            if (getControlMode() == 0) {//键鼠模式
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_RBUTTON);
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_SPACE)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_SPACE);
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, 3, moveX * 0.5F, moveY * -0.5F);
            }
        }

        @Override
        public void onEnd(JoyStickWheel view) {
            Logger2.log("GameKey--Moba人物移动轮盘UP.");
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            // The first message below already lacks the three held keys; S is added to it for one
            // message.
            if (getControlMode() == 0) { //键鼠模式
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_RBUTTON);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_SPACE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_SPACE);
                }
                if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                    pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
                }
                if (!pressedKeys.contains(LdMessage.KeyEvent.LD_S)) {
                    pressedKeys.add(LdMessage.KeyEvent.LD_S);
                }
                List<Number> complexKeyList = buildComboKeyList(gameKey);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
                // S goes out in the message above as a tap. It is then removed from the list and
                // the set without it is sent, so the remote side sees it released.
                pressedKeys.remove(LdMessage.KeyEvent.LD_S);
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, new ArrayList<>(), -1, 0, 0);
            }
        }
    };

    //MOBA视野移动轮盘监听
    public static JoyStickWheel.JoyStickWheelListener mobaViewMoveListener = new JoyStickWheel.JoyStickWheelListener() {
        // View-moving wheel that holds arrow keys for the current sector; nothing happens until
        // the finger moves.
        @Override
        public void onStart(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {

        }

        @Override
        public void onMove(JoyStickWheel view, float angle, float xPercent, float yPercent, int direction) {
            // onMove sends in every controlMode, and onEnd releases the arrows in every mode.
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            // Same clockwise sector table as the arrow wheels; all four arrows are lifted first so
            // a sector change is one message.
            pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
            pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
            pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
            pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
            if (direction == 4) {
                pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                Logger2.log("GameKey--Moba视野移动轮盘 move: Right");
            } else if (direction == 3) {
                pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                Logger2.log("GameKey--Moba视野移动轮盘 move: RightForward");
            } else if (direction == 2) {
                pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                Logger2.log("GameKey--Moba视野移动轮盘 move: Forward");
            } else if (direction == 1) {
                pressedKeys.add(LdMessage.KeyEvent.LD_UP);
                pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                Logger2.log("GameKey--Moba视野移动轮盘 move: LeftForward");
            } else if (direction == 0) {
                pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                Logger2.log("GameKey--Moba视野移动轮盘 move: Left");
            } else if (direction == 7) {
                pressedKeys.add(LdMessage.KeyEvent.LD_LEFT);
                pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                Logger2.log("GameKey--Moba视野移动轮盘 move: LeftBack");
            } else if (direction == 6) {
                pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                Logger2.log("GameKey--Moba视野移动轮盘 move: Back");
            } else if (direction == 5) {
                pressedKeys.add(LdMessage.KeyEvent.LD_DOWN);
                pressedKeys.add(LdMessage.KeyEvent.LD_RIGHT);
                Logger2.log("GameKey--Moba视野移动轮盘 move: RightBack");
            }
            List<Number> complexKeyList = buildComboKeyList(gameKey);
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
        }

        @Override
        public void onEnd(JoyStickWheel view) {
            Logger2.log("GameKey--Moba视野移动轮盘UP.");
            GameKeyConfig.GameKey gameKey = view.getGameKey();
            List<Number> complexKeyList = buildComboKeyList(gameKey);
            pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
            pressedKeys.remove(LdMessage.KeyEvent.LD_UP);
            pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
            pressedKeys.remove(LdMessage.KeyEvent.LD_DOWN);
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0);
        }
    };

    public static void setLastTouchY(float lastTouchY) {
        GameKeyManager.lastTouchY = lastTouchY;
    }

    /**
     * Decides a fast run from two directions in a row on the same side, as JoyStick.isLeft and
     * isRight classify them. A turn from one side to the other clears the flag, and while it is
     * still set the call does nothing more. Two left directions in a row lift LD_LEFT in one
     * message between two 40 ms sleeps on the calling thread and then set the flag; right works
     * the same way. It returns false on every path.
     */
    public static boolean handleDnfRun(int newDirection) {
        //检查转向，判断是否要加速
        if (JoyStick.isLeft(dnfDirection) && !JoyStick.isLeft(newDirection)) {
            isFastRunning = false;
        } else if (JoyStick.isRight(dnfDirection) && !JoyStick.isRight(newDirection)) {
            isFastRunning = false;
        }
        Logger2.log("GameKey-- handleDnfRun mDnfDirection:" + dnfDirection + " isFast:" + isFastRunning + " direction:" + newDirection);

        if (isFastRunning) {//如果角色还在加速中，不响应
            return false;
        }
        ArrayList<Number> list = new ArrayList<>();
        if (JoyStick.isLeft(dnfDirection) && JoyStick.isLeft(newDirection)) {
            try {
                Thread.sleep(40);
            } catch (Exception e) {
            }
            pressedKeys.remove(LdMessage.KeyEvent.LD_LEFT);
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
            try {
                Thread.sleep(40);
            } catch (Exception e) {
            }
            isFastRunning = true;
            Logger2.log("GameKey--handleDnfRun 加速向左跑");
        } else if (JoyStick.isRight(dnfDirection) && JoyStick.isRight(newDirection)) {
            try {
                Thread.sleep(40);
            } catch (Exception e) {
            }
            pressedKeys.remove(LdMessage.KeyEvent.LD_RIGHT);
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
            try {
                Thread.sleep(40);
            } catch (Exception e) {
            }
            isFastRunning = true;
            Logger2.log("GameKey--handleDnfRun 加速向右跑");
        }
        // Reached only when not already fast running, so a fast run keeps the direction it began
        // with.
        dnfDirection = newDirection;
        return false;
    }

    public static void setTouchDownX(float touchDownX) {
        GameKeyManager.touchDownX = touchDownX;
    }

    //查找第一个按下后没有对应抬起的组合键，返回其keyCode，没有则返回0
    public static int findUnreleasedComboKey(List<GameKeyConfig.GameKey.SingleKeyConfig> configList) {
        // For each press entry it searches from that entry onward for a release of the same code
        // and returns the first press with none; [A down, B down, A up] returns B. Releases are
        // not paired one to one, so [A down, A down, A up] returns 0, because both presses see the
        // same release. An empty list, or one without presses, returns 0.
        for (int i = 0; i < configList.size(); i++) {
            GameKeyConfig.GameKey.SingleKeyConfig config = configList.get(i);
            if (!config.keyActionDown) {//只检查按下的按键
                continue;
            }
            boolean hasRelease = false;
            for (int j = i; j < configList.size(); j++) {
                GameKeyConfig.GameKey.SingleKeyConfig config2 = configList.get(j);
                if (config.keyCode != config2.keyCode || config2.keyActionDown) {
                    continue;
                }
                Logger2.log("GameKey--组合键" + config.keyName + "没有抬起");
                hasRelease = true;
                break;
            }
            if (!hasRelease) {
                return config.keyCode;
            }
        }
        return 0;
    }

    public static void setTouchDownY(float touchDownY) {
        GameKeyManager.touchDownY = touchDownY;
    }

    /**
     * Plays a style 3 key's combineKeyList as separate gamepad KeyPressTasks (app.game.KeyPressTask,
     * which sends the gamepad state). updateGamepadState calls this from a new thread, but it only
     * posts; the tasks run on the main looper.
     */
    public static void scheduleCombineKeys(GameKeyConfig.GameKey gameKey) {
        // postDelayedTask also gives each delay its own jitter of up to 10 ms either way, so
        // sub-keys whose interval is under 20 ms can run in either order.
        int currentDelay = 0;
        for (GameKeyConfig.GameKey.SingleKeyConfig subKey : gameKey.combineKeyList) {
            // Each sub-key is posted relative to this call, with the sum of the earlier sub-keys'
            // intervals as its delay. Intervals 100, 200, 300 run the three keys at about 0, 100
            // and 300 ms. The last sub-key's interval is never used.
            postDelayedTask(currentDelay, new app.game.KeyPressTask(subKey));
            currentDelay += subKey.keyIntervalTime;
        }
    }

    public static void setFastRunning(boolean fastRunning) {
        isFastRunning = fastRunning;
    }

    public static void notifyMouseState(boolean isDown) {
        // Does nothing when no listener is registered or it has been collected.
        MouseStateListener listener = getMouseStateListener();
        if (listener != null) {
            listener.onMouseState(isDown);
        }
    }

    public static void setMobaSkillPressed(boolean mobaSkillPressed) {
        isMobaSkillPressed = mobaSkillPressed;
    }

    //触屏模式下把光标移动到指定屏幕坐标
    public static void onCursorMove(float x, float y) {
        // Moves the cursor to a screen point without pressing anything. The point loses the view's
        // screen origin and the video rectangle's offset, screenTransform normalizes it over the
        // video size, and convertTouchPointToWindow rescales it to the game window. Nothing is
        // sent when the view or the transform is missing.
        View vvView = getGameView();
        if (vvView != null && screenTransform != null) {
            if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
            ArrayList<Number> list = new ArrayList<>();
            int[] displayLoc = new int[2];
            vvView.getLocationOnScreen(displayLoc);
            RectF videoRect = screenTransform.getVideoRect();
            float adjustedX = x - videoRect.left - displayLoc[0];
            float adjustedY = y - videoRect.top - displayLoc[1];
            float[] normalized = screenTransform.normalizeCoords(new float[]{adjustedX, adjustedY}, (int) videoRect.width(), (int) videoRect.height());
            GameKeyConfig.Position winPos = convertTouchPointToWindow(normalized[0], normalized[1]);
            if (winPos != null && player != null && player.videoInfo != null) {
                // A game window handle selects window-relative mode 4; otherwise mode 0 carries
                // the same clamped window position.
                if (player.videoInfo.hwnd != 0L) {
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 4, winPos.posX, winPos.posY);
                    Logger2.log("GameKey--onCursorMove 触屏模式 游戏窗口内 x:" + winPos.posX + " y:" + winPos.posY);
                } else {
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 0, winPos.posX, winPos.posY);
                    Logger2.log("GameKey--onCursorMove 触屏模式 整个屏幕内 x:" + winPos.posX + " y:" + winPos.posY);
                }
            } else {
                // Without videoInfo the normalized video point itself goes out as mode 0.
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 0, normalized[0], normalized[1]);
                Logger2.log("GameKey--onCursorMove 触屏模式 桌面窗口外 x:" + normalized[0] + " y:" + normalized[1]);
            }
            // LD_CURSORMOVE is held for this one message only.
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
        }
    }

    public static void setMultiTouchState(boolean multiTouch) {
        isMultiTouch = multiTouch;
    }

    public static boolean handleShowMouseEvent(MotionEvent event, GameKeyConfig.GameKey gameKey) {
        // Holds the key's code on down and lifts it on up or cancel; moves and other actions send
        // nothing. Returns true on every path.
        Logger2.log("GameKey--onShowMouseEvent 显示鼠标 调用keycode:" + LdMessage.KeyEvent.forNumber(gameKey.keyCode));
        ArrayList<Number> list = new ArrayList<>();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                pressedKeys.add(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
            }
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(gameKey.keyCode))) {
                pressedKeys.remove(LdMessage.KeyEvent.forNumber(gameKey.keyCode));
            }
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
        }
        return true;
    }

    public static void setRightDragStart(boolean rightDragStart) {
        isRightDragStart = rightDragStart;
    }

    public static boolean sendDragMouseClickDown(boolean isDelayDrag) {
        // Starts a drag by pressing a mouse button and returns whether it pressed one.
        // isDelayDragging and dragMouseKey are set first and are changed back only on the decline
        // path and the right-button path.
        LdMessage.KeyEvent leftButton = LdMessage.KeyEvent.LD_LBUTTON;
        dragMouseKey = leftButton;
        isDelayDragging = true;
        GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
        PCGameVideoInfo videoInfo;
        //触控模式，或开关键未按下且鼠标隐藏键开启、控制类型为2、远端光标显示时，直接按下左键
        if (!isTouchMode && (isMouseModeToggled || isLeftUpMenuKeyDown || config == null || !config.mouseShowKeyHide
                || config.mouseControlType != 2 || (videoInfo = player.videoInfo) == null
                || videoInfo.cursorShown != LdMessage.WindowInfoNotify.CursorShown.SHOW)) {
            // Here a press needs a config whose drag mode has both enableDrag and isDelay. Without
            // the switch or menu key held it presses the left button; with either it presses the
            // right one, which also becomes dragMouseKey.
            if (config != null) {
                GameKeyConfig.DragMode dragMode = config.mouseDragModel;
                if (dragMode.enableDrag && dragMode.isDelay) {
                    if (!isMouseModeToggled && !isLeftUpMenuKeyDown) {
                        Logger2.log("GameKey--TouchGameView sendDragMouseClickDown 延迟拖拽 keyevent:" + leftButton);
                        ArrayList<Number> list = new ArrayList<>();
                        if (!pressedKeys.contains(leftButton)) {
                            pressedKeys.add(leftButton);
                        }
                        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 按下
                        notifyMouseState(true);
                        return true;
                    }
                    ArrayList<Number> list = new ArrayList<>();
                    if (!pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                        pressedKeys.add(LdMessage.KeyEvent.LD_RBUTTON);
                    }
                    dragMouseKey = LdMessage.KeyEvent.LD_RBUTTON;
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 按下
                    notifyMouseState(true);
                    Logger2.log("GameKey--TouchGameView sendDragMouseClickDown 延迟拖拽 右键模式下down.");
                    return true;
                }
            }
            // Any other case declines: nothing is sent, and false tells the caller no button is
            // down.
            Logger2.log("GameKey--TouchGameView sendDragMouseClickDown 延迟拖拽禁用，不响应down.");
            isDelayDragging = false;
            return false;
        }
        // Direct path for touch mode, or for a type 2 config with mouseShowKeyHide set and the
        // remote cursor shown while neither the switch nor the menu key is held.
        ArrayList<Number> list = new ArrayList<>();
        if (!pressedKeys.contains(leftButton)) {
            pressedKeys.add(leftButton);
        }
        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 按下
        notifyMouseState(true);
        Logger2.log("GameKey--TouchGameView sendDragMouseClickDown 延迟拖拽 左键 down.");
        return true;
    }

    public static void setTouchPointerMode(boolean touchPointerMode) {
        isTouchPointerMode = touchPointerMode;
    }

    public static boolean releaseAllInputs() {
        // Lifts everything for the current control mode and returns the send result, which is
        // false when the gate blocks. Mode 0 clears only the key list; any other mode zeroes only
        // the pad, so the other one's state is left as it was.
        if (controlMode == 0) {
            pressedKeys.clear();
            ArrayList<Number> list = new ArrayList<>();
            return sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
        }
        gamepadState.wButtons = 0;
        gamepadState.leftTrigger = 0;
        gamepadState.rightTrigger = 0;
        gamepadState.thumbLX = 0;
        gamepadState.thumbLY = 0;
        gamepadState.thumbRX = 0;
        gamepadState.thumbRY = 0;
        return sendGamepadState(player.deviceId, player.playerIndex, gamepadState);
    }

    public static void setWasdDirection(int direction) {
        wasdDirection = direction;
    }

    //发送按键事件，比如单击按键
    public static boolean sendKeyClick(LdMessage.KeyEvent event) {
        // Taps one key: it is held now and lifted in a task about 70 ms later, which also reports
        // the mouse as up for the left button. A key that was already held before the tap is
        // lifted by it too.
        Logger2.log("GameKey--TouchGameView 按键单击：" + event);
        ArrayList<Number> list = new ArrayList<>();
        if (!pressedKeys.contains(event)) {
            pressedKeys.add(event);
        }
        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 按下
        Logger2.logStep("GameKey--", "TouchGameView sendKeyClickEvent key sleepKeyInterval key down");
        postDelayedTask(70, new Runnable() {
            @Override
            public void run() {
                if (pressedKeys.contains(event)) {
                    pressedKeys.remove(event);
                }
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 抬起
                if (event == LdMessage.KeyEvent.LD_LBUTTON) {
                    updateMouseState(false);
                }
                Logger2.logStep("GameKey--", "TouchGameView sendKeyClickEvent key sleepKeyInterval key up");
            }
        });
        return true;
    }

    public static LdMessage.KeyEvent getMobaSkillEvent(int keyCode) {
        // Delegates to toMobaSkillEvent.
        return toMobaSkillEvent(keyCode);
    }

    public static boolean sendKeyClickWithPos(final LdMessage.KeyEvent event, final float x, final float y) {
        // Taps a key at a screen point through sendTouchKeyEvent, which positions the cursor
        // absolutely on both press and release. A left-button press is reported to the mouse
        // listener before the release is posted.
        Logger2.log("GameKey--TouchGameView sendKeyClickEventWithPos 按键点击：" + event + " pos x:" + x + " y:" + y);
        sendTouchKeyEvent(event, x, y, true); // 按下
        if (event == LdMessage.KeyEvent.LD_LBUTTON) {
            notifyMouseState(true);
        }
        postDelayedTask(70, new Runnable() {
            @Override
            public void run() {
                sendTouchKeyEvent(event, x, y, false); // 抬起
                if (event == LdMessage.KeyEvent.LD_LBUTTON) {
                    updateMouseState(false);
                }
                Logger2.logStep("GameKey--", "TouchGameView sendKeyClickEventWithPos key sleepKeyInterval key up");
            }
        });
        return true;
    }

    public static GamepadState handleGamepadKey(GameKeyConfig.GameKey gameKey, MotionEvent event, short thumbX, short thumbY) {
        // Delegates to updateGamepadState, which changes the shared gamepadState in place.
        return updateGamepadState(gameKey, event, thumbX, thumbY);
    }

    //发送按键事件，比如双击按键
    public static boolean sendKeyDoubleClick(LdMessage.KeyEvent event) {
        // Press, lift after about 70 ms, then sendKeyClick presses again and lifts after another
        // 70 ms, so the two taps span roughly 140 ms plus jitter.
        Logger2.log("GameKey--TouchGameView 按键双击：" + event);
        ArrayList<Number> list = new ArrayList<>();
        if (!pressedKeys.contains(event)) {
            pressedKeys.add(event);
        }
        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 按下
        postDelayedTask(70, new Runnable() {
            @Override
            public void run() {
                if (pressedKeys.contains(event)) {
                    pressedKeys.remove(event);
                }
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 抬起
                sendKeyClick(event);
            }
        });
        return true;
    }

    public static View getActiveGameView() {
        return getGameView();
    }

    //发送按键事件：event是虚拟按键枚举
    public static boolean sendKeyState(LdMessage.KeyEvent event, boolean isPress) {
        // Holds or lifts one key and sends at once. Holding a held key or lifting an absent one
        // still sends the unchanged set.
        Logger2.log("GameKey--TouchGameView 按键按下：" + event + " isDown:" + isPress);
        List<Number> complexKeyList = new ArrayList<>();
        if (isPress) {//按下
            if (!pressedKeys.contains(event)) {
                pressedKeys.add(event);
            }
        } else {
            if (pressedKeys.contains(event)) {
                pressedKeys.remove(event);
            }
        }
        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, complexKeyList, -1, 0, 0); // 按下 or 抬起
        return true;
    }

    public static boolean dispatchSpecialKey(GameKeyConfig.GameKey gameKey, MotionEvent event, View gameView) {
        return handleSpecialKey(gameKey, event, gameView);
    }

    //发送指定坐标按键事件，比如鼠标左键
    public static boolean sendKeyEventWithPos(LdMessage.KeyEvent event, float x, float y, boolean isDown) {
        // Picks absolute or relative positioning. The local isTouchMode shadows the field: with no
        // config it is true, mouseControlType 1 makes it false, type 2 makes it false unless the
        // field is set, and every other type keeps it true. Since && binds tighter than ||, type 1
        // is relative even in touch mode.
        GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
        boolean isTouchMode;
        if (config != null) {
            int mouseControlType = config.mouseControlType;
            if (mouseControlType == 1 || mouseControlType == 2 && !GameKeyManager.isTouchMode) {
                isTouchMode = false;
            } else {
                isTouchMode = true;
            }
        } else {
            isTouchMode = true;
        }
        Logger2.logWithTag("GameKey--", "TouchGameView sendKeyEventWithPos event:" + event + " x:" + x + " y:" + y + " isDown:" + isDown + " isTouchMode:" + isTouchMode);
        if (isTouchMode) {
            return sendTouchKeyEvent(event, x, y, isDown);
        }
        // Relative path: the key and LD_CURSORMOVE are held or lifted together, then moveCursor
        // measures x and y against touchDownX and touchDownY, which hold view-local positions.
        // config is non-null here because a missing config chose the touch path.
        if (isDown) {
            if (!pressedKeys.contains(event)) {
                pressedKeys.add(event);
            }
            // 同时按下光标键（鼠标定位）
            if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
        } else {
            if (pressedKeys.contains(event)) {
                pressedKeys.remove(event);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
        }
        // 移动光标到指定位置
        moveCursor(x, y, config, new ArrayList<>());
        return true;
    }

    public static void updateMouseState(boolean isDown) {
        notifyMouseState(isDown);
    }

    //发送触屏按键事件，比如鼠标左键
    public static boolean sendTouchKeyEvent(LdMessage.KeyEvent event, float x, float y, boolean isDown) {
        // Holds or lifts the key together with LD_CURSORMOVE and sends it at the screen point x,
        // y, converted as in onCursorMove. Unlike sendTouchCursorMove, LD_CURSORMOVE stays held
        // from press to release.
        Logger2.log("GameKey--TouchGameView 按键按下：" + event + " isDown:" + isDown + " pos x:" + x + " y:" + y);
        if (isDown) {
            if (!pressedKeys.contains(event)) {
                pressedKeys.add(event);
            }
            if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
        } else {
            if (pressedKeys.contains(event)) {
                pressedKeys.remove(event);
            }
            if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
                pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
            }
        }
        // pressedKeys is changed before this check, so when the view or transform is missing the
        // method returns false but the change still goes out with the next message.
        View vvView = getGameView();
        if (vvView == null || screenTransform == null) {
            return false;
        }
        int[] displayLoc = new int[2];
        vvView.getLocationOnScreen(displayLoc);
        // 从 View 坐标恢复归一化坐标
        RectF videoRect = screenTransform.getVideoRect();
        float adjustedX = x - videoRect.left - displayLoc[0];
        float adjustedY = y - videoRect.top - displayLoc[1];
        float[] normalized = screenTransform.normalizeCoords(new float[]{adjustedX, adjustedY}, (int) videoRect.width(), (int) videoRect.height());

        GameKeyConfig.Position winPos = convertTouchPointToWindow(normalized[0], normalized[1]);
        ArrayList<Number> list = new ArrayList<>();
        if (winPos != null && player != null && player.videoInfo != null) {
            if (player.videoInfo.hwnd != 0L) {
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 4, winPos.posX, winPos.posY);
                Logger2.log("GameKey--TouchGameView sendKeyEventWithPosOnTouchMode 触屏模式 游戏窗口内 x:" + winPos.posX + " y:" + winPos.posY);
            } else {
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 0, winPos.posX, winPos.posY);
                Logger2.log("GameKey--TouchGameView sendKeyEventWithPosOnTouchMode 触屏模式 整个屏幕内 x:" + winPos.posX + " y:" + winPos.posY);
            }
        } else {
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 0, normalized[0], normalized[1]);
            Logger2.log("GameKey--TouchGameView sendKeyEventWithPosOnTouchMode 触屏模式 桌面窗口外 x:" + normalized[0] + " y:" + normalized[1]);
        }
        return true;
    }

    public static void updateCursor(float x, float y, GameKeyConfig config, List list) {
        // Delegates to moveCursor; the raw List is passed through unchecked.
        moveCursor(x, y, config, list);
    }

    //光标模式下按相对位移移动鼠标
    public static void moveCursor(float x, float y, GameKeyConfig config, List<Number> list) {
        // Relative cursor move from the last recorded touch point, as a fraction of the view size.
        // On a 1000 px wide view a 100 px move is 0.1, and with move sensitivity 100
        // calcNonLinearDistance doubles it to 0.2. Types 3 and 4 with the cursor shown send the
        // raw fraction instead. Returns without sending when there is no view.
        View gameView = getGameView();
        if (gameView == null) return;
        float moveX = (x - touchDownX) / gameView.getWidth();
        float moveY = (y - touchDownY) / gameView.getHeight();

        // LD_CURSORMOVE stays in the list after this call; callers such as the game view's
        // ACTION_UP remove it.
        if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
            pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
        }

        float nx = calcNonLinearDistance(moveX, false);
        float ny = calcNonLinearDistance(moveY, true);
        if ((config.mouseControlType == 4 || config.mouseControlType == 3) && isMouseShow) {
            Logger2.log("GameKey--TouchGameView mGameViewTouchListener 拖拽视角，鼠标显示，不设置灵敏度");
        } else {
            moveX = nx;
            moveY = ny;
        }
        LdMessage.KeyExtraInfo.Builder builder = LdMessage.KeyExtraInfo.newBuilder();
        builder.setIsGameKey(true);
        builder.setIsVirtualKeyEvent(true);
        // Type 1 asks the remote side to turn mouse acceleration off for this move.
        builder.setIsCloseMouseAcceleration(config.mouseControlType == 1);

        // Full-screen play sends mode 5 and other play modes send mode 1. Unlike the movable key
        // path, this does not look at the game window handle.
        if (playMode == GamePreviewView.PLAY_MODE.FULL_SCREEN_MODE) {
            sendVirtualKeyEventEx(player.deviceId, player.playerIndex, pressedKeys, list, 5, moveX, moveY, builder);
            Logger2.log("GameKey--TouchGameView mGameViewTouchListener 光标模式 游戏窗口内 x:" + moveX + " y:" + moveY);
        } else {
            sendVirtualKeyEventEx(player.deviceId, player.playerIndex, pressedKeys, list, 1, moveX, moveY, builder);
            Logger2.log("GameKey--TouchGameView mGameViewTouchListener 光标模式 完整屏幕内 x:" + moveX + " y:" + moveY);
        }

        // 记录本次触摸位置
        touchDownX = x;
        touchDownY = y;
    }

    public static void postKeyTask(int delay, Runnable run) {
        postDelayedTask(delay, run);
    }

    //触屏模式下把光标移动到触摸点
    public static void sendTouchCursorMove(View view, float x, float y, List<Number> list) {
        // Absolute cursor move to a raw screen point over the given view, converted as in
        // onCursorMove, with LD_CURSORMOVE held only for this message. Buttons already in
        // pressedKeys travel with the move, which is how the game view sends its presses and
        // releases at a position. screenTransform has to be set.
        int[] displayLoc = new int[2];
        view.getLocationOnScreen(displayLoc);
        RectF videoRect = screenTransform.getVideoRect();
        float adjustedX = x - videoRect.left - displayLoc[0];
        float adjustedY = y - videoRect.top - displayLoc[1];
        float[] normalized = screenTransform.normalizeCoords(new float[]{adjustedX, adjustedY}, (int) videoRect.width(), (int) videoRect.height());
        if (!pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
            pressedKeys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
        }
        // A game window handle selects window-relative mode 4. Without one the clamped window
        // position goes as mode 0, and without videoInfo the plain normalized point does.
        GameKeyConfig.Position winPos = convertTouchPointToWindow(normalized[0], normalized[1]);
        if (winPos != null) {
            if (player != null && player.videoInfo != null && player.videoInfo.hwnd != 0L) {
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 4, winPos.posX, winPos.posY);
                Logger2.log("GameKey--TouchGameView mGameViewTouchListener 触屏模式 游戏窗口内移动鼠标 x:" + winPos.posX + " y:" + winPos.posY);
            } else {
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 0, winPos.posX, winPos.posY);
                Logger2.log("GameKey--TouchGameView mGameViewTouchListener 触屏模式 整个显示器内移动鼠标 x:" + winPos.posX + " y:" + winPos.posY);
            }
        } else {
            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, 0, normalized[0], normalized[1]);
            Logger2.log("GameKey--TouchGameView mGameViewTouchListener 触屏模式 桌面窗口外移动鼠标 down x:" + normalized[0] + " y:" + normalized[1]);
        }
        if (pressedKeys.contains(LdMessage.KeyEvent.LD_CURSORMOVE)) {
            pressedKeys.remove(LdMessage.KeyEvent.LD_CURSORMOVE);
        }
    }

    //按角度把圆周分为16个扇区，斜向扇区隔次追加相邻方向键
    public static List<LdMessage.KeyEvent> calcDirection(float degree) {
        // Maps an angle in degrees to W, A, S and D: 0 is D, 90 W, 180 A and 270 S. Sector k
        // covers k * 22.5 plus or minus 11.25, with sector 0 wrapping past 348.75. Axis and
        // diagonal sectors return fixed keys; the eight in between return their main key and add
        // the neighbor only on even non-zero ticks, so holding 22.5 degrees returns D, D, D+W, D,
        // D+W as the count runs 0, 1, 2, 3, 4.
        List<LdMessage.KeyEvent> list = new ArrayList<>();
        int index = 0;
        while (true) {
            // A degree that matches no sector, such as one exactly on a boundary, runs the loop to
            // 16 and counts as sector 0.
            if (index >= 16) {
                index = 0;
                break;
            }
            if (index == 0 ? degree < index * 22.5F + 11.25F || degree > 348.75F
                    : degree < index * 22.5F + 11.25F && degree > (index - 1) * 22.5F + 11.25F) {
                break;
            }
            index++;
        }
        // The tick counts calls; a sector change resets it to 0, so the first call in a new sector
        // does not add the neighbor.
        directionTickCount += 1L;
        if (lastDirectionIndex != index) {
            lastDirectionIndex = index;
            directionTickCount = 0L;
        }
        // The strict comparisons place exact boundaries such as 33.75 in no range, so such a
        // degree returns an empty list. Above 348.75 or below 11.25 the result is D.
        if (!(degree > 348.75F) && !(degree < 11.25F)) {
            if (degree > 11.25F && degree < 33.75F) {
                list.add(LdMessage.KeyEvent.LD_D);
                if (directionTickCount != 0L && directionTickCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_W);
                }
            } else if (degree > 33.75F && degree < 56.25F) {
                list.add(LdMessage.KeyEvent.LD_D);
                list.add(LdMessage.KeyEvent.LD_W);
            } else if (degree > 56.25F && degree < 78.75F) {
                list.add(LdMessage.KeyEvent.LD_W);
                if (directionTickCount != 0L && directionTickCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_D);
                }
            } else if (degree > 78.75F && degree < 101.25F) {
                list.add(LdMessage.KeyEvent.LD_W);
            } else if (degree > 101.25F && degree < 123.75F) {
                list.add(LdMessage.KeyEvent.LD_W);
                if (directionTickCount != 0L && directionTickCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_A);
                }
            } else if (degree > 123.75F && degree < 146.25F) {
                list.add(LdMessage.KeyEvent.LD_W);
                list.add(LdMessage.KeyEvent.LD_A);
            } else if (degree > 146.25F && degree < 168.75F) {
                list.add(LdMessage.KeyEvent.LD_A);
                if (directionTickCount != 0L && directionTickCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_W);
                }
            } else if (degree > 168.75F && degree < 191.25F) {
                list.add(LdMessage.KeyEvent.LD_A);
            } else if (degree > 191.25F && degree < 213.75F) {
                list.add(LdMessage.KeyEvent.LD_A);
                if (directionTickCount != 0L && directionTickCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_S);
                }
            } else if (degree > 213.75F && degree < 236.25F) {
                list.add(LdMessage.KeyEvent.LD_S);
                list.add(LdMessage.KeyEvent.LD_A);
            } else if (degree > 236.25F && degree < 258.75F) {
                list.add(LdMessage.KeyEvent.LD_S);
                if (directionTickCount != 0L && directionTickCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_A);
                }
            } else if (degree > 258.75F && degree < 281.25F) {
                list.add(LdMessage.KeyEvent.LD_S);
            } else if (degree > 281.25F && degree < 303.75F) {
                list.add(LdMessage.KeyEvent.LD_S);
                if (directionTickCount != 0L && directionTickCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_D);
                }
            } else if (degree > 303.75F && degree < 326.25F) {
                list.add(LdMessage.KeyEvent.LD_S);
                list.add(LdMessage.KeyEvent.LD_D);
            } else if (degree > 326.25F && degree < 348.75F) {
                list.add(LdMessage.KeyEvent.LD_D);
                if (directionTickCount != 0L && directionTickCount % 2.0F == 0.0F) {
                    list.add(LdMessage.KeyEvent.LD_S);
                }
            }
        } else {
            list.add(LdMessage.KeyEvent.LD_D);
        }
        Logger2.logDebug("GameKey-- calcDirection degree:" + degree + " mTouchCount:" + directionTickCount + " list:" + list);
        return list;
    }

    public static void setCommandGate(CommandGate gate) {
        commandGate = gate;
    }

    public static float calcNonLinearDistance(float distance, boolean isVertical) {
        // Scales linearly by the configured sensitivity over 50: 50 leaves a distance unchanged,
        // 25 halves it and 100 doubles it. isVertical picks the vertical or the horizontal
        // sensitivity.
        float sensitivity = GameConfigManager.getInstance().getMoveSensitivity(isVertical) / 50.0F;
        float result = distance * sensitivity;
        Logger2.log("GameKey--calcNonLinearDistance distance：" + distance + " isVertical:" + isVertical + " sensitivity:" + sensitivity + " result:" + result);
        return result;
    }

    public static void setControlMode(int controlMode) {
        GameKeyManager.controlMode = controlMode;
    }

    //判断触摸点是否在游戏画面范围内
    public static boolean checkTouchInGame(MotionEvent event) {
        // Tests the touch against the game rectangle, whose position and size videoInfo gives as
        // fractions of the view. On a 1000 x 500 view at screen (0, 100) with gamePosX 0.1 and
        // gameWidth 0.8, raw x has to lie between 100 and 900, so raw x 50 fails; the edges count
        // as inside. Without a view it returns false, without videoInfo true, and player has to be
        // non-null.
        View view = getGameView();
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int leftStart = location[0];
        int topStart = location[1];
        Logger2.log("GameKey--checkTouchInGame touch RawX:" + event.getX() + " RawY:" + event.getY());
        PCGameVideoInfo videoInfo = player.videoInfo;
        if (videoInfo != null) {
            float gameLeft = videoInfo.gamePosX * view.getWidth();
            float gameTop = player.videoInfo.gamePosY * view.getHeight();
            float gameWidth = player.videoInfo.gameWidth * view.getWidth();
            float gameHeight = player.videoInfo.gameHeight * view.getHeight();
            if (!(event.getRawX() - leftStart - gameLeft < 0.0F) && !(event.getRawY() - topStart - gameTop < 0.0F)
                    && !(event.getRawX() - leftStart - gameLeft > gameWidth) && !(event.getRawY() - topStart - gameTop > gameHeight)) {
                Logger2.logWithTag("GameKey--", "checkTouchInGame: 在画面范围内");
                return true;
            }
            Logger2.log("GameKey--checkTouchInGame 不在画面范围内 leftStart:" + leftStart + " topStart:" + topStart);
            return false;
        }
        Logger2.logWithTag("GameKey--", "checkTouchInGame: 在画面范围内");
        return true;
    }

    public static void setPlayMode(GamePreviewView.PLAY_MODE playMode) {
        GameKeyManager.playMode = playMode;
    }

    public static boolean isTouchInControlArea(MotionEvent event) {
        // Decides whether the touch may drive the mouse. Window play mode, touch mode, a missing
        // config, mouseControlType 0 or controlHalfScreen other than 1 all allow it; otherwise
        // only gestures whose ACTION_DOWN landed right of the view's middle do. Without a view it
        // returns false.
        View vvView = getGameView();
        if (vvView == null) {
            return false;
        }
        boolean canHandle = false;
        //窗口模式下，触控都是生效的
        if (playMode == GamePreviewView.PLAY_MODE.WINDOWS_MODE) {
            canHandle = true;
        } else {
            if (isTouchMode) {
                canHandle = true;
            } else {
                GameKeyConfig config = GameConfigManager.getInstance().getActiveConfig();
                if (config == null || config.mouseControlType == 0 || config.controlHalfScreen != 1) {
                    canHandle = true;
                } else {//仅限制在右半屏
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Only the down decides. getWidth() / 2 is integer division, so on a 1001
                        // px view x has to exceed 500.
                        isRightHalfTouch = event.getX() > vvView.getWidth() / 2;
                    }
                    if (isRightHalfTouch) {
                        canHandle = true;
                    }
                }
            }
        }
        return canHandle;
    }

    public static void setGameView(View view) {
        // Stored weakly; passing null clears the registration.
        gameView = view != null ? new WeakReference<View>(view) : null;
    }

    public static void clearGameView(View view) {
        // Clears only when the registered view is this one or already gone, so a view being torn
        // down cannot clear a newer view's registration. The listener clear methods below follow
        // the same rule.
        View current = getGameView();
        if (current != null && current != view) return;
        gameView = null;
    }

    public static void setHideAllListener(HideAllKeyListener listener) {
        hideAllListener = listener == null ? null : new WeakReference<>(listener);
    }

    public static void clearHideAllListener(HideAllKeyListener listener) {
        HideAllKeyListener current = getHideAllListener();
        if (current != null && current != listener) return;
        hideAllListener = null;
    }

    public static void setTouchMode(boolean touchMode) {
        isTouchMode = touchMode;
    }

    public static void resetState() {
        // Resets the local touch state without sending, so the remote side keeps the keys it last
        // received until the next message. gamepadState, controlMode, playMode and the
        // pointer-mode flag are left as they are.
        pressedKeys.clear();
        isTouchMode = false;
        isHideAllKeyDown = false;
        isMouseModeToggled = false;
        isLeftUpMenuKeyDown = false;
        isAttributeKeyDown = false;
        isDelayDragging = false;
        currentMouseKey = LdMessage.KeyEvent.LD_UNKNOWN;
        isMultiTouch = false;
        isRightDragStart = false;
    }

    public static void setMultiTouch(boolean multiTouch) {
        isMultiTouch = multiTouch;
    }

    public static boolean releaseKeys(List<LdMessage.KeyEvent> keyEvents) {
        // Lifts one copy of each listed key and sends once. The break after remove is needed
        // because going on with the for-each over pressedKeys after removing from it would throw
        // ConcurrentModificationException. Keys that are not held are skipped, and an empty
        // argument just sends the current set again.
        for (LdMessage.KeyEvent key : keyEvents) {
            for (LdMessage.KeyEvent code : pressedKeys) {
                if (code == key) {
                    pressedKeys.remove(code);
                    break;
                }
            }
        }
        ArrayList<Number> list = new ArrayList<>();
        sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
        return true;
    }

    public static void setInputLocked(boolean locked) {
        inputLocked = locked;
    }

    public static void clearMouseStateListener(MouseStateListener listener) {
        MouseStateListener current = getMouseStateListener();
        if (current != null && current != listener) return;
        mouseStateListener = null;
    }

    public static void setLeftUpMenuKeyDown(boolean leftUpMenuKeyDown) {
        isLeftUpMenuKeyDown = leftUpMenuKeyDown;
    }

    public static void clearScreenTransform(PcGameTouchView vvView) {
        // Compared by identity, so only the registered transform clears itself.
        if (screenTransform == vvView) {
            screenTransform = null;
        }
    }

    public static void setCursorPosition(float x, float y) {
        cursorPosition.posX = x;
        cursorPosition.posY = y;
    }

    public static LdMessage.KeyEvent toMobaSkillEvent(int keyCode) {
        // Maps the four skill codes to their letter keys; any other code gives LD_UNKNOWN.
        LdMessage.KeyEvent event = LdMessage.KeyEvent.LD_UNKNOWN;
        if (keyCode == LdMessage.KeyEvent.LD_MOBA_SKILL_Q.getNumber()) {
            event = LdMessage.KeyEvent.LD_Q;
        } else if (keyCode == LdMessage.KeyEvent.LD_MOBA_SKILL_W.getNumber()) {
            event = LdMessage.KeyEvent.LD_W;
        } else if (keyCode == LdMessage.KeyEvent.LD_MOBA_SKILL_E.getNumber()) {
            event = LdMessage.KeyEvent.LD_E;
        } else if (keyCode == LdMessage.KeyEvent.LD_MOBA_SKILL_R.getNumber()) {
            event = LdMessage.KeyEvent.LD_R;
        }
        return event;
    }

    public static void setMouseShow(boolean mouseShow) {
        isMouseShow = mouseShow;
    }

    public static int getControlMode() {
        return controlMode;
    }

    //把视频归一化坐标转换为游戏窗口内的相对坐标
    public static GameKeyConfig.Position convertTouchPointToWindow(float x, float y) {
        // Rescales a normalized video point into the game window and clamps each axis to 0..1.
        // With gamePosX 0.1 and gameWidth 0.8, x 0.5 gives 0.5 and x 0.05 gives -0.0625, clamped
        // to 0. Returns null when player or its videoInfo is missing, and callers then send the
        // unconverted point.
        if (player != null) {
            PCGameVideoInfo videoInfo = player.videoInfo;
            if (videoInfo != null) {
                float gameX = (x - videoInfo.gamePosX) / videoInfo.gameWidth;
                float gameY = (y - videoInfo.gamePosY) / videoInfo.gameHeight;
                GameKeyConfig.Position point = new GameKeyConfig.Position();
                point.posX = gameX > 1.0f ? 1.0f : gameX < 0.0f ? 0.0f : gameX;
                point.posY = !(gameY > 1.0f) ? gameY < 0.0f ? 0.0f : gameY : 1.0f;
                Logger2.log("GameKey--convertTouchPointToWindow() x:" + x + " y:" + y + " GameX:" + gameX + " GameY:" + gameY);
                return point;
            }
        }
        Logger2.log("GameKey--convertTouchPointToWindow() return null." + (player == null ? " player is null" : " player.videoInfo is null"));
        return null;
    }

    public static void setMouseStateListener(MouseStateListener listener) {
        mouseStateListener = listener == null ? null : new WeakReference<>(listener);
    }

    public static LdMessage.KeyEvent getCurrentMouseKey() {
        return currentMouseKey;
    }

    /**
     * Applies one press or release to the shared gamepadState and returns it for sending, or null
     * for a style 3 combo, which is played as timed sub-keys instead. Triggers jump to 255 or 0,
     * sticks take the given thumb values on press and center on release, and other codes are
     * button bits. Actions other than down and up return the state unchanged.
     */
    public static GamepadState updateGamepadState(GameKeyConfig.GameKey gameKey, MotionEvent event, short thumbX, short thumbY) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int keyCode = gameKey.keyCode;
            if (keyCode == LT_KEY_CODE) {
                gamepadState.leftTrigger = 255;
            } else if (keyCode == RT_KEY_CODE) {
                gamepadState.rightTrigger = 255;
            } else if (keyCode == LEFT_STICK_CODE) {
                gamepadState.thumbLX = thumbX;
                gamepadState.thumbLY = thumbY;
            } else if (keyCode == RIGHT_STICK_CODE) {
                gamepadState.thumbRX = thumbX;
                gamepadState.thumbRY = thumbY;
            } else {
                if (gameKey.style == 3) {//组合键
                    // scheduleCombineKeys only posts to the main looper, so the new thread ends
                    // right after posting.
                    new Thread(() -> scheduleCombineKeys(gameKey)).start();
                    return null;
                }
                gamepadState.wButtons = keyCode | gamepadState.wButtons;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int keyCode = gameKey.keyCode;
            if (keyCode == LT_KEY_CODE) {
                gamepadState.leftTrigger = 0;
            } else if (keyCode == RT_KEY_CODE) {
                gamepadState.rightTrigger = 0;
            } else if (keyCode == LEFT_STICK_CODE) {
                gamepadState.thumbLX = 0;
                gamepadState.thumbLY = 0;
            } else if (keyCode == RIGHT_STICK_CODE) {
                gamepadState.thumbRX = 0;
                gamepadState.thumbRY = 0;
            } else {
                if (gameKey.style == 3) {
                    return null;
                }
                // XOR flips the bit, which clears it after the matching press set it.
                gamepadState.wButtons = keyCode ^ gamepadState.wButtons;
            }
        }
        return gamepadState;
    }

    public static void setScreenTransform(PcGameTouchView transform) {
        screenTransform = transform;
    }

    public static long getLastDownTime() {
        return lastDownTime;
    }

    public static boolean isAttributeKeyDown() {
        return isAttributeKeyDown;
    }

    //延迟执行，延迟时间带有 -10~10 毫秒的随机抖动
    public static void postDelayedTask(int delay, Runnable runnable) {
        // Math.random() * 21 is below 21, so the int cast gives 0 to 20 and the jitter -10 to 10;
        // 70 becomes 60 to 80 ms. Each call makes a Handler on the main looper, so every task runs
        // on the main thread in order of due time. Handler treats a negative delay, possible when
        // delay is under 10, as zero.
        int actualDelay = delay + ((int) (Math.random() * 21) - 10);
        new Handler(Looper.getMainLooper()).postDelayed(runnable, actualDelay);
    }

    public static float getLastTouchX() {
        return lastTouchX;
    }

    //低8位为keyCode，8~15位为按键状态(0自动抬起/1按下/2抬起)，高16位为间隔时间
    public static List<Number> buildComboKeyList(GameKeyConfig.GameKey gameKey) {
        // Only a style 3 key with sub-keys yields items; any other key gives an empty list. autoUp
        // takes precedence over keyActionDown. A sub-key with code 0x41, pressed, with interval
        // 100 encodes as (100 << 16) | (1 << 8) | 0x41 = 6553921. Codes above 255 keep only their
        // low byte, intervals above 65535 only their low 16 bits, and intervals of 32768 or more
        // make the int negative.
        List<Number> complexKeyList = new ArrayList<>();
        if (gameKey.style == 3 && !gameKey.combineKeyList.isEmpty()) {//组合键
            for (GameKeyConfig.GameKey.SingleKeyConfig config : gameKey.combineKeyList) {
                int keyState = config.autoUp ? 0 : config.keyActionDown ? 1 : 2;
                int keyInfo = (keyState & 0xFF) << 8 | config.keyCode & 0xFF;
                complexKeyList.add(Integer.valueOf((config.keyIntervalTime & 0xFFFF) << 16 | keyInfo));
            }
        }
        return complexKeyList;
    }

    /**
     * Same packing as sendVirtualKeyEvent, but the caller supplies the KeyExtraInfo builder, which
     * lets moveCursor set the acceleration flag and the mouse wheel attach MouseWheelInfo. The
     * device ID in both the request and the outer message comes from UserVipHelper.getSourceId,
     * and playIndex goes into setUniIndexEmu.
     */
    public static boolean sendVirtualKeyEventEx(String uniId, int playIndex, List<LdMessage.KeyEvent> eventTypeList, List<Number> complexKeyList, int mouseMode, float x, float y, LdMessage.KeyExtraInfo.Builder builder) {
        if (commandGate != null && !commandGate.canSend()) {
            return false;
        }
        Logger2.logWithTag("GameKey--", "winKeyEventCommandEx eventList size:" + eventTypeList.size() + " x:" + x + " y:" + y + " extraInfo:" + mouseMode);
        LdMessage.VirtualKeyEventReqEx.Builder builder2 = LdMessage.VirtualKeyEventReqEx.newBuilder();
        builder2.setDeviceID(UserVipHelper.getSourceId());
        builder2.setPosX(x);
        builder2.setPosY(y);
        builder2.setExtraInfo(mouseMode);
        builder2.setVersion(1);
        builder2.setKeyInfo(builder);
        if (player != null && player.videoInfo != null) {
            builder2.setHWnd(player.videoInfo.hwnd);
        } else {
            builder2.setHWnd(0L);
        }
        // 先填充8个默认值
        for (int i = 0; i < 8; i++) {
            builder2.addKeyEvents(0);
        }
        //处理普通键，每个按键占一位
        if (!eventTypeList.isEmpty()) {
            for (LdMessage.KeyEvent type : eventTypeList) {
                int index = (type.getNumber() - 1) / 32;
                builder2.setKeyEvents(index, 1 << (type.getNumber() - 1) % 32 | builder2.getKeyEvents(index));
            }
        }
        //处理组合键
        for (Number key : complexKeyList) {
            // Combo items pass through unchanged and in list order.
            builder2.addConbinKeyItems(key.intValue());
        }
        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setUid(UserVipHelper.getUserId())
                .setType(LdMessage.Msg.Type.VirtualKeyEventReqEx)
                .setUniIndexEmu(playIndex)
                .setVirtualKeyEventReqEx(builder2)
                .setDeviceID(UserVipHelper.getSourceId())
                .build();
        // The push is stamped with the current wall-clock time in milliseconds.
        MediaPlayer.getInstance().pushData(msg.toByteArray(), System.currentTimeMillis());
        return true;
    }

    public static float getLastTouchY() {
        return lastTouchY;
    }

    public static JoyStickWheel.JoyStickWheelListener getDnfMoveListener() {
        return dnfMoveListener;
    }

    /**
     * Builds one message from the whole held set, the combo items, the mouse mode and x, y, and
     * pushes it; returns false only when the gate blocks. Mode -1 with x 0 and y 0 is the form
     * callers use for a plain key state change.
     */
    public static boolean sendVirtualKeyEvent(String uniId, int playIndex, List<LdMessage.KeyEvent> eventTypeList, List<Number> complexKeyList, int mouseMode, float x, float y) {
        if (commandGate != null && !commandGate.canSend()) {
            return false;
        }
        Logger2.logWithTag("GameKey--", "winKeyEventCommandEx eventList size:" + eventTypeList.size());
        LdMessage.VirtualKeyEventReqEx.Builder builder = LdMessage.VirtualKeyEventReqEx.newBuilder();
        builder.setDeviceID(UserVipHelper.getSourceId());
        builder.setPosX(x);
        builder.setPosY(y);
        builder.setExtraInfo(mouseMode);
        builder.setVersion(1);
        // Its extra info sets only the game-key and virtual-event flags, unlike the builder
        // callers pass to the extended method.
        LdMessage.KeyExtraInfo.Builder builder1 = LdMessage.KeyExtraInfo.newBuilder();
        if (player != null && player.videoInfo != null) {
            builder.setHWnd(player.videoInfo.hwnd);
        } else {
            builder.setHWnd(0L);
        }
        builder1.setIsGameKey(true);
        builder1.setIsVirtualKeyEvent(true);
        builder.setKeyInfo(builder1);
        // 先填充8个默认值
        for (int i = 0; i < 8; i++) {
            builder.addKeyEvents(0);
        }
        //处理普通键，每个按键占一位
        if (!eventTypeList.isEmpty()) {
            for (LdMessage.KeyEvent type : eventTypeList) {
                int index = (type.getNumber() - 1) / 32;
                builder.setKeyEvents(index, 1 << (type.getNumber() - 1) % 32 | builder.getKeyEvents(index));
            }
        }
        //处理组合键
        for (Number key : complexKeyList) {
            builder.addConbinKeyItems(key.intValue());
        }
        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setUid(UserVipHelper.getUserId())
                .setType(LdMessage.Msg.Type.VirtualKeyEventReqEx)
                .setUniIndexEmu(playIndex)
                .setVirtualKeyEventReqEx(builder)
                .setDeviceID(UserVipHelper.getSourceId())
                .build();
        MediaPlayer.getInstance().pushData(msg.toByteArray(), System.currentTimeMillis());
        return true;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static View getGameView() {
        return gameView == null ? null : gameView.get();
    }

    public static boolean sendGamepadState(String uniId, int playIndex, GamepadState gamepadState) {
        if (commandGate != null && !commandGate.canSend()) {
            return false;
        }
        LdMessage.VirtualPadKeyEventReq.Builder builder = LdMessage.VirtualPadKeyEventReq.newBuilder();
        // The cast to short keeps the low 16 bits of wButtons; the triggers and sticks go out as
        // ints.
        builder.setWButtons((short) gamepadState.wButtons);
        builder.setBLeftTrigger(gamepadState.leftTrigger);
        builder.setBRightTrigger(gamepadState.rightTrigger);
        builder.setSThumbLX(gamepadState.thumbLX);
        builder.setSThumbLY(gamepadState.thumbLY);
        builder.setSThumbRX(gamepadState.thumbRX);
        builder.setSThumbRY(gamepadState.thumbRY);
        builder.setDeviceID(UserVipHelper.getSourceId());
        LdMessage.Msg msg = LdMessage.Msg.newBuilder()
                .setUid(UserVipHelper.getUserId())
                .setType(LdMessage.Msg.Type.VirtualPadKeyEventReq)
                .setUniIndexEmu(playIndex)
                .setVirtualPadKeyEventReq(builder)
                .setDeviceID(UserVipHelper.getSourceId())
                .build();
        MediaPlayer.getInstance().pushData(msg.toByteArray(), System.currentTimeMillis());
        return true;
    }

    /**
     * Returns isTouchMode; the game view listener uses this name for the same flag.
     */
    public static boolean isHideKeyMode() {
        return isTouchMode;
    }

    public static float getLastPressTime() {
        return lastPressTime;
    }

    public static boolean isMobaSkillPressed() {
        return isMobaSkillPressed;
    }

    public static View.OnTouchListener getGameViewTouchListener() {
        return gameViewTouchListener;
    }

    public static boolean isMouseShow() {
        return isMouseShow;
    }

    public static boolean isHideAllKeyDown() {
        return isHideAllKeyDown;
    }

    public static boolean isMultiTouch() {
        return isMultiTouch;
    }

    public static HideAllKeyListener getHideAllListener() {
        return hideAllListener == null ? null : hideAllListener.get();
    }

    public static boolean isRightDragStart() {
        return isRightDragStart;
    }

    public static boolean isTouchModeEnabled() {
        return isTouchMode;
    }

    public static boolean isInputLocked() {
        return inputLocked;
    }

    public static boolean isInputLockedState() {
        return inputLocked;
    }

    public static boolean isTouchPointerMode() {
        return isTouchPointerMode;
    }

    public static MobaSkillKey.MobaSkillListener getMobaSkillListener() {
        return mobaSkillListener;
    }

    public static GameKeyConfig.Position getCursorPosition() {
        return cursorPosition;
    }

    public static JoyStickWheel.JoyStickWheelListener getMobaViewMoveListener() {
        return mobaViewMoveListener;
    }

    public static List<LdMessage.KeyEvent> getPressedKeys() {
        return pressedKeys;
    }

    public static JoyStickWheel.JoyStickWheelListener getMobaMoveListener() {
        return mobaMoveListener;
    }

    public static int getWasdDirection() {
        return wasdDirection;
    }

    public static ScrollKeyListener getScrollListener() {
        return scrollListener;
    }

    public static CommandGate getCommandGate() {
        return commandGate;
    }

    public static MouseStateListener getMouseStateListener() {
        return mouseStateListener == null ? null : mouseStateListener.get();
    }

    public static boolean isSwitchKeyDown() {
        return isMouseModeToggled;
    }

    public static JoyStickWheel.JoyStickWheelListener getMouseWheelListener() {
        return mouseWheelListener;
    }

    public static GamepadState getGamepadState() {
        return gamepadState;
    }

    public static MoveBarKey.MoveBarListener getMoveBarListener() {
        return moveBarListener;
    }

    public static void setLastPressTime(float lastPressTime) {
        GameKeyManager.lastPressTime = lastPressTime;
    }

    public static KeyTouchListener getKeyTouchListener() {
        return keyTouchListener;
    }

    public static void setDnfDirection(int direction) {
        dnfDirection = direction;
    }

    public static SingleKeyListener getSingleKeyListener() {
        return singleKeyListener;
    }

    public static void setLastDirectionTime(long time) {
        lastDirectionTime = time;
    }

    public static JoyStickWheel.JoyStickWheelListener getDirectionWheelListener() {
        return directionWheelListener;
    }

    public static void setCurrentMouseKey(LdMessage.KeyEvent currentMouseKey) {
        GameKeyManager.currentMouseKey = currentMouseKey;
    }

    public static boolean isMouseModeToggled() {
        return isMouseModeToggled;
    }

    public static void setLastDownTime(long lastDownTime) {
        GameKeyManager.lastDownTime = lastDownTime;
    }

    public static JoyStickWheel.JoyStickWheelListener getWasdListener() {
        return wasdListener;
    }

    public static void setLastTouchX(float lastTouchX) {
        GameKeyManager.lastTouchX = lastTouchX;
    }

    public static boolean handleSpecialKey(GameKeyConfig.GameKey gameKey, MotionEvent event, View gameView) {
        // Key code 138 swaps which of the two screen-click modes is Click. Both press and release
        // swap, so holding the key reverses left and right for as long as it is down. On release
        // the button of the swapped mode leaves pressedKeys, but nothing is sent here; the change
        // goes out with the next message.
        if (gameKey.keyCode == 138) {//鼠标左右键切换键
            GameConfigManager.ScreenClickToMouseMode leftMode = GameConfigManager.getInstance().getMouseLeftClickMode();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                GameConfigManager.ScreenClickToMouseMode click = GameConfigManager.ScreenClickToMouseMode.Click;
                if (leftMode == click) {
                    GameConfigManager.getInstance().setMouseLeftClickMode(GameConfigManager.ScreenClickToMouseMode.None);
                    GameConfigManager.getInstance().setMouseRightClickMode(click);
                } else {
                    GameConfigManager.getInstance().setMouseLeftClickMode(click);
                    GameConfigManager.getInstance().setMouseRightClickMode(GameConfigManager.ScreenClickToMouseMode.None);
                }
                isMouseModeToggled = true;
                // Same ViewModelStoreOwner and main-thread requirements as the style 16 key.
                GameViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) gameView.getContext()).get(GameViewModel.class);
                viewModel.switchKeyDown.setValue(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                GameConfigManager.ScreenClickToMouseMode click = GameConfigManager.ScreenClickToMouseMode.Click;
                if (leftMode == click) {
                    if (pressedKeys.contains(LdMessage.KeyEvent.LD_LBUTTON)) {
                        pressedKeys.remove(LdMessage.KeyEvent.LD_LBUTTON);
                    }
                } else {
                    if (pressedKeys.contains(LdMessage.KeyEvent.LD_RBUTTON)) {
                        pressedKeys.remove(LdMessage.KeyEvent.LD_RBUTTON);
                    }
                }
                if (leftMode == click) {
                    GameConfigManager.getInstance().setMouseLeftClickMode(GameConfigManager.ScreenClickToMouseMode.None);
                    GameConfigManager.getInstance().setMouseRightClickMode(click);
                } else {
                    GameConfigManager.getInstance().setMouseLeftClickMode(click);
                    GameConfigManager.getInstance().setMouseRightClickMode(GameConfigManager.ScreenClickToMouseMode.None);
                }
                // With lockWhenPress 1 the toggle follows gameKey.isKeyDown, which this method
                // does not change; otherwise release ends it.
                if (gameKey.lockWhenPress == 1) {//具有锁定状态时，跟随按键的按下状态
                    isMouseModeToggled = gameKey.isKeyDown;
                } else {// 释放自动锁定状态
                    isMouseModeToggled = false;
                }
                GameViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) gameView.getContext()).get(GameViewModel.class);
                viewModel.switchKeyDown.setValue(false);
            }
            return true;
        }
        int style = gameKey.style;
        // Acts only on up or cancel. Key code 139 taps all of its combo sub-keys together for
        // about 70 ms, any other code goes through sendKeyClick, and then the view model is asked
        // to show the keyboard; 139 with no sub-keys sends nothing but still shows it.
        if (style == 14) {//打开键盘键
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                int keyCode = gameKey.keyCode;
                if (keyCode != 139) {//单个键
                    sendKeyClick(LdMessage.KeyEvent.forNumber(keyCode));
                } else if (gameKey.combineKeyList.size() > 0) {//如果有组合键
                    for (GameKeyConfig.GameKey.SingleKeyConfig config : gameKey.combineKeyList) {
                        if (!pressedKeys.contains(LdMessage.KeyEvent.forNumber(config.keyCode))) {
                            pressedKeys.add(LdMessage.KeyEvent.forNumber(config.keyCode));
                        }
                    }
                    List<Number> list = new ArrayList<>();
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 按下
                    Logger2.logStep("GameKey--", "ShowInputKeyboard key sleepKeyInterval key down");
                    postDelayedTask(70, new Runnable() {
                        @Override
                        public void run() {
                            for (GameKeyConfig.GameKey.SingleKeyConfig config : gameKey.combineKeyList) {
                                if (pressedKeys.contains(LdMessage.KeyEvent.forNumber(config.keyCode))) {
                                    pressedKeys.remove(LdMessage.KeyEvent.forNumber(config.keyCode));
                                }
                            }
                            sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0); // 抬起
                            Logger2.logStep("GameKey--", "ShowInputKeyboard key sleepKeyInterval key up");
                        }
                    });
                }
                GameViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) gameView.getContext()).get(GameViewModel.class);
                viewModel.showKeyboard.setValue(true);
            }
            return true;
        }
        // The flag changes only while a listener is registered; without one the key is consumed
        // and nothing changes.
        if (style == 20) {//隐藏所有按键键
            HideAllKeyListener hideAllKeyListener = getHideAllListener();
            if (hideAllKeyListener != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isHideAllKeyDown = true;
                    hideAllKeyListener.onHideAllKey(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isHideAllKeyDown = false;
                    hideAllKeyListener.onHideAllKey(false);
                }
            }
            Logger2.logWithTag("GameKey--", " mHideAllKeyIsDown:" + isHideAllKeyDown);
            return true;
        }
        if (style == 19) {//属性按键
            if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下事件
                isAttributeKeyDown = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) { //抬起事件
                isAttributeKeyDown = false;
            }
            return true;
        }
        // false tells keyTouchListener to handle the key normally.
        return false;
    }

    //按顺序执行组合键中的单个按键
    static class KeyPressTask implements Runnable {
        /**
         * Runs one combo sub-key: an auto-up sub-key is pressed and lifted about 70 ms later, a
         * press entry holds its key and a release entry lifts it. Each step sends the whole
         * pressedKeys list.
         */
        private final GameKeyConfig.GameKey.SingleKeyConfig key;

        public KeyPressTask(GameKeyConfig.GameKey.SingleKeyConfig key) {
            this.key = key;
        }

        @Override
        public void run() {
            LdMessage.KeyEvent keyEvent = LdMessage.KeyEvent.forNumber(key.keyCode);

            if (key.autoUp) {
                if (!pressedKeys.contains(keyEvent)) {
                    pressedKeys.add(keyEvent);
                }
                ArrayList<Number> list = new ArrayList<>();
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
                postDelayedTask(70, () -> {
                    if (pressedKeys.contains(keyEvent)) {
                        pressedKeys.remove(keyEvent);
                    }
                    ArrayList<Number> list1 = new ArrayList<>();
                    sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list1, -1, 0, 0);
                });
            } else if (key.keyActionDown) {
                if (!pressedKeys.contains(keyEvent)) {
                    pressedKeys.add(keyEvent);
                }
                ArrayList<Number> list = new ArrayList<>();
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
            } else {
                if (pressedKeys.contains(keyEvent)) {
                    pressedKeys.remove(keyEvent);
                }
                ArrayList<Number> list = new ArrayList<>();
                sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressedKeys, list, -1, 0, 0);
            }
        }
    }

    /**
     * Returns whether the touch was consumed; keyTouchListener returns true on every path.
     */
    public interface KeyTouchListener {
        boolean onKeyTouch(GameKeyConfig.GameKey gameKey, MotionEvent event, View gameView);
    }

    public interface SingleKeyListener {
        boolean onSingleKeyTouch(GameKeyConfig.GameKey.SingleKeyConfig config);
    }

    /**
     * Receives true when the hide-all key goes down and false on its up or cancel.
     */
    public interface HideAllKeyListener {
        void onHideAllKey(boolean hideAllKeyIsDown);
    }

    /**
     * Receives true for presses and game view moves, and false for releases and after a
     * left-button tap's timed release.
     */
    public interface MouseStateListener {
        void onMouseState(boolean isDown);
    }

    /**
     * Returning false leaves the touch unconsumed, which scrollListener does for the middle band.
     */
    public interface ScrollKeyListener {
        boolean onScroll(GameKeyConfig.GameKey gameKey, MotionEvent event, View vvView);
    }

    //手柄状态
    public static class GamepadState {
        /**
         * Pad snapshot changed in place by every pad path; wButtons is a bit set of button key
         * codes, and this class writes the triggers as 0 or 255.
         */
        public int wButtons;
        public int leftTrigger;
        public int rightTrigger;
        public int thumbLX;
        public int thumbLY;
        public int thumbRX;
        public int thumbRY;
    }

    /**
     * Checked by each send method and first by keyTouchListener and scrollListener; false drops
     * the input.
     */
    public interface CommandGate {
        boolean canSend();
    }
}
