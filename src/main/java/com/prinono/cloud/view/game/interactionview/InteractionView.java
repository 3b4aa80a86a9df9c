/*
 * Hosts the game overlay: it inflates a binding that holds menus, a settings panel, the
 * key-control layer, a mouse view and a crosshair, wires their callbacks to a shared GameViewModel
 * and to listeners set by the caller, and switches between menu mode and game mode. Every touch
 * first passes through dispatchTouchEvent, which tracks pointer ids in two bitmasks, offers the
 * first finger (and maybe a second) to the primary and secondary touch listeners, and sends the
 * remaining pointers to the children. filterPointers builds the sub-event for each recipient. On
 * the touch and move views, gestureTouchListener uses a per-gesture flag to decide whether a tap
 * closes an open overlay or the events go on to moveTouchListener.
 */
package com.prinono.cloud.view.game.interactionview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameInteractionViewBinding;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.GameViewModel;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;
import com.prinono.cloud.view.preview.menu.GameKeyDesDialog;
import com.prinono.cloud.view.preview.menu.GestureCourseDesDialog;

import app.util.DensityUtil;
import app.util.KeyboardHelper;
import app.log.Logger2;

/**
 * View that holds all game overlay elements including key controls and settings.
 */
public class InteractionView extends FrameLayout {

    /**
     * Log tag used by the menu click handler.
     */
    public static final String TAG = "Game--InteractionView:";

    /**
     * Inflated and attached in initViews; every method below reads its children, so nothing may
     * run before the constructor finishes.
     */
    public GameInteractionViewBinding binding;
    /**
     * Scoped to the hosting context through ViewModelProvider, so the activity and any other views
     * that use the same owner share the same LiveData fields.
     */
    public GameViewModel viewModel;
    public OnGameModeChangeListener gameModeListener;
    public OnShownChangeListener shownListener;
    /**
     * Receives the touch-area events that gestureTouchListener does not consume as overlay-closing
     * taps.
     */
    public View.OnTouchListener moveTouchListener;
    /**
     * Game-surface listener for the first finger. A true return from its DOWN makes
     * dispatchTouchEvent claim that pointer. While it is null, no pointer is ever claimed.
     */
    public View.OnTouchListener touchListener;
    /**
     * Consulted only while exactly one pointer is owned; accepting the new finger adds it to
     * primaryPointers.
     */
    public View.OnTouchListener secondaryTouchListener;

    /** Pointer IDs (bitmask) currently routed to {@link #touchListener}. */
    public int primaryPointers;
    /** Pointer IDs (bitmask) whose {@link #touchListener} stream was cancelled. */
    public int cancelledPointers;

    /**
     * Shared singleton; its active config decides the crosshair and the keys loaded into the
     * key-control view.
     */
    public GameConfigManager configManager;
    /**
     * Set from the floating menu option; updateMenuVisibility compares it with 2 to choose between
     * hideNow and hideView.
     */
    public int gameMode;
    /**
     * Passed to every menu show/hide call; updated from the floating menu's expanded flag and from
     * setCursorVisible.
     */
    public boolean cursorVisible = true;
    /**
     * Mirrors the game view control's capture switch; onCaptureCursorRequested only notifies
     * gameModeListener while it is true.
     */
    public boolean captureCursorChange = false;
    /**
     * Per-gesture flag of gestureTouchListener: set on a DOWN that finds an overlay or edit mode
     * open, cleared on UP or CANCEL.
     */
    public boolean touchActive = false;
    /**
     * When true, updateLayoutMargin never adds the end margin.
     */
    public boolean tabletDevice;

    /**
     * Both constructors run initViews, so the context must be a ViewModelStoreOwner, and for the
     * keyboard and dialog paths also an Activity.
     */
    public InteractionView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public InteractionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Splits the pointers between the game surface listeners and the child views: while no overlay
     * is open, the first finger (and optionally a second one) is offered to the touch listeners, the
     * remaining pointers go through normal child dispatch. Pointers the game surface held when an
     * overlay appeared receive ACTION_CANCEL.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action is compared throughout, so POINTER_DOWN/UP match whatever pointer
        // index they carry.
        int action = ev.getActionMasked();
        // A brand-new gesture starts: reset ownership so a leftover lock can't swallow the new finger.
        if (action == MotionEvent.ACTION_DOWN) {
            primaryPointers = 0;
            cancelledPointers = 0;
        }
        // Ids index bits of an int, so the masks cover ids 0 to 31. For example, the finger with
        // id 1 gives bit 2.
        int actionPointerBit = (1 << ev.getPointerId(ev.getActionIndex()));

        // Menus, keyboard, etc. are active: block game surface entirely.
        boolean overlayBlocks = hasActiveOverlay();

        // Runs before new pointers are offered, so a finger landing while an overlay is open can
        // never become primary.
        if (overlayBlocks && primaryPointers != 0) {
            // Overlay appeared mid-gesture: cancel everything the game surface held.
            MotionEvent cancel = filterPointers(ev, primaryPointers);
            try {
                // Overrides whatever action filterPointers chose, so every held pointer gets its
                // cancel in one event.
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                if (touchListener != null) touchListener.onTouch(this, cancel);
            } finally {
                cancel.recycle();
            }
            // Cancelled pointers stay excluded from child dispatch and keep result true until they
            // lift, so the rest of a cancelled gesture never reaches the children.
            cancelledPointers |= primaryPointers;
            primaryPointers = 0;
        }

        // Finger(s) that reach the game surface now.
        boolean claimed = false;
        // Only the start of a finger can be claimed; a pointer that was not claimed at its own
        // DOWN stays with the children for its whole life.
        boolean canNewPointersDispatch = (action == MotionEvent.ACTION_DOWN)
                || (action == MotionEvent.ACTION_POINTER_DOWN);
        if (canNewPointersDispatch && !overlayBlocks && touchListener != null) {
            // Example: id 0 goes down and the listener returns true, so primaryPointers becomes 1
            // and claimed is true; the same event is then not sent again below.
            if (primaryPointers == 0) {
                // First finger: offer it to the game surface.
                MotionEvent first = filterPointers(ev, actionPointerBit);
                try {
                    if (touchListener.onTouch(this, first)) {
                        primaryPointers = actionPointerBit;
                        claimed = true;
                    }
                } finally {
                    first.recycle();
                }
            } else if (Integer.bitCount(primaryPointers) == 1 && secondaryTouchListener != null) {
                // Second finger: only owned if the secondary listener accepts it.
                MotionEvent second = filterPointers(ev,
                        primaryPointers | actionPointerBit);
                try {
                    if (secondaryTouchListener.onTouch(this, second)) {
                        primaryPointers |= actionPointerBit;
                        claimed = true;
                    }
                } finally {
                    second.recycle();
                }
            }
        }

        // The result is true while the game surface owns or has cancelled any pointer. A child
        // that consumes the rest can also make it true.
        boolean result = (primaryPointers | cancelledPointers) != 0;

        // Forward the event to the game surface for the pointers it already owns
        if (primaryPointers != 0 && !claimed && touchListener != null) {
            MotionEvent game = filterPointers(ev, primaryPointers);
            try {
                // For a POINTER_UP of a finger the game does not own, filterPointers turns this
                // event into a MOVE of the owned pointers.
                touchListener.onTouch(this, game);
            } finally {
                game.recycle();
            }
        }

        // Remaining pointers → normal child dispatch
        int hierarchyPointers = 0;
        // Collects every pointer in the event that is neither owned nor cancelled. For example,
        // with ids 0 and 1 present and primaryPointers 1, hierarchyPointers becomes 2.
        for (int i = 0; i < ev.getPointerCount(); i++) {
            int bit = 1 << ev.getPointerId(i);
            int owned = primaryPointers | cancelledPointers;
            if ((bit & ~owned) != 0) hierarchyPointers |= bit;
        }
        if (hierarchyPointers != 0) {
            MotionEvent rest = filterPointers(ev, hierarchyPointers);
            try {
                // Children get a sub-event holding only their pointers. A lone child pointer at a
                // POINTER_DOWN arrives as a plain DOWN.
                result |= super.dispatchTouchEvent(rest);
            } finally {
                rest.recycle();
            }
        }

        // Finger lifted: drop its ownership / cancelled flag
        if (action == MotionEvent.ACTION_POINTER_UP) {
            // Ownership is cleared only after dispatch, so the lifting finger's UP still reaches
            // whoever owned it.
            primaryPointers &= ~actionPointerBit;
            cancelledPointers &= ~actionPointerBit;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            primaryPointers = 0;
            cancelledPointers = 0;
        }
        return result;
    }

    public GameInteractionViewBinding getBinding() {
        return binding;
    }

    public boolean getIsCaptureCursorChange() {
        return captureCursorChange;
    }

    /**
     * Closes one layer per call, in this fixed order: menu, settings panel, key config menu, and
     * finally the soft keyboard while the key editor is open. The tap handler in
     * gestureTouchListener uses the same order.
     */
    public void handleBackPress() {
        // Each panel branch calls updateMenuVisibility afterward so the floating menu is restored.
        // The keyboard branch does not.
        if (binding.menuView.isMenuShown()) {
            binding.menuView.hideMenu(this, cursorVisible);
            updateMenuVisibility();
        } else if (binding.gameSettingView.isShowing()) {
            binding.gameSettingView.hide();
            updateMenuVisibility();
        } else if (binding.keyConfigMenuView.isMenuShown()) {
            binding.keyConfigMenuView.hideMenu();
            updateMenuVisibility();
        } else if (binding.keyControlView.getBinding().keyControlEditView.isEditing() &&
                KeyboardHelper.isKeyboardActive((Activity) getContext())) {
            KeyboardHelper.hideKeyboard((Activity) getContext());
        }
    }

    /**
     * Order matters: the binding must exist before the key, mouse and config views are
     * cross-linked, and bindListeners needs all of them.
     */
    public final void initViews() {
        viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext())
                .get(GameViewModel.class);
        configManager = GameConfigManager.getInstance();
        // Inflated with attachToParent true, so the layout's views become children of this
        // FrameLayout.
        binding = GameInteractionViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        binding.keyConfigMenuView.setKeyControlView(binding.keyControlView);
        binding.mouseConfigMenuView.setKeyControlView(binding.keyControlView);
        binding.keyControlView.bindMouseView(binding.mouseView);
        // The key-control layer starts hidden; enterGameMode shows it and enterMenuMode hides it
        // again.
        binding.keyControlView.setVisibility(View.GONE);

        bindListeners();
    }

    /**
     * True when any overlay UI currently covers the game surface: a menu, the settings panel,
     * the key config menu, edit mode, or the view/style control panels.
     */
    public final boolean hasActiveOverlay() {
        return binding.menuView.isMenuShown()
                || binding.gameSettingView.isShowing()
                || binding.keyConfigMenuView.isMenuShown()
                || binding.keyControlView.getBinding().keyControlEditView.isEditing()
                || binding.gameViewControl.getVisibility() == VISIBLE
                || binding.keyViewStyleControl.getVisibility() == VISIBLE;
    }

    /**
     * Public entry for reapplying the floating menu rule after outside changes.
     */
    public void refreshMenu() {
        updateMenuVisibility();
    }

    /**
     * Switches the menu to full form, closes the first open layer as handleBackPress would,
     * reloads the active key config into the key-control view, hides the touch area, and then
     * notifies the listener.
     */
    public void exitGameMode() {
        binding.menuView.showFullMenu();
        handleBackPress();
        applyKeyControlVisibility(false);
        getBinding().touchView.setVisibility(GONE);
        if (gameModeListener != null) {
            gameModeListener.onExitGameMode();
        }
    }

    /**
     * The crosshair is only turned on here, when the active config exists and asks for it. If it
     * does not, the crosshair's current visibility is left as it is.
     */
    public void enterGameMode() {
        binding.menuView.showCompactMenu();
        getBinding().touchView.setVisibility(GONE);
        getBinding().keyControlView.setVisibility(VISIBLE);

        GameKeyConfig activeConfig = configManager.getActiveConfig();
        if (activeConfig != null && activeConfig.showCrossHair) {
            if (gameModeListener != null) {
                gameModeListener.onShowCrosshair();
            }
            binding.crossHairView.setVisibility(VISIBLE);
        }
    }

    /**
     * The touch area becomes visible for gesture handling, and the key layer is hidden so it
     * cannot take touches.
     */
    public void enterMenuMode() {
        binding.menuView.showHomeMenu();
        getBinding().touchView.setVisibility(VISIBLE);
        getBinding().keyControlView.setVisibility(GONE);
    }

    public void setIsTabletDevice(boolean isTablet) {
        this.tabletDevice = isTablet;
    }

    public void setOnChangeGameModeListener(OnGameModeChangeListener listener) {
        this.gameModeListener = listener;
    }

    public void setOnChangeShownListener(OnShownChangeListener listener) {
        this.shownListener = listener;
    }

    public void setOnMoveViewTouchListener(View.OnTouchListener listener) {
        this.moveTouchListener = listener;
    }

    /**
     * A new params object is built on each call, so earlier margins are dropped. For example, on a
     * phone with closeHorizontalDrag true, both views get a 40dp end margin; on a tablet they get
     * none.
     */
    public void updateLayoutMargin(boolean closeHorizontalDrag) {
        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (closeHorizontalDrag && !tabletDevice) {
            params.setMarginEnd((int) DensityUtil.dpToPx(getContext(), 40.0F));
        }
        getBinding().touchView.setLayoutParams(params);
        // The move view and the touch view receive the same params, so the two always share their
        // margins.
        getBinding().keyControlView.getMoveView().setLayoutParams(params);
    }

    /**
     * Sets the listeners that dispatchTouchEvent uses; passing null as primary stops the game
     * surface from claiming fingers.
     */
    public void setTouchListeners(View.OnTouchListener primary, View.OnTouchListener secondary) {
        this.touchListener = primary;
        this.secondaryTouchListener = secondary;
    }

    /**
     * Touch listener for the touch areas: a tap dismisses an open overlay, otherwise the events
     * go to the move listener.
     */
    public View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
        // Feeds only the gestures that touchActive marked, so onSingleTapUp fires for taps made
        // while an overlay was open.
        public GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    // Returns true only when a layer was closed, using the same order as
                    // handleBackPress.
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Consume tap to dismiss overlays.
                        if (InteractionView.this.binding.menuView.isMenuShown()) {
                            InteractionView.this.binding.menuView.hideMenu(InteractionView.this,
                                    InteractionView.this.cursorVisible);
                            updateMenuVisibility();
                            return true;
                        }
                        if (InteractionView.this.binding.gameSettingView.isShowing()) {
                            InteractionView.this.binding.gameSettingView.hide();
                            updateMenuVisibility();
                            return true;
                        }
                        if (InteractionView.this.binding.keyConfigMenuView.isMenuShown()) {
                            InteractionView.this.binding.keyConfigMenuView.hideMenu();
                            updateMenuVisibility();
                            return true;
                        }
                        if (InteractionView.this.binding.keyControlView.getBinding().keyControlEditView.isEditing() &&
                                KeyboardHelper.isKeyboardActive((Activity) getContext())) {
                            KeyboardHelper.hideKeyboard((Activity) getContext());
                            return true;
                        }
                        return false;
                    }
                });

        // touchActive is decided on the down: if an overlay or edit mode is open then, the whole
        // gesture feeds the tap detector and is consumed, so a tap closes the overlay instead of
        // moving the view. event.getAction() is compared unmasked, so only single-pointer DOWN,
        // UP and CANCEL match here.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Focus in the key editor is dropped on every new touch, so tapping outside an edited
            // field commits the editing state.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if (binding.keyControlView.getBinding().keyControlEditView.isEditing()) {
                    binding.keyControlView.getBinding().keyControlEditView.clearInputFocus();
                }
                if (InteractionView.this.binding.menuView.isMenuShown()
                        || InteractionView.this.binding.gameSettingView.isShowing()
                        || InteractionView.this.binding.keyConfigMenuView.isMenuShown()
                        || InteractionView.this.binding.keyControlView.getBinding().keyControlEditView.isEditing()
                ) {
                    // Stays set until the matching UP or CANCEL, even if the overlay closes in
                    // between.
                    touchActive = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The flag is cleared before the final event is fed, so the next gesture starts
                // fresh, while the detector still sees the UP that triggers onSingleTapUp.
                if (touchActive) {
                    touchActive = false;
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            }
            if (touchActive) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
            // Reached only when no overlay was open at DOWN; setOnMoveViewTouchListener has to
            // have been called before touches arrive.
            return InteractionView.this.moveTouchListener.onTouch(v, event);
        }
    };

    /**
     * Connects each child's callbacks. Settings flow into viewModel LiveData, menu actions flow
     * out through gameModeListener, and the editor panels show the control views.
     */
    public final void bindListeners() {
        binding.gameSettingView.setOnSettingViewListener(new GameSettingView.SettingViewListener() {
            @Override
            public void onPanelVisibilityChanged(boolean show) {
                // Each setting change is written with setValue, which LiveData allows only on the
                // main thread.
                viewModel.settingPanelState.setValue(show);
            }

            @Override
            public void onMuteChanged(boolean mute) {
                viewModel.muteState.setValue(mute);
            }

            @Override
            public void onToggleChanged(boolean checked) {
                viewModel.toggleState.setValue(checked);
            }

            @Override
            public void onVirtualMouseChanged(boolean checked) {
                viewModel.virtualMouseState.setValue(checked);
            }

            @Override
            public void onZoomAllowChanged(boolean checked) {
                viewModel.zoomAllowState.setValue(checked);
            }
        });

        binding.floatingMenuView.setOnFloatingMenuListening(new FloatingMenuView.FloatingMenuListener() {
            @Override
            public void onExpandChanged(boolean isExpanded) {
            }

            @Override
            public void onMenuClicked(FloatingMenuView menu, boolean isExpanded, int option) {
                // The chosen option and the expanded flag are stored first, because showMenu and
                // updateMenuVisibility read them.
                gameMode = option;
                cursorVisible = isExpanded;
                binding.menuView.showMenu(InteractionView.this, cursorVisible);
            }
        });

        binding.keyConfigMenuView.setOnKeyConfigMenuViewListener(new KeyConfigMenuView.OnKeyConfigMenuListener() {
            @Override
            public void onDismissChanged(boolean isDismiss) {
                // The floating menu is refreshed when the key config menu is shown, except while
                // the key layer is in edit mode.
                if (!isDismiss && !binding.keyControlView.isEditMode()) {
                    updateMenuVisibility();
                }

                // Reports the inverse of isDismiss, so listeners receive "shown".
                shownListener.onVisibilityChanged(!isDismiss);
            }

            @Override
            public void onShowKeyDescChanged(boolean isShowDesc) {
                binding.keyControlView.setShowKeyDesc(isShowDesc);
            }
        });

        binding.keyControlView.setOnKeyControlViewListener(new KeyControlView.KeyControlListener() {
            @Override
            public void onCaptureCursorRequested() {
                if (captureCursorChange) {
                    gameModeListener.isKeyboardMode();
                }
            }

            @Override
            public void onKeyboardClosed() {
                if (gameModeListener != null) {
                    gameModeListener.onKeyboardModeOff();
                }
            }

            @Override
            public void onDismissChanged(boolean isDismiss) {
                if (!isDismiss) {
                    updateMenuVisibility();
                }
            }
        });

        binding.menuView.setOnMenuListener(new MenuView.OnMenuListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
            }

            @Override
            public void onStateChanged(boolean isFull) {
                viewModel.menuFullState.setValue(isFull);
            }

            @Override
            public void onClick(View view) {
                // Each branch hides the menu first, using the current cursorVisible, before it
                // switches mode or opens a panel or dialog.
                if (view.getId() == R.id.enter_game) {
                    binding.menuView.hideMenu(InteractionView.this, cursorVisible);
                    gameModeListener.isTouchMode();
                    binding.floatingMenuView.hideNow();
                } else if (view.getId() == R.id.exit_game) {
                    binding.menuView.hideMenu(InteractionView.this, cursorVisible);
                    // Mouse mode also resets the mouse view and hides the floating menu
                    // immediately.
                    gameModeListener.isMouseMode();
                    binding.mouseView.reset();
                    binding.floatingMenuView.hideNow();
                } else if (view.getId() == R.id.menu_setting) {
                    binding.menuView.hideMenu(InteractionView.this, cursorVisible);
                    binding.gameSettingView.show();
                    Logger2.info(TAG, "onClick: menu_setting");
                } else if (view.getId() == R.id.menu_gesture) {
                    binding.menuView.hideMenu(InteractionView.this, cursorVisible);
                    GestureCourseDesDialog.showCourseDes((Activity) getContext(), true, true);
                    Logger2.info(TAG, "onClick: menu_setting");
                } else if (view.getId() == R.id.key_gesture) {
                    binding.menuView.hideMenu(InteractionView.this, cursorVisible);
                    GameKeyDesDialog.show((Activity) getContext(), true, true);
                    Logger2.info(TAG, "onClick: key_gesture");
                }
            }
        });

        getBinding().keyControlView.getBinding().keyControlEditView.setGameViewControlListener(new KeyControlEditView.KeyControlEditListener() {
            @Override
            public void onShowGameViewControl(GameKeyConfig config) {
                binding.gameViewControl.show(config);
            }

            @Override
            public void onShowStyleControl() {
                // Opens the style picker; the chosen style is applied straight to the key-control
                // view.
                binding.keyViewStyleControl.showStyleSelect(new GameKeyViewStyleControl.StyleSelectListener() {
                    @Override
                    public void onStyleSelected(GameKeyViewStyleControl.KeyViewStyle style) {
                        binding.keyControlView.setKeyViewStyle(style);
                    }
                });
            }
        });

        getBinding().gameViewControl.setOnGameViewControlListener(new GameViewControl.GameViewControlListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                // Reports the game view control's visibility to the same shownListener the key
                // config menu uses.
                shownListener.onVisibilityChanged(isVisible);
            }

            @Override
            public void onCaptureCursorChanged(boolean isCapture) {
                captureCursorChange = isCapture;
            }

            @Override
            public void onCrossHairChanged(boolean isCrossHair) {
                if (isCrossHair) {
                    if (gameModeListener != null) {
                        gameModeListener.onShowCrosshair();
                    }
                    getBinding().crossHairView.setVisibility(VISIBLE);
                } else {
                    getBinding().crossHairView.setVisibility(GONE);
                }
            }

            @Override
            public void onMouseKeyChanged(GameKeyConfig.GameKey gameKey) {
                // Replaces the key on the first virtual key whose code, position, height percent,
                // ratio and style all equal the incoming key, then stops. Other children and
                // non-key views are skipped.
                int len = getBinding().keyControlView.getBinding().keyContainer.getChildCount();
                for (int i = 0; i < len; i++) {
                    View childView = getBinding().keyControlView.getBinding().keyContainer.getChildAt(i);
                    if (childView instanceof ViewVirtualKey) {
                        ViewVirtualKey viewVirtualKey = (ViewVirtualKey) childView;
                        GameKeyConfig.GameKey key = viewVirtualKey.getGameKey();
                        if (key.keyCode == gameKey.keyCode
                                && key.position.posX == gameKey.position.posX
                                && key.position.posY == gameKey.position.posY
                                && key.highPercent == gameKey.highPercent
                                && key.ratio == gameKey.ratio
                                && key.style == gameKey.style) {
                            viewVirtualKey.setGameKey(gameKey);
                            break;
                        }
                    }
                }
                // The editor's config is reloaded after the swap, so the layer shows the updated
                // key.
                GameKeyConfig gameKeyConfig = getBinding().keyControlView.getEditGameKeyConfig();
                getBinding().keyControlView.refreshGameKeyConfig(gameKeyConfig);
            }

            @Override
            public void onSwitchMouseKeyChanged(boolean isVisible) {
                int len = getBinding().keyControlView.getBinding().keyContainer.getChildCount();
                for (int i = 0; i < len; i++) {
                    View childView = getBinding().keyControlView.getBinding().keyContainer.getChildAt(i);
                    if (childView instanceof ViewVirtualKey) {
                        ViewVirtualKey viewVirtualKey = (ViewVirtualKey) childView;
                        GameKeyConfig.GameKey key = viewVirtualKey.getGameKey();
                        // Only keys whose style equals 13 follow this switch; all other keys keep
                        // their visibility.
                        if (key.style == 13) {
                            viewVirtualKey.setVisibility(isVisible ? VISIBLE : GONE);
                        }
                    }
                }
            }
        });

        // 绑定手势事件
        getBinding().touchView.setOnTouchListener(gestureTouchListener);
        // The touch area and the move view share one listener, and therefore one touchActive flag.
        getBinding().keyControlView.getMoveView().setOnTouchListener(gestureTouchListener);
    }

    /**
     * Both branches hide the floating menu. With false, the active config is loaded into the key
     * layer; with true, the key layer is simply hidden.
     */
    public void applyKeyControlVisibility(boolean isViewShow) {
        binding.floatingMenuView.hideView();
        if (!isViewShow) {
            GameKeyConfig activeConfig = configManager.getActiveConfig();
            binding.keyControlView.loadGameKeyConfig(activeConfig, false, false, true);
        } else {
            binding.keyControlView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing while the floating menu is already visible, so it only chooses how a hidden
     * menu stays hidden.
     */
    public final void updateMenuVisibility() {
        if (binding.floatingMenuView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (gameMode == 2) {
            binding.floatingMenuView.hideNow();
        } else {
            binding.floatingMenuView.hideView();
        }
    }

    /**
     * Stores the flag that later hide calls pass, then reopens the menu with it.
     */
    public void setCursorVisible(boolean visible) {
        this.cursorVisible = visible;
        binding.menuView.showMenu(this, visible);
    }

    /**
     * Build a motion event carrying only the pointers whose ids are in {@code pointerMask}
     * <p>
     * If the source event is an ACTION_POINTER_DOWN/UP whose own pointer is not in the subset, it is
     * relabeled as a move of the subset, so e.g. another finger lifting does not send a spurious UP
     * to the game surface.
     */
    public final MotionEvent filterPointers(MotionEvent source, int pointerMask) {
        // The count of ids in the mask. If it equals the event's pointer count, the mask is
        // assumed to cover every pointer, and a full copy is returned.
        int subsetCount = Integer.bitCount(pointerMask);
        if (subsetCount == source.getPointerCount()) return MotionEvent.obtain(source);

        // Coordinates are shifted to raw space while copied and moved back after obtaining the event.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[subsetCount];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[subsetCount];
        // The gap between raw and local coordinates. For example, with the view at raw (100, 50)
        // and a pointer at local (10, 20), the pointer is copied as (110, 70), and offsetLocation
        // later brings getX/getY back to (10, 20).
        float offsetX = source.getRawX() - source.getX();
        float offsetY = source.getRawY() - source.getY();
        int out = 0;
        int actionIndex = -1;
        // Keeps source order, so pointer indices in the sub-event follow the source's relative
        // order.
        for (int i = 0; i < source.getPointerCount(); i++) {
            if ((pointerMask & (1 << source.getPointerId(i))) != 0) {
                props[out] = new MotionEvent.PointerProperties();
                coords[out] = new MotionEvent.PointerCoords();
                source.getPointerProperties(i, props[out]);
                source.getPointerCoords(i, coords[out]);
                coords[out].x += offsetX;
                coords[out].y += offsetY;
                // Records where the acting pointer lands in the subset, if it is included.
                if (i == source.getActionIndex()) actionIndex = out;
                out++;
            }
        }
        int action = source.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // The acting pointer is outside the subset, so the subset only sees a move.
            if (actionIndex < 0) action = MotionEvent.ACTION_MOVE;
            else if (subsetCount == 1) {
                // A subset of one pointer needs plain DOWN/UP, because a single-pointer stream
                // must not carry POINTER actions.
                action = (action == MotionEvent.ACTION_POINTER_DOWN)
                        ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            } else action = action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        }
        // All fields except action, pointers and coordinates are copied from the source, so time,
        // device and flags match the original gesture.
        MotionEvent filtered = MotionEvent.obtain(
                source.getDownTime(), source.getEventTime(), action, subsetCount,
                props, coords, source.getMetaState(), source.getButtonState(),
                source.getXPrecision(), source.getYPrecision(), source.getDeviceId(),
                source.getEdgeFlags(), source.getSource(), source.getFlags());
        // Callers own the returned event and must recycle it, as dispatchTouchEvent does in its
        // finally blocks.
        filtered.offsetLocation(-offsetX, -offsetY);
        return filtered;
    }

    // ------------- interface -------------

    public interface OnGameModeChangeListener {
        boolean isKeyboardMode();

        boolean isMouseMode();

        boolean isTouchMode();

        boolean isGamepadMode();

        boolean isShowingGameMenu();

        /**
         * Called when the key-control view reports that its keyboard closed.
         */
        void onKeyboardModeOff();

        /**
         * Called before the crosshair view is shown, both on entering game mode and when the
         * control panel turns it on.
         */
        void onShowCrosshair();

        /**
         * Called last in exitGameMode, after the overlay has already been reset.
         */
        boolean onExitGameMode();
    }

    public interface OnShownChangeListener {
        /**
         * Receives true when the key config menu or the game view control becomes shown.
         */
        void onVisibilityChanged(boolean isShown);
    }
}
