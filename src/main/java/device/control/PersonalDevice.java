package device.control;

import app.pelbelix.PelbeLixSession;

import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One of the user's computers (type 1) as the home list shows it: the entry of rcmnq/alllist and,
 * once the device link has one, its session. The players are the session's cloud phones, sorted by
 * the stored list order. Groups observe it so their members follow a late-bound session.
 */
public final class PersonalDevice extends Device {
    public final Set<PersonalDeviceObserver> observers = new LinkedHashSet<>();
    public String rcmac;
    public String deviceUID;
    /**
     * The server's status of the computer: 1 online, 0 offline.
     */
    public int serverStatus;

    public interface PersonalDeviceObserver {
        void onDeviceBound(PersonalDevice device);
    }

    public PersonalDevice(long deviceId) {
        this.deviceId = deviceId;
        this.deviceType = DEVICE_TYPE_1;
    }

    public void addObserver(PersonalDeviceObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void removeObserver(PersonalDeviceObserver observer) {
        observers.remove(observer);
    }

    /**
     * Binds a new session (or none). Observers hear about it only when the session changed.
     */
    public boolean bindSession(PelbeLixSession newSession) {
        if (this.session == newSession) {
            return false;
        }
        this.session = newSession;
        for (PersonalDeviceObserver observer : new ArrayList<>(observers)) {
            observer.onDeviceBound(this);
        }
        return true;
    }

    /**
     * Re-reads the players from the session; without a session the list is empty. Returns true and
     * notifies listeners when the list changed.
     */
    public boolean refreshPlayers() {
        List<Player> sessionPlayers = new ArrayList<>();
        if (session != null && session.getPlayers() != null) {
            sessionPlayers.addAll(session.getPlayers());
        }
        return updatePlayers(getSortedPlayers(sessionPlayers));
    }
}
