/*
 * Shows a numeric delay editor above the soft keyboard and hides it whenever the keyboard closes.
 * The keyboard is driven by a PanelSwitchHelper built when the view is attached to a window. show
 * fills the field with the current value and binds the buttons. Every text change, including those
 * made by the +20 and -20 buttons, goes to the caller's callback, and confirm passes the final
 * text once more before hiding.
 */
package com.prinono.cloud.view.game.interactionview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.GameDelayInputViewBinding;

import app.util.Invokers;

import com.effective.android.panel.PanelSwitchHelper;

import app.log.Logger2;

/**
 * 延迟输入控件
 */
public class GameDelayInputView extends FrameLayout {
    public static final String LOG_TAG = "Game--GameInputView:";
    /**
     * Set true by show and then updated by each keyboard state change.
     */
    public boolean isInputVisible = false;
    public GameDelayInputViewBinding binding;
    public PanelSwitchHelper keyboardHelper;
    private TextWatcher textWatcher;

    public GameDelayInputView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GameDelayInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }



    /**
     * Closing the keyboard by any means hides this view; the listener hears both opening and
     * closing.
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
    public DelayInputListener inputListener;

    /**
     * Even an empty listener makes the area clickable, so taps on it are consumed instead of
     * reaching views beneath.
     */
    public static void onCancelClick(View v) {
    }

    private void onPlusClick(View v) {
        String str = binding.editText.getText().toString();
        // An empty field counts as 0, and the sum is capped at 9999: 9990 becomes 9999, and an
        // empty field becomes 20.
        int val = Integer.valueOf(TextUtils.isEmpty(str)?"0":str);
        int val2 = 20;
        int val3 = val+val2;
        if(val3>9999) val3 = 9999;
        // setText fires the text watcher installed by show, so the callback sees each step.
        binding.editText.setText(""+val3);
        binding.editText.setSelection(binding.editText.getText().length());
    }
    private void onMinusClick(View v){
        String str = binding.editText.getText().toString();
        int val = Integer.valueOf(TextUtils.isEmpty(str)?"0":str);
        int val2 = 20;
        int val3 = val-val2;
        // Floors at 0, so 15 becomes 0 rather than -5.
        if(val3<0) val3 = 0;
        binding.editText.setText(""+val3);
        binding.editText.setSelection(binding.editText.getText().length());
    }
    private void onConfirmClick(Invokers.Invoker1<String> onValueConfirmListener, View v){
        String str = binding.editText.getText().toString();
        onValueConfirmListener.invoke(str);
        hideInput();
    }
    /**
     * 隐藏输入控件
     */
    public void hideInput() {
        setVisibility(GONE);
        // keyboardHelper is created in onAttachedToWindow, so this method and show must run only
        // on an attached view.
        keyboardHelper.hideKeyboard(); // 隐藏键盘
    }



    /**
     * 初始化视图
     */
    public final void initView() {
        // 使用ViewBinding进行视图绑定
        binding = GameDelayInputViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setVisibility(GONE); // 默认隐藏
    }
    public  boolean isShowing(){
        return isInputVisible;
    }

    /**
     * 显示输入控件
     */
    public void show(String currVal,Invokers.Invoker1<String> onValueConfirmListener) {
        isInputVisible = true;
        setVisibility(VISIBLE);
        keyboardHelper.showKeyboard();
        // The old watcher is removed before setText so filling in currVal does not reach the old
        // callback, and the new watcher is added afterwards, so the initial value is not reported
        // either.
        if (textWatcher != null) {
            binding.editText.removeTextChangedListener(textWatcher);
        }
        binding.editText.setText(currVal);
        binding.editText.setSelection(currVal.length());
        binding.bottomAction.setOnClickListener(GameDelayInputView::onCancelClick);
        binding.addDelay.setOnClickListener(this::onPlusClick);
        binding.minDelay.setOnClickListener(this::onMinusClick);
        // Bound again on every show, so confirm always reports to the latest callback.
        binding.confirm.setOnClickListener(v ->{
            onConfirmClick(onValueConfirmListener,v);
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                onValueConfirmListener.invoke(binding.editText.getText().toString());
            }
        };
        binding.editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (keyboardHelper == null) {
            // Built only once per view; the context must be an Activity.
            keyboardHelper = new PanelSwitchHelper.Builder((Activity) getContext())
                    .addKeyboardStateListener(this::onKeyboardChange)
                    .build();
        }
    }
    public void setOnGameInputViewListener(DelayInputListener listener) {
        this.inputListener = listener;
    }
    public interface DelayInputListener {
        void onVisibilityChanged(boolean isShowing);
    }
}
