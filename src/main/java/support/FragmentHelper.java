package support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Puts a fragment into a container of its host, replacing what the container held.
 */
public class FragmentHelper {
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        if (manager == null || fragment == null) {
            return;
        }
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
