package app.feature;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.anim.RenderContext;

public class FadeHelper extends RenderContext {

    /**
     * Both fades last 500 ms with the same easing, so fading out and in mirror each other.
     */
    @Override
    public void fadeOut() {
        view.animate()
                .alpha(0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(500)
                .start();
    }

    @Override
    public void fadeIn() {
        view.animate()
                .alpha(1f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(500)
                .start();
    }

    @Override
    public void hideImmediately() {
        // Alpha jumps to 0 with no animation.
        view.setAlpha(0f);
    }
}
