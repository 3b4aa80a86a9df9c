// Stand-in for the adb library's EnvironmentUtils: the adb TCP port set by "adb tcpip" (service.adb.tcp.port).
package bralavan.adb.utils;

public final class EnvironmentUtils {
    private EnvironmentUtils() {
    }

    public static int getAdbTcpPort() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object port = properties.getMethod("getInt", String.class, int.class).invoke(null, "service.adb.tcp.port", -1);
            return (Integer) port;
        } catch (Exception e) {
            return -1;
        }
    }
}
