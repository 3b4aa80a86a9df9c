/*
 * Turns Android MotionEvents into LdMessage.MultiTouchReq snapshots for a remote device.
 * buildTouchRequest updates activePoints, a map from pointer id to that pointer's last normalized
 * position and state, then emits every tracked point under a frame number that rises by one per
 * request. Coordinates are scaled by the source view size into the 0 to 1 range and swapped for
 * rotation, using the device size and rotation set by setRotation. Released points are sent in
 * exactly one request and then dropped, so each lift is reported once.
 */
package app.input;

import android.view.MotionEvent;

import com.ld.cloud.core.LdMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.log.Logger2;
import app.user.UserVipHelper;

public abstract class TouchStateBase {

    /**
     * Device size and rotation are used only to choose the axis swap in normalize. They default to
     * 1280 by 720 and 0 degrees until setRotation is called.
     */
    public int width = 1280;
    public int height = 720;
    public int rotation;
    /**
     * Number for the next request, starting at 0. As an int it wraps to a negative value after
     * Integer.MAX_VALUE requests.
     */
    public int frameNumber = 0;
    /**
     * Keyed by MotionEvent pointer id. A HashMap gives the points in a request no fixed order.
     */
    public HashMap<Integer, TouchPoint> activePoints = new HashMap<>();

    /**
     * Overridable step that buildTouchRequest and addPointer call with int sizes; by default it
     * passes them to the float version.
     */
    public float[] normalizeCoords(float[] position, int sourceWidth, int sourceHeight) {
        return normalize(position, sourceWidth, sourceHeight);
    }

    public float[] normalize(float[] position, float sourceWidth, float sourceHeight) {
        float[] result = new float[2];
        // A zero or negative source size gives (0, 0) rather than dividing by it.
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return result;
        }
        // On a landscape device, rotation 90 or 270 maps (x, y) to (1 - y/h, x/w). Example: with a
        // 1000 by 500 source, touch (250, 100) and rotation 90, the values 0.25 and 0.2 become
        // (0.8, 0.25).
        if (width > height) {
            if (rotation == 270 || rotation == 90) {
                result[0] = position[0] / sourceWidth;
                result[1] = position[1] / sourceHeight;
                result[1] = 1 - result[1];
                float temp = result[0];
                result[0] = result[1];
                result[1] = temp;
            } else {
                result[0] = position[0] / sourceWidth;
                result[1] = position[1] / sourceHeight;
            }
        } else {
            // On a portrait or square device only rotation 90 swaps the axes; 270 and every other
            // value keep (x/w, y/h).
            if (rotation != 90) {
                result[0] = position[0] / sourceWidth;
                result[1] = position[1] / sourceHeight;
            } else {
                result[0] = position[0] / sourceWidth;
                result[1] = position[1] / sourceHeight;
                result[1] = 1 - result[1];
                float temp = result[0];
                result[0] = result[1];
                result[1] = temp;
            }
        }
        // Clamps both axes to [0, 1], so a touch outside the source lands on the nearest edge. For
        // example, x 1200 with a width of 1000 becomes 1.
        result[0] = Math.max(0, Math.min(1, result[0]));
        result[1] = Math.max(0, Math.min(1, result[1]));
        return result;
    }

    /**
     * Only events processed after this call use the new size and rotation.
     */
    public void setRotation(int degrees, int deviceWidth, int deviceHeight) {
        rotation = degrees;
        width = deviceWidth;
        height = deviceHeight;
        Logger2.log("setRotation, width=" + width + " height=" + height);
    }

    /**
     * Replaces any entry for this pointer id with the pointer's current normalized position and
     * the given state.
     */
    public final void addPointer(MotionEvent event, int actionIndex, LdMessage.TouchPointFloat.TouchState state, int sourceWidth, int sourceHeight) {
        int id = event.getPointerId(actionIndex);
        float[] position = {event.getX(actionIndex), event.getY(actionIndex)};
        float[] normalized = normalizeCoords(position, sourceWidth, sourceHeight);
        activePoints.put(id, new TouchPoint(id, normalized[0], normalized[1], state));
    }

    /**
     * Copies a tracked point into a TouchPointFloat and appends it, also setting the builder's
     * device id from UserVipHelper.getSourceId.
     */
    public final void appendTouchPoint(LdMessage.MultiTouchReq.Builder builder, TouchPoint point) {
        LdMessage.TouchPointFloat touchPoint = LdMessage.TouchPointFloat.newBuilder()
                .setId(point.id)
                .setDX(point.dx)
                .setDY(point.dy)
                .setState(point.state)
                .build();
        builder.setDeviceID(UserVipHelper.getSourceId());
        builder.addTouchPoint(touchPoint);
    }

    public LdMessage.MultiTouchReq.Builder buildTouchRequest(MotionEvent event, int sourceWidth, int sourceHeight) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int id = event.getPointerId(event.getActionIndex());
                // getX() and getY() read pointer index 0, which on ACTION_DOWN is the only
                // pointer.
                float[] position = {event.getX(), event.getY()};
                float[] normalized = normalizeCoords(position, sourceWidth, sourceHeight);
                activePoints.put(id, new TouchPoint(id, normalized[0], normalized[1], LdMessage.TouchPointFloat.TouchState.Touch_Pressing));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int actionIndex = event.getActionIndex();
                addPointer(event, actionIndex, LdMessage.TouchPointFloat.TouchState.Touch_Pressing, sourceWidth, sourceHeight);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int count = event.getPointerCount();
                // A move event carries every active pointer, so all of them are refreshed as
                // pressing.
                for (int i = 0; i < count; i++) {
                    addPointer(event, i, LdMessage.TouchPointFloat.TouchState.Touch_Pressing, sourceWidth, sourceHeight);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int actionIndex = event.getActionIndex();
                int id = event.getPointerId(actionIndex);
                // ACTION_UP belongs to the last remaining pointer, so index 0 holds its position,
                // and it is stored as released.
                float[] position = {event.getX(), event.getY()};
                float[] normalized = normalizeCoords(position, sourceWidth, sourceHeight);
                activePoints.put(id, new TouchPoint(id, normalized[0], normalized[1], LdMessage.TouchPointFloat.TouchState.Touch_Released));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int actionIndex = event.getActionIndex();
                addPointer(event, actionIndex, LdMessage.TouchPointFloat.TouchState.Touch_Released, sourceWidth, sourceHeight);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Cancel marks every tracked point as released at its last known position, so all
                // are sent as lifted and then cleared.
                for (Map.Entry<Integer, TouchPoint> entry : activePoints.entrySet()) {
                    TouchPoint point = entry.getValue();
                    point.state = LdMessage.TouchPointFloat.TouchState.Touch_Released;
                }
                break;
            }
            // Other actions still produce a request with the current points and use up a frame
            // number.
            default:
                break;
        }
        LdMessage.MultiTouchReq.Builder builder = LdMessage.MultiTouchReq.newBuilder();
        builder.setDeviceID(UserVipHelper.getSourceId());
        // Post-increment, so the first request is numbered 0.
        builder.setNumber(frameNumber++);
        for (TouchPoint point : activePoints.values()) {
            appendTouchPoint(builder, point);
        }
        // Removal runs after all points are appended, so a released point appears in exactly one
        // request. Example: with two fingers down and one lifted, the request lists both (the
        // lifted one as released) and one stays tracked.
        Iterator<Map.Entry<Integer, TouchPoint>> iterator = activePoints.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, TouchPoint> entry = iterator.next();
            TouchPoint point = entry.getValue();
            if (point.state == LdMessage.TouchPointFloat.TouchState.Touch_Released) {
                iterator.remove();
            }
        }
        return builder;
    }

    /**
     * Mutable record of one pointer; the cancel branch changes its state in place. As a non-static
     * inner class, each instance belongs to a TouchStateBase.
     */
    public class TouchPoint {
        public int id;
        public float dx;
        public float dy;
        public LdMessage.TouchPointFloat.TouchState state;

        public TouchPoint(int id, float dx, float dy, LdMessage.TouchPointFloat.TouchState state) {
            this.id = id;
            this.dx = dx;
            this.dy = dy;
            this.state = state;
        }
    }
}
