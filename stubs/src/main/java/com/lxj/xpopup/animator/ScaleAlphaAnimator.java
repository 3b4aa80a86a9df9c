// Stand-in for com.lxj.xpopup.animator.ScaleAlphaAnimator (XPopup).
package com.lxj.xpopup.animator;

import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.enums.PopupAnimation;

/** Scales and fades the view in from a corner or the centre. */
public class ScaleAlphaAnimator extends PopupAnimator {
    public ScaleAlphaAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void initAnimator() {
        targetView.setScaleX(0.95f);
        targetView.setScaleY(0.95f);
        targetView.setAlpha(0f);
        targetView.post(new Runnable() {
            @Override
            public void run() {
                float w = targetView.getMeasuredWidth();
                float h = targetView.getMeasuredHeight();
                PopupAnimation a = popupAnimation == null ? PopupAnimation.ScaleAlphaFromCenter : popupAnimation;
                switch (a) {
                    case ScaleAlphaFromLeftTop:
                        targetView.setPivotX(0);
                        targetView.setPivotY(0);
                        break;
                    case ScaleAlphaFromRightTop:
                        targetView.setPivotX(w);
                        targetView.setPivotY(0);
                        break;
                    case ScaleAlphaFromLeftBottom:
                        targetView.setPivotX(0);
                        targetView.setPivotY(h);
                        break;
                    case ScaleAlphaFromRightBottom:
                        targetView.setPivotX(w);
                        targetView.setPivotY(h);
                        break;
                    default:
                        targetView.setPivotX(w / 2);
                        targetView.setPivotY(h / 2);
                        break;
                }
            }
        });
    }

    @Override
    public void animateShow() {
        targetView.post(new Runnable() {
            @Override
            public void run() {
                targetView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(animationDuration)
                        .setInterpolator(new FastOutSlowInInterpolator()).start();
            }
        });
    }

    @Override
    public void animateDismiss() {
        targetView.animate().scaleX(0.95f).scaleY(0.95f).alpha(0f).setDuration(animationDuration)
                .setInterpolator(new FastOutSlowInInterpolator()).start();
    }
}
