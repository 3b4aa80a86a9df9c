// Stand-in for com.lxj.xpopup.animator.EmptyAnimator (XPopup).
package com.lxj.xpopup.animator;

import android.view.View;

/** No animation: the view is just made visible and hidden. */
public class EmptyAnimator extends PopupAnimator {
    public EmptyAnimator(View target, int animationDuration) {
        super(target, animationDuration, null);
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
    }

    @Override
    public void animateShow() {
        targetView.animate().alpha(1f).setDuration(0).start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().alpha(0f).setDuration(0).start();
    }
}
