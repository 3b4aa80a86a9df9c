// Stand-in for the native methods of com.bralavan.wujienetlib.WJComm (libwujienetlib): the SDK's
// microsecond clocks, as a Robolectric shadow.
package shadows;

import com.bralavan.wujienetlib.WJComm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = WJComm.class, isInAndroidSdk = false)
public class ShadowWJComm {

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("wujienetlib") is skipped: there is no native library here.
    }

    @Implementation
    protected static long USTime() {
        return WjStandIn.usTime();
    }

    @Implementation
    protected static long USTimeUnique() {
        return WjStandIn.usTimeUnique();
    }
}
