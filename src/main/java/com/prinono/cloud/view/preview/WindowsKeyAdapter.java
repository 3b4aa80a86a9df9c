/*
 * Binds a grid of on-screen keys from string codes and reports presses by adapter position.
 * convert gives each code one of three looks: a blank disabled cell, an arrow or backspace icon,
 * or a text label. Each bound cell gets a touch listener that tints the key while pressed, calls
 * the KeyActionListener with the row's current layout position and the action, and shows a toast.
 */
package com.prinono.cloud.view.preview;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

import app.util.StringUtils;
import app.util.ToastUtils;

public class WindowsKeyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Background colors for a normal key, a disabled placeholder and a pressed key, parsed once
     * when the class loads.
     */
    public static final int keyBgColor = Color.parseColor("#3C434D");
    public static final int disabledKeyColor = Color.parseColor("#2A303B");
    public static final int pressedKeyColor = Color.parseColor("#0068FF");

    public WindowsKeyAdapter() {
        super(R.layout.item_win_key);
    }


    /**
     * May be null; touches still tint keys and show toasts without it.
     */
    public KeyActionListener keyListener;


    @Override
    public void convert(BaseViewHolder holder, String code) {
        TextView textView = holder.getView(R.id.tv_key);
        ImageView imageView = holder.getView(R.id.ic_key);
        RFrameLayout frameLayout = holder.getView(R.id.frame_key);
        // Any code that contains the substring null, not only one equal to it, becomes a blank,
        // non-clickable cell.
        if (code.contains("null")) {
            frameLayout.setClickable(false);
            textView.setClickable(false);
            textView.setText("");
            // Rows are reused for different codes, so every branch sets the visibility of both the
            // text and the icon.
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            textView.setBackgroundColor(disabledKeyColor);
            frameLayout.getHelper().setBackgroundColorNormal(disabledKeyColor);
        } else if (code.equals("back")) {
            frameLayout.setClickable(true);
            frameLayout.getHelper().setBackgroundColorNormal(keyBgColor);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.ic_win_back_space);
        } else if (code.equals("up")) {
            frameLayout.getHelper().setBackgroundColorNormal(keyBgColor);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.win_key_up);
        } else if (code.equals("down")) {
            frameLayout.getHelper().setBackgroundColorNormal(keyBgColor);
            frameLayout.setClickable(true);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.win_key_down);
        } else if (code.equals("left")) {
            frameLayout.getHelper().setBackgroundColorNormal(keyBgColor);
            frameLayout.setClickable(true);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.win_key_left);
        } else if (code.equals("right")) {
            frameLayout.getHelper().setBackgroundColorNormal(keyBgColor);
            frameLayout.setClickable(true);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.win_key_right);
        } else {
            frameLayout.getHelper().setBackgroundColorNormal(keyBgColor);
            frameLayout.setClickable(true);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // Clears the disabled color that a reused placeholder row may have left on the text
            // view.
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setText(code);
        }
        // The listener is replaced on each bind, so it always holds this row's current code.
        frameLayout.setOnTouchListener((v, event) -> handleKeyTouch(code, frameLayout, holder, v, event));
    }

    private boolean handleKeyTouch(String code, RFrameLayout frameLayout, BaseViewHolder holder, View v, MotionEvent event) {
        // Placeholder codes return false so the touch is not consumed. All other codes return
        // true, even for moves, so the frame keeps receiving the gesture until up or cancel.
        if (code.contains("null")) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 触摸开始
                frameLayout.getHelper().setBackgroundColorNormal(pressedKeyColor);
                if (keyListener != null) {
                    // The position is read when the touch happens, not when the row was bound.
                    keyListener.onKeyAction(holder.getLayoutPosition(), MotionEvent.ACTION_DOWN);
                }
                ToastUtils.show("按下");
                break;
            // Releasing restores the normal color set at bind time.
            case MotionEvent.ACTION_UP:
                // 触摸结束
                frameLayout.getHelper().setBackgroundColorNormal(keyBgColor);
                if (keyListener != null) {
                    keyListener.onKeyAction(holder.getLayoutPosition(), MotionEvent . ACTION_UP);
                }
                ToastUtils.show("松开");
                break;
            // A cancel, for example when a parent takes over the gesture, ends the press like
            // ACTION_UP but is reported as ACTION_CANCEL.
            case MotionEvent.ACTION_CANCEL:
                // 触摸被取消
                frameLayout.getHelper().setBackgroundColorNormal(keyBgColor);
                if (keyListener != null) {
                    keyListener.onKeyAction(holder.getLayoutPosition(), MotionEvent.ACTION_CANCEL);
                }
                ToastUtils.show(StringUtils.getString(R.string.cancel));
                break;
        }
        return true;
    }

    public void setKeyListener(KeyActionListener listener) {
        this.keyListener = listener;
    }

    /**
     * Receives the adapter position and the MotionEvent action constant, which is ACTION_DOWN,
     * ACTION_UP or ACTION_CANCEL.
     */
    public interface KeyActionListener {
        void onKeyAction(int pos, int action);
    }

}
