/*
 * Removes the given room from the fragment's adapter when the confirmation answer is true; a false
 * answer leaves the list unchanged.
 */
package com.prinono.cloud.view.room;

import app.room2.RoomDevice;

import app.util.Invokers;

public class RemoveRoomCallback implements Invokers.Invoker1<Boolean> {

    private final RoomDevice room;

    private final TabRoomFragment fragment;

    public RemoveRoomCallback(TabRoomFragment fragment, RoomDevice room) {
        this.fragment = fragment;
        this.room = room;
    }

    @Override
    public void invoke(Boolean yes) {
        if (yes) {
            fragment.adapter.removeRoom(room);
        }
    }
}
