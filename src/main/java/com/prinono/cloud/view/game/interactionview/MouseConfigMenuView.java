/*
 * Builds a slide-in panel for mouse-emulation settings and keeps it in step with the
 * GameConfigManager singleton. Six mode items set the left- and right-click modes (click, long
 * press or none). Two toggles switch the mouse move model, and a seek bar writes sensitivity on
 * each progress change. Mode handlers write to the manager and then redraw highlights by reading
 * the manager back, so the highlights come from stored config rather than local state. showMenu
 * and hideMenu slide the panel 320 dp in from and out to the left and report visibility to an
 * optional listener.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameMouseConfigMenuViewBinding;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameConfigManager.ScreenClickToMouseMode;
import com.noober.background.drawable.DrawableCreator;

import app.util.DensityUtil;

public class MouseConfigMenuView extends FrameLayout {

    /**
     * Flips at the start of showMenu and hideMenu, before their slide animations finish.
     */
    public boolean shown = false;
    public KeyControlView keyControlView;

    /**
     * Cached in initView and used by every mode handler. The toggle and seek-bar code fetch the
     * singleton again instead.
     */
    public GameConfigManager configManager;

    /**
     * Optional. showMenu and hideMenu skip the callback while it is null.
     */
    public KeyConfigMenuListener listener;

    public GameMouseConfigMenuViewBinding binding;

    public MouseConfigMenuView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MouseConfigMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The binding must be inflated before the three setup calls, because each of them dereferences
     * it. refreshModeHighlights runs last so the items show the stored modes.
     */
    public final void initView() {
        configManager = GameConfigManager.getInstance();

        binding = GameMouseConfigMenuViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        bindModeClickListeners();
        bindToggleClicks();
        initSeekBar();
        refreshModeHighlights();
    }

    /**
     * Static accessor the anonymous seek-bar listener uses to reach the binding.
     */
    public static GameMouseConfigMenuViewBinding getBinding(MouseConfigMenuView obj) {
        return obj.binding;
    }

    private void hideInstantly() {
        setVisibility(GONE);
    }

    /**
     * Sets the left-click mode to Click, but does nothing while the right-click mode is already
     * Click.
     */
    private void onScreenClickClick(View view) {
        ScreenClickToMouseMode currentMode = configManager.getMouseRightClickMode();
        if (currentMode.equals(ScreenClickToMouseMode.Click)) {
            return;
        }
        configManager.setMouseLeftClickMode(ScreenClickToMouseMode.Click);
        refreshModeHighlights();
    }

    /**
     * Same rule for LongPress: the change is skipped while the right-click mode holds LongPress.
     */
    private void onScreenClickLongPress(View view) {
        ScreenClickToMouseMode currentMode = configManager.getMouseRightClickMode();
        if (currentMode.equals(ScreenClickToMouseMode.LongPress)) {
            return;
        }
        configManager.setMouseLeftClickMode(ScreenClickToMouseMode.LongPress);
        refreshModeHighlights();
    }

    /**
     * None is applied with no check, so both sides may hold None at once.
     */
    private void onScreenClickNone(View view) {
        ScreenClickToMouseMode currentMode = ScreenClickToMouseMode.None;
        configManager.setMouseLeftClickMode(currentMode);
        refreshModeHighlights();
    }

    /**
     * Right-click counterpart: Click is refused while the left-click mode is Click.
     */
    private void onMouseClickClick(View view) {
        ScreenClickToMouseMode currentMode = configManager.getMouseLeftClickMode();
        if (currentMode.equals(ScreenClickToMouseMode.Click)) {
            return;
        }
        configManager.setMouseRightClickMode(ScreenClickToMouseMode.Click);
        refreshModeHighlights();
    }

    /**
     * LongPress for the right side is refused while the left side holds LongPress.
     */
    private void onMouseClickLongPress(View view) {
        ScreenClickToMouseMode currentMode = configManager.getMouseLeftClickMode();
        if (currentMode.equals(ScreenClickToMouseMode.LongPress)) {
            return;
        }
        configManager.setMouseRightClickMode(ScreenClickToMouseMode.LongPress);
        refreshModeHighlights();
    }

    private void onMouseClickNone(View view) {
        ScreenClickToMouseMode currentMode = ScreenClickToMouseMode.None;
        configManager.setMouseRightClickMode(currentMode);
        refreshModeHighlights();
    }

    /**
     * Both toggles store the move model first and then redraw from the passed value, without
     * reading the manager back.
     */
    private void enableOption(View view) {
        GameConfigManager.getInstance().setMouseMoveModel(true);
        updateBackgrounds(true);
    }

    private void disableOption(View view) {
        GameConfigManager.getInstance().setMouseMoveModel(false);
        updateBackgrounds(false);
    }

    /**
     * The range is 0 to 100. The stored sensitivity seeds the progress, and the label copies the
     * progress after the seek bar clamps it to that range.
     */
    public final void initSeekBar() {
        binding.sensitivitySeekBar.setMax(100);
        binding.sensitivitySeekBar.requestLayout();
        binding.sensitivitySeekBar.setProgress(GameConfigManager.getInstance().getMoveSensitivity(false));
        binding.sensitivityValue.setText("" + binding.sensitivitySeekBar.getProgress());

        // The listener is attached after the initial setProgress, so seeding does not write the
        // value back to the manager.
        binding.sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs for user drags and programmatic changes alike. It updates the label and
                // stores the raw progress, so dragging to 37 stores 37.
                getBinding(MouseConfigMenuView.this).sensitivityValue.setText("" + i);

                int newSensitivity = 0;
                newSensitivity += i;
                GameConfigManager.getInstance().setSensitivity(newSensitivity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //empty
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //empty
            }
        });
    }

    public interface KeyConfigMenuListener {
        void onVisibilityChanged(boolean hidden);
        void onStateChanged(boolean visible);
    }

    public void setOnKeyConfigMenuViewListener(KeyConfigMenuListener listener) {
        this.listener = listener;
    }


    public boolean isMenuShown() {
        return shown;
    }

    /**
     * The listener hears about the show before the panel becomes visible. The panel is placed 320
     * dp left of its slot and slides to translation 0. Highlights are then refreshed so modes
     * changed since the last refresh are shown.
     */
    public void showMenu() {
        shown = true;
        if (listener != null) {
            listener.onVisibilityChanged(true);
        }
        setVisibility(VISIBLE);
        setX(-DensityUtil.dp2px(getContext(), 320));
        animate().translationX(DensityUtil.dp2px(getContext(), 0)).start();
        refreshModeHighlights();
    }

    /**
     * shown and the listener update immediately. The panel then slides back to -320 dp, and only
     * after that does hideInstantly set GONE.
     */
    public void hideMenu() {
        shown = false;
        if (listener != null) {
            listener.onVisibilityChanged(false);
        }
        animate().translationX(-DensityUtil.dp2px(getContext(), 320))
                .withEndAction(this::hideInstantly)
                .start();
    }

    /**
     * 绑定模式切换点击事件。
     */
    public final void bindModeClickListeners() {
        binding.screenClickItem.setOnClickListener(this::onScreenClickClick);
        binding.screenLongPressItem.setOnClickListener(this::onScreenClickLongPress);
        binding.screenNoneItem.setOnClickListener(this::onScreenClickNone);
        binding.mouseClickItem.setOnClickListener(this::onMouseClickClick);
        binding.mouseLongPressItem.setOnClickListener(this::onMouseClickLongPress);
        binding.mouseNoneItem.setOnClickListener(this::onMouseClickNone);
    }

    /**
     * 根据当前配置刷新按钮选中状态。
     */
    public final void refreshModeHighlights() {
        // The left row has an explicit None branch, so an unmatched mode leaves its backgrounds
        // untouched. The right row's final else treats any other mode as None.
        int config_item_select_bg = R.drawable.config_item_select_bg;
        int config_item_unselect_bg = R.drawable.config_item_unselect_bg;

        ScreenClickToMouseMode leftMode = configManager.getMouseLeftClickMode();
        ScreenClickToMouseMode rightMode = configManager.getMouseRightClickMode();

        // 左键开关
        if (leftMode.equals(ScreenClickToMouseMode.Click)) {
            binding.screenClickItem.setBackgroundResource(config_item_select_bg);
            binding.screenLongPressItem.setBackgroundResource(config_item_unselect_bg);
            binding.screenNoneItem.setBackgroundResource(config_item_unselect_bg);
        } else if (leftMode.equals(ScreenClickToMouseMode.LongPress)) {
            binding.screenClickItem.setBackgroundResource(config_item_unselect_bg);
            binding.screenLongPressItem.setBackgroundResource(config_item_select_bg);
            binding.screenNoneItem.setBackgroundResource(config_item_unselect_bg);
        } else if (leftMode.equals(ScreenClickToMouseMode.None)) {
            binding.screenClickItem.setBackgroundResource(config_item_unselect_bg);
            binding.screenLongPressItem.setBackgroundResource(config_item_unselect_bg);
            binding.screenNoneItem.setBackgroundResource(config_item_select_bg);
        }

        // 右键开关
        if (rightMode.equals(ScreenClickToMouseMode.Click)) {
            binding.mouseClickItem.setBackgroundResource(config_item_select_bg);
            binding.mouseLongPressItem.setBackgroundResource(config_item_unselect_bg);
            binding.mouseNoneItem.setBackgroundResource(config_item_unselect_bg);
        } else if (rightMode.equals(ScreenClickToMouseMode.LongPress)) {
            binding.mouseClickItem.setBackgroundResource(config_item_unselect_bg);
            binding.mouseLongPressItem.setBackgroundResource(config_item_select_bg);
            binding.mouseNoneItem.setBackgroundResource(config_item_unselect_bg);
        } else {
            binding.mouseClickItem.setBackgroundResource(config_item_unselect_bg);
            binding.mouseLongPressItem.setBackgroundResource(config_item_unselect_bg);
            binding.mouseNoneItem.setBackgroundResource(config_item_select_bg);
        }
    }

    /**
     * 绑定开关的点击事件。
     */
    public final void bindToggleClicks() {
        // Draws the toggles from the stored move model before wiring the clicks, so the initial
        // outline matches config.
        updateBackgrounds(GameConfigManager.getInstance().isMouseMoveModel());
        binding.moveModeEnable.setOnClickListener(this::enableOption);
        binding.moveModeDisable.setOnClickListener(this::disableOption);
    }

    /**
     * 根据当前状态设置背景样式。
     */
    public void updateBackgrounds(boolean enable) {
        // Each call builds a fresh outlined drawable with a 2 dp corner radius and a stroke width
        // of 2. The selected toggle gets it and the other toggle's background is cleared.
        Drawable enableBg = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2px(getContext(), 2))
                .setStrokeWidth(2f)
                .setStrokeColor(Color.parseColor("#0068FF"))
                .build();
        if (enable) {
            binding.moveModeEnable.setBackground(enableBg);
            binding.moveModeDisable.setBackground(null);
        } else {
            binding.moveModeDisable.setBackground(enableBg);
            binding.moveModeEnable.setBackground(null);
        }
    }

    public void setKeyControlView(KeyControlView keyControlView) {
        this.keyControlView = keyControlView;
    }
}
