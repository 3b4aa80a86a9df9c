package com.prinono.cloud.core.aircontrol.mobilehub;

import androidx.annotation.NonNull;

import com.prinono.cloud.core.device.Player;

import app.pelbelix.PelbeLixSession;

/**
 * A phone of the account that this phone can control: the one player of the phone's device-link
 * session, kept by device id in PhonePlayerDevice's map.
 */
public class PhonePlayer extends Player {

    public PhonePlayer(@NonNull PelbeLixSession pelbeLix) {
        super(pelbeLix);
        this.playerName = pelbeLix.getDeviceName();
    }
}
