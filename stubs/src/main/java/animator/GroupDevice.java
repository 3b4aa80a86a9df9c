// Stand-in for com.lxj.xpopup.animator.ScaleAlphaAnimator (XPopup), under the name animator.GroupDevice the code uses.
package animator;

import android.view.View;

import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

/** Scales and fades the popup in from the point its animation names. */
public class GroupDevice extends RenderContext {
    private final ScaleAlphaAnimator animator;

    public GroupDevice(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
        animator = new ScaleAlphaAnimator(target, animationDuration, popupAnimation);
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
