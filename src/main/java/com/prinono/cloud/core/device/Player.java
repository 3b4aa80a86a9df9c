/*
 * Models one emulator instance on a remote device and drives it through the PelbeLixSession it was
 * built with, using deviceId plus playerIndex as its identity. Each command method builds a
 * CommandReq whose parameter is a text command line, sends it with sendAsync, and in the reply
 * callback updates local fields such as playerStatus or the hardware values before reporting a
 * result code to the IntListener. Renaming first goes through the HTTP ApiClient and then, for the
 * user's own player, through the session command. Static helpers classify an index as a
 * Windows-range or game-player index. The nested placeholder subclasses reuse the same identity
 * for list entries that have no session.
 */
package com.prinono.cloud.core.device;

import app.log.LogTimer;

import androidx.annotation.NonNull;

import com.ld.cloud.core.LdMessage;
import com.ld.sdk.account.api.result.ApiResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.channel.Response2;
import app.channel.ResponseCallback;

import java.io.Serializable;
import java.util.Objects;

import app.pelbelix.PelbeLixSession;
import app.pelbelix.IntListener;

import org.json.JSONObject;

import app.network.ApiClient;
import app.network.ApiObserver;

/**
 * Public mutable fields are written both by the reply callbacks below and by outside code, so a
 * reader sees whatever the latest reply or caller stored.
 */
public class Player implements Serializable {
    /**
     * Windows-range indexes run from 99999 up to, but not including, 16777216 (1 << 24), so they
     * never reach the top byte that getPlayerType and isGamePlayer read.
     */
    public static final int PLAYER_INDEX_USELESS = -1;
    public static final int PLAYER_INDEX_WINDOWS = 99999;
    public static final int PLAYER_INDEX_WINDOWS_MAX = 16777216;

    /**
     * parseStatus falls back to -1, which equals PLAYER_STATUS_OFFLINE.
     */
    public static final int PLAYER_STATUS_INSTALLING = -3;
    public static final int PLAYER_STATUS_REBOOTING = -2;
    public static final int PLAYER_STATUS_OFFLINE = -1;
    public static final int PLAYER_STATUS_CLOSE = 0;
    public static final int PLAYER_STATUS_OPEN = 1;
    public static final int PLAYER_STATUS_OPENING = 2;
    public static final int PLAYER_STATUS_COPYING = 3;
    public static final int PLAYER_STATUS_CREATING = 4;
    public static final int PLAYER_STATUS_DIED = 5;
    public static final int PLAYER_STATUS_INCOMPATIBLE = 6;
    public static final int PLAYER_STATUS_NOT_EXIST = -4;

    public static final int PLAYER_STREAM_LIMIT = 1;
    public static final int PLAYER_STREAM_SUCCESS = 0;
    public static final int PLAYER_STREAM_FAIL = 2;
    public static final int PLAYER_STREAM_LOADING = -1;

    /**
     * These values are passed as typeChange to onPlayerChanged through reportPlayerChange.
     */
    public static final int PLAYER_CHANGE_CAPS = 1000;
    public static final int PLAYER_CHANGE_IME = 1001;
    public static final int PLAYER_CHANGE_ROTATE = 1002;
    public static final int PLAYER_CHANGE_STATUS = 1003;
    public static final int PLAYER_CHANGE_DISPLAY_LOCK = 1004;
    public static final int PLAYER_CHANGE_DISPLAY_UNLOCK = 1005;
    public static final int PLAYER_CHANGE_PRIVACY_SCREEN = 1006;
    public static final int PLAYER_CHANGE_IN_ROOM = 1007;

    public interface PlayerChangeListener {
        void onPlayerChanged(Player player, int typeChange);
    }

    public int serverId;
    public String deviceId;
    public int playerIndex;
    /**
     * Stays OFFLINE until a status is parsed or a command reply changes it.
     */
    public int playerStatus = PLAYER_STATUS_OFFLINE;
    public String playerName;
    public String serverName;

    public PelbeLixSession pelbeLix;
    public boolean isSyncing;
    public boolean isOperateRecording;
    public boolean isInRoom;
    public int monitors;

    public int copyTime;
    public int bootProgress;

    public String cpu;
    public String memory;
    public boolean isRoot;
    public int width;
    public int height;
    public int dpi;
    public int apiLevel;

    /**
     * Eight packed words; updateCapsLock reads only bit 19 of element 0.
     */
    public int[] keyboardEvents = new int[8];
    public boolean imeEnable;
    public float imePosX;
    public float imePosY;
    public int imeInputType;
    public int imeOptions;

    public boolean isCapsLock;

    public int position;
    public int rotation;
    private PlayerChangeListener onPlayerChangeListener;

    public boolean isServerProjectionOnly;

    /**
     * Does nothing while no listener is set; otherwise calls it synchronously on the caller's
     * thread.
     */
    public void reportPlayerChange(int typeChange) {
        if (null != onPlayerChangeListener) {
            onPlayerChangeListener.onPlayerChanged(this, typeChange);
        }
    }

    /**
     * Holds a single listener, so each call replaces the previous one and null detaches it.
     */
    public void setOnPlayerChangeListener(PlayerChangeListener onPlayerChangeListener) {
        this.onPlayerChangeListener = onPlayerChangeListener;
    }

    /**
     * isCapsLock is a cached copy, so this must be called again after keyboardEvents[0] changes;
     * e.g. a word of 0x00080000 has bit 19 set and gives true.
     */
    public void updateCapsLock() {
        // bit 19 of the first keyboard event word carries the caps lock state
        isCapsLock = (keyboardEvents[0] >> 19 & 0x00000001) == 1;
    }

    /**
     * Joins the two parts with an underscore, e.g. device "42" and index 3 give "42_3"; a null
     * deviceId yields "null_3" through string concatenation.
     */
    public static String getPlayerId(String deviceId, int playerIndex) {
        return deviceId + "_" + playerIndex;
    }

    /**
     * Example: index 0x64000005 masks to 0x64000000 and shifts down to type 100.
     */
    public static int getPlayerType(int playerIndex) {
        // the top byte of the index encodes the player type
        return (playerIndex & 0xFF000000) >> 24;
    }

    public String getPlayerId() {
        return getPlayerId(this.deviceId, this.playerIndex);
    }

    public int getPlayerType() {
        return getPlayerType(this.playerIndex);
    }

    /**
     * Example: 99999 and 16777215 pass, while 99998 and 16777216 fail.
     */
    public static boolean isWindows(int playerIndex) {
        return playerIndex >= PLAYER_INDEX_WINDOWS && playerIndex < PLAYER_INDEX_WINDOWS_MAX;
    }

    /**
     * Unlike the static isWindows(int), this delegates to isWindowsAll, so game-player indexes
     * also count as Windows here.
     */
    public boolean isWindows() {
        return isWindowsAll(this.playerIndex);
    }

    /**
     * The type is the top byte, e.g. (101 << 24) + 2 = 0x65000002 gives 101 and passes;
     * Windows-range indexes have type 0, so the two checks never overlap.
     */
    public static boolean isGamePlayer(int playerIndex) {
        int type = playerIndex >> 24;
        return type == 100 || type == 101 || type == 102 || type == 103;
    }

    /**
     * True when either the Windows range check or the game-player type check accepts the index.
     */
    public static boolean isWindowsAll(int playerIndex) {
        if (isWindows(playerIndex)) return true;
        if (isGamePlayer(playerIndex)) return true;
        return false;
    }

    public Player() {
    }

    /**
     * deviceId is stored as the string form of the session's id, which is what equals and
     * getPlayerId compare and join.
     */
    public Player(@NonNull PelbeLixSession pelbeLix) {
        this.pelbeLix = pelbeLix;
        this.deviceId = String.valueOf(pelbeLix.getDeviceId());
    }

    /**
     * Ownership is read from the session's visibility flag; modifyPlayerServer uses it to decide
     * whether a session rename command also has to be sent.
     */
    public boolean isMyPlayer() {
        return pelbeLix.isVisible();
    }

    /**
     * An unrecognized protobuf enum value throws IllegalArgumentException from getNumber; it is
     * caught so the result falls back to -1, the OFFLINE value.
     */
    public static int parseStatus(LdMessage.Emulator emulator) {
        int playerStatus = -1;
        try {
            playerStatus = emulator.getStatus().getNumber();
        } catch (IllegalArgumentException e) {
            // unknown status value: keep -1
        }
        return playerStatus;
    }

    /**
     * /@CMD:PLAYER:LAUNCH
     */
    public boolean launch(IntListener callback) {
        // Returns false without sending when no callback is given; true only means the request was
        // queued, and the outcome arrives later through the callback.
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        // Example parameter for index 3: "launch --index 3 --mini".
        String parameter = "launch --index " + playerIndex + " --mini";
        builder.setType(LdMessage.Msg.Type.CommandReq);
        // Device-level commands pass -1 here; getSetting is the only one in this class that
        // targets the instance index.
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                // A reply that is OK but cannot be parsed changes no state and does not invoke the
                // callback.
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        bootProgress = 0;
                        // The status and progress are set before the callback fires, so the
                        // listener already sees OPENING with progress 0.
                        playerStatus = PLAYER_STATUS_OPENING;
                        callback.onValue(0);
                    }
                } else {
                    callback.onValue(response.code);
                }
                // Called after every reply, OK or not, in launch, reboot, quit and remove; the
                // other commands here do not call it.
                pelbeLix.notifyDisconnected();
            }
        });
        return true;
    }

    /**
     * /@CMD:PLAYER:REBOOT
     */
    public boolean reboot(IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        String parameter = "reboot --index " + playerIndex;
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        // Marks the instance REBOOTING locally before the callback; the value is
                        // not read back from the reply.
                        playerStatus = PLAYER_STATUS_REBOOTING;
                        callback.onValue(0);
                    }
                } else {
                    callback.onValue(response.code);
                }
                pelbeLix.notifyDisconnected();
            }
        });
        return true;
    }

    /**
     * /@CMD:PLAYER:QUIT
     */
    public boolean quit(IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        String parameter = "quit --index " + playerIndex;
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        // Quitting resets boot progress as launch does, and marks the instance
                        // CLOSE.
                        bootProgress = 0;
                        playerStatus = PLAYER_STATUS_CLOSE;
                        if (callback != null) {
                            callback.onValue(0);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(response.code);
                    }
                }
                pelbeLix.notifyDisconnected();
            }
        });
        return true;
    }

    /**
     * /@CMD:PLAYER:REMOVE
     */
    public boolean remove(IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        String parameter = "remove --index " + playerIndex;
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        // Removes the entry for playerIndex from the session's player map, so the
                        // deleted instance no longer appears there before the callback reports 0.
                        pelbeLix.getPlayerMap().remove(playerIndex);
                        if (callback != null) {
                            callback.onValue(0);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(response.code);
                    }
                }
                pelbeLix.notifyDisconnected();
            }
        });
        return true;
    }

    /**
     * /@CMD:PLAYER:COPY
     */
    public boolean copyPlayer(IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        // The copy's new index is not read from the reply; the full list is requested again
        // instead through requestList3(false).
        String parameter = "copy --from " + playerIndex;
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        pelbeLix.requestList3(false);
                    }
                }
                // The callback receives the raw response code whether or not the request succeeded
                // or the reply parsed, unlike launch, which reports 0 on success.
                if (callback != null) {
                    callback.onValue(response.code);
                }
            }
        });
        return true;
    }

    /**
     * /@CMD:PLAYER:RENAME
     */
    public boolean rename(String newName, IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        // String.valueOf turns a null name into the text "null"; the title is wrapped by
        // quoteArgument, e.g. a"b becomes "a\"b".
        String parameter = "rename --index " + playerIndex + " --title " + quoteArgument(String.valueOf(newName));
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        // playerName is not set here; the refreshed list from requestList3 carries
                        // the new title.
                        pelbeLix.requestList3(false);
                    }
                }
                if (callback != null) {
                    callback.onValue(response.code);
                }
            }
        });
        return true;
    }

    /**
     * Wraps value in double quotes: pending backslashes are copied as-is before an ordinary
     * character, doubled plus one before a quote, and doubled before the closing quote. Examples:
     * a\"b becomes "a\\\"b" and a trailing x\ becomes "x\\".
     */
    private static String quoteArgument(String value) {
        StringBuilder sb = new StringBuilder("\"");
        int backslashes = 0;
        for (char c : value.toCharArray()) {
            if (c == '\\') {
                backslashes++;
                continue;
            }
            if (c == '"') {
                for (int i = 0; i < backslashes * 2 + 1; i++) sb.append('\\');
            } else {
                for (int i = 0; i < backslashes; i++) sb.append('\\');
            }
            sb.append(c);
            backslashes = 0;
        }
        for (int i = 0; i < backslashes * 2; i++) sb.append('\\');
        return sb.append('"').toString();
    }

    public boolean modifyPlayerServer(String newName, IntListener callback) {
        // Only a null name is rejected here; the callback itself is called without a null check
        // below.
        if (newName == null) return false;
        //rename request
        LogTimer.logInfo("renamePlayerServer start");
        // The request runs on the computation scheduler and its results are delivered on the
        // Android main thread; the last argument flags players that are not the user's own.
        ApiClient.getInstance().modifyMnqName(newName, playerIndex, pelbeLix.getRcmac(), pelbeLix.getDeviceModel(), !isMyPlayer())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<String>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogTimer.logInfo("renamePlayerServer: Error: " + e.toString());
                        // Any transport or parse error is reported as 2.
                        callback.onValue(2);
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<String> response) {
                        LogTimer.logInfo("renamePlayerServer return");
                        if (response != null && response.isSuccess() && response.data != null) {
                            // For other users' players only the local name changes and 0 is
                            // reported, with no session command.
                            if (!isMyPlayer()) {
                                playerName = newName;
                                callback.onValue(0);
                                return;
                            }
                            //rename msg
                            playerName = newName;
                            // For the user's own player the outcome comes from rename, so the
                            // callback then gets the raw response code from that command instead
                            // of 0.
                            rename(playerName, callback);
                        } else {
                            LogTimer.logInfo("renamePlayerServer end, empty!");
                            // A failed, unsuccessful or data-less response is reported as 2 and
                            // leaves playerName unchanged.
                            callback.onValue(2);
                        }
                    }

                });

        return true;
    }

    /**
     * /@CMD:PLAYER:getSetting
     */
    public boolean getSetting(IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        String parameter = "setting --index " + playerIndex;
        builder.setType(LdMessage.Msg.Type.CommandReq);
        // Unlike the other commands, this one addresses the instance itself by passing playerIndex
        // instead of -1.
        builder.setUniIndexEmu(playerIndex);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        try {
                            // The command output must be a JSON object with the keys cpu, memory,
                            // root, width, height and dpi; a missing or mistyped key throws, keeps
                            // the fields already assigned, and skips the callback.
                            JSONObject json = new JSONObject(message.getCommandRsp().getOutput());
                            cpu = json.getString("cpu");
                            memory = json.getString("memory");
                            isRoot = json.getBoolean("root");
                            width = json.getInt("width");
                            height = json.getInt("height");
                            dpi = json.getInt("dpi");
                            if (callback != null) {
                                callback.onValue(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(response.code);
                    }
                }
            }
        });
        return true;
    }

    public boolean setVolumeDown(IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        // Sends the volume-down key through the action command; no local state changes.
        String parameter = "action --index " + playerIndex + " --key call.keyboard --value volumedown";
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        if (callback != null) {
                            callback.onValue(0);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(response.code);
                    }
                }
            }
        });
        return true;
    }

    public boolean setVolumeUp(IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        // Same as setVolumeDown, with the value volumeup.
        String parameter = "action --index " + playerIndex + " --key call.keyboard --value volumeup";
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        if (callback != null) {
                            callback.onValue(0);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(response.code);
                    }
                }
            }
        });
        return true;
    }

    /**
     * /@CMD:PLAYER:shake
     */
    public boolean shake(IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        // The shake gesture is sent as the "rock" command; no local state changes.
        String parameter = "rock --index " + playerIndex;
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        if (callback != null) {
                            callback.onValue(0);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(response.code);
                    }
                }
            }
        });
        return true;
    }

    /**
     * /@CMD:PLAYER:setSetting
     */
    public boolean setSetting(HardwareInfo newSettings, IntListener callback) {
        if (callback == null) return false;

        LdMessage.Msg.Builder builder = pelbeLix.newMsgBuilder();
        // Example: width 1280, height 720 and dpi 240 give "1280,720,240".
        String resolution = newSettings.width + "," + newSettings.height + "," + newSettings.dpi;
        // Root is sent as 1 or 0; a full example is "modify --index 2 --resolution 1280,720,240
        // --cpu 4 --memory 4096 --root 0".
        String parameter = "modify --index " + playerIndex + " --resolution " + resolution + " --cpu " + newSettings.cpu
                + " --memory " + newSettings.memory + " --root " + (newSettings.isRoot ? 1 : 0);
        builder.setType(LdMessage.Msg.Type.CommandReq);
        builder.setUniIndexEmu(-1);
        builder.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(parameter).build());
        pelbeLix.sendAsync(builder, new ResponseCallback() {
            @Override
            public void onResponse(Response2 response) {
                if (response.isOk()) {
                    LdMessage.Msg message = pelbeLix.parseRespondMessage(response.content);
                    if (message != null) {
                        // Local fields are copied from newSettings only after an OK, parseable
                        // reply; rotation is copied too, although the modify parameter does not
                        // include it.
                        rotation = newSettings.rotation;
                        width = newSettings.width;
                        height = newSettings.height;
                        dpi = newSettings.dpi;
                        cpu = newSettings.cpu;
                        memory = newSettings.memory;
                        isRoot = newSettings.isRoot;
                        if (callback != null) {
                            callback.onValue(0);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(response.code);
                    }
                }
            }
        });
        return true;
    }

    /**
     * Returns playerName as is, which may be null; for a group placeholder it is the group name.
     */
    public String disPlayName() {
        return this.playerName;
    }

    public boolean isWindowsMainScreen() {
        // isWindows() also accepts game-player indexes, but the equality check narrows the result
        // to index 99999 exactly.
        return this.isWindows() && this.playerIndex == Player.PLAYER_INDEX_WINDOWS;
    }

    public Player findMainScreenPlayer() {
        return this;
    }

    @Override
    public String toString() {
        // Example output: "[42-3 1 Phone]" for device 42, index 3, status OPEN and name Phone.
        return String.format("[%s-%s %s %s]", this.deviceId, this.playerIndex, this.playerStatus, playerName);
    }

    @Override
    public boolean equals(Object o) {
        // Identity is deviceId plus playerIndex only; the exact class check means a placeholder
        // never equals a real Player with the same ids. hashCode uses the same two fields to stay
        // consistent with this.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Player player = (Player) o;
        return playerIndex == player.playerIndex && Objects.equals(deviceId, player.deviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId, playerIndex);
    }


    /**
     * The placeholder types leave pelbeLix null, so isMyPlayer and the command methods must not be
     * called on them.
     */
    public static class HeaderPlaceholderPlayer extends Player {
        public HeaderPlaceholderPlayer(String deviceId, int playerIndex) {
            this.deviceId = deviceId;
            this.playerIndex = playerIndex;
        }
    }

    /**
     * The group name is stored in playerName, so disPlayName and toString show it.
     */
    public static class GroupPlaceholderPlayer extends Player {
        public GroupPlaceholderPlayer(String deviceId, int playerIndex, String groupName) {
            this.deviceId = deviceId;
            this.playerIndex = playerIndex;
            this.playerName = groupName;
        }
    }

    public static class EmptyPlaceholderPlayer extends Player {
        public EmptyPlaceholderPlayer(String deviceId, int playerIndex) {
            this.deviceId = deviceId;
            this.playerIndex = playerIndex;
        }
    }

    /**
     * Has no constructor of its own, so deviceId stays null and playerIndex 0 unless set
     * afterwards.
     */
    public static class AddPlaceholderPlayer extends Player {

        public static final int TYPE_IDLE = 1; //空闲

        public static final int TYPE_ADDING = 2; //加载中

        ///当前大小
        public int size;

        /**
         * Tracks its own add state apart from playerStatus; isAdding is true only for TYPE_ADDING.
         */
        public int status = TYPE_IDLE;

        public boolean isAdding() {
            return status == TYPE_ADDING;
        }
    }
}
