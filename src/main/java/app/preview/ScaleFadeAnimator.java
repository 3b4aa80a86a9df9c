/*
 * Popup animator that only fades: scale stays at 1 throughout. Show fades the target from 0.2 to
 * full opacity, and dismiss fades it to transparent. Both use a fast-out-slow-in curve over the
 * duration given to the constructor, in milliseconds.
 */
package app.preview;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public class ScaleFadeAnimator extends PopupAnimator {

    public int duration;

    public ScaleFadeAnimator(View target, PopupAnimation popupAnimation, int duration) {
        super(target, Gravity.BOTTOM, popupAnimation);
        this.duration = duration;
    }

    @Override
    public void animateDismiss() {
        targetView.animate().scaleX(1f).scaleY(1f)
                .alpha(0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(duration)
                .start();
    }

    @Override
    public void animateShow() {
        // The update listener is empty; setting it replaces any listener earlier set on the view's
        // shared property animator.
        targetView.animate().setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        targetView.animate().scaleX(1f).scaleY(1f)
                .alpha(1f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(duration)
                .start();
    }

    @Override
    public void initAnimator() {
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
        targetView.setAlpha(0.2f);
        targetView.setRotation(0);
    }
}
