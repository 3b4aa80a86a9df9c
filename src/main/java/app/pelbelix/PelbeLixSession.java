package app.pelbelix;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.device.User;
import com.prinono.cloud.core.sdk.hw.PelbeLix;
import com.prinono.cloud.core.sdk.hw.ProtoVersion;

import app.channel.Request2;
import app.channel.ResponseCallback;
import pelbelix.DeviceSessionListener;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One device (a PC or a cloud phone) as the app sees it: its identity from the server's device
 * list, its link state, its players, and the requests sent to it. The link and the protocol are
 * implemented by {@link PelbeLix}, the one kind of session there is; the device manager creates
 * one per device.
 */
public abstract class PelbeLixSession {

    /**
     * Device's MAC as the server's device list gives it; renames and deletes go by it.
     */
    public String rcmac;
    /**
     * True for the account's own devices (listed by the server), false for devices that only a
     * room shares with us.
     */
    public boolean visible = true;
    /**
     * Excluded from the player lists, e.g. this phone itself.
     */
    public boolean excluded;
    public ProtoVersion protoVersion;
    /**
     * The server no longer lists the device; players that still refer to it show it as deleted.
     */
    public boolean deleted;
    /**
     * A device someone shared with this user may be operated and controlled (set by the share).
     */
    public boolean sharedPermission;
    /**
     * Progress of an update of the device's client: step of total steps, percent, failure code.
     */
    public int updateStep;
    public int updateStepTotal;
    public int updateProgress;
    public int updateErrorCode;

    /**
     * This phone's decoder capabilities, probed once.
     */
    public static MediaCoderCaps getDefaultCache() {
        return PelbeLix.getSharedInstance();
    }

    public abstract long getDeviceId();

    public abstract String getDeviceName();

    /**
     * Name used for the device in lists and logs.
     */
    public abstract String getDeviceModel();

    public String getRcmac() {
        return rcmac;
    }

    /**
     * Settings the app keeps for this device's client (safe code).
     */
    public ClientSettings getClientSettings() {
        return new ClientSettings(getDeviceId());
    }

    /**
     * The device's security cipher: setting it (owner) and submitting it (a user without rights).
     */
    public CipherService getCipherService() {
        return new CipherService(this);
    }

    public abstract User getUser();

    /**
     * The device's cache: current stream and its video config.
     */
    public abstract MediaCoderCaps getCacheManager();

    public abstract Map<Integer, Player> getPlayerMap();

    /**
     * Players in list order (see the list_sort setting).
     */
    public abstract List<Player> getPlayers();

    public abstract Player getPlayer(int playerIndex);

    public abstract Map<Integer, GamePlayer> getGamePlayers();

    public abstract GamePlayer getGamePlayer(int gameId);

    /**
     * The Windows players of a PC, one per monitor.
     */
    public abstract List<Player> getMonitors();

    public abstract LdMessage.Msg.Builder newMsgBuilder();

    /**
     * Parses a reply; an offline error also starts a new online query.
     */
    public abstract LdMessage.Msg parseRespondMessage(byte[] content);

    /**
     * Sends a request and reports its reply, failure (code) or timeout once to the callback.
     * Returns false when nothing could be queued.
     */
    public abstract boolean sendAsync(LdMessage.Msg.Builder builder, ResponseCallback callback);

    public void send(LdMessage.Msg.Builder builder, ResponseCallback callback) {
        sendAsync(builder, callback);
    }

    /**
     * Same as sendAsync, returning the request so the caller can tell its reply apart.
     */
    public abstract Request2 sendOnce(LdMessage.Msg.Builder builder, ResponseCallback callback);

    /**
     * A one-way message (no reply expected).
     */
    public abstract void sendOnlineMessage(LdMessage.Msg.Builder builder);

    /**
     * Asks the device for its player list (list3), with the app client info when asked for.
     */
    public abstract void requestList3(boolean withAppClient);

    /**
     * A request found the device gone: the link state is reset and listeners told.
     */
    public abstract void notifyDisconnected();

    public abstract void disconnect(boolean manual, IntListener callback);

    public abstract void reboot(IntListener callback);

    public abstract void shutdown(IntListener callback);

    public abstract void setPrivacyScreen(boolean isOpen, IntListener callback);

    public abstract void unlockComputer(boolean usePwd, String password, boolean switchUser, String username, IntListener callback);

    public abstract void uploadLog(boolean auto, IntListener callback);

    /**
     * The server reports the device online: the link is (re)connected; offline: it is closed.
     */
    public abstract void setServerOnline(boolean online);

    public abstract boolean isServerOnline();

    /**
     * Marks the device reachable and connects to it (room-shared devices).
     */
    public void setOnlineState(boolean online) {
        setServerOnline(online);
    }

    /**
     * The P2P link is up.
     */
    public abstract boolean isConnected();

    /**
     * Link up and the device's client answered the online notice.
     */
    public abstract boolean isChannelAvailable();

    /**
     * Requests can be sent: server, link and client all online.
     */
    public abstract boolean isConnectable();

    /**
     * The player list has been received at least once.
     */
    public abstract boolean isAvailable();

    /**
     * 0 idle, 1 connected, 2 online, 3 stopped (PelbeLix.MODE_*).
     */
    public abstract int getConnectionState();

    /**
     * The server reports the device online, so a failed link is worth a message.
     */
    public boolean canConnect() {
        return isServerOnline();
    }

    public boolean isOffline() {
        return !isServerOnline();
    }

    public boolean isDeleted() {
        return deleted;
    }

    public long getSessionId() {
        return getDeviceId();
    }

    /**
     * The OS of the device's client (AppClient.osType: PelbeLix.OS_TYPE_*), 0 before it answered.
     */
    public abstract int getSystemType();

    public long getId() {
        return getDeviceId();
    }

    public String getName() {
        return getDeviceName();
    }

    public String getDisplayName() {
        return getDeviceName();
    }

    public String getComputerName() {
        return getDeviceName();
    }

    public User getOwner() {
        return getUser();
    }

    /**
     * The emulator kinds the device's client can create (AppClient.clientList).
     */
    public abstract Set<Integer> getClientTypes();

    /**
     * The version of the device's client.
     */
    public abstract ProtoVersion getVersionInfo();

    public boolean isAndroid() {
        return getSystemType() == PelbeLix.OS_TYPE_ANDROID;
    }

    public boolean isIos() {
        return getSystemType() == PelbeLix.OS_TYPE_IOS;
    }

    /**
     * A computer, unless the device reports a phone OS.
     */
    public boolean isComputerSession() {
        return !isAndroid() && !isIos();
    }

    /**
     * The account's own devices may be used fully; a shared one as its share allows.
     */
    public boolean canOperate() {
        return visible || sharedPermission;
    }

    public boolean hasControlPermission() {
        return canOperate();
    }

    public boolean hasDevicePermission() {
        return canOperate();
    }

    public boolean isAuthorized() {
        return canOperate();
    }

    public int getUpdateStep() {
        return updateStep;
    }

    public int getUpdateStepTotal() {
        return updateStepTotal;
    }

    public int getUpdateProgress() {
        return updateProgress;
    }

    public int getUpdateErrorCode() {
        return updateErrorCode;
    }

    /**
     * Restarts the computer (the same request as reboot).
     */
    public void rebootComputer(IntListener callback) {
        reboot(callback);
    }

    public void requestReboot(IntListener callback) {
        reboot(callback);
    }

    public void sendAppClientRequest(IntListener callback) {
        reboot(callback);
    }

    /**
     * Asks the device's client to create a cloud phone of the given emulator kind.
     */
    public abstract void createCloudPhone(int type, IntListener callback);

    public boolean isMac() {
        return getSystemType() == PelbeLix.OS_TYPE_MAC;
    }

    /**
     * A phone is shown under its own name rather than its player's.
     */
    public boolean prefersDeviceName() {
        return getSystemType() == PelbeLix.OS_TYPE_ANDROID;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isExcluded() {
        return excluded;
    }

    /**
     * 0 the app and the device's client are compatible, 1 an update is recommended, 2 the
     * device's client is too old, 3 it is updating, 4 its update failed.
     */
    public abstract int getState();

    public int getUpdateState() {
        return getState();
    }

    public boolean needsAppUpdate() {
        return isHidden();
    }

    public abstract void setRequestState(int state);

    public abstract void setSkipRefresh(boolean skip);

    /**
     * The device's client is newer than this app: the app has to be updated first.
     */
    public abstract boolean isHidden();

    public void setProtoVersion(ProtoVersion version) {
        protoVersion = version;
    }

    public ProtoVersion getProtoVersion() {
        return protoVersion;
    }

    public abstract void addListener(DeviceSessionListener listener);

    public abstract void removeListener(DeviceSessionListener listener);

    @Override
    public String toString() {
        return "PelbeLixSession{" + getDeviceId() + "," + getDeviceModel() + "}";
    }
}
