/*
 * Bridges a local SimulatorEditText and its input connection to a remote player's input method.
 * Composing text, commits, finish-composing, composing regions, editor actions and deletes go
 * either to KeyboardInput with deviceId and playerIndex or, once setListener supplies an
 * ExtendedMessageSink, to that sink instead. The remote side asks for the keyboard to be shown or
 * hidden through onInputEvent or the debounced scheduleInputState, and both drop requests meant
 * for another device or player. bindPlayer sets that target; before it runs, deviceId is null and
 * playerIndex is 0.
 */
package app.input;

import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.SimulatorEditText;
import com.prinono.cloud.view.preview.SimulatorInputConnection;

import java.util.ArrayList;
import java.util.List;

import app.game.GameKeyManager;
import ime.InputTypeUtils;
import app.log.Logger2;
import app.util.FullScreenUtils;
import app.util.KeyboardHelper;

public class SimulatorInputController implements InputEventListener {
    public FragmentActivity activity;
    /**
     * When non-null, every outgoing IME event goes to this sink and none goes to KeyboardInput.
     */
    public ExtendedMessageSink remoteListener;
    public SimulatorEditText editText;
    public TextWatcher textWatcher;
    public String deviceId;
    public int playerIndex;
    public Handler handler;
    public String pendingText;
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any of six IME actions, or an Enter key-down, sends code 28 (the value of
            // InputConstants.KEY_ENTER_CODE) and then releases the edit text.
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_PREVIOUS
                    || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (remoteListener == null) {
                    KeyboardInput.sendImeActionCode(deviceId, playerIndex, 28);
                } else {
                    remoteListener.onCode(28);
                }
                editText.release();
            }
            // Returns true for every action, including unmatched ones, so the TextView's default
            // editor-action handling is skipped.
            return true;
        }
    };

    public SimulatorInputController(FragmentActivity activity, SimulatorEditText editText) {
        this.activity = activity;
        this.editText = editText;
        this.editText.setCursorVisible(false);
        this.editText.requestFocus();
        this.editText.setOnEditorActionListener(editorActionListener);
        initInputCallbacks();
    }

    public final void initInputCallbacks() {
        // Routes the connection callbacks to the send methods. delete becomes sendBackKey, and the
        // text given to onFinishComposing is not passed on.
        editText.bindAdapterEditText(activity, new SimulatorInputConnection.ConnectionListener() {
            @Override
            public void onFinishComposing(String text) {
                sendFinishComposing();
            }

            @Override
            public void onComposingText(String text) {
                sendComposingText(text);
            }

            @Override
            public void onCommitText(String text) {
                sendCommitText(text);
            }

            @Override
            public void delete() {
                sendBackKey();
            }

            @Override
            public void setComposingRegion(int start, int end) {
                sendComposingRegion(start, end);
            }
        });
    }

    public void positionViewRelative(View v, int left, float top) {
        // Both positioning methods pass the Windows check to TranslationHelper and differ only in
        // the boolean, false here and true in positionViewAbsolute.
        TranslationHelper.animateTranslation(isWindowsCloud(), v, false, left, top);
    }

    public void positionViewAbsolute(View v, int left, float top) {
        TranslationHelper.animateTranslation(isWindowsCloud(), v, true, left, top);
    }

    @Override
    public void onInputEvent(String deviceId, int playerIndex, boolean show, int imeOptions, int inputType) {
        // && binds tighter than ||, so the event is dropped when a bound deviceId differs or when
        // the player index differs. With no deviceId bound, only the index is checked, against 0
        // before bindPlayer.
        if (this.deviceId != null && !this.deviceId.equals(deviceId) || playerIndex != this.playerIndex)
            return;

        if (editText != null) {
            // imeOptions is only logged. The input type is applied as given, even 0, and the
            // keyboard is toggled in either case.
            Logger2.log("imeOptions=" + imeOptions + " inputType=" + inputType);
            editText.setInputType(inputType);
        }

        toggleKeyboard(show);
    }

    private void applyInputState(String deviceId, int playerIndex, boolean show, int imeOptions, int inputType) {
        try {
            if (this.deviceId != null && !this.deviceId.equals(deviceId) || playerIndex != this.playerIndex) {
                return;
            }
            // The input type changes only when showing and when the type is non-zero, so a hide
            // request or a 0 type keeps the current type.
            if (editText != null && show) {
                Logger2.log("imeOptions=" + imeOptions + " inputType=" + inputType);
                if (inputType != 0) {
                    // Types flagged by InputTypeUtils.needsFallback are replaced by the text class
                    // with the email-address variation, and the view is made visible and focused.
                    if (InputTypeUtils.needsFallback(inputType)) {
                        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        editText.setVisibility(View.VISIBLE);
                        editText.requestFocus();
                    } else {
                        editText.setInputType(inputType);
                    }
                }
            }
            toggleKeyboard(show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleInputState(String deviceId, int playerIndex, boolean show, int imeOptions, int inputType) {
        // The main-looper handler is created on first use and then reused.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Clearing all pending callbacks debounces requests, so only the last one within 200 ms
        // applies. Example: show at 0 ms and then hide at 50 ms leaves only the hide, which runs
        // at 250 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> applyInputState(deviceId, playerIndex, show, imeOptions, inputType), 200);
    }

    public final void releaseEditText() {
        // Detaches the watcher and both listeners before dropping the view. toggleKeyboard,
        // setVisible, bindPlayer and setTextWatcher all dereference editText, so they must not run
        // afterwards.
        editText.removeTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(null);
        editText.setOnKeyListener(null);
        editText = null;
    }

    public boolean isWindowsCloud() {
        return Player.isWindowsAll(playerIndex);
    }

    public void toggleKeyboard(boolean show) {
        if (show) {
            // Shows only when KeyboardHelper reports no active keyboard, so repeated show requests
            // do nothing.
            if (KeyboardHelper.isKeyboardActive(activity)) {
                return;
            }
            KeyboardHelper.showEditText(editText);
            // Full screen is applied now and again 100 ms later through the edit text's message
            // queue; hiding applies it only once.
            FullScreenUtils.fullScreen(activity);
            editText.postDelayed(() -> {
                applyFullScreen();
            }, 100);

        } else {
            KeyboardHelper.hideEditText(editText);
            FullScreenUtils.fullScreen(activity);
        }
    }

    private void applyFullScreen() {
        FullScreenUtils.fullScreen(activity);
    }

    /**
     * Sets the target for later sends and for request filtering, and passes the player's API level
     * to the edit text.
     */
    public void bindPlayer(Player player) {
        this.deviceId = player.deviceId;
        this.playerIndex = player.playerIndex;
        this.editText.setApiLevel(player.apiLevel);
    }

    public final void sendComposingRegion(int start, int end) {
        // Each send method calls the matching KeyboardInput method when there is no sink. With a
        // sink, the region goes to onSize, finish to onClose, composing text to onName and
        // committed text to onText.
        if (remoteListener == null) {
            KeyboardInput.sendImeComposingRegion(this.deviceId, this.playerIndex, start, end);
        } else {
            remoteListener.onSize(start, end);
        }
    }

    public final void sendFinishComposing() {
        if (remoteListener == null) {
            KeyboardInput.sendImeFinishComposing(this.deviceId, this.playerIndex);
        } else {
            remoteListener.onClose();
        }
    }

    public final void sendComposingText(String text) {
        if (remoteListener == null) {
            KeyboardInput.sendImeComposing(this.deviceId, this.playerIndex, text);
        } else {
            remoteListener.onName(text);
        }
    }

    public final void sendCommitText(String text) {
        if (remoteListener == null) {
            KeyboardInput.sendImeString(this.deviceId, this.playerIndex, text);
        } else {
            remoteListener.onText(text);
        }
    }

    public void setListener(ExtendedMessageSink listener) {
        this.remoteListener = listener;
    }

    public void sendBackKey() {
        if (remoteListener == null) {
            // Non-Windows players get action code 14 (the value of
            // InputConstants.KEY_DELETE_CODE). Windows players instead get two virtual key events
            // from GameKeyManager: the first with LD_BACK in the key list, the second with the
            // list emptied.
            if (!Player.isWindowsAll(playerIndex)) {
                KeyboardInput.sendImeActionCode(this.deviceId, this.playerIndex, 14);
            } else {
                ArrayList<Number> indexs = new ArrayList<>();
                List<LdMessage.KeyEvent> keys = new ArrayList<>();
                keys.add(LdMessage.KeyEvent.LD_BACK);
                LdMessage.KeyExtraInfo.Builder builder = LdMessage.KeyExtraInfo.newBuilder();
                // These flags mark the event as virtual and not a game key, and leave mouse
                // acceleration on.
                builder.setIsGameKey(false);
                builder.setIsVirtualKeyEvent(true);
                builder.setIsCloseMouseAcceleration(false);
                GameKeyManager.sendVirtualKeyEventEx(deviceId, playerIndex, keys, indexs, 0, 0.0F, 0.0F, builder);
                keys.clear();
                GameKeyManager.sendVirtualKeyEventEx(deviceId, playerIndex, keys, indexs, 0, 0.0F, 0.0F, builder);
            }
        } else {
            // A sink receives code 14 whatever the player type.
            remoteListener.onCode(14);
        }
    }

    public void setTextWatcher(TextWatcher tw) {
        // Swaps watchers so at most one is attached; passing null only removes the current one.
        if (this.textWatcher != null) {
            editText.removeTextChangedListener(this.textWatcher);
        }
        this.textWatcher = tw;
        if (this.textWatcher != null) {
            editText.addTextChangedListener(this.textWatcher);
        }
    }

    /**
     * Returns this for chaining. Hiding also calls release on the edit text, as the editor-action
     * listener does.
     */
    public SimulatorInputController setVisible(boolean isVisible) {
        if (isVisible) {
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
        } else {
            editText.setVisibility(View.GONE);
            editText.release();
        }
        return this;
    }
}
