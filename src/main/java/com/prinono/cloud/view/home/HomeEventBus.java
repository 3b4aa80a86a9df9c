/*
 * Declares the home screen events; each method name becomes part of an event key and its return
 * type becomes the payload type: Integer, Player, UserInfo, DeviceNameChange or String.
 */
package com.prinono.cloud.view.home;

import eventannotation.EventInterface;

import com.ld.projectcore.entity.UserInfo;
import com.prinono.cloud.core.device.Player;

import device.DeviceNameChange;

@EventInterface
public interface HomeEventBus {
    Integer selectTab();
    Player playerRoomInfoChange();
    UserInfo updateUserVipInfo();

    Integer createNewEmulator();
    DeviceNameChange modifyDeviceName();
    Integer scanDeviceOnline();

    String onBuyVip();
    String showDeviceDropList();

    String onADActGameInstall();
    String onActGameInstall();
    String onClickInstallActGame();

    //新设备上线
    String newDeviceOnline();
}
