// Stand-in for the business server's app, sharing, feedback and cloud-file services (rcmnq/init, checkVersion, feedbacklog, share, recovery, getMnqOpLog, temporary-upload-ak, file/*) of the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app-level calls of the business server, in memory: the app's start configuration, the
 * latest version and its package (a file the server serves), feedback, players shared with other
 * users (and taken back), the operation log of players, temporary upload credentials and the
 * account's cloud files. Every path takes the request's JSON body and answers
 * {"code","message","data"}; the caller is the body's "uid", checked with its "token" (rcmnq/init
 * and rcmnq/checkVersion also answer before login).
 */
public class BusinessService {

    public static final int ERR_NO_USER = 2301;
    public static final int ERR_NO_SHARE = 2302;
    public static final int ERR_NO_FILE = 2303;
    public static final int ERR_SELF = 2304;

    public static final String FILE_UPDATE_APK = "download/app-update.apk";
    /** A plain picture (one grey pixel) for the pictures the configuration names. */
    public static final String FILE_PICTURE = "rc/picture.png";
    public static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGO4cOUOAAT4AoEpZbI7AAAAAElFTkSuQmCC");
    /** Where a QQ group's key is appended to open the group in QQ (without QQ, the app copies its number). */
    public static final String QQ_GROUP_URI = "mqqopensdkapi://bizAgent/qm/qr?url=";
    public static final int UPLOAD_AK_VALID_SECONDS = 900;

    public static class Share {
        public String owner;
        public String rcmac;
        public int mnqsid;
        public String mnqname;
        public String sharedUid;
        public int optionauth;
        public int isob;
        public long time;
    }

    public static class Feedback {
        public String uid;
        public String type;
        public String desc;
        public String logurl;
        public String imgurls;
        public String contact;
        public String deviceinfo;
        public long time;
    }

    public static class OpLog {
        public String uid;
        public String rcmac;
        public int msid;
        public long time;
    }

    public static class CloudFile {
        public int id;
        public String fileMd5;
        public String fileName;
        public long size;
        public String url;
        public String exdesc;
    }

    public final Gson gson = new Gson();
    public final SecureRandom random = new SecureRandom();
    public final RoomService.Accounts accounts;
    /** The base URL the server is reached at; links it hands out start with it. */
    public String baseUrl = "http://127.0.0.1/";
    /**
     * rcmnq/init's data (AppConfig.AppConfigInfo's JSON), each value the app reads of it; tests may
     * change it. Its notices to show (serverConfig.noticenolist) are those of {@link #notices}.
     */
    public JsonObject appConfig = config(baseUrl);
    /** The latest version; 0 answers the caller's own version (no update). */
    public int latestVersion;
    public int updateType = 3;
    public String updateContent = "";
    public byte[] updatePackage = buildPackage();
    public final List<JsonObject> notices = new ArrayList<>();
    public final List<Share> shares = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<OpLog> opLogs = new ArrayList<>();
    /** Cloud files by uid. */
    public final Map<String, List<CloudFile>> files = new LinkedHashMap<>();
    public int nextFileId = 1;

    public BusinessService() {
        this(new RoomService.OpenAccounts());
    }

    public BusinessService(RoomService.Accounts accounts) {
        this.accounts = accounts;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        appConfig = config(this.baseUrl);
    }

    /**
     * The start configuration: this server is the site (the PC client, the share texts), the
     * non-VIP air-control allowance is UserService.FREE_APP2APP_SECONDS, any device version will
     * do, sharing is on; plain QQ groups and a plain picture.
     */
    public static JsonObject config(String site) {
        JsonObject c = new JsonObject();
        c.addProperty("website", site);
        c.addProperty("gameQQ", "100001");
        c.addProperty("gameQQTokenKey", "gamegroup");
        c.addProperty("gameOpenUri", QQ_GROUP_URI);
        // the key the stand-in PC (shadows.StandInPc.unlockKey) decrypts the unlock password with
        c.addProperty("oneKeyUnlockKey", "");
        c.addProperty("ip", LoopbackServer.HOST);
        c.addProperty("clogGap", "300");
        c.addProperty("riskImg", site + FILE_PICTURE);
        c.addProperty("shortQQ", "100002");
        c.addProperty("qqGroupTokenKey", "playergroup");
        c.addProperty("qqChatUrl", "mqqwpa://im/chat?chat_type=wpa&uin=");
        c.addProperty("qqChatUin", "100003");
        c.addProperty("qqChatNumber", "100003");
        c.addProperty("novipapp2appuse", UserService.FREE_APP2APP_SECONDS);
        JsonObject server = new JsonObject();
        server.add("noticenolist", new JsonArray());
        server.addProperty("minversion", 0);
        server.addProperty("share_off", 0);
        c.add("serverConfig", server);
        JsonObject service = new JsonObject();
        service.addProperty("qq", "100003");
        service.addProperty("qqUrl", site + FILE_PICTURE);
        c.add("serviceConfig", service);
        JsonObject qq = new JsonObject();
        qq.addProperty("qq", "100002");
        qq.addProperty("qqTokenKey", "playergroup");
        qq.addProperty("gameQQ", "100001");
        qq.addProperty("gameQQTokenKey", "gamegroup");
        qq.addProperty("openUri", QQ_GROUP_URI);
        c.add("qqConfig", qq);
        return c;
    }

    public boolean handles(String path) {
        switch (RoomService.normalize(path)) {
            case "rcmnq/init":
            case "rcmnq/checkVersion":
            case "rcmnq/getNoticeList":
            case "rcmnq/feedbacklog":
            case "rcmnq/share":
            case "rcmnq/recovery":
            case "rcmnq/recoveryAll":
            case "rcmnq/delShareMnq":
            case "rcmnq/getMnqOpLog":
            case "rcmnq/temporary-upload-ak":
            case "file/add":
            case "file/get":
            case "file/all_file":
            case "file/del":
                return true;
            default:
                return false;
        }
    }

    public synchronized JsonObject handle(String path, JsonObject req) {
        String p = RoomService.normalize(path);
        switch (p) {
            case "rcmnq/init": return init(req);
            case "rcmnq/checkVersion": return checkVersion(req);
            // the app asks for a stored file by uid and MD5 alone, without its token
            case "file/get": return fileGet(RoomService.str(req, "uid"), req);
            default: break;
        }
        String uid = RoomService.str(req, "uid");
        if (!accounts.isValid(uid, RoomService.str(req, "token"))) {
            return RoomService.fail(RoomService.ERR_TOKEN, "login expired");
        }
        switch (p) {
            case "rcmnq/getNoticeList": return getNoticeList(req);
            case "rcmnq/feedbacklog": return feedbacklog(uid, req);
            case "rcmnq/share": return share(uid, req);
            case "rcmnq/recovery": return recovery(uid, req, false);
            case "rcmnq/recoveryAll": return recovery(uid, req, true);
            case "rcmnq/delShareMnq": return delShareMnq(uid, req);
            case "rcmnq/getMnqOpLog": return getMnqOpLog(req);
            case "rcmnq/temporary-upload-ak": return temporaryUploadAk(uid, req);
            case "file/add": return fileAdd(uid, req);
            case "file/all_file": return fileAll(uid);
            case "file/del": return fileDel(uid, req);
            default: return RoomService.fail(404, "no such path");
        }
    }

    // ---- app

    public JsonObject init(JsonObject req) {
        JsonObject data = appConfig.deepCopy();
        if (data.has("serverConfig")) {
            JsonArray ids = new JsonArray();
            for (JsonObject notice : notices) {
                ids.add(notice.get("id"));
            }
            data.getAsJsonObject("serverConfig").add("noticenolist", ids);
        }
        return RoomService.ok(data);
    }

    /**
     * The latest version with the link to its package; with no newer version set, the caller's own
     * version (so no update is offered).
     */
    public JsonObject checkVersion(JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("version_code", latestVersion > 0 ? latestVersion : (int) RoomService.lng(req, "version"));
        data.addProperty("update_content", updateContent);
        data.addProperty("download_url", baseUrl + FILE_UPDATE_APK);
        data.addProperty("update_type", updateType);
        return RoomService.ok(data);
    }

    /**
     * The notices asked for by id (noticenolist), in the order asked.
     */
    public JsonObject getNoticeList(JsonObject req) {
        JsonArray list = new JsonArray();
        JsonElement ids = req.get("noticenolist");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                for (JsonObject notice : notices) {
                    if (notice.has("id") && notice.get("id").getAsLong() == id.getAsLong()) {
                        list.add(notice.deepCopy());
                    }
                }
            }
        }
        return RoomService.ok(list);
    }

    public JsonObject feedbacklog(String uid, JsonObject req) {
        Feedback feedback = new Feedback();
        feedback.uid = uid;
        feedback.type = RoomService.str(req, "fbtype");
        feedback.desc = RoomService.str(req, "fbdesc");
        feedback.logurl = RoomService.str(req, "logurl");
        feedback.imgurls = RoomService.str(req, "fbimgurls");
        feedback.contact = RoomService.str(req, "fbcm");
        feedback.deviceinfo = RoomService.str(req, "deviceinfo");
        feedback.time = System.currentTimeMillis();
        feedbacks.add(feedback);
        return RoomService.ok(null);
    }

    // ---- sharing

    /**
     * Shares the player (rcmac, mnqsid) with the user named shareuname; answers the player with
     * its share list.
     */
    public JsonObject share(String uid, JsonObject req) {
        String rcmac = RoomService.str(req, "rcmac");
        int mnqsid = (int) RoomService.lng(req, "mnqsid");
        String name = RoomService.str(req, "shareuname");
        String target = name == null ? null : accounts.uidOfName(name);
        if (target == null) {
            return RoomService.fail(ERR_NO_USER, "user not found");
        }
        if (target.equals(uid)) {
            return RoomService.fail(ERR_SELF, "cannot share with yourself");
        }
        Share share = findShare(uid, rcmac, mnqsid, target);
        if (share == null) {
            share = new Share();
            share.owner = uid;
            share.rcmac = rcmac;
            share.mnqsid = mnqsid;
            share.sharedUid = target;
            shares.add(share);
        }
        share.mnqname = RoomService.str(req, "mnqname");
        share.optionauth = (int) RoomService.lng(req, "optionauth");
        share.isob = (int) RoomService.lng(req, "isob");
        share.time = RoomService.now();
        return RoomService.ok(playerJson(uid, rcmac, mnqsid));
    }

    /**
     * Takes the player back from shareuid (recovery) or from everyone (recoveryAll, or isall 1).
     */
    public JsonObject recovery(String uid, JsonObject req, boolean all) {
        String rcmac = RoomService.str(req, "rcmac");
        int mnqsid = (int) RoomService.lng(req, "mnqsid");
        String shareUid = RoomService.str(req, "shareuid");
        boolean everyone = all || RoomService.lng(req, "isall") == 1;
        int removed = 0;
        for (Iterator<Share> it = shares.iterator(); it.hasNext(); ) {
            Share share = it.next();
            if (share.owner.equals(uid) && share.mnqsid == mnqsid && share.rcmac != null && share.rcmac.equals(rcmac)
                    && (everyone || share.sharedUid.equals(shareUid))) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            return RoomService.fail(ERR_NO_SHARE, "not shared");
        }
        return RoomService.ok(playerJson(uid, rcmac, mnqsid));
    }

    /**
     * The user a player was shared with gives it back.
     */
    public JsonObject delShareMnq(String uid, JsonObject req) {
        String rcmac = RoomService.str(req, "rcmac");
        int mnqsid = (int) RoomService.lng(req, "mnqsid");
        boolean removed = shares.removeIf(share -> share.sharedUid.equals(uid) && share.mnqsid == mnqsid
                && share.rcmac != null && share.rcmac.equals(rcmac));
        return removed ? RoomService.ok(null) : RoomService.fail(ERR_NO_SHARE, "not shared");
    }

    /**
     * The shares of the owner's players.
     */
    public synchronized List<Share> sharesOf(String owner) {
        List<Share> list = new ArrayList<>();
        for (Share share : shares) {
            if (share.owner.equals(owner)) {
                list.add(share);
            }
        }
        return list;
    }

    public final Share findShare(String owner, String rcmac, int mnqsid, String sharedUid) {
        for (Share share : shares) {
            if (share.owner.equals(owner) && share.mnqsid == mnqsid && share.sharedUid.equals(sharedUid)
                    && share.rcmac != null && share.rcmac.equals(rcmac)) {
                return share;
            }
        }
        return null;
    }

    /**
     * A player as EumResp: its device and index and whom it is shared with.
     */
    public final JsonObject playerJson(String owner, String rcmac, int mnqsid) {
        JsonObject data = new JsonObject();
        data.addProperty("rcmac", rcmac);
        data.addProperty("msid", mnqsid);
        data.addProperty("mnqid", mnqsid);
        data.addProperty("ownername", accounts.nameOf(owner));
        JsonArray list = new JsonArray();
        for (Share share : shares) {
            if (share.owner.equals(owner) && share.mnqsid == mnqsid && share.rcmac != null && share.rcmac.equals(rcmac)) {
                JsonObject item = new JsonObject();
                item.addProperty("mnqid", share.mnqsid);
                item.addProperty("msid", share.mnqsid);
                item.addProperty("rcmac", share.rcmac);
                item.addProperty("mnqname", share.mnqname);
                item.addProperty("optionauth", share.optionauth);
                item.addProperty("sharedUID", share.sharedUid);
                item.addProperty("sharedname", accounts.nameOf(share.sharedUid));
                item.addProperty("headportraiturl", accounts.avatarOf(share.sharedUid));
                item.addProperty("sharerUID", owner);
                item.addProperty("sharername", accounts.nameOf(owner));
                list.add(item);
            }
        }
        data.add("userShareList", list);
        return data;
    }

    // ---- operation log

    /**
     * Notes that uid operated the player; rcmnq/getMnqOpLog answers the latest entries.
     */
    public synchronized void recordOperation(String uid, String rcmac, int msid) {
        OpLog log = new OpLog();
        log.uid = uid;
        log.rcmac = rcmac;
        log.msid = msid;
        log.time = System.currentTimeMillis();
        opLogs.add(log);
    }

    public JsonObject getMnqOpLog(JsonObject req) {
        JsonArray list = new JsonArray();
        JsonElement players = req.get("rcmnqlist");
        if (players != null && players.isJsonArray()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (JsonElement e : players.getAsJsonArray()) {
                JsonObject player = e.getAsJsonObject();
                String rcmac = RoomService.str(player, "rcmac");
                long msid = RoomService.lng(player, "msid");
                for (OpLog log : opLogs) {
                    if (log.msid == msid && log.rcmac != null && log.rcmac.equals(rcmac)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("uid", log.uid);
                        item.addProperty("rcmac", log.rcmac);
                        item.addProperty("msid", log.msid);
                        item.addProperty("updatetime", format.format(new Date(log.time)));
                        list.add(item);
                    }
                }
            }
        }
        return RoomService.ok(list);
    }

    // ---- uploads and cloud files

    /**
     * Temporary credentials for one upload to the OBS-style store of this server.
     */
    public JsonObject temporaryUploadAk(String uid, JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("accessKeyId", "AK" + hex(8).toUpperCase(Locale.US));
        data.addProperty("accessKeySecret", hex(16));
        data.addProperty("securityToken", hex(24));
        data.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .format(new Date(System.currentTimeMillis() + UPLOAD_AK_VALID_SECONDS * 1000L)));
        data.addProperty("bucketName", RoomService.str(req, "bucketName"));
        data.addProperty("objectKey", RoomService.str(req, "objectKey"));
        return RoomService.ok(data);
    }

    /**
     * Adds (or, for the same MD5, updates) a file of the account.
     */
    public JsonObject fileAdd(String uid, JsonObject req) {
        String md5 = RoomService.str(req, "fileMd5");
        if (md5 == null || md5.isEmpty()) {
            return RoomService.fail(RoomService.ERR_PARAM, "fileMd5 is empty");
        }
        CloudFile file = findFile(uid, md5);
        if (file == null) {
            file = new CloudFile();
            file.id = nextFileId++;
            file.fileMd5 = md5;
            filesOf(uid).add(file);
        }
        file.fileName = RoomService.str(req, "fileName");
        file.size = RoomService.lng(req, "size");
        file.url = RoomService.str(req, "url");
        file.exdesc = RoomService.str(req, "exdesc");
        return RoomService.ok(gson.toJsonTree(file));
    }

    public JsonObject fileGet(String uid, JsonObject req) {
        CloudFile file = findFile(uid, RoomService.str(req, "fileMd5"));
        return file == null ? RoomService.fail(ERR_NO_FILE, "no such file") : RoomService.ok(gson.toJsonTree(file));
    }

    public JsonObject fileAll(String uid) {
        return RoomService.ok(gson.toJsonTree(filesOf(uid)));
    }

    /**
     * Deletes the files whose ids are given (ids: one id or an array).
     */
    public JsonObject fileDel(String uid, JsonObject req) {
        List<Long> ids = new ArrayList<>();
        JsonElement e = req.get("ids");
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                ids.add(id.getAsLong());
            }
        } else {
            ids.add(RoomService.lng(req, "ids"));
        }
        boolean removed = filesOf(uid).removeIf(file -> ids.contains((long) file.id));
        return removed ? RoomService.ok(null) : RoomService.fail(ERR_NO_FILE, "no such file");
    }

    public final List<CloudFile> filesOf(String uid) {
        return files.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    public final CloudFile findFile(String uid, String md5) {
        for (CloudFile file : filesOf(uid)) {
            if (file.fileMd5.equals(md5)) {
                return file;
            }
        }
        return null;
    }

    // ---- files the server serves

    public boolean servesFile(String path) {
        return FILE_UPDATE_APK.equals(RoomService.normalize(path)) || FILE_PICTURE.equals(RoomService.normalize(path));
    }

    public synchronized byte[] file(String path) {
        return FILE_PICTURE.equals(RoomService.normalize(path)) ? PICTURE : servesFile(path) ? updatePackage : null;
    }

    /**
     * A small package in the APK's container format (a zip with a manifest entry).
     */
    public static byte[] buildPackage() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write("Manifest-Version: 1.0\r\nCreated-By: loopback\r\n".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
