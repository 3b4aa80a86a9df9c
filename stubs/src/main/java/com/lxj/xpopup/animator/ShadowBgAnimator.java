// Stand-in for com.lxj.xpopup.animator.ShadowBgAnimator (XPopup).
package com.lxj.xpopup.animator;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

/** Fades the dim colour behind a popup in and out. */
public class ShadowBgAnimator extends PopupAnimator {
    public int shadowColor = 0x7F000000;
    public boolean isZeroDuration = false;

    public ShadowBgAnimator(View target, int animationDuration, int shadowColor) {
        super(target, animationDuration, null);
        this.shadowColor = shadowColor;
    }

    @Override
    public void initAnimator() {
        targetView.setBackgroundColor(0);
    }

    private void animateTo(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        animator.addUpdateListener(animation -> targetView.setBackgroundColor((Integer) animation.getAnimatedValue()));
        animator.setDuration(isZeroDuration ? 0 : animationDuration).start();
    }

    @Override
    public void animateShow() {
        animateTo(0, shadowColor);
    }

    @Override
    public void animateDismiss() {
        animateTo(shadowColor, 0);
    }
}
