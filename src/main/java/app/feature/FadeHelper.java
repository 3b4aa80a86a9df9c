/*
 * Fades a popup's target view in and out for XPopup: initAnimator makes the view fully
 * transparent, and show and dismiss then animate alpha to 1 or 0 over 500 ms with a
 * fast-out-slow-in curve.
 */
package app.feature;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.animator.PopupAnimator;

public class FadeHelper extends PopupAnimator {

    @Override
    public void animateDismiss() {
        targetView.animate()
                .alpha(0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(500)
                .start();
    }

    @Override
    public void animateShow() {
        targetView.animate()
                .alpha(1f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(500)
                .start();
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
    }
}
