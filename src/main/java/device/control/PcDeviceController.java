/*
 * Presents the players of the listed device sessions as one device named PC and pushes changes to
 * a single callback. onDevicesOnline marks the controller ready. Both it and the later
 * onDeviceListUpdated sort the session list, sync listener registrations to it and call
 * notifyChanged. Events from subscribed sessions also lead to notifyChanged, which rebuilds the
 * player list, updates pcDevice and hands the list to the callback with index 0. Before
 * onDevicesOnline runs, list updates are ignored and setCallback sends nothing; stop unsubscribes
 * everything and clears that flag again.
 */
package device.control;

import android.os.Handler;

import pelbelix.DeviceSessionListener;
import app.pelbelix.PelbeLixSession;
import app.prefs.MmkvStore;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.server.bean.DeviceListResult;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PcDeviceController implements DeviceSessionListener {
    public final PcDevice pcDevice = new PcDevice();
    public List<PelbeLixSession> devices = new ArrayList<>();
    /**
     * Sessions this controller is currently registered on as listener; updateSubscriptions and
     * stop keep it matching the real registrations.
     */
    public final Set<PelbeLixSession> subscribed = new LinkedHashSet<>();
    public Handler handler;
    public PcDeviceCallback listener;
    /**
     * Set by onDevicesOnline and cleared by stop; it gates onDeviceListUpdated and the immediate
     * push in setCallback.
     */
    public boolean ready;

    public PcDeviceController() {
    }

    public static String deviceName(PelbeLixSession c) {
        // A null model sorts as the empty string, so name sorting never compares null.
        return c.getDeviceModel() == null ? "" : c.getDeviceModel();
    }
    @Override
    public void onOnlineChanged(PelbeLixSession device, boolean isOnline) {

    }

    @Override
    public void onMsgReceived(PelbeLixSession device, LdMessage.Msg msg) {

    }

    @Override
    public void onDeviceChanged(PelbeLixSession device) {
        if (!device.isVisible()) return;
        notifyChanged();
    }

    @Override
    public void onDeviceAvailable(PelbeLixSession device) {
        notifyChanged();
    }

    @Override
    public void onPlayerChanged(PelbeLixSession device, Player player, int type) {
        notifyChanged();
    }

    public Device getDevice() {
        // Refreshes the players without the STATUS notification that updateStatus may send.
        pcDevice.refreshPlayers(collectPlayers());
        return pcDevice;
    }

    // Players of server-online devices come first, the rest after them.
    public List<Player> collectPlayers() {
        List<Player> players = new ArrayList<>();
        List<Player> serverPlayers = new ArrayList<>();
        List<Player> otherPlayers = new ArrayList<Player>();
        for (PelbeLixSession device : devices) {
            if (device == null || !device.isAvailable() || !device.isVisible()) continue;
            if(device.isExcluded()) continue;

            // Each remaining session contributes getPlayer(99999); only server-online ones also
            // add their full player list.
            if (device.isServerOnline()) {
                serverPlayers.add(device.getPlayer(99999));
                if (!device.getPlayers().isEmpty()) {
                    serverPlayers.addAll(device.getPlayers());
                }
            }
            else {
                otherPlayers.add(device.getPlayer(99999));
            }
        }

        players.addAll(serverPlayers);
        // For example an offline session A and a server-online session B with players B1 and B2
        // give B's getPlayer(99999), B1, B2, then A's getPlayer(99999).
        players.addAll(otherPlayers);
        return players;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void logEvent(String event, String detailFormat, Object... detailArgs) {
        StringBuilder sb = new StringBuilder();
        sb.append("PCDeviceController|event=").append(event);
        if (!detailFormat.isEmpty()) {
            sb.append(" ").append(String.format(detailFormat, detailArgs));
        }
    }

    public final void notifyChanged() {
        List<Player> players = collectPlayers();
        // The callback gets the fresh list even when pcDevice sent no notification.
        pcDevice.updateStatus(players);
        PcDeviceCallback cb = listener;
        if (cb != null) {
            cb.onPlayersChanged(0, players);
        }
    }

    public static interface PcDeviceCallback {
        void onPlayersChanged(int deviceIndex, List<Player> players);
        void onPlayerRemoved(Player player);
    }

    public static final class PcDevice extends Device {
        public PcDevice() {
            this.deviceId = 0L;
            this.deviceType = 5;
            this.deviceName = "PC";
        }

        public void updateStatus(List<Player> players) {
            // STATUS is sent only when updatePlayers returns false; refreshPlayers below never
            // sends it.
            if (!updatePlayers(players)) {
                notifyListeners(Device.ChangeType.STATUS);
            }
        }

        public void refreshPlayers(List<Player> players) {
            updatePlayers(players);
        }
    }

    public void requestRefresh() {
        AppContainer.getInstance().getCloudCore().getDeviceManager().refreshDeviceList();
    }

    public final void updateSubscriptions(List<PelbeLixSession> nextDevices) {
        Set<PelbeLixSession> nextSet = new LinkedHashSet<>(nextDevices);
        // Iterates over a copy since subscribed shrinks inside the loop; sessions missing from the
        // next list are unregistered first.
        for (PelbeLixSession device : new LinkedHashSet<>(subscribed)) {
            if (!nextSet.contains(device)) {
                device.removeListener(this);
                subscribed.remove(device);
            }
        }

        for (PelbeLixSession device : nextSet) {
            // add is false for a session already subscribed, so none gets a second listener.
            if (subscribed.add(device)) {
                device.addListener(this);
            }
        }
        // The sorted list is kept as given, so collectPlayers walks sessions in the chosen order.
        this.devices = nextDevices;
    }

    public void setCallback(PcDeviceCallback callback) {
        this.listener = callback;
        // A callback set before onDevicesOnline, or after stop, gets its first list from the next
        // notifyChanged.
        if (ready && callback != null) {
            callback.onPlayersChanged(0, collectPlayers());
        }
    }

    public final List<PelbeLixSession> sortDevices(List<PelbeLixSession> source) {
        // Reads the stored order, defaulting to sort_by_connect; only sort_by_name reorders, by
        // model name, and any other value keeps the incoming order on a copy.
        String order = MmkvStore.getString("list_sort_pc", "sort_by_connect");
        List<PelbeLixSession> sorted = new ArrayList<>(source);
        if ("sort_by_name".equals(order)) {
            Collections.sort(sorted, Comparator.comparing(PcDeviceController::deviceName));
        } else {
            "sort_by_version".equals(order);
        }
        return sorted;
    }

    public void loadDevices() {
        logEvent("sort_players", "");
        updateSubscriptions(sortDevices(new ArrayList<>(AppContainer.getInstance().getCloudCore().getDeviceManager().getDevices().values())));
        notifyChanged();
    }

    public void stop() {
        // The copy is iterated so every registration is removed before the set is cleared; a later
        // setCallback stays silent until onDevicesOnline runs again.
        for (PelbeLixSession device : new LinkedHashSet<>(subscribed)) {
            device.removeListener(this);
        }
        subscribed.clear();
        devices.clear();
        listener = null;
        ready = false;
    }

    public void onDeviceListUpdated(DeviceListResult result, Map<Long, PelbeLixSession> allDevice) {
        // Ignored until onDevicesOnline has run, so an early list update changes no subscriptions.
        if (!ready) return;
        logEvent("update_device_list", "seq=%s devices=%s",
                result == null ? "null" : result.deviceListSeq,
                allDevice == null ? 0 : allDevice.size());
        updateSubscriptions(sortDevices(new ArrayList<>(allDevice.values())));
        notifyChanged();
    }

    public void onDevicesOnline(Map<Long, PelbeLixSession> allDevice) {
        // Set first, which enables later onDeviceListUpdated calls and the immediate push in
        // setCallback.
        ready = true;
        logEvent("update_device_online", "devices=%s", allDevice == null ? 0 : allDevice.size());
        updateSubscriptions(sortDevices(new ArrayList<>(allDevice.values())));
        notifyChanged();
    }

}
