/*
 * Typed accessors for five shortcut-key events keyed under the preview menu ShortcutKeyUpDataEvent
 * name, each carrying an EditMenuItem. Every accessor passes false, false as the two flags to
 * EventBusFactory.instance.create. That matches most PublishStream accessors and differs from the
 * AppEventBus, HomeEventBus, GuideEvent and RoomEvent ones.
 */
package com.quarevo.modular.eventbus.generated.events;

import com.prinono.cloud.view.preview.menu.EditMenuItem;

import eventbus.EventBusFactory;
import eventcore.Event;
import eventcore.EventDefine;

public class EventDefineOfShortcutKeyUpDataEvent implements EventDefine{
    /**
     * Private empty constructor keeps this a static-only holder.
     */
    private EventDefineOfShortcutKeyUpDataEvent() {
    }

    /**
     * The delete event and the four save events share the EditMenuItem payload, so the payload
     * type alone does not tell them apart; only the key does.
     */
    public static Event<EditMenuItem> deleteCustomShortcutKey() {
        return (Event<EditMenuItem>) EventBusFactory.instance.create("com.prinono.cloud.view.preview.menu.ShortcutKeyUpDataEvent$$deleteCustomShortcutKey",EditMenuItem.class,false,false);
    }

    public static Event<EditMenuItem> saveCustomGameCallMouseKey() {
        return (Event<EditMenuItem>) EventBusFactory.instance.create("com.prinono.cloud.view.preview.menu.ShortcutKeyUpDataEvent$$saveCustomGameCallMouseKey",EditMenuItem.class,false,false);
    }

    public static Event<EditMenuItem> saveCustomGameEditShortcutKey() {
        return (Event<EditMenuItem>) EventBusFactory.instance.create("com.prinono.cloud.view.preview.menu.ShortcutKeyUpDataEvent$$saveCustomGameEditShortcutKey",EditMenuItem.class,false,false);
    }

    public static Event<EditMenuItem> saveCustomGameShortcutKey() {
        return (Event<EditMenuItem>) EventBusFactory.instance.create("com.prinono.cloud.view.preview.menu.ShortcutKeyUpDataEvent$$saveCustomGameShortcutKey",EditMenuItem.class,false,false);
    }

    public static Event<EditMenuItem> saveCustomShortcutKey() {
        return (Event<EditMenuItem>) EventBusFactory.instance.create("com.prinono.cloud.view.preview.menu.ShortcutKeyUpDataEvent$$saveCustomShortcutKey",EditMenuItem.class,false,false);
    }
}
