package com.prinono.cloud.core.room.event;

import eventannotation.EventInterface;

/**
 * Renaming this interface or its method changes the event key built from both.
 */
@EventInterface
public interface RoomEvent {

    String onRoomUserOpChange();  //Room users operationInfo changes
}
