package startup;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the main screen once the launch has reached it, so later code can tell whether the app is
 * past its start and reach that screen.
 */
public final class LaunchHelper {
    public static final LaunchHelper INSTANCE = new LaunchHelper();

    public WeakReference<Activity> mainActivity = new WeakReference<>(null);
    public long attachedAt;

    private LaunchHelper() {
    }

    public void attach(Activity activity) {
        mainActivity = new WeakReference<>(activity);
        attachedAt = System.currentTimeMillis();
    }

    public Activity getMainActivity() {
        return mainActivity.get();
    }

    public boolean isLaunched() {
        Activity activity = mainActivity.get();
        return activity != null && !activity.isFinishing();
    }
}
