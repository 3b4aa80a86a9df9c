package capture;

import org.jetbrains.annotations.NotNull;

import device.DeviceUtil;

import app.aircontrol.AirControlManager;

import kotlin.Pair;

public final class ScreenSize {

    @NotNull
    public static final ScreenSize INSTANCE = new ScreenSize();

    // Short side first while the flag is set, long side first otherwise.
    @NotNull
    public final Pair<Integer, Integer> getOrderedSize() {
        // A 1080x2400 screen gives (1080, 2400) with the flag set and (2400, 1080) otherwise,
        // whatever the current rotation.
        if (AirControlManager.serviceEnabled) {
            int w = Math.min(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight());
            int h = Math.max(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight());
            return new Pair<>(Integer.valueOf(w), Integer.valueOf(h));
        }
        int w2 = Math.max(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight());
        int h2 = Math.min(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight());
        return new Pair<>(Integer.valueOf(w2), Integer.valueOf(h2));
    }
}
