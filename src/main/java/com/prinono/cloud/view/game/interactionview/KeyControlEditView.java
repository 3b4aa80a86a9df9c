package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.databinding.GameKeyConfigEditViewBinding;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;
import com.prinono.cloud.view.preview.menu.EditMenuItem;

import java.util.Locale;

import app.game.GameKeyManager;
import app.text.EmptyTextWatcher;

/**
 * The key map editor's panel: the map's name, buttons that add a key of each kind, and for the
 * selected key its name (which also picks the key it sends, e.g. "A", "SPACE", "F1"), size,
 * transparency and sensitivity, delete and clear; close saves the map.
 */
public class KeyControlEditView extends FrameLayout {

    public interface KeyControlEditListener {
        void onShowGameViewControl(GameKeyConfig config);

        void onShowStyleControl();
    }

    public GameKeyConfigEditViewBinding binding;
    public KeyControlView keyControlView;
    public KeyControlEditListener listener;
    public GameKeyConfig config;
    public GameKeyConfig.GameKey selectedKey;
    public boolean editing;
    public boolean updating;

    public KeyControlEditView(@NonNull Context context) {
        super(context);
        initView();
    }

    public KeyControlEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        binding = GameKeyConfigEditViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.addKey.setOnClickListener(v -> addKey(0, LdMessage.KeyEvent.LD_A.getNumber(), "A"));
        binding.addGroupKey.setOnClickListener(v -> addKey(3, LdMessage.KeyEvent.LD_A.getNumber(), "A"));
        binding.addJoypadKey.setOnClickListener(v -> addKey(0, LdMessage.PadButtonsValue.XINPUT_GAMEPAD_A.getNumber(), "A"));
        binding.addJoypadGroupKey.setOnClickListener(v -> addKey(KeyControlView.STYLE_CROSS, 0, ""));
        binding.joystick.setOnClickListener(v -> addKey(KeyControlView.STYLE_DIRECTION_WHEEL, 0, "WASD"));
        binding.joystickRocker.setOnClickListener(v -> addKey(KeyControlView.STYLE_DIRECTION_WHEEL, GameKeyManager.LEFT_STICK_CODE, "LS"));
        binding.mouseWheel.setOnClickListener(v -> addKey(KeyControlView.STYLE_MOUSE_WHEEL, LdMessage.KeyEvent.LD_RBUTTON.getNumber(), ""));
        binding.moba.setOnClickListener(v -> addKey(KeyControlView.STYLE_MOBA_SKILL, LdMessage.KeyEvent.LD_Q.getNumber(), "Q"));
        binding.moveBar.setOnClickListener(v -> addKey(KeyControlView.STYLE_MOVE_BAR, 0, ""));
        binding.del.setOnClickListener(v -> keyControlView.removeSelectedKey());
        binding.itemDel.setOnClickListener(v -> keyControlView.removeSelectedKey());
        binding.clear.setOnClickListener(v -> keyControlView.removeAllKeys());
        binding.close.setOnClickListener(v -> keyControlView.saveEditConfig());
        binding.editKeyClose.setOnClickListener(v -> keyControlView.selectKey(null));
        binding.viewControl.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShowGameViewControl(config);
            }
        });
        binding.keyViewStyle.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShowStyleControl();
            }
        });
        binding.editConfigName.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (config != null && !updating && !TextUtils.isEmpty(s)) {
                    config.configName = s.toString();
                }
            }
        });
        binding.keyName.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (selectedKey != null && !updating) {
                    renameKey(s.toString());
                }
            }
        });
        binding.seekbarKeySize.setMax(100);
        binding.seekbarKeySize.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedKey != null && fromUser) {
                    selectedKey.highPercent = Math.max(5, progress) / 100f;
                    binding.seekbarKeySizeValue.setText(String.valueOf(progress));
                    keyControlView.layoutKeys();
                }
            }
        });
        binding.seekbarKeyAlpha.setMax(100);
        binding.seekbarKeyAlpha.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedKey != null && fromUser) {
                    selectedKey.fTransparency = Math.max(10, progress) / 100f;
                    binding.seekbarKeyAlphaValue.setText(String.valueOf(progress));
                    ViewVirtualKey view = keyControlView.getSelectedKey();
                    if (view != null) {
                        view.setAlpha(selectedKey.fTransparency);
                    }
                }
            }
        });
        binding.seekbarKeySensitivityX.setMax(GameViewControl.MAX_SEEK_BAR_VALUE);
        binding.seekbarKeySensitivityX.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedKey != null && fromUser) {
                    selectedKey.moveXSensitivity = progress;
                    binding.seekbarKeySensitivityXValue.setText(String.valueOf(progress));
                }
            }
        });
        binding.seekbarKeySensitivityY.setMax(GameViewControl.MAX_SEEK_BAR_VALUE);
        binding.seekbarKeySensitivityY.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedKey != null && fromUser) {
                    selectedKey.moveYSensitivity = progress;
                    binding.seekbarKeySensitivityYValue.setText(String.valueOf(progress));
                }
            }
        });
        binding.showKeyDescOnly.setOnCheckedChangeListener((button, checked) -> {
            if (selectedKey != null && !updating) {
                selectedKey.showKeyDescOnly = checked;
            }
        });
        binding.keyDark.setOnCheckedChangeListener((button, checked) -> {
            if (!updating) {
                keyControlView.setKeyViewStyle(checked ? GameKeyViewStyleControl.KeyViewStyle.DARK
                        : GameKeyViewStyleControl.KeyViewStyle.DEFAULT);
            }
        });
    }

    public void bindKeyControlView(KeyControlView keyControlView) {
        this.keyControlView = keyControlView;
    }

    public void setGameViewControlListener(KeyControlEditListener listener) {
        this.listener = listener;
    }

    public void show(GameKeyConfig config) {
        this.config = config;
        editing = true;
        updating = true;
        binding.editConfigName.setText(config.configName);
        updating = false;
        onKeySelected(null);
        setVisibility(VISIBLE);
    }

    public void hide() {
        editing = false;
        config = null;
        selectedKey = null;
        clearInputFocus();
        setVisibility(GONE);
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isDialogShown() {
        return selectedKey != null;
    }

    public boolean isSettingShown() {
        return binding.keySensitivityLayout.getVisibility() == VISIBLE;
    }

    public boolean isGamepadMode() {
        return config != null && config.configModel == 1;
    }

    public boolean isMouseMode() {
        return config != null && config.mouseControlType != 0;
    }

    public void clearInputFocus() {
        binding.editConfigName.clearFocus();
        binding.keyName.clearFocus();
    }

    /**
     * Fills the panel's key fields from key (null hides them).
     */
    public void onKeySelected(GameKeyConfig.GameKey key) {
        selectedKey = key;
        updating = true;
        int visibility = key == null ? GONE : VISIBLE;
        binding.headerEditKey.setVisibility(visibility);
        binding.keySensitivityLayout.setVisibility(visibility);
        if (key != null) {
            binding.keyName.setText(key.keyName);
            binding.seekbarKeySize.setProgress((int) (key.highPercent * 100));
            binding.seekbarKeySizeValue.setText(String.valueOf((int) (key.highPercent * 100)));
            binding.seekbarKeyAlpha.setProgress((int) (key.fTransparency * 100));
            binding.seekbarKeyAlphaValue.setText(String.valueOf((int) (key.fTransparency * 100)));
            binding.seekbarKeySensitivityX.setProgress(key.moveXSensitivity);
            binding.seekbarKeySensitivityY.setProgress(key.moveYSensitivity);
            binding.showKeyDescOnly.setChecked(key.showKeyDescOnly);
        }
        updating = false;
    }

    /**
     * A new key of the given widget style in the middle of the view.
     */
    public final void addKey(int style, int keyCode, String keyName) {
        GameKeyConfig.GameKey key = new GameKeyConfig.GameKey();
        key.style = style;
        key.keyCode = keyCode;
        key.keyName = keyName;
        key.position.posX = 0.5f;
        key.position.posY = 0.5f;
        boolean wheel = style == KeyControlView.STYLE_DIRECTION_WHEEL || style == KeyControlView.STYLE_MOUSE_WHEEL
                || style == KeyControlView.STYLE_MOBA_MOVE || style == KeyControlView.STYLE_MOBA_VIEW
                || style == KeyControlView.STYLE_DNF_MOVE;
        key.highPercent = wheel ? 0.3f : 0.12f;
        key.ratio = style == KeyControlView.STYLE_MOVE_BAR ? 2.5f : 1f;
        if (style == 3) {
            GameKeyConfig.GameKey.SingleKeyConfig step = new GameKeyConfig.GameKey.SingleKeyConfig();
            step.keyCode = keyCode;
            step.keyName = keyName;
            key.combineKeyList.add(step);
        }
        if (style == KeyControlView.STYLE_MOVE_BAR) {
            key.skillRingKeyList.add(singleKey(LdMessage.KeyEvent.LD_A));
            key.skillRingKeyList.add(singleKey(LdMessage.KeyEvent.LD_D));
        }
        keyControlView.addGameKey(key);
    }

    public static GameKeyConfig.GameKey.SingleKeyConfig singleKey(LdMessage.KeyEvent keyEvent) {
        GameKeyConfig.GameKey.SingleKeyConfig step = new GameKeyConfig.GameKey.SingleKeyConfig();
        step.keyCode = keyEvent.getNumber();
        step.keyName = keyEvent.name().substring(3);
        return step;
    }

    /**
     * The name of a keyboard key (A, SPACE, F1 ...) also sets the key the selected key sends;
     * any other text only changes its label.
     */
    public final void renameKey(String name) {
        selectedKey.keyName = name;
        LdMessage.KeyEvent keyEvent = keyEventOf(name);
        if (keyEvent != null && selectedKey.keyCode < GameKeyManager.LT_KEY_CODE && configModelIsKeys()) {
            selectedKey.keyCode = keyEvent.getNumber();
            if (selectedKey.style == 3 && !selectedKey.combineKeyList.isEmpty()) {
                selectedKey.combineKeyList.get(0).keyCode = keyEvent.getNumber();
                selectedKey.combineKeyList.get(0).keyName = name;
            }
        }
        ViewVirtualKey view = keyControlView.getSelectedKey();
        if (view != null) {
            view.refreshView();
        }
    }

    public final boolean configModelIsKeys() {
        return config == null || config.configModel == 0;
    }

    public static LdMessage.KeyEvent keyEventOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return LdMessage.KeyEvent.valueOf("LD_" + name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Makes key send the shortcut of a menu item: its first key, and all its keys in order as a
     * combination when there are several.
     */
    public static void fillGameKey(GameKeyConfig.GameKey key, EditMenuItem item) {
        key.keyName = item.name;
        key.describe = item.des;
        key.combineKeyList.clear();
        if (item.keyEvents != null && item.keyEvents.length > 0) {
            key.keyCode = item.keyEvents[0];
            if (item.keyEvents.length > 1) {
                key.style = 3;
                for (int i = 0; i < item.keyEvents.length; i++) {
                    GameKeyConfig.GameKey.SingleKeyConfig down = new GameKeyConfig.GameKey.SingleKeyConfig();
                    down.keyCode = item.keyEvents[i];
                    down.autoUp = false;
                    down.keyActionDown = true;
                    key.combineKeyList.add(down);
                }
                for (int i = item.keyEvents.length - 1; i >= 0; i--) {
                    GameKeyConfig.GameKey.SingleKeyConfig up = new GameKeyConfig.GameKey.SingleKeyConfig();
                    up.keyCode = item.keyEvents[i];
                    up.autoUp = false;
                    up.keyActionDown = false;
                    key.combineKeyList.add(up);
                }
            }
        }
    }

    /**
     * SeekBar listener of which only the progress matters here.
     */
    public abstract static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
