/*
 * Network status listener that MainActivity.checkMobileNetwork registers. On each connection over
 * a non-Wi-Fi network, it shows a short toast if the user's mobile network tip setting is on.
 * Disconnection is ignored.
 */
package com.bralavan.connect.main;

import com.blankj.utilcode.util.NetworkUtils;
import com.ld.mian.R;

import app.user.UserVipHelper;

import app.util.StringUtils;
import app.util.ToastUtils;

public class NetworkChangeListener implements NetworkUtils.OnNetworkStatusChangedListener {
    public final MainActivity mainActivity;

    public NetworkChangeListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        // 移动网络的提醒
        boolean wifiConnected = networkType == NetworkUtils.NetworkType.NETWORK_WIFI;
        // No isConnected test is needed here, since this only runs when a connection is made.
        if (!wifiConnected && UserVipHelper.isMobileNetworkTipEnabled()) {
            ToastUtils.showShort(StringUtils.getString(R.string.mobile_network_tips));
        }
    }

    @Override
    public void onDisconnected() {
    }
}
