/*
 * Tracks one remote PC reached over a P2P channel, along with the emulator and Windows-display
 * players it hosts, and exposes them to the app as a PelbeLixSession. The channel reports back
 * through onConnected, onMessage and onError. These hand their work to the handler, so the
 * connection flags and player maps change on that handler's thread. Once the link is up, a list3
 * command is sent with this app's AppClient. Its reply fills in the peer's client info and version
 * status and creates or updates Player entries. Later PC pushes go through dispatchPcMessage,
 * which edits those players and notifies the registered listeners. setServerOnline drives the
 * link: it runs initChannel on first use and then reconnect, and every outgoing request goes
 * through newMsgBuilder and then sendRequest or sendOnce.
 */
package com.prinono.cloud.core.sdk.hw;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.device.GamePlayer;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.device.User;
import com.prinono.cloud.core.sdk.channel.P2PChannel;
import com.prinono.cloud.core.log.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.channel.ChannelObserver;
import app.channel.Request2;
import app.channel.Response2;
import app.channel.ResponseCallback;
import app.container.AppContainer;
import app.log.Logger2;
import app.pelbelix.IntListener;
import app.pelbelix.MediaCoderCaps;
import app.pelbelix.PelbeLixSession;
import app.prefs.MmkvStore;
import app.user.UserVipHelper;

import crypto.CipherUtil;

import pelbelix.DeviceSessionListener;

/**
 * Readiness is split across three flags that must all line up for media: serverOnline (set by
 * setServerOnline), deviceOnline (the P2P link, set in onConnected and cleared in onError) and
 * clientOnline (the PC client answered with its AppClient). Most public fields are written from
 * handler-posted runnables, so reads from other threads may see them mid-update.
 */
public class PelbeLix extends PelbeLixSession implements ChannelObserver {
    public static final String TAG = "PelbeLix";
    /**
     * Values for deviceMode. In this class setServerOnline only ever assigns MODE_ONLINE or
     * MODE_IDLE. isWindowsMode tests for MODE_CONNECTED, and isActiveMode accepts MODE_ONLINE or
     * MODE_STOPPED.
     */
    public static final int MODE_IDLE = 0;
    public static final int MODE_CONNECTED = 1;
    public static final int MODE_ONLINE = 2;
    public static final int MODE_STOPPED = 3;
    /**
     * Player.playerStatus values. The code also stores -1 (in resetPlayerStatus and after a
     * confirmed reboot or shutdown) and 5 (on eMsgPlayerDie), and neither of these has a named
     * constant.
     */
    public static final int PLAYER_STATUS_EXIT = 0;//端口处于未启动状态
    public static final int PLAYER_STATUS_RUNNING = 1;//端口处于运行中
    public static final int PLAYER_STATUS_BOOTING = 2;//端口处于启动中
    public static final int PLAYER_STATUS_COPYING = 3;//端口处于复制中
    public static final int PLAYER_STATUS_CREATING = 4;//端口处于创建中
    public static final int OS_TYPE_ANDROID = 1;
    public static final int OS_TYPE_WINDOWS = 2;
    public static final int OS_TYPE_MAC = 3;
    public static final int OS_TYPE_IOS = 4;
    /**
     * Static, so one builder is shared by every instance. getAppClientInfo creates it lazily, and
     * the same builder object is attached to each outgoing message that carries an AppClient.
     */
    public static LdMessage.AppClient.Builder appClientBuilder;
    /**
     * Process-wide helper that getSharedInstance creates and initialises on first call. It is
     * separate from the per-device videoStreamHandler.
     */
    public static MediaCoderCaps sharedHelper;
    public final User currentUser;
    /**
     * True when this device id equals UserVipHelper.getSourceId(), the same id newMsgBuilder
     * writes as the sender DeviceID. The value is fixed in the constructor.
     */
    public boolean selfDevice;
    /**
     * Switches three behaviours: the list3 command form in requestPlayerList, whether
     * getSortedPlayers sorts, and whether isOnlineReady also needs serverOnline.
     */
    public boolean standalone;
    public boolean recording;
    public String deviceName;
    /**
     * PC 客户端操作系统版本, @see PelbeLix.WJ_SYSTEM_VERSION
     */
    public int osVersion;
    /**
     * Raw OS type number copied from the peer's AppClient in handleOnlineClientResponse and
     * returned by getSystemType.
     */
    public int systemType;
    public boolean debugMode;
    /**
     * 连接状态标志位, {@link #MODE_IDLE}, {@link #MODE_CONNECTED}, {@link #MODE_ONLINE}, {@link #MODE_STOPPED}
     */
    public int deviceMode;
    public boolean bootFlag;
    public int lastStatus;
    /**
     * 0 until an EmulatorStatusNotify arrives. eMsgPlayerInstalled sets 1 and
     * eMsgPlayerUninstalled sets 2.
     */
    public int installState;
    public long deviceId;
    /**
     * Peer version last given to checkVersionCompatibility. It is assigned even when the
     * compatibility branch is skipped, and getVersionInfo returns it.
     */
    public ProtoVersion remoteVersion;
    public String deviceToken;
    /**
     * clientVersion and clientMinVersion come from the peer's AppClient; the minimum is passed as
     * remoteServerMinVer to checkVersionCompatibility.
     */
    public int clientVersion;
    public int clientMinVersion;
    public int retryCount;
    public int connectAttempts;
    /**
     * Also overwritten directly by setRequestState and read back by getState.
     * checkVersionCompatibility upgrades it to 1 or 2 in some branches only while it is still 0,
     * so an earlier 1 can survive a later "local big version newer" result.
     */
    public int versionStatus = 0;//0:兼容，1推荐，2强制
    /**
     * Shared by two meanings: checkVersionCompatibility writes it, setSkipRefresh overwrites it,
     * and isHidden returns it.
     */
    public boolean versionCompatible;
    /**
     * Volatile because it is written outside the handler too. onError reconnects only while this
     * is true, which is why a confirmed reboot or shutdown clears it first.
     */
    public volatile boolean serverOnline;//与服务器连通的flag
    /**
     * Gate for sendRequest: while false, requests are dropped and their callbacks are not called.
     * It is set in onConnected and cleared in onError.
     */
    public boolean deviceOnline;//与PC连通的flag
    public boolean disconnected;
    /**
     * Becomes true after the first list3 reply is processed (unless that reply carried an offline
     * error). isAvailable reports it.
     */
    public boolean onlineChecked;
    public boolean windowsSessionActive;
    public boolean needReconnect;
    /**
     * Handed to channel.reconnect and cleared right after, so it affects only the next attempt.
     * onError and markPendingConnect set it.
     */
    public boolean pendingConnect;
    /**
     * Cleared again by onError, by notifyDisconnected, and by the handler task parseResponse posts
     * on an offline error.
     */
    public boolean clientOnline;//接收到PC端的onlineclient的为True
    public boolean privacyScreenOpen;
    public int counter = 0;
    /**
     * Every channel callback and delayed retry (200 ms in handleOnlineClientResponse, 1000 ms in
     * respondOnline) runs on this handler, so its thread owns the mutable state.
     */
    public Handler handler;
    /**
     * A HashSet, so registering the same listener twice has no extra effect, and listeners are
     * called in no fixed order.
     */
    public Set<DeviceSessionListener> listeners = new HashSet<>();
    public Map<Integer, GamePlayer> gamePlayers = new HashMap<>();
    /**
     * Rebuilt by handlePlayerList: Windows players except index 99999. getMonitors returns this
     * live list.
     */
    public List<Player> windowPlayers = new ArrayList<>();
    public MessageCache messageCache = new MessageCache();
    /**
     * Entries from each AppClient reply are added and none are removed here. getClientTypes
     * returns the live set.
     */
    public Set<Integer> clientTypes = new HashSet<>();
    /**
     * Updated in place by the VideoConfigChangeNotify branch of dispatchPcMessage; getCacheManager
     * returns it.
     */
    public MediaCoderCaps videoStreamHandler = new MediaCoderCaps();
    /**
     * nextRequestId pre-increments, so the first id handed out is 1001, then 1002 and so on.
     */
    public int requestIdCounter = 1000;//作为msg的request唯一id
    /**
     * Keyed by the emulator index (uniIndexEmu). PC pushes look players up here and ignore indexes
     * that are not present.
     */
    public Map<Integer, Player> players = new HashMap<>();
    public P2PChannel channel = new P2PChannel();
    /**
     * Used by sendRequest whenever the caller passes a null callback, so a reply is still consumed
     * and only logged.
     */
    public ResponseCallback defaultListener = new ResponseCallback() {
        @Override
        public void onResponse(Response2 rspMsg) {
            Logger2.info(TAG, "PelbeLix::defaultMsgListener, " + rspMsg.code + " time:" + rspMsg.getCostMillis());
        }
    };


    /**
     * The channel is not set up here. setServerOnline(true) calls initChannel when channel.did is
     * null, and only after that does reconnect have a configured channel.
     */
    public PelbeLix(long id, Handler handler) {
        currentUser = new User();
        this.handler = handler;
        deviceId = id;
        selfDevice = UserVipHelper.getSourceId() == id;
    }

    /**
     * True only when all three hold: the transport code is 0, the reply parsed, and its ErrorCode
     * is ERR_NoError. For example, code 0 with a null rsp gives false.
     */
    public static boolean isNoErrorResponse(int result, LdMessage.Msg rsp) {
        return result == 0 && rsp != null && rsp.getErrorCode() == LdMessage.ErrorCode.ERR_NoError;
    }

    /**
     * Method reference used as the sort key for the sort_by_name ordering in getSortedPlayers.
     */
    public static String getPlayerName(Player player) {
        return player.playerName;
    }

    /**
     * A non-zero transport code wins. Otherwise the proto error number is used, and -1 is returned
     * when rsp is null or carries ERR_NoError. For example, (0, rsp with ERR_DeviceOffline) gives
     * that error's number, and (1104, anything) gives 1104.
     */
    public static int getErrorCodeOrDefault(int responseCode, LdMessage.Msg rsp) {
        if (responseCode != 0) return responseCode;
        return rsp != null && rsp.getErrorCode() != LdMessage.ErrorCode.ERR_NoError
                ? rsp.getErrorCode().getNumber()
                : -1;
    }

    /**
     * Captures currentUser.uid and deviceName at the moment of the call, so those should be set
     * first. Registering this object as listener routes onConnected, onMessage, onError and
     * onReconnecting here.
     */
    public void initChannel() {
        Logger2.info(TAG, "PelbeLix(%s,%s)::initChannel", String.valueOf(deviceId), deviceName);
        channel.init(deviceId, currentUser.uid, deviceName, handler);
        channel.setListener(this);
    }

    /**
     * Compares the local build with the peer's and sets versionStatus and versionCompatible. If
     * the remote version or the remote minimum is 0, both fields are left as they are.
     * versionCompatible ends true only when local is below either minimum or the peer's bigVer is
     * higher.
     */
    public final void checkVersionCompatibility(ProtoVersion version, ProtoVersion remoteP2P, int remoteServerMinVer) {
        Logger2.info(TAG, "PelbeLix(%s,%s)::initVersion", String.valueOf(deviceId), deviceName);
        int appServerMinVer = AppConfig.getMinVersion();
        remoteVersion = remoteP2P;
        Logger2.info(TAG, "PelbeLix::initVersion deviceName:%s local:%s remote: %s remoteServerMinVer: %s appServerMinVer: %s", deviceName, version.originVersion, remoteP2P.originVersion, remoteServerMinVer, appServerMinVer);
        // Both remote values must be non-zero; a peer that sent no version data leaves the
        // previous status in place.
        if (remoteP2P.originVersion != 0 && remoteServerMinVer != 0) {
            // If the local build is below the app's or the peer's minimum, the else branch at the
            // bottom sets compatible=true and status 0.
            if (version.originVersion >= appServerMinVer && version.originVersion >= remoteServerMinVer) {
                // A peer below this app's minimum always gets status 2, whatever the current
                // status is.
                if (remoteP2P.originVersion < appServerMinVer) {
                    versionCompatible = false;
                    versionStatus = 2;
                } else if (version.bigVer == remoteP2P.bigVer) {
                    if (version.midVer == remoteP2P.midVer) {
                        versionCompatible = false;
                        versionStatus = 0;
                    } else if (version.midVer > remoteP2P.midVer) {
                        versionCompatible = false;
                        if (versionStatus == 0) {
                            versionStatus = 1;
                        }
                    } else {
                        versionCompatible = false;
                        versionStatus = 0;
                    }
                } else if (version.bigVer > remoteP2P.bigVer) {
                    versionCompatible = false;
                    if (versionStatus == 0) {
                        versionStatus = 2;
                    }
                } else {
                    versionCompatible = true;
                    versionStatus = 0;
                }
            } else {
                versionCompatible = true;
                versionStatus = 0;
            }
        }
    }

    public boolean isIdle() {
        return deviceMode == MODE_IDLE;
    }

    public boolean isSelfDevice() {
        return this.selfDevice;
    }

    public boolean isWindowsMode() {
        return deviceMode == MODE_CONNECTED;
    }

    public boolean isRemote() {
        return !standalone;
    }


    /**
     * Remote sessions also need serverOnline. For example, with standalone=false, deviceOnline and
     * clientOnline true but serverOnline false, this returns false, whereas a standalone session
     * would return true.
     */
    public boolean isOnlineReady() {
        return !standalone ?
                serverOnline && deviceOnline && clientOnline : deviceOnline && clientOnline;
    }

    public boolean isActiveMode() {
        return deviceMode == MODE_ONLINE || deviceMode == MODE_STOPPED;
    }

    /**
     * Compares the raw osVersion with the enum ordinal of WINDOWS_VERSION_7 (10), so values 0
     * through 10, including WINDOWS_VERSION_UNKNOW, count as old. This assumes osVersion follows
     * the enum order.
     */
    public boolean isOldWindows() {
        return osVersion <= WJ_SYSTEM_VERSION.WINDOWS_VERSION_7.ordinal();
    }


    /**
     * Reached from handleOnlineClientResponse only when the reply carried an AppClient.
     * clientOnline is set before the listeners run, so onDeviceAvailable sees the session as
     * client-connected.
     */
    public final void onClientConnected() {
        Logger2.info(TAG, "PelbeLix(%s,%s)::onDeviceConnect", String.valueOf(deviceId), deviceName);
        clientOnline = true;

        for (DeviceSessionListener listener : listeners) {
            listener.onDeviceAvailable(this);
        }
    }

    /**
     * With channelResponse true, it answers a PC OnlineNotify as OnlineNotifyRsp carrying that
     * request's id. Otherwise it starts a fresh OnlineNotify. The callback receives 0 on a parsed
     * no-error reply and 2 otherwise. If deviceOnline is false, sendRequest returns false and the
     * callback is not invoked.
     */
    public void sendOnlineNotify(boolean channelResponse, final int request, final IntListener callback) {
        Logger2.info(TAG, "PelbeLix(%s,%s)::online isAck:" + channelResponse, String.valueOf(deviceId), deviceName);
        LdMessage.Msg.Builder newMsg = this.newMsgBuilder(true);
        LdMessage.AppVersion.Builder appVersion = LdMessage.AppVersion.newBuilder();
        appVersion.setType(LdMessage.AppVersion.Type.Android);
        appVersion.setVersion(AppUtils.getAppVersionCode());
        appVersion.setMinVersion(AppConfig.getMinVersion());
        if (channelResponse) {
            newMsg.setType(LdMessage.Msg.Type.OnlineNotifyRsp);
            newMsg.setRespId(request);
        } else {
            newMsg.setType(LdMessage.Msg.Type.OnlineNotify);
        }
        newMsg.setUid(UserVipHelper.getUserId());
        newMsg.setUniIndexEmu(-1);
        newMsg.setDeviceID(UserVipHelper.getSourceId());
        newMsg.setAppVersion(appVersion);
        sendRequest(newMsg, channelResponse, true, new ResponseCallback() {
            @Override
            public void onResponse(Response2 rspMsg) {
                Logger2.info(TAG, "PelbeLix(%s,%s)::online onReceive code:" + rspMsg.code, String.valueOf(deviceId), deviceName);
                boolean success = false;
                if (rspMsg.isOk()) {
                    LdMessage.Msg response = parseResponse(rspMsg.content);
                    success = isNoErrorResponse(rspMsg.code, response);
                }
                if (null != callback) {
                    callback.onValue(success ? 0 : 2);
                }
            }
        });
    }

    /**
     * Sends the list3 command whose reply goes to handleOnlineClientResponse. A remote session
     * lists everything, adding "--sort 1" when the stored "list_sort" preference is
     * "sort_by_name". A standalone session asks only for the indexes already known: keys {0,3}
     * give "list3 --index 0,3" in HashMap order, and an empty map gives "list3 --index ".
     */
    public void requestPlayerList(final boolean withAppClient) {
        Logger2.warn(TAG, "PelbeLix(%s,%s)::onlineClient", String.valueOf(deviceId), deviceName);


        LdMessage.Msg.Builder newMsg = this.newRequestBuilder();
        String command;
        if (!standalone) {
            //如果是远程连接需要对模拟器进行排序
            String index = MmkvStore.getString("list_sort", "sort_by_version");
            command = "sort_by_name".equals(index) ? "list3 --sort 1" : "list3";
        } else {
            //如果是本机连接，只对当前的索引号进行查询
            command = "list3 --index " + TextUtils.join(",",new ArrayList<>(players.keySet()));
        }

        newMsg.setType(LdMessage.Msg.Type.CommandReq);
        newMsg.setUniIndexEmu(-1);
        newMsg.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(command).build());
        // Attaching this app's AppClient invites the peer to answer with its own AppClient, which
        // is what triggers the version check and onClientConnected.
        if (withAppClient) {
            newMsg.setAppClient(PelbeLix.getAppClientInfo());
            Logger2.warn(TAG, "PelbeLix(%s,%s)::onlineClient AppClient P2PChannel To ", String.valueOf(deviceId), deviceName);
        }

        // Sent with reliable=true; if deviceOnline is false nothing goes out and no reply handling
        // happens.
        sendRequest(newMsg, false, true, new ResponseCallback() {
            @Override
            public void onResponse(Response2 rspMsg) {
                handleOnlineClientResponse(withAppClient, rspMsg);
            }
        });
    }

    /**
     * Handles the list3 reply. There are three paths: an offline or not-exist error, a good reply,
     * and a transport failure. The offline path returns before onlineChecked is set or listeners
     * are told. A good reply records the peer's client info and, in active mode, the player list.
     * A transport failure retries only while the link is up. The last two paths end by setting
     * onlineChecked and notifying listeners.
     */
    public final void handleOnlineClientResponse(boolean withAppClient, Response2 rspMsg) {
        Logger2.info(TAG, "PelbeLix(%s,%s)::onlineClient onReceive:" + rspMsg.code + " isOnlineDev:" + deviceOnline, String.valueOf(deviceId), deviceName);
        if (rspMsg.isOk()) {
            LdMessage.Msg rsp = rspMsg.parseMsg();
            if (rsp != null) {
                //如果服务端返回离线，就需要再次来查询
                if (rsp.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceOffline || rsp.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceNotExist) {
                    Logger2.warn(TAG, "PelbeLix(%s,%s)::onlineClient ERR_DeviceOffline", String.valueOf(deviceId), deviceName);
                    requestPlayerList(true);
                    return;
                }

                // Only replies carrying an AppClient update the client fields; a plain list3 reply
                // leaves them unchanged.
                if (rsp.hasAppClient()) {
                    LdMessage.AppClient appClient = rsp.getAppClient();
                    osVersion = appClient.getOsVersion();
                    systemType = appClient.getOsTypeValue();
                    clientVersion = appClient.getVersion();
                    clientMinVersion = appClient.getMinVersion();
                    List<LdMessage.AppClient.ClientType> clientTypesList = appClient.getClientListList();

                    for (LdMessage.AppClient.ClientType type : clientTypesList) {
                        try {
                            clientTypes.add(type.getNumber());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Local and remote builds are both wrapped from integer version codes so
                    // checkVersionCompatibility can compare their parts.
                    ProtoVersion localVersion = new ProtoVersion(AppUtils.getAppVersionCode());
                    ProtoVersion remoteVersion = new ProtoVersion(clientVersion);
                    checkVersionCompatibility(localVersion, remoteVersion, clientMinVersion);
                    onClientConnected();
                    Logger2.warn(TAG, "PelbeLix(%s,%s)::onlineClient AppClient P2PChannel From ", String.valueOf(deviceId), deviceName);
                }

                // Player data is applied only in MODE_ONLINE or MODE_STOPPED; in idle mode the
                // reply still marks the session as checked.
                if (isActiveMode()) {
                    handlePlayerList(rsp);
                }
            }

        } else {
            // After a transport failure the request is retried 200 ms later with the same flag,
            // but only while the link is up, so retries stop once onError clears deviceOnline.
            if (deviceOnline) {
                Logger2.warn(TAG, "PelbeLix(%s,%s)::onlineClient error,try again.", String.valueOf(deviceId), deviceName);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestPlayerList(withAppClient);
                    }
                }, 200);
            }
        }
        onlineChecked = true;
        notifyListenersUpdated();
    }

    /**
     * Creates and caches a GamePlayer per gameId on first request. The player keeps a back
     * reference to this session and the device id as a string.
     */
    public GamePlayer getGamePlayer(int gameId) {
        if (gamePlayers.containsKey(gameId)) {
            return gamePlayers.get(gameId);
        }
        GamePlayer player = new GamePlayer();
        player.pelbeLix = this;
        player.deviceId = String.valueOf(deviceId);
        player.gameId = gameId;
        gamePlayers.put(gameId, player);
        return player;
    }

    /**
     * 处理 PC 端推送的消息, case 值为 Msg.Type 的序号
     */
    public final boolean dispatchPcMessage(LdMessage.Msg msg) {
        // Case values are enum ordinals, so they follow the declaration order of Msg.Type, and
        // reordering that enum silently changes which branch runs. Every branch ends by returning
        // false, and a message whose index has no Player entry leaves the player state unchanged.
        int uniIndexEmu = msg.getUniIndexEmu();
        int type = msg.getType().ordinal();
        switch (type) {
            // Answers the PC's online notification, using the incoming message's respId as the id
            // to answer, with no callback.
            case 122:
                Logger2.info(TAG, "PelbeLix(%s,%s)::pcMessageReceive OnlineNotify:", String.valueOf(deviceId), deviceName);
                sendOnlineNotify(true, msg.getRespId(), null);
                break;
            // Boot steps map to fixed progress values: step 1 gives booting at 50, step 2 gives
            // booting at 94, and step 3 gives running at 100. Any other step leaves the fields as
            // they were but still notifies with change type 1003.
            case 71: {
                Logger2.info(TAG, "PelbeLix::pcMessageReceive::AndroidBootNotify  playerIndex:" + uniIndexEmu + ", bootStep:"
                        + msg.getAndroidBoot().getStep());
                Player player = players.get(uniIndexEmu);
                if (player != null) {
                    int step = msg.getAndroidBoot().getStep();
                    if (step == 1) {
                        player.playerStatus = PLAYER_STATUS_BOOTING;
                        player.bootProgress = 50;
                    }
                    if (step == 2) {
                        player.playerStatus = PLAYER_STATUS_BOOTING;
                        player.bootProgress = 94;
                    }
                    if (step == 3) {
                        player.playerStatus = PLAYER_STATUS_RUNNING;
                        player.bootProgress = 100;
                    }
                    notifyPlayerChange(player, 1003);
                }
                break;
            }
            // Listeners hear about a rotation only when rotation, width or height actually
            // differs, so a repeated identical notification is dropped.
            case 72: {
                LdMessage.AndroidRotateNotify androidRotate = msg.getAndroidRotate();
                Logger2.info(TAG, "PelbeLix::pcMessageReceive::AndroidRotateNotify playerIndex:" + uniIndexEmu + ", Rotate:"
                        + androidRotate.getRotation() + ", width:" + androidRotate.getWidth() + ", height:"
                        + androidRotate.getHeight());
                Player player = players.get(uniIndexEmu);
                if (player != null && (androidRotate.getRotation() != player.rotation
                        || androidRotate.getWidth() != player.width || androidRotate.getHeight() != player.height)) {
                    player.rotation = androidRotate.getRotation();
                    player.width = androidRotate.getWidth();
                    player.height = androidRotate.getHeight();
                    notifyPlayerChange(player, 1002);
                }
                break;
            }
            // Android-side IME state; it shares change type 1001 with the computer-side branch
            // below, which also records the caret position.
            case 73: {
                LdMessage.AndroidImeEnableNotify androidImeEnable = msg.getAndroidImeEnable();
                if (androidImeEnable != null) {
                    Logger2.info(TAG, "PelbeLix::pcMessageReceive::AndroidImeEnableNotify playerIndex:" + uniIndexEmu
                            + ", enable:" + androidImeEnable.getEnable() + ", ImeOptions:"
                            + androidImeEnable.getImeOptions() + ", InputType:" + androidImeEnable.getInputType());
                    Player player = players.get(uniIndexEmu);
                    if (player != null) {
                        player.imeEnable = androidImeEnable.getEnable();
                        player.imeOptions = androidImeEnable.getImeOptions();
                        player.imeInputType = androidImeEnable.getInputType();
                        notifyPlayerChange(player, 1001);
                    }
                }
                break;
            }
            case 77: {
                LdMessage.ComputerImeEnableNotify computerImeEnable = msg.getComputerImeEnable();
                if (computerImeEnable != null) {
                    Logger2.info(TAG, "PelbeLix::pcMessageReceive::ComputerImeEnableNotify playerIndex:" + uniIndexEmu
                            + ", enable:" + computerImeEnable.getEnable() + ", ImeOptions:"
                            + computerImeEnable.getImeOptions() + ", InputType:" + computerImeEnable.getInputType());
                    Player player = players.get(uniIndexEmu);
                    if (player != null) {
                        player.imeEnable = computerImeEnable.getEnable();
                        player.imeOptions = computerImeEnable.getImeOptions();
                        player.imeInputType = computerImeEnable.getInputType();
                        player.imePosX = computerImeEnable.getPosX();
                        player.imePosY = computerImeEnable.getPosY();
                        notifyPlayerChange(player, 1001);
                    }
                }
                break;
            }
            // The API level is stored without notifying anyone, so listeners see it only on their
            // next read.
            case 76: {
                LdMessage.AndroidApiLevel androidApiLevel = msg.getAndroidApiLevel();
                Logger2.info(TAG, "PelbeLix::pcMessageReceive::AndroidApiLevelNotify playerIndex:" + uniIndexEmu
                        + " level：" + androidApiLevel.getLevel());
                Player player = players.get(uniIndexEmu);
                if (player != null) {
                    player.apiLevel = androidApiLevel.getLevel();
                }
                break;
            }
            // Key state is copied only when exactly 8 entries arrive, then caps lock is recomputed
            // and listeners get 1000. With any other count the log still prints the previous
            // caps-lock value.
            case 78: {
                LdMessage.DeviceStatus deviceStatus = msg.getDeviceStatus();
                Player player = players.get(uniIndexEmu);
                if (player != null && deviceStatus != null) {
                    if (deviceStatus.getKeyEventsCount() == 8) {
                        List<Integer> keyEventsList = deviceStatus.getKeyEventsList();
                        for (int index = 0; index < keyEventsList.size(); index++) {
                            player.keyboardEvents[index] = keyEventsList.get(index).intValue();
                        }
                        player.updateCapsLock();
                        notifyPlayerChange(player, 1000);
                    }
                    Logger2.info(TAG, "PelbeLix::pcMessageReceive::DeviceStatusNotify playerIndex:" + uniIndexEmu
                            + " isCapsLock：" + player.isCapsLock);
                }
                break;
            }
            // Change and add trigger a list refresh and then fall through to the per-player checks
            // below. Remove deletes the entry and refreshes. Install and uninstall only set
            // installState. The remaining states edit an existing player and notify 1003.
            case 70: {
                LdMessage.EmulatorStatusNotify.Status status = msg.getEmulatorStatus().getStatus();
                Logger2.info(TAG, "PelbeLix::pcMessageReceive::EmulatorStatusNotify playerIndex:" + uniIndexEmu
                        + " action：" + status);
                if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerStatusChange) {
                    requestPlayerList(false);
                } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerAdd) {
                    requestPlayerList(false);
                }
                if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerRemove) {
                    players.remove(Integer.valueOf(uniIndexEmu));
                    requestPlayerList(false);
                    break;
                }
                if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerUninstalled) {
                    installState = 2;
                    break;
                }
                if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerInstalled) {
                    installState = 1;
                    break;
                }
                Player player = players.get(uniIndexEmu);
                if (player != null) {
                    if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerExit) {
                        player.playerStatus = PLAYER_STATUS_EXIT;
                    } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerAndroid) {
                        player.bootProgress = 100;
                        player.playerStatus = PLAYER_STATUS_RUNNING;
                    } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerCreateProgress) {
                        // extraInfo is a fraction turned into a rounded percentage: 0.456 × 100 +
                        // 0.5 = 46.1, which truncates to 46.
                        player.bootProgress = (int) (msg.getEmulatorStatus().getExtraInfo() * 100.0F + 0.5);
                        player.playerStatus = PLAYER_STATUS_CREATING;
                    } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerCopyProgress) {
                        player.bootProgress = (int) (msg.getEmulatorStatus().getExtraInfo() * 100.0F + 0.5);
                        player.playerStatus = PLAYER_STATUS_COPYING;
                    } else if (status == LdMessage.EmulatorStatusNotify.Status.eMsgPlayerDie) {
                        player.playerStatus = 5;
                    }
                    notifyPlayerChange(player, 1003);
                }
                break;
            }
            // Forwards the file-push id, this device id as a string, the player index and the
            // message's error number to the app container's pending bitrate manager.
            case 54:
                AppContainer.getInstance().getCore().getDeviceManager().getPendingBitrateManager()
                        .updatePlayerState(msg.getFilePushNotify().getId(), String.valueOf(deviceId), uniIndexEmu,
                                msg.getErrorCode().getNumber());
                break;
            // The session flag flips and each Windows player reports change 1004 itself.
            // notifyPlayerChange is not used here, so listeners' onPlayerChanged is not called.
            case 101:
                windowsSessionActive = true;
                for (Player player : players.values()) {
                    if (player.isWindows()) {
                        player.reportPlayerChange(1004);
                    }
                }
                break;
            case 103:
                windowsSessionActive = false;
                for (Player player : players.values()) {
                    if (player.isWindows()) {
                        player.reportPlayerChange(1004);
                    }
                }
                break;
            // Windows players are told (change 1006) only when the reported state differs from the
            // stored one.
            case 114: {
                boolean open = msg.getPrivacyScreenRsp().getOpen();
                Logger2.info(TAG, "PelbeLix::pcMessageReceive::PrivacyScreenRsp:" + open);
                if (privacyScreenOpen != open) {
                    privacyScreenOpen = open;
                    for (Player player : players.values()) {
                        if (player.isWindows()) {
                            player.reportPlayerChange(1006);
                        }
                    }
                }
                break;
            }
            // The new stream config and caps go to this session's videoStreamHandler, keyed by
            // stream id.
            case 45: {
                Logger2.info(TAG, "PelbeLix::pcMessageReceive::VideoConfigChangeNotify");
                LdMessage.SetVideoConfig setVideoConfig = msg.getSetVideoConfig();
                videoStreamHandler.update(setVideoConfig.getStreamID(), setVideoConfig.getConfig(), setVideoConfig.getCaps());
                break;
            }
            default:
                break;
        }
        return false;
    }


    /**
     * New players start with only their index set; handlePlayerList fills the remaining fields
     * from the list3 entry.
     */
    public Player getOrCreatePlayer(int playerIndex) {
        if (players.containsKey(playerIndex)) {
            return players.get(playerIndex);
        }
        Player player = new Player(this);
        player.playerIndex = playerIndex;
        players.put(playerIndex, player);
        return player;
    }

    /**
     * privacyScreenOpen changes only after the PC confirms success. Any other outcome reports
     * rspMsg.code (-1 where that is 0) and leaves the flag unchanged.
     */
    public void setPrivacyScreen(final boolean isOpen, final IntListener callback) {
        Logger2.info(TAG, "PelbeLix(%s,%s)::privacyScreen isOpen:" + isOpen, String.valueOf(deviceId), deviceName);
        LdMessage.Msg.Builder newMsg = this.newRequestBuilder();
        LdMessage.PrivacyScreenReq.Builder privacyScreenReq = LdMessage.PrivacyScreenReq.newBuilder();
        privacyScreenReq.setOpen(isOpen);
        newMsg.setType(LdMessage.Msg.Type.PrivacyScreenReq);
        newMsg.setUniIndexEmu(99999);
        newMsg.setPrivacyScreenReq(privacyScreenReq.build());

        // If deviceOnline is false nothing is sent and the callback is not invoked.
        sendRequest(newMsg, true, false, new ResponseCallback() {
            @Override
            public void onResponse(Response2 rspMsg) {
                long time = rspMsg.getCostMillis();
                Logger2.info(TAG, "PelbeLix(%s,%s)::privacyScreen onReceive:" + rspMsg.code + " time:" + time, String.valueOf(deviceId), deviceName);
                if (rspMsg.isOk()) {
                    LdMessage.Msg rsp = parseResponse(rspMsg.content);
                    if (rsp != null && rsp.getPrivacyScreenRsp().getSuccess()) {
                        privacyScreenOpen = isOpen;
                        if (null != callback) {
                            callback.onValue(0);
                        }
                        return;
                    }
                }
                if (null != callback) {
                    callback.onValue(rspMsg.code != 0 ? rspMsg.code : -1);
                }
            }
        });
    }

    /**
     * Result mapping: a transport failure reports rspMsg.code; a parsed error or an unparseable
     * reply reports getErrorCodeOrDefault, which is -1 for a null parse. Only a clean reply clears
     * serverOnline, so the link drop that follows does not trigger a reconnect in onError, and
     * every player is set to status -1. Listeners are notified in every outcome.
     */
    public void reboot(final IntListener callback) {

        Logger2.info(TAG, "HWDevice(%s,%s)::reboot", String.valueOf(deviceId), deviceName);
        LdMessage.Msg.Builder newMsg = this.newRequestBuilder();
        newMsg.setType(LdMessage.Msg.Type.RebootWindowsReq);
        newMsg.setUniIndexEmu(99999);
        sendRequestDefault(newMsg, new ResponseCallback() {
            @Override
            public void onResponse(Response2 rspMsg) {
                Logger2.info(TAG, "PelbeLix(%s,%s)::reboot onReceive:" + rspMsg.code, String.valueOf(deviceId), deviceName);
                int result = rspMsg.isOk() ? 0 : rspMsg.code;
                if (rspMsg.isOk()) {
                    LdMessage.Msg rsp = parseResponse(rspMsg.content);
                    if (!isNoErrorResponse(rspMsg.code, rsp)) {
                        result = PelbeLix.getErrorCodeOrDefault(rspMsg.code, rsp);
                    } else {
                        serverOnline = false;
                        for (Player player : players.values()) {
                            player.playerStatus = -1;
                        }
                    }
                }
                if (callback != null) {
                    callback.onValue(result);
                }
                notifyListenersUpdated();
            }
        });
    }

    /**
     * Set semantics: adding an already registered listener changes nothing.
     */
    public void registerListener(DeviceSessionListener listener) {

        Logger2.info(TAG, "PelbeLix(%s,%s)::register:" + listener, String.valueOf(deviceId), deviceName);
        listeners.add(listener);
    }


    public void notifyListenersUpdated() {
        for (DeviceSessionListener listener : listeners) {
            listener.onDeviceChanged(this);
        }
    }

    /**
     * The player records the change before listeners hear of it, so onPlayerChanged sees the
     * updated state.
     */
    public void notifyPlayerChange(Player player, int changeType) {
        player.reportPlayerChange(changeType);
        for (DeviceSessionListener listener : listeners) {
            listener.onPlayerChanged(this, player, changeType);
        }
    }

    /**
     * Stricter than sendRequest: it needs the full isOnlineReady state, and when that is false it
     * returns false without calling rspListener.
     */
    public boolean sendMediaRequest(LdMessage.Msg.Builder builder, boolean needRetry, ResponseCallback rspListener) {
        Logger2.info(TAG, "PelbeLix(%s,%s)::requestMedia", String.valueOf(deviceId), deviceName);
        if (!this.isOnlineReady()) {
            Logger2.info(TAG, "PelbeLix::requestMedia failed, "+ deviceId + " isOnline:" + serverOnline +" isOnlineDev:" + deviceOnline + " isOnlineClient:" + clientOnline);
            return false;
        } else {
            sendRequest(builder, false, needRetry, rspListener);
            return true;
        }
    }

    /**
     * Answers a PC CommandReq that carried an AppClient by sending this app's AppClient back as a
     * one-way CommandRsp. If sending fails because the link is down and re_ack is true, it tries
     * once more 1 s later with re_ack false, so there are at most two attempts.
     */
    public final void respondOnline(final int request, final boolean re_ack) {
        Logger2.warn(TAG, "PelbeLix(%s,%s)::respondOnline start", String.valueOf(deviceId), deviceName);
        LdMessage.Msg.Builder builder = this.newMsgBuilder(true);
        builder.setAppClient(PelbeLix.getAppClientInfo());
        builder.setRespId(request);
        builder.setType(LdMessage.Msg.Type.CommandRsp);
        builder.setUniIndexEmu(-1);

        if (!sendRequest(builder, true, false, null)) {
            //发送失败  再去尝试一次
            if (re_ack) {
                Logger2.warn(TAG, "PelbeLix(%s,%s)::respondOnline retry", String.valueOf(deviceId), deviceName);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        respondOnline(request, false);
                    }
                }, 1000);
            }
        } else {
            Logger2.warn(TAG, "PelbeLix(%s,%s)::respondOnline success", String.valueOf(deviceId), deviceName);
        }

    }

    public void sendResponse(LdMessage.Msg.Builder builder) {
        sendRequest(builder, true, false, null);
    }

    /**
     * Runs on the handler. Unparseable payloads are dropped. A CommandReq carrying an AppClient is
     * answered by respondOnline and goes no further. Any other message first checks for a
     * log-upload request, is dispatched to player state in active mode, and is then handed to
     * every listener.
     */
    @Override
    public void onMessage(final Response2 rspMsg) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                LdMessage.Msg responseMsg = rspMsg.parseMsg();
                if (responseMsg == null) {
                    return;
                }

                if (responseMsg.getType() == LdMessage.Msg.Type.CommandReq && responseMsg.hasAppClient()) {
                    respondOnline(responseMsg.getReqId(), true);
                    return;
                }
                handleUploadLogfile(responseMsg);
                if (isActiveMode() || deviceMode == MODE_STOPPED) {
                    PelbeLix.this.dispatchPcMessage(responseMsg);
                }
                for (DeviceSessionListener listener : listeners) {
                    listener.onMsgReceived(PelbeLix.this, responseMsg);
                }
            }
        });
    }

    /**
     * Two-way and not marked reliable; the caller's listener gets the reply.
     */
    public void sendRequestDefault(LdMessage.Msg.Builder builder, ResponseCallback listener) {
        sendRequest(builder, false, false, listener);
    }

    /**
     * deviceOnline must be set before requestPlayerList, because sendRequest drops requests while
     * it is false.
     */
    @Override
    public void onConnected() {

        Logger2.info(TAG, "PelbeLix(%s,%s)::onChannelConnect", String.valueOf(deviceId), deviceName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deviceOnline = true;
                requestPlayerList(true);
            }
        });
    }

    /**
     * Builds a Request2 with three fixed retries and substitutes defaultListener for a null
     * callback. The return value reports only that deviceOnline was true. What the channel's
     * sendAsync returns is not checked here, unlike in sendOnce.
     */
    public boolean sendRequest(LdMessage.Msg.Builder builder, boolean oneWay, boolean reliable, ResponseCallback listener) {
        Logger2.info(TAG, "PelbeLix::sendRequest req:" + builder.getReqId() + " isOnlineDev:" + deviceOnline +
                " isOnlineClient:" + clientOnline + " deviceId:" + deviceId + " name:" + deviceName);

        if (!deviceOnline) {
            Logger2.warn(TAG, "PelbeLix(%s,%s)::sendRequest error!", String.valueOf(deviceId), deviceName);
            return false;
        }

        Request2 request = new Request2();
        request.seq = builder.getReqId();
        request.content = builder.build().toByteArray();
        request.sentAt = System.currentTimeMillis();
        request.tag = builder.getType().name();
        request.msgType = builder.getType().getNumber();
        request.callback = listener;
        request.sendOnly = oneWay;
        request.flag = reliable;
        request.retries = 3;
        if (listener == null) {
            request.callback = defaultListener;
        }
        channel.sendAsync(request);
        return true;
    }

    /**
     * Runs on the handler: link and client flags drop and players are reset to -1 before listeners
     * are told. pendingConnect is set first so the reconnect below passes true to the channel.
     * Reconnecting is skipped when serverOnline was cleared by going offline or by a confirmed
     * reboot or shutdown.
     */
    @Override
    public void onError(final int reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "PelbeLix(%s,%s)::onChannelDisConnect:" + reason, String.valueOf(deviceId), deviceName);
                pendingConnect = true;
                deviceOnline = false;
                clientOnline = false;
                disconnected = true;
                resetPlayerStatus();
                notifyListenersUpdated();
                if (serverOnline) {
                    Logger2.info(TAG, "PelbeLix(%s,%s)::onChannelDisConnect 重连...", String.valueOf(deviceId), deviceName);
                    reconnect();
                } else {
                    Logger2.info(TAG, "PelbeLix(%s,%s)::onChannelDisConnect 不重连...", String.valueOf(deviceId), deviceName);
                }
            }
        });
    }

    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    @Override
    public void onReconnecting() {
        Logger2.info(TAG, "PelbeLix(%s,%s)::onChannelConnecting", String.valueOf(deviceId), deviceName);
    }

    /**
     * Only records the request; the next reconnect call passes it to the channel and clears it.
     */
    public void markPendingConnect() {
        pendingConnect = true;
    }

    /**
     * -1 marks status as unknown until the next list3 reply supplies real values.
     */
    public void resetPlayerStatus() {
        for (Player player : players.values()) {
            player.playerStatus = -1;
        }
    }

    /**
     * 关机
     */
    public void shutdown(final IntListener callback) {
        // Same result mapping as reboot: 0 on a clean reply, which also clears serverOnline and
        // sets players to -1. A transport failure reports its code, and other outcomes report
        // getErrorCodeOrDefault. Listeners are notified every time.
        Logger2.info(TAG, "HWDevice(%s,%s)::shutdown", String.valueOf(deviceId), deviceName);
        LdMessage.Msg.Builder newMsg = this.newRequestBuilder();
        newMsg.setType(LdMessage.Msg.Type.ShutDownWindowsReq);
        newMsg.setUniIndexEmu(99999);
        sendRequestDefault(newMsg, new ResponseCallback() {
            @Override
            public void onResponse(Response2 rspMsg) {
                Logger2.info(TAG, "PelbeLix(%s,%s)::shutdown onReceive:" + rspMsg.code, String.valueOf(deviceId), deviceName);
                int result = rspMsg.isOk() ? 0 : rspMsg.code;
                if (rspMsg.isOk()) {
                    LdMessage.Msg rsp = parseResponse(rspMsg.content);
                    if (!isNoErrorResponse(rspMsg.code, rsp)) {
                        result = getErrorCodeOrDefault(rspMsg.code, rsp);
                    } else {
                        serverOnline = false;
                        for (Player player : players.values()) {
                            player.playerStatus = -1;
                        }
                    }
                }
                if (callback != null) {
                    callback.onValue(result);
                }
                notifyListenersUpdated();
            }
        });
    }

    public void unlockComputer(final boolean device_show, final String password, boolean switch_user, String username, final IntListener callback) {

        // password must be non-null when device_show is true, since its length is read. If
        // encryption throws, the request still goes out with an empty pwd.
        Logger2.info(TAG, "PelbeLix(%s,%s)::unlockComputer", String.valueOf(deviceId), deviceName);
        String encryptedPassword = "";
        if (device_show && password.length() > 0) {
            try {
                encryptedPassword = CipherUtil.encrypt(password, AppConfig.appConfigInfo.oneKeyUnlockKey);
            } catch (Exception e) {
                Logger2.info(TAG, "PelbeLix::queryUnlockComputer == > %s", e);
            }
        }

        LdMessage.Msg.Builder newMsg = this.newRequestBuilder();
        LdMessage.UnlockComputerReq.Builder unlockReq = LdMessage.UnlockComputerReq.newBuilder();
        unlockReq.setDeviceId(String.valueOf(deviceId));
        unlockReq.setUsePwd(device_show);
        unlockReq.setPwd(encryptedPassword);
        unlockReq.setRetry(switch_user);
        unlockReq.setUid(username);
        newMsg.setType(LdMessage.Msg.Type.UnlockComputerReq);
        newMsg.setUniIndexEmu(99999);
        newMsg.setUnlockComputerReq(unlockReq);
        sendRequestDefault(newMsg, new ResponseCallback() {
            @Override
            public void onResponse(Response2 rspMsg) {
                Logger2.debug(TAG, "PelbeLix(%s,%s)::unlockComputer onReceive:" + rspMsg.code + " time:" + rspMsg.getCostMillis(),
                        String.valueOf(deviceId), deviceName);

                // The callback gets 0 on success, the reply's own code on refusal, or the
                // transport code. A transport success whose payload fails to parse produces no
                // callback.
                if (rspMsg.isOk()) {
                    LdMessage.Msg rsp = parseResponse(rspMsg.content);
                    if (rsp != null) {
                        LdMessage.UnlockComputerRsp unlockRsp = rsp.getUnlockComputerRsp();
                        if (unlockRsp.getSuccess()) {
                            if (callback != null) {
                                callback.onValue(0);
                            }
                        } else {
                            if (callback != null) {
                                callback.onValue(unlockRsp.getCode());
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(rspMsg.code);
                    }
                }
            }
        });
    }

    /**
     * The contains check only keeps unknown listeners out of the log; removing an absent element
     * would be harmless either way.
     */
    public void unregisterListener(DeviceSessionListener listener) {
        if (listeners.contains(listener)) {
            Logger2.info(TAG, "PelbeLix(%s,%s)::unregister:" + listener, String.valueOf(deviceId), deviceName);
            listeners.remove(listener);
        }
    }

    /**
     * 上传日志
     *
     * @param auto     是否自动上传
     * @param callback 回调
     */
    public void uploadLog(boolean auto, final IntListener callback) {
        // The callback gets 0 once a reply parses, or the transport code on failure. A reply that
        // parses to null produces no callback.
        Logger2.info(TAG, "PelbeLix(%s,%s)::uploadLog", String.valueOf(deviceId), deviceName);
        LdMessage.Msg.Builder newMsg = this.newRequestBuilder();
        LdMessage.AppVersion.Builder appVersion = LdMessage.AppVersion.newBuilder();
        appVersion.setType(LdMessage.AppVersion.Type.Android);
        appVersion.setVersion(AppUtils.getAppVersionCode());
        appVersion.setMinVersion(AppConfig.getMinVersion());
        newMsg.setType(LdMessage.Msg.Type.UploadLogfileReq);
        newMsg.setUniIndexEmu(-1);
        newMsg.setAppVersion(appVersion);
        newMsg.setUploadLogfileReq(LdMessage.UploadLogfileReq.newBuilder()
                .setType(auto ? LdMessage.UploadLogfileReq.Type.auto
                        : LdMessage.UploadLogfileReq.Type.manual));
        sendRequestDefault(newMsg, new ResponseCallback() {
            @Override
            public void onResponse(Response2 rspMsg) {
                Logger2.info(TAG, "PelbeLix(%s,%s)::uploadLog onReceive:" + rspMsg.code, String.valueOf(deviceId), deviceName);

                if (rspMsg.isOk()) {
                    LdMessage.Msg rsp = parseResponse(rspMsg.content);
                    if (rsp != null) {
                        if (null != callback) {
                            callback.onValue(0);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(rspMsg.code);
                    }
                }
            }
        });
    }

    /**
     * 模拟器端口索引添加
     *
     * @param index    模拟器端口索引
     * @param callback 回调, 为空时不发送
     * @return 是否已发送 add 请求
     */
    public boolean addPlayer(int index, final IntListener callback) {
        // Sends "add <index>", for example index 2 gives "add 2". createCloudPhone passes its type
        // here as the index. A parsed reply triggers a list refresh so the new player appears, and
        // the callback receives the raw transport code in every outcome.
        if (callback == null) {
            return false;
        }
        Logger2.info(TAG, "PelbeLix(%s,%s)::addPlayer", String.valueOf(deviceId), deviceName);
        LdMessage.Msg.Builder newMsg = this.newRequestBuilder();
        String command = "add " + index;
        newMsg.setType(LdMessage.Msg.Type.CommandReq);
        newMsg.setUniIndexEmu(-1);
        newMsg.setCommandReq(LdMessage.CommandReq.newBuilder().setParameter(command).build());
        sendRequestDefault(newMsg, new ResponseCallback() {
            @Override
            public void onResponse(Response2 rspMsg) {
                Logger2.info(TAG, "PelbeLix(%s,%s)::addPlayer onReceive:" + rspMsg.code, String.valueOf(deviceId), deviceName);
                if (rspMsg.isOk()) {
                    LdMessage.Msg rsp = parseResponse(rspMsg.content);
                    if (rsp != null) {
                        requestPlayerList(false);
                    }
                }
                if (null != callback) {
                    callback.onValue(rspMsg.code);
                }
            }
        });
        return true;
    }


    public final void checkMessageType(LdMessage.Msg msg) {
        msg.getType().ordinal();
    }


    /**
     * Called for every parsed incoming message, whatever the mode, before dispatch. A PC-pushed
     * UploadLogfileReq makes the app pull its own logs.
     */
    public final void handleUploadLogfile(LdMessage.Msg msg) {
        switch (msg.getType()) {
            case UploadLogfileReq:
                LogManager.getInstance().pullLogs();
                break;
            default:
                break;
        }
    }


    /**
     * The pending flag is consumed here, so a second reconnect without a new onError passes false.
     */
    public void reconnect() {
        Logger2.info(TAG, "PelbeLix(%s,%s)::connect: isOnlineDev:" + deviceOnline +
                " isOnlineClient:" + clientOnline + " isSrvOnline:" + serverOnline, String.valueOf(deviceId), deviceName);
        channel.reconnect(pendingConnect);
        pendingConnect = false;
    }

    /**
     * manual is handed to the channel as is. The resulting link drop is expected to arrive through
     * onError.
     */
    public void disconnect(boolean manual) {
        Logger2.info(TAG, "PelbeLix(%s,%s)::disConnect", String.valueOf(deviceId), deviceName);
        channel.disconnectAsync(manual);
    }

    /**
     * The player index goes both into the display request and onto the outer message. The callback
     * gets the reply's RetCode, or the transport code on failure. An unparseable reply produces no
     * callback.
     */
    public void changeDisplay(int playerIndex, int newWidth, int newHeight, LdMessage.WJRotation newRotation, final IntListener callback) {
        LdMessage.ChangeWinDisplayReq changeWinDisplayReq = LdMessage.ChangeWinDisplayReq.newBuilder()
                .setDeviceID(String.valueOf(deviceId))
                .setUniIndexEmu(playerIndex)
                .setDmPelsWidth(newWidth)
                .setDmPelsHeight(newHeight)
                .setRotation(newRotation)
                .build();
        LdMessage.Msg.Builder newMsg = newRequestBuilder();
        newMsg.setType(LdMessage.Msg.Type.ChangeWinDisplayReq);
        newMsg.setUniIndexEmu(playerIndex);
        newMsg.setChangeWinDisplayReq(changeWinDisplayReq);
        sendRequestDefault(newMsg, new ResponseCallback() {
            @Override
            public void onResponse(Response2 rspMsg) {
                if (rspMsg.isOk()) {
                    LdMessage.Msg rsp = parseResponse(rspMsg.content);
                    if (rsp != null) {
                        LdMessage.ChangeWinDisplayRsp changeWinDisplayRsp = rsp.getChangeWinDisplayRsp();
                        if (null != callback) {
                            callback.onValue(changeWinDisplayRsp.getRetCode());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onValue(rspMsg.code);
                    }
                }
            }
        });
    }


    /**
     * 生成一个新的请求
     */
    public LdMessage.Msg.Builder newRequestBuilder() {
        return newMsgBuilder(false);
    }

    /**
     * 构建一个消息
     */
    public final LdMessage.Msg.Builder newMsgBuilder(boolean newMsg) {
        // Each call uses up one request id. The sender device and user ids are stamped here, and
        // the caller must still set the type and payload.
        LdMessage.Msg.Builder requestBuilder = LdMessage.Msg.newBuilder();
        requestBuilder.setReqId(nextRequestId());
        requestBuilder.setDeviceID(UserVipHelper.getSourceId());
        requestBuilder.setUid(UserVipHelper.getUserId());
        return requestBuilder;
    }

    /**
     * 解析消息
     */
    public LdMessage.Msg parseResponse(byte[] response) {
        // Returns null for a null or unparseable payload. An offline or not-exist error still
        // returns the message, so callers can read the code. That error also posts a task that
        // clears clientOnline and re-asks list3 with the AppClient.
        if (response != null) {
            try {
                LdMessage.Msg msg = LdMessage.Msg.parseFrom(response);
                if (msg.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceOffline || msg.getErrorCode() == LdMessage.ErrorCode.ERR_DeviceNotExist) {
                    //连接掉线
                    Logger2.warn(TAG, "PelbeLix(%s,%s)::getMessageRespond (%d) ERR_DeviceOffline|ERR_DeviceNotExist",
                            String.valueOf(deviceId), deviceName, msg.getErrorCode().getNumber());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            clientOnline = false;
                            requestPlayerList(true);
                        }
                    });
                }
                return msg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Ids grow by one per message and are not reset for the life of the session.
     */
    public int nextRequestId() {
        ++requestIdCounter;
        return requestIdCounter;
    }

    /**
     * Remote sessions order Android players by the stored "list_sort" preference and append
     * Windows players last. Standalone sessions return the map's own order with both kinds mixed.
     * Each call returns a new list, so callers may modify it freely.
     */
    public List<Player> getSortedPlayers() {
        if (!standalone) {
            List<Player> players = new ArrayList<>(this.players.values());
            List<Player> androidPlayers = new ArrayList<>();
            List<Player> windowsPlayers = new ArrayList<>();
            for (Player player : players) {
                if (player.isWindows()) {
                    windowsPlayers.add(player);
                } else {
                    androidPlayers.add(player);
                }
            }
            //如果是远程连接需要对模拟器进行排序
            String sort = MmkvStore.getString("list_sort", "sort_by_version");
            if ("sort_by_name".equals(sort)) {
                // Natural String order on playerName; a null name makes this comparator throw.
                Collections.sort(androidPlayers, Comparator.comparing(PelbeLix::getPlayerName));
                players.clear();
                players.addAll(androidPlayers);
            } else if ("sort_by_version".equals(sort)) {
                // Groups in a fixed order: Android9_64, Android7_32, Android7_64, then every other
                // type. Within each group the HashMap iteration order is kept.
                List<Player> androidPlayers9 = new ArrayList<>();
                List<Player> androidPlayers7x64 = new ArrayList<>();
                List<Player> androidPlayers7x32 = new ArrayList<>();
                List<Player> androidPlayers5 = new ArrayList<>();
                for (Player player : androidPlayers) {
                    if (player.getPlayerType() == LdMessage.AppVersion.EmulatorType.Android9_64.getNumber()) {
                        androidPlayers9.add(player);
                    } else if (player.getPlayerType() == LdMessage.AppVersion.EmulatorType.Android7_32.getNumber()) {
                        androidPlayers7x32.add(player);
                    } else if (player.getPlayerType() == LdMessage.AppVersion.EmulatorType.Android7_64.getNumber()) {
                        androidPlayers7x64.add(player);
                    } else {
                        androidPlayers5.add(player);
                    }
                }
                players.clear();
                players.addAll(androidPlayers9);
                players.addAll(androidPlayers7x32);
                players.addAll(androidPlayers7x64);
                players.addAll(androidPlayers5);
            } else {
                players.clear();
                players.addAll(androidPlayers);
            }
            players.addAll(windowsPlayers);
            return players;
        }
        List<Player> result = new ArrayList<>(this.players.values());
        return result;
    }

    /**
     * 处理 list3 返回的模拟器列表
     *
     * @param rsp list3 命令的返回
     */
    public final void handlePlayerList(LdMessage.Msg rsp) {


        // Entries are created or overwritten from the list but never removed here, so only an
        // eMsgPlayerRemove push drops a player. Each field is copied straight from the list3 item.
        boolean multiDisplay = false;
        LdMessage.CmdList3 cmdList3 = rsp.getCommandRsp().getCmdList3();
        if (cmdList3 != null) {
            List<LdMessage.Emulator> list = cmdList3.getEmulatorList();
            Logger2.info(TAG, "PelbeLix(%s,%s)::handlePlayers start, " + deviceId + " size:" + list.size() + " getReqId:" + rsp.getReqId() + " getRespId:" + rsp.getRespId(), String.valueOf(deviceId), deviceName);
            if (list.size() == 0) {
                Logger2.info(TAG, "PelbeLix::handlePlayers start, " + deviceId + " size:" + rsp);
            }
            if (!list.isEmpty()) {
                for (LdMessage.Emulator item : list) {
                    Player player = getOrCreatePlayer(item.getUniIndexEmu());
                    // Status comes from Player.parseStatus on the raw list item rather than from
                    // any earlier push.
                    player.playerStatus = Player.parseStatus(item);
                    Logger2.info(TAG, "PelbeLix::handlePlayers, player.playerStatus:" + player.playerStatus);
                    player.playerName = item.getName();
                    player.rotation = item.getRotation();
                    player.width = item.getWidth();
                    player.height = item.getHeight();
                    player.dpi = item.getDpi();
                    player.apiLevel = item.getApilevel();
                    player.position = item.getPosition();
                    // 取决于列表中最后一项
                    multiDisplay = player.isWindows() && player.playerIndex > 99999;
                }
            }
        }
        // The counter i numbers every Windows player, including index 99999, even though that one
        // is kept out of windowPlayers. For example, with multiDisplay set, three Windows players
        // get suffixes 1 to 3 in HashMap order.
        int i = 0;
        windowPlayers.clear();
        for (Player player : players.values()) {
            if (player.isWindows()) {
                i++;
                if (multiDisplay) {
                    player.playerName += "-显示器" + i;
                }
                if (player.playerIndex != 99999) {
                    windowPlayers.add(player);
                }
            }
        }
    }


    /**
     * 获取app客户端信息
     */
    public static LdMessage.AppClient.Builder getAppClientInfo() {
        // Version values are read on the first call only; later calls reuse that same builder.
        if (appClientBuilder == null) {
            appClientBuilder = LdMessage.AppClient.newBuilder();
            appClientBuilder.setOsType(LdMessage.AppClient.OsType.Android);
            appClientBuilder.setVersion(AppUtils.getAppVersionCode());
            appClientBuilder.setMinVersion(AppConfig.getMinVersion());
        }
        return appClientBuilder;
    }

    /**
     * 获取共享实例
     */
    public static MediaCoderCaps getSharedInstance() {
        // init runs once, on the first call that finds no instance.
        if (sharedHelper == null) {
            sharedHelper = new MediaCoderCaps();
            sharedHelper.init();
        }
        return sharedHelper;
    }

    // ---- PelbeLixSession: what the app reads and calls on a device ----

    @Override
    public long getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns deviceName as well, since no separate model field is kept.
     */
    @Override
    public String getDeviceModel() {
        return deviceName;
    }

    @Override
    public User getUser() {
        return currentUser;
    }

    @Override
    public MediaCoderCaps getCacheManager() {
        return videoStreamHandler;
    }

    /**
     * The live map is returned, so a caller's edits change session state directly.
     */
    @Override
    public Map<Integer, Player> getPlayerMap() {
        return players;
    }

    /**
     * A sorted copy is built on every call; see getSortedPlayers.
     */
    @Override
    public List<Player> getPlayers() {
        return getSortedPlayers();
    }

    @Override
    public Player getPlayer(int playerIndex) {
        return players.get(playerIndex);
    }

    @Override
    public Map<Integer, GamePlayer> getGamePlayers() {
        return gamePlayers;
    }

    /**
     * Returns the live list that handlePlayerList clears and refills.
     */
    @Override
    public List<Player> getMonitors() {
        return windowPlayers;
    }

    @Override
    public LdMessage.Msg.Builder newMsgBuilder() {
        return newRequestBuilder();
    }

    @Override
    public LdMessage.Msg parseRespondMessage(byte[] content) {
        return parseResponse(content);
    }

    /**
     * True when the channel accepted the request, as sendOnce reports it.
     */
    @Override
    public boolean sendAsync(LdMessage.Msg.Builder builder, ResponseCallback callback) {
        return sendOnce(builder, callback) != null;
    }

    /**
     * Unlike sendRequest, the request goes to the channel whatever the link state: a channel that
     * is not ready fails it at once (1104), so the callback always hears back.
     */
    @Override
    public Request2 sendOnce(LdMessage.Msg.Builder builder, ResponseCallback callback) {
        Request2 request = new Request2();
        request.seq = builder.getReqId();
        request.content = builder.build().toByteArray();
        request.sentAt = System.currentTimeMillis();
        request.tag = builder.getType().name();
        request.msgType = builder.getType().getNumber();
        request.callback = callback;
        // With no callback the request is marked send-only. Retries and the reliable flag are left
        // at their defaults, unlike in sendRequest.
        request.sendOnly = callback == null;
        return channel.sendAsync(request) ? request : null;
    }

    /**
     * One-way and subject to the deviceOnline check in sendRequest.
     */
    @Override
    public void sendOnlineMessage(LdMessage.Msg.Builder builder) {
        sendRequest(builder, true, false, null);
    }

    @Override
    public void requestList3(boolean withAppClient) {
        requestPlayerList(withAppClient);
    }

    /**
     * The PC client went away while the link may still be up. clientOnline drops and listeners are
     * told, and if the link is up a list3 with the AppClient is sent to detect the client again.
     */
    @Override
    public void notifyDisconnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "PelbeLix(%s,%s)::notifyDisconnected", String.valueOf(deviceId), deviceName);
                clientOnline = false;
                notifyListenersUpdated();
                if (deviceOnline) {
                    requestPlayerList(true);
                }
            }
        });
    }

    /**
     * The callback gets 0 as soon as the asynchronous disconnect starts, not when it completes.
     */
    @Override
    public void disconnect(boolean manual, IntListener callback) {
        disconnect(manual);
        if (callback != null) {
            callback.onValue(0);
        }
    }

    /**
     * Online opens the link (the channel is set up on first use); offline closes it, and the
     * disconnect that follows does not reconnect.
     */
    @Override
    public void setServerOnline(boolean online) {
        // Computed before assignment so listeners hear only real transitions. The deviceMode and
        // link actions still run on every call.
        boolean changed = serverOnline != online;
        serverOnline = online;
        deviceMode = online ? MODE_ONLINE : MODE_IDLE;
        Logger2.info(TAG, "PelbeLix(%s,%s)::setServerOnline online:%s changed:%s", String.valueOf(deviceId), deviceName, online, changed);
        if (online) {
            // A channel whose did is still null has not been set up, so initChannel must run
            // before reconnect.
            if (channel.did == null) {
                initChannel();
            }
            if (!deviceOnline) {
                reconnect();
            }
        } else if (deviceOnline || channel.isConnecting()) {
            disconnect(false);
        }
        if (changed) {
            for (DeviceSessionListener listener : listeners) {
                listener.onOnlineChanged(this, online);
            }
        }
    }

    @Override
    public boolean isServerOnline() {
        return serverOnline;
    }

    @Override
    public boolean isConnected() {
        return deviceOnline;
    }

    /**
     * Ignores serverOnline, unlike isConnectable, which for remote sessions also needs it through
     * isOnlineReady.
     */
    @Override
    public boolean isChannelAvailable() {
        return deviceOnline && clientOnline;
    }

    @Override
    public boolean isConnectable() {
        return isOnlineReady();
    }

    /**
     * Reports whether a list3 reply has been processed at least once.
     */
    @Override
    public boolean isAvailable() {
        return onlineChecked;
    }

    @Override
    public int getConnectionState() {
        return deviceMode;
    }

    @Override
    public int getState() {
        return versionStatus;
    }

    @Override
    public int getSystemType() {
        return systemType;
    }

    @Override
    public Set<Integer> getClientTypes() {
        return clientTypes;
    }

    @Override
    public ProtoVersion getVersionInfo() {
        return remoteVersion;
    }

    @Override
    public void createCloudPhone(int type, IntListener callback) {
        addPlayer(type, callback);
    }

    /**
     * Writes the version status directly, bypassing checkVersionCompatibility.
     */
    @Override
    public void setRequestState(int state) {
        versionStatus = state;
    }

    /**
     * Shares versionCompatible with the version check, so a later list3 reply with an AppClient
     * can overwrite this value.
     */
    @Override
    public void setSkipRefresh(boolean skip) {
        versionCompatible = skip;
    }

    @Override
    public boolean isHidden() {
        return versionCompatible;
    }

    /**
     * A confirmed reboot or shutdown: the coming disconnect must not reconnect.
     */
    public void markServerOffline() {
        serverOnline = false;
    }

    /**
     * The device confirmed the privacy screen state.
     */
    public void setRecordRequested(boolean open) {
        privacyScreenOpen = open;
    }

    @Override
    public void addListener(DeviceSessionListener listener) {
        registerListener(listener);
    }

    @Override
    public void removeListener(DeviceSessionListener listener) {
        unregisterListener(listener);
    }

    /**
     * Windows 系统版本
     */
    public enum WJ_SYSTEM_VERSION {
        /**
         * Order matters: osVersion is compared with ordinals, so adding a constant before
         * WINDOWS_VERSION_7 would move the cutoff used by isOldWindows.
         */
        WINDOWS_VERSION_UNKNOW,
        WINDOWS_VERSION_XP_OLDER, //! Windows XP and earlier
        WINDOWS_VERSION_2000,    //! Windows 2000
        WINDOWS_VERSION_XP,  //! Windows XP
        WINDOWS_VERSION_XP64, //! Windows XP X64
        WINDOWS_VERSION_SERVER_2003,     //! Windows Server 2003
        WINDOWS_VERSION_2003R2,  //! Windows Server 2003 R2
        WINDOWS_VERSION_VISTA,    //! Windows VISTA
        WINDOWS_VERSION_SERVER_2008,     //! Windows Server 2008
        WINDOWS_VERSION_SERVER_2008R2,   //! Windows Server 2008 R2
        WINDOWS_VERSION_7,   //! Windows 7
        WINDOWS_VERSION_SERVER_2012,     //! Windows Server 2012
        WINDOWS_VERSION_8,   //! Windows 8
        WINDOWS_VERSION_SERVER_2012R2,   //! Windows Server 2012 R2
        WINDOWS_VERSION_8_1,     //! Windows 8.1
        WINDOWS_VERSION_SERVER_2016,     //! Windows Server 2016
        WINDOWS_VERSION_SERVER_2019,     //! Windows Server 2019
        WINDOWS_VERSION_SERVER_2022,     //! Windows Server 2022
        WINDOWS_VERSION_10,  //! Windows 10
        WINDOWS_VERSION_11,
    }


}
