package windows;

import android.os.IInterface;
import android.view.IRotationWatcher;
import android.view.IWindowManager;

/**
 * The window manager's rotation watchers, through its binder interface.
 */
public final class WindowManager {
    private final IWindowManager manager;

    public WindowManager(IInterface manager) {
        this.manager = manager instanceof IWindowManager ? (IWindowManager) manager : null;
    }

    /**
     * Registers the watcher for the display; answers the current rotation, or -1 when it could not
     * be registered.
     */
    public int watchRotation(IRotationWatcher watcher, int displayId) {
        if (manager == null || watcher == null) {
            return -1;
        }
        try {
            return manager.watchRotation(watcher, displayId);
        } catch (Exception e) {
            return -1;
        }
    }

    public void removeRotationWatcher(IRotationWatcher watcher) {
        if (manager == null || watcher == null) {
            return;
        }
        try {
            manager.removeRotationWatcher(watcher);
        } catch (Exception e) {
            // the watcher goes with the service
        }
    }
}
