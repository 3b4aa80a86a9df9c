/*
 * Keeps the native WJNetworkLib informed about the device's Wi-Fi and cellular links. On API
 * levels above P, init registers one ConnectivityManager callback per transport and re-posts each
 * event through the Poster. Link events end in updateNetwork, which fills one of two shared
 * WJNetworkInfo records and passes it to WJNetworkLib.updateWJNetwork; loss events end in
 * updateNetworkLost, which marks the matching record disconnected. refresh scans every current
 * network the same way, and setMultiPathMode recomputes the library's multipath mode before each
 * scan or link update. On older releases the library is only switched to SetUseLinux, and reset
 * unregisters the callbacks so init can run again.
 */
package com.prinono.cloud.core.sdk.wjsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.os.Build;

import com.ld.projectcore.entity.UserInfo;
import com.bralavan.wujienetlib.WJNetworkLib;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import app.log.LogTimer;
import app.user.UserVipHelper;
import app.util.AppContextHolder;

public class NetworkMonitor
{
    /**
     * Every callback body is posted through this, so the updates to wifiInfo and cellularInfo run
     * wherever the poster runs rather than on the ConnectivityManager callback thread.
     */
    public interface Poster
    {
        void post(Runnable runnable);
    }

    public final Poster handler;
    /**
     * There is one reused record per transport, and cellularInfo below works the same way.
     * updateNetwork overwrites fields in place, and updateNetworkLost compares netId against the
     * record before marking it disconnected.
     */
    public final WJNetworkLib.WJNetworkInfo wifiInfo = new WJNetworkLib.WJNetworkInfo();
    public final WJNetworkLib.WJNetworkInfo cellularInfo = new WJNetworkLib.WJNetworkInfo();
    /**
     * Set true on every path out of init, including early returns and exceptions, so a second init
     * only refreshes. Only reset clears it.
     */
    public boolean initialized;
    /**
     * True only above API 28. While false, refresh returns at once and no callbacks exist.
     */
    public boolean networkCardEnabled;
    /**
     * Null until init or refresh looks it up. unregisterAll sets it back to null.
     */
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback wifiCallback;
    public ConnectivityManager.NetworkCallback cellularCallback;

    public NetworkMonitor(Poster handler)
    {
        this.handler = handler;
    }

    ///< 保存移动流量开关
    public final boolean isSaveMobileEnabled()
    {
        // True only when a current user exists and saveMobileSwitch is exactly 1. With no user,
        // mobile saving counts as off.
        UserInfo userInfo = UserVipHelper.getCurrentUserInfo();
        return userInfo != null && userInfo.saveMobileSwitch == 1;
    }

    public void init()
    {
        // Read before the initialized check so the log line shows the setting even on a repeat
        // call.
        boolean enableMobile = isSaveMobileEnabled();
        LogTimer.logInfo("WJSdkNetwork::init enableMobile:%s initNetworkChange:%s", enableMobile, initialized);
        // A repeat init does not register a second pair of callbacks. It rescans through refresh
        // instead.
        if (initialized)
        {
            refresh("init:alreadyInit");
            return;
        }
        try
        {
            ///< 只注册WIFI以及Cellular2个网络回调
            networkCardEnabled = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
            LogTimer.logInfo("WJSdkNetwork::init capability enableNetworkCard:%s sdkInt:%s",
                    networkCardEnabled, Build.VERSION.SDK_INT);
            // On API 28 and below the library is told to use its Linux path and nothing is
            // registered. Later inits go straight to refresh, which returns because
            // networkCardEnabled is false.
            if((!networkCardEnabled))
            {
                WJNetworkLib.getInstance().SetUseLinux();
                initialized = true;
                return;
            }

            Context appContext = AppContextHolder.appContext;
            if (appContext == null)
            {
                LogTimer.logDebug("WJSdkNetwork::init skip context:null");
                // A missing context or manager still marks the monitor initialized, so init never
                // retries registration. A later refresh can look the manager up again but does not
                // register callbacks.
                initialized = true;
                return;
            }
            connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null)
            {
                LogTimer.logDebug("WJSdkNetwork::init skip connectivityManager:null");
                initialized = true;
                return;
            }
            // The mode is pushed before any callback or scan can report a network.
            setMultiPathMode(connectivityManager, enableMobile);
            listenNetwork(connectivityManager, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI);
            listenNetwork(connectivityManager, ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR);
            // This immediate scan pushes the networks that are already up when init runs.
            refresh("init");
        }
        catch (Exception e)
        {
            LogTimer.logDebug("WJSdkNetwork::init error:%s", e.getMessage());
        }
        // Also reached after the catch, so a failed init is not retried until reset.
        initialized = true;
    }

    // cellular network that has no internet capability
    public final boolean isCellularRestricted(ConnectivityManager manager, Network network)
    {
        // If capabilities are null the network is not treated as restricted, so refresh still
        // tries to update it.
        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
        return networkCapabilities != null
                && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
    }

    public final void listenNetwork(ConnectivityManager manager, int type, int transportType)
    {
        LogTimer.logInfo("WJSdkNetwork::listenSuchNetwork start type:%s", typeName(type));
        try
        {
            // The request requires INTERNET, so a cellular network without internet never reaches
            // these callbacks. refresh filters the same case with isCellularRestricted.
            NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(transportType)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();

            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback()
            {
                @Override
                public void onAvailable(Network network)
                {
                    handler.post(() -> handleAvailable(type, network, manager));
                }

                private void handleAvailable(int type, Network network, ConnectivityManager manager)
                {
                    LogTimer.logInfo("WJSdkNetwork::networkCallback available type:%s handle:%s", typeName(type), formatHandle(network));
                    // The mode is re-derived on each available or link change because it depends
                    // on the system mobile-data switch, which is read fresh every time.
                    setMultiPathMode(manager, isSaveMobileEnabled());
                    updateNetwork(manager, network);
                }

                @Override
                public void onLost(Network network)
                {
                    // Unlike the other two handlers, loss does not recompute the multipath mode.
                    handler.post(() -> handleLost(type, network, manager));
                }

                private void handleLost(int type, Network network, ConnectivityManager manager)
                {
                    LogTimer.logDebug("WJSdkNetwork::networkCallback lost type:%s handle:%s", typeName(type), formatHandle(network));
                    updateNetworkLost(manager, network, type);
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties)
                {
                    handler.post(() -> handleLinkChanged(type, network, manager));
                }

                private void handleLinkChanged(int type, Network network, ConnectivityManager manager)
                {
                    LogTimer.logInfo("WJSdkNetwork::networkCallback linkChanged type:%s handle:%s", typeName(type), formatHandle(network));
                    setMultiPathMode(manager, isSaveMobileEnabled());
                    updateNetwork(manager, network);
                }
            };

            // A failure here is caught below, so a Wi-Fi registration error does not stop init
            // from registering cellular next.
            manager.registerNetworkCallback(networkRequest, callback);
            // The callback is kept so unregisterAll can remove it. init only passes these two
            // types.
            if (type == ConnectivityManager.TYPE_WIFI)
            {
                wifiCallback = callback;
            }
            else if (type == ConnectivityManager.TYPE_MOBILE)
            {
                cellularCallback = callback;
            }
            LogTimer.logInfo("WJSdkNetwork::listenSuchNetwork registered type:%s", typeName(type));
        }
        catch (Throwable e)
        {
            LogTimer.logDebug("WJSdkNetwork::listenSuchNetwork error type:%s error:%s",
                    typeName(type), e);
        }
    }

    public final void logNetcardChanged(String reason, WJNetworkLib.WJNetworkInfo networkInfo)
    {
        if (networkInfo == null)
        {
            LogTimer.logInfo("WJSdkNetwork::logNetcardChanged skip reason:%s info:null", reason);
            return;
        }
        LogTimer.logInfo("WJSdkNetwork::logNetcardChanged reason:%s ifName:%s handle:%s ips:%s type:%s gateway:%s subtype:%s state:%s dbm:%s",
                reason,
                networkInfo.ifName,
                networkInfo.netId,
                networkInfo.ip,
                typeName(networkInfo.type),
                networkInfo.gateway,
                networkInfo.subType,
                networkInfo.state,
                networkInfo.dbm);
    }

    public final String formatHandle(Network network)
    {
        return network == null ? "null" : String.valueOf(network.getNetworkHandle());
    }

    /**
     * Takes the legacy ConnectivityManager TYPE_* constants, not the NetworkCapabilities
     * TRANSPORT_* values.
     */
    public final String typeName(int type)
    {
        if (type == ConnectivityManager.TYPE_WIFI)
        {
            return "WIFI";
        }
        if (type == ConnectivityManager.TYPE_MOBILE)
        {
            return "CELLULAR";
        }
        return "UNKNOWN";
    }

    public void refresh(String reason)
    {
        LogTimer.logInfo("WJSdkNetwork::refresh reason:%s enableNetworkCard:%s", reason, networkCardEnabled);
        if(!networkCardEnabled)
        {
            LogTimer.logInfo("WJSdkNetwork::refresh skip reason:networkCardDisabled sdkInt:%s", Build.VERSION.SDK_INT);
            return;
        }
        // The manager is looked up lazily and cached in the field, for example after reset or when
        // init found no context.
        ConnectivityManager manager = connectivityManager;
        if (manager == null)
        {
            Context appContext = AppContextHolder.appContext;
            if (appContext != null)
            {
                manager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager = manager;
            }
        }
        if (manager == null)
        {
            LogTimer.logDebug("WJSdkNetwork::refresh skip manager:null reason:%s", reason);
            return;
        }
        // The mode is pushed before the scan, so it is applied even if getAllNetworks throws.
        setMultiPathMode(manager, isSaveMobileEnabled());
        try
        {
            Network[] networks = manager.getAllNetworks();
            LogTimer.logInfo("WJSdkNetwork::refresh networks:%s reason:%s",
                    networks == null ? 0:networks.length, reason);
            if (networks == null)
            {
                return;
            }
            for (Network network : networks)
            {
                // Restricted cellular networks are skipped so the library is not given a mobile
                // link that has no internet capability.
                if (isCellularRestricted(manager, network))
                {
                    LogTimer.logInfo("WJSdkNetwork::refresh skipNetwork reason:mobileDataDisabled handle:%s",
                            formatHandle(network));
                    continue;
                }
                // Each network is updated in array order. With two connected Wi-Fi networks, the
                // later one overwrites wifiInfo.
                updateNetwork(manager, network);
            }
        }
        catch (Exception e)
        {
            LogTimer.logDebug("WJSdkNetwork::refresh error:%s reason:%s", e.getMessage(), reason);
        }
    }

    public final void setMultiPathMode(ConnectivityManager manager, boolean enableMobile)
    {
        // If the hidden getMobileDataEnabled lookup or call fails, this stays false and the mode
        // below falls to 10 with limit 0.
        boolean mobileDataEnabled = false;
        try
        {
            // getDeclaredMethod only finds methods declared on the manager's exact runtime class,
            // not inherited ones.
            Class<?> classz = Class.forName(manager.getClass().getName());
            Method getMobileDataEnabledMethod = classz.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            mobileDataEnabled = (boolean)getMobileDataEnabledMethod.invoke(manager);
        }
        catch (Exception e)
        {
            LogTimer.logDebug("WJSdkNetwork::setMultiPathMode mobileDataCheckFailed error:%s", e.getMessage());
        }

        // Worked cases: mobile data off gives mode 10 and limit 0. Data on with save-mobile
        // enabled gives 60 and Long.MAX_VALUE. Data on with it disabled gives 20 and
        // Long.MAX_VALUE.
        long limit = 0;
        int mode = 10;

        if (mobileDataEnabled)
        {
            limit = Long.MAX_VALUE;
            mode = enableMobile ? 60 : 20;
        }

        LogTimer.logInfo("WJSdkNetwork::setMultiPathMode mobileDataEnabled:%s enableMobile:%s mode:%s limit:%s",
                mobileDataEnabled, enableMobile, mode, limit);
        // The mode is sent on every call, even when it has not changed.
        WJNetworkLib.getInstance().SetMultiPathMode(mode, limit);
    }

    public void reset()
    {
        // unregisterAll must run first, while connectivityManager is still set. Only netId and
        // state are cleared; ip, gateway and the other fields keep their last values.
        unregisterAll();
        initialized = false;
        networkCardEnabled = false;
        wifiInfo.netId = 0;
        wifiInfo.state = 0;
        cellularInfo.netId = 0;
        cellularInfo.state = 0;
    }

    /**
     * Uses the connectivityManager field rather than a parameter, so callers must make sure it is
     * non-null. unregisterAll checks this before calling.
     */
    public final void unregisterCallback(String name, ConnectivityManager.NetworkCallback callback)
    {
        if (callback == null)
        {
            return;
        }
        try
        {
            connectivityManager.unregisterNetworkCallback(callback);
            LogTimer.logInfo("WJSdkNetwork::unregisterNetworkCallback success name:%s", name);
        }
        catch (Exception e)
        {
            LogTimer.logInfo("WJSdkNetwork::unregisterNetworkCallback failed name:%s error:%s", name, e);
        }
    }

    public final void unregisterAll()
    {
        // With no manager the callbacks cannot be removed, so the references are simply dropped.
        if(connectivityManager == null)
        {
            wifiCallback = null;
            cellularCallback = null;
            return;
        }
        unregisterCallback("wifi", wifiCallback);
        unregisterCallback("cellular", cellularCallback);
        wifiCallback = null;
        cellularCallback = null;
        // Clearing the manager makes the next refresh or init fetch it again.
        connectivityManager = null;
    }

    public final boolean updateNetwork(ConnectivityManager manager, Network network)
    {
        try
        {
            if (manager == null || network == null)
            {
                LogTimer.logInfo("WJSdkNetwork::updateNetwork skip reason:null manager:%s handle:%s",
                        manager != null, formatHandle(network));
                return false;
            }
            long nativeNetId = network.getNetworkHandle();
            // The legacy NetworkInfo supplies the type, subtype and state. Types other than WIFI
            // and MOBILE are rejected next.
            NetworkInfo networkInfo = manager.getNetworkInfo(network);
            if (networkInfo == null)
            {
                LogTimer.logDebug("WJSdkNetwork::updateNetwork skip reason:nullNetworkInfo handle:%s", nativeNetId);
                return false;
            }
            int type = networkInfo.getType();
            if (type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_MOBILE)
            {
                LogTimer.logInfo("WJSdkNetwork::updateNetwork skip reason:unsupportedType handle:%s type:%s", nativeNetId, type);
                return false;
            }
            // Only CONNECTED networks are pushed. Connecting or suspended ones are skipped without
            // touching the stored record.
            if (networkInfo.getState() != NetworkInfo.State.CONNECTED)
            {
                LogTimer.logInfo("WJSdkNetwork::updateNetwork skip reason:notConnected handle:%s type:%s state:%s",
                        nativeNetId, typeName(type), networkInfo.getState());
                return false;
            }
            LinkProperties linkProperties = manager.getLinkProperties(network);
            if (linkProperties == null)
            {
                LogTimer.logInfo("WJSdkNetwork::updateNetwork skip reason:nullLinkProperties handle:%s", nativeNetId);
                return false;
            }
            String ifName = linkProperties.getInterfaceName();
            if (ifName == null)
            {
                LogTimer.logInfo("WJSdkNetwork::updateNetwork skip reason:nullIfName handle:%s", nativeNetId);
                return false;
            }
            // A null here means the kernel interface is not found by that name. An I/O error from
            // the lookup falls to the catch and returns false.
            NetworkInterface netif = NetworkInterface.getByName(ifName);
            if (netif == null)
            {
                LogTimer.logInfo("WJSdkNetwork::updateNetwork skip reason:nullNetif ifName:%s handle:%s",
                        ifName, nativeNetId);
                return false;
            }
            StringBuilder ipBuilder = new StringBuilder();
            for (Enumeration<InetAddress> addresses = netif.getInetAddresses(); addresses.hasMoreElements(); )
            {
                InetAddress address = addresses.nextElement();
                if (address == null)
                {
                    continue;
                }
                String hostAddress = address.getHostAddress();
                if (hostAddress == null || hostAddress.isEmpty())
                {
                    continue;
                }
                if (ipBuilder.length() > 0)
                {
                    ipBuilder.append(",");
                }
                ipBuilder.append(hostAddress);
            }

            // The first route with a non-null, non-wildcard gateway wins. The gateway stays empty
            // when no route has one.
            String gateway = "";
            List<RouteInfo> routes = linkProperties.getRoutes();
            for (RouteInfo route : routes)
            {
                if (route.getGateway() != null && !route.getGateway().isAnyLocalAddress())
                {
                    gateway = route.getGateway().getHostAddress();
                    break;
                }
            }

            // Signal strength is asked of the library by the same network handle stored as netId.
            long dbm = WJNetworkLib.getInstance().GetNetcardDBM(network.getNetworkHandle());
            // Because type was already limited to WIFI or MOBILE, anything that is not Wi-Fi here
            // is cellular.
            WJNetworkLib.WJNetworkInfo networkInfo1 = type == ConnectivityManager.TYPE_WIFI ? wifiInfo : cellularInfo;
            networkInfo1.ifName = ifName;
            networkInfo1.netId = nativeNetId;
            networkInfo1.ip = ipBuilder.toString();
            networkInfo1.gateway = gateway;
            networkInfo1.type = type;
            networkInfo1.subType = networkInfo.getSubtype();
            // State is stored as the ordinal of NetworkInfo.State. Given the check above, it is
            // always CONNECTED's ordinal here.
            networkInfo1.state = networkInfo.getState().ordinal();
            networkInfo1.dbm = dbm;

            logNetcardChanged("update", networkInfo1);
            // The same record object is passed on every update and is mutated again by later
            // calls.
            WJNetworkLib.updateWJNetwork(networkInfo1);

            return true;
        }
        catch (Exception e)
        {
            LogTimer.logDebug("WJSdkNetwork::updateNetwork error handle:%s error:%s",
                    formatHandle(network), e.getMessage());
            return false;
        }
    }

    public final boolean updateNetworkLost(ConnectivityManager manager, Network network, int type)
    {
        try
        {
            if (manager == null || network == null)
            {
                LogTimer.logInfo("WJSdkNetwork::updateNetworkLost skip reason:null manager:%s handle:%s type:%s",
                        manager != null, formatHandle(network), typeName(type));
                return false;
            }
            long nativeNetId = network.getNetworkHandle();
            WJNetworkLib.WJNetworkInfo networkInfo = null;
            // A loss only applies when the handle matches the one last recorded for that
            // transport. For example, if Wi-Fi moved from handle A to handle B and the loss for A
            // arrives after B's update, nothing is sent.
            if (type == ConnectivityManager.TYPE_WIFI && wifiInfo.netId == nativeNetId)
            {
                wifiInfo.state = NetworkInfo.State.DISCONNECTED.ordinal();
                wifiInfo.dbm = 0;
                networkInfo = wifiInfo;
            }
            else if (type == ConnectivityManager.TYPE_MOBILE && cellularInfo.netId == nativeNetId)
            {
                cellularInfo.state = NetworkInfo.State.DISCONNECTED.ordinal();
                cellularInfo.dbm = 0;
                networkInfo = cellularInfo;
            }
            if (networkInfo != null)
            {
                logNetcardChanged("lost", networkInfo);
                WJNetworkLib.updateWJNetwork(networkInfo);
            }
            else
            {
                LogTimer.logInfo("WJSdkNetwork::updateNetworkLost skip reason:handleMismatch handle:%s type:%s wifiHandle:%s cellularHandle:%s",
                        nativeNetId, typeName(type), wifiInfo.netId, cellularInfo.netId);
            }
            // A handle mismatch still returns true. False comes only from null arguments or an
            // exception.
            return true;
        }
        catch (Exception e)
        {
            LogTimer.logDebug("WJSdkNetwork::updateNetworkLost error handle:%s type:%s error:%s",
                    formatHandle(network), typeName(type), e.getMessage());
            return false;
        }
    }

}
