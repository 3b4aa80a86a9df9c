package com.prinono.cloud.view.room;

import app.util.Invokers;

public class IgnoreResultCallback implements Invokers.Invoker1<Boolean> {
    public final RoomActivity activity;

    public IgnoreResultCallback(RoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Unboxing throws NullPointerException if the callback is handed null.
     */
    @Override
    public void invoke(Boolean aBoolean) {
        // The value is only unboxed; the result is not used.
        aBoolean.booleanValue();
    }
}
