package util;

import com.ld.playstream.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.AppContextHolder;

/**
 * Server times ("yyyy-MM-dd HH:mm:ss", device time zone) and their "how long ago" form.
 */
public class TimeUtils {
    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final long MINUTE = 60 * 1000L;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;

    /**
     * Text that does not parse gives the epoch, which formats as a date.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return new Date(0);
        }
        try {
            Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(text);
            return date != null ? date : new Date(0);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * Under a minute "just now", then minutes, hours and days ago; from 30 days on the date.
     */
    public static String formatRelative(long time, long now) {
        long diff = Math.max(0, now - time);
        if (diff < MINUTE) {
            return AppContextHolder.appContext.getString(R.string.time_just_now);
        }
        if (diff < HOUR) {
            return AppContextHolder.appContext.getString(R.string.time_minutes_ago, diff / MINUTE);
        }
        if (diff < DAY) {
            return AppContextHolder.appContext.getString(R.string.time_hours_ago, diff / HOUR);
        }
        if (diff < 30 * DAY) {
            return AppContextHolder.appContext.getString(R.string.time_days_ago, diff / DAY);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
