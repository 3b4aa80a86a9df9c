/*
 * Reports whether an activity is shown in split-screen or picture-in-picture mode.
 */
package app.feature;

import android.app.Activity;

public class WindowModeUtil {

    public static boolean isInMultiWindowOrPip(Activity activity) {
        if (activity == null) {
            return false;
        }
        return isInMultiWindow(activity) || isInPictureInPicture(activity);
    }

    /**
     * Unlike isInMultiWindowOrPip, this method and isInPictureInPicture use the activity as given
     * and do not check for null.
     */
    public static boolean isInMultiWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }

    public static boolean isInPictureInPicture(Activity activity) {
        return activity.isInPictureInPictureMode();
    }
}
