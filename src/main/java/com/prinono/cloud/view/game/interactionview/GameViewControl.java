/*
 * Builds a slide-in settings panel that edits a GameKeyConfig's mouse behaviour in place: the
 * mouse mode, per-axis sensitivity, left or right click, cursor capture, crosshair, screen tap as
 * left click, full or half screen control and a call-mouse key. The constructor calls
 * initListeners, which inflates the layout and wires every button once. show then stores the
 * config, lets refreshControls copy its fields into selection states, a checkbox and seek bars,
 * and slides the panel in. Click handlers and seek bar listeners write straight into the keyConfig
 * field, so edits land in the caller's object as they happen. The owner learns of crosshair,
 * switch-key, capture, visibility and mouse-key changes through GameViewControlListener.
 */
package com.prinono.cloud.view.game.interactionview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameViewControlBinding;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.preview.menu.EditMenuItem;
import com.prinono.cloud.view.preview.menu.GameCommonKeyKeyBoardDialog;

import app.util.DensityUtil;
import app.util.ScreenUtil;

import liveevents.MenuItemEvents;

/**
 * Mode buttons act as a radio group that can also be empty. Selecting one sets mouseControlType to
 * 1 (mouse move), 2 (view turn), 3 (right-button drag), 4 (left-button drag) or 5 (card). It also
 * deselects the other modes and hides their detail sections. Clicking the selected button again
 * sets the type back to 0.
 */
public class GameViewControl extends FrameLayout {

    /**
     * Applies an EditMenuItem from MenuItemEvents to the call-mouse key. It does nothing until
     * show has supplied a config. If the config has no showMouseKey yet, a default key is built
     * first: style 16, highPercent 0.15, ratio 0.76, position (0.0685, 0.32), not movable, opacity
     * 1.0. The item is then merged into the key, the label is refreshed and the listener receives
     * the key.
     */
    private void applyMouseKeyItem(EditMenuItem item) {
        if (keyConfig == null) {
            return;
        }
        // Defaults are filled only when the key is missing; an existing key keeps its own fields
        // and is passed to fillGameKey as it is.
        if (keyConfig.showMouseKey == null) {
            keyConfig.showMouseKey = new GameKeyConfig.GameKey();
            keyConfig.showMouseKey.keyName = "";
            keyConfig.showMouseKey.keyCode = 141;
            keyConfig.showMouseKey.describe = "";
            keyConfig.showMouseKey.style = 16;
            keyConfig.showMouseKey.highPercent = 0.15f;
            keyConfig.showMouseKey.ratio = 0.76f;
            keyConfig.showMouseKey.moveAble = 0;
            keyConfig.showMouseKey.lockWhenPress = 0;

            keyConfig.showMouseKey.position.posX = 0.0685f;
            keyConfig.showMouseKey.position.posY = 0.32f;
            keyConfig.showMouseKey.autoUp = false;
            keyConfig.showMouseKey.fTransparency = 1.0f;
        }
        // The merge must come before setCallMouseKeyName, because that call reads keyName for the
        // label, so the label shows whatever fillGameKey wrote.
        KeyControlEditView.fillGameKey(keyConfig.showMouseKey, item);
        setCallMouseKeyName(keyConfig.showMouseKey);
        listener.onMouseKeyChanged(keyConfig.showMouseKey);
    }

    /**
     * Upper bound of every sensitivity seek bar. Sensitivity is stored as raw progress, so the
     * range is 0 to 300; a bar at 150 stores 150.
     */
    public static final int MAX_SEEK_BAR_VALUE = 300;
    /**
     * Inflated in initListeners and attached to this view. Every handler and refreshControls reach
     * the child views through it, so it must exist before any of them run.
     */
    public GameViewControlBinding binding;
    /**
     * Config being edited, set by show. It is null until the first show, which is why most click
     * handlers return early. Handlers change this object directly rather than a copy held here.
     */
    public GameKeyConfig keyConfig;
    /**
     * Set through setOnGameViewControlListener. The crosshair handlers and the show/hide paths
     * check it for null. The back button, the switch-key checkbox and applyMouseKeyItem call it
     * directly, so those need it set.
     */
    public GameViewControlListener listener;
    /**
     * Holds useCaptureCursor as it was when show ran. The back button compares it with the current
     * value, so onCaptureCursorChanged gets true only if capture was toggled during this visit.
     * For example, false at show and true at back gives true; true at both gives false.
     */
    public boolean captureCursor = false;

    /**
     * Both constructors wire the UI and then subscribe to menu events in the same order, so the
     * panel behaves the same whether it is built in code or from XML.
     */
    public GameViewControl(@NonNull Context context) {
        super(context);
        initListeners();
        registerMenuCallback();
    }

    public GameViewControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initListeners();
        registerMenuCallback();
    }

    /**
     * Routes each item from MenuItemEvents.getDeleteItem into applyMouseKeyItem, passing the host
     * activity to the observer. Because of the cast, the view's context must be an
     * AppCompatActivity, or construction throws ClassCastException.
     */
    public final void registerMenuCallback() {
        MenuItemEvents.getDeleteItem().observeFromCurrentVersion((AppCompatActivity) getContext(), item -> {
            applyMouseKeyItem(item);
        });
    }
    /**
     * Runs once, from the constructor: it inflates the layout, then attaches the click handlers.
     * No handler reads keyConfig at wiring time; each reads it when clicked, so they all rely on
     * show having set it.
     */
    public final void initListeners() {
        setOnClickListener(GameViewControl::onRootClick);
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and
        // needs no separate addView.
        binding = GameViewControlBinding.inflate(LayoutInflater.from(getContext()), this, true);

        binding.header.back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports whether capture was toggled since show (see captureCursor), then slides
                // the panel out. Other edits are already in keyConfig, written by their own
                // handlers.
                listener.onCaptureCursorChanged(captureCursor != keyConfig.useCaptureCursor);
                hide();
            }
        });

        // Arrow icon size in pixels, 6dp wide by 4dp high. The int cast truncates, so a conversion
        // of 15.75 px becomes 15. Every mode handler below captures these two values.
        int arrowHeight = (int) DensityUtil.dpToPx(getContext(), 4);
        int arrowWidth = (int) DensityUtil.dpToPx(getContext(), 6);
        // 鼠标移动
        binding.view3dCursor.mouseCursorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mouse-move mode (type 1). Deselecting turns the arrow down and hides the detail
                // section. It sets type 0 with move model 1, enabled drag and left click, and
                // resets both axes to keyConfig.sensitivity.
                if(keyConfig==null)
                    return;
                if (binding.view3dCursor.mouseCursorView.isSelected()) {
                    binding.view3dCursor.mouseCursorView.setSelected(false);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.game_setting_end_arr);
                    // 设置 Drawable 的边界（大小）
                    drawableRight.setBounds(0, 0, arrowWidth, arrowHeight);

                    // setCompoundDrawables draws with the bounds set just above rather than the
                    // intrinsic size, so setBounds must come first for the arrow to be arrowWidth
                    // by arrowHeight.
                    binding.view3dCursor.mouseCursorView.setCompoundDrawables(null, null, drawableRight, null);
                    binding.view3dCursor.mouseFirst.setVisibility(GONE);
                    keyConfig.mouseControlType = 0;
                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    keyConfig.moveXSensitivity = keyConfig.sensitivity;
                    keyConfig.moveYSensitivity = keyConfig.sensitivity;
                } else {
                    // Select path: shows only this section and records type 1. collapseModeArrows
                    // resets all four arrows before this button's up arrow is set below; in the
                    // reverse order the reset would overwrite it.
                    binding.view3dCursor.mouseFirst.setVisibility(VISIBLE);
                    binding.view3dTurn.mouseSecond.setVisibility(GONE);
                    binding.view3dRight.mouseThird.setVisibility(GONE);
                    binding.view3dLeft.mouseFour.setVisibility(GONE);
                    keyConfig.mouseControlType = 1;
                    collapseModeArrows();
                    keyConfig.mouseMoveModel = 0;
                    // Drag is on key code 1 with delay. This mode has a single seek bar, so X and
                    // Y get the same progress; a bar at 120 gives 120 on both axes.
                    keyConfig.mouseDragModel.keycode = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseDragModel.isDelay = true;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    keyConfig.moveXSensitivity = binding.view3dCursor.seekbarMouseSensitivity.getProgress();
                    keyConfig.moveYSensitivity = binding.view3dCursor.seekbarMouseSensitivity.getProgress();

                    binding.view3dCursor.mouseCursorView.setSelected(true);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
                    // 设置 Drawable 的边界（大小）
                    drawableRight.setBounds(0, 0, arrowWidth, arrowHeight);
                    binding.view3dCursor.mouseCursorView.setCompoundDrawables(null, null, drawableRight, null);
                    binding.view3dTurn.mouseTurnView.setSelected(false);
                    binding.view3dRight.mouseRightDrag.setSelected(false);
                    binding.view3dLeft.mouseLeftDrag.setSelected(false);
                    // Clearing the other three mode buttons and card mode keeps at most one mode
                    // button selected.
                    binding.card.delayDrag.setSelected(false);
                }
            }
        });
        // 视角转动
        binding.view3dTurn.mouseTurnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyConfig==null)
                    return;
                // View-turn mode (type 2). The deselect path matches the mouse-move reset: type 0,
                // move model 1, left click, global sensitivity.
                if (binding.view3dTurn.mouseTurnView.isSelected()) {
                    binding.view3dTurn.mouseTurnView.setSelected(false);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.game_setting_end_arr);
                    // 设置 Drawable 的边界（大小）
                    drawableRight.setBounds(0, 0, arrowWidth, arrowHeight);

                    binding.view3dTurn.mouseTurnView.setCompoundDrawables(null, null, drawableRight, null);
                    binding.view3dTurn.mouseSecond.setVisibility(GONE);
                    keyConfig.mouseControlType = 0;
                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    keyConfig.moveXSensitivity = keyConfig.sensitivity;
                    keyConfig.moveYSensitivity = keyConfig.sensitivity;
                } else {
                    binding.view3dCursor.mouseFirst.setVisibility(GONE);
                    binding.view3dTurn.mouseSecond.setVisibility(VISIBLE);
                    binding.view3dRight.mouseThird.setVisibility(GONE);
                    binding.view3dLeft.mouseFour.setVisibility(GONE);
                    // Type 2 turns drag off (enableDrag false). X and Y come from separate seek
                    // bars, so X at 120 and Y at 80 store 120 and 80.
                    keyConfig.mouseControlType = 2;
                    collapseModeArrows();
                    keyConfig.mouseMoveModel = 0;
                    keyConfig.mouseDragModel.keycode = 1;
                    keyConfig.mouseDragModel.enableDrag = false;
                    keyConfig.mouseDragModel.isDelay = true;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    keyConfig.moveXSensitivity = binding.view3dTurn.seekBarMouseSensitivityX.getProgress();
                    keyConfig.moveYSensitivity = binding.view3dTurn.seekBarMouseSensitivityY.getProgress();
                    binding.view3dTurn.mouseTurnView.setSelected(true);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
                    // 设置 Drawable 的边界（大小）
                    drawableRight.setBounds(0, 0, arrowWidth, arrowHeight);

                    binding.view3dTurn.mouseTurnView.setCompoundDrawables(null, null, drawableRight, null);
                    binding.view3dCursor.mouseCursorView.setSelected(false);
                    binding.view3dRight.mouseRightDrag.setSelected(false);
                    binding.view3dLeft.mouseLeftDrag.setSelected(false);
                    binding.card.delayDrag.setSelected(false);
                }
            }
        });
        // 右键移动
        binding.view3dRight.mouseRightDrag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyConfig==null)
                    return;
                // Right-button drag mode (type 3). Deselecting restores type 0, move model 1, left
                // click, drag key code 1 with delay and the global sensitivity, then hides the
                // section.
                if (binding.view3dRight.mouseRightDrag.isSelected()) {
                    binding.view3dRight.mouseRightDrag.setSelected(false);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.game_setting_end_arr);
                    // 设置 Drawable 的边界（大小）
                    drawableRight.setBounds(0, 0, arrowWidth, arrowHeight);

                    binding.view3dRight.mouseRightDrag.setCompoundDrawables(null, null, drawableRight, null);
                    keyConfig.mouseControlType = 0;
                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.isDelay = true;
                    keyConfig.mouseDragModel.keycode = 1;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    keyConfig.moveXSensitivity = keyConfig.sensitivity;
                    keyConfig.moveYSensitivity = keyConfig.sensitivity;

                    binding.view3dRight.mouseThird.setVisibility(GONE);
                } else {
                    binding.view3dCursor.mouseFirst.setVisibility(GONE);
                    binding.view3dTurn.mouseSecond.setVisibility(GONE);
                    binding.view3dRight.mouseThird.setVisibility(VISIBLE);
                    binding.view3dLeft.mouseFour.setVisibility(GONE);
                    // Among the mode buttons, only type 3 swaps the click models: right click is
                    // on (mouseRClickModel 1), left is off, and drag uses key code 2 without
                    // delay.
                    keyConfig.mouseControlType = 3;
                    collapseModeArrows();
                    keyConfig.mouseMoveModel = 0;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseDragModel.isDelay = false;
                    keyConfig.mouseDragModel.keycode = 2;
                    keyConfig.mouseLClickModel = 0;
                    keyConfig.mouseRClickModel = 1;
                    keyConfig.moveXSensitivity = binding.view3dRight.seekbarMouseSensitivity3X.getProgress();
                    keyConfig.moveYSensitivity = binding.view3dRight.seekbarMouseSensitivity3Y.getProgress();
                    binding.view3dTurn.mouseTurnView.setSelected(false);
                    binding.view3dRight.mouseRightDrag.setSelected(true);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
                    // 设置 Drawable 的边界（大小）
                    drawableRight.setBounds(0, 0, arrowWidth, arrowHeight);

                    binding.view3dRight.mouseRightDrag.setCompoundDrawables(null, null, drawableRight, null);
                    binding.view3dCursor.mouseCursorView.setSelected(false);
                    binding.view3dLeft.mouseLeftDrag.setSelected(false);
                    binding.card.delayDrag.setSelected(false);
                }
            }
        });

        // 左键移动
        binding.view3dLeft.mouseLeftDrag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyConfig==null)
                    return;
                // Left-button drag mode (type 4). Its deselect path matches the others: type 0,
                // move model 1, delayed drag on key code 1, left click, global sensitivity.
                if (binding.view3dLeft.mouseLeftDrag.isSelected()) {
                    binding.view3dLeft.mouseLeftDrag.setSelected(false);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.game_setting_end_arr);
                    // 设置 Drawable 的边界（大小）
                    drawableRight.setBounds(0, 0, arrowWidth, arrowHeight);

                    binding.view3dLeft.mouseLeftDrag.setCompoundDrawables(null, null, drawableRight, null);
                    binding.view3dLeft.mouseFour.setVisibility(GONE);
                    keyConfig.mouseControlType = 0;
                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseDragModel.isDelay = true;
                    keyConfig.mouseDragModel.keycode = 1;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    keyConfig.moveXSensitivity = keyConfig.sensitivity;
                    keyConfig.moveYSensitivity = keyConfig.sensitivity;

                } else {
                    binding.view3dCursor.mouseFirst.setVisibility(GONE);
                    binding.view3dTurn.mouseSecond.setVisibility(GONE);
                    binding.view3dRight.mouseThird.setVisibility(GONE);
                    binding.view3dLeft.mouseFour.setVisibility(VISIBLE);
                    keyConfig.mouseControlType = 4;
                    collapseModeArrows();
                    // Type 4 drags on key code 1 without delay, keeps left click, and reads X and
                    // Y from this section's own two bars.
                    keyConfig.mouseMoveModel = 0;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseDragModel.isDelay = false;
                    keyConfig.mouseDragModel.keycode = 1;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    keyConfig.moveXSensitivity = binding.view3dLeft.seekbarMouseSensitivity4X.getProgress();
                    keyConfig.moveYSensitivity = binding.view3dLeft.seekbarMouseSensitivity4Y.getProgress();

                    binding.view3dCursor.mouseCursorView.setSelected(false);
                    binding.view3dTurn.mouseTurnView.setSelected(false);
                    binding.view3dRight.mouseRightDrag.setSelected(false);
                    binding.view3dLeft.mouseLeftDrag.setSelected(true);
                    Drawable drawableRight = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
                    // 设置 Drawable 的边界（大小）
                    drawableRight.setBounds(0, 0, arrowWidth, arrowHeight);

                    binding.view3dLeft.mouseLeftDrag.setCompoundDrawables(null, null, drawableRight, null);
                    binding.card.delayDrag.setSelected(false);
                }
            }
        });

        // 卡牌模式
        binding.card.delayDrag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyConfig==null)
                    return;
                // Card mode (type 5) has no arrow or detail section of its own. Deselecting
                // returns to type 0 with delayed drag and left click, and leaves the current
                // sensitivities unchanged.
                if (binding.card.delayDrag.isSelected()) {
                    keyConfig.mouseControlType = 0;
                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseDragModel.isDelay = true;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;
                    binding.card.delayDrag.setSelected(false);
                } else {
                    // Selecting forces full-screen control (controlHalfScreen 0) and marks the
                    // Full button in all four sections. Move model stays 1, where the other modes
                    // use 0 when selected.
                    keyConfig.mouseControlType = 5;
                    collapseModeArrows();
                    keyConfig.mouseMoveModel = 1;
                    keyConfig.mouseDragModel.enableDrag = true;
                    keyConfig.mouseDragModel.isDelay = false;
                    keyConfig.mouseDragModel.keycode = 1;
                    keyConfig.controlHalfScreen = 0;
                    keyConfig.mouseLClickModel = 1;
                    keyConfig.mouseRClickModel = 0;

                    binding.view3dCursor.viewControlFull.setSelected(true);
                    binding.view3dTurn.viewControlFull.setSelected(true);
                    binding.view3dRight.viewControlFull3.setSelected(true);
                    binding.view3dLeft.viewControlFull4.setSelected(true);
                    binding.view3dCursor.viewControlHalf.setSelected(false);
                    binding.view3dTurn.viewControlHalf.setSelected(false);
                    binding.view3dRight.viewControlHalf3.setSelected(false);
                    binding.view3dLeft.viewControlHalf4.setSelected(false);
                    binding.card.delayDrag.setSelected(true);

                    binding.view3dCursor.mouseCursorView.setSelected(false);
                    binding.view3dTurn.mouseTurnView.setSelected(false);
                    binding.view3dLeft.mouseLeftDrag.setSelected(false);
                    binding.view3dRight.mouseRightDrag.setSelected(false);
                    // All mode sections are hidden. collapseModeArrows above has already turned
                    // every arrow down, so no mode shows as expanded.
                    binding.view3dCursor.mouseFirst.setVisibility(GONE);
                    binding.view3dTurn.mouseSecond.setVisibility(GONE);
                    binding.view3dRight.mouseThird.setVisibility(GONE);
                    binding.view3dLeft.mouseFour.setVisibility(GONE);
                }
            }
        });

        // 鼠标模式（左键单击）
        binding.mouseMode.mouseLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyConfig==null)
                    return;
                // Left and right click are exclusive: after either button exactly one of the two
                // models is 1, and the pair's selection states match.
                keyConfig.mouseLClickModel = 1;
                keyConfig.mouseRClickModel = 0;
                binding.mouseMode.mouseLeft.setSelected(true);
                binding.mouseMode.mouseRight.setSelected(false);
            }
        });

        // 鼠标模式（右键单击）
        binding.mouseMode.mouseRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyConfig==null)
                    return;
                keyConfig.mouseLClickModel = 0;
                keyConfig.mouseRClickModel = 1;
                binding.mouseMode.mouseLeft.setSelected(false);
                binding.mouseMode.mouseRight.setSelected(true);
            }
        });

        // 抓取鼠标
        binding.mouseMode.mouseDraw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyConfig==null)
                    return;
                // Only the flag changes here. The owner hears about capture once, when back is
                // pressed, through the captureCursor comparison.
                keyConfig.useCaptureCursor = true;
                binding.mouseMode.mouseDraw.setSelected(true);
                binding.mouseMode.mouseNormal.setSelected(false);
            }
        });

        // 不抓取鼠标
        binding.mouseMode.mouseNormal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyConfig==null)
                    return;
                keyConfig.useCaptureCursor = false;
                binding.mouseMode.mouseDraw.setSelected(false);
                binding.mouseMode.mouseNormal.setSelected(true);
            }
        });

        //点击屏幕左键开启
        binding.view3dTurn.clickToLeftOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyConfig==null)
                    return;
                // Open/close pair for isClickScreenToLeftClick, shown in the turn section. Either
                // click leaves exactly one of the two selected.
                keyConfig.isClickScreenToLeftClick = true;
                binding.view3dTurn.clickToLeftOpen.setSelected(true);
                binding.view3dTurn.clickToLeftClose.setSelected(false);
            }
        });

        //点击屏幕左键关闭
        binding.view3dTurn.clickToLeftClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyConfig==null)
                    return;
                keyConfig.isClickScreenToLeftClick = false;
                binding.view3dTurn.clickToLeftOpen.setSelected(false);
                binding.view3dTurn.clickToLeftClose.setSelected(true);
            }
        });

        binding.view3dTurn.replaceKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyConfig==null)
                    return;
               // Opens the common-key keyboard dialog and reads no result here. The call-mouse
               // label changes only through setCallMouseKeyName, which applyMouseKeyItem calls
               // when a menu item arrives.
               GameCommonKeyKeyBoardDialog.show(getContext(), false, false, true);
            }
        });

        binding.view3dTurn.callMouse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyConfig==null)
                    return;
                // Same dialog with the same three flags as the replace-key button.
                GameCommonKeyKeyBoardDialog.show(getContext(), false, false, true);
            }
        });

        // One listener serves the Full button of all four sections. It selects every Full and
        // deselects every Half, so a choice made in one section shows in all of them. It stores 0
        // in controlHalfScreen.
        OnClickListener onFullScreenListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.view3dCursor.viewControlFull.setSelected(true);
                binding.view3dTurn.viewControlFull.setSelected(true);
                binding.view3dRight.viewControlFull3.setSelected(true);
                binding.view3dLeft.viewControlFull4.setSelected(true);
                binding.view3dCursor.viewControlHalf.setSelected(false);
                binding.view3dTurn.viewControlHalf.setSelected(false);
                binding.view3dRight.viewControlHalf3.setSelected(false);
                binding.view3dLeft.viewControlHalf4.setSelected(false);
                keyConfig.controlHalfScreen = 0;
            }
        };
        binding.view3dCursor.viewControlFull.setOnClickListener(onFullScreenListener);
        binding.view3dTurn.viewControlFull.setOnClickListener(onFullScreenListener);
        binding.view3dRight.viewControlFull3.setOnClickListener(onFullScreenListener);
        binding.view3dLeft.viewControlFull4.setOnClickListener(onFullScreenListener);

        // Counterpart of the full-screen listener: it selects every Half button and stores 1 in
        // controlHalfScreen.
        OnClickListener halfFullScreenListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.view3dCursor.viewControlFull.setSelected(false);
                binding.view3dTurn.viewControlFull.setSelected(false);
                binding.view3dRight.viewControlFull3.setSelected(false);
                binding.view3dLeft.viewControlFull4.setSelected(false);
                binding.view3dCursor.viewControlHalf.setSelected(true);
                binding.view3dTurn.viewControlHalf.setSelected(true);
                binding.view3dRight.viewControlHalf3.setSelected(true);
                binding.view3dLeft.viewControlHalf4.setSelected(true);
                keyConfig.controlHalfScreen = 1;
            }
        };
        binding.view3dCursor.viewControlHalf.setOnClickListener(halfFullScreenListener);
        binding.view3dTurn.viewControlHalf.setOnClickListener(halfFullScreenListener);
        binding.view3dRight.viewControlHalf3.setOnClickListener(halfFullScreenListener);
        binding.view3dLeft.viewControlHalf4.setOnClickListener(halfFullScreenListener);


        // The help buttons of all four sections open the same mouse-move guide, anchored to the
        // tapped view.
        OnClickListener fullScreenListener1 = new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMouseMoveGuide(getContext(), view);
            }
        };
        binding.view3dCursor.viewControlQue.setOnClickListener(fullScreenListener1);
        binding.view3dTurn.viewControlQue.setOnClickListener(fullScreenListener1);
        binding.view3dRight.viewControlQue3.setOnClickListener(fullScreenListener1);
        binding.view3dLeft.viewControlQue4.setOnClickListener(fullScreenListener1);

        // 鼠标切换
        binding.mouseMode.mouseSwitchQue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMouseSwitchGuide(getContext(), v);
            }
        });


        // Crosshair pair. Each button updates showCrossHair and notifies the listener at once,
        // whereas capture changes are reported only on back.
        binding.view3dTurn.crosshairOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.view3dTurn.crosshairClose.setSelected(false);
                binding.view3dTurn.crosshairOpen.setSelected(true);
                keyConfig.showCrossHair = true;
                if (listener != null) {
                    listener.onCrossHairChanged(true);
                }
            }
        });
        binding.view3dTurn.crosshairClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.view3dTurn.crosshairClose.setSelected(true);
                binding.view3dTurn.crosshairOpen.setSelected(false);
                keyConfig.showCrossHair = false;
                if (listener != null) {
                    listener.onCrossHairChanged(false);
                }
            }
        });
        binding.view3dTurn.crosshairQue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showCrossHairGuide(getContext(), v);
            }
        });
    }

    /**
     * Returns shown, which becomes false as soon as hide starts, so a panel still sliding out
     * already reports false.
     */
    public boolean isShowing() {
        return shown;
    }

    /**
     * Binds one axis of a bar to keyConfig; isY picks moveYSensitivity or moveXSensitivity. The
     * old listener is removed before setProgress so the programmatic update does not fire it. The
     * new listener then keeps the label and the field in step with the thumb. It reads the
     * keyConfig field, not a parameter, so it must run after show has set it.
     */
    public final void bindSensitivitySeekBar(SeekBar seekBar, final boolean isY, final TextView textView) {
        seekBar.setOnSeekBarChangeListener(null);
        int sensitivityValue = isY ? keyConfig.moveYSensitivity : keyConfig.moveXSensitivity;
        seekBar.setMax(MAX_SEEK_BAR_VALUE);
        seekBar.requestLayout();
        seekBar.setProgress(sensitivityValue);
        // 0 + value is integer addition done before string concatenation, so the label is the
        // plain decimal number; 120 shows "120".
        textView.setText(0 + sensitivityValue + "");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int val, boolean arg2) {
                textView.setText(0 + val + "");
                val += 0;
                if (isY) {
                    // Writes on every progress change, including mid-drag. Nothing is committed in
                    // onStopTrackingTouch.
                    keyConfig.moveYSensitivity = val;
                } else {
                    keyConfig.moveXSensitivity = val;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Variant for the single mouse-move bar. The start position comes from moveXSensitivity alone,
     * and each change writes the same value to both axes; dragging to 90 sets X and Y to 90.
     */
    public final void bindBothSensitivitySeekBar(SeekBar seekBar, final TextView textView) {
        seekBar.setOnSeekBarChangeListener(null);
        int sensitivityValue = keyConfig.moveXSensitivity;
        seekBar.setMax(MAX_SEEK_BAR_VALUE);
        seekBar.requestLayout();
        seekBar.setProgress(sensitivityValue);
        textView.setText(0 + sensitivityValue + "");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int val, boolean arg2) {
                textView.setText(0 + val + "");
                val += 0;
                keyConfig.moveYSensitivity = val;
                keyConfig.moveXSensitivity = val;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Copies a config into the widgets. It first resets every mode to unselected, hidden and
     * arrow-down, then selects what the config says, so no state from a previous config remains.
     * The only writes back into the config come through the listeners it installs.
     */
    public final void refreshControls(GameKeyConfig keyControlConfig) {
        binding.view3dCursor.mouseCursorView.setSelected(false);
        binding.view3dTurn.mouseTurnView.setSelected(false);
        binding.view3dLeft.mouseLeftDrag.setSelected(false);
        binding.view3dRight.mouseRightDrag.setSelected(false);
        binding.card.delayDrag.setSelected(false);
        binding.view3dCursor.mouseFirst.setVisibility(View.GONE);
        binding.view3dTurn.mouseSecond.setVisibility(View.GONE);
        binding.view3dRight.mouseThird.setVisibility(View.GONE);
        binding.view3dLeft.mouseFour.setVisibility(View.GONE);

        int arrowHeight = (int) DensityUtil.dpToPx(getContext(), 4);
        int arrowWidth = (int) DensityUtil.dpToPx(getContext(), 6);
        Drawable drawableUp = getResources().getDrawable(R.drawable.game_setting_end_arr_up);
        drawableUp.setBounds(0, 0, arrowWidth, arrowHeight);

        collapseModeArrows();

        final GameKeyConfig config = keyControlConfig;
        // mouseControlType selects at most one mode. Types 1 to 4 open their section with an up
        // arrow; card mode (5) selects only its button; 0 or any other value leaves everything
        // collapsed.
        if (config.mouseControlType == 1) {
            binding.view3dCursor.mouseCursorView.setSelected(true);
            binding.view3dCursor.mouseCursorView.setCompoundDrawables(null, null, drawableUp, null);
            binding.view3dCursor.mouseFirst.setVisibility(View.VISIBLE);
        } else if (config.mouseControlType == 2) {
            binding.view3dTurn.mouseTurnView.setSelected(true);
            binding.view3dTurn.mouseTurnView.setCompoundDrawables(null, null, drawableUp, null);
            binding.view3dTurn.mouseSecond.setVisibility(View.VISIBLE);
        } else if (config.mouseControlType == 3) {
            binding.view3dRight.mouseRightDrag.setSelected(true);
            binding.view3dRight.mouseRightDrag.setCompoundDrawables(null, null, drawableUp, null);
            binding.view3dRight.mouseThird.setVisibility(View.VISIBLE);
        } else if (config.mouseControlType == 4) {
            binding.view3dLeft.mouseLeftDrag.setSelected(true);
            binding.view3dLeft.mouseLeftDrag.setCompoundDrawables(null, null, drawableUp, null);
            binding.view3dLeft.mouseFour.setVisibility(View.VISIBLE);
        } else if (config.mouseControlType == 5) {
            binding.card.delayDrag.setSelected(true);
        }

        binding.mouseMode.mouseLeft.setSelected(false);
        binding.mouseMode.mouseRight.setSelected(false);
        // If both click models are 1, left wins. If neither is 1, neither button is selected.
        if (config.mouseLClickModel == 1) {
            binding.mouseMode.mouseLeft.setSelected(true);
        } else if (config.mouseRClickModel == 1) {
            binding.mouseMode.mouseRight.setSelected(true);
        }


        // The listener is cleared before setChecked, so restoring the saved value does not send
        // onSwitchMouseKeyChanged to the owner. The new listener writes to the config passed in
        // here.
        binding.mouseMode.showSwitchKey.setOnCheckedChangeListener(null);
        if (config.showSwitchMouseKey) {
            binding.mouseMode.showSwitchKey.setChecked(true);
        } else {
            binding.mouseMode.showSwitchKey.setChecked(false);
        }

        binding.mouseMode.showSwitchKey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Notifies the owner on each user toggle, unlike capture, which waits for back.
                config.showSwitchMouseKey = isChecked;
                listener.onSwitchMouseKeyChanged(isChecked);
            }
        });

        if (config.showCrossHair) {
            binding.view3dTurn.crosshairOpen.setSelected(true);
            binding.view3dTurn.crosshairClose.setSelected(false);
        } else {
            binding.view3dTurn.crosshairOpen.setSelected(false);
            binding.view3dTurn.crosshairClose.setSelected(true);
        }

        binding.mouseMode.mouseDraw.setSelected(false);
        binding.mouseMode.mouseNormal.setSelected(false);
        if (config.useCaptureCursor) {
            binding.mouseMode.mouseDraw.setSelected(true);
        } else {
            binding.mouseMode.mouseNormal.setSelected(true);
        }

        binding.view3dTurn.clickToLeftOpen.setSelected(false);
        binding.view3dTurn.clickToLeftClose.setSelected(false);
        if (config.isClickScreenToLeftClick) {
            binding.view3dTurn.clickToLeftOpen.setSelected(true);
        } else {
            binding.view3dTurn.clickToLeftClose.setSelected(true);
        }

        // A missing showMouseKey gives an empty label. applyMouseKeyItem creates the key when the
        // first menu item arrives.
        if (config.showMouseKey != null) {
            binding.view3dTurn.callMouse.setText(config.showMouseKey.keyName);
        } else {
            binding.view3dTurn.callMouse.setText("");
        }

        // Full is the default. Only controlHalfScreen == 1 switches all four sections to Half.
        binding.view3dCursor.viewControlFull.setSelected(true);
        binding.view3dTurn.viewControlFull.setSelected(true);
        binding.view3dRight.viewControlFull3.setSelected(true);
        binding.view3dLeft.viewControlFull4.setSelected(true);
        binding.view3dCursor.viewControlHalf.setSelected(false);
        binding.view3dTurn.viewControlHalf.setSelected(false);
        binding.view3dRight.viewControlHalf3.setSelected(false);
        binding.view3dLeft.viewControlHalf4.setSelected(false);

        if (config.controlHalfScreen == 1) {
            binding.view3dCursor.viewControlFull.setSelected(false);
            binding.view3dTurn.viewControlFull.setSelected(false);
            binding.view3dRight.viewControlFull3.setSelected(false);
            binding.view3dLeft.viewControlFull4.setSelected(false);
            binding.view3dCursor.viewControlHalf.setSelected(true);
            binding.view3dTurn.viewControlHalf.setSelected(true);
            binding.view3dRight.viewControlHalf3.setSelected(true);
            binding.view3dLeft.viewControlHalf4.setSelected(true);
        }

        // Seek bars are bound last and read the keyConfig field, which show sets before calling
        // here. The mouse-move bar drives both axes; the turn, right and left sections each bind a
        // separate X bar and Y bar.
        bindBothSensitivitySeekBar(binding.view3dCursor.seekbarMouseSensitivity, binding.view3dCursor.seekbarMouseSensitivityValue);
        bindSensitivitySeekBar(binding.view3dTurn.seekBarMouseSensitivityX, false, binding.view3dTurn.seekBarMouseSensitivityXValue);
        bindSensitivitySeekBar(binding.view3dRight.seekbarMouseSensitivity3X, false, binding.view3dRight.seekbarMouseSensitivityXValue3);
        bindSensitivitySeekBar(binding.view3dLeft.seekbarMouseSensitivity4X, false, binding.view3dLeft.seekbarMouseSensitivityXValue4);

        bindSensitivitySeekBar(binding.view3dTurn.seekBarMouseSensitivityY, true, binding.view3dTurn.seekBarMouseSensitivityYValue);
        bindSensitivitySeekBar(binding.view3dRight.seekbarMouseSensitivity3Y, true, binding.view3dRight.seekbarMouseSensitivityYValue3);
        bindSensitivitySeekBar(binding.view3dLeft.seekbarMouseSensitivity4Y, true, binding.view3dLeft.seekbarMouseSensitivityYValue4);
    }

    /**
     * True from show until hide starts; read through isShowing.
     */
    public boolean shown = false;

    /**
     * Order matters: the capture snapshot and the keyConfig field are set before refreshControls,
     * which binds the seek bars from that field. The panel is then made visible and the owner gets
     * onVisibilityChanged(false). The view is placed one screen width to the left and animated
     * back to translation 0; on a 1080 px wide screen it starts at x = -1080.
     */
    public void show(GameKeyConfig keyConfig) {
        captureCursor = keyConfig.useCaptureCursor;
        this.keyConfig = keyConfig;
        refreshControls(keyConfig);
        shown = true;
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onVisibilityChanged(false);
        }
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        setX(-screenWidth);
        animate().translationX(DensityUtil.dpToPx(getContext(), 0))
                .start();
    }

    /**
     * Updates the call-mouse label, empty for a null key, and stores the key in
     * keyConfig.showMouseKey, so keyConfig must already be set.
     */
    public void setCallMouseKeyName(GameKeyConfig.GameKey key) {
        if (key != null) {
            binding.view3dTurn.callMouse.setText(key.keyName);
        } else {
            binding.view3dTurn.callMouse.setText("");
        }
        keyConfig.showMouseKey = key;
    }

    /**
     * Clears shown at once and slides the panel 320 dp to the left, which is 640 px at density 2.
     * Only when the animation ends does it set the view GONE and call onVisibilityChanged(true).
     */
    public void hide() {
        shown = false;
        float hideOffset = DensityUtil.dpToPx(getContext(), 320);
        animate()
                .translationX(-hideOffset)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                        if (listener != null) {
                            listener.onVisibilityChanged(true);
                        }
                    }
                })
                .start();
    }

    /**
     * Set as the root's click listener. A view with a click listener is clickable, so taps on
     * empty parts of the panel are consumed here instead of reaching views beneath; the handler
     * itself does nothing.
     */
    public static void onRootClick(View view) {
    }

    /**
     * Turns all four mode arrows back to the down icon, using one Drawable instance with 6 × 4 dp
     * bounds for all four views. Select handlers call it before setting their own up arrow.
     */
    private void collapseModeArrows() {
        int arrowHeight = (int) DensityUtil.dpToPx(getContext(), 4);
        int arrowWidth = (int) DensityUtil.dpToPx(getContext(), 6);
        Drawable drawableRight = getResources().getDrawable(R.drawable.game_setting_end_arr);
        drawableRight.setBounds(0, 0, arrowWidth, arrowHeight);
        binding.view3dCursor.mouseCursorView.setCompoundDrawables(null, null, drawableRight, null);
        binding.view3dTurn.mouseTurnView.setCompoundDrawables(null, null, drawableRight, null);
        binding.view3dLeft.mouseLeftDrag.setCompoundDrawables(null, null, drawableRight, null);
        binding.view3dRight.mouseRightDrag.setCompoundDrawables(null, null, drawableRight, null);
    }

    public void setOnGameViewControlListener(GameViewControlListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the owner. onCrossHairChanged comes from the crosshair pair,
     * onSwitchMouseKeyChanged from the checkbox and onCaptureCursorChanged from back.
     * onVisibilityChanged gets false from show and true after hide's animation ends.
     * onMouseKeyChanged comes from applyMouseKeyItem.
     */
    public interface GameViewControlListener {
        void onCrossHairChanged(boolean isOpen);

        void onSwitchMouseKeyChanged(boolean isOpen);

        /**
         * True means capture differs from its value when show ran; the argument is not the new
         * capture value itself.
         */
        void onCaptureCursorChanged(boolean acture);

        void onVisibilityChanged(boolean isShow);

        void onMouseKeyChanged(GameKeyConfig.GameKey key);
    }
}
