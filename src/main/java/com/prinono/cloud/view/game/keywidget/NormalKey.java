package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

import app.game.GameKeyManager;

/**
 * A key of the map shown as a round button with its key name (or its image for mouse and scroll
 * keys). Scroll wheel keys (style 18) go to the scroll listener, every other key to the key touch
 * listener, which presses and releases the mapped keys.
 */
public class NormalKey extends ViewVirtualKey {
    public static final int STYLE_SCROLL = 18;
    public ImageView backgroundView;
    public ImageView keyImage;

    public NormalKey(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NormalKey(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = View.inflate(context, R.layout.view_gamekey_normalkey, this);
        backgroundView = rootView.findViewById(R.id.iv_background);
        keyImage = rootView.findViewById(R.id.iv_keyImg);
        describeView = rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        if (gameKey.keyCode == com.ld.cloud.core.LdMessage.KeyEvent.LD_LBUTTON.getNumber()) {
            keyImage.setImageResource(R.drawable.mouse_button_left);
        } else if (gameKey.keyCode == com.ld.cloud.core.LdMessage.KeyEvent.LD_RBUTTON.getNumber()) {
            keyImage.setImageResource(R.drawable.mouse_button_right);
        } else if (gameKey.keyCode == com.ld.cloud.core.LdMessage.KeyEvent.LD_MBUTTON.getNumber()) {
            keyImage.setImageResource(R.drawable.mouse_button_middle);
        } else if (gameKey.keyCode == com.ld.cloud.core.LdMessage.KeyEvent.LD_SCROLL_UP.getNumber()) {
            keyImage.setImageResource(R.drawable.mouse_scroll_up);
        } else if (gameKey.keyCode == com.ld.cloud.core.LdMessage.KeyEvent.LD_SCROLL_DOWN.getNumber()) {
            keyImage.setImageResource(R.drawable.mouse_scroll_down);
        }
    }

    @Override
    public boolean handleTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            backgroundView.setBackgroundResource(R.drawable.bg_hide_key_press);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            backgroundView.setBackgroundResource(isDarkMode ? R.drawable.bg_hide_key_normal_dark : R.drawable.bg_hide_key_normal);
        }
        if (gameKey.style == STYLE_SCROLL) {
            return GameKeyManager.getScrollListener().onScroll(gameKey, event, this);
        }
        GameKeyManager.getKeyTouchListener().onKeyTouch(gameKey, event, this);
        return true;
    }

    @Override
    public void setEditing(boolean selected) {
        super.setEditing(selected);
        backgroundView.setBackgroundResource(selected ? R.drawable.bg_show_mouse_key_press
                : isDarkMode ? R.drawable.bg_hide_key_normal_dark : R.drawable.bg_hide_key_normal);
    }

    @Override
    public void setIsDarkMode(boolean isDarkMode) {
        super.setIsDarkMode(isDarkMode);
        if (backgroundView != null && !isEditing) {
            backgroundView.setBackgroundResource(isDarkMode ? R.drawable.bg_hide_key_normal_dark : R.drawable.bg_hide_key_normal);
        }
    }
}
