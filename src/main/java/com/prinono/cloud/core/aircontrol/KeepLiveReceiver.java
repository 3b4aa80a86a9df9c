/*
 * Receives broadcasts and takes no action, since its onReceive body is empty.
 */
package com.prinono.cloud.core.aircontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeepLiveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
