// Stand-in for the native methods of com.bralavan.wujienetlib.WJAVDest (libwujienetlib's stream
// subscriber): a Robolectric shadow pulling a stream a StandInPc opened. Subscribing sets the
// handle and delivers plain grey I420 frames, each with the stream's layout notice as user data,
// through WJCallback.onFrame (keyed by the stream id), plus a quality report each second. Nothing
// is decoded.
package shadows;

import android.view.Surface;

import com.bralavan.wujienetlib.WJAVDest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = WJAVDest.class, isInAndroidSdk = false)
public class ShadowWJAVDest {

    @RealObject
    private WJAVDest realDest;

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("wujienetlib") is skipped: there is no native library here.
    }

    private WjStandIn.Subscription subscription() {
        return WjStandIn.SUBSCRIPTIONS.get(realDest.m_handle);
    }

    private boolean attach(String streamKey) {
        WjStandIn.Subscription sub = WjStandIn.subscribe(streamKey);
        if (sub == null) {
            return false;
        }
        realDest.m_handle = sub.handle;
        realDest.m_streamid = Long.parseLong(sub.stream.id);
        ReflectionHelpers.setField(realDest, "m_token", sub.stream.id);
        return true;
    }

    @Implementation
    protected long CloneHandle(long handle) {
        return WjStandIn.alias(handle);
    }

    @Implementation
    protected void CloseHandle(long handle) {
        WjStandIn.unsubscribe(handle);
    }

    @Implementation
    protected boolean ReleaseHandle(long handle) {
        WjStandIn.unsubscribe(handle);
        return true;
    }

    /** The older path: the stream by its numeric id. */
    @Implementation
    protected boolean SubscribeStream(long handle, String uid, String did, int renderMode, Surface surface,
                                      int decoderType) {
        return attach(String.valueOf(handle));
    }

    @Implementation
    protected boolean SubscribeStream2(String token, int renderMode, Surface surface, int decoderType) {
        return attach(token);
    }

    @Implementation
    protected boolean SendExtraData(byte[] content, long timeStamp) {
        WjStandIn.Subscription sub = subscription();
        if (sub != null && content != null) {
            sub.extraData.add(content.clone());
        }
        return sub != null;
    }

    @Implementation
    protected boolean SendExtraDataReliable(byte[] content, long timeStamp) {
        return SendExtraData(content, timeStamp);
    }

    @Implementation
    protected boolean SendExtraDataOrdered(byte[] content, long timeStamp) {
        return SendExtraData(content, timeStamp);
    }

    @Implementation
    protected String GetToken() {
        WjStandIn.Subscription sub = subscription();
        return sub == null ? "" : sub.stream.id;
    }

    @Implementation
    protected long GetStreamID() {
        WjStandIn.Subscription sub = subscription();
        return sub == null ? 0 : Long.parseLong(sub.stream.id);
    }

    /** The stream starts over: the result comes through onRefresh, then frames follow. */
    @Implementation
    protected boolean Refresh() {
        WjStandIn.Subscription sub = subscription();
        if (sub == null) {
            return false;
        }
        long streamId = Long.parseLong(sub.stream.id);
        WjStandIn.post(10, cb -> cb.onRefresh(streamId, sub.stream.id, 0));
        sub.paused = false;
        WjStandIn.startFrames(sub);
        return true;
    }

    /** 0: switched. Frames stay plain YUV whatever decoder is asked for. */
    @Implementation
    protected int SwitchDecoder(int decoderType, Surface surface, int width, boolean autoRefresh) {
        WjStandIn.Subscription sub = subscription();
        if (sub == null) {
            return -1;
        }
        if (autoRefresh) {
            WjStandIn.startFrames(sub);
        }
        return 0;
    }

    @Implementation
    protected boolean Pause() {
        WjStandIn.Subscription sub = subscription();
        if (sub == null) {
            return false;
        }
        sub.paused = true;
        return true;
    }

    @Implementation
    protected boolean Resume() {
        WjStandIn.Subscription sub = subscription();
        if (sub == null) {
            return false;
        }
        sub.paused = false;
        return true;
    }

    @Implementation
    protected boolean AudioMute(boolean disable) {
        return subscription() != null;
    }
}
