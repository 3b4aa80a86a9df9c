/*
 * Ignores its Boolean argument apart from unboxing it, so a null argument throws a
 * NullPointerException.
 */
package com.prinono.cloud.view.room;

import app.util.Invokers;

public class NoopBooleanCallback implements Invokers.Invoker1<Boolean> {
    public final RoomActivity activity;

    public NoopBooleanCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke(Boolean ignored) {
        ignored.booleanValue();
    }
}
