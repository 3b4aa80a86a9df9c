/*
 * Callback for the remove-user confirmation opened from RoomPanel; invoke reads the Boolean result
 * and takes no further action.
 */
package com.prinono.cloud.view.room;

import app.util.Invokers;

public class KickUserCallback implements Invokers.Invoker1<Boolean> {
    public final RoomPanel panel;

    public KickUserCallback(RoomPanel roompanel) {
        panel = roompanel;
    }

    @Override
    public void invoke(Boolean flag) {
        flag.booleanValue();
    }
}
