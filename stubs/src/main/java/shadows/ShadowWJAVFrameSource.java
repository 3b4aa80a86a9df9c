// Stand-in for the native methods of com.bralavan.wujienetlib.WJAVFrameSource (libwujienetlib's
// stream publisher): a Robolectric shadow that takes what the app publishes (frames, packets,
// audio, extra data) and drops it, reporting the stream published. Nothing is encoded or sent.
package shadows;

import com.bralavan.wujienetlib.BweListener;
import com.bralavan.wujienetlib.WJAVFrameSource;
import com.bralavan.wujienetlib.WJAudioCodecParam;
import com.bralavan.wujienetlib.WJAudioFrame;
import com.bralavan.wujienetlib.WJPacket;
import com.bralavan.wujienetlib.WJVideoCodecParam;
import com.bralavan.wujienetlib.WJVideoFrame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = WJAVFrameSource.class, isInAndroidSdk = false)
public class ShadowWJAVFrameSource {

    private static final AtomicLong PUBLISHED_IDS = new AtomicLong(8_000_001L);
    /** Stream ids of the published handles. */
    private static final Map<Long, Long> PUBLISHED = new ConcurrentHashMap<>();

    @RealObject
    private WJAVFrameSource realSource;

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("wujienetlib") is skipped: there is no native library here.
    }

    private boolean publish(String name) {
        if (!WjStandIn.isLoggedIn()) {
            return false;
        }
        long handle = WjStandIn.nextHandle();
        long streamId = PUBLISHED_IDS.getAndIncrement();
        PUBLISHED.put(handle, streamId);
        realSource.m_handle = handle;
        String streamName = name == null || name.isEmpty() ? String.valueOf(streamId) : name;
        WjStandIn.post(20, cb -> cb.onPublished(handle, streamName));
        return true;
    }

    private boolean live() {
        return PUBLISHED.containsKey(realSource.m_handle);
    }

    @Implementation
    protected boolean PublishStream(int streamType, WJVideoCodecParam videoParam, WJAudioCodecParam audioParam,
                                    String uid, String did) {
        return publish(null);
    }

    @Implementation
    protected boolean PublishStream2(String token, WJVideoCodecParam videoParam, WJAudioCodecParam audioParam) {
        return publish(token);
    }

    /** Nobody else watches here. */
    @Implementation
    protected int GetSubsciberNum() {
        return 0;
    }

    @Implementation
    protected boolean SendVideoFrame(WJVideoFrame frame) {
        return live();
    }

    @Implementation
    protected boolean SendAudioFrame(WJAudioFrame frame) {
        return live();
    }

    @Implementation
    protected boolean SendPacket(WJPacket frame, int type) {
        return live();
    }

    @Implementation
    protected boolean SetVideoCodecParam(WJVideoCodecParam param) {
        return live();
    }

    @Implementation
    protected boolean SendExtraData(byte[] content, long timeStamp) {
        return live();
    }

    @Implementation
    protected boolean SendExtraDataReliable(byte[] content, long timeStamp) {
        return live();
    }

    @Implementation
    protected boolean SendExtraDataOrdered(byte[] content, long timeStamp) {
        return live();
    }

    @Implementation
    protected long GetStreamID() {
        Long id = PUBLISHED.get(realSource.m_handle);
        return id == null ? 0 : id;
    }

    @Implementation
    protected boolean AudioMute(boolean disable) {
        return live();
    }

    @Implementation
    protected boolean OpenMicCapture() {
        return live();
    }

    @Implementation
    protected boolean CloseMicCapture() {
        return live();
    }

    @Implementation
    protected void SetBWEListener(long handle, BweListener listener) {
    }

    @Implementation
    protected void ClearBWEListener(long handle) {
    }

    @Implementation
    protected long CloneHandle(long handle) {
        Long id = PUBLISHED.get(handle);
        if (id == null) {
            return 0;
        }
        long copy = WjStandIn.nextHandle();
        PUBLISHED.put(copy, id);
        return copy;
    }

    @Implementation
    protected void CloseHandle(long handle) {
        Long id = PUBLISHED.remove(handle);
        if (id != null) {
            WjStandIn.post(5, cb -> cb.onSrcStreamClosed(handle, String.valueOf(id)));
        }
    }

    @Implementation
    protected boolean ReleaseHandle(long handle) {
        return PUBLISHED.remove(handle) != null;
    }
}
