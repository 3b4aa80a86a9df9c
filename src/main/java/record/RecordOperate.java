/*
 * Describes one record operation and converts it to and from the JSON carried in session messages.
 * The four toJson methods all write opType, index and the space-to-slash form of file, and three
 * of them add one extra part. They return null when that part is missing or when serialization
 * fails. Static helpers read replies: a success check on a code field, and a parser for pushed
 * operation state.
 */
package record;

import com.prinono.cloud.core.control.record.RecordInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents a recorded operation.
 */
public class RecordOperate {
    /**
     * Types fall in three groups: playback control (0 to 4), step kinds (11 to 15) and management
     * requests (20 to 24). The controller sends TYPE_SYNC to ask for state and filters on
     * TYPE_SWIPE and TYPE_INPUT.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_START = 1;
    public static final int TYPE_STOP = 2;
    public static final int TYPE_PAUSE = 3;
    public static final int TYPE_RESUME = 4;

    public static final int TYPE_TAP = 11;
    public static final int TYPE_SWIPE = 12;
    public static final int TYPE_INPUT = 13;
    public static final int TYPE_WAIT = 14;
    public static final int TYPE_LOOP = 15;

    public static final int TYPE_SYNC = 20;
    public static final int TYPE_QUERY = 21;
    public static final int TYPE_DELETE = 22;
    public static final int TYPE_RENAME = 23;
    public static final int TYPE_EXPORT = 24;

    public int opType;
    public int index;
    public int timeSeconds;
    public int loopTimes;
    public String file;

    /**
     * optInt gives 0 when "code" is absent, so a JSON object with no code counts as success. Text
     * that is not a JSON object counts as failure.
     */
    public static boolean isSuccessResponse(String jsonText) {
        boolean ret = false;
        try {
            JSONObject respJson = new JSONObject(jsonText);
            int code = respJson.optInt("code");
            ret = (code == 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Missing fields default to 0 or an empty string. index is not read from the JSON, so it stays
     * 0, and invalid JSON returns null.
     */
    public static RecordOperate parseOperate(String jsonText) {
        try {
            RecordOperate op = new RecordOperate();
            JSONObject entryObj = new JSONObject(jsonText);
            op.opType = entryObj.optInt("opType");
            op.file = entryObj.optString("file");
            op.timeSeconds = entryObj.optInt("timeSeconds");
            op.loopTimes = entryObj.optInt("loopTimes");
            return op;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The base form, with only the common fields; file is left out when null.
     */
    public String toJsonString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("opType", opType);
            obj.put("index", index);
            if (file != null) {
                obj.put("file", toSlashPath(file));
            }
            return obj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Each map entry becomes an object with "file" and "delayTime" in the files array, in the
     * map's iteration order. Example: {"a b": 500} gives file "a/b" with delayTime 500.
     */
    public String toJsonWithFiles(Map<String, Integer> fileMap) {
        try {
            if (fileMap == null || fileMap.isEmpty()) {
                return null;
            }
            JSONObject obj = new JSONObject();
            obj.put("opType", opType);
            obj.put("index", index);
            if (file != null) {
                obj.put("file", toSlashPath(file));
            }
            JSONArray array = new JSONArray();
            for (Map.Entry<String, Integer> entry : fileMap.entrySet()) {
                JSONObject entryObj = new JSONObject();
                entryObj.put("file", toSlashPath(entry.getKey()));
                entryObj.put("delayTime", entry.getValue());
                array.put(entryObj);
            }
            obj.put("files", array);
            return obj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String toJsonWithInfo(RecordInfo info) {
        try {
            if (info == null) {
                return null;
            }
            JSONObject obj = new JSONObject();
            obj.put("opType", opType);
            obj.put("index", index);
            if (file != null) {
                obj.put("file", toSlashPath(file));
            }
            obj.put("info", info.toJsonObj());
            return obj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String toJsonWithName(String name) {
        try {
            if (name == null) {
                return null;
            }
            JSONObject obj = new JSONObject();
            obj.put("opType", opType);
            obj.put("index", index);
            if (file != null) {
                obj.put("file", toSlashPath(file));
            }
            obj.put("name", name);
            return obj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces every space with a slash, so "dir name x" becomes "dir/name/x"; a path without
     * spaces comes back as the same string. A null path throws, so the toJson methods check for
     * null first.
     */
    public static String toSlashPath(String path) {
        if (!path.contains(" ")) {
            return path;
        }
        return path.replace(' ', '/');
    }
}
