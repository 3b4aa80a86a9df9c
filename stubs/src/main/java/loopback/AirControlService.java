// Stand-in for the business server's air-control services (sound-wave pairing: rcmnq/mirrorAudio, rcmnq/mirrorAudioScan, rcmnq/mirrorAudioVerify; the risk checks rcmnq/assessDevice and rcmnq/audioMirrorRisk; the adb serial report rcmnq/reportDeviceSerialno) of the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
 * "csourceid", "sign") and answers {"code","message","data"}. rcmnq/assessDevice answers the risk
 * scores of the connecting device (csourceid) with the caller's user name, rcmnq/audioMirrorRisk the
 * risk of pairing with it (from 100 on, the pair has to pair by sound first); rcmnq/reportDeviceSerialno
 * keeps the adb serial number ("serialno") of the reporting phone ("sourceid").
 */
public class AirControlService {

    public static final String PATH_MIRROR_AUDIO = "rcmnq/mirrorAudio";
    public static final String PATH_MIRROR_AUDIO_SCAN = "rcmnq/mirrorAudioScan";
    public static final String PATH_MIRROR_AUDIO_VERIFY = "rcmnq/mirrorAudioVerify";
    public static final String PATH_ASSESS_DEVICE = "rcmnq/assessDevice";
    public static final String PATH_AUDIO_MIRROR_RISK = "rcmnq/audioMirrorRisk";
    public static final String PATH_REPORT_SERIAL = "rcmnq/reportDeviceSerialno";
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
    /** The risk engine's scores {risk, risk2, risk3} by device id (csourceid); tests set them, others score 0. */
    public final Map<String, int[]> risks = new HashMap<>();
    /** The pairing risk by the asking device's id (csourceid); tests set it, others are 0. */
    public final Map<String, Integer> pairRisks = new HashMap<>();
    /** The adb serial number each phone (sourceid) reported. */
    public final Map<String, String> serials = new HashMap<>();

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
            case PATH_ASSESS_DEVICE:
            case PATH_AUDIO_MIRROR_RISK:
            case PATH_REPORT_SERIAL:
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
        if (PATH_REPORT_SERIAL.equals(RoomService.normalize(path))) {
            return reportSerial(RoomService.str(req, "sourceid"), RoomService.str(req, "serialno"));
        }
        String source = RoomService.str(req, "csourceid");
        if (source == null || source.isEmpty()) {
            return RoomService.fail(RoomService.ERR_PARAM, "csourceid is empty");
        }
        switch (RoomService.normalize(path)) {
            case PATH_MIRROR_AUDIO: return mirrorAudio(uid, source);
            case PATH_MIRROR_AUDIO_SCAN: return mirrorAudioScan(uid, source, RoomService.str(req, "sign"));
            case PATH_MIRROR_AUDIO_VERIFY: return mirrorAudioVerify(source, RoomService.str(req, "sign"));
            case PATH_ASSESS_DEVICE: return assessDevice(uid, source);
            case PATH_AUDIO_MIRROR_RISK: return audioMirrorRisk(source);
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

    /**
     * The device's risk scores (RiskItem: risk, risk2, risk3) and the user name they concern.
     */
    public JsonObject assessDevice(String uid, String source) {
        int[] scores = risks.getOrDefault(source, new int[3]);
        JsonObject data = new JsonObject();
        data.addProperty("risk", scores[0]);
        data.addProperty("risk2", scores[1]);
        data.addProperty("risk3", scores[2]);
        data.addProperty("username", accounts.nameOf(uid));
        return RoomService.ok(data);
    }

    /**
     * The risk of letting the device (csourceid) control the caller's phone (AudioMirrorRiskBean).
     */
    public JsonObject audioMirrorRisk(String source) {
        JsonObject data = new JsonObject();
        data.addProperty("risk", pairRisks.getOrDefault(source, 0));
        return RoomService.ok(data);
    }

    /**
     * Binds the adb serial number to the reporting phone.
     */
    public JsonObject reportSerial(String source, String serial) {
        if (source == null || source.isEmpty() || serial == null || serial.isEmpty()) {
            return RoomService.fail(RoomService.ERR_PARAM, "sourceid or serialno is empty");
        }
        serials.put(source, serial);
        return RoomService.ok(new JsonObject());
    }
}
