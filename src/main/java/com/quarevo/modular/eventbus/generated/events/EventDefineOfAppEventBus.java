/*
 * Gives static typed handles for the four AppEventBus events. Each accessor asks
 * EventBusFactory.instance to create an event from a string key, the payload class and two flags,
 * then casts the result to Event of that payload type. The key is the interface's fully qualified
 * name, two dollar signs, then the method name.
 */
package com.quarevo.modular.eventbus.generated.events;

import eventbus.EventBusFactory;
import eventcore.Event;
import eventcore.EventDefine;

import java.util.Locale;

/**
 * Des:全局事件定义
 */

public class EventDefineOfAppEventBus implements EventDefine{
    private EventDefineOfAppEventBus() {
    }

    public static Event<Integer> gpingChange() {
        return (Event<Integer>) EventBusFactory.instance.create("com.ld.projectcore.event.AppEventBus$$gpingChange",Integer.class,true,false);
    }

    public static Event<Integer> marketVersionChange() {
        return (Event<Integer>) EventBusFactory.instance.create("com.ld.projectcore.event.AppEventBus$$marketVersionChange",Integer.class,true,false);
    }

    public static Event<Locale> onLocaleChange() {
        return (Event<Locale>) EventBusFactory.instance.create("com.ld.projectcore.event.AppEventBus$$onLocaleChange",Locale.class,true,false);
    }

    public static Event<Integer> onTokenError() {
        return (Event<Integer>) EventBusFactory.instance.create("com.ld.projectcore.event.AppEventBus$$onTokenError",Integer.class,true,false);
    }
}
