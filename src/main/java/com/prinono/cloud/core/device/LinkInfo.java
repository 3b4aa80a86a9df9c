/*
 * Holds what the app knows about one linked remote PC host: room and stream ids, MAC, OS version,
 * the host's protocol version and the update state derived from comparing it with the local
 * version. initVersion stores the remote and OS versions and decides whether this app or the host
 * needs updating; the isAdapt methods then gate features on the remote version. Instances are
 * equal by MAC, and copy transfers connection and version data from another instance.
 */
package com.prinono.cloud.core.device;

import com.prinono.cloud.core.AppConfig;

import app.core.EnvironmentHelper;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import app.log.Logger2;

public class LinkInfo implements Serializable {
    /**
     * Constant order matters: osVersion is compared to ordinals, and isWin7OrOlder uses
     * WINDOWS_VERSION_7's position (10), so reordering or inserting constants changes which hosts
     * count as old.
     */
    public enum WJ_SYSTEM_VERSION {
        WINDOWS_VERSION_UNKNOW,
        WINDOWS_VERSION_XP_OLDER,
        WINDOWS_VERSION_2000,
        WINDOWS_VERSION_XP,
        WINDOWS_VERSION_XP64,
        WINDOWS_VERSION_SERVER_2003,
        WINDOWS_VERSION_2003R2,
        WINDOWS_VERSION_VISTA,
        WINDOWS_VERSION_SERVER_2008,
        WINDOWS_VERSION_SERVER_2008R2,
        WINDOWS_VERSION_7,
        WINDOWS_VERSION_SERVER_2012,
        WINDOWS_VERSION_8,
        WINDOWS_VERSION_SERVER_2012R2,
        WINDOWS_VERSION_8_1,
        WINDOWS_VERSION_SERVER_2016,
        WINDOWS_VERSION_SERVER_2019,
        WINDOWS_VERSION_SERVER_2022,
        WINDOWS_VERSION_10,
        WINDOWS_VERSION_11
    }


    public static class ProtoVersion2 {
        public int major;
        public int minor;
        public int patch;
        public int build;
        public int fullVersion;

        /**
         * Splits a decimal-packed version two digits per field, with major taking every digit
         * above the lowest six. Example: 1023200 gives build 0, patch 32, minor 2, major 1;
         * 2000500 gives major 2, minor 0, patch 5. fullVersion keeps the packed value so whole
         * versions compare as plain ints.
         */
        public ProtoVersion2(int version) {
            this.fullVersion = version;
            // 解析四个字段
            this.build = version % 100;
            this.patch = (version / 100) % 100;
            this.minor = (version / 10000) % 100;
            this.major = version / 1000000;
        }

        @Override
        public String toString() {
            return "[" + major + "," + minor + "," + patch + "," + build + "]";
        }
    }
    public String roomId;

    public String deviceName;

    public long lastActiveTime = System.currentTimeMillis();


    public String bigStreamId;
    public String smallStreamId;
    public String controlStreamId;


    public Set<Integer> playerVersions = new HashSet<>();

    public boolean isAppNeedUpdate;

    public long lastErrorTime = 0;

    public int updateErrorCode = 0;

    public int remoteUpdateStatus = 0;

    public int currentProgress;

    public int updateProgress;

    /**
     * Codes held in remoteUpdateStatus; initVersion chooses among LATEST, TIP and UPDATE.
     */
    public static final int REMOTE_STATUS_LATEST = 0;
    public static final int REMOTE_STATUS_TIP = 1;
    public static final int REMOTE_STATUS_UPDATE = 2;
    public static final int REMOTE_STATUS_UPDATING = 3;
    public static final int REMOTE_STATUS_FAILED = 4;

    public ProtoVersion2 protoVersionRemote;

    public String deviceMac;

    public int deviceServerId;

    public int osVersion; // 系统版本

    /**
     * playerVersions is refilled into this instance's own set, while protoVersionRemote is shared
     * with the source; error time, error code, both progress fields and deviceServerId keep this
     * instance's values.
     */
    public void copy(LinkInfo linkInfo) {
        roomId = linkInfo.roomId;
        bigStreamId = linkInfo.bigStreamId;
        smallStreamId = linkInfo.smallStreamId;
        controlStreamId = linkInfo.controlStreamId;

        deviceMac = linkInfo.deviceMac;
        deviceName = linkInfo.deviceName;
        lastActiveTime = linkInfo.lastActiveTime;

        osVersion = linkInfo.osVersion;
        playerVersions.clear();
        for (int version : linkInfo.playerVersions) {
            playerVersions.add(version);
        }
        isAppNeedUpdate = linkInfo.isAppNeedUpdate;
        remoteUpdateStatus = linkInfo.remoteUpdateStatus;
        protoVersionRemote = linkInfo.protoVersionRemote;
    }

    public void initVersion(ProtoVersion2 localProtoVersion, ProtoVersion2 remoteProtoVersion, int remoteServerMinVer, int remoteServerVer) {
        // Stored before any check, so they are kept even when the method returns early.
        protoVersionRemote = remoteProtoVersion;
        osVersion = remoteServerVer;

        int appServerMinVer = AppConfig.getSupportVersion();
        Logger2.logInfo("Device--LinkInfo::", "initVersion deviceName:%s local:%s remote: %s remoteServerMinVer: %s appServerMinVer: %s",
                deviceName, localProtoVersion.fullVersion, remoteProtoVersion.fullVersion, remoteServerMinVer, appServerMinVer);
        // 缺少版本号时不做判断
        if(remoteProtoVersion.fullVersion == 0 || remoteServerMinVer == 0){
            return;
        }
        // Checked first, so a local version below either minimum marks this app for update even
        // when the host is also out of date.
        if(localProtoVersion.fullVersion < appServerMinVer || localProtoVersion.fullVersion < remoteServerMinVer){
            isAppNeedUpdate = true;
            remoteUpdateStatus = REMOTE_STATUS_LATEST;
            return;
        }
        if(remoteProtoVersion.fullVersion < appServerMinVer){
            isAppNeedUpdate = false;
            remoteUpdateStatus = REMOTE_STATUS_UPDATE;
            return;
        }
        // Past the minimums only major and minor are compared; patch and build are ignored. A
        // newer local side sets TIP or UPDATE only over a LATEST status, so a stronger earlier
        // status stays. Example: local 1030401 (1.3) against remote 1020000 (1.2) sets TIP if the
        // status was LATEST.
        if (localProtoVersion.major == remoteProtoVersion.major) {
            if (localProtoVersion.minor == remoteProtoVersion.minor) {
                isAppNeedUpdate = false;
                remoteUpdateStatus = REMOTE_STATUS_LATEST;
            } else if (localProtoVersion.minor > remoteProtoVersion.minor) {
                isAppNeedUpdate = false;
                if (remoteUpdateStatus == REMOTE_STATUS_LATEST) {
                    remoteUpdateStatus = REMOTE_STATUS_TIP;
                }
            } else {
                isAppNeedUpdate = false;
                remoteUpdateStatus = REMOTE_STATUS_LATEST;
            }
        } else if(localProtoVersion.major > remoteProtoVersion.major){
            isAppNeedUpdate = false;
            if(remoteUpdateStatus == REMOTE_STATUS_LATEST){
                remoteUpdateStatus = REMOTE_STATUS_UPDATE;
            }
        } else {
            isAppNeedUpdate = true;
            remoteUpdateStatus = REMOTE_STATUS_LATEST;
        }
    }

    /**
     * An osVersion of 0, the ordinal of WINDOWS_VERSION_UNKNOW, also counts as Windows 7 or older.
     */
    public boolean isWin7OrOlder() {
        return osVersion <= WJ_SYSTEM_VERSION.WINDOWS_VERSION_7.ordinal();
    }

    public boolean isAdaptCaptureChannelId() {
        // Tests each component on its own rather than the whole version: major ≤ 1, minor ≤ 2 and
        // patch < 15 must all hold, so 1.2.14 passes and 1.2.15 fails.
        return protoVersionRemote != null && protoVersionRemote.major <= 1 && protoVersionRemote.minor <= 2 && protoVersionRemote.patch < 15;
    }

    public boolean isAdaptChannelId() {
        return protoVersionRemote != null && protoVersionRemote.major <= 1 && protoVersionRemote.minor <= 1 && protoVersionRemote.patch <= 16;
    }

    public boolean isAdapt16Item() {
        // Debug mode uses a lower threshold than release mode.
        if (EnvironmentHelper.isDebugMode()) {
            return protoVersionRemote.fullVersion >= 1023200;
        }
        return protoVersionRemote.fullVersion >= 1030401;
    }

    public boolean isAdaptPCPort() {
        return protoVersionRemote.fullVersion >= 1023000;
    }

    public boolean isAdaptTestSpeed() {
        return false;
    }

    public boolean isAdaptMultiMonitor() {
        return protoVersionRemote != null && protoVersionRemote.fullVersion >= 1021900;
    }

    public boolean isAdaptPCGameVer() {
        return protoVersionRemote != null && protoVersionRemote.fullVersion >= 1022400;
    }

    public boolean isAdaptRoomVersion() {
        // True when any one component exceeds its limit: 1.1.19 and 1.2.0 pass, 1.1.18 does not.
        return protoVersionRemote != null && (protoVersionRemote.major > 1 || protoVersionRemote.minor > 1 || protoVersionRemote.patch > 18);
    }

    public boolean isAdaptPCUpdateVersion() {
        return protoVersionRemote != null && (protoVersionRemote.major > 1 || protoVersionRemote.minor > 1 || protoVersionRemote.patch > 22);
    }

    public boolean isAdaptRegionVersion() {
        return protoVersionRemote != null && protoVersionRemote.fullVersion >= 1021400;
    }

    public boolean isAdaptPrivacyScreenVersion() {
        return protoVersionRemote != null && protoVersionRemote.fullVersion >= 2000500;
    }

    public boolean isAdaptTouchMode() {
        return protoVersionRemote.fullVersion >= 1022600;
    }

    public boolean isAdaptNonVipFreeTime() {
        // Every component must reach its threshold at once, so 1.2.13 passes while 2.0.20 fails on
        // minor.
        return protoVersionRemote != null && protoVersionRemote.major >= 1 && protoVersionRemote.minor >= 2 && protoVersionRemote.patch >= 13;
    }

    public boolean isAdaptNonVipRoomOp() {
        // Always false in debug mode, whatever the remote version.
        return !EnvironmentHelper.isDebugMode() && protoVersionRemote.fullVersion >= 1031400;
    }

    public boolean isAdaptEnablePlaySeiEmulationPrevent() {
        return protoVersionRemote != null && protoVersionRemote.fullVersion >= 1022200;
    }

    public boolean isAdaptPCSort() {
        return protoVersionRemote.fullVersion >= 1022700;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LinkInfo linkInfo = (LinkInfo) o;
        // Equality and hash use only deviceMac, so instances with the same MAC match in sets and
        // maps even when other fields differ.
        return Objects.equals(deviceMac, linkInfo.deviceMac);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceMac);
    }

    @Override
    public String toString() {
        return "{" +
                "deviceName='" + deviceName + '\'' +
                ", playerVersions=" + playerVersions +
                ", isAppNeedUpdate=" + isAppNeedUpdate +
                ", remoteUpdateStatus=" + remoteUpdateStatus +
                ", protoVersionRemote=" + protoVersionRemote +
                ", osVersion=" + osVersion +
                '}';
    }
}
