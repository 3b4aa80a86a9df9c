/*
 * Tracks the per-player state of file push requests to devices, keyed first by push id (the file
 * entry's type) and then by player id. startBitrateTracking marks each selected player as pending
 * with code 1 and arms a three-minute timeout on the given Handler. It then groups player indexes
 * by device and sends one FilePushReq per device through pushFileToDevice and sendFilePush. The
 * async reply sets matching players to code 2 on a FilePushRsp or to code 3 otherwise, and the
 * timeout sets code 4 if a player is still pending. Each change is reported to the optional
 * PlayerActionListener, and the plain HashMaps are shared with no locking.
 */
package app.bitrate;

import android.os.Handler;
import android.text.TextUtils;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.device.Player;

import app.channel.Response2;
import app.channel.ResponseCallback;

import app.container.AppContainer;

import app.user.UserVipHelper;

import app.pelbelix.PelbeLixSession;

import upload.FileEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PendingBitrateManager {

    /**
     * 3 * 60 * 1000 = 180000 ms.
     */
    public static final int TIMEOUT_MS = 3 * 60 * 1000;

    public PlayerActionListener listener;

    /**
     * The outer key is the push id and the inner key is the player id from Player.getPlayerId;
     * entries stay after they finish and are reused by later pushes.
     */
    public Map<Integer, Map<String, PendingBitrate>> pending = new HashMap<>();

    /**
     * Static accessor that the timeout Runnable uses to read the listener at the moment it fires.
     */
    public static PlayerActionListener getListener(PendingBitrateManager manager) {
        return manager.listener;
    }

    /**
     * 设置 PlayerActionListener 监听器
     */
    public void setListener(PlayerActionListener listener) {
        this.listener = listener;
    }

    /**
     * 根据 id 和 player 查询 PendingBitrate
     *
     * @param id    推送id
     * @param player 玩家对象
     * @return PendingBitrate 或 null
     */
    public PendingBitrate findPending(int id, Player player) {
        // Returns null when the push id or the player is not tracked; player must be non-null
        // because its id is read.
        if (pending.containsKey(id)) {
            Map<String, PendingBitrate> map = pending.get(id);
            String playerId = player.getPlayerId();
            if (map != null && map.containsKey(playerId)) {
                return map.get(playerId);
            }
        }
        return null;
    }

    /**
     * 根据 id 查询 Map
     *
     * @param id 推送id
     */
    public Map<String, PendingBitrate> getPendingMap(int id) {
        // Returns null rather than an empty map for an unknown push id.
        if (pending.containsKey(id)) {
            return pending.get(id);
        }
        return null;
    }


    // =========================================================
    // 发送文件推送请求
    // =========================================================

    public void sendFilePush(final PelbeLixSession session, final int type, String name, String url, Set<Integer> indexEmuSet) {
        // 校验输入参数
        if (TextUtils.isEmpty(url) || indexEmuSet.isEmpty()) {
            // Returns early when the url or the index set is empty.
            return;
        }

        // 构造请求消息
        LdMessage.Msg.Builder builder = session.newMsgBuilder();
        LdMessage.FilePushReq.Builder requestBuilder = LdMessage.FilePushReq.newBuilder();
        // The request id is the push type, the same value used as the outer key of pending, so the
        // id echoed in the reply finds the right entries.
        requestBuilder.setId(type);
        requestBuilder.setUrl(url);
        requestBuilder.setName(name);

        // 添加玩家索引列表
        for (Integer indexEmu : indexEmuSet) {
            requestBuilder.addUniIndexEmu(indexEmu);
        }

        // 填入用户ID
        builder.setUid(UserVipHelper.getUserId());

        // 设置消息类型和数据
        builder.setType(LdMessage.Msg.Type.FilePushReq);
        builder.setFilePushReq(requestBuilder.build());
        builder.setDeviceID(UserVipHelper.getSourceId());
        builder.build();

        // 异步发送消息并处理响应
        session.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 res) {
                // State 2 requires an OK reply that parses to a FilePushRsp; every other outcome
                // falls through to state 3 for all tracked players of this device.
                if (res.isOk()) {
                    final LdMessage.Msg msg = session.parseRespondMessage(res.content);
                    if (msg != null && msg.getType() == LdMessage.Msg.Type.FilePushRsp) {
                        // Only players whose indexes are listed in the reply, on this session's
                        // device, move to state 2, under the id echoed in the reply.
                        List<Integer> uniIndexEmuList = msg.getFilePushRsp().getUniIndexEmuList();
                        // 状态 2：设备已返回推送响应
                        applyStateToPlayers(msg.getFilePushRsp().getId(), String.valueOf(session.getDeviceId()), uniIndexEmuList, 2);
                        return;
                    }
                }
                // 状态 3：请求失败
                applyStateToPlayers(type, String.valueOf(session.getDeviceId()), null, 3);
            }
        });
    }

    public void pushFileToDevice(String deviceId, int type, String name, String url, Set<Integer> indexEmuSet) {
        // The device map is keyed by Long, so the string id is parsed with Long.valueOf, which
        // throws NumberFormatException on non-numeric text; unknown devices are skipped without
        // any state change.
        Map<Long, PelbeLixSession> deviceList = AppContainer.getInstance().getCore().getDeviceManager().getDeviceMap();
        if (deviceList.containsKey(Long.valueOf(deviceId))) {
            sendFilePush(deviceList.get(Long.valueOf(deviceId)), type, name, url, indexEmuSet);
        }
    }

    // =========================================================
    // 推送状态跟踪
    // =========================================================

    /**
     * 更新指定玩家状态
     *
     * @param id         推送id
     * @param deviceId   设备id
     * @param playerIndex 玩家索引
     * @param state      状态码
     */
    public void updatePlayerState(int id, String deviceId, int playerIndex, int state) {
        // Targets one player by rebuilding its player id from device id and index; does nothing if
        // the push id or player is not tracked.
        if (pending.containsKey(id)) {
            Map<String, PendingBitrate> map = pending.get(id);
            String playerId = Player.getPlayerId(deviceId, playerIndex);
            if (map.containsKey(playerId)) {
                PendingBitrate pendingBitrate = map.get(playerId);
                pendingBitrate.code = state;
                if (listener != null) {
                    listener.onPlayerAction(pendingBitrate.player, state);
                }
            }
        }
    }

    /**
     * 将指定状态码应用到相关玩家（按 indexEmu 过滤）
     *
     * @param id        推送id
     * @param deviceId  设备id
     * @param indexEmu  玩家索引（可为 null）
     * @param state     状态码
     */
    public void applyStateToPlayers(int id, String deviceId, List<Integer> indexEmu, int state) {
        // A null index list updates every tracked player on the device; for example, the list [0,
        // 2] updates players 0 and 2 and leaves player 1 unchanged.
        if (pending.containsKey(id)) {
            Map<String, PendingBitrate> map = pending.get(id);
            for (PendingBitrate pendingBitrate : map.values()) {
                if (deviceId.equals(pendingBitrate.player.deviceId) && (indexEmu == null || indexEmu.contains(pendingBitrate.player.playerIndex))) {
                    pendingBitrate.code = state;
                    if (this.listener != null) {
                        this.listener.onPlayerAction(pendingBitrate.player, state);
                    }
                }
            }
        }
    }

    /**
     * 开启文件推送流程
     *
     * @param handler       Handler 对象
     * @param selectedSet   已选中的玩家集合
     * @param bundle        推送的文件信息
     */
    public void startBitrateTracking(final Handler handler, final Set<Player> selectedSet, final FileEntry bundle) {
        // 校验输入参数
        if (selectedSet == null || bundle == null) return;

        // 按推送 id 获取或创建缓存
        Map<String, PendingBitrate> pendingBitrateMap;
        // Entries for the same push type are shared across calls, so repeated pushes of one file
        // type reuse the earlier players' records.
        if (pending.containsKey(bundle.type)) {
            pendingBitrateMap = pending.get(bundle.type);
        } else {
            pendingBitrateMap = new HashMap<>();
            pending.put(bundle.type, pendingBitrateMap);
        }

        // 按设备分组
        Map<String, Set<Integer>> deviceIndexEmuMap = new HashMap<>();
        for (Player player : selectedSet) {
            Set<Integer> indexEmuSet;
            // The device entry is created before the pending check, so a device whose players are
            // all still pending gets an empty index set, which sendFilePush skips.
            if (deviceIndexEmuMap.containsKey(player.deviceId)) {
                indexEmuSet = deviceIndexEmuMap.get(player.deviceId);
            } else {
                indexEmuSet = new HashSet<>();
                deviceIndexEmuMap.put(player.deviceId, indexEmuSet);
            }
            PendingBitrate pendingBitrate = null;
            // A finished, failed or timed-out entry is reused and reset below; only an entry still
            // pending is skipped.
            if (pendingBitrateMap.containsKey(player.getPlayerId())) {
                pendingBitrate = pendingBitrateMap.get(player.getPlayerId());
                if (pendingBitrate.isPending()) {
                    // 仍在等待中的玩家跳过，且不将索引加入 indexEmuSet
                    continue;
                }
            }
            if (pendingBitrate == null) {
                pendingBitrate = new PendingBitrate();
            }
            pendingBitrate.player = player;
            pendingBitrate.name = bundle.name;
            pendingBitrate.code = 1;
            // Cancels the earlier timeout first; otherwise that Runnable, which checks the same
            // object, could mark the new attempt as failed before its own three minutes have
            // passed.
            if (pendingBitrate.timeoutTask != null) {
                handler.removeCallbacks(pendingBitrate.timeoutTask);
                pendingBitrate.timeoutTask = null;
            }
            // 3 分钟超时任务
            final PendingBitrate currentBitrate = pendingBitrate;
            pendingBitrate.timeoutTask = new Runnable() {
                @Override
                public void run() {
                    // 超时后仍在等待则标记为失败
                    if (currentBitrate.isPending()) {
                        // Code 4 marks a timeout, reported to whatever listener is set when the
                        // task runs.
                        currentBitrate.code = 4;
                        if (getListener(PendingBitrateManager.this) != null) {
                            getListener(PendingBitrateManager.this).onPlayerAction(currentBitrate.player, currentBitrate.code);
                        }
                    }
                }
            };
            // Runs on the handler's thread 180000 ms later.
            handler.postDelayed(pendingBitrate.timeoutTask, TIMEOUT_MS);

            // 添加到缓存
            pendingBitrateMap.put(player.getPlayerId(), pendingBitrate);
            // Only players newly marked pending contribute an index to their device's request.
            indexEmuSet.add(player.playerIndex);
        }

        // 每个设备调用一次 pushFileToDevice（没有有效索引的设备 indexEmuSet 为空）
        for (Map.Entry<String, Set<Integer>> e : deviceIndexEmuMap.entrySet()) {
            // The entry keeps the file's URL in size (url holds the size text; see
            // UploadController.fillFileRecord).
            pushFileToDevice(e.getKey(), bundle.type, bundle.name, bundle.size, e.getValue());
        }
    }
}
