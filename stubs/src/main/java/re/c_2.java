// Stand-in for com.lxj.xpopup.animator.PopupAnimator (XPopup), under the shrunk name re.c_2 the code uses.
package re;

import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

/** A popup animator: see {@link PopupAnimator}. */
public abstract class c_2 extends PopupAnimator {
    public c_2() {
    }

    public c_2(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }
}
