/*
 * Shows a touchable game key whose background changes with pressed, editing, dark-mode and style
 * state, and reports each touch to GameKeyManager's key-touch listener. handleTouch updates
 * gameKey.isKeyDown, runs the empty onKeyPress, onKeyMove and onKeyRelease hooks, repaints
 * backgroundView, then forwards the event with the bound GameKey. initView runs in every
 * constructor before any painting setter, because each background change goes through
 * backgroundView. handleTouch also needs a GameKey to have been set.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameKeyConfig;

import org.jetbrains.annotations.NotNull;

import app.game.GameKeyManager;

public class AttributeKey extends ViewVirtualKey {
   public int keyConfigMode;
   public ImageView backgroundView;
   public ImageView keyImageView;
   public View rootView;
   /**
    * Shown while editing, and while pressed when hasStyle() is true. initView sets it to the
    * mouse-key press drawable, and updateStyleBackground may replace it.
    */
   public int pressedBackground;
   public Drawable originalBackground;

   public int normalBackground = R.drawable.bg_attribute_key_normal;
   public int normalDarkBackground = R.drawable.bg_attribute_key_normal_dark;
   public int pressBackground = R.drawable.bg_attribute_key_press;
   public int pressDarkBackground = R.drawable.bg_attribute_key_press_dark;

   public AttributeKey(@NonNull Context context) {
      super(context);
      initView(context);
   }

   public AttributeKey(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      initView(context);
   }

   public AttributeKey(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView(context);
   }


   @Override
   public boolean handleTouch(View view, MotionEvent event) {
      if (event == null) {
         return true;
      }
      // With lockWhenPress 1 a tap toggles a latch. Starting released, the first DOWN sets
      // isKeyDown, calls onKeyPress and forwards DOWN. Its UP returns early, so the key stays
      // down. The next DOWN clears isKeyDown and returns without forwarding. Its UP then releases
      // and forwards UP.
      switch (event.getAction()) {
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            if (gameKey.lockWhenPress == 1 && gameKey.isKeyDown) {
               return true;
            }
            // After the early return above, lockWhenPress 1 here already means isKeyDown is false.
            // Lock modes 0 and 1 release, and so does any mode with autoUp false. Another mode
            // with autoUp true keeps the pressed look, but the event is still forwarded.
            if(gameKey.lockWhenPress == 0 || (gameKey.lockWhenPress == 1 && !gameKey.isKeyDown) || !gameKey.autoUp) {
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

            backgroundView.setBackgroundResource(hasStyle() ? pressedBackground : isDarkMode ? pressDarkBackground : pressBackground);
            break;
         case MotionEvent.ACTION_MOVE:
            onKeyMove(event);
            break;
         default:
            break;
      }
      // Reached by every action except the two early returns, MOVE and unmatched actions included.
      GameKeyManager.getKeyTouchListener().onKeyTouch(getGameKey(), event, this);
      return true;
   }

   /**
    * Style 16 only: points the light normal id and both press ids at the attribute-key drawables.
    * A styled key then presses with bg_attribute_key_press instead of the mouse-key drawable set
    * in initView. The dark ids stay unchanged.
    */
   public final void updateStyleBackground(){
      if (gameKey.style == 16){
         normalBackground = R.drawable.bg_attribute_key_normal;
         pressedBackground = pressBackground = R.drawable.bg_attribute_key_press;
      }
   }

   public final void initView( Context context) {
      // Inflating with this as the root attaches the layout to the key and returns the key itself,
      // so rootView is this view.
      rootView = View.inflate(context, R.layout.view_gamekey_attributekey, this);
      backgroundView = rootView.findViewById(R.id.iv_background);
      keyImageView = rootView.findViewById(R.id.iv_keyImg);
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
      // Hiding an unstyled key resets its normal look. Showing a key whose isKeyDown is still set
      // restores the press drawable, even for a styled key.
      if ((visibility == INVISIBLE||visibility == GONE) && !hasStyle()){
         backgroundView.setBackgroundResource(isDarkMode ? normalDarkBackground : normalBackground);
      }

      if (visibility == VISIBLE){
         if (gameKey.isKeyDown){
            backgroundView.setBackgroundResource(isDarkMode ? pressDarkBackground : pressBackground);
         }
      }

   }

   public final void showIconView(boolean isShow,int src){

      keyImageView.setImageResource(src);
      keyImageView.setVisibility(isShow ? VISIBLE : GONE);
   }

   @Override
   public void setEditing(boolean editing) {
      super.setEditing(editing);
      backgroundView.setBackgroundResource(editing ? pressedBackground :  isDarkMode ? normalDarkBackground : normalBackground);
   }
   @Override
   public void setGameKey(GameKeyConfig.GameKey gameKey) {
      super.setGameKey(gameKey);
      // Must come before the repaint below, since it can change pressedBackground and
      // normalBackground.
      updateStyleBackground();
      backgroundView.setBackgroundResource(isEditing ? pressedBackground :  isDarkMode ? normalDarkBackground : normalBackground);
   }

   @Override
   public void setIsDarkMode(boolean isDarkMode) {
      super.setIsDarkMode(isDarkMode);
      if (isEditing){
         backgroundView.setBackgroundResource(pressedBackground);
      }else {
         backgroundView.setBackgroundResource(this.isDarkMode ? normalDarkBackground : normalBackground);
      }
   }

   public void setKeyConfigMode(int keyConfigMode) {
      this.keyConfigMode = keyConfigMode;
   }

   @Override
   public void setKeyName(String keyName) {
      super.setKeyName(getContext().getString(R.string.mouse_move_key_name));
   }

}
