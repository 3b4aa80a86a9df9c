/*
 * Shows a game key whose label and centre icon switch between hide and show as it latches,
 * alongside the usual background states. handleTouch updates gameKey.isKeyDown, calls the empty
 * hooks, repaints backgroundView, and forwards the event with the bound GameKey to
 * GameKeyManager's key-touch listener. A latched key shows the show label and icon; otherwise the
 * hide ones. initView runs in every constructor before any painting setter, and a GameKey must be
 * set before touches.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameKeyConfig;

import org.jetbrains.annotations.NotNull;

import app.game.GameKeyManager;

/**
 * 隐藏按键
 */
public class HideAllKey extends ViewVirtualKey {
   public int keyConfigMode;
   public ImageView backgroundView;
   public ImageView iconView;
   public TextView descView;
   public View rootView;
   /**
    * Shown while editing and for styled keys. initView sets the mouse-key press drawable, and
    * style 16 replaces it with pressBackground.
    */
   public int pressedBackground;
   public Drawable originalBackground;

   public int normalBackground = R.drawable.bg_hide_key_normal;
   public int normalDarkBackground = R.drawable.bg_hide_key_normal_dark;
   /**
    * There is no dark press id, so an unstyled press looks the same in both modes.
    */
   public int pressBackground = R.drawable.bg_hide_key_press;

   public HideAllKey(@NonNull Context context) {
      super(context);
      initView(context);
   }

   public HideAllKey(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      initView(context);
   }

   public HideAllKey(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView(context);
   }

   @Override
   public boolean handleTouch(View view, MotionEvent event) {
      if (event == null) {
         return true;
      }
      // Latch trace with lockWhenPress 1: the first DOWN sets isKeyDown and forwards DOWN. Its UP
      // shows the show label and icon and returns with the key held. The next DOWN clears
      // isKeyDown and returns silently. The final UP shows hide, releases, repaints normal and
      // forwards UP.
      switch (event.getAction()) {
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:

            if(gameKey.lockWhenPress == 1 && gameKey.isKeyDown){
               descView.setText(R.string.show);
               iconView.setBackgroundResource(R.drawable.hide_key_show_center);
               return true;
            }

            descView.setText(R.string.hide);
            iconView.setBackgroundResource(R.drawable.hide_key_center);

            // The label already reads hide here. Lock mode 1 implies isKeyDown is false. Modes
            // other than 0 and 1 with autoUp true keep the pressed background.
            if (gameKey.lockWhenPress == 0 || (gameKey.lockWhenPress == 1 && !gameKey.isKeyDown) || !gameKey.autoUp) {
               // 松手
               gameKey.isKeyDown = false;
               onKeyRelease(event);
               backgroundView.setBackgroundResource(isDarkMode ? normalDarkBackground : normalBackground);
            }
            break;

         case MotionEvent.ACTION_DOWN:

            // 按住
            if(gameKey.lockWhenPress == 1 && !gameKey.isKeyDown) {
               gameKey.isKeyDown = true;
            } else if(gameKey.lockWhenPress == 1 && gameKey.isKeyDown) {
               gameKey.isKeyDown = false;
               return true;
            } else {
               gameKey.isKeyDown = true;
            }

            onKeyPress(event);

            backgroundView.setBackgroundResource(hasStyle() ? pressedBackground : pressBackground);
            break;
         case MotionEvent.ACTION_MOVE:
            onKeyMove(event);
            break;
         default:
            break;
      }
      GameKeyManager.getKeyTouchListener().onKeyTouch(getGameKey(), event, this);
      return true;
   }

   public final void updateStyleBackground(){
      // Resets every background id to the hide-key drawables, so a style-16 key presses with
      // bg_hide_key_press instead of the mouse-key drawable.
      if (gameKey.style == 16){
         normalBackground = R.drawable.bg_hide_key_normal;
         normalDarkBackground = R.drawable.bg_hide_key_normal_dark;
         pressBackground = R.drawable.bg_hide_key_press;
         pressedBackground = pressBackground;
      }
   }

   public final void initView( Context context) {
      rootView = View.inflate(context, R.layout.view_gamekey_hidekey, this);
      backgroundView = rootView.findViewById(R.id.iv_background);
      iconView = rootView.findViewById(R.id.iv_keyImg);
      descView = rootView.findViewById(R.id.tv_desc);
      // The label starts as hide, which matches an unlatched key.
      descView.setText(R.string.hide);
      originalBackground = getBackground();
      pressedBackground = R.drawable.bg_show_mouse_key_press;
   }

   public void onKeyPress(@NotNull MotionEvent event){
   }
   public void onKeyMove(@NotNull MotionEvent event){
   };
   public void onKeyRelease(@NotNull MotionEvent event){};

   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
   }

   @Override
   public void onVisibilityChanged(@NonNull View changedView, int visibility) {
      // Hiding an unstyled key resets its normal look. Showing a held key restores
      // pressBackground, with no dark or style variant.
      if ((visibility == INVISIBLE||visibility == GONE) && !hasStyle()){
         backgroundView.setBackgroundResource(isDarkMode ? normalDarkBackground : normalBackground);
      }

      if (visibility == VISIBLE){
         if (gameKey.isKeyDown){
            backgroundView.setBackgroundResource(pressBackground);
         }
      }

   }

   public final void showIconView(boolean isShow,int src){

      // Uses the icon's background, the same slot handleTouch swaps on UP, so a later release
      // replaces src.
      iconView.setBackgroundResource(src);
      iconView.setVisibility(isShow ? VISIBLE : GONE);
   }

   @Override
   public void setEditing(boolean editing) {
      super.setEditing(editing);
      backgroundView.setBackgroundResource(editing ? pressedBackground :  isDarkMode ? normalDarkBackground : normalBackground);
   }
   @Override
   public void setGameKey(GameKeyConfig.GameKey gameKey) {
      super.setGameKey(gameKey);
      updateStyleBackground();
      // Picks by hasStyle() rather than by editing state, and must follow updateStyleBackground,
      // which can change the ids.
      backgroundView.setBackgroundResource(hasStyle() ? pressedBackground : isDarkMode ? normalDarkBackground : normalBackground);
   }

   @Override
   public void setIsDarkMode(boolean isDarkMode) {
      super.setIsDarkMode(isDarkMode);
      // A styled key keeps pressedBackground whatever the dark mode.
      backgroundView.setBackgroundResource(hasStyle() ? pressedBackground : this.isDarkMode ? normalDarkBackground : normalBackground);
   }

   public void setKeyConfigMode(int keyConfigMode) {
      this.keyConfigMode = keyConfigMode;
   }

   @Override
   public void setKeyName(String keyName) {
      // The argument is ignored; the name is always the localized hide string.
      super.setKeyName(getContext().getString(R.string.hide));
   }

}
