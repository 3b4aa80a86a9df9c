/*
 * Closes the room activity when called with true and does nothing on false; a null argument throws
 * when it is unboxed.
 */
package com.prinono.cloud.view.room;

import app.util.Invokers;

public class ExitRoomOnTrueCallback implements Invokers.Invoker1<Boolean> {
    public final RoomActivity activity;

    public ExitRoomOnTrueCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke(Boolean ok) {
        if (ok) {
            activity.finish();
        }
    }
}
