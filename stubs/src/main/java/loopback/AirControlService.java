// Stand-in for the business server's sound-wave pairing service of air control (rcmnq/mirrorAudio, rcmnq/mirrorAudioScan, rcmnq/mirrorAudioVerify) of the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The token check of sound-wave pairing, in memory. The controlled phone asks rcmnq/mirrorAudio
 * for a token (sign) and plays it as sound; the controlling phone hears it and sends it with
 * rcmnq/mirrorAudioScan, which accepts only the sign last issued for that phone (csourceid) and
 * marks it heard; the controlled phone asks rcmnq/mirrorAudioVerify until its sign was heard
 * (state 1). Every path takes the request's JSON body (the caller's "uid" and "token", "cuid",
 * "csourceid", "sign") and answers {"code","message","data"}.
 */
public class AirControlService {

    public static final String PATH_MIRROR_AUDIO = "rcmnq/mirrorAudio";
    public static final String PATH_MIRROR_AUDIO_SCAN = "rcmnq/mirrorAudioScan";
    public static final String PATH_MIRROR_AUDIO_VERIFY = "rcmnq/mirrorAudioVerify";
    public static final int STATE_WAITING = 0;
    public static final int STATE_HEARD = 1;

    /** The sign issued for one controlled phone. */
    public static class Pairing {
        public String uid;
        public String sign;
        public int mirrorId;
        public long issuedAt;
        public boolean heard;
        public String heardBy;
    }

    public final Gson gson = new Gson();
    public final SecureRandom random = new SecureRandom();
    public final RoomService.Accounts accounts;
    /** The current pairing by csourceid. */
    public final Map<String, Pairing> pairings = new HashMap<>();
    public int nextMirrorId = 1;

    public AirControlService() {
        this(new RoomService.OpenAccounts());
    }

    public AirControlService(RoomService.Accounts accounts) {
        this.accounts = accounts;
    }

    public boolean handles(String path) {
        switch (RoomService.normalize(path)) {
            case PATH_MIRROR_AUDIO:
            case PATH_MIRROR_AUDIO_SCAN:
            case PATH_MIRROR_AUDIO_VERIFY:
                return true;
            default:
                return false;
        }
    }

    public String handle(String path, String body) {
        JsonObject req;
        try {
            JsonElement e = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return gson.toJson(RoomService.fail(RoomService.ERR_PARAM, "bad body"));
        }
        return gson.toJson(handle(path, req));
    }

    public synchronized JsonObject handle(String path, JsonObject req) {
        String uid = RoomService.str(req, "uid");
        if (!accounts.isValid(uid, RoomService.str(req, "token"))) {
            return RoomService.fail(RoomService.ERR_TOKEN, "login expired");
        }
        String source = RoomService.str(req, "csourceid");
        if (source == null || source.isEmpty()) {
            return RoomService.fail(RoomService.ERR_PARAM, "csourceid is empty");
        }
        switch (RoomService.normalize(path)) {
            case PATH_MIRROR_AUDIO: return mirrorAudio(uid, source);
            case PATH_MIRROR_AUDIO_SCAN: return mirrorAudioScan(uid, source, RoomService.str(req, "sign"));
            case PATH_MIRROR_AUDIO_VERIFY: return mirrorAudioVerify(source, RoomService.str(req, "sign"));
            default: return RoomService.fail(404, "no such path");
        }
    }

    /**
     * A new sign for the phone; an earlier one is no longer accepted.
     */
    public JsonObject mirrorAudio(String uid, String source) {
        Pairing pairing = new Pairing();
        pairing.uid = uid;
        pairing.sign = String.format("%08x", random.nextInt());
        pairing.mirrorId = nextMirrorId++;
        pairing.issuedAt = System.currentTimeMillis();
        pairings.put(source, pairing);
        JsonObject data = new JsonObject();
        data.addProperty("sign", pairing.sign);
        data.addProperty("aduseful", 1);
        data.addProperty("mirrorid", pairing.mirrorId);
        data.addProperty("state", STATE_WAITING);
        data.addProperty("verifytime", pairing.issuedAt / 1000);
        return RoomService.ok(data);
    }

    /**
     * True when sign is the one issued for the phone; it then counts as heard.
     */
    public JsonObject mirrorAudioScan(String uid, String source, String sign) {
        Pairing pairing = pairings.get(source);
        boolean match = pairing != null && sign != null && pairing.sign.equals(sign.trim());
        if (match) {
            pairing.heard = true;
            pairing.heardBy = uid;
        }
        return RoomService.ok(new JsonPrimitive(match));
    }

    /**
     * State 1 once the phone's current sign (the one given, when given) was heard, else 0.
     */
    public JsonObject mirrorAudioVerify(String source, String sign) {
        Pairing pairing = pairings.get(source);
        boolean heard = pairing != null && pairing.heard && (sign == null || sign.isEmpty() || pairing.sign.equals(sign));
        JsonObject data = new JsonObject();
        data.addProperty("state", heard ? STATE_HEARD : STATE_WAITING);
        return RoomService.ok(data);
    }
}
