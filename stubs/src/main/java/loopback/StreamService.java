// Stand-in for the business server's stream proof service (rcmnq/getProof) of the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Issues the proof the stream SDK logs in with: a token per user and device, kept in memory, so
 * the same caller gets the same token until it asks with another device. The request is
 * SdkTokenReq's JSON ({"uid","token","deviceid","sourceid","gameid"}); the answer is
 * {"code","message","data":{"code","token","timestamp"}} (SdkTokenResp).
 */
public class StreamService {

    public static final String PATH_GET_PROOF = "rcmnq/getProof";

    public final Gson gson = new Gson();
    public final RoomService.Accounts accounts;
    public final SecureRandom random = new SecureRandom();
    /** Issued proofs by "uid/sourceid". */
    public final Map<String, String> proofs = new HashMap<>();

    public StreamService() {
        this(new RoomService.OpenAccounts());
    }

    public StreamService(RoomService.Accounts accounts) {
        this.accounts = accounts;
    }

    public boolean handles(String path) {
        return PATH_GET_PROOF.equals(RoomService.normalize(path));
    }

    public synchronized JsonObject handle(String path, JsonObject req) {
        String uid = RoomService.str(req, "uid");
        if (!accounts.isValid(uid, RoomService.str(req, "token"))) {
            return RoomService.fail(RoomService.ERR_TOKEN, "login expired");
        }
        if (!handles(path)) {
            return RoomService.fail(404, "no such path");
        }
        String source = RoomService.str(req, "sourceid");
        if (source == null || source.isEmpty()) {
            return RoomService.fail(RoomService.ERR_PARAM, "sourceid is empty");
        }
        String key = uid + "/" + source;
        String proof = proofs.get(key);
        if (proof == null) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            proof = sb.toString();
            proofs.put(key, proof);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.addProperty("token", proof);
        data.addProperty("timestamp", System.currentTimeMillis());
        return RoomService.ok(data);
    }
}
