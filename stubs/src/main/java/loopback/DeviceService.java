// Stand-in for the business server's device and group service (rcmnq/alllist, list, modify, delDevice, createGroup, modifyGroup, removeGroup, addGroupMnq, removeGroupMnq) of the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices and groups of each account, in memory. A computer is what the desktop client of the
 * account registers; the first request of an account finds {@link #computersPerAccount} of them
 * online (tests add more with {@link #addComputer}). A computer's pcid is the device id the device
 * link connects to: the native stand-in answers every id as a PC (shadows.WjStandIn.pc(did) with
 * did = the pcid in decimal), and rooms find the same id through {@link RoomService.Accounts#deviceIdOf}.
 * Groups hold players as (rcmac, mnqsid, mnqname). Every path takes the request's JSON body and
 * answers {"code","message","data"}; the caller is the body's "uid", checked with its "token".
 */
public class DeviceService {

    public static final int ERR_NO_DEVICE = 2201;
    public static final int ERR_NO_GROUP = 2202;
    public static final int ERR_NAME = 2203;

    public static class Computer {
        public long pcid;
        public String rcmac;
        public String devicename;
        public int status = 1;
        /** "pc" for a computer, "mobile" for a phone. */
        public String devicetype = "pc";
        /** Player names set with rcmnq/modify, by player index. */
        public final Map<Integer, String> mnqnames = new HashMap<>();
    }

    public static class Member {
        public String rcmac;
        public int mnqsid;
        public String mnqname;
    }

    public static class Group {
        public int groupid;
        public String groupname;
        public final List<Member> members = new ArrayList<>();
    }

    public static class Account {
        public final Map<String, Computer> devices = new LinkedHashMap<>();
        public final Map<Integer, Group> groups = new LinkedHashMap<>();
        public int seq;
    }

    public final Gson gson = new Gson();
    public final RoomService.Accounts accounts;
    public final Map<String, Account> byUid = new HashMap<>();
    /** Computers an account finds on its first request. */
    public int computersPerAccount = 1;
    public int nextGroupId = 1;
    public long nextPcid = 1;

    public DeviceService() {
        this(new RoomService.OpenAccounts());
    }

    public DeviceService(RoomService.Accounts accounts) {
        this.accounts = accounts;
    }

    public boolean handles(String path) {
        switch (RoomService.normalize(path)) {
            case "rcmnq/alllist":
            case "rcmnq/list":
            case "rcmnq/modify":
            case "rcmnq/delDevice":
            case "rcmnq/createGroup":
            case "rcmnq/modifyGroup":
            case "rcmnq/removeGroup":
            case "rcmnq/addGroupMnq":
            case "rcmnq/removeGroupMnq":
                return true;
            default:
                return false;
        }
    }

    public synchronized JsonObject handle(String path, JsonObject req) {
        String uid = RoomService.str(req, "uid");
        if (!accounts.isValid(uid, RoomService.str(req, "token"))) {
            return RoomService.fail(RoomService.ERR_TOKEN, "login expired");
        }
        Account account = account(uid);
        switch (RoomService.normalize(path)) {
            case "rcmnq/alllist": return allList(uid, account);
            case "rcmnq/list": return list(account, req);
            case "rcmnq/modify": return modify(account, req);
            case "rcmnq/delDevice": return delDevice(account, req);
            case "rcmnq/createGroup": return createGroup(account, req);
            case "rcmnq/modifyGroup": return modifyGroup(account, req);
            case "rcmnq/removeGroup": return removeGroup(account, req);
            case "rcmnq/addGroupMnq": return addGroupMnq(account, req);
            case "rcmnq/removeGroupMnq": return removeGroupMnq(account, req);
            default: return RoomService.fail(404, "no such path");
        }
    }

    // ---- accounts and devices

    public synchronized Account account(String uid) {
        Account account = byUid.get(uid);
        if (account == null) {
            account = new Account();
            byUid.put(uid, account);
            for (int i = 1; i <= computersPerAccount; i++) {
                addComputer(account, uid, "PC-" + i, "pc");
            }
        }
        return account;
    }

    /** A computer of the account's desktop client; online. */
    public synchronized Computer addComputer(String uid, String name) {
        return addComputer(account(uid), uid, name, "pc");
    }

    /** A phone of the account (phonelist). */
    public synchronized Computer addPhone(String uid, String name) {
        return addComputer(account(uid), uid, name, "mobile");
    }

    public final Computer addComputer(Account account, String uid, String name, String type) {
        Computer c = new Computer();
        c.rcmac = macOf(uid, account.devices.size() + 1);
        long id = accounts.deviceIdOf(uid, c.rcmac);
        c.pcid = id > 0 && id <= Integer.MAX_VALUE ? id : nextPcid++;
        c.devicename = name;
        c.devicetype = type;
        account.devices.put(c.rcmac, c);
        account.seq++;
        return c;
    }

    /** A locally administered MAC made from the uid and the device's number. */
    public static String macOf(String uid, int n) {
        int h = uid == null ? 0 : uid.hashCode();
        return String.format("02-%02X-%02X-%02X-%02X-%02X", (h >>> 24) & 0xff, (h >>> 16) & 0xff,
                (h >>> 8) & 0xff, h & 0xff, n & 0xff);
    }

    public final Computer find(Account account, JsonObject req) {
        String rcmac = RoomService.str(req, "rcmac");
        if (rcmac != null && account.devices.containsKey(rcmac)) {
            return account.devices.get(rcmac);
        }
        long pcid = RoomService.lng(req, "pcid");
        for (Computer c : account.devices.values()) {
            if (pcid != 0 && c.pcid == pcid) {
                return c;
            }
        }
        return null;
    }

    public final JsonObject deviceJson(String uid, Computer c) {
        JsonObject o = new JsonObject();
        o.addProperty("pcid", c.pcid);
        o.addProperty("deviceUID", String.valueOf(c.pcid));
        o.addProperty("devicename", c.devicename);
        o.addProperty("rcmac", c.rcmac);
        o.addProperty("iscipher", 0);
        o.addProperty("status", c.status);
        o.addProperty("username", accounts.nameOf(uid));
        o.addProperty("devicetype", c.devicetype);
        o.add("mnqsharelist", new JsonArray());
        return o;
    }

    /** rcmnq/alllist: {"grouplist":[{groupid,groupname}], "pclist":[...], "phonelist":[...]}. */
    public final JsonObject allList(String uid, Account account) {
        JsonArray groups = new JsonArray();
        for (Group g : account.groups.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("groupid", g.groupid);
            o.addProperty("groupname", g.groupname);
            groups.add(o);
        }
        JsonArray pcs = new JsonArray();
        JsonArray phones = new JsonArray();
        for (Computer c : account.devices.values()) {
            ("mobile".equals(c.devicetype) ? phones : pcs).add(deviceJson(uid, c));
        }
        JsonObject data = new JsonObject();
        data.add("grouplist", groups);
        data.add("pclist", pcs);
        data.add("phonelist", phones);
        data.addProperty("deviceListSeq", account.seq);
        return RoomService.ok(data);
    }

    /** rcmnq/list with grouptype "groupmnqlist": the group's players from "from" to "to". */
    public final JsonObject list(Account account, JsonObject req) {
        JsonArray items = new JsonArray();
        if ("groupmnqlist".equals(RoomService.str(req, "grouptype"))) {
            Group g = account.groups.get((int) RoomService.lng(req, "groupid"));
            if (g == null) {
                return RoomService.fail(ERR_NO_GROUP, "no such group");
            }
            long from = RoomService.lng(req, "from");
            long to = req.has("to") ? RoomService.lng(req, "to") : Long.MAX_VALUE;
            for (int i = 0; i < g.members.size(); i++) {
                if (i >= from && i <= to) {
                    items.add(memberJson(g.members.get(i)));
                }
            }
        }
        return RoomService.ok(items);
    }

    /**
     * rcmnq/modify: optype "device" or "mobile" renames the device (devicename), "mymnq" or
     * "sharemnq" renames one player (mnqsid, mnqname) and answers the new name.
     */
    public final JsonObject modify(Account account, JsonObject req) {
        Computer c = find(account, req);
        if (c == null) {
            return RoomService.fail(ERR_NO_DEVICE, "no such device");
        }
        String optype = RoomService.str(req, "optype");
        if ("mymnq".equals(optype) || "sharemnq".equals(optype)) {
            String name = RoomService.str(req, "mnqname");
            if (name == null || name.trim().isEmpty()) {
                return RoomService.fail(ERR_NAME, "name is empty");
            }
            int mnqsid = (int) RoomService.lng(req, "mnqsid");
            c.mnqnames.put(mnqsid, name);
            for (Group g : account.groups.values()) {
                for (Member m : g.members) {
                    if (m.mnqsid == mnqsid && c.rcmac.equals(m.rcmac)) {
                        m.mnqname = name;
                    }
                }
            }
            JsonObject res = RoomService.ok(null);
            res.addProperty("data", name);
            return res;
        }
        String name = RoomService.str(req, "devicename");
        if (name == null || name.trim().isEmpty()) {
            return RoomService.fail(ERR_NAME, "name is empty");
        }
        c.devicename = name;
        account.seq++;
        return RoomService.ok(null);
    }

    /** rcmnq/delDevice: the device leaves the account and every group. */
    public final JsonObject delDevice(Account account, JsonObject req) {
        Computer c = find(account, req);
        if (c == null) {
            return RoomService.fail(ERR_NO_DEVICE, "no such device");
        }
        account.devices.remove(c.rcmac);
        for (Group g : account.groups.values()) {
            g.members.removeIf(m -> c.rcmac.equals(m.rcmac));
        }
        account.seq++;
        return RoomService.ok(null);
    }

    public final JsonObject createGroup(Account account, JsonObject req) {
        String name = RoomService.str(req, "groupname");
        if (name == null || name.trim().isEmpty()) {
            return RoomService.fail(ERR_NAME, "name is empty");
        }
        Group g = new Group();
        g.groupid = nextGroupId++;
        g.groupname = name;
        account.groups.put(g.groupid, g);
        JsonObject data = new JsonObject();
        data.addProperty("groupid", g.groupid);
        data.addProperty("groupname", g.groupname);
        return RoomService.ok(data);
    }

    public final JsonObject modifyGroup(Account account, JsonObject req) {
        Group g = account.groups.get((int) RoomService.lng(req, "groupid"));
        if (g == null) {
            return RoomService.fail(ERR_NO_GROUP, "no such group");
        }
        String name = RoomService.str(req, "groupname");
        if (name == null || name.trim().isEmpty()) {
            return RoomService.fail(ERR_NAME, "name is empty");
        }
        g.groupname = name;
        return RoomService.ok(null);
    }

    public final JsonObject removeGroup(Account account, JsonObject req) {
        if (account.groups.remove((int) RoomService.lng(req, "groupid")) == null) {
            return RoomService.fail(ERR_NO_GROUP, "no such group");
        }
        return RoomService.ok(null);
    }

    /**
     * rcmnq/addGroupMnq: the app sends the group's whole selection (rcmnqlist of rcmac, mnqsid,
     * mnqname), which becomes its players; players of devices the account does not have are refused.
     */
    public final JsonObject addGroupMnq(Account account, JsonObject req) {
        Group g = account.groups.get((int) RoomService.lng(req, "groupid"));
        if (g == null) {
            return RoomService.fail(ERR_NO_GROUP, "no such group");
        }
        List<Member> next = new ArrayList<>();
        JsonElement list = req.get("rcmnqlist");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject o = e.getAsJsonObject();
                Member m = new Member();
                m.rcmac = RoomService.str(o, "rcmac");
                m.mnqsid = (int) RoomService.lng(o, "mnqsid");
                m.mnqname = RoomService.str(o, "mnqname");
                if (m.rcmac == null || !account.devices.containsKey(m.rcmac)) {
                    return RoomService.fail(ERR_NO_DEVICE, "no such device");
                }
                next.add(m);
            }
        }
        g.members.clear();
        g.members.addAll(next);
        return RoomService.ok(null);
    }

    public final JsonObject removeGroupMnq(Account account, JsonObject req) {
        Group g = account.groups.get((int) RoomService.lng(req, "groupid"));
        if (g == null) {
            return RoomService.fail(ERR_NO_GROUP, "no such group");
        }
        String rcmac = RoomService.str(req, "rcmac");
        int mnqsid = (int) RoomService.lng(req, "mnqsid");
        for (Iterator<Member> it = g.members.iterator(); it.hasNext(); ) {
            Member m = it.next();
            if (m.mnqsid == mnqsid && m.rcmac != null && m.rcmac.equals(rcmac)) {
                it.remove();
                return RoomService.ok(null);
            }
        }
        return RoomService.fail(ERR_NO_DEVICE, "not in the group");
    }

    public static JsonObject memberJson(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("rcmac", m.rcmac);
        o.addProperty("mnqsid", m.mnqsid);
        o.addProperty("mnqname", m.mnqname);
        return o;
    }
}
