// Stand-in for com.lxj.xpopup.animator.TranslateAlphaAnimator (XPopup).
package com.lxj.xpopup.animator;

import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.enums.PopupAnimation;

/** Slides the view in from a side (fading unless the animation is a plain Translate one). */
public class TranslateAlphaAnimator extends PopupAnimator {
    private float startX, startY;
    private final boolean fade;

    public TranslateAlphaAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
        fade = popupAnimation == null || !popupAnimation.name().startsWith("TranslateFrom");
    }

    @Override
    public void initAnimator() {
        String name = popupAnimation == null ? "" : popupAnimation.name();
        float w = targetView.getMeasuredWidth() > 0 ? targetView.getMeasuredWidth() : targetView.getResources().getDisplayMetrics().widthPixels;
        float h = targetView.getMeasuredHeight() > 0 ? targetView.getMeasuredHeight() : targetView.getResources().getDisplayMetrics().heightPixels;
        startX = 0;
        startY = 0;
        if (name.endsWith("Left") || name.endsWith("LeftTop") || name.endsWith("LeftBottom")) startX = -w / (fade ? 4 : 1);
        if (name.endsWith("Right") || name.endsWith("RightTop") || name.endsWith("RightBottom")) startX = w / (fade ? 4 : 1);
        if (name.endsWith("Top")) startY = -h / (fade ? 4 : 1);
        if (name.endsWith("Bottom")) startY = h / (fade ? 4 : 1);
        targetView.setTranslationX(targetView.getTranslationX() + startX);
        targetView.setTranslationY(targetView.getTranslationY() + startY);
        if (fade) targetView.setAlpha(0f);
    }

    @Override
    public void animateShow() {
        targetView.animate().translationXBy(-startX).translationYBy(-startY).alpha(1f)
                .setDuration(animationDuration).setInterpolator(new FastOutSlowInInterpolator()).start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().translationXBy(startX).translationYBy(startY).alpha(fade ? 0f : 1f)
                .setDuration(animationDuration).setInterpolator(new FastOutSlowInInterpolator()).start();
    }
}
