// Stand-in for the hidden-API bypass (org.lsposed.hiddenapibypass), which reaches into ART's
// internals: on the JVM there are no hidden-API restrictions to lift, so it answers that it lifted them.
package shadows;

import org.lsposed.hiddenapibypass.HiddenApiBypass;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HiddenApiBypass.class, isInAndroidSdk = false)
public class ShadowHiddenApiBypass {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean setHiddenApiExemptions(String... signaturePrefixes) {
        return true;
    }

    @Implementation
    protected static boolean addHiddenApiExemptions(String... signaturePrefixes) {
        return true;
    }
}
