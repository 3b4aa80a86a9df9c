// Stand-in for a remote PC running the desktop client with its cloud phones (emulators): what the
// native device link (libwujienetlib) connects the app to. It answers each LdMessage request with
// its reply (player list, game list, contents with their streams, privacy screen, unlock, reboot,
// shutdown, display, log upload, file push, video config) and sends the online notice after connecting.
package shadows;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ld.cloud.core.LdMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInPc {

    /** The PC's own desktop (main screen) as the player list gives it. */
    public static final int WINDOWS_INDEX = 99999;
    /** The version the desktop client reports when the app sends none. */
    public static final int CLIENT_VERSION = 1;
    /** The games of the PC's game list, by their index there (a known game is type 101, an added one 103). */
    public static final int GAME_INDEX = 0x65000001;
    public static final int ADDED_GAME_INDEX = 0x67000001;

    public final String did;
    public final long deviceId;
    /** Players by uniIndexEmu, in list order. */
    public final Map<Integer, LdMessage.Emulator.Builder> players = new LinkedHashMap<>();
    /** The PC's game list (what "gamelist" answers), by game index. */
    public final Map<Integer, JsonObject> games = new LinkedHashMap<>();
    public volatile boolean privacyScreenOpen;
    /** The Windows account's password (null: none), and the key the app encrypts it with (the server's oneKeyUnlockKey). */
    public volatile String password;
    public volatile String unlockKey = "";
    /** Windows is locked (logged off) until an unlock with the password. */
    public volatile boolean loggedOff;
    /** Every message the app sent to this PC, in order (what a test checks went out). */
    public final List<LdMessage.Msg> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicInteger reqIds = new AtomicInteger(1);

    public StandInPc(String did) {
        this.did = did;
        long id;
        try {
            id = Long.parseLong(did);
        } catch (NumberFormatException e) {
            id = 0;
        }
        this.deviceId = id;
        addPlayer(WINDOWS_INDEX, "Desktop", LdMessage.Emulator.Status.Emu_Open, 1920, 1080, 96);
        addPlayer(0, "Player 0", LdMessage.Emulator.Status.Emu_Open, 720, 1280, 320);
        addPlayer(1, "Player 1", LdMessage.Emulator.Status.Emu_Open, 720, 1280, 320);
        addPlayer(2, "Player 2", LdMessage.Emulator.Status.Emu_Close, 720, 1280, 320);
        addGame(GAME_INDEX, "Racer", 3);
        addGame(ADDED_GAME_INDEX, "Chess", 1);
    }

    /** A game of the list: not running, captured by its window, with its key-map support (1 keys, 2 pad, 3 both). */
    private void addGame(int index, String name, int keySupport) {
        JsonObject game = new JsonObject();
        game.addProperty("gameId", index);
        game.addProperty("priority", games.size());
        game.addProperty("captureMode", 1);
        game.addProperty("path", "C:\\Games\\" + name);
        game.addProperty("name", name);
        game.addProperty("cmd", "");
        game.addProperty("icon", "");
        game.addProperty("windowName", name);
        game.addProperty("runAsAdmin", false);
        game.addProperty("gameKeySupportMode", keySupport);
        game.addProperty("status", 0);
        games.put(index, game);
    }

    private void addPlayer(int index, String name, LdMessage.Emulator.Status status, int width, int height, int dpi) {
        players.put(index, LdMessage.Emulator.newBuilder()
                .setUniIndexEmu(index)
                .setName(name)
                .setStatus(status)
                .setWidth(width)
                .setHeight(height)
                .setDpi(dpi)
                .setApilevel(index == WINDOWS_INDEX ? 0 : 28)
                .setPosition(players.size()));
    }

    private boolean isRunning(int index) {
        LdMessage.Emulator.Builder player = players.get(index);
        return player != null && player.getStatus() == LdMessage.Emulator.Status.Emu_Open;
    }

    /** The notice a PC sends once the link is up: its client is online. */
    public LdMessage.Msg onlineNotice() {
        return LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.OnlineNotify)
                .setDeviceID(deviceId)
                .setUniIndexEmu(-1)
                .setReqId(reqIds.getAndIncrement())
                .build();
    }

    /** Windows locks: the PC tells each app linked to it. */
    public void logOff() {
        loggedOff = true;
        send(windowsNotice(LdMessage.Msg.Type.WindowsLogoffNotify));
    }

    /** A message of the device's own to each app linked to it. */
    public void send(LdMessage.Msg msg) {
        WjStandIn.LINKS.forEach((handle, link) -> {
            if (link == this) {
                WjStandIn.post(0, cb -> cb.onDeviceMsg(did, msg.toByteArray(), handle));
            }
        });
    }

    /**
     * As a device of the account (a phone running the app, or the PC's client) asking for air
     * control: asks each app linked to it to share its screen in the mode (0 network, 1 USB), with
     * what the app's own request carries (MobileHubManager.sendConnectRequest).
     */
    public void askToControl(String uid, String deviceName, LdMessage.DevicesType type, int mode) {
        send(LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.AirControlConnectReq)
                .setUid(uid)
                .setDeviceID(deviceId)
                .setUniIndexEmu(-1)
                .setAirControlConnectReq(LdMessage.AirControlConnectReq.newBuilder()
                        .setBitrate(4000000)
                        .setFps(600000)
                        .setMaxSize(1280)
                        .setDeviceID(deviceId)
                        .setDeviceName(deviceName)
                        .setDevicesType(type)
                        .setZegoUid(uid)
                        .setWjUid(uid)
                        .setClientType(type == LdMessage.DevicesType.TYPE_ANDROID ? "android" : "windows")
                        .setMode(mode))
                .build());
    }

    private LdMessage.Msg windowsNotice(LdMessage.Msg.Type type) {
        return LdMessage.Msg.newBuilder().setType(type).setDeviceID(deviceId).setUniIndexEmu(WINDOWS_INDEX)
                .setReqId(reqIds.getAndIncrement()).build();
    }

    /** The password as the app sent it (AES with the shared key), or null when it does not decrypt. */
    private String decrypt(String pwd) {
        try {
            return crypto.CipherUtil.decrypt(pwd, unlockKey);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The messages the PC sends for one message of the app: the reply first (respId = reqId),
     * then any notice that follows. One-way messages (input, replies of the app) get nothing.
     */
    public synchronized List<LdMessage.Msg> answer(LdMessage.Msg req) {
        received.add(req);
        List<LdMessage.Msg> out = new ArrayList<>();
        LdMessage.Msg.Builder rsp = LdMessage.Msg.newBuilder()
                .setUid(req.getUid())
                .setDeviceID(deviceId)
                .setUniIndexEmu(req.getUniIndexEmu())
                .setRespId(req.getReqId())
                .setErrorCode(LdMessage.ErrorCode.ERR_NoError);
        switch (req.getType()) {
            case CommandReq:
                rsp.setType(LdMessage.Msg.Type.CommandRsp);
                rsp.setCommandRsp(command(req.getCommandReq().getParameter()));
                if (req.hasAppClient()) {
                    rsp.setAppClient(appClient(req.getAppClient()));
                }
                if (req.getCommandReq().getParameter().startsWith("operate")) {
                    out.add(rsp.setOperateRecord(record(req.getCommandReq().getParameter())).build());
                    out.addAll(recordNotices);
                    recordNotices.clear();
                    return out;
                }
                break;
            case OnlineNotify:
                rsp.setType(LdMessage.Msg.Type.OnlineNotifyRsp);
                rsp.setAppClient(appClient(null));
                break;
            case ContentReq2:
                rsp.setType(LdMessage.Msg.Type.ContentRsp);
                rsp.setContentsRsp(contents(req.getContentsReq2()));
                break;
            case PrivacyScreenReq:
                privacyScreenOpen = req.getPrivacyScreenReq().getOpen();
                rsp.setType(LdMessage.Msg.Type.PrivacyScreenRsp);
                rsp.setPrivacyScreenRsp(LdMessage.PrivacyScreenRsp.newBuilder()
                        .setSuccess(true).setOpen(privacyScreenOpen));
                break;
            case UnlockComputerReq: {
                LdMessage.UnlockComputerReq unlock = req.getUnlockComputerReq();
                // A password unlock needs the (encrypted) password; with none set the stand-in takes any.
                boolean ok = !unlock.getUsePwd() || !unlock.getPwd().isEmpty();
                int code = ok ? 0 : 1;
                if (password != null) {
                    // with a password set: one tap (none sent) asks for it (10001), a wrong one again (10003)
                    ok = unlock.getUsePwd() && password.equals(decrypt(unlock.getPwd()));
                    code = ok ? 0 : unlock.getUsePwd() ? 10003 : 10001;
                }
                rsp.setType(LdMessage.Msg.Type.UnlockComputerRsp);
                rsp.setUnlockComputerRsp(LdMessage.UnlockComputerRsp.newBuilder()
                        .setSuccess(ok).setCode(code));
                if (ok && loggedOff) {
                    loggedOff = false;
                    out.add(rsp.build());
                    out.add(windowsNotice(LdMessage.Msg.Type.WindowsLogonNotify));
                    return out;
                }
                break;
            }
            case ChangeWinDisplayReq:
                rsp.setType(LdMessage.Msg.Type.ChangeWinDisplayRsp);
                rsp.setChangeWinDisplayRsp(LdMessage.ChangeWinDisplayRsp.newBuilder().setRetCode(0));
                break;
            case UploadLogfileReq:
                rsp.setType(LdMessage.Msg.Type.UploadLogfileRsp);
                break;
            case FilePushReq: {
                LdMessage.FilePushReq push = req.getFilePushReq();
                rsp.setType(LdMessage.Msg.Type.FilePushRsp);
                rsp.setFilePushRsp(LdMessage.FilePushRsp.newBuilder()
                        .setId(push.getId()).addAllUniIndexEmu(push.getUniIndexEmuList()));
                out.add(rsp.build());
                for (int index : push.getUniIndexEmuList()) {
                    out.add(LdMessage.Msg.newBuilder()
                            .setType(LdMessage.Msg.Type.FilePushNotify)
                            .setDeviceID(deviceId)
                            .setUniIndexEmu(index)
                            .setErrorCode(LdMessage.ErrorCode.ERR_NoError)
                            .setFilePushNotify(LdMessage.FilePushNotify.newBuilder().setId(push.getId()))
                            .build());
                }
                return out;
            }
            case SetVideoConfigReq:
                rsp.setType(LdMessage.Msg.Type.SetVideoConfigReq);
                out.add(rsp.build());
                // The capture runs with the new config from now on.
                out.add(LdMessage.Msg.newBuilder()
                        .setType(LdMessage.Msg.Type.VideoConfigChangeNotify)
                        .setDeviceID(deviceId)
                        .setUniIndexEmu(req.getUniIndexEmu())
                        .setSetVideoConfig(req.getSetVideoConfig())
                        .build());
                return out;
            case InviteIntoRoomReq:
                rsp.setType(LdMessage.Msg.Type.InviteIntoRoomRsp);
                break;
            case RebootWindowsReq:
            case ShutDownWindowsReq:
            case ImeClipboardReq:
                rsp.setType(req.getType());
                break;
            case AirControlConnectReq:
            case AirControlConnectReqSimple: {
                // As a phone of the account running the app (air control): it accepts, publishes
                // its screen and tells the controller the stream, as a notice of its own.
                WjStandIn.Stream stream = WjStandIn.openStream(deviceId, LdMessage.LayoutType.LayoutType_1,
                        java.util.Collections.singletonList(0), java.util.Collections.singletonList(LdMessage.Layout.newBuilder()
                                .setUniIndexEmu(0).setWidth(1f).setHeight(1f).build()));
                out.add(LdMessage.Msg.newBuilder()
                        .setType(LdMessage.Msg.Type.AirControlConnectRes)
                        .setUid(req.getUid())
                        .setDeviceID(deviceId)
                        .setUniIndexEmu(-1)
                        .setAirControlConnectRes(LdMessage.AirControlConnectRes.newBuilder()
                                .setSuccess(true).setStreamID(stream.id))
                        .build());
                return out;
            }
            default:
                // Input and other one-way messages are taken without a reply.
                return out;
        }
        out.add(rsp.build());
        return out;
    }

    /** Recorded operation scripts by player index; the player recording now, if any. */
    public final Map<Integer, List<String>> recordFiles = new LinkedHashMap<>();
    /** When each script was saved, as the desktop client writes it ("yyyy-MM-dd HH:mm:ss"). */
    private final Map<String, String> recordTimes = new HashMap<>();
    private final List<LdMessage.Msg> recordNotices = new ArrayList<>();
    private int recordingIndex = -1;

    /**
     * The desktop client's operation recorder: "operatelist" lists a player's scripts,
     * "operaterecord" with opType 2 starts recording and 1 stops it, saving a script (a notice of
     * each change follows the reply), "operateinfo" and the other operations answer success.
     */
    private LdMessage.OperateRecord record(String parameter) {
        String[] args = parameter.trim().split("\\s+");
        int index = intArg(args, "--index", -1);
        List<String> files = recordFiles.computeIfAbsent(index, k -> new ArrayList<>());
        if (args[0].equals("operatelist")) {
            StringBuilder list = new StringBuilder("[");
            for (int i = 0; i < files.size(); i++) {
                list.append(i == 0 ? "" : ",").append("{\"file\":\"").append(files.get(i))
                        .append("\",\"createTime\":\"").append(recordTimes.get(files.get(i))).append("\"}");
            }
            return LdMessage.OperateRecord.newBuilder().setContent(list.append("]").toString()).build();
        }
        if (args[0].equals("operaterecord")) {
            int at = parameter.indexOf("--content ");
            int opType = 0;
            try {
                opType = new org.json.JSONObject(parameter.substring(at + "--content ".length())).optInt("opType");
            } catch (Exception e) {
                // not an operation: answered as done
            }
            if (opType == 2 || opType == 1 && recordingIndex == index) {
                recordingIndex = opType == 2 ? index : -1;
                String file = "";
                if (opType == 1) {
                    file = "records/my_script(" + (files.size() + 1) + ").txt";
                    files.add(file);
                    recordTimes.put(file, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
                recordNotices.add(LdMessage.Msg.newBuilder()
                        .setType(LdMessage.Msg.Type.OperateRecordNotify)
                        .setDeviceID(deviceId)
                        .setUniIndexEmu(index)
                        .setOperateRecord(LdMessage.OperateRecord.newBuilder()
                                .setContent("{\"opType\":" + opType + ",\"file\":\"" + file + "\"}"))
                        .build());
            }
        }
        return LdMessage.OperateRecord.newBuilder().setContent("{\"code\":0}").build();
    }

    /** The desktop client: a Windows client of the same version as the app that asks. */
    private LdMessage.AppClient appClient(LdMessage.AppClient asked) {
        int version = asked == null || asked.getVersion() == 0 ? CLIENT_VERSION : asked.getVersion();
        int minVersion = asked == null ? 0 : asked.getMinVersion();
        return LdMessage.AppClient.newBuilder()
                .setOsType(LdMessage.AppClient.OsType.Windows)
                .setVersion(version)
                .setMinVersion(minVersion)
                .setOsVersion(18)
                .addClientList(LdMessage.AppClient.ClientType.Client_Android7_32)
                .addClientList(LdMessage.AppClient.ClientType.Client_Android7_64)
                .addClientList(LdMessage.AppClient.ClientType.Client_Android9_64)
                .addClientList(LdMessage.AppClient.ClientType.Client_Android14_64)
                .build();
    }

    /** The desktop client's commands (list3, launch, quit, reboot, add, remove, rename, ...). */
    private LdMessage.CommandRsp.Builder command(String parameter) {
        LdMessage.CommandRsp.Builder rsp = LdMessage.CommandRsp.newBuilder();
        String[] args = parameter == null ? new String[0] : parameter.trim().split("\\s+");
        String cmd = args.length == 0 ? "" : args[0];
        int index = intArg(args, "--index", -1);
        switch (cmd) {
            case "list3": {
                LdMessage.CmdList3.Builder list = LdMessage.CmdList3.newBuilder();
                List<Integer> only = index >= 0 || hasArg(args, "--index") ? listArg(args, "--index") : null;
                for (LdMessage.Emulator.Builder player : players.values()) {
                    if (only == null || only.contains(player.getUniIndexEmu())) {
                        list.addEmulator(player.build());
                    }
                }
                rsp.setCmdList3(list);
                break;
            }
            case "gamelist": {
                JsonObject list = new JsonObject();
                list.addProperty("deviceID", did);
                JsonArray items = new JsonArray();
                games.values().forEach(items::add);
                list.add("gameList", items);
                rsp.setOutput(list.toString());
                return rsp;
            }
            case "launch":
                setStatus(index, LdMessage.Emulator.Status.Emu_Open);
                break;
            case "quit":
                setStatus(index, LdMessage.Emulator.Status.Emu_Close);
                break;
            case "add": {
                // "add <kind>": a new cloud phone of that emulator kind, at the next free index.
                int newIndex = nextIndex();
                addPlayer(newIndex, "Player " + newIndex, LdMessage.Emulator.Status.Emu_Close, 720, 1280, 320);
                break;
            }
            case "copy": {
                int from = intArg(args, "--from", -1);
                LdMessage.Emulator.Builder source = players.get(from);
                int newIndex = nextIndex();
                addPlayer(newIndex, source == null ? "Player " + newIndex : source.getName() + "-copy",
                        LdMessage.Emulator.Status.Emu_Close, 720, 1280, 320);
                break;
            }
            case "remove":
                players.remove(index);
                games.remove(index);
                break;
            case "rename": {
                LdMessage.Emulator.Builder player = players.get(index);
                String title = quotedArg(parameter, "--title");
                if (player != null && title != null) {
                    player.setName(title);
                }
                break;
            }
            case "setting": {
                // The player's hardware settings as JSON (StandInPlayerSettings); "ok" for no player.
                LdMessage.Emulator.Builder player = players.get(index);
                if (player != null) {
                    rsp.setOutput(StandInPlayerSettings.setting(did, player));
                    return rsp;
                }
                break;
            }
            case "modify": {
                LdMessage.Emulator.Builder player = players.get(index);
                if (player != null) {
                    StandInPlayerSettings.modify(did, player, args);
                }
                break;
            }
            default:
                // reboot, action, rock: done, nothing in the list changes.
                break;
        }
        rsp.setOutput("ok");
        return rsp;
    }

    private void setStatus(int index, LdMessage.Emulator.Status status) {
        LdMessage.Emulator.Builder player = players.get(index);
        if (player != null) {
            player.setStatus(status);
        }
    }

    private int nextIndex() {
        int next = 0;
        while (players.containsKey(next)) {
            next++;
        }
        return next;
    }

    private static boolean hasArg(String[] args, String name) {
        for (String arg : args) {
            if (arg.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String stringArg(String[] args, String name) {
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals(name)) {
                return args[i + 1];
            }
        }
        return null;
    }

    /** The argument after the name, as the app quotes it (Player.quoteArgument): "a b", "a\\"b"; or a bare word. */
    private static String quotedArg(String parameter, String name) {
        int at = parameter.indexOf(name + " ");
        if (at < 0) {
            return null;
        }
        String rest = parameter.substring(at + name.length() + 1).trim();
        if (!rest.startsWith("\"")) {
            return rest.split("\\s+")[0];
        }
        StringBuilder out = new StringBuilder();
        int backslashes = 0;
        for (int i = 1; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '\\') {
                backslashes++;
                continue;
            }
            // before a quote 2n backslashes are n and end the argument, 2n+1 are n and a quote
            int literal = c == '"' ? backslashes / 2 : backslashes;
            for (int k = 0; k < literal; k++) {
                out.append('\\');
            }
            if (c == '"' && backslashes % 2 == 0) {
                return out.toString();
            }
            out.append(c);
            backslashes = 0;
        }
        return out.toString();
    }

    private static int intArg(String[] args, String name, int def) {
        String value = stringArg(args, name);
        return value == null ? def : parseInt(value, def);
    }

    private static List<Integer> listArg(String[] args, String name) {
        List<Integer> out = new ArrayList<>();
        String value = stringArg(args, name);
        if (value != null) {
            for (String part : value.split(",")) {
                int v = parseInt(part, Integer.MIN_VALUE);
                if (v != Integer.MIN_VALUE) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    private static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * One stream per content: the requested players in a grid of the layout type (1, 4, 9, 16
     * cells). A player that is not running fails the content with ERR_PlayerDie; a listed game is
     * started by its content.
     */
    private LdMessage.ContentsRsp.Builder contents(LdMessage.ContentsReq2 req) {
        LdMessage.ContentsRsp.Builder rsp = LdMessage.ContentsRsp.newBuilder()
                .setTimeStamp(req.getTimeStamp())
                .setPrivacyScreenOpen(privacyScreenOpen)
                .setVerifySafeSuccess(true);
        for (LdMessage.Content content : req.getContentsList()) {
            LdMessage.LayoutType layoutType = content.getLayoutType() == LdMessage.LayoutType.LayoutType_unknown
                    ? LdMessage.LayoutType.LayoutType_1 : content.getLayoutType();
            LdMessage.ContentRsp2.Builder item = LdMessage.ContentRsp2.newBuilder().setLayoutType(layoutType);
            if (req.hasCaps()) {
                item.setCaps(req.getCaps());
            }
            if (content.hasDesc() && content.getDesc().hasVideoConfig()) {
                item.setVideoConfig(content.getDesc().getVideoConfig());
            }
            List<Integer> indexes = content.getUniIndexEmuListList();
            boolean allRunning = !indexes.isEmpty();
            for (int index : indexes) {
                allRunning &= isRunning(index) || games.containsKey(index);
            }
            if (!allRunning) {
                item.setErrorCode(LdMessage.ErrorCode.ERR_PlayerDie);
                rsp.addContents(item);
                continue;
            }
            int columns = (int) Math.round(Math.sqrt(layoutType.getNumber()));
            List<LdMessage.Layout> layouts = new ArrayList<>();
            for (int i = 0; i < indexes.size(); i++) {
                float size = 1f / columns;
                layouts.add(LdMessage.Layout.newBuilder()
                        .setUniIndexEmu(indexes.get(i))
                        .setX((i % columns) * size)
                        .setY(((i / columns) % columns) * size)
                        .setWidth(size)
                        .setHeight(size)
                        .build());
            }
            WjStandIn.Stream stream = WjStandIn.openStream(deviceId, layoutType, indexes, layouts);
            item.setErrorCode(LdMessage.ErrorCode.ERR_NoError)
                    .setStreamID(stream.id)
                    .addAllLayoutList(layouts);
            rsp.addContents(item);
        }
        return rsp;
    }
}
