/*
 * Exposes each HomeEventBus event as a static accessor returning a typed Event. Every accessor
 * passes the same true, false flag pair to EventBusFactory.instance.create and casts the returned
 * event to the generic type that matches its Class argument. Because that cast is unchecked, the
 * Class and the type parameter must be kept in step by hand. Accessors are sorted by method name
 * rather than kept in interface order.
 */
package com.quarevo.modular.eventbus.generated.events;

import com.ld.projectcore.entity.UserInfo;
import com.prinono.cloud.core.device.Player;

import device.DeviceNameChange;

import eventbus.EventBusFactory;
import eventcore.Event;
import eventcore.EventDefine;

/**
 * One accessor per HomeEventBus method, each keyed as com.prinono.cloud.view.home.HomeEventBus$$ plus
 * the method name.
 */
public class EventDefineOfHomeEventBus implements EventDefine{
    /**
     * Private and empty, so the class is only a holder of static accessors and cannot be
     * instantiated elsewhere.
     */
    private EventDefineOfHomeEventBus() {
    }

    public static Event<Integer> createNewEmulator() {
        return (Event<Integer>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$createNewEmulator",Integer.class,true,false);
    }

    /**
     * The payload is a DeviceNameChange object rather than a String, matching modifyDeviceName's
     * return type in HomeEventBus.
     */
    public static Event<DeviceNameChange> modifyDeviceName() {
        return (Event<DeviceNameChange>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$modifyDeviceName",DeviceNameChange.class,true,false);
    }

    public static Event<String> newDeviceOnline() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$newDeviceOnline",String.class,true,false);
    }

    /**
     * onADActGameInstall sorts before onActGameInstall because uppercase D orders before lowercase
     * c; keep that ordering when inserting new accessors by name.
     */
    public static Event<String> onADActGameInstall() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$onADActGameInstall",String.class,true,false);
    }

    public static Event<String> onActGameInstall() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$onActGameInstall",String.class,true,false);
    }

    public static Event<String> onBuyVip() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$onBuyVip",String.class,true,false);
    }

    public static Event<String> onClickInstallActGame() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$onClickInstallActGame",String.class,true,false);
    }

    public static Event<Player> playerRoomInfoChange() {
        return (Event<Player>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$playerRoomInfoChange",Player.class,true,false);
    }

    public static Event<Integer> scanDeviceOnline() {
        return (Event<Integer>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$scanDeviceOnline",Integer.class,true,false);
    }

    public static Event<Integer> selectTab() {
        return (Event<Integer>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$selectTab",Integer.class,true,false);
    }

    public static Event<String> showDeviceDropList() {
        return (Event<String>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$showDeviceDropList",String.class,true,false);
    }

    /**
     * UserInfo comes from the core entity package; changing updateUserVipInfo's return type in
     * HomeEventBus requires changing both the Class argument and the cast here.
     */
    public static Event<UserInfo> updateUserVipInfo() {
        return (Event<UserInfo>) EventBusFactory.instance.create("com.prinono.cloud.view.home.HomeEventBus$$updateUserVipInfo",UserInfo.class,true,false);
    }
}
