/*
 * Typed accessors for the two GuideEvent events, both with String payloads and the same true,
 * false flag pair used by the AppEventBus and HomeEventBus accessors.
 */
package com.quarevo.modular.eventbus.generated.events;

import eventbus.EventBusFactory;
import eventcore.Event;
import eventcore.EventDefine;

public class EventDefineOfGuideEvent implements EventDefine{
    private EventDefineOfGuideEvent() {
    }

    public static Event<String> onGotWinGuideReward() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.view.preview.guide.GuideEvent$$onGotWinGuideReward",String.class,true,false);
    }

    public static Event<String> onVideoPlayEnd() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.view.preview.guide.GuideEvent$$onVideoPlayEnd",String.class,true,false);
    }
}
