package app.floatcontrol;

import android.animation.Animator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener for the fade-out animation on resting screen.
 */
public final class FadeListener implements Animator.AnimatorListener {
    /**
     * Needed because Animator.cancel also triggers onAnimationEnd. Without this flag the callback
     * would still run after a cancel.
     */
    public boolean cancelled;
    public final View view;
    public final PhoneControlOverlay.FadeEndCallback callback;

    public FadeListener(View view, PhoneControlOverlay.FadeEndCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        cancelled = true;
        // The text is hidden whether the fade is cancelled or completes.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        if (cancelled) {
            return;
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // Runs only after an uncancelled fade, once per animation run.
        callback.onFadeEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
