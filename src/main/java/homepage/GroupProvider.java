package homepage;

import com.prinono.cloud.core.device.Device;

/**
 * Gives the home pages (one per computer or group) by position, and the page shown now.
 */
public interface GroupProvider {
    Device getPageAt(int position);

    int getCurrentPosition();
}
