/*
 * Typed accessor for RefreshListener's one event; the key joins the interface's qualified name and
 * connectPhoneRefresh with two dollar signs, and Void.class reflects the void method.
 */
package com.quarevo.modular.eventbus.generated.events;

import eventbus.EventBusFactory;
import eventcore.Event;
import eventcore.EventDefine;

public class EventDefineOfRefreshListener implements EventDefine{
    private EventDefineOfRefreshListener() {
    }

    public static Event<Void> connectPhoneRefresh() {
        return (Event<Void>) EventBusFactory.instance.create("com.prinono.cloud.core.aircontrol.mobileagent.event.RefreshListener$$connectPhoneRefresh",Void.class,true,false);
    }
}
