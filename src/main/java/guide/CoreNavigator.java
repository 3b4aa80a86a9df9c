package guide;

import android.os.Bundle;

import com.ld.projectcore.base.LDActivity;

/**
 * Opens the guided course for controlling a computer, whose completion earns the efficiency
 * certificate.
 */
public class CoreNavigator {
    public static final String GUIDE_FRAGMENT = "com.prinono.cloud.view.preview.guide.PCQuickGuideLearnFragment";

    private static final CoreNavigator instance = new CoreNavigator();

    public static CoreNavigator getInstance() {
        return instance;
    }

    public void startGuide(LDActivity activity) {
        if (activity == null) {
            return;
        }
        activity.startFragment(GUIDE_FRAGMENT, new Bundle(), (resultCode, data) -> {
        });
    }
}
