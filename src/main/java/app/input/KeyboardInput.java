/*
 * Turns Android touch events into remote touch request messages and also builds key-mask, raw-key
 * and IME text messages. Every message is wrapped in an envelope carrying the user id, type, index
 * and source device id, serialized, and pushed with a timestamp to the media player singleton.
 * onTouchEvent saves the controller, view and video info in static fields, then records each
 * pointer's mapped position and state in activePointers. flushTouchEvents sends all tracked
 * pointers in one request and drops the finished ones. Coordinates go from the view through the
 * video rectangle and controller normalization, and then into the game window when its size is
 * known.
 */
package app.input;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboardController;
import com.prinono.cloud.core.device.PCGameVideoInfo;
import com.prinono.cloud.core.sdk.avplay.MediaPlayer;

import app.log.Logger2;
import app.user.UserVipHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyboardInput {
    public static final String LOG_TAG = "KeyboardCmd--";
    public static final int STATE_MOVE = 2;
    /**
     * Pointer-flag bits for the touch message: appendPointerTouchInfo ORs the down and move bits
     * with 6 and sends the up bit alone.
     */
    public static final int FLAG_DOWN = 65536;
    public static final int FLAG_MOVE = 131072;
    public static final int FLAG_UP = 262144;
    public static final int STATE_HOLD = 4;
    /**
     * Set on every onTouchEvent call and read by mapTouchPoint and flushTouchEvents; being static,
     * they hold the latest caller's values until release clears them.
     */
    public static WindowsKeyboardController keyboardTarget;
    public static View targetView;
    public static PCGameVideoInfo videoInfo;
    /**
     * Tracked pointers keyed by MotionEvent pointer id; every flush sends all entries, so a
     * pointer keeps appearing until it is in an up, quit or cancel state.
     */
    public static HashMap<Integer, TouchPoint> activePointers = new HashMap();

    /**
     * The shared fields are assigned first because mapTouchPoint reads them. ACTION_DOWN and
     * ACTION_UP store state FIRST_DOWN or ACTION_UP at the primary coordinates. Move, pointer-down
     * and pointer-up go through addPointer with states 2, 5 and 6. Every event ends in one flush,
     * and the method returns true in every case.
     */
    public static boolean onTouchEvent(MotionEvent motionEvent, int uniIndexEmu, int emuIndex, int frameIndex, int cloudIndex, int boxIndex, int controllerId, View targetView, PCGameVideoInfo videoInfo, boolean sendMoveEvent, WindowsKeyboardController keyboardTarget) {
        KeyboardInput.keyboardTarget = keyboardTarget;
        KeyboardInput.targetView = targetView;
        KeyboardInput.videoInfo = videoInfo;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int nId = motionEvent.getPointerId(motionEvent.getActionIndex());
                // Random value that becomes the new TouchPoint's pressure.
                int nRadiusX = randomPointerId(motionEvent);
                float[] aCoord = mapTouchPoint(new float[]{motionEvent.getX(), motionEvent.getY()}, emuIndex, frameIndex, cloudIndex, boxIndex, controllerId);
                activePointers.put(nId, new TouchPoint(nId, aCoord[0], aCoord[1], 0, nRadiusX, 0));
                break;
            case MotionEvent.ACTION_UP:
                nId = motionEvent.getPointerId(motionEvent.getActionIndex());
                nRadiusX = randomPointerId(motionEvent);
                aCoord = mapTouchPoint(new float[] {motionEvent.getX(), motionEvent.getY()}, emuIndex, frameIndex, cloudIndex, boxIndex, controllerId);
                activePointers.put(nId, new TouchPoint(nId, aCoord[0], aCoord[1], 1, nRadiusX, 0));
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerCount = motionEvent.getPointerCount();
                for (int i = 0; i < pointerCount; ++i) {
                    // Without sendMoveEvent only pointer index 0 is refreshed, so other fingers
                    // keep their stored position and state.
                    if (i != 0 && !sendMoveEvent) break;
                    addPointer(motionEvent, i, 2, emuIndex, frameIndex, cloudIndex, boxIndex, controllerId);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                for (TouchPoint point : activePointers.values()) {
                    // Cancelled pointers go out in this flush and are then removed by
                    // flushTouchEvents.
                    point.state = TouchPoint.ACTION_CANCEL;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Secondary fingers are tracked only with sendMoveEvent; otherwise this event adds
                // nothing but still flushes the pointers already stored.
                if (sendMoveEvent) {
                    addPointer(motionEvent, motionEvent.getActionIndex(), 6, emuIndex, frameIndex, cloudIndex, boxIndex, controllerId);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (sendMoveEvent) {
                    addPointer(motionEvent, motionEvent.getActionIndex(), 5, emuIndex, frameIndex, cloudIndex, boxIndex, controllerId);
                }
                break;
            default:
                break;
        }
        flushTouchEvents(uniIndexEmu);
        // Once the last finger lifts, the map is emptied even of pointers not in an up state, so
        // the next gesture starts with no pointers.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            activePointers.clear();
        }

        return true;
    }

    /**
     * Maps the coordinates of the pointer at pointerIndex and stores a new TouchPoint under its
     * id, replacing any earlier entry. The flags argument is the TouchPoint state (2 move, 5 down,
     * 6 up from onTouchEvent), not a message flag.
     */
    public static void addPointer(MotionEvent motionEvent, int pointerIndex, int flags, int emuIndex, int frameIndex, int cloudIndex, int boxIndex, int controllerId) {
        int nId = motionEvent.getPointerId(pointerIndex);
        int nRadiusX = randomPointerId(motionEvent);
        float[] aCoord = mapTouchPoint(new float[]{motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex)}, emuIndex, frameIndex, cloudIndex, boxIndex, controllerId);
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // A new finger turns all freshly pressed pointers into moving ones
            for (Map.Entry<Integer, TouchPoint> entry : activePointers.entrySet()) {
                Integer pointerId = entry.getKey();
                TouchPoint oldPointer = entry.getValue();
                if (oldPointer.state == TouchPoint.FIRST_DOWN || oldPointer.state == TouchPoint.ACTION_DOWN) {
                    oldPointer.state = TouchPoint.ACTION_MOVE;
                    // Putting an existing key back only replaces its value, which HashMap does not
                    // count as a structural change, so iterating entrySet here does not throw
                    // ConcurrentModificationException.
                    activePointers.put(pointerId, oldPointer);
                }
            }
        }
        activePointers.put(nId, new TouchPoint(nId, aCoord[0], aCoord[1], flags, nRadiusX, 0));
    }

    /**
     * Adds one pointer entry to the request, choosing its pointer flags from the TouchPoint state.
     * Example: a moved pointer gets 131072 | 6 = 131078, a fresh touch gets 65536 | 6 = 65542, and
     * a lifted one gets 262144.
     */
    public static void appendPointerTouchInfo(LdMessage.WinTouchEventReq.Builder builder, TouchPoint touch) {
        int flags = 0;
        switch (touch.state) {
            case TouchPoint.FIRST_DOWN:
            case TouchPoint.ACTION_DOWN:
                flags = FLAG_DOWN | 6;
                break;
            case TouchPoint.ACTION_UP:
            case TouchPoint.ACTION_QUIT:
                flags = FLAG_UP;
                break;
            case TouchPoint.ACTION_MOVE:
                flags = FLAG_MOVE | 6;
                break;
            // Any other state, including ACTION_CANCEL, is logged and sent with flags 0.
            default:
                Logger2.error("KeyboardCmd--", " error state");
                break;
        }
        // (int)(Math.random() * 5) is 0 to 4, so each side of the contact rectangle is a random 2
        // to 6.
        int contactSize = (int) (Math.random() * 5) + 2;
        builder.addPointerTouchInfos(LdMessage
                .POINTER_TOUCH_INFO.newBuilder()
                .setPointerInfo(LdMessage.POINTER_INFO
                        .newBuilder()
                        .setPointerId(touch.pointerId)
                        .setPointerType(LdMessage.POINTER_INPUT_TYPE.PT_TOUCH)
                        .setPointerFlags(flags)
                        .setFrameId(0)
                        .setSourceDevice(0)
                        .setHwndTarget(0)
                        .setPtPixelLocation(LdMessage.TOUCH_POINT
                                .newBuilder()
                                .setX(touch.x)
                                .setY(touch.y)
                                .build())
                        .build())
                .setTouchFlags(0)
                .setTouchMask(7)
                .setOrientation(touch.orientation)
                .setPressure(touch.pressure)
                .setRcContact(LdMessage.RectInfo
                        .newBuilder()
                        .setTop(contactSize)
                        .setLeft(contactSize)
                        .setBottom(contactSize)
                        .setRight(contactSize)
                        .build())
                .build());
    }

    /**
     * Math.random() * 100 truncates to 0 to 99, so the result is a random integer from 462 to 561
     * inclusive.
     */
    public static int randomPointerId(MotionEvent motionEvent) {
        return (int)(Math.random() * 100) + 462;
    }

    /**
     * Clears the shared state only when no controller is given or the given one is the current
     * target, so releasing an older controller leaves a newer one's state in place.
     */
    public static void release(WindowsKeyboardController controller) {
        if (controller == null || keyboardTarget == controller) {
            keyboardTarget = null;
            targetView = null;
            videoInfo = null;
            activePointers.clear();
        }
    }

    /**
     * Subtracts the view's screen location and the video rectangle's top-left from the point, lets
     * the controller normalize it against the rectangle's size, then maps it into the game window
     * when possible. Returns {0, 0} when no controller is set, and aCoord is only read.
     */
    public static float[] mapTouchPoint(float[] aCoord, int emuIndex, int frameIndex, int cloudIndex, int boxIndex, int controllerId) {
        float[] aResult = new float[2];
        WindowsKeyboardController keyboard = keyboardTarget;
        if (keyboard != null) {
            int[] aTargetCoord = new int[]{0, 0};
            View pView = targetView;
            if (pView != null) {
                pView.getLocationOnScreen(aTargetCoord);
            }

            RectF rcVideo = keyboard.getVideoRect();
            float relativeX = aCoord[0] - rcVideo.left - (float)aTargetCoord[0];
            float relativeY = aCoord[1] - rcVideo.top - (float)aTargetCoord[1];
            float[] normalized = keyboard.normalizeCoords(new float[]{relativeX, relativeY}, (int) rcVideo.width(), (int)rcVideo.height());
            // mapToWindow returns null when there is no video info or the game size is zero; the
            // normalized point is then used unchanged.
            float[] window = mapToWindow(normalized[0], normalized[1]);
            if (window != null) {
                aResult = window;
            } else {
                aResult = normalized;
            }
        }

        return aResult;
    }

    /**
     * Maps a point into the game area given by videoInfo and clamps each axis to [0, 1]. Example:
     * nX 0.9 with gamePosX 0.25 and gameWidth 0.5 gives (0.9 - 0.25) / 0.5 = 1.3, clamped to 1; nX
     * 0.5 gives 0.5.
     */
    public static float[] mapToWindow(float nX, float nY) {
        if (videoInfo != null) {
            // A zero width or height would divide by zero, so null tells the caller to keep the
            // unmapped point.
            if (Float.compare(videoInfo.gameWidth, 0) == 0 || Float.compare(videoInfo.gameHeight, 0) == 0) return null;

            float nGameX = (nX - videoInfo.gamePosX) / videoInfo.gameWidth;
            float nGameY = (nY - videoInfo.gamePosY) / videoInfo.gameHeight;
            float[] aResult = new float[2];
            if (nGameX > 1) aResult[0] = 1;
            else if (nGameX < 0) aResult[0] = 0;
            else aResult[0] = nGameX;

            if (nGameY > 1) aResult[1] = 1;
            else if (nGameY < 0) aResult[1] = 0;
            else aResult[1] = nGameY;

            Logger2.logDebug("GameKey--" + "convertTouchPointToWindow()" + " x:" + aResult[0] + " y:" + aResult[1] + " GameX:" + nGameX + " GameY:" + nGameY);
            return aResult;
        }
        return null;
    }

    /**
     * Builds one request holding every tracked pointer, stamps it with the source device, the
     * index and, when known, the window handle, and sends it at the current time. It sends even
     * when no pointers are tracked.
     */
    public static void flushTouchEvents(int uniIndexEmu) {
        LdMessage.WinTouchEventReq.Builder winBuilder = LdMessage.WinTouchEventReq.newBuilder();
        winBuilder.setDeviceID(UserVipHelper.getSourceId());
        winBuilder.setUniIndexEmu(uniIndexEmu);
        for (TouchPoint pointer : activePointers.values()) {
            appendPointerTouchInfo(winBuilder, pointer);
        }

        PCGameVideoInfo videoInfo = KeyboardInput.videoInfo;
        // A handle of 0 counts as unknown and is left unset.
        if (videoInfo != null && videoInfo.hwnd != 0L) {
            winBuilder.setHwd(videoInfo.hwnd);
        }

        sendMessage(LdMessage.Msg
                .newBuilder()
                .setUid(UserVipHelper.getUserId())
                .setType(LdMessage.Msg.Type.WinTouchEventReq)
                .setUniIndexEmu(uniIndexEmu)
                .setWinTouchEventReq(winBuilder)
                .setDeviceID(UserVipHelper.getSourceId())
                .build());
        // Released and cancelled pointers are dropped once they have been sent
        Iterator<Map.Entry<Integer, TouchPoint>> iterator = activePointers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, TouchPoint> entry = iterator.next();
            if (entry.getValue().state == TouchPoint.ACTION_UP || entry.getValue().state == TouchPoint.ACTION_QUIT || entry.getValue().state == TouchPoint.ACTION_CANCEL) {
                iterator.remove();
            }
        }
    }

    /**
     * Stamps the caller's builder in place with the source device id, then wraps it in the common
     * envelope.
     */
    public static void sendMultiTouch(LdMessage.MultiTouchReq.Builder builder, int uniqueIndex) {
        builder.setDeviceID(UserVipHelper.getSourceId());
        sendMessage(LdMessage.Msg.newBuilder()
                .setUid(UserVipHelper.getUserId())
                .setType(LdMessage.Msg.Type.MultiTouchReq)
                .setUniIndexEmu(uniqueIndex)
                .setMultitouchReq(builder.build())
                .setDeviceID(UserVipHelper.getSourceId())
                .build());
    }

    /**
     * Ends a touch tracked under pointer id 0 by marking it up, flushing, then clearing every
     * pointer. With no pointer 0, the map is cleared without sending and false is returned.
     */
    public static boolean onActionUp(int nUniqueIndex) {
        TouchPoint pointer = activePointers.get(0);
        if (pointer == null) {
            activePointers.clear();
            Logger2.error("KeyboardCmd--", "onActionUp error no point.");
            return false;
        }

        pointer.state = TouchPoint.ACTION_UP;
        activePointers.put(0, pointer);
        flushTouchEvents(nUniqueIndex);
        activePointers.clear();
        return true;
    }

    /**
     * Same as sendVirtualKeysAt, stamped with the current time.
     */
    public static boolean sendVirtualKeys(String cmd, int uniqueIndex, List<LdMessage.KeyEvent> keyEvents, int flag, float x, float y) {
        return sendVirtualKeysAt(cmd, uniqueIndex, keyEvents, flag, x, y, System.currentTimeMillis());
    }

    /**
     * Encodes the keys as a bit mask and sends it, together with the position and the flag as
     * extra info, at the caller's timestamp nTimeMs. The return value is false in every case.
     */
    public static boolean sendVirtualKeysAt(String cmd, int uniqueIndex, List<LdMessage.KeyEvent> keyEvents, int flag, float x, float y, long nTimeMs) {
        LdMessage.VirtualKeyEventReq.Builder builder = LdMessage.VirtualKeyEventReq.newBuilder();
        builder.setDeviceID(UserVipHelper.getSourceId());
        builder.setPosX(x);
        builder.setPosY(y);
        builder.setExtraInfo(flag);
        // Pressed keys are sent as a bit mask spread over eight 32-bit words
        for (int i = 0; i < 8; i++) {
            builder.addKeyEvents(0);
        }

        if (keyEvents != null && !keyEvents.isEmpty()) {
            Iterator<LdMessage.KeyEvent> iterator = keyEvents.iterator();

            while(iterator.hasNext()) {
                LdMessage.KeyEvent keyEvent = iterator.next();
                // Key number n sets bit (n - 1) % 32 of word (n - 1) / 32. Example: number 33
                // gives word 1, bit 0, and number 40 gives word 1, bit 7. A repeated key ORs the
                // same bit, so duplicates change nothing.
                int wordIndex = (keyEvent.getNumber() - 1) / 32;
                int bits = builder.getKeyEvents(wordIndex);
                bits |= 1 << (keyEvent.getNumber() - 1) % 32;
                builder.setKeyEvents(wordIndex, bits);
            }
        }

        sendMessageAt(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.VirtualKeyEventReq).setUniIndexEmu(uniqueIndex).setVirtualKeyEventReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build(), nTimeMs);
        return false;
    }

    /**
     * Same encoding as sendVirtualKeysAt for a set of keys, sent at the current time; it also
     * returns false in every case.
     */
    public static boolean sendVirtualKeySet(String cmd, int uniqueIndex, Set<LdMessage.KeyEvent> keyEvents, int flag, float x, float y) {
        LdMessage.VirtualKeyEventReq.Builder builder = LdMessage.VirtualKeyEventReq.newBuilder();
        builder.setDeviceID(UserVipHelper.getSourceId());
        builder.setPosX(x);
        builder.setPosY(y);
        builder.setExtraInfo(flag);
        for (int i = 0; i < 8; i++) {
            builder.addKeyEvents(0);
        }

        if (keyEvents != null && !keyEvents.isEmpty()) {
            Iterator<LdMessage.KeyEvent> iterator = keyEvents.iterator();

            while(iterator.hasNext()) {
                LdMessage.KeyEvent keyEvent = iterator.next();
                int wordIndex = (keyEvent.getNumber() - 1) / 32;
                int bits = builder.getKeyEvents(wordIndex);
                bits |= 1 << (keyEvent.getNumber() - 1) % 32;
                builder.setKeyEvents(wordIndex, bits);
            }
        }

        sendMessage(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.VirtualKeyEventReq).setUniIndexEmu(uniqueIndex).setVirtualKeyEventReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build());
        return false;
    }

    public static void sendImeAction(String cmd, int uniqueIndex, LdMessage.ImeAction action) {
        LdMessage.ImeActionReq.Builder builder = LdMessage.ImeActionReq.newBuilder();
        builder.setAction(action);
        sendMessage(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.ImeActionReq).setUniIndexEmu(uniqueIndex).setImeActionReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build());
    }

    /**
     * Sends the integer key code unchanged in a raw key request.
     */
    public static void sendRawKey(String cmd, int uniqueIndex, int code) {
        LdMessage.RawKeyReq.Builder builder = LdMessage.RawKeyReq.newBuilder();
        builder.setCode(code);
        sendMessage(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.RawKeyReq).setUniIndexEmu(uniqueIndex).setRawKeyReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build());
    }

    /**
     * Builds the same ImeStringReq message as sendImeString.
     */
    public static void sendImeCommit(String cmd, int uniqueIndex, String text) {
        LdMessage.ImeStringReq.Builder builder = LdMessage.ImeStringReq.newBuilder();
        builder.setText(text);
        sendMessage(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.ImeStringReq).setUniIndexEmu(uniqueIndex).setImeStringReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build());
    }

    /**
     * Same text payload as sendImeCommit, but the envelope type is ImeComposingReq instead of
     * ImeStringReq.
     */
    public static void sendImeComposing(String cmd, int uniqueIndex, String text) {
        LdMessage.ImeStringReq.Builder builder = LdMessage.ImeStringReq.newBuilder();
        builder.setText(text);
        sendMessage(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.ImeComposingReq).setUniIndexEmu(uniqueIndex).setImeStringReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build());
    }

    /**
     * Sends the composing region's start and end offsets unchanged.
     */
    public static void sendImeComposingRegion(String cmd, int uniqueIndex, int start, int end) {
        LdMessage.ImeComposingRegionReq.Builder builder = LdMessage.ImeComposingRegionReq.newBuilder();
        builder.setStart(start);
        builder.setEnd(end);
        sendMessage(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.ImeComposingRegionReq).setUniIndexEmu(uniqueIndex).setImeComposingRegionReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build());
    }

    /**
     * Sends an ImeStringReq with no text set; only the ImeFinishComposingReq type carries the
     * request.
     */
    public static void sendImeFinishComposing(String cmd, int uniqueIndex) {
        LdMessage.ImeStringReq.Builder builder = LdMessage.ImeStringReq.newBuilder();
        sendMessage(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.ImeFinishComposingReq).setUniIndexEmu(uniqueIndex).setImeStringReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build());
    }

    public static void sendImeString(String cmd, int uniqueIndex, String text) {
        LdMessage.ImeStringReq.Builder builder = LdMessage.ImeStringReq.newBuilder();
        builder.setText(text);
        sendMessage(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.ImeStringReq).setUniIndexEmu(uniqueIndex).setImeStringReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build());
    }

    /**
     * Converts the numeric code to an ImeAction with forNumber before sending.
     */
    public static void sendImeActionCode(String cmd, int uniqueIndex, int actionCode) {
        LdMessage.ImeActionReq.Builder builder = LdMessage.ImeActionReq.newBuilder();
        builder.setAction(LdMessage.ImeAction.forNumber(actionCode));
        sendMessage(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.ImeActionReq).setUniIndexEmu(uniqueIndex).setImeActionReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build());
    }

    public static void sendImeClipboard(String cmd, int uniqueIndex, String text) {
        LdMessage.ImeClipboardReq.Builder builder = LdMessage.ImeClipboardReq.newBuilder();
        builder.setText(text);
        // sendMessageAt with the current time does the same as sendMessage.
        sendMessageAt(LdMessage.Msg.newBuilder().setUid(UserVipHelper.getUserId()).setType(LdMessage.Msg.Type.ImeClipboardReq).setUniIndexEmu(uniqueIndex).setImeClipboardReq(builder.build()).setDeviceID(UserVipHelper.getSourceId()).build(), System.currentTimeMillis());
    }

    /**
     * Every sender in this class ends here or in sendMessageAt.
     */
    public static void sendMessage(LdMessage.Msg message) {
        sendMessageAt(message, System.currentTimeMillis());
    }

    /**
     * Serializes the envelope to bytes and hands them, with the timestamp, to the media player
     * singleton's pushData.
     */
    public static void sendMessageAt(LdMessage.Msg message, long nTimeMs) {
        MediaPlayer.getInstance().pushData(message.toByteArray(), nTimeMs);
    }

    /**
     * Mutable record of one tracked pointer. Its state takes the constants below and is changed in
     * place by onTouchEvent, addPointer and onActionUp.
     */
    public static class TouchPoint {
        public int pointerId;
        public float x;
        public float y;
        public int state;
        /**
         * Values 5 and 6 match the states addPointer receives for pointer down and pointer up.
         */
        static final int FIRST_DOWN = 0;
        static final int ACTION_UP = 1;
        static final int ACTION_MOVE = 2;
        static final int ACTION_CANCEL = 3;
        static final int ACTION_QUIT = 6;
        static final int ACTION_DOWN = 5;
        /**
         * pressure holds the random 462 to 561 value, and every constructor call in KeyboardInput
         * passes 0 for orientation.
         */
        public int pressure;
        public int orientation;

        public TouchPoint(int pointerId, float x, float y, int state, int pressure, int orientation) {
            this.pointerId = pointerId;
            this.x = x;
            this.y = y;
            this.state = state;
            this.pressure = pressure;
            this.orientation = orientation;
        }
    }
}
