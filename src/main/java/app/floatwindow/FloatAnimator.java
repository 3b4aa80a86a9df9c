/*
 * Lets a floating window supply optional enter and exit Animators built from its view, layout
 * params, WindowManager and SidePattern. FloatAnimatorDefaults gives static fallbacks that build
 * nothing.
 */
package app.floatwindow;

import android.animation.Animator;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FloatAnimator {
   @Nullable
   Animator createEnterAnimator(@NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern);

   @Nullable
   Animator createExitAnimator(@NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern);

   /**
    * Static helpers that take the implementing instance as $this. Both ignore every argument and
    * return null, so callers must handle a missing Animator.
    */
   public static final class FloatAnimatorDefaults {
      @Nullable
      public static Animator createEnterAnimator(@NotNull FloatAnimator $this, @NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern) {
         return null;
      }

      @Nullable
      public static Animator createExitAnimator(@NotNull FloatAnimator $this, @NotNull View view, @NotNull WindowManager.LayoutParams params, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern) {
         return null;
      }
   }
}
