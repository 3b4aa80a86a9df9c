// Stand-in for com.lxj.xpopup.animator.ScrollScaleAnimator (XPopup).
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/** Slides and fades the popup in from the side its animation names. */
public class ScrollScaleAnimator extends PopupAnimator {
    private final TranslateAlphaAnimator animator;

    public ScrollScaleAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
        animator = new TranslateAlphaAnimator(target, animationDuration, popupAnimation);
    }

    @Override
    public void initAnimator() {
        animator.animationDuration = animationDuration;
        animator.initAnimator();
    }

    @Override
    public void animateShow() {
        animator.animateShow();
    }

    @Override
    public void animateDismiss() {
        animator.animateDismiss();
    }
}
