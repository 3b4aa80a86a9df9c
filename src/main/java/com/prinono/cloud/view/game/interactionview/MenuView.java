/*
 * Shows a game menu whose buttons pass their taps to one OnMenuListener. Three visibility presets
 * (home, compact, full) pick which buttons appear, and initView starts in the home preset.
 * showMenu and hideMenu update the shown flag at once and then animate. On tablets the menu is a
 * centered card that fades. On other devices it fills the height and slides in from the left or
 * right edge of the given InteractionView. The end actions of the hide animations set the view
 * GONE, and the tablet fade also restores alpha.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameMenuViewBinding;
import com.prinono.cloud.view.game.GamePreviewView;
import com.prinono.cloud.view.preview.PreviewActivity;

import app.util.DensityUtil;
import app.util.TabletUtil;

public class MenuView extends FrameLayout {

    /**
     * Width and margins are in dp and are converted to pixels with DensityUtil.dp2px each time
     * they are used.
     */
    public static final int MENU_WIDTH_DP = 180;
    public static final int LEFT_MARGIN_DP = 10;
    public static final int RIGHT_MARGIN_DP = 40;

    /**
     * Stays null until setOnMenuListener is called. Every button except quit skips forwarding
     * while it is null, and quit calls onStateChanged(false) on it directly.
     */
    public OnMenuListener menuListener;

    public GameMenuViewBinding binding;

    /**
     * Holds the side chosen by the latest showMenu. hideMenu takes its own direction argument
     * instead of reading this.
     */
    public boolean fromLeft = true;

    /**
     * Set true at the start of showMenu and false at the start of hideMenu, so it reports the
     * target state even while an animation is still running.
     */
    public boolean shown = false;

    public MenuView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {

        // Inflates the menu layout into this FrameLayout, and every button wired below comes from
        // this binding.
        binding = GameMenuViewBinding.inflate(LayoutInflater.from(getContext()),this,true);
        //设置默认
        binding.enterGame.setVisibility(View.VISIBLE);
        // These defaults match showHomeMenu: only the enter-game button is visible.
        binding.exitGame.setVisibility(View.GONE);
        binding.menuSetting.setVisibility(View.GONE);
        binding.menuGesture.setVisibility(View.GONE);


        //点击菜单屏蔽下层点击事件
        setOnClickListener(MenuView::ignoreClick);
        // Each handler forwards the tapped view itself, so the listener tells buttons apart by the
        // view it receives.
        binding.enterGame.setOnClickListener(this::onButtonBClick);
        binding.exitGame.setOnClickListener(this::onButtonCClick);
        binding.menuGesture.setOnClickListener(this::onButtonMClick);
        // Quit is the one button routed to onStateChanged instead of onClick.
        binding.menuQuit.setOnClickListener(this::onButtonOClick);
        binding.menuSetting.setOnClickListener(this::onButtonPClick);
        binding.keyGesture.setOnClickListener(this::onButtonKClick);

    }


    /**
     * Full preset shows exit, settings and gesture and hides enter. The compact preset below
     * differs only by hiding gesture.
     */
    public void showFullMenu(){
        binding.enterGame.setVisibility(View.GONE);
        binding.exitGame.setVisibility(View.VISIBLE);
        binding.menuSetting.setVisibility(View.VISIBLE);
        binding.menuGesture.setVisibility(View.VISIBLE);
    }

    public void showCompactMenu(){
        binding.enterGame.setVisibility(View.GONE);
        binding.exitGame.setVisibility(View.VISIBLE);
        binding.menuSetting.setVisibility(View.VISIBLE);
        binding.menuGesture.setVisibility(View.GONE);
    }

    public void showHomeMenu(){
        binding.enterGame.setVisibility(View.VISIBLE);
        binding.exitGame.setVisibility(View.GONE);
        binding.menuSetting.setVisibility(View.GONE);
        binding.menuGesture.setVisibility(View.GONE);
    }

    public static void ignoreClick(View view) {
        //屏蔽点击事件
    }

    public void setOnMenuListener(OnMenuListener listener){
        this.menuListener = listener;
    }
    /**
     * Menu width in pixels, truncated to int. For example, 180 dp at density 2 gives 360 px.
     */
    private int getMenuWidthPx() {
        return (int) DensityUtil.dp2px(getContext(), MENU_WIDTH_DP);
    }

    /**
     * Restores full opacity after the tablet fade-out, so a later slide-in on the non-tablet path,
     * which never sets alpha, is not left invisible.
     */
    private void resetAfterFade() {
        setVisibility(GONE);
        setAlpha(1f);
    }

    private void hideAfterSlideLeft() {
        setVisibility(GONE);
    }

    private void hideAfterSlideRight() {
        setVisibility(GONE);
    }

    private void onButtonBClick(View view) {
        if (menuListener != null){
            menuListener.onClick(view);
        }
    }

    private void onButtonCClick(View view) {
        if (menuListener != null){
            menuListener.onClick(view);
        }
    }

    private void onButtonMClick(View view) {
        if (menuListener != null){
            menuListener.onClick(view);
        }
    }

    //退出游戏
    private void onButtonOClick(View view) {
        menuListener.onStateChanged(false);
    }

    private void onButtonPClick(View view) {
        if (menuListener != null){
            menuListener.onClick(view);
        }
    }

    private void onButtonKClick(View view) {
        if (menuListener != null){
            menuListener.onClick(view);
        }
    }

    public boolean isMenuShown() {
        return shown;
    }

    /**
     * interactionView supplies the parent width for the right-edge slide. It is not read on
     * tablets or when sliding from the left.
     */
    public void showMenu(InteractionView interactionView, boolean fromLeft) {
        shown = true;
        setVisibility(VISIBLE);
        this.fromLeft = fromLeft;
        int menuWidth = getMenuWidthPx();

        // The tablet path builds a content-height card, centered, that fades from alpha 0 to 1
        // over 180 ms. Translations are cleared first, so an offset left by an earlier slide
        // cannot shift the card.
        if (isTabletMode()) {
            applyBackground(true);
            FrameLayout.LayoutParams params = ensureLayoutParams();
            params.width = menuWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            setLayoutParams(params);
            setTranslationX(0f);
            setTranslationY(0f);
            setAlpha(0f);
            animate().alpha(1f).setDuration(180L).start();
        } else {
            // The phone path builds a full-height strip anchored to the start edge that slides
            // horizontally.
            applyBackground(false);
            FrameLayout.LayoutParams params = ensureLayoutParams();
            params.width = menuWidth;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            setLayoutParams(params);
            if (fromLeft) {
                int notchWidth = 0;
                // The view's context must be a PreviewActivity, or this cast throws.
                PreviewActivity activity = (PreviewActivity) getContext();
                if (GamePreviewView.getNotchTool().hasNotch(activity)) {
                    notchWidth = GamePreviewView.getNotchTool().getNotchHeight(activity);
                }
                // Starts fully off the left edge and slides to the notch width plus 10 dp. With no
                // notch at density 2, the target is 20 px.
                setX(-menuWidth);
                animate().translationX(notchWidth + DensityUtil.dp2px(getContext(), LEFT_MARGIN_DP)).start();
            } else {
                // Starts past the parent's right edge and slides until a 40 dp gap remains. For a
                // 2000 px parent at density 2, the target is 2000 - 360 - 80 = 1560 px.
                setX(interactionView.getWidth());
                animate().translationX(interactionView.getWidth() - menuWidth - DensityUtil.dp2px(getContext(), RIGHT_MARGIN_DP)).start();
            }
        }
    }

    public void hideMenu(InteractionView interactionView, boolean hideToLeft) {
        shown = false;
        // The tablet hide fades out over 160 ms and returns early, so no slide is applied.
        if (isTabletMode()) {
            animate().alpha(0f)
                    .setDuration(160L)
                    .withEndAction(this::resetAfterFade)
                    .start();
            return;
        }
        int menuWidth = getMenuWidthPx();
        // Slides to the chosen edge and then sets GONE. The translation is kept, and the next
        // showMenu overwrites it.
        if (hideToLeft) {
            animate().translationX(-menuWidth)
                    .withEndAction(this::hideAfterSlideLeft)
                    .start();
        } else {
            animate().translationX(interactionView.getWidth())
                    .withEndAction(this::hideAfterSlideRight)
                    .start();
        }
    }

    public final boolean isTabletMode() {
        return TabletUtil.isTablet(getContext());
    }

    public final void applyBackground(boolean tablet) {
        // Falls back to the first child when the binding is not set.
        View root = binding != null ? binding.getRoot() : getChildAt(0);
        if (root != null) {
            root.setBackgroundResource(tablet ? R.drawable.bg_game_menu_tablet : R.drawable.bg_game_menu);
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Tablet cards wrap their content height and phone strips fill it, matching the
                // heights showMenu gives this view.
                lp.height = tablet ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                root.setLayoutParams(lp);
            }
        }
    }

    /**
     * Returns the current FrameLayout params so callers can edit them in place. If none are set,
     * or params of another type are, it installs a default of menu width by full height.
     */
    public final LayoutParams ensureLayoutParams() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof LayoutParams) {
            return (LayoutParams) lp;
        }
        LayoutParams fallback = new LayoutParams(getMenuWidthPx(), ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(fallback);
        return fallback;
    }

    /**
     * Host callbacks. onClick receives the tapped button, and onStateChanged(false) reports the
     * quit button.
     */
    public interface OnMenuListener{
        void onVisibilityChanged(boolean hidden);
        void onStateChanged(boolean visible);
        void onClick(View eventControl);
    }
}
