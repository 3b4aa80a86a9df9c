// Stand-in for com.opensource.svgaplayer.SVGAImageView (SVGAPlayer).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import svga.SvgaDrawable;

/**
 * Shows an animation's still: setVideoItem puts it in the view, start/stop only change the
 * "animating" state. Short names the code calls: q isAnimating, z startAnimation, F stopAnimation.
 */
public class SVGAImageView extends AppCompatImageView {
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SvgaDrawable(videoItem));
    }

    public void startAnimation() {
        animating = true;
    }

    public void stopAnimation() {
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean q() {
        return isAnimating();
    }

    public void z() {
        startAnimation();
    }

    public void F() {
        stopAnimation();
    }
}
