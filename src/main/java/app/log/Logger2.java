package app.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.AppContextHolder;

/**
 * The app's logger. Every line goes to logcat and is appended to a daily file under
 * getExternalFilesDir(null)/log/, the directory LogManager zips and uploads. The file is written
 * through a buffer; flush() pushes it out before logs are packed.
 */
public final class Logger2 {
    public static final String DEFAULT_TAG = "WJ";

    private static final Object lock = new Object();
    private static Writer writer;
    private static String writerDay;

    private Logger2() {
    }

    public static void log(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void log(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args));
    }

    /**
     * Untagged form: the first argument is the format.
     */
    public static void debug(String format, Object... args) {
        write(Log.DEBUG, DEFAULT_TAG, format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        write(Log.DEBUG, tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        write(Log.WARN, tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        write(Log.ERROR, tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        write(Log.ERROR, tag, format(format, args));
    }

    public static void logFormat(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args));
    }

    public static void logInfo(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args));
    }

    public static void logf(String format, Object... args) {
        write(Log.INFO, DEFAULT_TAG, format(format, args));
    }

    public static void logDebug(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void logStep(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    /**
     * Writes the buffered lines to the log file.
     */
    public static void flush() {
        synchronized (lock) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Flushes and closes the log file; the next line opens it again.
     */
    public static void release() {
        synchronized (lock) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
                writer = null;
                writerDay = null;
            }
        }
    }

    /**
     * A short description of the device and build, attached to crash reports.
     */
    public static String collectInfo() {
        return "model:" + Build.MODEL + " brand:" + Build.BRAND + " sdk:" + Build.VERSION.SDK_INT
                + " release:" + Build.VERSION.RELEASE;
    }

    /**
     * The directory the log files are written to, or null before the app context is set.
     */
    public static File getLogDir() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "log");
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static void write(int priority, String tag, String msg) {
        if (tag == null || tag.isEmpty()) {
            tag = DEFAULT_TAG;
        }
        if (msg == null) {
            msg = "null";
        }
        Log.println(priority, tag, msg);
        synchronized (lock) {
            Date now = new Date();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            try {
                if (writer == null || !day.equals(writerDay)) {
                    File dir = getLogDir();
                    if (dir == null) {
                        return;
                    }
                    if (writer != null) {
                        writer.close();
                    }
                    dir.mkdirs();
                    writer = new FileWriter(new File(dir, "app_" + day + ".log"), true);
                    writerDay = day;
                }
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " "
                        + "VDIWE".charAt(Math.max(0, Math.min(4, priority - Log.VERBOSE))) + "/" + tag + ": "
                        + msg + "\n");
            } catch (IOException e) {
                writer = null;
                writerDay = null;
            }
        }
    }
}
