package app.container;

import android.os.Handler;
import android.os.Looper;

import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.hw.PelbeLix;

import app.bitrate.PendingBitrateManager;
import app.log.LogTimer;
import app.pelbelix.PelbeLixSession;
import app.user.UserVipHelper;
import device.control.HomeDeviceController;
import device.control.RoomDeviceController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device sessions of the account: one {@link PelbeLixSession} per device id, created when the
 * device list names a device and kept while it is listed. A session for a device the server reports
 * online connects to it through the stream SDK (P2PChannel).
 */
public class DeviceManager {
    public static final String TAG = "DeviceManager";

    public final Map<Long, PelbeLixSession> sessions = new ConcurrentHashMap<>();
    public final PendingBitrateManager pendingBitrateManager = new PendingBitrateManager();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Every session by device id. The map is live: sessions added later appear in it.
     */
    public Map<Long, PelbeLixSession> getDevices() {
        return sessions;
    }

    public Map<Long, PelbeLixSession> getDeviceMap() {
        return sessions;
    }

    public PelbeLixSession getSession(long deviceId) {
        return sessions.get(deviceId);
    }

    /**
     * The session of a listed device, created on first sight; name, mac and online state are
     * refreshed from the list each time. The account's own devices connect as the account.
     */
    public synchronized PelbeLixSession ensureSession(long deviceId, String deviceName, String rcmac, boolean serverOnline) {
        PelbeLixSession session = sessions.get(deviceId);
        PelbeLix device;
        if (session instanceof PelbeLix) {
            device = (PelbeLix) session;
        } else {
            device = new PelbeLix(deviceId, handler);
            device.currentUser.uid = UserVipHelper.getUserId();
            device.currentUser.name = UserVipHelper.getUserName();
            sessions.put(deviceId, device);
            LogTimer.logInfo("DeviceManager::ensureSession create device:%s name:%s", deviceId, deviceName);
        }
        device.deviceName = deviceName;
        device.rcmac = rcmac;
        device.visible = true;
        device.setServerOnline(serverOnline);
        return device;
    }

    /**
     * A device no longer listed: its link is closed and the session dropped.
     */
    public synchronized void removeSession(long deviceId) {
        PelbeLixSession session = sessions.remove(deviceId);
        if (session instanceof PelbeLix) {
            PelbeLix device = (PelbeLix) session;
            device.serverOnline = false;
            device.deleted = true;
            device.channel.release();
            LogTimer.logInfo("DeviceManager::removeSession device:%s", deviceId);
        }
    }

    /**
     * Logout: every link is closed and every session dropped.
     */
    public synchronized void releaseAll() {
        for (Long deviceId : new ArrayList<>(sessions.keySet())) {
            removeSession(deviceId);
        }
    }

    /**
     * Reloads the account's device list (rcmnq/alllist); the home list's controller creates and
     * refreshes the sessions from it.
     */
    public void refreshDeviceList() {
        AppContainer.getInstance().getDeviceController().refreshSelected();
    }

    public Player getPlayer(String deviceId, int playerIndex) {
        try {
            return getPlayer(Long.parseLong(deviceId), playerIndex);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Player getPlayer(long deviceId, int playerIndex) {
        PelbeLixSession session = sessions.get(deviceId);
        return session == null ? null : session.getPlayer(playerIndex);
    }

    public Player findPlayer(String deviceId, int playerIndex) {
        return getPlayer(deviceId, playerIndex);
    }

    /**
     * The device that lists the player, by where the preview was opened: type 4 the rooms (the
     * current room first), type 5 the computers tab's device, otherwise the home list (the
     * selected device first). Null when none lists it.
     */
    public Device findDevice(int deviceType, String deviceId, int playerIndex) {
        List<Device> candidates = new ArrayList<>();
        if (deviceType == Device.DEVICE_TYPE_4) {
            RoomDeviceController rooms = AppContainer.getInstance().getRoomManager();
            if (rooms.getCurrentRoom() != null) {
                candidates.add(rooms.getCurrentRoom());
            }
            candidates.addAll(rooms.allRooms);
        } else if (deviceType == Device.DEVICE_TYPE_5) {
            candidates.add(AppContainer.getInstance().getPcDeviceController().getDevice());
        } else {
            HomeDeviceController home = AppContainer.getInstance().getDeviceController();
            if (home.selectedDevice != null) {
                candidates.add(home.selectedDevice);
            }
            candidates.addAll(home.personalDevices);
            candidates.addAll(home.groupDevices);
        }
        for (Device device : candidates) {
            if (device.findPlayer(deviceId, playerIndex) != null) {
                return device;
            }
        }
        return null;
    }

    public List<Player> getAllPlayers() {
        List<Player> players = new ArrayList<>();
        for (PelbeLixSession session : sessions.values()) {
            players.addAll(session.getPlayers());
        }
        return players;
    }

    /**
     * File pushes to devices (upload sync) and their per-player state.
     */
    public PendingBitrateManager getPendingBitrateManager() {
        return pendingBitrateManager;
    }
}
