package app.mobilehub;

import android.os.Handler;
import android.os.Looper;

import com.prinono.cloud.core.aircontrol.mobilehub.PhonePlayer;
import com.prinono.cloud.core.aircontrol.mobilehub.PhonePlayerMapLiveData;
import com.prinono.cloud.core.aircontrol.mobilehub.view.Phone2PhoneActivity;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;

import org.jetbrains.annotations.NotNull;

import app.container.AppContainer;
import app.pelbelix.IntListener;
import app.pelbelix.PelbeLixSession;
import pelbelix.DeviceSessionListener;

import java.util.Map;

public final class PhonePlayerDevice extends Device {
    @NotNull
    public PhonePlayerMapLiveData phonePlayerMap = new PhonePlayerMapLiveData();

    public final void removeDevice(@NotNull String devicesId) {
        phonePlayerMap.removePlayer(devicesId);
    }

    public final void sendTextToDevice(@NotNull String text, @NotNull String devicesId) {
        phonePlayerMap.renamePlayer(text, devicesId);
    }

    /**
     * Matches on each player's deviceId field rather than on the map keys, scanning every entry.
     */
    public final boolean containsDevice(@NotNull String devicesId) {
        for (Map.Entry<String, PhonePlayer> next : phonePlayerMap.getPlayers().entrySet()) {
            if (devicesId.equals(next.getValue().deviceId)) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    public final PhonePlayerMapLiveData getPhonePlayerMap() {
        return phonePlayerMap;
    }

    /**
     * Replaces the LiveData instance itself, so observers attached to the old one stop receiving
     * updates.
     */
    public final void setPhonePlayerMap(@NotNull PhonePlayerMapLiveData phonePlayerMapLiveData) {
        this.phonePlayerMap = phonePlayerMapLiveData;
    }

    /**
     * The phone taken in by connect under this device id, or null.
     */
    public final Player getPlayer(@NotNull String devicesId) {
        return phonePlayerMap.getPlayers().get(devicesId);
    }

    /**
     * Opens the control screen of the phone: 0 when it opens, 1 when the server lists the phone
     * offline (nothing opens).
     */
    public final void startPreview(@NotNull Player phonePlayer, @NotNull IntListener listener) {
        PelbeLixSession session = phonePlayer.pelbeLix;
        if (session == null || !session.isServerOnline()) {
            listener.onValue(1);
            return;
        }
        Phone2PhoneActivity.start(phonePlayer);
        listener.onValue(0);
    }

    /**
     * Takes the phone into the map under its device id with deviceName as its name, and answers 0
     * once its device link carries messages (at once, or when the session next reports a change),
     * 1 when the server lists the phone offline. Runs on the main thread.
     */
    public final void connect(@NotNull Player phonePlayer, @NotNull String deviceName, @NotNull IntListener listener) {
        PelbeLixSession session = phonePlayer.pelbeLix;
        if (session == null || !session.isServerOnline()) {
            listener.onValue(1);
            return;
        }
        PhonePlayer player = phonePlayer instanceof PhonePlayer ? (PhonePlayer) phonePlayer : new PhonePlayer(session);
        player.playerName = deviceName;
        phonePlayerMap.getPlayers().put(player.deviceId, player);
        phonePlayerMap.setPlayers(phonePlayerMap.getPlayers());
        // The phone's answers (connect result, pairing state) reach air control's dispatcher through
        // the device controller's group manager, as the account's computers' do.
        session.addListener(AppContainer.getInstance().getDeviceController());
        if (session.isConnected()) {
            listener.onValue(0);
            return;
        }
        session.addListener(new DeviceSessionListener() {
            boolean answered;

            @Override
            public void onDeviceChanged(PelbeLixSession device) {
                check(device);
            }

            @Override
            public void onDeviceAvailable(PelbeLixSession device) {
                check(device);
            }

            @Override
            public void onOnlineChanged(PelbeLixSession device, boolean isOnline) {
                check(device);
            }

            void check(PelbeLixSession device) {
                if (answered || (!device.isConnected() && device.isServerOnline())) {
                    return;
                }
                answered = true;
                // The session is iterating its listeners right now: leave it afterwards.
                new Handler(Looper.getMainLooper()).post(() -> device.removeListener(this));
                listener.onValue(device.isConnected() ? 0 : 1);
            }
        });
    }
}
