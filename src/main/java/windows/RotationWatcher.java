package windows;

import android.view.IRotationWatcher;

import app.aircontrol.AirControlManager;
import liveevents.VideoEvents;

/**
 * Follows the screen's rotation for the screen capture: portrait (0, 2) or landscape (1, 3), and
 * the rotation posted as the configuration change the capture service resizes on.
 */
public final class RotationWatcher extends IRotationWatcher.Stub {
    @Override
    public void onRotationChanged(int rotation) {
        AirControlManager.serviceEnabled = rotation == 0 || rotation == 2;
        VideoEvents.configurationChanged().setValue(String.valueOf(rotation));
    }
}
