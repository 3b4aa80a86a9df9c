// Stand-in for the maker's starter-script paths: the script adb runs to start the helper service.
package shell;

import android.content.Context;

import java.io.File;

public final class ShellPaths {
    private static final String SCRIPT = "start.sh";
    private static String fallback = "/data/user_de/0/com.bralavan.osconnect/" + SCRIPT;

    private ShellPaths() {
    }

    public static String primaryPath() {
        return "sh /storage/emulated/0/Android/data/com.bralavan.osconnect/" + SCRIPT;
    }

    public static void prepare(Context context, boolean deviceProtected) {
        Context storage = deviceProtected ? context.createDeviceProtectedStorageContext() : context;
        fallback = new File(storage.getFilesDir(), SCRIPT).getAbsolutePath();
    }

    public static String fallbackPath() {
        return "sh " + fallback;
    }
}
