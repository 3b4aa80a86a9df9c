// Stand-in for com.lxj.xpopup.animator.PopupAnimator (XPopup), in the form app.anim.RenderContext the code extends.
package app.anim;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * A popup animator written as three steps on {@code view}: hideImmediately before the show,
 * fadeIn to show, fadeOut to dismiss.
 */
public abstract class RenderContext extends PopupAnimator {
    public android.view.View view;

    public abstract void fadeIn();

    public abstract void fadeOut();

    public abstract void hideImmediately();

    @Override
    public void initAnimator() {
        view = targetView;
        hideImmediately();
    }

    @Override
    public void animateShow() {
        view = targetView;
        fadeIn();
    }

    @Override
    public void animateDismiss() {
        view = targetView;
        fadeOut();
    }
}
