// Stand-in for the native methods of com.bralavan.wujienetlib.WJVideoFrame (libwujienetlib's
// frame handles): a Robolectric shadow. The stand-in's frames live on the Java heap with handle
// 0, so a clone shares the handle and a release frees nothing.
package shadows;

import com.bralavan.wujienetlib.WJVideoFrame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = WJVideoFrame.class, isInAndroidSdk = false)
public class ShadowWJVideoFrame {

    @Implementation
    protected long CloneHandle(long from) {
        return from;
    }

    @Implementation
    protected boolean ReleaseHandle(long handle) {
        return true;
    }
}
