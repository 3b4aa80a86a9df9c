// Stand-in for the native methods of com.bralavan.wujienetlib.WJDecoder (libwujienetlib's
// hardware decoder on a Surface): a Robolectric shadow that opens a decoder handle and decodes
// nothing.
package shadows;

import android.view.Surface;

import com.bralavan.wujienetlib.WJDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = WJDecoder.class, isInAndroidSdk = false)
public class ShadowWJDecoder {

    @RealObject
    private WJDecoder realDecoder;

    @Implementation
    protected boolean Create(Surface surface, int format) {
        ReflectionHelpers.setField(realDecoder, "m_handle", WjStandIn.nextHandle());
        return true;
    }

    @Implementation
    protected void Close(long handle) {
    }
}
