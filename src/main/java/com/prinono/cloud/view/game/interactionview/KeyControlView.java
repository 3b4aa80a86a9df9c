package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.databinding.GameKeyControlViewBinding;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.keywidget.AttributeKey;
import com.prinono.cloud.view.game.keywidget.CrossDirectionKey;
import com.prinono.cloud.view.game.keywidget.HideAllKey;
import com.prinono.cloud.view.game.keywidget.JoyStickWheel;
import com.prinono.cloud.view.game.keywidget.MobaSkillKey;
import com.prinono.cloud.view.game.keywidget.MoveBarKey;
import com.prinono.cloud.view.game.keywidget.NormalKey;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;

import app.game.GameConfigRepository;
import app.game.GameKeyManager;
import app.log.Logger2;

/**
 * The key layer over the stream: one widget per key of the loaded map, placed by the key's
 * position (centre, as fractions of this view) and size (highPercent of the height, ratio
 * width/height). While playing, a touch on a widget goes to the widget, which sends the mapped
 * keys. While editing, keys are dragged to move them, tapped to select them, and the edit panel
 * adds, resizes, renames and deletes keys and saves the map.
 *
 * Widgets by style: 4 direction wheel (arrows, WASD, gamepad sticks, mouse direction), 5 mouse
 * wheel, 6 MOBA move wheel, 7 MOBA view wheel, 8 MOBA skill key, 11 two-way bar, 12 gamepad
 * cross, 17 DNF move wheel, 19 attribute key, 20 hide-all key; every other style is a plain key.
 */
public class KeyControlView extends FrameLayout {
    public static final String TAG = "Game--KeyControlView:";
    public static final int STYLE_DIRECTION_WHEEL = 4;
    public static final int STYLE_MOUSE_WHEEL = 5;
    public static final int STYLE_MOBA_MOVE = 6;
    public static final int STYLE_MOBA_VIEW = 7;
    public static final int STYLE_MOBA_SKILL = 8;
    public static final int STYLE_MOVE_BAR = 11;
    public static final int STYLE_CROSS = 12;
    public static final int STYLE_DNF_MOVE = 17;
    public static final int STYLE_ATTRIBUTE = 19;
    public static final int STYLE_HIDE_ALL = 20;

    public interface KeyControlListener {
        void onCaptureCursorRequested();

        void onKeyboardClosed();

        void onDismissChanged(boolean isDismiss);
    }

    public GameKeyControlViewBinding binding;
    public KeyControlListener listener;
    public GameKeyConfig gameKeyConfig;
    public GameKeyConfig editGameKeyConfig;
    public boolean editing;
    public boolean keysShown = true;
    public boolean showKeyDesc;
    public boolean darkMode;
    public View mouseView;
    public ViewVirtualKey selectedKey;
    public final ControlTouchListener controlTouchListener = new ControlTouchListener();

    public KeyControlView(@NonNull Context context) {
        super(context);
        initView();
    }

    public KeyControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        binding = GameKeyControlViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.keyControlEditView.bindKeyControlView(this);
        binding.keyControlEditView.setVisibility(GONE);
        showKeyDesc = GameConfigManager.getInstance().isShowKeyDesc();
    }

    public GameKeyControlViewBinding getBinding() {
        return binding;
    }

    public View getMoveView() {
        return binding.moveView;
    }

    public void bindMouseView(View mouseView) {
        this.mouseView = mouseView;
    }

    public void setOnKeyControlViewListener(KeyControlListener listener) {
        this.listener = listener;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isEditMode() {
        return editing;
    }

    public GameKeyConfig getEditGameKeyConfig() {
        return editGameKeyConfig;
    }

    public boolean isKeyShown() {
        return keysShown;
    }

    /**
     * Loads a map. edit opens it in the editor; asNew edits a copy that is saved as a new user
     * config (a placeholder keeps the name and id it was given); show makes the layer visible.
     */
    public void loadGameKeyConfig(GameKeyConfig config, boolean edit, boolean asNew, boolean show) {
        Logger2.info(TAG, "loadGameKeyConfig edit:%s new:%s show:%s config:%s", edit, asNew, show,
                config == null ? "null" : config.configName);
        if (config == null) {
            gameKeyConfig = null;
            binding.keyContainer.removeAllViews();
            return;
        }
        if (edit) {
            GameKeyConfig target = config.copy();
            if (asNew) {
                target = config instanceof GameKeyConfig.AddGameKeyConfigPlaceHolder
                        ? config.copy() : GameConfigManager.getInstance().copyConfig(config);
                target.isServerConfig = false;
            }
            editGameKeyConfig = target;
            setEditing(true);
            refreshGameKeyConfig(target);
            binding.keyControlEditView.show(target);
        } else {
            if (editing) {
                setEditing(false);
            }
            gameKeyConfig = config;
            refreshGameKeyConfig(config);
        }
        if (show) {
            setVisibility(VISIBLE);
            setKeysVisible(true, false);
        }
    }

    /**
     * Rebuilds the widgets from config.
     */
    public void refreshGameKeyConfig(GameKeyConfig config) {
        binding.keyContainer.removeAllViews();
        selectedKey = null;
        if (config == null) {
            return;
        }
        if (config.showMouseKey != null) {
            addKeyView(config.showMouseKey);
        }
        for (GameKeyConfig.GameKey key : config.keyList) {
            addKeyView(key);
        }
        post(this::layoutKeys);
    }

    public ViewVirtualKey addKeyView(GameKeyConfig.GameKey key) {
        ViewVirtualKey view = createKeyView(key);
        view.setGameKey(key);
        view.refreshView();
        view.setIsDarkMode(darkMode);
        view.setEditing(editing);
        view.setDescribeVisible(showKeyDesc);
        view.setAlpha(key.fTransparency);
        view.setOnTouchListener(editing ? controlTouchListener : (v, event) -> ((ViewVirtualKey) v).handleTouch(v, event));
        binding.keyContainer.addView(view, new LayoutParams(1, 1));
        return view;
    }

    public final ViewVirtualKey createKeyView(GameKeyConfig.GameKey key) {
        Context context = getContext();
        switch (key.style) {
            case STYLE_DIRECTION_WHEEL: {
                JoyStickWheel wheel = new JoyStickWheel(context);
                wheel.setJoyStickWheelListener(key.keyCode == LdMessage.KeyEvent.LD_DIRECT_WHEEL.getNumber()
                        || key.keyCode == LdMessage.KeyEvent.LD_DIRECT_ARROW.getNumber()
                        || key.keyCode == GameKeyManager.LEFT_STICK_CODE || key.keyCode == GameKeyManager.RIGHT_STICK_CODE
                        ? GameKeyManager.getDirectionWheelListener() : GameKeyManager.getWasdListener());
                return wheel;
            }
            case STYLE_MOUSE_WHEEL: {
                JoyStickWheel wheel = new JoyStickWheel(context);
                wheel.setJoyStickWheelListener(GameKeyManager.getMouseWheelListener());
                return wheel;
            }
            case STYLE_MOBA_MOVE: {
                JoyStickWheel wheel = new JoyStickWheel(context);
                wheel.setJoyStickWheelListener(GameKeyManager.getMobaMoveListener());
                return wheel;
            }
            case STYLE_MOBA_VIEW: {
                JoyStickWheel wheel = new JoyStickWheel(context);
                wheel.setJoyStickWheelListener(GameKeyManager.getMobaViewMoveListener());
                return wheel;
            }
            case STYLE_DNF_MOVE: {
                JoyStickWheel wheel = new JoyStickWheel(context);
                wheel.setJoyStickWheelListener(GameKeyManager.getDnfMoveListener());
                return wheel;
            }
            case STYLE_MOBA_SKILL: {
                MobaSkillKey skillKey = new MobaSkillKey(context);
                skillKey.setMobaSkillListener(GameKeyManager.getMobaSkillListener());
                return skillKey;
            }
            case STYLE_MOVE_BAR: {
                MoveBarKey bar = new MoveBarKey(context);
                bar.setMoveBarListener(GameKeyManager.getMoveBarListener());
                return bar;
            }
            case STYLE_CROSS:
                return new CrossDirectionKey(context);
            case STYLE_ATTRIBUTE:
                return new AttributeKey(context);
            case STYLE_HIDE_ALL:
                return new HideAllKey(context);
            default:
                return new NormalKey(context);
        }
    }

    /**
     * Sizes and places every widget from its key; runs again whenever this view changes size.
     */
    public final void layoutKeys() {
        int width = binding.keyContainer.getWidth();
        int height = binding.keyContainer.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        for (int i = 0; i < binding.keyContainer.getChildCount(); i++) {
            View child = binding.keyContainer.getChildAt(i);
            if (child instanceof ViewVirtualKey) {
                GameKeyConfig.GameKey key = ((ViewVirtualKey) child).getGameKey();
                int keyHeight = Math.max(1, (int) (key.highPercent * height));
                int keyWidth = Math.max(1, (int) (keyHeight * key.ratio));
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.width = keyWidth;
                params.height = keyHeight;
                child.setLayoutParams(params);
                child.setX(key.position.posX * width - keyWidth / 2f);
                child.setY(key.position.posY * height - keyHeight / 2f);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::layoutKeys);
    }

    public final void setEditing(boolean editing) {
        this.editing = editing;
        binding.keyControlEditView.setVisibility(editing ? VISIBLE : GONE);
        for (int i = 0; i < binding.keyContainer.getChildCount(); i++) {
            View child = binding.keyContainer.getChildAt(i);
            if (child instanceof ViewVirtualKey) {
                ((ViewVirtualKey) child).setEditing(editing);
                child.setOnTouchListener(editing ? controlTouchListener : (v, event) -> ((ViewVirtualKey) v).handleTouch(v, event));
            }
        }
        if (listener != null) {
            listener.onDismissChanged(!editing);
        }
    }

    /**
     * Adds a key to the edited map at the centre of the view and selects it.
     */
    public ViewVirtualKey addGameKey(GameKeyConfig.GameKey key) {
        if (editGameKeyConfig == null) {
            return null;
        }
        editGameKeyConfig.keyList.add(key);
        ViewVirtualKey view = addKeyView(key);
        selectKey(view);
        post(this::layoutKeys);
        return view;
    }

    public void removeSelectedKey() {
        if (selectedKey == null || editGameKeyConfig == null) {
            return;
        }
        GameKeyConfig.GameKey key = selectedKey.getGameKey();
        if (key == editGameKeyConfig.showMouseKey) {
            editGameKeyConfig.showMouseKey = null;
        } else {
            editGameKeyConfig.keyList.remove(key);
        }
        binding.keyContainer.removeView(selectedKey);
        selectKey(null);
    }

    public void removeAllKeys() {
        if (editGameKeyConfig == null) {
            return;
        }
        editGameKeyConfig.keyList.clear();
        refreshGameKeyConfig(editGameKeyConfig);
        selectKey(null);
    }

    public void selectKey(ViewVirtualKey view) {
        selectedKey = view;
        binding.keyControlEditView.onKeySelected(view == null ? null : view.getGameKey());
    }

    public ViewVirtualKey getSelectedKey() {
        return selectedKey;
    }

    /**
     * Writes the edited map: a config that is not the user's own is saved as a user copy. The map
     * becomes the current one and is shown for play.
     */
    public GameKeyConfig saveEditConfig() {
        if (editGameKeyConfig == null) {
            return null;
        }
        GameConfigManager manager = GameConfigManager.getInstance();
        GameKeyConfig config = editGameKeyConfig;
        if (!manager.isUserConfig(config)) {
            config = manager.copyConfig(config);
            config.isServerConfig = false;
        } else {
            // a renamed map is written under its new name: its old file goes first
            GameConfigRepository.removeConfig(config.keyConfigId);
        }
        manager.setCurrentConfig(config);
        editGameKeyConfig = null;
        binding.keyControlEditView.hide();
        loadGameKeyConfig(config, false, false, true);
        return config;
    }

    /**
     * Leaves the editor without saving and shows the current map again.
     */
    public void cancelEdit() {
        editGameKeyConfig = null;
        binding.keyControlEditView.hide();
        loadGameKeyConfig(GameConfigManager.getInstance().getActiveConfig(), false, false, true);
    }

    public void setShowKeyDesc(boolean show) {
        showKeyDesc = show;
        for (int i = 0; i < binding.keyContainer.getChildCount(); i++) {
            View child = binding.keyContainer.getChildAt(i);
            if (child instanceof ViewVirtualKey) {
                ((ViewVirtualKey) child).setDescribeVisible(show);
            }
        }
    }

    public void setKeyViewStyle(GameKeyViewStyleControl.KeyViewStyle style) {
        darkMode = style == GameKeyViewStyleControl.KeyViewStyle.DARK;
        for (int i = 0; i < binding.keyContainer.getChildCount(); i++) {
            View child = binding.keyContainer.getChildAt(i);
            if (child instanceof ViewVirtualKey) {
                ((ViewVirtualKey) child).setIsDarkMode(darkMode);
            }
        }
    }

    /**
     * Shows or hides the keys of the map (the hide-all key and the mouse-shows-keys-hide rule
     * use this); animate fades them.
     */
    public void setKeysVisible(boolean visible, boolean animate) {
        keysShown = visible;
        if (animate) {
            binding.keyContainer.animate().alpha(visible ? 1f : 0f).withEndAction(
                    () -> binding.keyContainer.setVisibility(visible ? VISIBLE : INVISIBLE)).start();
            if (visible) {
                binding.keyContainer.setVisibility(VISIBLE);
            }
        } else {
            binding.keyContainer.setAlpha(visible ? 1f : 0f);
            binding.keyContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void changeKeyShown(boolean show, boolean animate) {
        setKeysVisible(show, animate);
    }

    public void toggleKeyVisibility() {
        setKeysVisible(!keysShown, false);
    }

    /**
     * Edit-mode touch on a key: a drag moves it (its position follows the finger), a touch
     * selects it for the edit panel.
     */
    public class ControlTouchListener implements View.OnTouchListener {
        public float downRawX;
        public float downRawY;
        public float startX;
        public float startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!(v instanceof ViewVirtualKey)) {
                return false;
            }
            ViewVirtualKey key = (ViewVirtualKey) v;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = v.getX();
                    startY = v.getY();
                    selectKey(key);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = startX + event.getRawX() - downRawX;
                    float y = startY + event.getRawY() - downRawY;
                    int width = binding.keyContainer.getWidth();
                    int height = binding.keyContainer.getHeight();
                    x = Math.max(0, Math.min(x, width - v.getWidth()));
                    y = Math.max(0, Math.min(y, height - v.getHeight()));
                    v.setX(x);
                    v.setY(y);
                    if (width > 0 && height > 0) {
                        key.setPosition((x + v.getWidth() / 2f) / width, (y + v.getHeight() / 2f) / height);
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    }
}
