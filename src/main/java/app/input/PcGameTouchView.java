/*
 * Touch controller for PC-game mode that turns finger input into mouse events and into scrolling
 * or zooming of the video picture. `initTouchSlop` builds the two detectors, so it must run before
 * `onTouchEvent`. `onTouchEvent` stamps when the first and second fingers go down, always feeds
 * the scroll detector, and feeds the scale detector only when a second finger arrives within 300
 * ms of the first. `handleTouch` is a separate two-finger drag path that scrolls by the motion of
 * the fingers' centre (`cx`, `cy`). `sendMessage` maps numeric action codes to mouse button events
 * through `GameKeyManager`, using coordinates shifted by `roiRect` when it is set.
 */
package app.input;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboardController;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import app.game.GameKeyManager;
import com.prinono.cloud.core.control.keyboard.gesture.GestureDetector2;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * PC 游戏模式下的触摸控制器
 */
public class PcGameTouchView extends WindowsKeyboardController {

    /** 第二指按下距首指按下的最大间隔(ms) */
    private static final int DOUBLE_KEY_CLICK_INTERVAL = 300;

    /**
     * Set on the first finger's ACTION_DOWN and cleared to 0 on ACTION_UP or ACTION_CANCEL.
     */
    public long pressTime = 0;
    /**
     * Despite the name, this holds the time the second finger touched down, not a release time; it
     * is cleared together with `pressTime`.
     */
    public long releaseTime = 0;

    /**
     * Pointer count of the latest event, read by the `onScroll` listener to allow two-finger
     * scrolling when mouse control type 1 is active.
     */
    public int pointerCount;
    /**
     * True from scale begin through progress until scale end; reported by `isScrolling`.
     */
    public boolean scrolling = false;
    public int touchMode;

    /** 双指中心坐标 */
    public float cx, cy;
    /**
     * True from a two-finger ACTION_POINTER_DOWN in `handleTouch` until that gesture ends there.
     */
    public boolean scaling;

    // 手势监听
    public GestureDetector2.GestureListener gestureListener = new GestureDetector2.GestureListener() {
        @Override
        public void onScaleEnd(GestureDetector2 detector) {
            scrolling = false;
            videoTouchHandler.onScaleEnd(detector);
        }

        @Override
        public boolean onScaleProgress(GestureDetector2 detector) {
            scrolling = true;
            return videoTouchHandler.onScaleProgress(detector);
        }

        @Override
        public boolean onScaleBegin(GestureDetector2 detector) {
            scrolling = true;
            return videoTouchHandler.onScaleBegin(detector);
        }
    };

    public PcGameTouchView(String gameName, String packageName, String playerName, int playerId) {
        super(gameName, packageName, playerName, playerId);
    }

    /**
     * Swallows any exception from the detectors and returns false on every path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event, int viewMode, int keyMode) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the pointer that makes the count exactly two is stamped, so a third finger
                // does not move the timestamp.
                if (event.getPointerCount() != 2) break;
                // 双指触屏时间点
                releaseTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both stamps reset so the next gesture's timing starts from zero.
                pressTime = 0;
                releaseTime = 0;
                break;
        }
        try {
            pointerCount = event.getPointerCount();
            gestureDetector.onTouchEvent(event);
            // 第二指在首指按下后的间隔内按下时，交给缩放手势处理
            if (pointerCount >= 2 && releaseTime - pressTime < DOUBLE_KEY_CLICK_INTERVAL) {
                scaleDetector.onTouchEvent(event);
            }
            // Runs after both detectors so the zoom lock is cleared only once they have seen the
            // lift.
            handlePointerUp(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void initTouchSlop(Context context) {
        super.initTouchSlop(context);
        onTouchResumed();
        videoTouchHandler.lockZoom();
        scaleDetector = new GestureDetector2(context, gestureListener);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                GameKeyConfig gameKeyConfig = GameConfigManager.getInstance().getActiveConfig();
                // In mouse control type 1, one-finger scrolls are refused so that only two fingers
                // move the picture.
                if (gameKeyConfig!=null && gameKeyConfig.mouseControlType == 1 && pointerCount !=2){
                    return false;
                }
                Logger2.log("Preview--WindowsKeyboard onScroll, e1x=" + e1.getX() +" e1y=" + e1.getY() +" e2x=" + e2.getX() +" e2y=" + e2.getY() );

                return videoTouchHandler.onScroll(distanceX, distanceY);
            }
        });
    }

    @Override
    public void applyMouseView(boolean scaleWithTouch) {
        super.applyMouseView(scaleWithTouch);
    }

    /**
     * 判断触摸点是否在虚拟鼠标区域
     */
    public boolean isTouchOnMouseView(MotionEvent event) {
        return dragMouseView != null && dragMouseView.handleTouch(event);
    }

    public void hideMouseView() {
        if (dragMouseView != null) dragMouseView.hide();
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public final float averageX(MotionEvent event) {
        float sum = 0f;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getX(i);
        }
        return sum / event.getPointerCount();
    }

    public final float averageY(MotionEvent event) {
        float sum = 0f;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getY(i);
        }
        return sum / event.getPointerCount();
    }

    public boolean isMouseViewVisible() {
        return dragMouseView != null && dragMouseView.isShown();
    }

    public boolean isOverlayActive() {
        return videoTouchHandler.isZoomed();
    }

    /**
     * 双指拖动：双指按下时记录中心点，移动时按中心点的位移滚动画面，双指结束或抬起时收尾
     */
    public boolean handleTouch(MotionEvent event) {
        int action = event.getActionMasked();

        // ---------- 双指按下 ----------
        if (action == MotionEvent.ACTION_POINTER_DOWN
                && event.getPointerCount() == 2) {
            // Stops any running snap or zoom animation so it does not fight the new drag.
            videoTouchHandler.cancelAnimations();

            scaling = true;
            updateCenter(event);
            return true;
        }

        // ---------- 手指数变化时重新记录中心点 ----------
        if (scaling && action == MotionEvent.ACTION_POINTER_DOWN) {
            updateCenter(event);
            return true;
        }
        // On ACTION_POINTER_UP the lifting finger is still in the event, so it is left out.
        // Example: fingers at x=0, 30 and 60 with index 1 lifting gives cx = (0+60)/2 = 30.
        if (scaling && action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() > 2) {
            int skip = event.getActionIndex();
            float sx = 0f, sy = 0f;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i == skip) continue;
                sx += event.getX(i);
                sy += event.getY(i);
            }
            cx = sx / (event.getPointerCount() - 1);
            cy = sy / (event.getPointerCount() - 1);
            return true;
        }

        // ---------- 双指移动 ----------
        if (action == MotionEvent.ACTION_MOVE
                && scaling
                && event.getPointerCount() >= 2) {

            float nx = averageX(event);
            float ny = averageY(event);

            // Example: if `cx` was 100 and the new average is 110, dx=10 and the picture scrolls
            // by -10.
            float dx = nx - cx;
            float dy = ny - cy;

            if (dx != 0 || dy != 0) {
                // 按手指位移的反方向滚动
                videoTouchHandler.onScroll(-dx, -dy);
            }

            cx = nx;
            cy = ny;
            return true;
        }

        // ---------- 结束双指 或者抬起 ----------
        if (scaling && (
                action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2 ||
                        action == MotionEvent.ACTION_UP   ||
                        action == MotionEvent.ACTION_CANCEL
        )) {
            // When the drag ends, the picture is pulled back inside its allowed bounds.
            scaling = false;
            videoTouchHandler.snapToBounds();
            return true;
        }

        return true;
    }


    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    /**
     * 锁定鼠标
     */
    public void lockCursor() {
        // Cleared again by `handlePointerUp` when a two-finger gesture drops to one finger.
        videoTouchHandler.zoomLocked = true;
    }

    /**
     * 处理手指抬起
     */
    public final void handlePointerUp(MotionEvent event) {
        int action = event.getActionMasked();
        // A pointer lifting with a count of two leaves a single finger down.
        if (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2) {
            videoTouchHandler.zoomLocked = false;
        }
    }

    /**
     * 判断是否在虚拟鼠标区域
     */
    public boolean isTouchInMouseArea(MotionEvent event, int viewMode, int keyMode) {
        // Unlike `isTouchOnMouseView`, this also requires the mouse view to be on screen.
        return dragMouseView != null && dragMouseView.isShown() &&
                dragMouseView.handleTouch(event);
    }

    /**
     * 记录当前各触点的中心坐标
     */
    public final void updateCenter(MotionEvent event) {
        cx = averageX(event);
        cy = averageY(event);
    }

    @Override
    public void sendMessage(int action, float x, float y) {

        // Current on-screen rectangle of the video; with no rectangle, no event is sent.
        RectF display = videoTouchHandler.getCurrentRect();
        if (display == null) return;

        List<LdMessage.KeyEvent> keys = new ArrayList<>();
        float px = x - display.left;
        float py = y - display.top;

        normalizeCoords(new float[]{px,py}, (int)display.width(), (int)display.height() );


        // 加上区域偏移
        if (roiRect != null){
            x += roiRect.left;
            y += roiRect.top;
        }

        Logger2.log("Preview--WindowsKeyboardPCGame sendMessage, event=" + (action
        ) + " touchX=" + x +" touchY=" + y + " px=" + px + " py=" + py + " scaleLeft=" + display.left + " scaleTop="+ display.top);
        switch (action) {
            // Codes: 100 releases left, right and middle buttons; 201/301/401 send
            // left/right/middle with position; 202/302 send a left/right click with position; 501
            // moves the cursor; 203 double-clicks left without coordinates.
            case 100:
                // 释放全部鼠标按键
                keys.add(LdMessage.KeyEvent.LD_LBUTTON);
                keys.add(LdMessage.KeyEvent.LD_RBUTTON);
                keys.add(LdMessage.KeyEvent.LD_MBUTTON);
                GameKeyManager.releaseKeys(keys);
                break;
            case 201:
                GameKeyManager.sendTouchKeyEvent(LdMessage.KeyEvent.LD_LBUTTON, x, y, true);
                break;
            case 202:
                GameKeyManager.sendKeyClickWithPos(LdMessage.KeyEvent.LD_LBUTTON, x, y);
                break;
            case 301:
                GameKeyManager.sendTouchKeyEvent(LdMessage.KeyEvent.LD_RBUTTON, x, y, true);
                break;
            case 302:
                GameKeyManager.sendKeyClickWithPos(LdMessage.KeyEvent.LD_RBUTTON, x, y);
                break;
            case 401:
                GameKeyManager.sendTouchKeyEvent(LdMessage.KeyEvent.LD_MBUTTON, x, y, true);
                break;
            case 501:
                GameKeyManager.sendTouchKeyEvent(LdMessage.KeyEvent.LD_CURSORMOVE, x, y, true);
                break;
            case 203:
                GameKeyManager.sendKeyDoubleClick(LdMessage.KeyEvent.LD_LBUTTON);
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
