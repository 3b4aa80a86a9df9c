/*
 * Typed accessor for RoomEvent's single event; its String payload type follows
 * onRoomUserOpChange's return type, and its flags are true, false.
 */
package com.quarevo.modular.eventbus.generated.events;

import eventbus.EventBusFactory;
import eventcore.Event;
import eventcore.EventDefine;

public class EventDefineOfRoomEvent implements EventDefine{
    private EventDefineOfRoomEvent() {
    }

    public static Event<String> onRoomUserOpChange() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.core.room.event.RoomEvent$$onRoomUserOpChange",String.class,true,false);
    }
}
