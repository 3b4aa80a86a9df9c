package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Small helpers the app keeps together: encoding of bitmaps and bytes, a time format, and opening
 * links, schemes, other apps and the app store.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * The bitmap as PNG bytes; the bitmap is recycled afterwards when asked.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Base64 text (as bytes) to the bytes it encodes.
     */
    public static byte[] decode(byte[] base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * A duration in milliseconds as hours:minutes:seconds, e.g. 3599000 gives 00:59:59.
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openBrowser(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void openPath(Context context, String path) {
        openUrl(context, path);
    }

    public static void openScheme(Context context, String scheme) {
        openUrl(context, scheme);
    }

    /**
     * Starts the installed app with the package name, or opens its store page when it is not
     * installed.
     */
    public static void openPackage(Activity activity, String packageName) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            openAppMarket(activity, packageName);
        }
    }

    /**
     * The app store's page of the package.
     */
    public static void openAppMarket(Activity activity, String packageName) {
        openUrl(activity, "market://details?id=" + packageName);
    }

    public static void openAppPage(Activity activity, String packageName) {
        openAppMarket(activity, packageName);
    }
}
