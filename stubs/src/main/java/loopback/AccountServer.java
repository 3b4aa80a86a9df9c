// Stand-in for the account service of the loopback server (the account SDK's account/* calls and rcmnq/regDevice): accounts, SMS codes, tokens, profile edits.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The accounts of the loopback server, in memory. An SMS code is made per request, printed to
 * System.out and valid for {@link #CODE_VALID_SECONDS} for its phone and purpose, once. A phone
 * login with the right code logs in the phone's account (made on its first login) and hands out a
 * token; "auto" logins give a valid token's holder a new one; "account" logins check a password set by the back
 * office ({@link #setPassword}). Profile edits change the in-memory user. Every account call is
 * signed by the SDK (md5 of the sorted parameters and the app secret) and answers
 * {"code","message","data"} with code 200 for success; rcmnq/regDevice is a business call and
 * answers code 0. What the back office does ({@link #freezeDevice}, {@link #changePassword},
 * {@link #cancelAccount}) is pushed to the user's app over the {@link #gateway}.
 */
public class AccountServer implements RoomService.Accounts {

    public static final int OK = 200;
    public static final int OK_BUSINESS = 0;
    public static final int ERR_TOKEN = RoomService.ERR_TOKEN;
    public static final int ERR_PARAM = 1001;
    public static final int ERR_SIGN = 1002;
    public static final int ERR_PHONE = 1003;
    public static final int ERR_CODE = 1004;
    public static final int ERR_NO_USER = 1005;
    public static final int ERR_PHONE_TAKEN = 1006;
    public static final int ERR_NAME_TAKEN = 1007;
    public static final int ERR_PASSWORD = 1008;
    public static final int ERR_QRCODE = 1009;
    public static final int ERR_VIP_ONLY = 1010;
    /**
     * regDevice's answer for a frozen device; the app's ban handler knows it.
     */
    public static final int ERR_DEVICE_FROZEN = 1121;
    /**
     * The answer of a confirmed QR code login (the app closes its popup on it).
     */
    public static final int SCAN_LOGIN_CONFIRMED = 21;

    public static final String PATH_PREFIX = "account/";
    public static final String PATH_REG_DEVICE = "rcmnq/regDevice";
    /**
     * The account service's secret for the app (the SDK signs with the same).
     */
    public static final String APP_SECRET = "YOUR_ACCOUNT_APP_SECRET";
    public static final int CODE_VALID_SECONDS = 300;

    /**
     * Push change types (the app's AccountManager): user changes and device (undock) changes.
     */
    public static final int CHANGE_PORTRAIT_AND_NAME = 1;
    public static final int CHANGE_PASSWORD = 3;
    public static final int CHANGE_CANCELLED = 6;
    public static final int UNDOCK_RECOVERED = 1;
    public static final int UNDOCK_FROZEN = 2;

    /**
     * The highest quality level an account without membership may save: cloud phone, remote
     * desktop, remote PC games.
     */
    public static final int FREE_FLOW_LEVEL = 1;
    public static final int FREE_FLOW_DESK = 2;
    public static final int FREE_FLOW_GAME = 2;

    public static class User {
        public String uid;
        public String phone = "";
        public String username = "";
        public String nickname = "";
        public String portrait = "";
        public String password;
        public String realname = "";
        public String cardID = "";
        public int isrealname;
        public long regtime;
        public int pushswitch = 1;
        public int ronpushwitch = 1;
        public int saveflowswitch;
        public int saveflowlevel = 1;
        public int saveflowdesk = 1;
        public int saveflowgame = 1;
        /**
         * Membership type and end (server seconds): nothing here grants one, only a test sets them.
         */
        public int viptype;
        public long cutofftime;
        /**
         * Registered devices by device id.
         */
        public final Map<String, Device> devices = new LinkedHashMap<>();
    }

    public static class Device {
        public String deviceid;
        public String devicename;
        public String sourceid;
        /**
         * Frozen until this server second; 0 when not frozen.
         */
        public long frozenUntil;
    }

    public static class SmsCode {
        public String code;
        public long expires;
    }

    public static class ScanLogin {
        public String qrcode;
        /**
         * 0 waiting, 1 scanned, 2 confirmed, 3 cancelled.
         */
        public int state;
        public String uid;
    }

    public final Gson gson = new Gson();
    public final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Tokens handed out, to their uid.
     */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /**
     * SMS codes by "phone/purpose".
     */
    public final Map<String, SmsCode> codes = new LinkedHashMap<>();
    public final Map<String, ScanLogin> scanLogins = new LinkedHashMap<>();
    /**
     * Air-control seconds used, by "uid/date" (UserService.reportApp2AppTime adds to them).
     */
    public final Map<String, Integer> app2appUsed = new ConcurrentHashMap<>();
    /**
     * Where account pushes go; none while null.
     */
    public GatewayServer gateway;
    public long nextUid = 100001;
    public long nextSourceId = 20001;

    public AccountServer() {
    }

    /**
     * Whether this server answers the path (with or without a leading slash).
     */
    public boolean handles(String path) {
        String p = RoomService.normalize(path);
        return p.startsWith(PATH_PREFIX) || p.equals(PATH_REG_DEVICE);
    }

    public synchronized JsonObject handle(String path, JsonObject req) {
        String p = RoomService.normalize(path);
        if (p.equals(PATH_REG_DEVICE)) {
            return regDevice(req);
        }
        if (!p.startsWith(PATH_PREFIX)) {
            return RoomService.fail(404, "no such path");
        }
        if (!checkSign(req)) {
            return RoomService.fail(ERR_SIGN, "bad signature");
        }
        switch (p.substring(PATH_PREFIX.length())) {
            case "init": return init(req);
            case "sendCode": return sendCode(req);
            case "checkCode": return checkCode(req);
            case "login": return login(req);
            case "userInfo": return userInfo(req);
            case "vipInfo": return userInfo(req);
            case "vipChange": return vipChange(req);
            case "bindPhone": return bindPhone(req);
            case "changePhone": return changePhone(req);
            case "cancel": return cancel(req);
            case "modifyUserName": return modifyUserName(req);
            case "pushSwitch": return pushSwitch(req);
            case "saveFlow": return saveFlow(req);
            case "scanLogin/query": return scanLogin(req, 1);
            case "scanLogin/confirm": return scanLogin(req, 2);
            case "scanLogin/cancel": return scanLogin(req, 3);
            default: return RoomService.fail(404, "no such path");
        }
    }

    // ---- account/*

    public JsonObject init(JsonObject req) {
        JsonObject data = new JsonObject();
        // No carrier one-tap login here.
        data.addProperty("oneClickPhoneSecretAndroid", "");
        return ok("success", data);
    }

    public JsonObject sendCode(JsonObject req) {
        String phone = RoomService.str(req, "phone");
        String type = RoomService.str(req, "type");
        if (!isPhone(phone)) {
            return RoomService.fail(ERR_PHONE, "invalid phone number");
        }
        if (isEmpty(type)) {
            return RoomService.fail(ERR_PARAM, "code type is empty");
        }
        SmsCode sms = new SmsCode();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expires = RoomService.now() + CODE_VALID_SECONDS;
        codes.put(phone + "/" + type, sms);
        System.out.println("[AccountServer] SMS code for " + phone + " (" + type + "): " + sms.code);
        return ok("verification code sent", null);
    }

    public JsonObject checkCode(JsonObject req) {
        String phone = RoomService.str(req, "phone");
        if (!isPhone(phone)) {
            return RoomService.fail(ERR_PHONE, "invalid phone number");
        }
        // A checked code stays valid for the change it was checked for (a new phone, a cancel).
        if (!matches(phone, RoomService.str(req, "type"), RoomService.str(req, "code"))) {
            return RoomService.fail(ERR_CODE, "wrong verification code");
        }
        return ok("verified", null);
    }

    public JsonObject login(JsonObject req) {
        String mode = RoomService.str(req, "loginmode");
        User user;
        boolean first = false;
        if ("phone".equals(mode)) {
            String phone = RoomService.str(req, "phone");
            if (!isPhone(phone)) {
                return RoomService.fail(ERR_PHONE, "invalid phone number");
            }
            if (!useCode(phone, "phonelogin", RoomService.str(req, "auth"))) {
                return RoomService.fail(ERR_CODE, "wrong verification code");
            }
            user = userByPhone(phone);
            if (user == null) {
                user = newUser(phone);
                first = true;
            }
        } else if ("auto".equals(mode)) {
            String uid = RoomService.str(req, "uid");
            String token = RoomService.str(req, "auth");
            if (!isValid(uid, token)) {
                return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
            }
            // The old token stays valid next to the new one, for requests already under way.
            user = users.get(uid);
        } else if ("account".equals(mode)) {
            String name = RoomService.str(req, "username");
            String password = RoomService.str(req, "password");
            user = name == null ? null : users.get(uidOfName(name));
            if (user == null || user.password == null || !user.password.equals(password)) {
                return RoomService.fail(ERR_PASSWORD, "wrong account or password");
            }
        } else {
            return RoomService.fail(ERR_PARAM, "unknown login mode");
        }
        String token = newToken(user.uid);
        JsonObject data = userData(user);
        data.addProperty("token", token);
        data.addProperty("firstlogin", first ? 1 : 0);
        return ok("login success", data);
    }

    public JsonObject userInfo(JsonObject req) {
        User user = caller(req);
        if (user == null) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        return ok("success", userData(user));
    }

    /**
     * Membership changes the app has not announced: none, as nothing here grants a membership.
     */
    public JsonObject vipChange(JsonObject req) {
        if (caller(req) == null) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        return ok("success", new JsonArray());
    }

    public JsonObject bindPhone(JsonObject req) {
        User user = caller(req);
        if (user == null) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        String phone = RoomService.str(req, "phone");
        if (!isPhone(phone)) {
            return RoomService.fail(ERR_PHONE, "invalid phone number");
        }
        User owner = userByPhone(phone);
        if (owner != null && owner != user) {
            return RoomService.fail(ERR_PHONE_TAKEN, "this phone number is bound to another account");
        }
        if (!useCode(phone, "bindphone", RoomService.str(req, "code"))) {
            return RoomService.fail(ERR_CODE, "wrong verification code");
        }
        user.phone = phone;
        return ok("phone number bound", null);
    }

    public JsonObject changePhone(JsonObject req) {
        User user = caller(req);
        if (user == null) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        String oldPhone = RoomService.str(req, "oldphone");
        String phone = RoomService.str(req, "phone");
        if (!user.phone.equals(oldPhone == null ? "" : oldPhone)) {
            return RoomService.fail(ERR_PARAM, "the current phone number does not match");
        }
        if (!isPhone(phone)) {
            return RoomService.fail(ERR_PHONE, "invalid phone number");
        }
        User owner = userByPhone(phone);
        if (owner != null && owner != user) {
            return RoomService.fail(ERR_PHONE_TAKEN, "this phone number is bound to another account");
        }
        if (!useCode(phone, "modifyphone", RoomService.str(req, "code"))) {
            return RoomService.fail(ERR_CODE, "wrong verification code");
        }
        user.phone = phone;
        return ok("phone number changed", null);
    }

    public JsonObject cancel(JsonObject req) {
        User user = caller(req);
        if (user == null) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        String phone = RoomService.str(req, "phone");
        if (isEmpty(phone) || !phone.equals(user.phone)) {
            return RoomService.fail(ERR_PHONE, "invalid phone number");
        }
        if (!useCode(phone, "tovoid", RoomService.str(req, "code"))) {
            return RoomService.fail(ERR_CODE, "wrong verification code");
        }
        cancelAccount(user.uid);
        return ok("account cancelled", null);
    }

    public JsonObject modifyUserName(JsonObject req) {
        User user = caller(req);
        if (user == null) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        String name = RoomService.str(req, "username");
        if (isEmpty(name)) {
            return RoomService.fail(ERR_PARAM, "user name is empty");
        }
        for (User other : users.values()) {
            if (other != user && name.equals(other.username)) {
                return RoomService.fail(ERR_NAME_TAKEN, "this user name is taken");
            }
        }
        user.username = name;
        push(user.uid, CHANGE_PORTRAIT_AND_NAME, user);
        return ok("user name changed", null);
    }

    public JsonObject pushSwitch(JsonObject req) {
        User user = caller(req);
        if (user == null) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        user.pushswitch = RoomService.lng(req, "pushswitch") == 1 ? 1 : 0;
        JsonObject data = new JsonObject();
        data.addProperty("pushswitch", user.pushswitch);
        return ok("success", data);
    }

    /**
     * Saves one quality level (kind level, desk or game). Levels above the free ones need a
     * membership, which no account here has.
     */
    public JsonObject saveFlow(JsonObject req) {
        User user = caller(req);
        if (user == null) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        String kind = RoomService.str(req, "kind");
        int level = (int) RoomService.lng(req, "level");
        if (level <= 0) {
            return RoomService.fail(ERR_PARAM, "bad level");
        }
        int free;
        if ("level".equals(kind)) {
            free = FREE_FLOW_LEVEL;
        } else if ("desk".equals(kind)) {
            free = FREE_FLOW_DESK;
        } else if ("game".equals(kind)) {
            free = FREE_FLOW_GAME;
        } else {
            return RoomService.fail(ERR_PARAM, "bad kind");
        }
        if (level > free) {
            return RoomService.fail(ERR_VIP_ONLY, "this quality needs a membership");
        }
        JsonObject data = new JsonObject();
        if ("level".equals(kind)) {
            user.saveflowlevel = level;
            data.addProperty("saveflowlevel", level);
        } else if ("desk".equals(kind)) {
            user.saveflowdesk = level;
            data.addProperty("saveflowdesk", level);
        } else {
            user.saveflowgame = level;
            data.addProperty("saveflowgame", level);
        }
        return ok("success", data);
    }

    /**
     * A step of logging another client in with its QR code: 1 scanned, 2 confirmed, 3 cancelled.
     */
    public JsonObject scanLogin(JsonObject req, int step) {
        User user = caller(req);
        if (user == null) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        ScanLogin scan = scanLogins.get(RoomService.str(req, "qrcode"));
        if (scan == null || scan.state >= 2) {
            return RoomService.fail(ERR_QRCODE, "the QR code has expired");
        }
        scan.state = step;
        scan.uid = user.uid;
        if (step == 2) {
            JsonObject o = new JsonObject();
            o.addProperty("code", SCAN_LOGIN_CONFIRMED);
            o.addProperty("message", "login confirmed");
            return o;
        }
        return ok(step == 1 ? "scanned" : "login cancelled", null);
    }

    // ---- rcmnq/regDevice

    /**
     * Registers this device for the user and answers its source id (the same one each time); a
     * frozen device is refused.
     */
    public JsonObject regDevice(JsonObject req) {
        String uid = RoomService.str(req, "uid");
        if (!isValid(uid, RoomService.str(req, "token"))) {
            return RoomService.fail(ERR_TOKEN, "login expired, please log in again");
        }
        String deviceId = RoomService.str(req, "deviceid");
        if (isEmpty(deviceId)) {
            return RoomService.fail(ERR_PARAM, "deviceid is empty");
        }
        User user = users.get(uid);
        Device device = user.devices.get(deviceId);
        if (device == null) {
            device = new Device();
            device.deviceid = deviceId;
            device.sourceid = String.valueOf(nextSourceId++);
            user.devices.put(deviceId, device);
        }
        device.devicename = RoomService.str(req, "devicename");
        if (device.frozenUntil > RoomService.now()) {
            return RoomService.fail(ERR_DEVICE_FROZEN, "this device is frozen");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sourceid", device.sourceid);
        JsonObject o = new JsonObject();
        o.addProperty("code", OK_BUSINESS);
        o.addProperty("message", "success");
        o.add("data", data);
        return o;
    }

    // ---- back office (what the service's operators do; each change is pushed to the user's app)

    /**
     * Freezes the user's registered devices for seconds and tells the app.
     */
    public synchronized void freezeDevice(String uid, int seconds) {
        User user = users.get(uid);
        if (user == null) {
            return;
        }
        for (Device device : user.devices.values()) {
            device.frozenUntil = RoomService.now() + seconds;
        }
        if (gateway != null) {
            gateway.pushUndock(uid, UNDOCK_FROZEN, seconds, "");
        }
    }

    /**
     * Sets the password account logins check, without telling anyone.
     */
    public synchronized void setPassword(String uid, String password) {
        User user = users.get(uid);
        if (user != null) {
            user.password = password;
        }
    }

    /**
     * Changes the password: every token of the user stops working and the app is told.
     */
    public synchronized void changePassword(String uid, String password) {
        User user = users.get(uid);
        if (user == null) {
            return;
        }
        user.password = password;
        dropTokens(uid);
        push(uid, CHANGE_PASSWORD, user);
    }

    /**
     * Removes the account and its tokens and tells the app.
     */
    public synchronized void cancelAccount(String uid) {
        User user = users.remove(uid);
        if (user == null) {
            return;
        }
        dropTokens(uid);
        push(uid, CHANGE_CANCELLED, user);
    }

    /**
     * A new QR code another client shows for logging in (what its login page asks for).
     */
    public synchronized String createScanLogin() {
        ScanLogin scan = new ScanLogin();
        scan.qrcode = hex(12);
        scanLogins.put(scan.qrcode, scan);
        return scan.qrcode;
    }

    /**
     * The last SMS code made for phone (any purpose), or null.
     */
    public synchronized String lastCode(String phone) {
        String code = null;
        for (Map.Entry<String, SmsCode> e : codes.entrySet()) {
            if (e.getKey().startsWith(phone + "/")) {
                code = e.getValue().code;
            }
        }
        return code;
    }

    public synchronized User userByPhone(String phone) {
        if (isEmpty(phone)) {
            return null;
        }
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    // ---- RoomService.Accounts

    @Override
    public synchronized boolean isValid(String uid, String token) {
        return uid != null && token != null && uid.equals(tokens.get(token)) && users.containsKey(uid);
    }

    @Override
    public synchronized String nameOf(String uid) {
        User user = users.get(uid);
        return user == null || isEmpty(user.username) ? uid : user.username;
    }

    @Override
    public synchronized String avatarOf(String uid) {
        User user = users.get(uid);
        return user == null ? "" : user.portrait;
    }

    /**
     * The account with this user name, else the one with this phone number.
     */
    @Override
    public synchronized String uidOfName(String name) {
        for (User user : users.values()) {
            if (name.equals(user.username)) {
                return user.uid;
            }
        }
        User user = userByPhone(name);
        return user == null ? null : user.uid;
    }

    @Override
    public long deviceIdOf(String uid, String rcmac) {
        return rcmac == null ? 0 : Math.abs((long) rcmac.hashCode());
    }

    // ---- helpers

    public User newUser(String phone) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.phone = phone;
        user.username = "user" + user.uid;
        user.regtime = RoomService.now();
        users.put(user.uid, user);
        return user;
    }

    public String newToken(String uid) {
        String token = hex(16);
        tokens.put(token, uid);
        return token;
    }

    public void dropTokens(String uid) {
        Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(uid)) {
                it.remove();
            }
        }
    }

    /**
     * The user whose uid and token the request carries, or null.
     */
    public User caller(JsonObject req) {
        String uid = RoomService.str(req, "uid");
        return isValid(uid, RoomService.str(req, "token")) ? users.get(uid) : null;
    }

    /**
     * Uses up the code of phone for purpose type when it matches and has not expired.
     */
    public boolean useCode(String phone, String type, String code) {
        if (!matches(phone, type, code)) {
            return false;
        }
        codes.remove(phone + "/" + type);
        return true;
    }

    /**
     * Whether code is the unexpired code of phone for purpose type.
     */
    public boolean matches(String phone, String type, String code) {
        SmsCode sms = codes.get(phone + "/" + type);
        return sms != null && code != null && sms.code.equals(code.trim()) && sms.expires >= RoomService.now();
    }

    /**
     * The account as the SDK reads it (LoginResultInfo.DataBean); viplist and medallist are JSON
     * text.
     */
    public JsonObject userData(User user) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", user.uid);
        d.addProperty("username", user.username);
        d.addProperty("nickname", user.nickname);
        d.addProperty("portraiturl", user.portrait);
        d.addProperty("phone", user.phone);
        d.addProperty("realname", user.realname);
        d.addProperty("cardID", user.cardID);
        d.addProperty("isbindphone", isEmpty(user.phone) ? 0 : 1);
        d.addProperty("isrealname", user.isrealname);
        d.addProperty("viptype", user.viptype);
        d.addProperty("astrict", 0);
        d.addProperty("cutofftime", user.cutofftime);
        d.addProperty("residuetime", Math.max(0, user.cutofftime - RoomService.now()));
        d.addProperty("regtime", user.regtime);
        d.addProperty("nowtime", RoomService.now());
        d.addProperty("pushswitch", user.pushswitch);
        d.addProperty("ronpushwitch", user.ronpushwitch);
        d.addProperty("saveflowswitch", user.saveflowswitch);
        d.addProperty("saveflowlevel", user.saveflowlevel);
        d.addProperty("saveflowdesk", user.saveflowdesk);
        d.addProperty("saveflowdgame", user.saveflowgame);
        d.addProperty("othercontroltime", 0);
        d.addProperty("controlapp2apptime", app2appUsedToday(user.uid));
        d.addProperty("vipexpl", 0);
        d.addProperty("viplist", "[]");
        d.addProperty("medallist", "[]");
        return d;
    }

    /**
     * The air-control seconds the user used today.
     */
    public int app2appUsedToday(String uid) {
        return app2appUsed.getOrDefault(uid + "/" + LocalDate.now(), 0);
    }

    public void push(String uid, int changeType, User user) {
        if (gateway != null) {
            gateway.pushUserChange(uid, changeType, user.username, user.portrait);
        }
    }

    /**
     * The SDK's signature: md5 of the parameters sorted by name ("sign" left out) as "k=v&k=v",
     * then the app secret.
     */
    public boolean checkSign(JsonObject req) {
        String sign = RoomService.str(req, "sign");
        if (sign == null) {
            return false;
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isJsonNull()) {
                sorted.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(APP_SECRET);
        return sign.equals(md5(sb.toString()));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }
}
