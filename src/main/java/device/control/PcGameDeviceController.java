package device.control;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.sdk.hw.PelbeLix;
import com.prinono.cloud.core.server.entity.PCGameResp;

import app.container.AppContainer;
import app.log.LogTimer;
import app.pelbelix.IntListener;
import app.pelbelix.PelbeLixSession;
import pelbelix.DeviceSessionListener;
import video.GameCaptureInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Follows the PC games of the user's computers: it keeps the visible sessions (devices), reads
 * their game status and game-key notices, updates the GamePlayer of each and tells the listeners.
 * Each session's games come from the PC's own game list (the command "gamelist", whose output is a
 * {@link PCGameResp} in JSON), asked for once the PC's client is there. A game's index on the PC is
 * its gameId. Stopping and deleting a game are the player commands quit and remove on that index.
 */
public class PcGameDeviceController implements DeviceSessionListener {
    public static final String TAG = "PcGameDeviceController::";
    public static final String CMD_GAME_LIST = "gamelist";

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
                if (session.isConnectable()) {
                    requestGames(session);
                }
            }
        }
        devices = next;
    }

    /**
     * Asks the PC for its game list; the reply replaces the session's games.
     */
    public void requestGames(PelbeLixSession session) {
        LdMessage.Msg.Builder builder = session.newMsgBuilder();
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(CMD_GAME_LIST).build());
        session.sendAsync(builder, response -> {
            LdMessage.Msg msg = response.isOk() ? session.parseRespondMessage(response.content) : null;
            if (msg != null) {
                handler.post(() -> handleGames(session, msg.getCommandRsp().getOutput()));
            }
        });
    }

    /**
     * Fills the session's GamePlayer of each listed game (gameKeySupportMode is the player's
     * gameKeySupport) and drops the games the PC no longer lists; the session's listeners are told.
     */
    public final void handleGames(PelbeLixSession session, String output) {
        PCGameResp resp;
        try {
            resp = new Gson().fromJson(output, PCGameResp.class);
        } catch (JsonSyntaxException e) {
            LogTimer.logInfo(TAG + "gameList unreadable:%s", output);
            return;
        }
        if (resp == null || resp.gameList == null) {
            return;
        }
        Set<Integer> listed = new HashSet<>();
        for (PCGameResp.GameInfoItem item : resp.gameList) {
            GamePlayer player = session.getGamePlayer((int) item.gameId);
            player.playerIndex = player.gameId;
            player.playerName = item.name;
            player.name = item.name;
            player.icon = item.icon;
            player.cmd = item.cmd;
            player.path = item.path;
            player.windowName = item.windowName;
            player.version = item.version;
            player.priority = item.priority;
            player.captureMode = item.captureMode;
            player.runAsAdmin = item.runAsAdmin;
            player.status = item.status;
            player.gameKeySupport = item.gameKeySupportMode;
            if (player.gameCaptureInfo == null) {
                player.gameCaptureInfo = new GameCaptureInfo();
            }
            player.gameCaptureInfo.captureMode = item.captureMode;
            listed.add(player.gameId);
        }
        session.getGamePlayers().keySet().retainAll(listed);
        LogTimer.logInfo(TAG + "gameList device:%s games:%s", session.getDeviceId(), listed.size());
        if (session instanceof PelbeLix) {
            ((PelbeLix) session).notifyListenersUpdated();
        }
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
        requestGames(device);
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
