/*
 * Shows a four-arrow D-pad in which each arrow reports touches as its own gamepad button rather
 * than as this view's GameKey. Each instance owns four GameKey objects that carry only the D-pad
 * key codes set by initKeyCodes. setOnTouchListener spreads an ordinary listener over the four
 * arrow images. handleTouch, given an arrow, swaps that arrow's image and forwards the event with
 * the matching direction key to GameKeyManager's listener. setEditing and setIsDarkMode repaint
 * all four arrows together.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ViewGamekeyDirectionkeyBinding;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.interactionview.KeyControlView;

import app.game.GameKeyManager;

public class CrossDirectionKey extends ViewVirtualKey {

    public ViewGamekeyDirectionkeyBinding binding;
    /**
     * Apart from keyCode, every field of these direction keys keeps GameKey's defaults.
     */
    public GameKeyConfig.GameKey upKey = new GameKeyConfig.GameKey();
    public GameKeyConfig.GameKey downKey = new GameKeyConfig.GameKey();
    public GameKeyConfig.GameKey leftKey = new GameKeyConfig.GameKey();
    public GameKeyConfig.GameKey rightKey = new GameKeyConfig.GameKey();


    public CrossDirectionKey(@NonNull Context context) {
        super(context);
        // Inflate first: setOnTouchListener, setEditing, setIsDarkMode and handleTouch all read
        // binding.
        initBinding();
        initKeyCodes();
    }

    public CrossDirectionKey(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
        initKeyCodes();
    }

    public CrossDirectionKey(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
        initKeyCodes();
    }

    /**
     * Each direction key carries the getNumber() value of the matching LdMessage.PadButtonsValue
     * D-pad entry. This is the code the touch listener receives for that arrow.
     */
    public final void initKeyCodes() {
        upKey.keyCode = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_UP.getNumber();
        downKey.keyCode = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_DOWN.getNumber();
        leftKey.keyCode = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_LEFT.getNumber();
        rightKey.keyCode = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_RIGHT.getNumber();
    }

    public final void initBinding() {
        // attachToRoot is true, so the arrow layout becomes a child of this key.
        binding = ViewGamekeyDirectionkeyBinding.inflate(LayoutInflater.from(getContext()),this,true);
    }

    @Override
    public boolean handleTouch(View view, MotionEvent event) {
        // The cast runs before the identity checks, so view must be an ImageView. A view that is
        // none of the four arrows forwards nothing and still returns true.
        ImageView imageView = (ImageView) view;
        // Directions are told apart by reference equality with the bound arrow views. For each
        // arrow, DOWN shows the press image, UP or CANCEL shows the dark or light normal image,
        // and MOVE leaves the image alone. Every action, MOVE included, is forwarded with that
        // arrow's own GameKey.
        if (view == binding.ivUp) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    imageView.setImageResource(R.mipmap.ic_key_direction_up_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    imageView.setImageResource(isDarkMode ? R.mipmap.ic_key_direction_up_dark : R.mipmap.ic_key_direction_up);
                    break;
                default:
                    break;
            }
            GameKeyManager.getKeyTouchListener().onKeyTouch(upKey, event, this);
        } else if (view == binding.ivDown) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    imageView.setImageResource(R.mipmap.ic_key_direction_down_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    imageView.setImageResource(isDarkMode ? R.mipmap.ic_key_direction_down_dark : R.mipmap.ic_key_direction_down);
                    break;
                default:
                    break;
            }
            GameKeyManager.getKeyTouchListener().onKeyTouch(downKey, event, this);
        } else if (view == binding.ivLeft) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    imageView.setImageResource(R.mipmap.ic_key_direction_left_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    imageView.setImageResource(isDarkMode ? R.mipmap.ic_key_direction_left_dark : R.mipmap.ic_key_direction_left);
                    break;
                default:
                    break;
            }
            GameKeyManager.getKeyTouchListener().onKeyTouch(leftKey, event, this);
        } else if (view == binding.ivRight) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    imageView.setImageResource(R.mipmap.ic_key_direction_right_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    imageView.setImageResource(isDarkMode ? R.mipmap.ic_key_direction_right_dark : R.mipmap.ic_key_direction_right);
                    break;
                default:
                    break;
            }
            GameKeyManager.getKeyTouchListener().onKeyTouch(rightKey, event, this);
        }
        return true;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l){
        // A KeyControlView.ControlTouchListener is set on the whole key as usual. Any other
        // listener is set on each arrow instead, so l receives the arrow view rather than this
        // key.
        if (l instanceof KeyControlView.ControlTouchListener){
            super.setOnTouchListener(l);
        }else {
            // The helpers call l and then return true whatever l returns. Each arrow therefore
            // claims the gesture on DOWN and keeps getting its MOVE and UP events.
            binding.ivUp.setOnTouchListener((v, event) -> onUpTouch(l,v,event));
            binding.ivDown.setOnTouchListener((v, event) -> onDownTouch(l,v,event));
            binding.ivLeft.setOnTouchListener((v, event) -> onLeftTouch(l,v,event));
            binding.ivRight.setOnTouchListener((v, event) -> onRightTouch(l,v,event));
        }
    }


    @Override
    public void setIsDarkMode(boolean isDarkMode) {
        super.setIsDarkMode(isDarkMode);
        // Edit images have no dark variant, so switching the mode while editing shows no change.
        if (isEditing){
            binding.ivUp.setImageResource(R.mipmap.ic_key_direction_up_edit);
            binding.ivDown.setImageResource(R.mipmap.ic_key_direction_down_edit);
            binding.ivLeft.setImageResource(R.mipmap.ic_key_direction_left_edit);
            binding.ivRight.setImageResource(R.mipmap.ic_key_direction_right_edit);
        }else {
            binding.ivUp.setImageResource(this.isDarkMode ? R.mipmap.ic_key_direction_up_dark : R.mipmap.ic_key_direction_up);
            binding.ivDown.setImageResource(this.isDarkMode ? R.mipmap.ic_key_direction_down_dark : R.mipmap.ic_key_direction_down);
            binding.ivLeft.setImageResource(this.isDarkMode ? R.mipmap.ic_key_direction_left_dark : R.mipmap.ic_key_direction_left);
            binding.ivRight.setImageResource(this.isDarkMode ? R.mipmap.ic_key_direction_right_dark : R.mipmap.ic_key_direction_right);
        }
    }

    @Override
    public void setEditing(boolean isEditing) {
        super.setEditing(isEditing);
        // Leaving edit mode repaints every arrow in its normal dark or light image.
        if (isEditing){
            binding.ivUp.setImageResource(R.mipmap.ic_key_direction_up_edit);
            binding.ivDown.setImageResource(R.mipmap.ic_key_direction_down_edit);
            binding.ivLeft.setImageResource(R.mipmap.ic_key_direction_left_edit);
            binding.ivRight.setImageResource(R.mipmap.ic_key_direction_right_edit);
        }else {
            binding.ivUp.setImageResource(isDarkMode ? R.mipmap.ic_key_direction_up_dark : R.mipmap.ic_key_direction_up);
            binding.ivDown.setImageResource(isDarkMode ? R.mipmap.ic_key_direction_down_dark : R.mipmap.ic_key_direction_down);
            binding.ivLeft.setImageResource(isDarkMode ? R.mipmap.ic_key_direction_left_dark : R.mipmap.ic_key_direction_left);
            binding.ivRight.setImageResource(isDarkMode ? R.mipmap.ic_key_direction_right_dark : R.mipmap.ic_key_direction_right);
        }
    }

    /**
     * The four helpers differ only in name; each passes the arrow view v to l unchanged.
     */
    public static boolean onUpTouch(OnTouchListener l, View v, MotionEvent event) {
        l.onTouch(v,event);
        return true;
    }
    public static boolean onDownTouch(OnTouchListener l, View v, MotionEvent event) {
        l.onTouch(v,event);
        return true;
    }
    public static boolean onLeftTouch(OnTouchListener l, View v, MotionEvent event) {
        l.onTouch(v,event);
        return true;
    }
    public static boolean onRightTouch(OnTouchListener l, View v, MotionEvent event) {
        l.onTouch(v,event);
        return true;
    }
}
