/*
 * Reports that an app became active on a device at most once per package per day, and keeps those
 * report times per device in SQLite. reloadFromDb fills the in-memory map from DbHelper;
 * onPackageActive may show a screen-cast dialog and then calls reportActive, which checks the
 * stored time with TimeUtils.isToday before sending a request whose response ResponseIgnorer
 * discards. saveToDb writes the map back. Without reloadFromDb first the map starts empty, so apps
 * already reported today are reported again.
 */
package air;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.aircontrol.CallRestrictionManager;

import app.network.ApiClient;

import org.jetbrains.annotations.NotNull;

import com.blankj.utilcode.util.TimeUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import app.rx.RxSchedulers;

import storage.DbHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

@SourceDebugExtension("SMAP\nPhone2PhoneAppActiveTracker.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Phone2PhoneAppActiveTracker.kt\ncom/link/cloud/core/aircontrol/mobilehub/session/Phone2PhoneAppActiveTracker\n+ 2 _Maps.kt\nkotlin/collections/MapsKt___MapsKt\n*L\n1#1,65:1\n216#2,2:66\n*S KotlinDebug\n*F\n+ 1 Phone2PhoneAppActiveTracker.kt\ncom/link/cloud/core/aircontrol/mobilehub/session/Phone2PhoneAppActiveTracker\n*L\n30#1:66,2\n*E\n")
public final class AppActiveTracker {
    @NotNull
    public final String deviceId;
    @NotNull
    public final DbHelper dbHelper;
    /**
     * Package name to the time in milliseconds of its last report; insertion order is kept, so
     * saveToDb writes rows in that order.
     */
    @NotNull
    public final Map<String, Long> reportedApps;

    public AppActiveTracker(@NotNull Context context, @NotNull String deviceId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.deviceId = deviceId;
        this.dbHelper = new DbHelper(context);
        this.reportedApps = new LinkedHashMap<String, Long>();
    }

    /**
     * Clearing first makes the map match the stored rows for this device only, dropping unsaved
     * entries.
     */
    public final void reloadFromDb() {
        this.reportedApps.clear();
        this.reportedApps.putAll(this.dbHelper.loadReportTimes(this.deviceId));
    }

    public final void onPackageActive(@NotNull String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        CallRestrictionManager instance = CallRestrictionManager.INSTANCE;
        // The dialog is shown for allowed packages only; every package still goes through
        // reportActive.
        if (instance.isAllowedPackage(packageName)) {
            instance.showScreenCastDialog();
        }
        this.reportActive(packageName);
    }

    @SuppressLint({"CheckResult"})
    public final void reportActive(String packageName) {
        boolean shouldReport;
        Long reportedAt = this.reportedApps.get(packageName);
        // A package is reported when it has no entry or its last report fell on an earlier day: a
        // report at 23:50 yesterday allows a new one, one at 08:00 today does not.
        if (!(reportedAt != null && TimeUtils.isToday(reportedAt.longValue()))) {
            shouldReport = true;
        } else {
            shouldReport = false;
        }
        if (shouldReport) {
            Long now = TimeUtils.getNowMills();
            // The time is stored before the request is sent, so a failed request is not sent again
            // the same day.
            this.reportedApps.put(packageName, now);
            ApiClient.getInstance().getAppInstallInfo(packageName).compose(RxSchedulers.io()).subscribe(ResponseIgnorer.INSTANCE);
        }
    }

    /**
     * Each map entry becomes one inserted row with package_name, report_time and device_id; the
     * database is closed once all rows are written.
     */
    public final void saveToDb() {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Iterator<Entry<String, Long>> iterator = this.reportedApps.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<String, Long> entry = iterator.next();
            String packageName = entry.getKey();
            long time = ((Number)entry.getValue()).longValue();
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            values.put("report_time", time);
            values.put("device_id", this.deviceId);
            db.insert("report_app_active", null, values);
        }

        db.close();
    }
}
