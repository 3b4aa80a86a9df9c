/*
 * Shows the name of the bound key configuration in a small draggable chip that opens a dropdown of
 * the game's configurations. Touches go first to a gesture detector. A confirmed single tap opens
 * an XPopup list, and a double tap hides the chip and calls onHidden. Other touch streams are
 * tracked by hand, so movement past the touch slop drags the view with the finger. bindKeyConfig
 * and updateVisibility show the view only when a configuration is bound and can schedule a 3 s
 * fade that ends in GONE with alpha restored. A listener must be set before a double tap or a
 * dropdown selection, since those paths call it directly.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.SceneRecyclerViewBinding;
import com.ld.playstream.databinding.SwitchSceneViewBinding;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.List;

import app.util.DensityUtil;
import app.util.ScreenUtil;

import app.log.Logger2;

public class SwitchSceneView extends FrameLayout {
    /**
     * Drag-state values stored in dragMode; a drag sets STATE_ONE.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public final String LOG_PREFIX = "SwitchSceneView--";

    public GameKeyConfig keyConfig;
    public GameConfigManager configManager;

    //切换视图
    public SwitchSceneViewBinding binding;

    public SwitchSceneListener listener;

    //列表视图
    public SceneRecyclerViewBinding sceneListBinding;

    /**
     * Raw screen coordinates. down* hold the touch-down point for the slop test, and last* hold
     * the previous event for per-move deltas.
     */
    public float downRawX;
    public float downRawY;
    public float lastRawX;
    public float lastRawY;

    /**
     * Screen size is read once in initView. tabWidth is one sixth of the width, for example 180 px
     * on a 1080 px screen.
     */
    public int screenWidth;
    public int screenHeight;
    public int tabWidth;
    public Size screenSize;
    public boolean isDragging;
    /**
     * The slop is kept squared so the move test compares squared distances without a square root.
     * A slop of 8 px gives 64.
     */
    public int touchSlopSquared;

    // 跟踪是否为点击事件
    public boolean tapCandidate;

    public int dragMode = STATE_THREE;
    public SwitchSceneView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SwitchSceneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public static SwitchSceneViewBinding getBinding(SwitchSceneView view) {
        return view.binding;
    }

    public static SwitchSceneListener getListener(SwitchSceneView view) {
        return view.listener;
    }

    public final void initView() {
        configManager = GameConfigManager.getInstance();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int touchSlop = configuration.getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;
        binding = SwitchSceneViewBinding.inflate(LayoutInflater.from(getContext()),this,true);

        screenSize = ScreenUtil.getScreenSize(this.getContext());
        screenWidth = screenSize.getWidth();
        tabWidth = screenSize.getWidth()/6;
        screenHeight = screenSize.getHeight();
        // The list binding is inflated without a parent and is not attached here. Only its layout
        // manager is set.
        sceneListBinding = SceneRecyclerViewBinding.inflate(LayoutInflater.from(getContext()));
        sceneListBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        GestureDetectorCompat gestureDetectorCompat =
                new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return super.onSingleTapUp(e);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    // A double tap hides the chip and reports onHidden. Returning true makes
                    // onTouch stop before the drag tracking.
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        Logger2.log(LOG_PREFIX + "GestureDetectorCompat onDoubleTap.");
                        hideDropdown();
                        return true;
                    }

                    //单次点击
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // This fires only after the double-tap timeout passes without a second
                        // tap, so a double tap never also opens the list.
                        Logger2.log(LOG_PREFIX + "GestureDetectorCompat onSingleTapUp.");
                        showDropList();
                        return true;
                    }
                });

        // One detector is created here and captured by the listener, so its gesture state carries
        // across events.
        setOnTouchListener((v, event) -> onTouch(gestureDetectorCompat,v,event));
    }


    private boolean onTouch(GestureDetectorCompat gestureDetectorCompat,View view, MotionEvent event) {

        // A first ACTION_DOWN is not consumed, because the listener keeps the default onDown. That
        // lets the drag code below still record the down point.
        if (gestureDetectorCompat.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                tapCandidate = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int totalDeltaX = (int) (event.getRawX() - downRawX);
                int totalDeltaY = (int) (event.getRawY() - downRawY);
                // The first move beyond the slop only clears tapCandidate and does not move the
                // view. Later moves shift the view by the change since the previous event.
                // Example: with a slop of 8 (squared 64), a move of 6 px right and 6 px down gives
                // 72 > 64 and starts the drag.
                if (totalDeltaX * totalDeltaX + totalDeltaY * totalDeltaY > touchSlopSquared && tapCandidate) {
                    tapCandidate = false;
                } else if (!tapCandidate) {

                    dragMode = STATE_ONE;
                    int dx = (int) (event.getRawX() - lastRawX);
                    int dy = (int) (event.getRawY() - lastRawY);

                    // Position follows the finger by raw-coordinate deltas, truncated to whole
                    // pixels, with no clamping to the screen.
                    float newX = getX() + dx;
                    float newY = getY() + dy;
                    setX(newX);
                    setY(newY);
                }

                // last* is updated on every move, including the one that ends the tap, so the
                // first drag step is measured from that point.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
        }

        // Every event is reported handled, so this view keeps receiving the whole gesture.
        return true;
    }

    public void setOnSwitchSceneListening(SwitchSceneListener listener){
        this.listener = listener;
    }

    /**
     * Shows the view only for VISIBLE with a bound config. A 3 s auto-fade is scheduled for
     * non-server configs or when the game has exactly one config, so a server config with
     * alternatives to switch to stays on screen.
     */
    public void updateVisibility(int visibility) {
        //如果有当前配置则显示
        if (this.keyConfig != null && visibility == VISIBLE) {
            this.setVisibility(visibility);
            List<GameKeyConfig> gameKeyConfigs = GameConfigManager.getGameConfigs(this.keyConfig.gameID);
            if (!keyConfig.isServerConfig || gameKeyConfigs.size() == 1){
                this.postDelayed(
                        this::fadeOutSwitch,
                        3 * 1000
                );
            }
        }else {
            //如果没有当前配置则不显示
            this.setVisibility(GONE);
        }
    }

    /**
     * A null config hides the view. Otherwise the chip shows the config's name, and non-server
     * configs fade out after 3 s.
     */
    public void bindKeyConfig(GameKeyConfig keyConfig){
        this.keyConfig = keyConfig;

        if (keyConfig == null){
            // 键位配置为空时不展示
            this.setVisibility(GONE);
        }else {
            //如果有配置则显示配置view
            this.setVisibility(VISIBLE);
            binding.switchScene.setVisibility(VISIBLE);
            binding.sceneName.setText(keyConfig.configName);
            //非服务端配置则后3s，隐藏view
            if (!keyConfig.isServerConfig){
                this.postDelayed(
                        this::fadeOutTitle,
                        3 * 1000
                );
            }
        }
    }

    /**
     * Both fade helpers run for 500 ms to alpha 0, then set GONE and reset alpha to 1 so the next
     * setVisibility(VISIBLE) is opaque.
     */
    private void fadeOutSwitch() {
        this.animate()
                .setDuration(500)
                .alpha(0f)
                .withEndAction(this::hideSwitchAfterFade)
                .start();
    }

    private void hideSwitchAfterFade() {
        this.setVisibility(GONE);
        this.setAlpha(1f);
    }

    private void fadeOutTitle() {
        this.animate()
                .setDuration(500)
                .alpha(0f)
                .withEndAction(this::hideTitleAfterFade)
                .start();
    }

    private void hideTitleAfterFade() {
        this.setVisibility(GONE);
        this.setAlpha(1f);
    }

    public void hideDropdown() {
        //隐藏
        binding.switchScene.setVisibility(GONE);
        listener.onHidden();
    }

    /**
     * Lists configs for the running player's game when a player is set, otherwise for the active
     * config's game. A hide placeholder entry is appended last.
     */
    public final void showSceneDropdown(View anchor) {
        GameKeyConfig activeConfig = configManager.getActiveConfig();
        GamePlayer gamePlayer = configManager.getGamePlayer();
        int gameID = activeConfig.gameID;

        List<GameKeyConfig> gameKeyConfigs = GameConfigManager.getAllConfigs(gamePlayer != null ? gamePlayer.gameId : gameID);

        gameKeyConfigs.add(new GameKeyConfig.HideGameKeyConfigPlaceHolder());

        BasePopupView dropList
                = new GameConfigDropListPop(getContext(), gameKeyConfigs,
                new GameConfigDropListPop.OnConfigSelectListener() {
                    @Override
                    public void onCancel() {
                        hideDropdown();
                    }

                    // Selecting a config updates the shown name and calls onCollapsed.
                    @Override
                    public void onConfigSelected(GameKeyConfig config) {
                        binding.sceneName.setText(config.configName);
                        listener.onCollapsed();
                    }
                });

        // Hands dismissWith a runnable that restores the collapsed chip background and the down
        // arrow.
        dropList.dismissWith(new Runnable() {
            @Override
            public void run() {
                SwitchSceneViewBinding binding = getBinding(SwitchSceneView.this);
                binding.switchScene.setBackgroundResource(R.drawable.bg_scene_drop_normal);
                binding.imageView.setBackgroundResource(R.mipmap.ic_scene_drop_down);
            }
        });

        // The popup is anchored to this view and opens to its left, 1 dp lower. It has no dimmed
        // background and is destroyed when dismissed.
        new XPopup.Builder(getContext())
                .atView(anchor)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .popupPosition(PopupPosition.Left)
                .offsetY((int) DensityUtil.dp2px(getContext(), 1))
                .hasShadowBg(false)
                .asCustom(dropList)
                .show();
    }
    /**
     * Hides both the inner chip and the whole view. Unlike hideDropdown, it makes no listener
     * call.
     */
    public void hideSwitchView(){
        binding.switchScene.setVisibility(GONE);
        this.setVisibility(GONE);
    }

    public void showDropList() {
        // Switches to the open style with the up arrow before the list appears. collapseDrop
        // restores the closed style.
        binding.switchScene.setBackgroundResource(R.drawable.bg_scene_drop_down);
        binding.imageView.setBackgroundResource(R.mipmap.ic_scene_drop_up);

        //显示
        showSceneDropdown(SwitchSceneView.this);
    }

    /**
     * Restores the closed style and calls onCollapsed, so a listener must already be set.
     */
    public void collapseDrop() {
        SwitchSceneView.this.binding.switchScene.setBackgroundResource(R.drawable.bg_scene_drop_normal);
        SwitchSceneView.this.binding.imageView.setBackgroundResource(R.mipmap.ic_scene_drop_down);

        listener.onCollapsed();
    }

    public interface SwitchSceneListener{
        void onHidden();
        void onCollapsed();
    }

}
