/*
 * One-shot pre-draw callback: the first time it fires it detaches itself through its owner, then
 * reports the layout as ready with its stored reason and play flag, and lets drawing continue.
 */
package com.prinono.cloud.view.home;

import android.view.ViewTreeObserver;

public class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    public final HomePlayerListView owner;
    public final String reason;
    public final boolean play;

    public PreDrawLayoutListener(HomePlayerListView owner, String reason, boolean play) {
        this.owner = owner;
        this.reason = reason;
        this.play = play;
    }

    @Override
    public boolean onPreDraw() {
        owner.removePreDrawListener(this);
        owner.onLayoutReady(reason, "preDraw", play);
        return true;
    }
}
