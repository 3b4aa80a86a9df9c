package app.pelbelix;

import app.prefs.MmkvStore;

/**
 * The custom bitrate a user set for one player of a device, kept across launches. Values are
 * stored in Mbps (1..100); a stream request carries them in kbps.
 */
public final class BitrateController {
    public static final String KEY_PREFIX = "custom_bitrate_";
    public static final int MIN_MBPS = 1;
    public static final int MAX_MBPS = 100;

    private BitrateController() {
    }

    public static String keyOf(long deviceId, int playerIndex) {
        return KEY_PREFIX + deviceId + "_" + playerIndex;
    }

    public static boolean hasCustomBitrate(long deviceId, int playerIndex) {
        return lookupBitrate(deviceId, playerIndex) > 0;
    }

    /**
     * The stored Mbps, 0 when none is set.
     */
    public static int lookupBitrate(long deviceId, int playerIndex) {
        return MmkvStore.getInt(keyOf(deviceId, playerIndex), 0);
    }

    public static int getBitrateMbps(long deviceId, int playerIndex) {
        return lookupBitrate(deviceId, playerIndex);
    }

    public static int getCustomBitrate(long deviceId, int playerIndex) {
        return lookupBitrate(deviceId, playerIndex);
    }

    public static boolean isColdBitrateControlAvailable(long deviceId, int playerIndex) {
        return hasCustomBitrate(deviceId, playerIndex);
    }

    public static int getCachedBitrateMbps(long deviceId, int playerIndex) {
        return lookupBitrate(deviceId, playerIndex);
    }

    public static void saveCustomMbps(long deviceId, int playerIndex, int mbps) {
        MmkvStore.putInt(keyOf(deviceId, playerIndex), clampMbps(mbps));
    }

    public static void clearCustomMbps(long deviceId, int playerIndex) {
        MmkvStore.putInt(keyOf(deviceId, playerIndex), 0);
    }

    public static int clampMbps(int mbps) {
        return Math.max(MIN_MBPS, Math.min(MAX_MBPS, mbps));
    }

    /**
     * Mbps to the kbps a VideoConfig carries: 8 gives 8000.
     */
    public static int mbpsToBitrate(int mbps) {
        return mbps * 1000;
    }

    /**
     * A stored Mbps as kbps, clamped to 1..100 Mbps; 0 (none stored) stays 0.
     */
    public static int normalizeBitrate(int mbps) {
        if (mbps <= 0) {
            return 0;
        }
        return mbpsToBitrate(clampMbps(mbps));
    }
}
