// Stand-in for the business server's PC game key-map service (rcmnq/pcZipConf, rcmnq/pcZipConfList and the files they point to) of the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The built-in key maps of PC games. The app asks rcmnq/pcZipConf (release) or rcmnq/pcZipConfList
 * (debug, one entry per language, "" for the default) for {"configKey": the archive's URL,
 * "configValue": its MD5}; it downloads the archive only when the MD5 differs from its copy and
 * unzips it (GameConfigRepository reads default.json, extra.json, preset/*.json and
 * &lt;gameID&gt;/*.json). The archive and the per-game guide notices (rc/game/gameGuideConf_&lt;id&gt;.data)
 * are files: {@link #servesFile} and {@link #file} answer them for the server's GET side.
 */
public class GameKeyService {

    public static final String PATH_ZIP_CONF = "rcmnq/pcZipConf";
    public static final String PATH_ZIP_CONF_LIST = "rcmnq/pcZipConfList";
    public static final String FILE_ZIP = "rc/game/pcGameKeyConf.zip";
    public static final String FILE_GUIDE_PREFIX = "rc/game/gameGuideConf_";
    public static final String FILE_GUIDE_SUFFIX = ".data";

    public final Gson gson = new Gson();
    public final RoomService.Accounts accounts;
    /** The server's address the app reaches files at, ending with "/". */
    public String baseUrl = "http://127.0.0.1/";
    public byte[] zip;
    public String zipMd5;
    /** Guide notices by game id (the low 24 bits the app sends). */
    public final Map<Integer, JsonObject> guides = new LinkedHashMap<>();

    public GameKeyService() {
        this(new RoomService.OpenAccounts());
    }

    public GameKeyService(RoomService.Accounts accounts) {
        this.accounts = accounts;
        setArchive(buildDefaultArchive());
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** Replaces the archive (a zip in the layout above); its MD5 is what the app compares. */
    public synchronized void setArchive(byte[] zip) {
        this.zip = zip;
        this.zipMd5 = md5(zip);
    }

    /** Sets the guide notice shown over a game (content, copyColor, guideNumber, guideShowTime, transparency...). */
    public synchronized void putGuide(int gameId, JsonObject guide) {
        guides.put(gameId & 0xffffff, guide);
    }

    public boolean handles(String path) {
        String p = RoomService.normalize(path);
        return PATH_ZIP_CONF.equals(p) || PATH_ZIP_CONF_LIST.equals(p);
    }

    public synchronized JsonObject handle(String path, JsonObject req) {
        String uid = RoomService.str(req, "uid");
        if (!accounts.isValid(uid, RoomService.str(req, "token"))) {
            return RoomService.fail(RoomService.ERR_TOKEN, "login expired");
        }
        switch (RoomService.normalize(path)) {
            case PATH_ZIP_CONF:
                return RoomService.ok(entry(null));
            case PATH_ZIP_CONF_LIST: {
                JsonArray list = new JsonArray();
                list.add(entry(""));
                return RoomService.ok(list);
            }
            default:
                return RoomService.fail(404, "no such path");
        }
    }

    public JsonObject entry(String language) {
        JsonObject data = new JsonObject();
        if (language != null) {
            data.addProperty("language", language);
        }
        data.addProperty("configKey", baseUrl + FILE_ZIP);
        data.addProperty("configValue", zipMd5);
        return data;
    }

    public boolean servesFile(String path) {
        String p = RoomService.normalize(path);
        return FILE_ZIP.equals(p) || (p.startsWith(FILE_GUIDE_PREFIX) && p.endsWith(FILE_GUIDE_SUFFIX));
    }

    /** The file's bytes, or null (404) when there is none. */
    public synchronized byte[] file(String path) {
        String p = RoomService.normalize(path);
        if (FILE_ZIP.equals(p)) {
            return zip;
        }
        if (p.startsWith(FILE_GUIDE_PREFIX) && p.endsWith(FILE_GUIDE_SUFFIX)) {
            try {
                int id = Integer.parseInt(p.substring(FILE_GUIDE_PREFIX.length(), p.length() - FILE_GUIDE_SUFFIX.length()));
                JsonObject guide = guides.get(id);
                return guide == null ? null : gson.toJson(guide).getBytes(StandardCharsets.UTF_8);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    // ---- the default archive

    /**
     * default.json: the gamepad map (configModel 1, no keys: the pad drives the game directly);
     * extra.json: the keyboard template a new user config starts from (WASD wheel, the mouse
     * buttons, space, shift and a few action keys).
     */
    public static byte[] buildDefaultArchive() {
        JsonObject pad = config("default_joystick", "Gamepad", 1);
        JsonObject keys = config("default_keyboard", "Keyboard", 0);
        JsonArray list = keys.getAsJsonArray("keyList");
        list.add(key(143, "WASD", 4, 0.15f, 0.70f, 0.30f, 1f));
        list.add(key(1, "LBUTTON", 1, 0.88f, 0.72f, 0.14f, 1f));
        list.add(key(2, "RBUTTON", 1, 0.78f, 0.82f, 0.11f, 1f));
        list.add(key(32, "SPACE", 1, 0.90f, 0.50f, 0.11f, 1f));
        list.add(key(16, "SHIFT", 1, 0.70f, 0.90f, 0.09f, 1f));
        list.add(key(82, "R", 1, 0.78f, 0.60f, 0.09f, 1f));
        list.add(key(69, "E", 1, 0.68f, 0.70f, 0.09f, 1f));
        list.add(key(81, "Q", 1, 0.60f, 0.80f, 0.09f, 1f));
        list.add(key(70, "F", 1, 0.70f, 0.50f, 0.09f, 1f));
        list.add(key(9, "TAB", 1, 0.06f, 0.30f, 0.08f, 1.4f));
        Gson gson = new Gson();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            put(zip, "default.json", gson.toJson(pad));
            put(zip, "extra.json", gson.toJson(keys));
            put(zip, "preset/default_keyboard.json", gson.toJson(keys));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static JsonObject config(String id, String name, int model) {
        JsonObject c = new JsonObject();
        c.addProperty("keyConfigId", id);
        c.addProperty("configName", name);
        c.addProperty("configModel", model);
        c.add("keyList", new JsonArray());
        c.add("menuKeyList", new JsonArray());
        return c;
    }

    /** A key at (x, y) as fractions of the view, its height a fraction of the view height. */
    public static JsonObject key(int keyCode, String name, int style, float x, float y, float high, float ratio) {
        JsonObject k = new JsonObject();
        k.addProperty("keyCode", keyCode);
        k.addProperty("keyName", name);
        k.addProperty("describe", name);
        k.addProperty("style", style);
        JsonObject position = new JsonObject();
        position.addProperty("posX", x);
        position.addProperty("posY", y);
        k.add("position", position);
        k.addProperty("highPercent", high);
        k.addProperty("ratio", ratio);
        k.addProperty("autoUp", true);
        k.addProperty("fTransparency", 1f);
        return k;
    }

    public static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    public static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
