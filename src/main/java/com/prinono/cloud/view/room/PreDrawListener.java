/*
 * One-shot pre-draw hook that removes itself the first time the view tree is about to draw, then
 * tells the activity the room list is laid out, passing its source and flag.
 */
package com.prinono.cloud.view.room;

import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    public final RoomActivity activity;
    public final boolean flag;
    public final String source;

    public PreDrawListener(RoomActivity activity, String source, boolean flag) {
        this.activity = activity;
        this.source = source;
        this.flag = flag;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first stops later frames from reporting again; returning true lets the
        // frame draw.
        this.activity.removePreDrawListener(this);
        this.activity.onRoomListLaidOut(this.source, "preDraw", this.flag);
        return true;
    }

}
