package logging;

import android.os.Build;

/**
 * One line describing this device for logs and feedback: maker, model and Android version.
 */
public final class DeviceInfoProvider {

    private DeviceInfoProvider() {
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "," + Build.MODEL + ",Android " + Build.VERSION.RELEASE + ",SDK " + Build.VERSION.SDK_INT;
    }

    public static String describe() {
        return getDeviceInfo();
    }
}
