package app.game;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboardController;
import com.prinono.cloud.core.device.GamePlayer;

import java.util.ArrayList;
import java.util.List;

import app.input.KeyboardInput;
import app.input.PcGameTouchView;

/**
 * Tells which input events come from game controllers, lists the controllers attached, and
 * forwards a physical keyboard, mouse and gamepad to the computer: keys as key events, the mouse
 * as cursor, button and wheel messages, and the gamepad as the gamepad state (VirtualPadKeyEventReq).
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

    public static boolean isMouseEvent(InputEvent event) {
        return hasSource(event, InputDevice.SOURCE_MOUSE) || hasSource(event, InputDevice.SOURCE_MOUSE_RELATIVE);
    }

    /**
     * Events the touch handlers leave alone: those of a physical mouse or controller, which
     * handleGenericMotion and the key handlers forward.
     */
    public static boolean isIgnoredEvent(MotionEvent event) {
        return isMouseEvent(event) || isGamepadEvent(event) || isJoystickEvent(event);
    }

    /**
     * A game without a chosen key map starts with the default one while a controller is attached.
     */
    public static boolean useDefaultKeyConfig() {
        return !getControllers().isEmpty();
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

    /**
     * Sticks, triggers and the hat of a controller become the gamepad state; a mouse's moves,
     * buttons and wheel go through the input controller (windowMode: the whole desktop is shown).
     */
    public static boolean handleGenericMotion(MotionEvent event, GamePlayer player, View videoView,
                                              PcGameTouchView inputController, boolean windowMode) {
        if (player == null) {
            return false;
        }
        if (isJoystickEvent(event) && event.getAction() == MotionEvent.ACTION_MOVE) {
            GameKeyManager.GamepadState state = GameKeyManager.getGamepadState();
            state.thumbLX = (int) (event.getAxisValue(MotionEvent.AXIS_X) * GameKeyManager.THUMB_MAX_VALUE);
            state.thumbLY = (int) (-event.getAxisValue(MotionEvent.AXIS_Y) * GameKeyManager.THUMB_MAX_VALUE);
            state.thumbRX = (int) (event.getAxisValue(MotionEvent.AXIS_Z) * GameKeyManager.THUMB_MAX_VALUE);
            state.thumbRY = (int) (-event.getAxisValue(MotionEvent.AXIS_RZ) * GameKeyManager.THUMB_MAX_VALUE);
            float left = Math.max(event.getAxisValue(MotionEvent.AXIS_LTRIGGER), event.getAxisValue(MotionEvent.AXIS_BRAKE));
            float right = Math.max(event.getAxisValue(MotionEvent.AXIS_RTRIGGER), event.getAxisValue(MotionEvent.AXIS_GAS));
            state.leftTrigger = (int) (left * GameKeyManager.TRIGGER_MAX_VALUE);
            state.rightTrigger = (int) (right * GameKeyManager.TRIGGER_MAX_VALUE);
            float hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
            float hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
            int dpad = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_UP.getNumber() | LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_DOWN.getNumber()
                    | LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_LEFT.getNumber() | LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_RIGHT.getNumber();
            state.wButtons &= ~dpad;
            if (hatX < -0.5f) {
                state.wButtons |= LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_LEFT.getNumber();
            } else if (hatX > 0.5f) {
                state.wButtons |= LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_RIGHT.getNumber();
            }
            if (hatY < -0.5f) {
                state.wButtons |= LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_UP.getNumber();
            } else if (hatY > 0.5f) {
                state.wButtons |= LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_DOWN.getNumber();
            }
            return GameKeyManager.sendGamepadState(player.deviceId, player.playerIndex, state);
        }
        if (!isMouseEvent(event) || inputController == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_MOVE:
                inputController.sendMessage(buttonCode(event.getButtonState(), WindowsKeyboardController.EVENT_CURSOR_MOVE), x, y);
                return true;
            case MotionEvent.ACTION_BUTTON_PRESS:
                inputController.sendMessage(buttonCode(event.getActionButton(), WindowsKeyboardController.EVENT_NONE), x, y);
                return true;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                inputController.sendMessage(WindowsKeyboardController.EVENT_NONE, x, y);
                return true;
            case MotionEvent.ACTION_SCROLL: {
                List<LdMessage.KeyEvent> keys = new ArrayList<>();
                float vertical = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                float horizontal = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
                if (vertical != 0) {
                    keys.add(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
                    KeyboardInput.sendVirtualKeys(player.deviceId, player.playerIndex, keys, 0, 0.0f, vertical * 2f);
                } else if (horizontal != 0) {
                    keys.add(LdMessage.KeyEvent.LD_SCROLL_HORIZONTAL);
                    KeyboardInput.sendVirtualKeys(player.deviceId, player.playerIndex, keys, 0, horizontal * 2f, 0.0f);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * The held mouse button as a WindowsKeyboardController event: left, right or middle down, or
     * fallback without a button.
     */
    public static int buttonCode(int buttons, int fallback) {
        if ((buttons & MotionEvent.BUTTON_PRIMARY) != 0) {
            return WindowsKeyboardController.EVENT_LEFT_DOWN;
        }
        if ((buttons & MotionEvent.BUTTON_SECONDARY) != 0) {
            return WindowsKeyboardController.EVENT_RIGHT_DOWN;
        }
        if ((buttons & MotionEvent.BUTTON_TERTIARY) != 0) {
            return WindowsKeyboardController.EVENT_MIDDLE_DOWN;
        }
        return fallback;
    }

    public static boolean handleKeyDown(KeyEvent event, GamePlayer player, View videoView,
                                        PcGameTouchView inputController, boolean windowMode) {
        return handleKey(event, player, true);
    }

    public static boolean handleKeyUp(KeyEvent event, GamePlayer player, View videoView,
                                      PcGameTouchView inputController, boolean windowMode) {
        return handleKey(event, player, false);
    }

    /**
     * A controller button sets or clears its bit of the gamepad state; a keyboard key is added to
     * or removed from the held keys, and the held set is sent.
     */
    public static boolean handleKey(KeyEvent event, GamePlayer player, boolean down) {
        if (player == null || event.getRepeatCount() > 0 && down) {
            return player != null;
        }
        int padButton = padButtonOf(event.getKeyCode());
        if (padButton != 0) {
            GameKeyManager.GamepadState state = GameKeyManager.getGamepadState();
            if (padButton == GameKeyManager.LT_KEY_CODE) {
                state.leftTrigger = down ? GameKeyManager.TRIGGER_MAX_VALUE : 0;
            } else if (padButton == GameKeyManager.RT_KEY_CODE) {
                state.rightTrigger = down ? GameKeyManager.TRIGGER_MAX_VALUE : 0;
            } else if (down) {
                state.wButtons |= padButton;
            } else {
                state.wButtons &= ~padButton;
            }
            return GameKeyManager.sendGamepadState(player.deviceId, player.playerIndex, state);
        }
        LdMessage.KeyEvent key = keyOf(event.getKeyCode());
        if (key == null) {
            return false;
        }
        List<LdMessage.KeyEvent> pressed = GameKeyManager.pressedKeys;
        if (down && !pressed.contains(key)) {
            pressed.add(key);
        } else if (!down) {
            pressed.remove(key);
        }
        return GameKeyManager.sendVirtualKeyEvent(player.deviceId, player.playerIndex, pressed, new ArrayList<>(), -1, 0, 0);
    }

    public static int padButtonOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_A:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_A.getNumber();
            case KeyEvent.KEYCODE_BUTTON_B:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_B.getNumber();
            case KeyEvent.KEYCODE_BUTTON_X:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_X.getNumber();
            case KeyEvent.KEYCODE_BUTTON_Y:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_Y.getNumber();
            case KeyEvent.KEYCODE_BUTTON_L1:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_SHOULDER.getNumber();
            case KeyEvent.KEYCODE_BUTTON_R1:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_SHOULDER.getNumber();
            case KeyEvent.KEYCODE_BUTTON_L2:
                return GameKeyManager.LT_KEY_CODE;
            case KeyEvent.KEYCODE_BUTTON_R2:
                return GameKeyManager.RT_KEY_CODE;
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_THUMB.getNumber();
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_THUMB.getNumber();
            case KeyEvent.KEYCODE_BUTTON_START:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_START.getNumber();
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                return LdMessage.PadButtonsValue.XINPUT_GAMEPAD_BACK.getNumber();
            default:
                return 0;
        }
    }

    /**
     * The Windows key of an Android key code, or null for keys the computer has no use for.
     */
    public static LdMessage.KeyEvent keyOf(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return LdMessage.KeyEvent.forNumber(LdMessage.KeyEvent.LD_A.getNumber() + keyCode - KeyEvent.KEYCODE_A);
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return LdMessage.KeyEvent.forNumber(LdMessage.KeyEvent.LD_0.getNumber() + keyCode - KeyEvent.KEYCODE_0);
        }
        if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
            return LdMessage.KeyEvent.forNumber(LdMessage.KeyEvent.LD_F1.getNumber() + keyCode - KeyEvent.KEYCODE_F1);
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return LdMessage.KeyEvent.forNumber(LdMessage.KeyEvent.LD_NUMPAD0.getNumber() + keyCode - KeyEvent.KEYCODE_NUMPAD_0);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
                return LdMessage.KeyEvent.LD_SPACE;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return LdMessage.KeyEvent.LD_ENTER;
            case KeyEvent.KEYCODE_DEL:
                return LdMessage.KeyEvent.LD_BACK;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return LdMessage.KeyEvent.LD_DELETE;
            case KeyEvent.KEYCODE_TAB:
                return LdMessage.KeyEvent.LD_TAB;
            case KeyEvent.KEYCODE_ESCAPE:
                return LdMessage.KeyEvent.LD_ESC;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                return LdMessage.KeyEvent.LD_LSHIFT;
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                return LdMessage.KeyEvent.LD_RSHIFT;
            case KeyEvent.KEYCODE_CTRL_LEFT:
                return LdMessage.KeyEvent.LD_LCONTROL;
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                return LdMessage.KeyEvent.LD_RCONTROL;
            case KeyEvent.KEYCODE_ALT_LEFT:
                return LdMessage.KeyEvent.LD_LMENU;
            case KeyEvent.KEYCODE_ALT_RIGHT:
                return LdMessage.KeyEvent.LD_RMENU;
            case KeyEvent.KEYCODE_META_LEFT:
                return LdMessage.KeyEvent.LD_LWIN;
            case KeyEvent.KEYCODE_META_RIGHT:
                return LdMessage.KeyEvent.LD_RWIN;
            case KeyEvent.KEYCODE_CAPS_LOCK:
                return LdMessage.KeyEvent.LD_CAPITAL;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return LdMessage.KeyEvent.LD_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return LdMessage.KeyEvent.LD_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return LdMessage.KeyEvent.LD_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return LdMessage.KeyEvent.LD_DOWN;
            case KeyEvent.KEYCODE_PAGE_UP:
                return LdMessage.KeyEvent.LD_PRIOR;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return LdMessage.KeyEvent.LD_NEXT;
            case KeyEvent.KEYCODE_MOVE_HOME:
                return LdMessage.KeyEvent.LD_HOME;
            case KeyEvent.KEYCODE_MOVE_END:
                return LdMessage.KeyEvent.LD_END;
            case KeyEvent.KEYCODE_INSERT:
                return LdMessage.KeyEvent.LD_INSERT;
            case KeyEvent.KEYCODE_SYSRQ:
                return LdMessage.KeyEvent.LD_SNAPSHOT;
            case KeyEvent.KEYCODE_BREAK:
                return LdMessage.KeyEvent.LD_PAUSE;
            case KeyEvent.KEYCODE_SEMICOLON:
                return LdMessage.KeyEvent.LD_OEM_1;
            case KeyEvent.KEYCODE_EQUALS:
                return LdMessage.KeyEvent.LD_OEM_PLUS;
            case KeyEvent.KEYCODE_COMMA:
                return LdMessage.KeyEvent.LD_OEM_COMMA;
            case KeyEvent.KEYCODE_MINUS:
                return LdMessage.KeyEvent.LD_OEM_MINUS;
            case KeyEvent.KEYCODE_PERIOD:
                return LdMessage.KeyEvent.LD_OEM_PERIOD;
            case KeyEvent.KEYCODE_SLASH:
                return LdMessage.KeyEvent.LD_OEM_2;
            case KeyEvent.KEYCODE_GRAVE:
                return LdMessage.KeyEvent.LD_OEM_3;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                return LdMessage.KeyEvent.LD_OEM_4;
            case KeyEvent.KEYCODE_BACKSLASH:
                return LdMessage.KeyEvent.LD_OEM_5;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                return LdMessage.KeyEvent.LD_OEM_6;
            case KeyEvent.KEYCODE_APOSTROPHE:
                return LdMessage.KeyEvent.LD_OEM_7;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                return LdMessage.KeyEvent.LD_ADD;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                return LdMessage.KeyEvent.LD_SUBTRACT;
            case KeyEvent.KEYCODE_MENU:
                return LdMessage.KeyEvent.LD_APPS;
            default:
                return null;
        }
    }
}
