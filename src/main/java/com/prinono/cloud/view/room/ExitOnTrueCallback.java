/*
 * Finishes the room activity when the Boolean result is true; a false result keeps the screen
 * open.
 */
package com.prinono.cloud.view.room;

import app.util.Invokers;

public class ExitOnTrueCallback implements Invokers.Invoker1<Boolean> {
    public final RoomActivity activity;

    public ExitOnTrueCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke(Boolean aBoolean) {
        if (aBoolean) {
            this.activity.finish();
        }
    }
}
