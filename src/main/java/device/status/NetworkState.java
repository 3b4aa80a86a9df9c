package device.status;

import com.prinono.cloud.view.home.HomeUiState;

import java.util.Objects;

/**
 * How the home pages are rendered for the last device update: whether the network was unavailable
 * (cached data shown offline) and the stage code that update carried. DEFAULT is online with code
 * 0.
 */
public final class NetworkState {
    public static final NetworkState DEFAULT = new NetworkState(false, 0);

    public final boolean networkUnavailable;
    public final int stageCode;

    public NetworkState(boolean networkUnavailable, int stageCode) {
        this.networkUnavailable = networkUnavailable;
        this.stageCode = stageCode;
    }

    public static NetworkState orDefault(NetworkState state) {
        return state == null ? DEFAULT : state;
    }

    /**
     * A null state gives the offline flag with code 0.
     */
    public static NetworkState fromState(HomeUiState state, boolean offline) {
        int code = state == null ? 0 : state.getStageCode();
        if (!offline && code == 0) {
            return DEFAULT;
        }
        return new NetworkState(offline, code);
    }

    public boolean isNetworkUnavailable() {
        return networkUnavailable;
    }

    public String describe() {
        return "{networkUnavailable:" + networkUnavailable + ",code:" + stageCode + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NetworkState that = (NetworkState) o;
        return networkUnavailable == that.networkUnavailable && stageCode == that.stageCode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(networkUnavailable, stageCode);
    }

    @Override
    public String toString() {
        return "NetworkState" + describe();
    }
}
