/*
 * Broadcast receiver that ignores the intent and flips the shared static
 * AirControlManager.serviceEnabled flag on each broadcast. It then calls setValue on
 * VideoEvents.configurationChanged() with "0" when the flag ends up true and "3" when it ends up
 * false.
 */
package com.prinono.cloud.core.aircontrol.mobileagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.aircontrol.AirControlManager;

import liveevents.VideoEvents;

public class OrientationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The toggle has no guard, so two broadcasts in a row restore the starting state.
        AirControlManager.serviceEnabled = !AirControlManager.serviceEnabled;
        if (AirControlManager.serviceEnabled) {
            VideoEvents.configurationChanged().setValue("0");
        } else {
            VideoEvents.configurationChanged().setValue("3");
        }
    }
}
