/*
 * Builds a settings panel that sits over the game screen. Each switch is loaded from the shared
 * game config singleton, and each user change both notifies a registered listener and writes the
 * new value back to that config. show() makes the view visible and posts the enter layout, which
 * sizes the panel by device type: centred with a fade on tablets, or pinned to the right edge with
 * a slide-in otherwise. hide() plays the matching exit animation and sets the view GONE when it
 * ends.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameSettingViewBinding;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.game.GameConfigManager;
import com.ruffian.library.widget.RLinearLayout;

import app.util.DensityUtil;
import app.util.TabletUtil;

public class GameSettingView extends FrameLayout {
    /**
     * Read through isShowing(). It changes at the start of show() and hide(), before any animation
     * runs, so it reports the requested state rather than what is on screen.
     */
    public boolean showing = false;
    public GameSettingViewBinding binding;
    public SettingViewListener listener;
    /**
     * Panel width in dp on every device type; it is converted to pixels each time it is used.
     */
    public static final int WIDTH_DP = 276;
    /**
     * Right-edge gap in dp, used only by the non-tablet layout, where it is also part of the
     * off-screen slide distance.
     */
    public static final int MARGIN_DP = 40;
    public GameSettingView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GameSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void hideView() {
        setVisibility(View.GONE);
    }

    private void resetAfterHide() {
        setVisibility(View.GONE);
        setAlpha(1f);
    }

    private void applyEnterLayout() {
        int panelWidth = (int) DensityUtil.dpToPx(getContext(), WIDTH_DP);
        if (TabletUtil.isTablet(getContext())) {
            int panelHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 更新自身 LayoutParams 为固定宽度，居中对齐
            LayoutParams lp = ensureFrameLayoutParams();
            lp.width = panelWidth;
            lp.height = panelHeight;
            lp.gravity = Gravity.CENTER;
            lp.setMargins(0, 0, 0, 0);
            setLayoutParams(lp);

            RLinearLayout root = binding.getRoot();
            ViewGroup.LayoutParams rootLp = root.getLayoutParams();
            if (rootLp != null) {
                rootLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                root.setLayoutParams(rootLp);
            }
            // 设置圆角
            float radius = DensityUtil.dpToPxSystem(16);
            root.getHelper().setCornerRadius(radius);

            // 从中间浮出
            setTranslationX(0f);
            // Alpha is forced to zero first because resetAfterHide leaves it at 1; without this
            // the panel would appear at once and the fade would have nothing to do.
            setAlpha(0f);
            animate().alpha(1f).setDuration(180).start();
        } else {
            // 只保留左上、左下圆角
            RLinearLayout root = binding.getRoot();
            if (root instanceof RLinearLayout) {
                float radius = DensityUtil.dpToPxSystem(16);
                root.getHelper().setCornerRadius(radius, 0, 0, radius);
            }
            // 保证填满右侧区域
            ViewGroup.LayoutParams rootLp2 = root.getLayoutParams();
            if (rootLp2 != null) {
                rootLp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootLp2.height = ViewGroup.LayoutParams.MATCH_PARENT;
                root.setLayoutParams(rootLp2);
            }
            // Before the parent has laid out, its width is 0, so the display width is used as the
            // fallback.
            ViewGroup parent = (ViewGroup) getParent();
            int screenWidth;
            if (parent != null && parent.getWidth() > 0) {
                screenWidth = parent.getWidth();
            } else {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
            }
            int margin = (int) DensityUtil.dpToPx(getContext(), MARGIN_DP);
            // 设置为固定宽度，挂载到右侧
            LayoutParams lp = ensureFrameLayoutParams();
            lp.width = panelWidth;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            lp.setMargins(0, 0, margin, 0);
            setLayoutParams(lp);
            // 从屏幕右侧滑入
            setTranslationX(panelWidth + margin);
            animate().translationX(0f).start();
        }
    }

    /**
     * Returns the existing FrameLayout params so callers can mutate them. If they are missing or
     * of another type, it installs new WIDTH_DP by MATCH_PARENT params first, so the result is
     * never null.
     */
    public final LayoutParams ensureFrameLayoutParams() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof LayoutParams) return (LayoutParams) lp;
        LayoutParams params = new LayoutParams((int) DensityUtil.dpToPx(getContext(), WIDTH_DP), ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        return params;
    }

    public void hide() {
        showing = false;
        if (TabletUtil.isTablet(getContext())) {
            animate()
                    .alpha(0f)
                    .setDuration(160)
                    .withEndAction(this::resetAfterHide)
                    .start();
        } else {
            // These match the values in applyEnterLayout, so the exit slide ends where the entry
            // slide began.
            int panelWidth = (int) DensityUtil.dpToPx(getContext(), WIDTH_DP);
            int margin = (int) DensityUtil.dpToPx(getContext(), MARGIN_DP);
            // 滑动出屏幕右侧
            animate()
                    .translationX(panelWidth + margin)
                    .withEndAction(this::hideView)
                    .start();
        }
    }

    public final void initViews() {
        // Setting a click listener makes the view clickable, so taps on empty parts of the panel
        // are consumed and do not reach views behind it.
        setOnClickListener(GameSettingView::onRootClick);
        // Inflating with attachToRoot true makes the binding root a child of this FrameLayout,
        // which is why its layout params can later be edited in place.
        binding = GameSettingViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Each switch is set from the config before its listener is attached, so loading the saved
        // state neither calls the listener nor writes the config back.
        binding.netDelayShow.setChecked(GameConfigManager.getInstance().isShowNetDelay());
        binding.netDelayShow.setOnToggleButtonListener(this::onToggleChanged);

        binding.backButton.setOnClickListener(this::onCloseClicked);

        // These three switches are found by id rather than through the binding; the casts rely on
        // the layout declaring them as Switch.
        Switch gameMute = (Switch) findViewById(R.id.game_mute);
        gameMute.setChecked(GameConfigManager.getInstance().isGameMute());
        gameMute.setOnCheckedChangeListener(this::onMuteChanged);

        Switch gameZoomAllow = (Switch) findViewById(R.id.game_zoom_allow);
        gameZoomAllow.setChecked(GameConfigManager.getInstance().isAllowZoom());
        gameZoomAllow.setOnCheckedChangeListener(this::onZoomAllowChanged);

        Switch virtualMouse = (Switch) findViewById(R.id.virtual_mouse);
        virtualMouse.setChecked(GameConfigManager.getInstance().isShowVirtualMouse());
        virtualMouse.setOnCheckedChangeListener(this::onVirtualMouseChanged);

        binding.screenTips.setOnClickListener(this::onHelpClicked);
    }

    public static void onRootClick(View view) {
        // no-op to consume clicks
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Like the other change handlers, this uses listener without a check, so
     * setOnSettingViewListener must be called before the user can change any switch.
     */
    private void onToggleChanged(boolean isChecked) {
        listener.onToggleChanged(!isChecked);
        GameConfigManager.getInstance().setShowNetDelay(!isChecked);
    }

    private void onCloseClicked(View v) {
        hide();
    }

    private void onMuteChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onMuteChanged(isChecked);
        GameConfigManager.getInstance().setGameMute(isChecked);
    }

    private void onZoomAllowChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onZoomAllowChanged(isChecked);
        GameConfigManager.getInstance().setAllowZoom(isChecked);
    }

    private void onVirtualMouseChanged(CompoundButton buttonView, boolean isChecked) {
        // Here the config is written before the listener runs, the reverse of the other handlers,
        // so a listener reading the config already sees the new value.
        GameConfigManager.getInstance().setShowVirtualMouse(isChecked);
        listener.onVirtualMouseChanged(isChecked);
    }

    private void onHelpClicked(View v) {
        DialogHelper.showScreenModeTipsDialog(this.getContext(), v);
    }

    public void setOnSettingViewListener(SettingViewListener listener) {
        this.listener = listener;
    }

    /**
     * Visibility is set before the posted layout runs, so the panel takes part in the next layout
     * pass that the post waits for.
     */
    public void show() {
        showing = true;
        setVisibility(View.VISIBLE);
        // 等待父容器完成一次布局后再应用进入样式
        post(this::applyEnterLayout);
    }

    /**
     * Implemented by the host to react to panel changes; each switch callback receives the same
     * value that its handler writes to the config.
     */
    public interface SettingViewListener {

        void onMuteChanged(boolean isChecked);

        void onToggleChanged(boolean isChecked);

        void onPanelVisibilityChanged(boolean visible);

        void onZoomAllowChanged(boolean isChecked);

        void onVirtualMouseChanged(boolean isChecked);
    }
}
