// Stand-in for the process exit at the end of utilcode's AppUtils.exitApp(): the host (Robolectric)
// runs the app inside its own JVM, so the app finishes all its activities and the process stays.
package shadows;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AppUtils.class, isInAndroidSdk = false)
public class ShadowAppUtils {
    @Implementation
    protected static void exitApp() {
        ActivityUtils.finishAllActivities();
    }
}
