/*
 * Typed accessor for the single Phone2PhoneEvent event; Void.class stands in for its void method,
 * so the Event can carry only null.
 */
package com.quarevo.modular.eventbus.generated.events;

import eventbus.EventBusFactory;
import eventcore.Event;
import eventcore.EventDefine;

public class EventDefineOfPhone2PhoneEvent implements EventDefine{
    private EventDefineOfPhone2PhoneEvent() {
    }

    public static Event<Void> onRealNameSuccess() {
        return (Event<Void>) EventBusFactory.instance.create("com.prinono.cloud.core.aircontrol.mobilehub.Phone2PhoneEvent$$onRealNameSuccess",Void.class,true,false);
    }
}
