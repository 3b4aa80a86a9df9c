/*
 * Slides a view vertically with a 200 ms `translationY` animation, so that an edit area of a given
 * height clears the soft keyboard and drops back when the keyboard hides. The static
 * `animateTranslation` delegates to one shared `Translator`, which checks whether the layout
 * overflows and computes the target offset separately for landscape and portrait.
 */
package app.input;

import android.animation.ObjectAnimator;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import device.DeviceUtil;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.util.DensityUtil;

public final class TranslationHelper {

    @NotNull
    public static final Translator translator = new Translator(null);

    @JvmStatic
    public static final void animateTranslation(boolean isLandscape, @Nullable View view, boolean isKeyboardShowing, int editTextHeight, float keyboardHeight) {
      translator.animateTranslation(isLandscape, view, isKeyboardShowing, editTextHeight, keyboardHeight);
    }

    public final static class Translator {

        /**
         * The marker argument is ignored.
         */
        public Translator(DefaultConstructorMarker marker) {
            this();
        }

        public Translator() {}

        @JvmStatic
        public final void animateTranslation(boolean isLandscape, @Nullable View view, boolean isKeyboardShowing, int editTextHeight, float keyboardHeight) {
            if (view != null) {
                if (isKeyboardShowing) {
                    if (isOutOfBounds(isLandscape, editTextHeight, keyboardHeight)) {
                        float pos = getY(isLandscape, editTextHeight, keyboardHeight);

                        // Animates from the current translation to the computed position over 200
                        // ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), pos);
                        animator.setDuration(200);
                        animator.start();
                    }
                    // With the keyboard showing and no overflow, the current translation is left
                    // as it is.
                    return;
                }

                // Already at rest, so no animation is started.
                if ((double) view.getTranslationY() == 0.0) return;

                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0.0F);
                animator.setDuration(200);
                animator.start();
            }
        }

        /**
         * 判断布局是否超出屏幕
         */
        public final boolean isOutOfBounds(boolean isLandscape, int editTextHeight, float keyboardHeight) {
            if (isLandscape) {
                int h = DeviceUtil.getScreenHeight();
                // Integer division. Example: a screen height of 1080 and an edit height of 400
                // give 340, so a 500 px keyboard counts as overflowing.
                return ((h - editTextHeight) / 2) < keyboardHeight;
            } else {
                // Example: a screen height of 2000 and a 1200 px keyboard leave 800, so a 900 px
                // edit area overflows.
                return editTextHeight > (DeviceUtil.getScreenHeight() - keyboardHeight);
            }
        }
        private float getY(boolean isLandscape, int editTextHeight, float keyboardHeight) {
            if (isLandscape) {
                int h = DeviceUtil.getScreenHeight();
                float pos = ((h - editTextHeight) / 2) - keyboardHeight;
                boolean waitAndSee = Math.abs(pos) > editTextHeight;
                // Caps the shift at -editTextHeight. Example: 340-900 = -560, and |-560| > 400
                // adds 160, giving -400.
                if (waitAndSee) pos += Math.abs(pos) - editTextHeight;
                return pos;
            } else {
                float remaining = DeviceUtil.getScreenHeight() - keyboardHeight;
                float offset = editTextHeight - remaining;
                // Example: 800 px remaining and a 900 px edit area give an offset of 100; if 50 dp
                // is 150 px, testing is -250.
                float testing = -(offset + DensityUtil.dp2px(50F));
                boolean waitAndSee = Math.abs(testing) > editTextHeight;
                // When the 50 dp margin would shift the view by more than its own height, a 20 dp
                // margin is used instead.
                return waitAndSee ? -(offset + DensityUtil.dp2px(20F)) : testing;
            }
        }
    }
}
