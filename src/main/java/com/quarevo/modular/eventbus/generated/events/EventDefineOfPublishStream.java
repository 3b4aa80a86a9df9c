/*
 * Typed accessors for seven events keyed under the mobileagent PublishStream name, with String,
 * Void or VideoConfigBean payloads. Unlike most other holders, six of these pass false as the
 * third flag to EventBusFactory.instance.create. Only pushStreamSuccess passes true, alongside its
 * Void payload.
 */
package com.quarevo.modular.eventbus.generated.events;

import com.prinono.cloud.core.aircontrol.mobileagent.bean.VideoConfigBean;

import eventbus.EventBusFactory;
import eventcore.Event;
import eventcore.EventDefine;

public class EventDefineOfPublishStream implements EventDefine{
    private EventDefineOfPublishStream() {
    }

    public static Event<String> adbRateAllowUsbDebug() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.core.aircontrol.mobileagent.event.PublishStream$$adbRateAllowUsbDebug",String.class,false,false);
    }

    public static Event<String> onAoaModeChange() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.core.aircontrol.mobileagent.event.PublishStream$$onAoaModeChange",String.class,false,false);
    }

    public static Event<String> onConfigurationChanged() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.core.aircontrol.mobileagent.event.PublishStream$$onConfigurationChanged",String.class,false,false);
    }

    public static Event<String> onPageNameChange() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.core.aircontrol.mobileagent.event.PublishStream$$onPageNameChange",String.class,false,false);
    }

    /**
     * The only accessor in this class whose third flag is true, matching the flag pair of the
     * AppEventBus and HomeEventBus accessors.
     */
    public static Event<Void> pushStreamSuccess() {
        return (Event<Void>) EventBusFactory.instance.create("com.prinono.cloud.core.aircontrol.mobileagent.event.PublishStream$$pushStreamSuccess",Void.class,true,false);
    }

    public static Event<String> setCaptureFps() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.core.aircontrol.mobileagent.event.PublishStream$$setCaptureFps",String.class,false,false);
    }

    /**
     * VideoConfigBean is the only payload here that is neither String nor Void; the Class argument
     * and the cast must name the same type.
     */
    public static Event<VideoConfigBean> videoConfigChange() {
        return (Event<VideoConfigBean>) EventBusFactory.instance.create("com.prinono.cloud.core.aircontrol.mobileagent.event.PublishStream$$videoConfigChange",VideoConfigBean.class,false,false);
    }
}
