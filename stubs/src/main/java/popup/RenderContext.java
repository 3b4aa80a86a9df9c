// Stand-in for com.lxj.xpopup.animator.PopupAnimator (XPopup), under the shrunk name popup.RenderContext the code uses.
package popup;

import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

/** A popup animator: see {@link PopupAnimator}. */
public abstract class RenderContext extends PopupAnimator {
    public RenderContext() {
    }

    public RenderContext(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }
}
