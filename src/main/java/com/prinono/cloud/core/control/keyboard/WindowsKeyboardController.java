/*
 * Turns touches on a phone screen into mouse-button, cursor-move, scroll and key-chord messages
 * for a remote desktop stream, and draws a local cursor overlay that follows the remote cursor.
 * Touches reach onTouchEvent through GestureHandler and flow in order through the floating drag
 * view, handleTouchDown, the WindowsTouchEvent callbacks (which call sendMessage), raw forwarding
 * and handleTouchUp. Events from the floating drag view go through dragListener to sendMessage2
 * instead. Both send paths place points relative to videoTouchHandler's current video rect, so
 * resetMatrix must run after layout before any coordinate is meaningful. Sync messages update the
 * remote cursor's position and shape, which restoreMouseView applies to the overlay;
 * releaseResources ends the lifecycle.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.control.keyboard.gesture.GestureListener;

import app.input.KeyboardInput;
import app.input.RectUtils;
import input.TouchListener;
import app.input.TouchStateBase;

import app.game.GameKeyManager;
import app.log.LogTimer;
import app.user.UserVipHelper;
import app.util.DensityUtil;

import com.prinono.cloud.core.control.keyboard.gesture.DragScrollHelper;
import com.prinono.cloud.core.control.keyboard.gesture.DragScrollListener;
import com.prinono.cloud.core.control.keyboard.gesture.GestureDetector2;
import com.prinono.cloud.core.control.keyboard.gesture.TouchEvent;

import geometry.MatrixUtils;
import render.FullRenderView;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import app.log.Logger2;

/**
 * Nearly all state is in public mutable fields, and the handler callbacks, touch callbacks and
 * sync handlers read and write the same flags; callers must keep these calls on the thread whose
 * Looper the handler uses.
 */
public class WindowsKeyboardController extends TouchStateBase {

    /**
     * Values held by gestureState; registerGestures also tests the values 3 and 4, which have no
     * named constant here.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PRESSED = 1;
    public static final int STATE_DRAGGING = 2;

    public static final int SCROLL_STEP_MS = 1000;
    /**
     * Event codes group by hundreds: 2xx left button, 3xx right button, 4xx middle button, 501 a
     * plain cursor move, and 1000 and up are only reported to keyboardListener, never sent.
     * EVENT_NONE sends an empty key list, which releases every button at the given point.
     */
    public static final int EVENT_NONE = 100;
    public static final int EVENT_LEFT_DOWN = 201;
    public static final int EVENT_LEFT_CLICK = 202;
    public static final int EVENT_LEFT_DOUBLE = 203;
    public static final int EVENT_LEFT_DRAG = 204;
    public static final int EVENT_RIGHT_DOWN = 301;
    public static final int EVENT_RIGHT_CLICK = 302;
    public static final int EVENT_RIGHT_DOUBLE = 303;
    public static final int EVENT_RIGHT_DRAG = 304;
    public static final int EVENT_MIDDLE_DOWN = 401;
    public static final int EVENT_MIDDLE_CLICK = 402;
    public static final int EVENT_MIDDLE_DOUBLE = 403;
    public static final int EVENT_MIDDLE_DRAG = 404;
    public static final int EVENT_MIDDLE_TRIPLE = 405;
    public static final int EVENT_CURSOR_MOVE = 501;
    public static final int EVENT_DRAG_START = 1000;
    public static final int EVENT_DRAG_HOLD = 1001;
    public static final int EVENT_SCROLL_END = 1002;

    public static final long LONG_PRESS_DELAY_MS = 1000L;
    public static final long RATE_RESET_MS = 3000L;

    public static boolean debugLogging;
    /**
     * 4 * 1024 * 1024 = 4194304 bytes; inflateCursorBits caps both the received and the inflated
     * size at this value, and createCursorBitmap repeats the same number as its pixel-size limit.
     */
    public static final int MAX_CURSOR_BYTES = 4 * 1024 * 1024;
    /**
     * Set by resetMatrix and kept when a later call passes null; computeMatrix dereferences it, so
     * it must be non-null there.
     */
    public FullRenderView renderer;
    public WinFloatMouseView pendingMouseView;
    public WinFloatMouseView mouseView;
    public DragFloatMouseView2 dragMouseView;
    public Handler handler;
    /**
     * Owns zoom and pan; its getCurrentRect is the on-screen video rect that every outgoing point
     * and the overlay cursor position are measured against.
     */
    public VideoTouchHandler videoTouchHandler = new VideoTouchHandler();
    public KeyboardListener keyboardListener;
    public TouchListener touchEventListener;
    public WindowsTouchEvent windowsTouchEvent = new WindowsTouchEvent();
    public GestureDetector2 scaleDetector;
    public String streamId;
    public String nodeId;
    /**
     * Sent with every input message, and compared with the monitor index of each cursor-position
     * packet to decide whether to accept it.
     */
    public int playerIndex;
    public int textureWidth;
    public int textureHeight;
    public int panelSize;
    public int viewWidth;
    public int viewHeight;

    public int orientation;
    public int remoteWidth;
    public int remoteHeight;

    /**
     * Copied into leftButtonHeld at the start of each touch by handleTouchDown, and it also stops
     * the overlay from reappearing in handleTouchUp.
     */
    public boolean inputLocked;
    public boolean touchLocked;
    public boolean remoteActive = false;
    public boolean cursorOpen;
    public boolean fitMode;
    public boolean fullFrame;
    public boolean fullScreenMode;
    /**
     * With leftButtonHeld, selects raw touch forwarding through KeyboardInput.onTouchEvent instead
     * of the mouse callbacks; the mouse callbacks return early in that combination so a touch is
     * not sent twice.
     */
    public boolean cursorCaptured;
    public boolean roiActive;
    public boolean mouseSuppressed;
    public boolean dragging;
    /**
     * Reset to false on every ACTION_DOWN and then set from inputLocked, so a value from
     * setTouchModeEnabled lasts only until the next touch starts.
     */
    public boolean leftButtonHeld;
    /**
     * Set by markPendingSwipe and cleared by finishSwipe or clearPendingSwipe, whichever runs
     * first, so the key release is sent at most once per mark.
     */
    public boolean pendingSwipe;
    public boolean cursorDiagEnabled;
    public float touchOffsetX;
    public float touchOffsetY;

    public PositionListener positionListener;
    public Matrix viewMatrix;
    public LdMessage.SyncCursorBitMapDataReq cursorBitmapReq;
    public Bitmap cursorBitmap;
    public RectF customVideoRect;
    public RectF roiRect;
    /**
     * A pair {source rect, target rect} replaced as a whole; readers copy the reference into a
     * local once before indexing so both entries come from the same pair.
     */
    public volatile RectF[] scaleRects;

    /**
     * The remote cursor is stored as a fraction of the video size, not in pixels;
     * computeCursorPoint scales it by the current video rect, and hasPosition stays false until a
     * packet from an accepted monitor arrives.
     */
    public boolean hasPosition;
    public float remoteCursorX;
    public float remoteCursorY;

    /**
     * While true the overlay mouseView stays hidden and position updates are skipped; only
     * hideMouseView sets it back to false.
     */
    public boolean panelOpen;
    public boolean remoteVisible = true;

    public TouchResumeView touchResumeView;
    public boolean touchResumed;
    public boolean matrixReady;
    public boolean scrollActive;
    public boolean gestureActive;
    /**
     * Result of the latest shouldForwardTouch call, cached as a field.
     */
    public boolean forwardTouch;
    /**
     * Stamped by onRightTap; a zero value makes the five-minute window in shouldForwardTouch
     * false.
     */
    public long lastTouchTime;

    /**
     * Together with cursorMonitor, limits the position diagnostics to the first packet and to
     * packets that change visibility or monitor.
     */
    public boolean positionReceived;
    public int cursorMonitor;

    public int currentKeyCode = EVENT_NONE;
    public boolean inputEnabled;

    public GestureDetector gestureDetector;

    /**
     * lastTouchAction and lastCursorX/Y hold the previous event sent by sendMessage, so
     * updateTouchState can tell a repeated press at a new point (a move) from a fresh press.
     */
    public int lastTouchAction = EVENT_NONE;
    public int gestureState = STATE_IDLE;
    public int touchSlop;

    public float lastCursorX;
    public float lastCursorY;

    public int touchMode = 0;
    public int pointerCount;
    public float downX;
    public float downY;
    public boolean scrollLocked;
    public boolean longPressed;
    public boolean dragStarted;

    /**
     * These counters only feed the per-second figures in the send log lines; they never throttle
     * sending.
     */
    public final MessageRateCounter sendCounter = new MessageRateCounter();
    public final MessageRateCounter sendCounter2 = new MessageRateCounter();

    public final MessageRateCounter moveCounter = new MessageRateCounter();

    /**
     * The single entry point handed out by getTouchListener and also given to windowsTouchEvent;
     * it forwards raw touches to onTouchEvent.
     */
    public GestureListener.Callback gestureHandler = new GestureHandler(this);

    /**
     * Only a mostly horizontal move sends the chord Ctrl+Alt+Right for dx > 0 or Ctrl+Alt+Left
     * otherwise, at the centre point (0.5, 0.5), then an empty key list to release it. For dx =
     * -40, dy = 10 the chord ends in LD_LEFT; if |dx| <= |dy| nothing is sent.
     */
    public final void dispatchSwipe(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            List<LdMessage.KeyEvent> keys = new ArrayList<>();
            keys.add(LdMessage.KeyEvent.LD_CTRL);
            keys.add(LdMessage.KeyEvent.LD_ALT);
            keys.add(dx > 0.0f ? LdMessage.KeyEvent.LD_RIGHT : LdMessage.KeyEvent.LD_LEFT);
            KeyboardInput.sendVirtualKeys(nodeId, playerIndex, keys, 0, 0.5f, 0.5f);
            KeyboardInput.sendVirtualKeys(nodeId, playerIndex, null, 0, 0.0f, 0.0f);
        }
    }

    /**
     * The same chord as dispatchSwipe, but it runs only when a swipe is pending and clears the
     * flag first, so repeated calls after one markPendingSwipe send at most one chord.
     */
    public final void finishSwipe(TouchEvent event) {
        if (pendingSwipe) {
            pendingSwipe = false;
            if (Math.abs(event.distanceX) > Math.abs(event.distanceY)) {
                List<LdMessage.KeyEvent> keys = new ArrayList<>();
                keys.add(LdMessage.KeyEvent.LD_CTRL);
                keys.add(LdMessage.KeyEvent.LD_ALT);
                keys.add(event.distanceX > 0.0f ? LdMessage.KeyEvent.LD_RIGHT : LdMessage.KeyEvent.LD_LEFT);
                KeyboardInput.sendVirtualKeys(nodeId, playerIndex, keys, 0, 0.5f, 0.5f);
                KeyboardInput.sendVirtualKeys(nodeId, playerIndex, null, 0, 0.0f, 0.0f);
            }
        }
    }

    /**
     * Both notify helpers read the listener once and do nothing when it is null.
     */
    public final void notifyTouchEvent(int type) {
        TouchListener listener = this.touchEventListener;
        if (listener != null) {
            listener.onAction(type);
        }
    }

    public final void notifyKeyboardAction(int action) {
        KeyboardListener listener = this.keyboardListener;
        if (listener != null) {
            listener.onKeyAction(action);
        }
    }

    /**
     * Receives press, move, release, scroll and lock events from the floating drag view and sends
     * them through sendMessage2; lastX/lastY hold the last reported point for the slop test.
     */
    public DragFloatMouseView2.MouseEventListener dragListener = new DragFloatMouseView2.MouseEventListener() {
        private float lastX;
        private float lastY;

        @Override
        public void onDragStart() {
            notifyKeyboardAction(EVENT_DRAG_START);
        }

        @Override
        public void onDragRectChanged(RectF border) {
            applyBorder(border);
        }

        @Override
        public void onButtonPressed(int mouseAction, float x, float y) {
            Logger2.log("Preview--WindowsKeyboard clickDown, mouse=" + mouseAction + " x=" + x + " y=" + y);
            // Mouse action 5 is dropped here and in the move and release callbacks before any
            // message is sent or any state changes.
            if (mouseAction == 5) {
                return;
            }

            // Only actions that toCursorCode maps to a code are sent and reported; an unmapped
            // action still updates lastX/lastY below.
            int event = toCursorCode(mouseAction);
            if (event != EVENT_NONE) {
                sendMessage2(event, x, y);
                notifyKeyboardAction(event);
            }
            // The press point becomes the reference for the first isMovedBeyondSlop test in
            // onButtonMoved.
            lastX = x;
            lastY = y;
            if (mouseAction == DragFloatMouseView2.MODE_RIGHT) {
                if (keyboardListener != null) {
                    keyboardListener.onRightPress();
                }
            } else if (mouseAction == DragFloatMouseView2.MODE_DOWN) {
                if (keyboardListener != null) {
                    keyboardListener.onMiddlePress();
                }
            }
            // Only left and right presses report the drag view's cursor point to positionListener,
            // and only while the view is visible.
            if ((event == EVENT_LEFT_DOWN || event == EVENT_RIGHT_DOWN) && positionListener != null) {
                if (dragMouseView != null && dragMouseView.getVisibility() == View.VISIBLE) {
                    PointF cursor = dragMouseView.getCursorPos();
                    positionListener.onPositionChanged(cursor.x, cursor.y);
                }
            }

        }

        // Scroll steps ride in the coordinate slots: horizontal steps in x with y = 0, and
        // onVerticalScroll puts them in y with x = 0.
        @Override
        public void onHorizontalScroll(float stepCount) {
            Logger2.log("Preview--WindowsKeyboard onScroll Horizontal, distance=" + stepCount);
            List<LdMessage.KeyEvent> keys = new ArrayList<>();
            keys.add(LdMessage.KeyEvent.LD_SCROLL_HORIZONTAL);
            KeyboardInput.sendVirtualKeys(nodeId, playerIndex, keys, 0, stepCount, 0.0f);

        }

        // Releases all buttons by sending an empty key list at view point (0,0), which sendMessage
        // places relative to the video rect like any other point.
        @Override
        public void onScrollCancel() {
            sendMessage(EVENT_NONE, 0.0f, 0.0f);
        }

        @Override
        public void onVerticalScroll(float stepCount) {
            Logger2.log("Preview--WindowsKeyboard onScroll Vertical, distance=" + stepCount);
            List<LdMessage.KeyEvent> keys = new ArrayList<>();
            keys.add(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
            KeyboardInput.sendVirtualKeys(nodeId, playerIndex, keys, 0, 0.0f, stepCount);

        }

        // Reports EVENT_SCROLL_END to the keyboard listener before the release is sent.
        @Override
        public void onScrollEnd() {
            Logger2.log("Preview--WindowsKeyboard onScroll End");
            notifyKeyboardAction(EVENT_SCROLL_END);
            sendMessage(EVENT_NONE, 0.0f, 0.0f);
        }

        // Each move resends the current button state at the new point, so the remote side sees the
        // button held while the pointer moves.
        @Override
        public void onButtonMoved(int mouseAction, float x, float y) {
            if (mouseAction == 5) {
                return;
            }

            int event = toCursorCode(mouseAction);
            if (event != EVENT_NONE) {
                sendMessage2(event, x, y);
                // Only button presses become drags; other events report EVENT_NONE
                int actionKey = EVENT_NONE;
                // The slop test compares with the previous move rather than with the press point,
                // since lastX/lastY advance on each sent move. From (100,100) to (104,106): |dy| =
                // 6 > 5 gives a drag code; the next move is then measured from (104,106).
                if (event == EVENT_LEFT_DOWN || event == EVENT_LEFT_CLICK) {
                    actionKey = isMovedBeyondSlop(x, y) ? EVENT_LEFT_DRAG : EVENT_LEFT_DOWN;
                } else if (event == EVENT_RIGHT_DOWN || event == EVENT_RIGHT_CLICK) {
                    actionKey = isMovedBeyondSlop(x, y) ? EVENT_RIGHT_DRAG : EVENT_RIGHT_DOWN;
                } else if (event == EVENT_MIDDLE_DOWN || event == EVENT_MIDDLE_CLICK) {
                    actionKey = isMovedBeyondSlop(x, y) ? EVENT_MIDDLE_DRAG : EVENT_MIDDLE_DOWN;
                }
                notifyKeyboardAction(actionKey);
                lastX = x;
                lastY = y;
            }
        }

        // A release sends an empty key list at the release point, which frees whatever button was
        // held, then stops any edge auto-scroll started by checkDragBounds.
        @Override
        public void onButtonReleased(int mouseAction, float x, float y) {
            Logger2.log("Preview--WindowsKeyboard clickUp, mouse=" + mouseAction + " x=" + x + " y=" + y);
            if (mouseAction == 5) {
                return;
            }
            sendMessage2(EVENT_NONE, x, y);
            finishDrag();

        }

        // true hides the overlay cursor and reports the mouse as active; false only reports it
        // inactive.
        @Override
        public void onDragModeChanged(boolean pressed) {
            handlePanelState(pressed);
        }

        // Cursor types map to codes directly: empty releases, cursor moves, left and right send a
        // held button; any other type sends nothing.
        @Override
        public void onCursorMove(DragFloatMouseView2.CursorType cursorType, float x, float y) {
            if (cursorType == DragFloatMouseView2.CursorType.empty) {
                sendMessage2(EVENT_NONE, x, y);
            }
            else if (cursorType == DragFloatMouseView2.CursorType.cursor) {
                sendMessage2(EVENT_CURSOR_MOVE, x, y);
            }
            else if (cursorType == DragFloatMouseView2.CursorType.left) {
                sendMessage2(EVENT_LEFT_DOWN, x, y);
            }
            else if (cursorType == DragFloatMouseView2.CursorType.right) {
                sendMessage2(EVENT_RIGHT_DOWN, x, y);
            }
        }

        // Closes the keyboard, closes the drag panel and restores the overlay, then animates the
        // video back so its top-left lands at the custom video rect's origin, or at (0,0) without
        // one.
        @Override
        public void onLockChanged(boolean locked) {
            if (keyboardListener != null) {
                keyboardListener.onClose();
            }
            hideMouseView(locked);
            float translateX;
            float translateY;
            if (customVideoRect != null) {
                translateX = customVideoRect.left;
                translateY = customVideoRect.top;
            } else {
                translateX = 0.0f;
                translateY = 0.0f;
            }
            videoTouchHandler.bounceBack(translateX, translateY);
        }

        @Override
        public void onReset() {
            if (keyboardListener != null) {
                keyboardListener.onOpen();
            }
        }

        // Maps by the drag view's mode constants as they stand: MODE_DOWN yields the middle-button
        // press and MODE_MIDDLE a plain cursor move; other values give EVENT_NONE.
        public final int toCursorCode(int mouseAction) {
            if (mouseAction == DragFloatMouseView2.MODE_LEFT) {
                return EVENT_LEFT_DOWN;
            }
            if (mouseAction == DragFloatMouseView2.MODE_RIGHT) {
                return EVENT_RIGHT_DOWN;
            }
            if (mouseAction == DragFloatMouseView2.MODE_DOWN) {
                return EVENT_MIDDLE_DOWN;
            }
            if (mouseAction == DragFloatMouseView2.MODE_MIDDLE) {
                return EVENT_CURSOR_MOVE;
            }
            return EVENT_NONE;
        }

        // Strictly more than 5 px on either axis counts; a move of exactly 5 px does not.
        public final boolean isMovedBeyondSlop(float x, float y) {
            return Math.abs(lastX - x) > 5f || Math.abs(lastY - y) > 5f;
        }

        public final void applyBorder(RectF border) {
            checkDragBounds(border);
        }

        // The scroll animations are cancelled only when a drag scroll was running, but the flag is
        // cleared in every case.
        public final void finishDrag() {
            if (dragging) {
                videoTouchHandler.cancelVerticalScroll();
                videoTouchHandler.cancelHorizontalScroll();
            }
            dragging = false;
        }
    };

    /**
     * Starts an animated pan of the video when the drag view's rect reaches an edge of the bounds
     * rect while more video lies beyond that edge. mDragY holds the animation's start value and
     * mDragX its end value. The checks run top, bottom, left, right, and each later match
     * overwrites the values, so a corner hit pans horizontally. Returns whether any edge matched.
     */
    public final boolean checkDragBounds(RectF rect) {
        RectF limit = videoTouchHandler.getBoundsRect();
        RectF cropRect = videoTouchHandler.getCurrentRect();
        RectF target = videoTouchHandler.getBoundsCopy();
        // This local shadows the field; this.dragging further down is the controller's
        // running-animation flag.
        boolean dragging = false;
        boolean vertical = false;
        float mDragX = 0f;
        float mDragY = 0f;
        // Top edge: the view touches or passes the bounds top while the video's top sits above
        // zero, that is, content is hidden above.
        if (rect.top <= limit.top && cropRect.top < 0.0f) {
            Logger2.log("Preview--WindowsKeyboard DragFloatMouseView::3:");
            vertical = true;
            mDragY = cropRect.top;
            mDragX = limit.top;
            dragging = true;
        }
        // Bottom edge: the view touches the bounds bottom and the bounds copy's bottom is still
        // below the bounds bottom minus the view height.
        if (rect.bottom >= limit.bottom && target.bottom > limit.bottom - rect.height()) {
            mDragY = cropRect.bottom;
            mDragX = limit.bottom - rect.height();
            Logger2.log("Preview--WindowsKeyboard DragFloatMouseView::2:");
            vertical = true;
            dragging = true;
        }

        // Left and right repeat the vertical checks on the other axis and set vertical to false,
        // so they win over a vertical hit.
        if (rect.left <= limit.left && cropRect.left < 0.0f) {
            Logger2.log("Preview--WindowsKeyboard DragFloatMouseView::4:");
            vertical = false;
            mDragY = cropRect.left;
            mDragX = limit.left;
            dragging = true;
        }
        if (rect.right >= limit.right && target.right > limit.right - rect.width()) {
            mDragY = cropRect.right;
            mDragX = limit.right - rect.width();
            Logger2.log("Preview--WindowsKeyboard DragFloatMouseView::1:");
            vertical = false;
            dragging = true;
        }
        // While an animation runs, only a switch of axis restarts it; repeated calls on the same
        // axis leave the running animation alone instead of restarting it on every drag event.
        if (dragging) {
            // The cast applies to the absolute distance before integer division, giving 1 ms per 2
            // px: from -301.6 to 0 the distance truncates to 301 and the duration is 150 ms.
            long duration = (long) Math.abs(mDragX - mDragY) / 2L;
            Logger2.log("Preview--WindowsKeyboard mouseViewMove2 duration:" + duration);
            if (vertical) {
                if (this.dragging) {
                    if (videoTouchHandler.isHorizontalScrolling()) {
                        videoTouchHandler.cancelHorizontalScroll();
                        videoTouchHandler.startVerticalScroll(mDragY, mDragX, duration, new LinearInterpolator());
                        this.dragging = true;
                    }
                } else {
                    videoTouchHandler.startVerticalScroll(mDragY, mDragX, duration, new LinearInterpolator());
                    this.dragging = true;
                }
            } else { //横向
                if (this.dragging) {
                    if (videoTouchHandler.isVerticalScrolling()) {
                        videoTouchHandler.cancelVerticalScroll();
                        videoTouchHandler.startHorizontalScroll(mDragY, mDragX, duration, new LinearInterpolator());
                        this.dragging = true;
                    }
                } else {
                    videoTouchHandler.startHorizontalScroll(mDragY, mDragX, duration, new LinearInterpolator());
                    this.dragging = true;
                }
            }
        } else {
            // No edge contact stops both animations, so lifting the view away from an edge halts
            // the pan at once.
            videoTouchHandler.cancelVerticalScroll();
            videoTouchHandler.cancelHorizontalScroll();
            this.dragging = false;
        }
        // Returns whether an edge matched in this call, not the animation flag.
        return dragging;
    }

    /**
     * Delivers drag-scroll distances to the listener that registerGestures installs.
     */
    public DragScrollHelper mLinearHelper = new DragScrollHelper();
    /**
     * new Handler() binds to the calling thread's Looper, so the controller must be built on a
     * thread that has one; every runnable posted later runs there.
     */
    public WindowsKeyboardController(String eventTag, String streamId0, String nodeId, int index) {
        this.streamId = streamId0;
        this.nodeId = nodeId;
        this.playerIndex = index;
        this.handler = new Handler();
    }

    /**
     * Once set, GestureHandler.onScaleProgress returns false for the rest of the controller's
     * life; nothing here clears it.
     */
    public void onTouchResumed() {
        this.touchResumed = true;
    }

    /**
     * Only stages the view; resetMatrix promotes it to mouseView through applyMouseView. An open
     * panel hides it straight away.
     */
    public void setPendingMouseView(WinFloatMouseView view) {
        this.pendingMouseView = view;
        if (panelOpen && view != null) {
            view.setVisible(false);
        }
    }

    /**
     * Must run after layout, since it reads the texture view's width and height. It takes the
     * renderer (keeping the previous one for a null argument), takes the view size, promotes the
     * staged mouse view, gives the drag view its border, rebuilds the video touch handler with the
     * matrix from computeMatrix and installs the callbacks that push changes to the renderer, then
     * restores the overlay.
     */
    public void resetMatrix(
            Context context,
            FullRenderView renderView,
            TextureView textureView,
            int fitWidth,
            int fitHeight,
            RectF roiRect,
            int viewWidth,
            int viewHeight) {
        LogTimer.logInfo("WindowsKeyboard::resetMatrix start");
        boolean attached;
        if (renderView != null) {
            renderer = renderView;
            attached = true;
        } else {
            attached = false;
        }
        // A null argument with no earlier renderer leaves everything unchanged.
        if (renderer == null) {
            LogTimer.logInfo("WindowsKeyboard::resetMatrix mRenderView == null");
            return;
        }
        // The renderer's own view, when present, replaces the argument and must be a TextureView
        // or the cast throws.
        View nativeView = renderer.getRenderView();
        TextureView targetView = textureView;
        if (nativeView != null) {
            targetView = (TextureView) nativeView;
        }
        if (targetView == null) {
            LogTimer.logInfo("WindowsKeyboard::resetMatrix textureView == null");
            return;
        }

        textureWidth = targetView.getWidth();
        textureHeight = targetView.getHeight();
        this.roiRect = roiRect;
        applyMouseView(attached);

        LogTimer.logInfo(
                "WindowsKeyboard resetMatrix, viewWidth="
                        + textureWidth
                        + " viewHeight="
                        + textureHeight
                        + " viewTop="
                        + targetView.getTop()
                        + " viewLeft="
                        + targetView.getLeft());

        // The drag view's border is the whole texture, so its edge checks in checkDragBounds work
        // in texture pixels.
        if (dragMouseView != null) {
            dragMouseView.setParentBorder(
                    new RectF(0.0f, 0.0f, textureWidth, textureHeight), textureWidth, textureHeight);
        }
        // 128 dp in pixels: on a density of 3.0 this is 384 px. It is passed to the touch handler
        // and used as both margins when not in full-frame mode.
        panelSize = (int) DensityUtil.dpToPx(context, 128.0f);
        this.viewWidth = textureWidth;
        this.viewHeight = textureHeight;

        // The handler learns the new size before reset, which then builds its state from the
        // matrix computeMatrix returns.
        videoTouchHandler.onViewSizeChanged(viewWidth, viewHeight);

        videoTouchHandler.reset(
                targetView.getWidth(), targetView.getHeight(), computeMatrix(), panelSize);
        videoTouchHandler.setCallback(
                new VideoTouchHandler.ViewCallback() {
                    // Sends the current rect, scale index and zoom flags to the renderer inside a
                    // beginUpdate/endUpdate pair; this callback may run after releaseResources has
                    // cleared the renderer, hence the null check.
                    @Override
                    public void onContentChanged() {
                        if (renderer == null) {
                            return;
                        }
                        boolean isNormalScale = videoTouchHandler.isNormalScale();
                        float scale = videoTouchHandler.getScale();
                        // Counts as scaled large only when zoomed and above 1.0; a zoom that
                        // leaves the scale at or below 1.0 reports false.
                        boolean isScaledLarge =
                                videoTouchHandler.isZoomed() && scale > 1.0f;
                        LogTimer.logInfo(
                                "WindowsKeyboard::onUpdateMatrixEnd start isFullView:"
                                        + isNormalScale
                                        + " isScaledLarge:"
                                        + isScaledLarge
                                        + " fScale:"
                                        + scale);
                        renderer.beginUpdate();
                        renderer.endUpdate(
                                videoTouchHandler.getCurrentRect(),
                                videoTouchHandler.scaleIndex,
                                isScaledLarge,
                                isNormalScale);
                    }

                    @Override
                    public void onOverscroll(float value, float range) {
                    }

                    @Override
                    public void onScale(float scale, float focusX, float focusY) {
                    }

                    // The overlay cursor is placed from the video rect, so it has to move whenever
                    // the matrix changes or it drifts from the remote cursor.
                    @Override
                    public void onMatrixChanged(Matrix matrix) {
                        if (renderer != null) {
                            renderer.applyMatrix(matrix);
                            renderer.notifyMatrixChanged(
                                    videoTouchHandler.getCurrentRect(), videoTouchHandler.scaleIndex);
                            updateMouseViewPosition();
                        }
                    }

                    @Override
                    public void onDetached() {
                    }
                });
        matrixReady = true;
        restoreMouseView();
    }

    /**
     * Pairs are {rect, newRect}: computeCursorPoint maps remote positions from the first into the
     * second, and sendMessage2 maps outgoing points back. An invalid rect clears the pair once, an
     * identical pair is ignored, and copies are stored so later changes to the callers' rects have
     * no effect. The cursor is repositioned on the handler thread.
     */
    public void updateScaleRects(RectF rect, RectF newRect) {
        RectF[] currentRects = this.scaleRects;
        if (!RectUtils.isValidRect(rect) || !RectUtils.isValidRect(newRect)) {
            if (currentRects == null) {
                return;
            }
            this.scaleRects = null;
            handler.post(WindowsKeyboardController.this::updateMouseViewPosition);
            return;
        }
        // Skipping an identical pair avoids posting a reposition on every call with unchanged
        // rects.
        if (currentRects != null && currentRects[0].equals(rect) && currentRects[1].equals(newRect)) {
            return;
        }
        this.scaleRects = new RectF[]{new RectF(rect), new RectF(newRect)};
        handler.post(WindowsKeyboardController.this::updateMouseViewPosition);
    }

    /**
     * ROI requests read this field, so a new stream id applies from the next updateRoiRect.
     */
    public void updateStreamId(String streamId) {
        Logger2.debug("Preview--", "updateStreamId streamId:" + streamId + " old:" + this.streamId);
        this.streamId = streamId;
    }

    /**
     * Posted with a delay by scheduleRoiUpdate; it must stay the same instance so removeCallbacks
     * can cancel it.
     */
    public Runnable roiUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateRoiRect();
        }
    };

    public Runnable clearSwipeRunnable = new Runnable() {
        @Override
        public void run() {
            clearPendingSwipe();
        }
    };

    /**
     * Must run before touch events arrive, since it also sets up windowsTouchEvent and its
     * listeners. A slop of zero or less from the system falls back to 30 px.
     */
    public void initTouchSlop(Context context) {
        registerTouchListeners(context);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        if (touchSlop <= 0) {
            touchSlop = 30;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
    }

    /**
     * DragScrollHelper callbacks are posted to the handler thread so they read gestureState and
     * scrollActive on that thread. Horizontal steps act only in gestureState 1 or 3, vertical only
     * in 2 or 4; in a matching state with scrollActive false, a step ends the scroll instead.
     */
    public final void registerGestures() {
        mLinearHelper.setListener(new DragScrollListener() {
            @Override
            public void onScrollHorizontal(float distance) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gestureState == 1 || gestureState == 3) {
                            if (scrollActive) {
                                dragListener.onHorizontalScroll(distance);
                            } else {
                                dragListener.onScrollEnd();
                            }
                        }
                    }
                });
            }

            @Override
            public void onScrollVertical(float distance) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gestureState == 2 || gestureState == 4) {
                            if (scrollActive) {
                                dragListener.onVerticalScroll(distance);
                            } else {
                                dragListener.onScrollEnd();
                            }
                        }
                    }
                });

            }

            @Override
            public void onScrollEnd() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dragListener.onScrollEnd();
                    }
                });
            }
        });

    }

    /**
     * Debounces: each call cancels the pending run and reposts it, so only the last call in a 2 s
     * quiet period runs. Calls at 0 s and 1.5 s give one update at 3.5 s.
     */
    public final void scheduleRoiUpdate() {
        handler.removeCallbacks(roiUpdateRunnable);
        handler.postDelayed(roiUpdateRunnable, 2000L);
    }

    /**
     * Promotes the staged view from setPendingMouseView, then applies the stored shape, position
     * and visibility to it.
     */
    public void applyMouseView(boolean attached) {
        mouseView = pendingMouseView;
        restoreMouseView();
    }

    /**
     * Sends the key release only when a swipe is still pending, so it does nothing after
     * finishSwipe.
     */
    public final void clearPendingSwipe() {
        if (pendingSwipe) {
            pendingSwipe = false;
            KeyboardInput.sendVirtualKeys(nodeId, playerIndex, null, 0, 0.0f, 0.0f);
        }
    }

    public final void markPendingSwipe() {
        pendingSwipe = true;
    }

    public void setInputLocked(boolean locked) {
        this.inputLocked = locked;
    }

    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    /**
     * Wires three listeners into windowsTouchEvent: the mouse callbacks, the pinch listener and
     * the shared gesture handler.
     */
    public final void registerTouchListeners(Context context) {
        windowsTouchEvent.init(context);
        windowsTouchEvent.setTouchListener(
                new WindowsTouchEvent.TouchCallback() {
                    private boolean pressSent;

                    // Each check can only turn forwarding on, in order: full frame, zoomed,
                    // translated (only without a custom rect), held left button without capture,
                    // and a right tap in the last 300000 ms, which is five minutes.
                    @Override
                    public boolean shouldForwardTouch() {
                        forwardTouch = false;
                        if (fullFrame) {
                            forwardTouch = true;
                        }
                        if (!forwardTouch) {
                            forwardTouch = videoTouchHandler.isZoomed();
                        }
                        if (customVideoRect == null && !forwardTouch) {
                            forwardTouch = videoTouchHandler.isTranslated();
                        }
                        if (leftButtonHeld && !cursorCaptured) {
                            forwardTouch = true;
                        }
                        if (!forwardTouch && System.currentTimeMillis() - lastTouchTime < 300000L) {
                            forwardTouch = true;
                        }
                        return forwardTouch;
                    }

                    @Override
                    public void onMouseDown(
                            WindowsTouchEvent.MouseEvent mouseEvent, float x, float y) {
                        // With the remote side active, only the held-but-not-captured mode sends
                        // anything, as a left-button touch key at the raw point; the normal mouse
                        // path is skipped.
                        if (remoteActive) {
                            if (leftButtonHeld && !cursorCaptured) {
                                GameKeyManager.sendTouchKeyEvent(
                                        LdMessage.KeyEvent.LD_LBUTTON, x, y, true);
                            }
                            return;
                        }
                        // Held and captured touches go out raw through forwardTouchEvent, so they
                        // are dropped here to avoid sending them twice.
                        if (leftButtonHeld && cursorCaptured) {
                            return;
                        }

                        // Points outside the current video rect are ignored and never reach the
                        // remote side.
                        if (!videoTouchHandler.getCurrentRect().contains(x, y)) {
                            return;
                        }

                        // With a mouse mode selected, touch action 9 is reported once per press;
                        // pressSent is cleared in onMouseUp. With no mode, the overlay cursor
                        // jumps to the touch point instead.
                        if (windowsTouchEvent.getMouseEvent()
                                != WindowsTouchEvent.MouseEvent.empty) {
                            if (!pressSent) {
                                pressSent = true;
                                notifyTouchEvent(9);
                            }
                        } else {
                            if (mouseView != null) {
                                mouseView.setCursorType(140);
                                mouseView.setPointerPositionRaw(x, y);
                            }
                        }

                        // The press is sent through sendMessage; a right press is also reported to
                        // the touch listener as action 1.
                        if (mouseEvent == WindowsTouchEvent.MouseEvent.left) {
                            sendMessage(EVENT_LEFT_DOWN, x, y);
                        } else if (mouseEvent == WindowsTouchEvent.MouseEvent.right) {
                            sendMessage(EVENT_RIGHT_DOWN, x, y);
                            notifyTouchEvent(1);
                        } else if (mouseEvent == WindowsTouchEvent.MouseEvent.middle) {
                            sendMessage(EVENT_MIDDLE_DOWN, x, y);
                        } else if (mouseEvent == WindowsTouchEvent.MouseEvent.cursor) {
                            sendMessage(EVENT_CURSOR_MOVE, x, y);
                        }
                    }

                    @Override
                    public void onMouseUp(float x, float y) {
                        if (remoteActive) {
                            if (leftButtonHeld && !cursorCaptured) {
                                GameKeyManager.sendTouchKeyEvent(
                                        LdMessage.KeyEvent.LD_LBUTTON, x, y, false);
                            }
                            return;
                        }
                        if (leftButtonHeld && cursorCaptured) {
                            return;
                        }
                        Logger2.log("Preview--WindowsKeyboard::WindowsTouchEvent, onUp x:" + x + " y:" + y);

                        // pressSent is cleared before the bounds check, so a release outside the
                        // video still lets the next press report action 9.
                        pressSent = false;
                        if (!videoTouchHandler.getCurrentRect().contains(x, y)) {
                            return;
                        }

                        if (windowsTouchEvent.getMouseEvent()
                                != WindowsTouchEvent.MouseEvent.empty) {
                            DragFloatMouseView2 view = dragMouseView;
                        }
                        sendMessage(EVENT_NONE, x, y);
                    }

                    // Outside the remote-active held mode, a click is built as onMouseDown then
                    // onMouseUp at the same point, and each applies its own checks.
                    @Override
                    public void onMouseClick(
                            WindowsTouchEvent.MouseEvent mouseEvent, float x, float y) {
                        if (leftButtonHeld && !cursorCaptured && remoteActive) {
                            GameKeyManager.sendKeyClickWithPos(
                                    LdMessage.KeyEvent.LD_LBUTTON, x, y);
                            return;
                        }
                        if (leftButtonHeld && cursorCaptured) {
                            return;
                        }
                        onMouseDown(mouseEvent, x, y);
                        onMouseUp(x, y);
                    }

                    // Swipes reach dispatchSwipe immediately, not through the pending-swipe flag.
                    @Override
                    public void onMove(float deltaX, float deltaY) {
                        dispatchSwipe(deltaX, deltaY);
                    }

                    // Zooms by a double tap at the area's centre: an area (100,200)-(300,400) taps
                    // at (200,300).
                    @Override
                    public void onAreaScale(float left, float top, float right, float bottom) {
                        Logger2.log("Preview--WindowsKeyboard::WindowsTouchEvent, onAreaScale");
                        videoTouchHandler.endGesture();
                        videoTouchHandler.onDoubleTap((left + right) / 2.0f, (top + bottom) / 2.0f);
                    }

                    // Stamping the time starts the five-minute forwarding window checked in
                    // shouldForwardTouch.
                    @Override
                    public void onRightTap(float x, float y) {
                        lastTouchTime = System.currentTimeMillis();
                        sendMessage(EVENT_RIGHT_CLICK, x, y);
                        notifyTouchEvent(1);
                    }

                    @Override
                    public void onKeyAction(int action) {
                        notifyKeyboardAction(action);
                    }
                });
        // Pinches zoom the video unless leftButtonHeld is set; in that mode the pinch is absorbed
        // and only touch action 3 is reported.
        windowsTouchEvent.setGestureListener(
                new GestureDetector2.GestureListener() {
                    private boolean scaleDispatched;

                    @Override
                    public boolean onScaleBegin(GestureDetector2 detector) {
                        if (!leftButtonHeld) {
                            scaleDispatched = true;
                            return videoTouchHandler.onScaleBegin(detector);
                        }
                        scaleDispatched = false;
                        notifyTouchEvent(3);
                        return true;
                    }

                    @Override
                    public boolean onScaleProgress(GestureDetector2 detector) {
                        if (!leftButtonHeld) {
                            return videoTouchHandler.onScaleProgress(detector);
                        }
                        return false;
                    }

                    @Override
                    public void onScaleEnd(GestureDetector2 detector) {
                        if (!leftButtonHeld) {
                            videoTouchHandler.onScaleEnd(detector);
                            // Action 2 is reported only for a pinch whose begin went to the video
                            // handler, so a pinch that began in held mode reports no end.
                            if (scaleDispatched) {
                                scaleDispatched = false;
                                notifyTouchEvent(2);
                            }
                        }
                    }
                });
        // The same gesture handler returned by getTouchListener, so raw touches from either route
        // reach onTouchEvent.
        windowsTouchEvent.setGestureHandler(this.gestureHandler);
    }

    /**
     * Pending runnables are removed first so none run against the references cleared below. The
     * handler itself is kept, so a later post still runs.
     */
    public void releaseResources() {
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.removeCallbacksAndMessages(null);
        }
        if (videoTouchHandler != null) {
            videoTouchHandler.release();
        }
        if (windowsTouchEvent != null) {
            windowsTouchEvent.release();
        }
        if (dragMouseView != null) {
            dragMouseView.setListener(null, false);
        }

        // After this, callbacks that read the listeners without a null check, such as
        // handleTouchDown, handleTouchUp and handlePanelState, throw if called.
        keyboardListener = null;
        touchEventListener = null;
        positionListener = null;
        renderer = null;
        dragMouseView = null;
        pendingMouseView = null;
        mouseView = null;

        cursorBitmapReq = null;
        cursorBitmap = null;
        hasPosition = false;
        remoteVisible = true;

        touchResumeView = null;
        customVideoRect = null;
        viewMatrix = null;
        roiRect = null;
    }

    public void setRemoteActive(boolean active) {
        this.remoteActive = active;
    }

    /**
     * Full frame uses the view size as margins and otherwise panelSize on both axes; both values
     * are zero until resetMatrix has run.
     */
    public void setFullFrame(boolean fullFrame) {
        this.fullFrame = fullFrame;
        if (fullFrame) {
            videoTouchHandler.setMargins(viewWidth, viewHeight);
        } else {
            videoTouchHandler.setMargins(panelSize, panelSize);
        }
    }

    public void setMouseDiagEnabled(boolean enabled) {
        this.cursorDiagEnabled = enabled;
    }

    public void setWindowsTouchEnabled(boolean enabled) {
        windowsTouchEvent.setEnabled(enabled);
    }

    public void setTouchEventListener(TouchListener listener) {
        this.touchEventListener = listener;
    }

    /**
     * Reports a move only when a press or cursor-move code repeats the previous code at a
     * different point. LEFT_DOWN at (10,10) then LEFT_DOWN at (12,10) is a move; after EVENT_NONE
     * the next LEFT_DOWN is not. Float.compare treats -0.0 and 0.0 as different.
     */
    public final boolean updateTouchState(int actionType, float x, float y) {
        boolean moveDetected = false;

        if (actionType == EVENT_LEFT_DOWN ||
                actionType == EVENT_RIGHT_DOWN ||
                actionType == EVENT_MIDDLE_DOWN ||
                actionType == EVENT_CURSOR_MOVE) {
            if (actionType == lastTouchAction && (
                    Float.compare(x, lastCursorX) != 0 ||
                            Float.compare(y, lastCursorY) != 0)) {
                moveDetected = true;
            }
        }
        lastTouchAction = actionType;
        lastCursorX = x;
        lastCursorY = y;
        if (actionType == EVENT_NONE) {
            lastTouchAction = EVENT_NONE;
        }
        return moveDetected;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public void setFullAndFit(boolean fullScreen, boolean fit) {
        this.fullScreenMode = fullScreen;
        this.fitMode = fit;
    }

    /**
     * handleTouchDown overwrites this flag on the next ACTION_DOWN.
     */
    public void setTouchModeEnabled(boolean enabled) {
        this.leftButtonHeld = enabled;
    }

    public void setTouchOffset(float x, float y) {
        touchOffsetX = x;
        touchOffsetY = y;
    }

    /**
     * Switching off falls back to the empty cursor type, which onCursorMove sends as a release.
     */
    public void setCursorLeftMode(boolean enabled) {
        DragFloatMouseView2 mouseView = dragMouseView;
        if (mouseView != null) {
            mouseView.setCursorModeType(
                    enabled ? DragFloatMouseView2.CursorType.left : DragFloatMouseView2.CursorType.empty);
        }
    }

    public void setTouchResumeView(TouchResumeView view) {
        this.touchResumeView = view;
    }

    /**
     * Kept here as well as on the drag view because handleTouchDown reads it to skip taking the
     * input lock.
     */
    public void setCursorOpen(boolean enabled) {
        this.cursorOpen = enabled;
        DragFloatMouseView2 mouseView = dragMouseView;
        if (mouseView != null) {
            mouseView.setCursorOpen(enabled);
        }

    }

    public void setCursorRightMode(boolean enabled) {
        DragFloatMouseView2 mouseView = dragMouseView;
        if (mouseView != null) {
            mouseView.setCursorModeType(
                    enabled ? DragFloatMouseView2.CursorType.right : DragFloatMouseView2.CursorType.empty);
        }
    }

    /**
     * Sends a single normalized rectangle with a strength for the stream; nothing is sent for a
     * null or empty stream id.
     */
    public void sendVideoCaptureRoi(
            String nodeId,
            int uniEmuIndex,
            String streamId,
            float x,
            float y,
            float width,
            float height,
            int zoomLevel) {
        if (streamId == null) {
            return;
        }
        if (TextUtils.isEmpty(streamId)) {
            Logger2.debug("ROI", "setVideoCaptureROIReq streamId == null");
            return;
        }

        LdMessage.RoiRect.Builder rectBuilder = LdMessage.RoiRect.newBuilder();
        rectBuilder.setX(x);
        rectBuilder.setY(y);
        rectBuilder.setWidth(width);
        rectBuilder.setHeight(height);
        rectBuilder.setStrength(zoomLevel);

        LdMessage.SetVideoCaptureROIReq.Builder reqBuilder =
                LdMessage.SetVideoCaptureROIReq.newBuilder();
        reqBuilder.addRoiRect(rectBuilder);
        reqBuilder.setStreamID(streamId);

        // User id and device id come from UserVipHelper, not from the arguments.
        LdMessage.Msg msg =
                LdMessage.Msg.newBuilder()
                        .setType(LdMessage.Msg.Type.SetVideoCaptureROIReq)
                        .setSetVideoCaptureROIReq(reqBuilder.build())
                        .setUid(UserVipHelper.getUserId())
                        .setUniIndexEmu(uniEmuIndex)
                        .setDeviceID(UserVipHelper.getSourceId())
                        .build();

        KeyboardInput.sendMessage(msg);
    }

    /**
     * When zoomed, requests the visible part of the video as fractions of the full video, with
     * strength 10. Example: video rect at (-500,-250) sized 2000x1000 and bounds (0,0)-(1000,500):
     * offsetting the bounds gives (500,250)-(1500,750), so x = 0.25, y = 0.25, width = 0.5, height
     * = 0.5.
     */
    public final void updateRoiRect() {
        if (videoTouchHandler.isZoomed()) {
            roiActive = true;
            RectF current = videoTouchHandler.getCurrentRect();
            RectF bounds = MatrixUtils.copyRect(videoTouchHandler.getBoundsRect());
            // Offsetting by the video's top-left puts the bounds in the video's own coordinates,
            // where the video spans (0,0) to its width and height.
            bounds.offset(-current.left, -current.top);
            RectF currentRect = MatrixUtils.rectOf(0.0f, 0.0f, current.width(), current.height());
            RectF intersect = MatrixUtils.newRect();

            // setIntersect leaves the intersection in the rect it is called on and returns false
            // when the rects do not overlap.
            if (intersect.setIntersect(currentRect, bounds)) {
                float x = Math.max(0.0f, intersect.left) / currentRect.width();
                float y = Math.max(0.0f, intersect.top) / currentRect.height();
                float width = intersect.width() / currentRect.width();
                float height = intersect.height() / currentRect.height();
                Logger2.log("Preview--WindowsKeyboard updateRenderer setVideoCaptureROIReq pixelX=" + x + " pixelY=" + y +
                    " visibleW=" + width + " visibleH=" + height);
                sendVideoCaptureRoi(nodeId, playerIndex, streamId, x, y, width, height, 10);
            } else {
                // No overlap asks for the full frame with strength 0.
                sendVideoCaptureRoi(nodeId, playerIndex, streamId, 0.0f, 0.0f, 1.0f, 1.0f, 0);
            }
        } else if (roiActive) {
            // The reset is sent once on leaving zoom; later calls while unzoomed send nothing.
            roiActive = false;
            sendVideoCaptureRoi(nodeId, playerIndex, streamId, 0.0f, 0.0f, 1.0f, 1.0f, 0);
        }
    }

    /**
     * Without a custom video rect the renderer's matrix is used as is. With one, the matrix is
     * scaled about the texture centre by the rect's size ratio: a 960-wide rect on a 1920-wide
     * texture gives scaleX 0.5. The centre uses integer halves of the texture size.
     */
    public final Matrix computeMatrix() {
        Matrix base = renderer.getMatrix();
        if (customVideoRect != null) {
            Matrix scaled = new Matrix(base);
            float scaleX = customVideoRect.width() / textureWidth;
            float scaleY = customVideoRect.height() / textureHeight;
            // A zoomed X ratio selects scale index 4, otherwise a zoomed Y ratio selects 0; when
            // neither ratio counts as zoomed the custom rect is dropped for good, not just for
            // this call.
            if (VideoTouchHandler.isZoomedScale(scaleX)) {
                videoTouchHandler.setScaleIndex(4);
            } else if (VideoTouchHandler.isZoomedScale(scaleY)) {
                videoTouchHandler.setScaleIndex(0);
            } else {
                customVideoRect = null;
            }

            if (customVideoRect != null) {
                scaled.setScale(scaleX, scaleY, textureWidth / 2, textureHeight / 2);
                viewMatrix = scaled;
                renderer.setMatrix(scaled);
                return scaled;
            }
        }
        viewMatrix = base;
        renderer.setMatrix(base);
        return base;
    }

    /**
     * Handles one touch event in a fixed order; the drag view takes the event first and stops
     * processing when it consumes it. Exceptions are printed and swallowed, and the method returns
     * false for every event the drag view did not take.
     */
    public boolean onTouchEvent(MotionEvent event, int width, int height) {
        try {
            // A new touch stops running pan or zoom animations before anything else sees it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                videoTouchHandler.cancelAnimations();
            }
            DragFloatMouseView2 mouseView = dragMouseView;
            if (mouseView != null && mouseView.handleTouch(event)) {
                return true;
            }
            handleTouchDown(event);
            windowsTouchEvent.onTouchEvent(event);
            forwardTouchEvent(event, width, height);
            handleTouchUp(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setRemoteDisplay(int orientation, int remoteWidth, int remoteHeight) {
        this.orientation = orientation;
        this.remoteWidth = remoteWidth;
        this.remoteHeight = remoteHeight;
    }

    /**
     * Every ACTION_DOWN clears the held state, then takes inputLocked as the new state unless
     * touch is locked, the cursor panel is open or a mouse mode is selected. keyboardListener must
     * be set, since it is called without a null check.
     */
    public final void handleTouchDown(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            leftButtonHeld = false;

            if (touchLocked) {
                return;
            }
            if (cursorOpen) {
                return;
            }
            if (windowsTouchEvent.getMouseEvent() != WindowsTouchEvent.MouseEvent.empty) {
                return;
            }
            leftButtonHeld = inputLocked;
            windowsTouchEvent.setCapturing(leftButtonHeld && cursorCaptured);
            // Reported on each ACTION_DOWN that passes the checks, whether the state changed or
            // not.
            keyboardListener.onMouseStateChanged(leftButtonHeld);
        }
    }

    /**
     * Raw events go out only in held and captured mode, with the remote orientation and size from
     * setRemoteDisplay and the frame size from the caller.
     */
    public final void forwardTouchEvent(MotionEvent event, int frameWidth, int frameHeight) {
        boolean held = this.leftButtonHeld;
        if (held && cursorCaptured) {
            KeyboardInput.onTouchEvent(
                    event,
                    playerIndex,
                    orientation,
                    remoteWidth,
                    remoteHeight,
                    frameWidth,
                    frameHeight,
                    null,
                    null,
                    held,
                    this);
        }
    }

    /**
     * Runs on every event, not only ACTION_UP: after the up handling, the overlay is shown when
     * not held, not input locked and the drag view exists but is hidden; while held it is hidden.
     * keyboardListener must be set for ACTION_UP.
     */
    public final void handleTouchUp(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (leftButtonHeld) {
                leftButtonHeld = false;
                windowsTouchEvent.setCapturing(false);
            }
            keyboardListener.onTouchEnd();
        }

        if (!leftButtonHeld) {
            if (inputLocked) {
                return;
            }
            if (dragMouseView == null || dragMouseView.getVisibility() == View.VISIBLE) {
                return;
            }
            showMouseCursor();

        } else {
            LogTimer.logInfo("WindowsKeyboard::onTouchModeUnInit hideMouseCursor");
            hideMouseCursor();
        }
    }

    /**
     * Only cursor shape and cursor position messages are handled; other types are ignored.
     */
    public void handleSyncMessage(LdMessage.Msg msg) {
        if (msg.getType() == LdMessage.Msg.Type.SyncCursorBitMapDataReq) {
            LdMessage.SyncCursorBitMapDataReq req = msg.getSyncCursorBitMapDataReq();

            if (req != null) {
                handleCursorBitmap(req);
            }
        } else if (msg.getType() == LdMessage.Msg.Type.SyncCursorPos) {
            LdMessage.SyncCursorPos pos = msg.getSyncCursorPos();
            handleCursorPos(pos);
        }
    }

    /**
     * A position is stored only from the monitor matching playerIndex or from monitor 0, yet the
     * shown flag is applied from every packet. Diagnostics are logged on the first packet and on
     * any change of visibility or monitor.
     */
    public final void handleCursorPos(LdMessage.SyncCursorPos pos) {
        LdMessage.Position position = pos.getPos();

        // Compared before the assignment on the next line, so it records whether this packet
        // changed visibility.
        boolean changed = remoteVisible != pos.getIsShown();
        remoteVisible = pos.getIsShown();
        int monitorIndex = pos.getCursorMonitorIndex();
        boolean accepted = monitorIndex == playerIndex || monitorIndex == 0;
        if (accepted) {
            remoteCursorX = position.getX();
            remoteCursorY = position.getY();
            hasPosition = true;
        }
        // Visibility is applied only while the panel is closed, so the panel keeps the overlay
        // hidden.
        if (!panelOpen && mouseView != null) {
            mouseView.setVisible(remoteVisible);
        }
        if (remoteVisible) {
            updateMouseViewPosition();
        }
        if (!positionReceived || changed || cursorMonitor != monitorIndex) {
            positionReceived = true;
            cursorMonitor = monitorIndex;
            logCursorDiag("position visible="
                    + remoteVisible
                    + " monitor="
                    + monitorIndex
                    + " player="
                    + playerIndex
                    + " accepted="
                    + accepted
                    + " pos="
                    + position.getX()
                    + ","
                    + position.getY());
            logDisplayReason("positionPacket");
        }
    }

    /**
     * Does nothing while the panel is open or when no point can be computed.
     */
    public final void updateMouseViewPosition() {
        if (panelOpen) {
            return;
        }
        PointF cursor = computeCursorPoint();
        if (cursor == null || mouseView == null) {
            return;
        }
        mouseView.setPointerPosition(cursor.x, cursor.y);
    }

    /**
     * Returns null before the first accepted position or when the video rect is empty. Example:
     * remote (0.5,0.25) with the video rect at (100,50) sized 800x400 gives (500,150).
     */
    public final PointF computeCursorPoint() {
        if (!hasPosition) {
            return null;
        }
        RectF currentRect = videoTouchHandler.getCurrentRect();
        if (currentRect == null || currentRect.isEmpty()) {
            return null;
        }
        RectF[] rects = this.scaleRects;
        float x = remoteCursorX;
        float y = remoteCursorY;
        // With a scale pair, the remote fractions are first mapped from the first rect of the pair
        // into the second.
        if (rects != null) {
            x = RectUtils.mapValue(x, rects[0].left, rects[0].width(), rects[1].left, rects[1].width());
            y = RectUtils.mapValue(y, rects[0].top, rects[0].height(), rects[1].top, rects[1].height());
        }
        x = x * currentRect.width() + currentRect.left;
        y = y * currentRect.height() + currentRect.top;
        return new PointF(x, y);
    }

    /**
     * Opening twice does nothing. Without a drag view only the overlay is hidden and panelOpen
     * stays false.
     */
    public void openPanel(final Context context, float x, float y) {
        if (panelOpen) {
            return;
        }
        if (dragMouseView != null) {
            PointF cursor = computeCursorPoint();
            if (cursor != null) {
                // The video is first clamped so the drag view's default rect around the cursor
                // fits, which moves the video rect, so the cursor point is recomputed before
                // showing.
                videoTouchHandler.clampTo(dragMouseView.createDefaultRect(cursor.x, cursor.y));
                cursor = computeCursorPoint();
                dragMouseView.showAt((int) cursor.x, (int) cursor.y);
            } else {
                dragMouseView.showAt((int) x, (int) y);
            }
            this.panelOpen = true;
            if (pendingMouseView != null) {
                pendingMouseView.setVisible(false);
            }
            logDisplayReason("panelOpened");
        } else {
            Logger2.warn("", "mDragFloatMouseView is null");
        }
        hideMouseCursor();
    }

    public RectF getVideoRect() {
        return videoTouchHandler.getCurrentRect();
    }

    /**
     * DST_IN keeps the source pixels and multiplies their alpha by the mask's alpha at the same
     * place, so transparent mask pixels clear the source there. The result has the source's size.
     */
    public static Bitmap maskBitmap(final Bitmap mask, final Bitmap source) {
        Bitmap result =
                Bitmap.createBitmap(
                        source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        canvas.drawBitmap(source, 0.0f, 0.0f, null);
        // Source is drawn first without a paint, then the mask with the blend mode, so the mask
        // acts on what is already on the canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        return result;
    }

    /**
     * Reads one bit per pixel, most significant bit first, with each row padded to whole 16-bit
     * words. A set bit becomes black and a clear bit transparent.
     */
    public Bitmap decodeMonoBitmap(final byte[] data, final int width, final int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                // The row stride is (width + 15) / 16 * 2 bytes: width 20 gives 35 / 16 = 2 words,
                // 4 bytes. In the next line << binds tighter than &, so the test bit is 1 << (7 -
                // j % 8).
                byte bits = data[i * ((width + 15) / 16 * 2) + j / 8];
                bits = ((byte) (bits & 1 << (7 - j % 8)));
                bitmap.setPixel(j, i, bits != 0 ? Color.BLACK : Color.TRANSPARENT);
            }
        }

        return bitmap;
    }

    /**
     * Cursor type -1 carries a custom bitmap that is decoded here; other types are built-in
     * shapes. A failed decode leaves the bitmap null, which the overlay shows as a fallback arrow.
     * The shown flag is stored even while the panel is open.
     */
    public final void handleCursorBitmap(LdMessage.SyncCursorBitMapDataReq req) {
        boolean isShow = req.getIsShow();
        remoteVisible = isShow;
        if (debugLogging) {
            LogTimer.logInfo("WindowsKeyboard::MouseView syncCursorTypeHandler :"
                    + isShow
                    + " type:"
                    + req.getCursorType()
                    + " xHotspot:"
                    + req.getXHotspot()
                    + " yHotspot:"
                    + req.getYHotspot());
        }
        int type = req.getCursorType();
        logCursorDiag("shape type=" + type
                + " custom=" + (type == -1)
                + " visible=" + isShow
                + " hotspot=" + req.getXHotspot() + "," + req.getYHotspot()
                + " player=" + playerIndex);
        Bitmap bitmap = null;
        if (type == -1) {
            try {
                LdMessage.BITMAP bmColor = req.getBmColor();
                LdMessage.BITMAP bmMask = req.getBmMask();
                logCursorDiag("custom color=" + bmColor.getBmWidth() + "x" + bmColor.getBmHeight()
                        + " bits=" + bmColor.getBmBitsPixel()
                        + " compressed=" + bmColor.getIsCompress()
                        + " bytes=" + bmColor.getBmBits().size()
                        + " mask=" + bmMask.getBmWidth() + "x" + bmMask.getBmHeight()
                        + " maskBits=" + bmMask.getBmBitsPixel()
                        + " maskBytes=" + bmMask.getBmBits().size()
                        + " maskStride=" + bmMask.getBmWidthBytes()
                        + " maskCompressed=" + bmMask.getIsCompress());
                // The colour data is inflated with the full 4 MiB cap; createCursorBitmap then
                // checks its length against the dimensions.
                byte[] colorBits = inflateCursorBits(bmColor, MAX_CURSOR_BYTES);
                logCursorDiag("custom decodedBytes=" + (colorBits == null ? -1 : colorBits.length));
                bitmap =
                        createCursorBitmap(
                                colorBits,
                                bmColor.getBmWidth(),
                                bmColor.getBmHeight(),
                                bmColor.getBmBitsPixel(),
                                bmMask);
            } catch (Exception exception) {
                logCursorDiag("custom decodeException=" + exception);
                exception.printStackTrace();
                bitmap = null;
            }
        }

        // The request and bitmap are kept so restoreMouseView can reapply the shape later, for
        // instance when the panel closes or a new mouse view is attached.
        cursorBitmapReq = req;
        cursorBitmap = bitmap;
        logCursorDiag("shape result=" + (type != -1 ? "builtin"
                : (bitmap == null ? "fallbackArrow" : "customBitmap")) + " panel=" + panelOpen);
        // With the panel closed the overlay takes the new shape; with it open only the visible
        // drag view gets the type, posted to that view's thread.
        if (!panelOpen) {
            restoreMouseView();
            return;
        }
        logDisplayReason("shapeSuppressedByPanel");
        if (dragMouseView != null && dragMouseView.getVisibility() == View.VISIBLE) {
            dragMouseView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            dragMouseView.setCursorType(type);
                        }
                    });
        }
    }

    /**
     * Builds an ARGB bitmap from 24- or 32-bit pixels stored blue, green, red (and alpha), rows
     * top-down with no row padding. 32-bit data whose alpha is zero everywhere takes transparency
     * from a 1-bit mask instead. Any failed check returns null rather than throwing.
     */
    public static Bitmap createCursorBitmap(final byte[] data, int width, int height, int bitCount, final LdMessage.BITMAP mask) throws Exception {
        byte[] maskBits = null;
        if (data != null && width > 0 && height > 0) {
            if (bitCount != 32 && bitCount != 24) {
                logCursorDiag("decode rejected: unsupportedBits=" + bitCount);
                LogTimer.logInfo("WindowsKeyboard::createBitmapFromImageData unsupported bitCount:" + bitCount);
                return null;
            }

            // 32 bits gives 4 bytes per pixel and 24 bits gives 3.
            int bytesPerPixel = bitCount / 8;
            long widthLong = width;
            long heightLong = height;
            // The limit is checked in long arithmetic before width * height is computed in int, so
            // large dimensions cannot overflow. For 32-bit pixels the limit is 4194304 / 4 =
            // 1048576: 1024x1024 passes, 1025x1024 is rejected.
            if (widthLong * heightLong > 4194304 / bytesPerPixel) {
                logCursorDiag("decode rejected: color dimensions exceed size limit; fallbackArrow");
                return null;
            }

            int totalPixels = width * height;
            int requiredBytes = totalPixels * bytesPerPixel;
            // Extra trailing bytes are accepted; only too few bytes are rejected.
            if (data.length < requiredBytes) {
                logCursorDiag("decode rejected: bytes=" + data.length + " required=" + requiredBytes);
                LogTimer.logInfo("WindowsKeyboard::createBitmapFromImageData invalid data length:" + data.length + " min:" + requiredBytes);
                return null;
            }

            int maskStride = 0;
            // The alpha scan reads bytes 3, 7, 11 and so on, and one nonzero alpha is enough to
            // use the alpha channel as it is.
            if (bitCount == 32) {
                boolean hasAlpha = false;
                for (int i = 3; i < requiredBytes; i += 4) {
                    if (data[i] != 0) {
                        hasAlpha = true;
                        break;
                    }
                }

                // Without any alpha the AND mask decides which pixels are transparent
                if (!hasAlpha) {
                    // The mask must be 1 bit per pixel and match the colour size exactly.
                    if (mask != null && mask.getBmBitsPixel() == 1 && mask.getBmWidth() == width && mask.getBmHeight() == height) {
                        maskStride = mask.getBmWidthBytes();
                        // A zero stride is derived as whole 16-bit words: width 32 gives (15 + 32)
                        // / 16 * 2 = 4 bytes, and width 20 also gives 4.
                        if (maskStride == 0) {
                            maskStride = (int) ((15L + widthLong) / 16L * 2L);
                        }

                        long strideLong = maskStride;
                        // A row needs at least ceil(width / 8) bytes: width 20 needs 3, so a
                        // stride of 2 is rejected.
                        if (strideLong < (widthLong + 7L) / 8L) {
                            logCursorDiag("decode rejected: zeroAlpha invalidMaskStride=" + maskStride);
                            return null;
                        }

                        long maskBytesLength = strideLong * heightLong;
                        // Passing stride * height caps the inflated mask at exactly the bytes the
                        // loops index.
                        maskBits = inflateCursorBits(mask, maskBytesLength);
                        if (maskBits == null || maskBits.length < maskBytesLength) {
                            logCursorDiag("decode rejected: zeroAlpha invalidMaskLength; fallbackArrow");
                            return null;
                        }

                        // A set mask bit can only become full transparency here, so every set bit
                        // must sit over a black pixel; one coloured pixel under a set bit rejects
                        // the whole cursor.
                        for (int y = 0; y < height; ++y) {
                            for (int x = 0; x < width; ++x) {
                                // >> binds tighter than &, and 7 - x % 8 is computed first, so
                                // this is (byte >> (7 - x % 8)) & 1. For x = 10 it reads byte 1 of
                                // the row and shifts by 5.
                                int maskBit = maskBits[y * maskStride + x / 8] >> 7 - x % 8 & 1;
                                int pixelIndex = (y * width + x) * bytesPerPixel;
                                if (maskBit != 0) {
                                    if (data[pixelIndex] == 0 && data[pixelIndex + 1] == 0 && data[pixelIndex + 2] == 0) {
                                        continue;
                                    }

                                    logCursorDiag("decode rejected: unsupportedXorPixel=" + x + "," + y + "; fallbackArrow");

                                    return null;
                                }
                            }
                        }

                        logCursorDiag("decode zeroAlpha: usingAndMask stride=" + maskStride + " decodedMaskBytes=" + maskBits.length);
                    } else {
                        logCursorDiag("decode rejected: zeroAlpha invalidMaskGeometry; fallbackArrow");
                        return null;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int minAlpha = 255;
            int nonTransparentPixels = 0;
            int maxAlpha = 0;
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    int pixelIndex = (y * width + x) * bytesPerPixel;
                    int blue = data[pixelIndex] & 0xff;
                    int green = data[pixelIndex + 1] & 0xff;
                    int red = data[pixelIndex + 2] & 0xff;
                    // 24-bit pixels have no alpha byte and are fully opaque.
                    int alpha = (bitCount == 32) ? (data[pixelIndex + 3] & 0xff) : 255;
                    // In mask mode a clear bit makes the pixel opaque and a set bit transparent,
                    // replacing the alpha byte.
                    if (maskBits != null) {
                        int maskBit = maskBits[y * maskStride + x / 8] >> 7 - x % 8 & 1;
                        alpha = maskBit == 0 ? 255 : 0;
                    }

                    if (alpha != 0) {
                        ++nonTransparentPixels;
                    }

                    minAlpha = Math.min(minAlpha, alpha);
                    maxAlpha = Math.max(maxAlpha, alpha);
                    // Packed as 0xAARRGGBB, the layout setPixel expects.
                    bitmap.setPixel(x, y, alpha << 24 | red << 16 | green << 8 | blue);
                }
            }

            logCursorDiag("decode success size=" + width + "x" + height + " bits=" + bitCount + " nonTransparentPixels=" + nonTransparentPixels + " totalPixels=" + totalPixels + " alphaRange=" + minAlpha + ".." + maxAlpha + " maskApplied=" + (maskBits != null));
            return bitmap;
        }

        // Reached for null data or a non-positive width or height.
        logCursorDiag("decode rejected: dataNull=" + (data == null) + " size=" + width + "x" + height);
        return null;
    }

    /**
     * Each diagnostic goes both to the app log and to the platform log under the tag CursorDiag.
     */
    public static void logCursorDiag(String message) {
        LogTimer.logInfo("[CursorDiag] " + message);
        Log.i("CursorDiag", message);
    }

    /**
     * Returns the raw bytes, inflating zlib data when the compress flag is set. Throws
     * DataFormatException when a limit is exceeded or inflation stalls.
     */
    public static byte[] inflateCursorBits(LdMessage.BITMAP bitmap, long expectedBytes) throws DataFormatException {
        // expectedBytes must be in (0, 4 MiB] and the received data at most 4 MiB, checked before
        // any copy or inflation.
        if (expectedBytes <= 0 || expectedBytes > MAX_CURSOR_BYTES
                || bitmap.getBmBits().size() > MAX_CURSOR_BYTES) {
            throw new DataFormatException("cursor bitmap exceeds size limit");
        }
        byte[] bits = bitmap.getBmBits().toByteArray();
        // Uncompressed data may be shorter than expected; callers check the length they need.
        if (!bitmap.getIsCompress()) {
            if (bits.length > expectedBytes) {
                throw new DataFormatException("cursor bitmap exceeds expected size");
            }
            return bits;
        }

        // end() in the finally block frees the Inflater's native memory on success and on every
        // throw.
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(bits);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (!inflater.finished()) {
                int length = inflater.inflate(buffer);
                // Zero output before the stream finishes means it cannot progress, for example
                // truncated input needing more bytes, so it throws rather than looping forever.
                if (length == 0) {
                    if (inflater.finished()) {
                        break;
                    }
                    throw new DataFormatException("cursor inflate stalled: needsInput="
                            + inflater.needsInput()
                            + " needsDictionary="
                            + inflater.needsDictionary());
                }
                // Checked before writing, so the output never grows beyond expectedBytes.
                if ((long) output.size() + length > expectedBytes) {
                    throw new DataFormatException("cursor inflate exceeds size limit");
                }
                output.write(buffer, 0, length);
            }
            return output.toByteArray();
        } finally {
            inflater.end();
        }
    }

    /**
     * Copies the raw bytes straight into an ARGB_8888 bitmap; the buffer must hold at least 4
     * bytes per pixel or copyPixelsFromBuffer throws.
     */
    public final Bitmap createBitmapFromBuffer(LdMessage.BITMAP bitmap) {
        int bmWidth = bitmap.getBmWidth();
        int bmHeight = bitmap.getBmHeight();
        byte[] bytes = bitmap.getBmBits().toByteArray();
        Bitmap result = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
        return result;
    }

    /**
     * Counts ticks in windows of about one second; lastSecondCount holds the previous full window.
     * Five ticks in the first second and a tick at 1.2 s give last = 5 and current = 1.
     */
    public static class MessageRateCounter {
        private int currentSecondCount;
        private long windowStartMillis;
        private int lastSecondCount;

        private int tickCount() {
            long now = System.currentTimeMillis();
            // A gap of more than 3 s, or the first tick, resets both counts so a stale window is
            // never reported.
            if (windowStartMillis <= 0 || now - windowStartMillis > 3000L) {
                currentSecondCount = 0;
                windowStartMillis = now;
                lastSecondCount = 0;
            }
            // The new window starts at the current tick's time, not at the old start plus one
            // second.
            if (now - windowStartMillis >= 1000L) {
                lastSecondCount = currentSecondCount;
                currentSecondCount = 0;
                windowStartMillis = now;
            }
            return ++currentSecondCount;
        }

        private int getLastSecondCount() {
            return lastSecondCount;
        }
    }

    /**
     * Static nested class with an explicit controller reference; only onTouch and onScaleProgress
     * do anything.
     */
    private static final class GestureHandler implements GestureListener.Callback {
        private final WindowsKeyboardController controller;
        private GestureHandler(WindowsKeyboardController controller) {
            this.controller = controller;
        }

        @Override
        public boolean onScaleBegin(GestureDetector2 detector) {
            return false;
        }

        @Override
        public boolean onScaleProgress(GestureDetector2 detector) {
            // Returns false once touchResumed is set, true before.
            if (controller.touchResumed) {
                return false;
            }
            return true;
        }

        @Override
        public void onScaleEnd(GestureDetector2 detector) {
        }

        @Override
        public boolean onPushBegin(GestureDetector2 detector) {
            return false;
        }

        @Override
        public boolean onPushProgress(GestureDetector2 detector) {
            return false;
        }

        @Override
        public void onPushEnd(GestureDetector2 detector) {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event, int width, int height) {
            return controller.onTouchEvent(event, width, height);
        }

        @Override
        public void onTouchBegin(MotionEvent event) {
        }

        @Override
        public void onTouchEnd(MotionEvent event) {
        }
    }

    /**
     * Acts only on a change of state, so repeated calls do not log.
     */
    public void showMouseCursor() {
        WinFloatMouseView view = mouseView;
        if (view != null && !view.isCursorShowing()) {
            if (debugLogging) {
                LogTimer.logInfo("WindowsKeyboard::MouseView showMouseCursor");
            }
            mouseView.setVisible(true);
            logDisplayReason("showMouseCursor");
        }
    }

    public void hideMouseCursor() {
        WinFloatMouseView view = mouseView;
        if (view != null && view.isCursorShowing()) {
            if (debugLogging) {
                LogTimer.logInfo("WindowsKeyboard::MouseView hideMouseCursor");
            }
            mouseView.setVisible(false);
            logDisplayReason("hideMouseCursor");
        }
    }

    /**
     * keyboardListener must be set, as it is called without a null check.
     */
    public final void handlePanelState(boolean pressed) {
        if (pressed) {
            hideMouseCursor();
            keyboardListener.onMouseActive(true);
        } else {
            keyboardListener.onMouseActive(false);
        }
    }

    /**
     * Applies the stored cursor shape, the position and the remote visibility to the overlay, or
     * hides it while the panel is open; call it after any of these change.
     */
    public final void restoreMouseView() {
        WinFloatMouseView view = mouseView;
        if (view == null) {
            logDisplayReason("restoreNoView");
            return;
        }
        if (panelOpen) {
            hideMouseCursor();
            return;
        }
        // The bitmap may be null here even for a custom type, meaning the decode failed.
        if (cursorBitmapReq != null) {
            view.updateCursor(cursorBitmapReq.getCursorType(), cursorBitmap, cursorBitmapReq.getXHotspot(), cursorBitmapReq.getYHotspot());
        }
        updateMouseViewPosition();
        // Visibility follows the latest remote flag, so a cursor hidden remotely stays hidden
        // locally.
        mouseView.setVisible(remoteVisible);
        logDisplayReason("restore");
    }

    /**
     * Logs the overlay state with the reason string, including view geometry when an overlay
     * exists.
     */
    public final void logDisplayReason(String reason) {
        logCursorDiag("display reason=" + reason
                + " player=" + playerIndex
                + " remoteVisible=" + remoteVisible
                + " panel=" + panelOpen
                + " hasPosition=" + hasPosition
                + " remotePos=" + remoteCursorX + "," + remoteCursorY
                + " videoRect=" + (videoTouchHandler == null ? null : videoTouchHandler.getCurrentRect())
                + (mouseView == null ? " view=null"
                : " visibility=" + mouseView.getVisibility()
                        + " shown=" + mouseView.isShown()
                        + " viewPos=" + mouseView.getX() + "," + mouseView.getY()
                        + " viewSize=" + mouseView.getWidth() + "x" + mouseView.getHeight()));
    }

    /**
     * Hides the drag panel, reopens the overlay and restores it.
     */
    public void hideMouseView(boolean locked) {
        if (dragMouseView != null) {
            dragMouseView.hide();
        }
        this.panelOpen = false;
        LogTimer.logInfo("WindowsKeyboard::hideMouseView showMouseCursor");
        restoreMouseView();
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    /**
     * The listener is attached only when init is true; otherwise the view is stored without events
     * reaching dragListener.
     */
    public void setDragMouseView(DragFloatMouseView2 view, boolean locked, boolean init) {
        this.dragMouseView = view;
        if (init && view != null) {
            view.setListener(dragListener, locked);
        }
    }

    /**
     * Read by the mouse callbacks, handleTouchDown and forwardTouchEvent to choose between raw
     * forwarding and mouse messages.
     */
    public void setCursorCaptured(boolean captured) {
        this.cursorCaptured = captured;
    }

    public Matrix getViewMatrix() {
        return viewMatrix;
    }

    public void setCustomVideoRect(RectF rect) {
        this.customVideoRect = rect;
    }


    /**
     * Gives 0 when no overlay is attached.
     */
    public float getMouseViewLeft() {
        View view = this.mouseView;
        if (view != null) {
            return view.getLeft();
        }
        return 0.0f;
    }

    public float getMouseViewTop() {
        View view = this.mouseView;
        if (view != null) {
            return view.getTop();
        }
        return 0.0f;
    }

    public GestureListener.Callback getTouchListener() {
        return gestureHandler;
    }

    /**
     * Mirrored into windowsTouchEvent and also checked by handleTouchDown.
     */
    public void setTouchLocked(boolean locked) {
        this.touchLocked = locked;
        windowsTouchEvent.setLocked(locked);
    }

    /**
     * Sends one event at a view point. The point is made relative to the video rect's top-left:
     * (600,400) with the rect at (100,50) gives (500,350), which normalize turns into video
     * coordinates with the rect's size. All messages of one event share one timestamp. Codes with
     * no case, such as the drag codes, send nothing.
     */
    public void sendMessage(int event, float touchX, float touchY) {
        RectF videoRect = videoTouchHandler.getCurrentRect();
        if (videoRect == null) {
            return;
        }

        List<LdMessage.KeyEvent> keyEventList = new ArrayList<>();
        float px = touchX - videoRect.left;
        float py = touchY - videoRect.top;

        float[] vPoint = normalize(new float[]{px, py}, videoRect.width(), videoRect.height());
        // Must run for every event, EVENT_NONE included, so a press after a release is not counted
        // as a move.
        boolean haveMove = updateTouchState(event, touchX, touchY);
        long timeStrap = System.currentTimeMillis();
        Logger2.log("Preview--WindowsKeyboard sendMessage, timeStrap= "
                + timeStrap
                + "  event="
                + event
                + " touchX="
                + touchX
                + " touchY="
                + touchY
                + " px="
                + px
                + " py="
                + py
                + " videoRect="
                + videoRect
                + " sendMessageCount="
                + sendCounter.tickCount()
                + " lastSecondSendMessageCount="
                + sendCounter.getLastSecondCount()
                + " moveEventCount="
                + (haveMove ? moveCounter.tickCount() : 0)
                + " lastSecondMoveEventCount="
                + moveCounter.getLastSecondCount());
        switch (event) {
            case EVENT_NONE:
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                break;
            case EVENT_LEFT_DOWN:
                keyEventList.add(LdMessage.KeyEvent.LD_LBUTTON);
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                break;
            // A click is a press then a release at the same point; a double click repeats that
            // pair.
            case EVENT_LEFT_CLICK:
                keyEventList.add(LdMessage.KeyEvent.LD_LBUTTON);
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                keyEventList.clear();
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                break;
            case EVENT_LEFT_DOUBLE:
                keyEventList.add(LdMessage.KeyEvent.LD_LBUTTON);
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                keyEventList.clear();
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                keyEventList.add(LdMessage.KeyEvent.LD_LBUTTON);
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                keyEventList.clear();
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                break;
            case EVENT_RIGHT_CLICK:
                keyEventList.add(LdMessage.KeyEvent.LD_RBUTTON);
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                keyEventList.clear();
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                break;
            case EVENT_RIGHT_DOWN:
                keyEventList.add(LdMessage.KeyEvent.LD_RBUTTON);
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                break;
            // A middle press is sent together with the cursor-move key.
            case EVENT_MIDDLE_DOWN:
                keyEventList.add(LdMessage.KeyEvent.LD_MBUTTON);
                keyEventList.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                break;
            case EVENT_CURSOR_MOVE:
                keyEventList.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                KeyboardInput.sendVirtualKeysAt(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1], timeStrap);
                break;
            default:
                break;
        }
    }

    /**
     * Differs from sendMessage: it rejects an empty video rect, maps the point back through the
     * scale pair and clamps it, sends without a timestamp and leaves the touch state alone.
     */
    public void sendMessage2(int event, float touchX, float touchY) {
        RectF videoRect = videoTouchHandler.getCurrentRect();
        if (videoRect == null || videoRect.isEmpty()) {
            return;
        }

        List<LdMessage.KeyEvent> keyEventList = new ArrayList<>();
        float px = touchX - videoRect.left;
        float py = touchY - videoRect.top;

        float[] vPoint = normalize(new float[]{px, py}, videoRect.width(), videoRect.height());
        RectF[] scaleRect = scaleRects;
        // Maps from the pair's second rect back into the first, the reverse of computeCursorPoint.
        if (scaleRect != null) {
            vPoint[0] = RectUtils.mapValue(vPoint[0], scaleRect[1].left, scaleRect[1].width(), scaleRect[0].left, scaleRect[0].width());
            vPoint[1] = RectUtils.mapValue(vPoint[1], scaleRect[1].top, scaleRect[1].height(), scaleRect[0].top, scaleRect[0].height());
            // Clamping keeps points near the edges inside the video: a mapped 1.07 becomes 1.0.
            vPoint[0] = Math.max(0.0f, Math.min(1.0f, vPoint[0]));
            vPoint[1] = Math.max(0.0f, Math.min(1.0f, vPoint[1]));
        }

        Logger2.log("Preview--WindowsKeyboard sendMessage2, event="
                + event
                + " touchX="
                + touchX
                + " touchY="
                + touchY
                + " px="
                + px
                + " py="
                + py
                + " scaleLeft="
                + videoRect.left
                + " scaleTop="
                + videoRect.top
                + " sendMessage2Count="
                + sendCounter2.tickCount()
                + " lastSecondSendMessage2Count="
                + sendCounter2.getLastSecondCount());
        switch (event) {
            case EVENT_NONE:
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                break;
            case EVENT_LEFT_DOWN:
                keyEventList.add(LdMessage.KeyEvent.LD_LBUTTON);
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                break;
            case EVENT_LEFT_CLICK:
                keyEventList.add(LdMessage.KeyEvent.LD_LBUTTON);
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                keyEventList.clear();
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                break;
            case EVENT_LEFT_DOUBLE:
                keyEventList.add(LdMessage.KeyEvent.LD_LBUTTON);
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                keyEventList.clear();
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                keyEventList.add(LdMessage.KeyEvent.LD_LBUTTON);
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                keyEventList.clear();
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                break;
            case EVENT_RIGHT_CLICK:
                keyEventList.add(LdMessage.KeyEvent.LD_RBUTTON);
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                keyEventList.clear();
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                break;
            case EVENT_RIGHT_DOWN:
                keyEventList.add(LdMessage.KeyEvent.LD_RBUTTON);
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                break;
            case EVENT_MIDDLE_DOWN:
                keyEventList.add(LdMessage.KeyEvent.LD_MBUTTON);
                keyEventList.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                break;
            case EVENT_CURSOR_MOVE:
                keyEventList.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                KeyboardInput.sendVirtualKeys(
                        nodeId, playerIndex, keyEventList, 0, vPoint[0], vPoint[1]);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the drag view's cursor point when a left or right button is pressed there.
     */
    public interface PositionListener {
        void onPositionChanged(float x, float y);
    }

    /**
     * This class calls onTouchEnd, onMouseActive, onMouseStateChanged, onKeyAction, onClose,
     * onOpen, onRightPress and onMiddlePress.
     */
    public interface KeyboardListener {
        void onTouchEnd();

        void onMouseActive(boolean active);

        void onMouseStateChanged(boolean active);

        void onKeyEvent(int keyEvent);

        void onKeyAction(int keyEvent);

        void onClose();

        void onOpen();

        void onRightPress();

        void onMiddlePress();

        void onTouchModeChanged(boolean enabled);

        void onDisplayChanged(int displayIndex);
    }

}
