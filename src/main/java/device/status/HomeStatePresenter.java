package device.status;

import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.home.view.HomeStateView;

/**
 * Chooses which HomeStateView page a device list shows: loading, nothing, a device-level notice
 * (update or reboot in progress) or an empty/offline page.
 */
public class HomeStatePresenter {
    public final HomeStateView view;

    public HomeStatePresenter(HomeStateView view) {
        this.view = view;
    }

    public void resetToLoading() {
        view.showState(2000);
    }

    public void resetView() {
        view.hide();
    }

    public void showState(int state) {
        view.showState(state);
    }

    /**
     * Device-level notice that replaces the list: a computer whose update is running (-1001, which
     * polls its own progress). Returns true when it is shown.
     */
    public boolean tryShowDialog(Device device) {
        if (device == null || !device.usesSession() || device.session == null) {
            return false;
        }
        int step = device.session.getUpdateStep();
        if (step > 0 && step < device.session.getUpdateStepTotal()) {
            view.showState(-1001);
            return true;
        }
        return false;
    }

    /**
     * Empty and offline pages: an offline computer shows the network error (501) when the network
     * is down, else "not connected" (202); a share list with no players 601; a group with no players
     * 701; any other device with no players 1000. Returns true when a page is shown.
     */
    public boolean showDeviceState(Device device, NetworkState renderState) {
        NetworkState state = NetworkState.orDefault(renderState);
        if (device == null) {
            view.showState(1000);
            return true;
        }
        if (device.usesSession() && !device.isOnline()) {
            view.showState(state.isNetworkUnavailable() ? 501 : 202);
            return true;
        }
        if (!device.getPlayers().isEmpty()) {
            return false;
        }
        if (device.isType2()) {
            view.showState(601);
        } else if (device.isType3()) {
            view.showState(701);
        } else if (device.usesSession()) {
            // An online computer with no phones still lists its add tile.
            return false;
        } else {
            view.showState(1000);
        }
        return true;
    }
}
