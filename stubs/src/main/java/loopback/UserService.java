// Stand-in for the user, VIP and pay services (user/*, userVip/*, userRelat/*, pay/*) of the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user-side calls, in memory. VIP products can be ordered and pay orders created, but no
 * payment ever completes: an order's status stays unpaid, the paid-order list stays empty (unless
 * a test marks an order paid) and a store's purchase notice is refused; CD keys, promo codes, ad
 * rewards, lotteries, medal awards and the event game's screenshots grant nothing. Real-name
 * verification checks the ID number's form and checksum and marks the account (AccountServer's
 * user) verified. Air-control time is counted per user and day (the app weighs it against
 * rcmnq/init's novipapp2appuse, {@link #FREE_APP2APP_SECONDS}). Every path takes the request's
 * JSON body and answers {"code","message","data"}; the caller is the body's "uid", checked with
 * its "token".
 */
public class UserService {

    public static final int ERR_ALREADY_VERIFIED = 7;
    public static final int ERR_NO_ORDER = 2401;
    public static final int ERR_NO_PRODUCT = 2402;
    public static final int ERR_CDKEY = 2403;
    public static final int ERR_PROMOCODE = 2404;
    public static final int ERR_NO_REWARD = 2405;
    public static final int ERR_NOT_PAID = 2406;
    public static final int ERR_NO_COUPON = 2407;
    public static final int ERR_CIPHER_CODE = 2408;

    public static final int AUTH_OK = 1;
    public static final int AUTH_FAILED = 3;
    /** Free air-control seconds per user and day. */
    public static final int FREE_APP2APP_SECONDS = 1800;

    public static final String PAY_NOT_PAID = "NOTPAY";
    public static final String NOTIFY_WAITING = "WAITING";

    public static class Order {
        public long orderno;
        public String uid;
        public int productid;
        public String productname;
        public int payment;
        public String plttype;
        public long payOrderId;
        public long time;
        /** Nothing here pays an order: only a test marks one paid. */
        public boolean paid;
    }

    public final Gson gson = new Gson();
    public final SecureRandom random = new SecureRandom();
    public final AccountServer accounts;
    public final JsonArray products = defaultProducts();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    /** Pay-service orders (pay/unified/*) to their app order. */
    public final Map<Long, Long> payOrders = new LinkedHashMap<>();
    /** Control seconds reported, by "uid/date". */
    public final Map<String, Integer> controlUsed = new LinkedHashMap<>();
    /** Cipher SMS codes by phone, and how many were sent. */
    public final Map<String, String> cipherCodes = new LinkedHashMap<>();
    public final Map<String, Integer> cipherSmsCount = new LinkedHashMap<>();
    public final Map<String, String> ciphers = new LinkedHashMap<>();
    /**
     * The VIP event on offer (VipEventInfo's JSON; {@link #gameEvent} makes one with an event game),
     * null for none: published here as BusinessService.latestVersion publishes an update.
     */
    public JsonObject event;
    /** The screenshots handed in to the event game, in order (the rank): uid, activityid, path and times. */
    public final List<JsonObject> gameEntries = new ArrayList<>();
    public long nextOrderNo = 202400000001L;
    public long nextPayOrderId = 880001;

    public UserService(AccountServer accounts) {
        this.accounts = accounts;
    }

    public boolean handles(String path) {
        String p = RoomService.normalize(path);
        return p.startsWith("user/") || p.startsWith("userVip/") || p.startsWith("userRelat/") || p.startsWith("pay/");
    }

    public synchronized JsonObject handle(String path, JsonObject req) {
        String p = RoomService.normalize(path);
        // The pay service's calls carry the user as openuid/appUid and no token.
        String uid = RoomService.str(req, "uid");
        if (!p.startsWith("pay/") && !accounts.isValid(uid, RoomService.str(req, "token"))) {
            return RoomService.fail(RoomService.ERR_TOKEN, "login expired");
        }
        switch (p) {
            // user
            case "user/verifyIDcard":
                synchronized (accounts) {
                    return verifyIDcard(uid, req);
                }
            case "user/getUserIDcardInfo":
                synchronized (accounts) {
                    return getUserIDcardInfo(uid);
                }
            case "user/editUserRonPushwitch":
                synchronized (accounts) {
                    return editUserRonPushwitch(uid, req);
                }
            case "user/reportControlTime": return reportControlTime(uid, req);
            case "user/reportApp2AppTime": return reportApp2AppTime(uid, req);
            case "user/sendSms": return sendSms(req);
            case "user/editCipher": return editCipher(uid, req);
            case "user/reportMSLook": return RoomService.ok(null);
            case "user/getMedalAwardList": return RoomService.ok(new JsonObject());
            case "user/reportMedalPopup": return RoomService.ok(new com.google.gson.JsonPrimitive(true));
            case "user/getMedalPopupImg": return RoomService.ok(new JsonObject());
            case "user/reportMedaltProgress": return RoomService.ok(new JsonObject());
            case "user/applyMedalAward": return RoomService.fail(ERR_NO_REWARD, "no award to apply for");
            // userVip
            case "userVip/getVipProductInfoV2":
            case "userVip/getVipProductInfoV11": return RoomService.ok(products.deepCopy());
            case "userVip/getVipProductInfoV12": return RoomService.ok(new JsonArray());
            case "userVip/createVipOrder": return createVipOrder(uid, req);
            case "userVip/createCouponVipOrder": return createCouponVipOrder(uid, req);
            case "userVip/querySuccVipOrder": return paidOrders(uid);
            case "userVip/getUsableCouponList": return RoomService.ok(new JsonArray());
            case "userVip/getSpecificPayInfo2": return RoomService.ok(noActivity());
            case "userVip/getPayActivityInfo": return RoomService.ok(noActivity());
            case "userVip/getTimeLimitInfo":
            case "userVip/getGameActivInfo": return RoomService.ok(event(uid));
            case "userVip/payActivityLottery": return RoomService.fail(ERR_NO_REWARD, "the activity has ended");
            case "userVip/payActivityShut": return RoomService.ok(null);
            case "userVip/getGameJoinRank": return gameJoinRank(uid);
            case "userVip/submitGameJoinInfo": return submitGameJoinInfo(uid, req);
            case "userVip/getHwPayInfo": return RoomService.fail(ERR_NO_PRODUCT, "this pay channel is not available");
            case "userVip/getWjHwPayChannelInfo": return RoomService.ok(new JsonObject());
            // userRelat
            case "userRelat/cdkey": return RoomService.fail(ERR_CDKEY, "invalid CD key");
            case "userRelat/promocode": return RoomService.fail(ERR_PROMOCODE, "invalid promo code");
            case "userRelat/adVideoAcquireTime":
            case "userRelat/adGameAcquireTime":
            case "userRelat/adUniteGameAcquireTime": return RoomService.fail(ERR_NO_REWARD, "no reward");
            case "userRelat/getAllUserVipInfo":
                synchronized (accounts) {
                    return getAllUserVipInfo(req);
                }
            case "userRelat/getAdJoinInfoV2": return RoomService.ok(new JsonObject());
            // pay
            case "pay/unified/create":
            case "pay/unified/newCreate": return unifiedCreate(req);
            case "pay/unified/query": return unifiedQuery(req);
            case "pay/alipay/create": return alipayCreate(req);
            case "pay/wechat/newcreate": return wechatCreate(req);
            case "pay/googlePay/notify": return RoomService.fail(ERR_NOT_PAID, "purchase not verified");
            default: return RoomService.fail(404, "no such path");
        }
    }

    // ---- user

    /**
     * Verifies name and ID number (18 characters, the last a check digit or X) and marks the
     * account verified; answers authstatus 1 or 3, or code 7 when already verified.
     */
    public JsonObject verifyIDcard(String uid, JsonObject req) {
        AccountServer.User user = accounts.users.get(uid);
        if (user != null && user.isrealname == 1) {
            return RoomService.fail(ERR_ALREADY_VERIFIED, "already verified");
        }
        String name = RoomService.str(req, "realname");
        String card = RoomService.str(req, "cardid");
        boolean valid = name != null && !name.trim().isEmpty() && isIdNumber(card);
        if (valid && user != null) {
            user.realname = name.trim();
            user.cardID = card.toUpperCase();
            user.isrealname = 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("authstatus", valid ? AUTH_OK : AUTH_FAILED);
        return RoomService.ok(data);
    }

    public JsonObject getUserIDcardInfo(String uid) {
        AccountServer.User user = accounts.users.get(uid);
        JsonObject data = new JsonObject();
        data.addProperty("isrealname", user == null ? 0 : user.isrealname);
        data.addProperty("rrealname", user == null ? "" : mask(user.realname, 1, 0));
        data.addProperty("rcardid", user == null ? "" : mask(user.cardID, 3, 4));
        return RoomService.ok(data);
    }

    public JsonObject editUserRonPushwitch(String uid, JsonObject req) {
        AccountServer.User user = accounts.users.get(uid);
        if (user != null) {
            user.ronpushwitch = (int) RoomService.lng(req, "ronpushwitch");
        }
        return RoomService.ok(null);
    }

    /**
     * Adds duration seconds to today's control time; answers the total.
     */
    public JsonObject reportControlTime(String uid, JsonObject req) {
        String key = uid + "/" + LocalDate.now();
        int used = controlUsed.getOrDefault(key, 0) + (int) RoomService.lng(req, "duration");
        controlUsed.put(key, used);
        JsonObject data = new JsonObject();
        data.addProperty("usedtime", used);
        return RoomService.ok(data);
    }

    /**
     * Adds duration seconds to today's air-control time; answers today's seconds used.
     */
    public JsonObject reportApp2AppTime(String uid, JsonObject req) {
        int used = accounts.app2appUsedToday(uid) + (int) RoomService.lng(req, "duration");
        accounts.app2appUsed.put(uid + "/" + LocalDate.now(), used);
        JsonObject data = new JsonObject();
        data.addProperty("controlapp2apptime", used);
        return RoomService.ok(data);
    }

    /**
     * Sends (prints) a code for setting the device cipher; answers how many were sent to the phone.
     */
    public JsonObject sendSms(JsonObject req) {
        String phone = RoomService.str(req, "phone");
        if (phone == null || phone.isEmpty()) {
            return RoomService.fail(RoomService.ERR_PARAM, "phone is empty");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        cipherCodes.put(phone, code);
        int count = cipherSmsCount.getOrDefault(phone, 0) + 1;
        cipherSmsCount.put(phone, count);
        System.out.println("[UserService] cipher SMS code for " + phone + ": " + code);
        return RoomService.ok(new com.google.gson.JsonPrimitive(count));
    }

    /**
     * Sets the cipher when auth is the code sent to the phone.
     */
    public JsonObject editCipher(String uid, JsonObject req) {
        String phone = RoomService.str(req, "phone");
        String code = phone == null ? null : cipherCodes.get(phone);
        if (code == null || !code.equals(RoomService.str(req, "auth"))) {
            return RoomService.fail(ERR_CIPHER_CODE, "wrong code");
        }
        cipherCodes.remove(phone);
        ciphers.put(uid, RoomService.str(req, "cipher"));
        return RoomService.ok(new com.google.gson.JsonPrimitive(true));
    }

    public JsonObject getAllUserVipInfo(JsonObject req) {
        JsonArray list = new JsonArray();
        JsonElement uids = req.get("uidList");
        if (uids != null && uids.isJsonArray()) {
            for (JsonElement e : uids.getAsJsonArray()) {
                String id = e.getAsString();
                AccountServer.User stored = accounts.users.get(id);
                JsonObject user = new JsonObject();
                user.addProperty("userId", id);
                user.addProperty("userName", accounts.nameOf(id));
                user.addProperty("nikeName", accounts.nameOf(id));
                user.addProperty("portrait", accounts.avatarOf(id));
                user.addProperty("viptype", stored == null ? 0 : stored.viptype);
                user.addProperty("cutofftime", stored == null ? 0 : stored.cutofftime);
                list.add(user);
            }
        }
        return RoomService.ok(list);
    }

    // ---- VIP orders

    public JsonObject createVipOrder(String uid, JsonObject req) {
        JsonObject product = product((int) RoomService.lng(req, "productId"));
        if (product == null) {
            return RoomService.fail(ERR_NO_PRODUCT, "no such product");
        }
        Order order = new Order();
        order.orderno = nextOrderNo++;
        order.uid = uid;
        order.productid = product.get("productid").getAsInt();
        order.productname = product.get("productname").getAsString();
        order.payment = product.get("actualprice").getAsInt();
        order.plttype = RoomService.str(req, "plttype");
        order.time = RoomService.now();
        orders.put(order.orderno, order);
        return RoomService.ok(orderJson(order));
    }

    /**
     * As createVipOrder; the account holds no coupons, so a coupon in usercouponidlist is refused.
     */
    public JsonObject createCouponVipOrder(String uid, JsonObject req) {
        JsonElement coupons = req.get("usercouponidlist");
        if (coupons != null && coupons.isJsonArray() && coupons.getAsJsonArray().size() > 0) {
            return RoomService.fail(ERR_NO_COUPON, "coupon not available");
        }
        return createVipOrder(uid, req);
    }

    /**
     * The caller's paid orders, as the purchase record lists them.
     */
    public JsonObject paidOrders(String uid) {
        JsonArray list = new JsonArray();
        for (Order order : orders.values()) {
            if (order.paid && order.uid.equals(uid)) {
                JsonObject item = orderJson(order);
                item.addProperty("status", 1);
                item.addProperty("paycurrency", "CNY");
                item.addProperty("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(order.time * 1000L)));
                list.add(item);
            }
        }
        return RoomService.ok(list);
    }

    public final JsonObject orderJson(Order order) {
        JsonObject data = new JsonObject();
        data.addProperty("orderno", order.orderno);
        data.addProperty("productid", order.productid);
        data.addProperty("productname", order.productname);
        data.addProperty("payment", order.payment);
        data.addProperty("signed", 0);
        return data;
    }

    public final JsonObject product(int id) {
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("productid").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- the event game

    /**
     * A VIP event with an event game only: its download page is on the site, the user ranks by
     * the screenshots handed in.
     */
    public static JsonObject gameEvent(String site, int gameactivid, String gamename, String gamepagename) {
        JsonObject game = new JsonObject();
        game.addProperty("gameactivid", gameactivid);
        game.addProperty("gamename", gamename);
        game.addProperty("gameicon", site + BusinessService.FILE_PICTURE);
        game.addProperty("gamepagename", gamepagename);
        game.addProperty("imgurl", site + BusinessService.FILE_PICTURE);
        game.addProperty("jumptype", 1);
        game.addProperty("jumppath", site + "download/" + gamepagename + ".apk");
        game.addProperty("wordtext", "Your rank: %s");
        game.addProperty("countinfo", "{\"bgsize\":[280,360],\"ttposition\":[20,250,240,40],\"btnposition\":[0,300,160,44],"
                + "\"btndcolor\":[\"#FF8A00\",\"#FF6301\"],\"btnucolor\":[\"#FF8A00\",\"#FF6301\"],\"btntextcolor\":[\"#FFFFFF\",\"#FFFFFF\"]}");
        JsonObject event = noActivity();
        event.add("gameinfo", game);
        return event;
    }

    /** The event on offer, with the caller's rank in its game (or no activity). */
    public JsonObject event(String uid) {
        if (event == null) {
            return noActivity();
        }
        JsonObject answer = event.deepCopy();
        if (answer.has("gameinfo")) {
            answer.getAsJsonObject("gameinfo").addProperty("rank", rankOf(uid));
        }
        return answer;
    }

    public JsonObject gameJoinRank(String uid) {
        JsonObject data = new JsonObject();
        data.addProperty("rank", rankOf(uid));
        return RoomService.ok(data);
    }

    /**
     * Takes the screenshot (path, as uploaded) handed in to the event's game; it ranks the user.
     */
    public JsonObject submitGameJoinInfo(String uid, JsonObject req) {
        JsonObject game = event == null ? null : event.getAsJsonObject("gameinfo");
        String path = RoomService.str(req, "path");
        if (game == null || game.get("gameactivid").getAsLong() != RoomService.lng(req, "activityid")) {
            return RoomService.fail(ERR_NO_REWARD, "the activity has ended");
        }
        if (path == null || path.isEmpty()) {
            return RoomService.fail(RoomService.ERR_PARAM, "path is empty");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", uid);
        for (String key : new String[]{"activityid", "packagename", "dtime", "itime", "ltime", "path"}) {
            entry.add(key, req.get(key));
        }
        gameEntries.add(entry);
        return RoomService.ok(new com.google.gson.JsonPrimitive(true));
    }

    /** The place of the user's first screenshot among all handed in, from 1; 0 for none. */
    public int rankOf(String uid) {
        for (int i = 0; i < gameEntries.size(); i++) {
            if (uid != null && uid.equals(RoomService.str(gameEntries.get(i), "uid"))) {
                return i + 1;
            }
        }
        return 0;
    }

    public static JsonObject noActivity() {
        JsonObject data = new JsonObject();
        data.addProperty("activityid", 0);
        return data;
    }

    // ---- pay service

    /**
     * A pay order for an app order (appOrderId); it is never paid.
     */
    public JsonObject unifiedCreate(JsonObject req) {
        long appOrderId = RoomService.lng(req, "appOrderId");
        Order order = orders.get(appOrderId);
        if (order == null) {
            return RoomService.fail(ERR_NO_ORDER, "no such order");
        }
        order.payOrderId = nextPayOrderId++;
        payOrders.put(order.payOrderId, order.orderno);
        JsonObject data = new JsonObject();
        data.addProperty("id", order.payOrderId);
        data.addProperty("appOrderId", String.valueOf(order.orderno));
        data.addProperty("amount", order.payment);
        data.addProperty("realAmount", order.payment);
        data.addProperty("payCurrency", RoomService.str(req, "payCurrency"));
        data.addProperty("pltType", RoomService.str(req, "pltType"));
        return RoomService.ok(data);
    }

    /**
     * The status of a pay order: always unpaid.
     */
    public JsonObject unifiedQuery(JsonObject req) {
        long id = RoomService.lng(req, "orderId");
        if (!payOrders.containsKey(id)) {
            return RoomService.fail(ERR_NO_ORDER, "no such order");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", id);
        data.addProperty("payStatus", PAY_NOT_PAID);
        data.addProperty("notifyStatus", NOTIFY_WAITING);
        return RoomService.ok(data);
    }

    /**
     * The order string the Alipay client is started with.
     */
    public JsonObject alipayCreate(JsonObject req) {
        long id = RoomService.lng(req, "orderId");
        if (!payOrders.containsKey(id)) {
            return RoomService.fail(ERR_NO_ORDER, "no such order");
        }
        Order order = orders.get(payOrders.get(id));
        String orderString = "out_trade_no=" + id + "&total_amount=" + order.payment + "&subject=" + order.productid
                + "&timestamp=" + RoomService.str(req, "time");
        return RoomService.ok(new com.google.gson.JsonPrimitive(orderString));
    }

    /**
     * The parameters the WeChat client is started with.
     */
    public JsonObject wechatCreate(JsonObject req) {
        long id = RoomService.lng(req, "orderId");
        if (!payOrders.containsKey(id)) {
            return RoomService.fail(ERR_NO_ORDER, "no such order");
        }
        JsonObject info = new JsonObject();
        info.addProperty("appId", "loopback");
        info.addProperty("partnerId", "loopback");
        info.addProperty("prepayId", "wx" + id);
        info.addProperty("packageValue", "Sign=WXPay");
        info.addProperty("nonceStr", Long.toHexString(random.nextLong()));
        info.addProperty("timeStamp", String.valueOf(RoomService.now()));
        info.addProperty("sign", Long.toHexString(random.nextLong()));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", id);
        data.add("result", info);
        return RoomService.ok(data);
    }

    // ---- helpers

    /**
     * Form and check digit of an 18-character resident ID number.
     */
    public static boolean isIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
    }

    public static String mask(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text == null ? "" : text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    public static JsonArray defaultProducts() {
        JsonArray list = new JsonArray();
        list.add(product(101, "VIP 1 month", 3000, 1, "month"));
        list.add(product(102, "VIP 3 months", 8000, 3, "month"));
        list.add(product(103, "VIP 12 months", 28800, 12, "month"));
        return list;
    }

    public static JsonObject product(int id, String name, int price, int period, String unit) {
        JsonObject p = new JsonObject();
        p.addProperty("productid", id);
        p.addProperty("productname", name);
        p.addProperty("cardtitle", name);
        p.addProperty("googlepid", "vip_" + id);
        p.addProperty("price", price);
        p.addProperty("priceyuan", price / 100f);
        p.addProperty("actualprice", price);
        p.addProperty("actualpriceyuan", price / 100f);
        p.addProperty("period", period);
        p.addProperty("periodunit", unit);
        p.addProperty("showprice", 1);
        p.addProperty("showtitle", 1);
        p.addProperty("viptype", 1);
        p.addProperty("currency", "CNY");
        return p;
    }
}
