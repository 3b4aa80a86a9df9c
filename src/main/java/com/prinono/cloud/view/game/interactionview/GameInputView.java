/*
 * Shows an input layout together with the soft keyboard and hides it when the keyboard closes. A
 * PanelSwitchHelper, created on the first attachment to a window, opens and closes the keyboard
 * and reports its state to onKeyboardChange. That method keeps isInputVisible in step and passes
 * each change on to InputVisibilityListener.
 */
package com.prinono.cloud.view.game.interactionview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.GameInputViewBinding;

import com.effective.android.panel.PanelSwitchHelper;

import app.log.Logger2;

public class GameInputView extends FrameLayout {
    public static final String LOG_TAG = "Game--GameInputView:";
    public boolean isInputVisible = false;
    public GameInputViewBinding binding;
    public PanelSwitchHelper keyboardHelper;

    public GameInputView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GameInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }



    /**
     * Closing the keyboard from anywhere also hides this view, so the two stay in step.
     */
    private void onKeyboardChange(boolean isOpen, int keyboardHeight) {
        isInputVisible = isOpen;
        Logger2.log(LOG_TAG, "onKeyboardChange visible: %s height:%s", isOpen, keyboardHeight);
        if (!isOpen) {
            setVisibility(GONE);
        }
        // 通知监听器可见性变化
        if (inputListener != null) {
            inputListener.onVisibilityChanged(isOpen);
        }
    }
    public InputVisibilityListener inputListener;



    /**
     * 隐藏输入控件
     */
    public void hideInput() {
        setVisibility(GONE);
        // keyboardHelper exists only after onAttachedToWindow, so hideInput and show must not run
        // on a detached view.
        keyboardHelper.hideKeyboard(); // 隐藏键盘
    }



    /**
     * 初始化视图
     */
    public final void initView() {
        // 使用ViewBinding进行视图绑定
        binding = GameInputViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setVisibility(GONE); // 默认隐藏
    }
    public  boolean isShowing(){
        return isInputVisible;
    }

    /**
     * 显示输入控件
     */
    public void show() {
        // Set before the keyboard reports that it opened, so isShowing returns true at once.
        isInputVisible = true;
        setVisibility(VISIBLE);
        keyboardHelper.showKeyboard();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (keyboardHelper == null) {
            // Created only once, so reattaching keeps the same helper; the context must be an
            // Activity.
            keyboardHelper = new PanelSwitchHelper.Builder((Activity) getContext())
                    .addKeyboardStateListener(this::onKeyboardChange)
                    .build();
        }
    }
    public void setOnGameInputViewListener(InputVisibilityListener listener) {
        this.inputListener = listener;
    }
    public interface InputVisibilityListener {
        void onVisibilityChanged(boolean isShowing);
    }
}
