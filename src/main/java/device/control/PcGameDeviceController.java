package device.control;

import android.os.Handler;
import android.os.Looper;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;

import app.container.AppContainer;
import app.log.LogTimer;
import app.pelbelix.IntListener;
import app.pelbelix.PelbeLixSession;
import pelbelix.DeviceSessionListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Follows the PC games of the user's computers: it keeps the visible sessions (devices), reads
 * their game status and game-key notices, updates the GamePlayer of each and tells the listeners.
 * Stopping and deleting a game are the player commands quit and remove on the game's index.
 */
public class PcGameDeviceController implements DeviceSessionListener {
    public static final String TAG = "PcGameDeviceController::";

    public interface PcGameListener {
        void onGameStarted(GamePlayer player);

        void onGameStopped(GamePlayer player, int code);

        void onGameWindowAppear(GamePlayer player);

        void onGameKeyFailed(GamePlayer player, LdMessage.GameKeyFailedNotify.Type type, boolean virtual, int result);

        void onWindowNotInForeground(PelbeLixSession session, boolean overApps);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public List<PelbeLixSession> devices = new ArrayList<>();
    public final Set<PelbeLixSession> subscribed = new LinkedHashSet<>();
    public final Set<PcGameListener> listeners = new LinkedHashSet<>();

    public PcGameDeviceController() {
    }

    public void addListener(PcGameListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        loadDevices();
    }

    public void removeListener(PcGameListener listener) {
        listeners.remove(listener);
    }

    /**
     * Re-reads the sessions of the device link; only visible ones are kept and listened to.
     */
    public void loadDevices() {
        Map<Long, PelbeLixSession> all = AppContainer.getInstance().getCloudCore().getDeviceManager().getDevices();
        List<PelbeLixSession> next = new ArrayList<>();
        if (all != null) {
            for (PelbeLixSession session : all.values()) {
                if (session != null && session.isVisible()) {
                    next.add(session);
                }
            }
        }
        for (PelbeLixSession session : new LinkedHashSet<>(subscribed)) {
            if (!next.contains(session)) {
                session.removeListener(this);
                subscribed.remove(session);
            }
        }
        for (PelbeLixSession session : next) {
            if (subscribed.add(session)) {
                session.addListener(this);
            }
        }
        devices = next;
    }

    /**
     * The game whose window is up on a session, or any running game when none is.
     */
    public final GamePlayer runningGame(PelbeLixSession session) {
        GamePlayer running = null;
        for (GamePlayer player : session.getGamePlayers().values()) {
            if (player.status == LdMessage.GameStatusChangeNotify.Status.game_window_appear.getNumber()) {
                return player;
            }
            if (player.isGameRunning()) {
                running = player;
            }
        }
        return running;
    }

    public final void handleGameStatus(PelbeLixSession session, LdMessage.GameStatusChangeNotify notify) {
        GamePlayer player = session.getGamePlayer(notify.getGameID());
        if (player == null) {
            LogTimer.logInfo(TAG + "gameStatus skip unknown game:%s", notify.getGameID());
            return;
        }
        player.status = notify.getStatusValue();
        LogTimer.logInfo(TAG + "gameStatus game:%s status:%s", notify.getGameID(), notify.getStatus());
        for (PcGameListener listener : new ArrayList<>(listeners)) {
            switch (notify.getStatus()) {
                case game_is_running:
                    listener.onGameStarted(player);
                    break;
                case game_window_appear:
                    listener.onGameWindowAppear(player);
                    break;
                case game_window_disappear:
                    listener.onWindowNotInForeground(session, false);
                    break;
                case game_exit:
                case game_not_running:
                    listener.onGameStopped(player, 0);
                    break;
                default:
                    break;
            }
        }
    }

    public final void handleGameKeyFailed(PelbeLixSession session, LdMessage.GameKeyFailedNotify notify) {
        GamePlayer player = runningGame(session);
        for (PcGameListener listener : new ArrayList<>(listeners)) {
            listener.onGameKeyFailed(player, notify.getType(), false, 0);
        }
    }

    @Override
    public void onMsgReceived(PelbeLixSession device, LdMessage.Msg msg) {
        if (msg.getType() == LdMessage.Msg.Type.GameStatusChangeNotify) {
            handler.post(() -> handleGameStatus(device, msg.getGameStatusChange()));
        } else if (msg.getType() == LdMessage.Msg.Type.GameKeyFailedNotify) {
            handler.post(() -> handleGameKeyFailed(device, msg.getGameKeyFailed()));
        }
    }

    @Override
    public void onOnlineChanged(PelbeLixSession device, boolean isOnline) {
    }

    @Override
    public void onDeviceChanged(PelbeLixSession device) {
    }

    @Override
    public void onDeviceAvailable(PelbeLixSession device) {
    }

    @Override
    public void onPlayerChanged(PelbeLixSession device, Player player, int type) {
    }

    /**
     * Closes the game: "quit --index" of its player index.
     */
    public boolean stopGame(GamePlayer player, IntListener callback) {
        return player.quit(callback);
    }

    /**
     * Removes the game from the computer's list: "remove --index" of its player index.
     */
    public boolean deleteGame(GamePlayer player, IntListener callback) {
        return player.remove(callback);
    }
}
