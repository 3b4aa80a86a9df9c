package app.game;

import android.view.InputDevice;
import android.view.InputEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells which input events come from game controllers, and lists the controllers attached.
 */
public final class DeviceRegistry {

    private DeviceRegistry() {
    }

    private static boolean hasSource(InputEvent event, int source) {
        return event != null && (event.getSource() & source) == source;
    }

    public static boolean isGamepadEvent(InputEvent event) {
        return hasSource(event, InputDevice.SOURCE_GAMEPAD);
    }

    public static boolean isJoystickEvent(InputEvent event) {
        return hasSource(event, InputDevice.SOURCE_JOYSTICK);
    }

    /**
     * Ids of the attached input devices that are gamepads or joysticks.
     */
    public static List<Integer> getControllers() {
        List<Integer> controllers = new ArrayList<>();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device == null) {
                continue;
            }
            int sources = device.getSources();
            if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
                controllers.add(id);
            }
        }
        return controllers;
    }
}
