/*
 * Reads the local and remote protocol versions and sets the device's refresh-skip flag and request
 * state. applyVersion first stores the remote version on the device. It then checks, in order,
 * whether the local version needs an upgrade and whether the remote version is below the app
 * minimum. Only after both checks pass does it compare the big versions and then the mid versions.
 */
package app.pelbelix;

import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.sdk.hw.PelbeLix;
import com.prinono.cloud.core.sdk.hw.ProtoVersion;

import app.log.LogTimer;

public class PelbeLixVersionState {
    public final PelbeLix device;

    public PelbeLixVersionState(PelbeLix device) {
        this.device = device;
    }

    /**
     * The remote version is stored even when no decision follows, for example when
     * remoteServerMinVer is 0.
     */
    public void applyVersion(ProtoVersion localVersion, ProtoVersion remoteVersion, int remoteServerMinVer) {
        this.logState("start", "local:%s remote:%s remoteServerMinVer:%s", localVersion.originVersion, remoteVersion.originVersion, remoteServerMinVer);
        this.device.setProtoVersion(remoteVersion);
        int appMinVer = AppConfig.getSupportVersion();
        this.logState("serverConfig", "local:%s remote:%s remoteServerMinVer:%s appServerMinVer:%s", localVersion.originVersion, remoteVersion.originVersion, remoteServerMinVer, appMinVer);
        if (remoteVersion.originVersion != 0 && remoteServerMinVer != 0) {
            // For example, with a local originVersion of 5 and appMinVer 7, refresh is skipped and
            // the request state is set to 0.
            if (this.isUpgradeRequired(localVersion, remoteServerMinVer, appMinVer)) {
                this.device.setSkipRefresh(true);
                this.device.setRequestState(0);
            } else if (remoteVersion.originVersion < appMinVer) {
                this.device.setSkipRefresh(false);
                this.device.setRequestState(2);
            } else {
                this.compareBigVersion(localVersion, remoteVersion);
            }
        }
    }

    /**
     * The local version passes only if it is at least both the app minimum and the remote server
     * minimum.
     */
    public final boolean isUpgradeRequired(ProtoVersion localVersion, int remoteServerMinVer, int appMinVer) {
        int originVersion = localVersion.originVersion;
        return originVersion < appMinVer || originVersion < remoteServerMinVer;
    }

    public final void logState(String stage, String format, Object... args) {
        LogTimer.logInfo(
                "PelbeLixVersionState::init stage:%s device:%s/%s " + format,
                this.buildStateLogArgs(stage, args)
        );
    }

    // Prepends stage, device id and model to the caller's format arguments.
    public final Object[] buildStateLogArgs(String stage, Object[] args) {
        Object[] allArgs = new Object[args.length + 3];
        allArgs[0] = stage;
        allArgs[1] = this.device.getDeviceId();
        allArgs[2] = this.device.getDeviceModel();
        System.arraycopy(args, 0, allArgs, 3, args.length);
        return allArgs;
    }

    /**
     * A higher local big version sets state 2 only while the device state is 0. Otherwise the
     * current state is kept.
     */
    public final void compareBigVersion(ProtoVersion localVersion, ProtoVersion remoteVersion) {
        int localBigVer = localVersion.bigVer;
        int remoteBigVer = remoteVersion.bigVer;
        if (localBigVer == remoteBigVer) {
            this.compareMidVersion(localVersion, remoteVersion);
        } else if (localBigVer > remoteBigVer) {
            this.device.setSkipRefresh(false);
            if (this.device.getState() == 0) {
                this.device.setRequestState(2);
            }
        } else {
            // A newer remote big version skips refresh, the same as a required upgrade.
            this.device.setSkipRefresh(true);
            this.device.setRequestState(0);
        }

    }

    /**
     * Equal or newer remote mid versions both give state 0 with refresh allowed. A newer local mid
     * version sets state 1 only while the device state is 0.
     */
    public final void compareMidVersion(ProtoVersion localVersion, ProtoVersion remoteVersion) {
        int localMidVer = localVersion.midVer;
        int remoteMidVer = remoteVersion.midVer;
        if (localMidVer == remoteMidVer) {
            this.device.setSkipRefresh(false);
            this.device.setRequestState(0);
        } else if (localMidVer > remoteMidVer) {
            this.device.setSkipRefresh(false);
            if (this.device.getState() == 0) {
                this.device.setRequestState(1);
            }
        } else {
            this.device.setSkipRefresh(false);
            this.device.setRequestState(0);
        }

    }
}
