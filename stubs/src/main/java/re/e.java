// Stand-in for com.lxj.xpopup.animator.ScrollScaleAnimator (XPopup), under the shrunk name re.e the code uses.
package re;

import android.view.View;

import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

/** Slides and fades the popup in from the side its animation names. */
public class e extends c_2 {
    private final TranslateAlphaAnimator animator;

    public e(View target, int animationDuration, PopupAnimation popupAnimation) {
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
