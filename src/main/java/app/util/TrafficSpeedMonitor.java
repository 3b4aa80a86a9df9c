/*
 * Turns a uid's received-byte total from TrafficStats into a kilobytes-per-second string, based on
 * the change since the previous call on the same instance.
 */
package app.util;

import android.net.TrafficStats;

public class TrafficSpeedMonitor {
    public static final String TAG = "c0";

    public long lastBytes = 0;
    public long lastTime = 0;

    public String measureSpeed(int uid) {
        long nowBytes = getRxKilobytes(uid);
        long now = System.currentTimeMillis();

        // For example, 2048 KB more after 500 ms gives 2048 * 1000 / 500 = 4096; on the first call
        // both baselines are still zero.
        long speed = (nowBytes - lastBytes) * 1000 / (now - lastTime);
        lastTime = now;
        lastBytes = nowBytes;

        String res = String.valueOf(speed) + " kb/s"; 
        return res;
    }

    public long getRxKilobytes(int uid) {
        if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return TrafficStats.getUidRxBytes(uid) / 1024;
    }
}
