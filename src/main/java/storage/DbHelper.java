package storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's local database: when each app was last reported active, per device
 * (report_app_active: package_name, report_time, device_id).
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "air_control.db";
    public static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS report_app_active (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " package_name TEXT, report_time INTEGER, device_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The last report time of each package for the device; a later row wins.
     */
    public Map<String, Long> loadReportTimes(String deviceId) {
        Map<String, Long> times = new LinkedHashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.query("report_app_active", new String[]{"package_name", "report_time"},
                "device_id = ?", new String[]{deviceId}, null, null, "report_time")) {
            while (cursor.moveToNext()) {
                times.put(cursor.getString(0), cursor.getLong(1));
            }
        }
        return times;
    }
}
