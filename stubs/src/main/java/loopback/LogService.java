// Stand-in for the log and report service (log/*, loglow/*) of the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the app's reports and keeps the last {@link #KEEP} of them (path and body) for tests to
 * read; log/connect/getNow answers the server time in milliseconds. Reports need no login.
 */
public class LogService {

    public static final int KEEP = 500;

    public static class Report {
        public String path;
        public JsonObject body;
        public long time;
    }

    public final Gson gson = new Gson();
    public final List<Report> reports = new ArrayList<>();

    public boolean handles(String path) {
        String p = RoomService.normalize(path);
        return p.startsWith("log/") || p.startsWith("loglow/");
    }

    public synchronized JsonObject handle(String path, JsonObject req) {
        String p = RoomService.normalize(path);
        switch (p) {
            case "log/connect/getNow": return getNow();
            case "log/report/reportAction": return report(p, req, new JsonPrimitive(true));
            case "log/report/actionGsh": return report(p, req, new JsonObject());
            case "log/report/reportPcgameLog":
            case "log/report/reportVipActivLog":
            case "log/report/reportDyeLogInfo":
            case "log/report/reportP2PLog":
            case "log/rcOperate/reportP2POperateApp":
            case "log/connect/report":
            case "log/qc/getIp":
            case "loglow/ra/reportStreamInfo": return report(p, req, null);
            default: return RoomService.fail(404, "no such path");
        }
    }

    public JsonObject getNow() {
        JsonObject data = new JsonObject();
        data.addProperty("now", System.currentTimeMillis());
        return RoomService.ok(data);
    }

    public final JsonObject report(String path, JsonObject req, JsonElement data) {
        Report report = new Report();
        report.path = path;
        report.body = req;
        report.time = System.currentTimeMillis();
        reports.add(report);
        if (reports.size() > KEEP) {
            reports.remove(0);
        }
        return RoomService.ok(data);
    }

    /**
     * The reports sent to path, oldest first.
     */
    public synchronized List<Report> reportsOf(String path) {
        List<Report> list = new ArrayList<>();
        for (Report report : reports) {
            if (report.path.equals(RoomService.normalize(path))) {
                list.add(report);
            }
        }
        return list;
    }
}
