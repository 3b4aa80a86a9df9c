/*
 * Java side of the native wujienetlib library. A lazily created singleton exposes the native
 * methods for setup, login, network reports, streams, callbacks and logging, and the static block
 * loads the library when the class is first initialized. Wrappers such as init and updateNetwork
 * supply the application context or fixed multipath arguments before calling those methods. Static
 * helpers resolve hosts, bind raw socket descriptors and read Wi-Fi signal strength for one
 * network chosen by its handle. Below Android P, or on failure, they return an empty array, false
 * or -1 instead of throwing.
 */
package com.bralavan.wujienetlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.net.InetAddress;

import app.util.AppContextHolder;

public class WJNetworkLib {
    private static final String TAG = "WJNetwork";
    // Number of signal levels used below API 30, where WifiManager has no instance level method.
    private static final int WIFI_SIGNAL_LEVELS = 5;
    /**
     * Created on the first getInstance call; nothing in this class clears it.
     */
    private static WJNetworkLib instance;

    /**
     * Modes passed as the first argument of SetMultiPathMode. Only MPM_XG_ASIDE and MPM_XG_ASSIST
     * are used here, by updateNetwork. The values are not in declaration order: ASIDE is 20 and
     * FORBID is 10.
     */
    public static final int MPM_XG_NONE = 0;
    public static final int MPM_XG_ASIDE = 20;
    public static final int MPM_XG_FORBID = 10;
    public static final int MPM_XG_RESEND = 30;
    public static final int MPM_XG_ADDITION = 40;
    public static final int MPM_XG_GENTLE = 50;
    public static final int MPM_XG_ASSIST = 60;
    public static final int MPM_XG_STREAM = 70;
    public static final int MPM_QUALITY = 80;

    static {
        // Runs at class initialization, so the library is loaded before any native method below
        // can run. A missing library makes initialization fail with UnsatisfiedLinkError.
        System.loadLibrary("wujienetlib");
    }

    public static WJNetworkLib getInstance() {
        if (instance == null) {
            instance = new WJNetworkLib();
        }

        return instance;
    }

    // Native Interfaces
    public native boolean InitJni(Context context, String accessKey, String dev_addr, String password);

    public native boolean UpdateLoginToken(String loginToken);

    public native boolean SetID(String mUserID, String mDeviceID);

    public native void NetcardChanged(String ifname, long netid, String localip,
                                      String gateway, int type, int subtype, int state, long dbm);

    public native boolean SetAppBackground(boolean IsUsedByUiServer, boolean IsBackgroundRunning);

    public native boolean SetMultiPathMode(int multiPath, long expectBandwidth);

    @Deprecated
    public native boolean PushStream(long context, String streamIP, String streamID);

    @Deprecated
    public native boolean PublishStream(int useTCP);

    @Deprecated
    public native boolean SubscribeStream(long context, String streamID, String peerStreamID);

    public native boolean SendBusinessMsg(WJBusinessMessage msg);

    public native void SetCallback(WJCallback callback);

    public native void ClearCallback();

    public native void LoggerInit(String logDir, int level);

    public native void LoggerFlush();

    public native void SetUseLinux();

    public native boolean Close();

    public native void RefreshConnect();

    /**
     * Passes the context held in AppContextHolder, so that holder must be set before init is
     * called. The result is InitJni's boolean, unchanged.
     */
    public boolean init(String accessKey, String dev_addr, String password) {
        return InitJni(AppContextHolder.appContext, accessKey, dev_addr, password);
    }

    /**
     * Both branches ask for unlimited expected bandwidth (Long.MAX_VALUE). True selects
     * MPM_XG_ASSIST (60) and false selects MPM_XG_ASIDE (20). The boolean returned by
     * SetMultiPathMode is dropped.
     */
    public void updateNetwork(boolean multiPath) {
        if (multiPath)
            SetMultiPathMode(MPM_XG_ASSIST, Long.MAX_VALUE);
        else
            SetMultiPathMode(MPM_XG_ASIDE, Long.MAX_VALUE);
    }

    /**
     * Plain carrier whose fields match the parameters of NetcardChanged one to one, in the same
     * order.
     */
    public static class WJNetworkInfo {
        public String ifName;
        public long netId;
        public String ip;
        public String gateway;
        public int type;
        public int subType;
        public int state;
        public long dbm;
    }

    /**
     * Goes through getInstance, so the first call also creates the singleton.
     */
    public static void updateWJNetwork(WJNetworkInfo info)
    {
        WJNetworkLib.getInstance().NetcardChanged(info.ifName, info.netId, info.ip, info.gateway, info.type, info.subType, info.state, info.dbm);
    }

    /**
     * Resolves hostname through the network whose handle is netId, not through the default
     * network. Below Android P, or when resolution throws (for example on an unknown host), the
     * result is the empty array. Otherwise it holds one address string per resolved address, in
     * resolver order.
     */
    public static String[] nslookup(String hostname, long netId) {
        String[] ips = {};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                InetAddress[] inetAddresses = Network.fromNetworkHandle(netId).getAllByName(hostname);
                ips = new String[inetAddresses.length];

                String.format("nslookup(%s) for %s return %s ip(s)", hostname, netId, inetAddresses.length);
                for (int i = 0; i < inetAddresses.length; i++) {
                    ips[i] = inetAddresses[i].getHostAddress();
                    String.format("    %s: %s", i, ips[i]);
                }
            } catch (Exception e) {
                Log.w(TAG, String.format("nslookup(%s) for %s exception", hostname, netId));
                e.printStackTrace();
            }
        }

        return ips;
    }

    /**
     * Binds a socket known only by its integer fd to the network with handle netId. Returns true
     * only when bindSocket completes; below Android P nothing is tried and the result is false.
     */
    public static boolean BindSocket(long netId, int fd) {
        boolean ret = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Network net = Network.fromNetworkHandle(netId);
                FileDescriptor fileDescriptor = new FileDescriptor();

                // FileDescriptor has no public constructor that takes an int, so its private
                // descriptor field is set by reflection. If the field is missing or cannot be
                // accessed, the Throwable catch turns the failure into false.
                Field field = fileDescriptor.getClass().getDeclaredField("descriptor");
                field.setAccessible(true);
                field.setInt(fileDescriptor, fd);

                net.bindSocket(fileDescriptor);

                ret = true;
            } catch (Throwable throwable) {
                Log.w(TAG, String.format("Bind socket failed, netid: %d, socket fd: %d", netId, fd));
                throwable.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns -1 below Android P or on any failure, 0 when the network is not Wi-Fi, and otherwise
     * the packed value built below.
     */
    public static long GetNetcardDBM(long netId) {
        long dbm = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return dbm;
        }

        try {
            Context context = AppContextHolder.appContext;
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network =  Network.fromNetworkHandle(netId);
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network);

            // getNetworkCapabilities gives null for a handle it does not know. The call on null
            // then throws, and the catch returns -1.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                int level = 0;
                // From Android Q the Wi-Fi details come from this network's own capabilities.
                // Older versions read WifiManager's current connection info, which is not tied to
                // netId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    WifiInfo wifiInfo = (WifiInfo)networkCapabilities.getTransportInfo();
                    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

                    dbm = wifiInfo.getRssi();
                    // API 30 and above use the device's own level scale. Below that, the RSSI is
                    // bucketed into WIFI_SIGNAL_LEVELS levels, 0 to 4.
                    level = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? wifiManager.calculateSignalLevel((int) dbm)
                            : WifiManager.calculateSignalLevel((int) dbm, WIFI_SIGNAL_LEVELS);
                } else {
                    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo widInfo = wifiManager.getConnectionInfo();

                    dbm = widInfo.getRssi();
                    level = WifiManager.calculateSignalLevel((int) dbm, WIFI_SIGNAL_LEVELS);
                }

                // 低 31 位为 RSSI, 高 32 位为信号等级
                dbm &= 0x7fffffffL;
                // Example: RSSI -60 as a long is 0xFFFFFFFFFFFFFFC4. The mask leaves 0x7FFFFFC4,
                // and level 3 makes the result 0x37FFFFFC4. Bit 30 stays set, so the low 31 bits
                // still read as -60 when taken as a signed 31-bit value.
                dbm |= ((long)level << 32);

                return dbm;
            } else {
                // Any transport other than Wi-Fi, such as cellular, reports 0 rather than -1.
                return 0;
            }
        } catch (Throwable throwable) {
            Log.w(TAG, String.format("Get netcard RSSI dbm failed, netid: %d", netId));
            throwable.printStackTrace();
        }

        // Reached only after an exception; the early return above also gives -1 below Android P.
        return -1;
    }
}
