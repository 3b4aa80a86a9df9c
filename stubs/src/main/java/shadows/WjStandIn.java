// Stand-in for the native side of com.bralavan.wujienetlib (libwujienetlib): the state the
// shadows of WJNetworkLib, WJDevice, WJAVDest and WJAVFrameSource share, acting as the server
// the SDK logs in to and as the PCs it connects to (StandInPc). Callbacks reach the registered
// WJCallback from one worker thread, as the native library calls back from its own threads.
package shadows;

import com.bralavan.wujienetlib.WJCallback;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.sdk.wjsdk.WJVideoFormatType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class WjStandIn {

    /** Socket states the SDK reports through onSrvStatusChange. */
    public static final int SS_INVALID = 0;
    public static final int SS_CONNECTING = 1;
    public static final int SS_READY = 2;
    public static final int SS_CLOSED = 7;

    /** Interval of the plain frames (and quality reports) of a subscribed stream. */
    public static final long FRAME_INTERVAL_MS = 200L;
    public static final int FRAME_WIDTH = 320;
    public static final int FRAME_HEIGHT = 180;

    private static ScheduledExecutorService worker;
    private static final AtomicLong HANDLES = new AtomicLong(0x1000);
    private static final AtomicLong STREAM_IDS = new AtomicLong(7_000_001L);
    private static final AtomicLong US_TIME = new AtomicLong();

    public static volatile WJCallback callback;
    public static volatile int status = SS_INVALID;
    public static volatile String userId;
    public static volatile String deviceId;
    public static volatile String token;

    /** PCs by did (the device id as a decimal string). */
    public static final Map<String, StandInPc> PCS = new ConcurrentHashMap<>();
    /** Device links by handle. */
    public static final Map<Long, StandInPc> LINKS = new ConcurrentHashMap<>();
    /** Streams the PCs opened for a ContentsReq2, by stream id (also the subscribe token). */
    public static final Map<String, Stream> STREAMS = new ConcurrentHashMap<>();
    /** Subscriptions by WJAVDest handle. */
    public static final Map<Long, Subscription> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    private WjStandIn() {
    }

    /** A stream a PC captures: its players and their places in the picture. */
    public static final class Stream {
        public final String id;
        public final long deviceId;
        public final LdMessage.LayoutType layoutType;
        public final List<Integer> indexes;
        public final List<LdMessage.Layout> layouts;

        Stream(String id, long deviceId, LdMessage.LayoutType layoutType, List<Integer> indexes,
               List<LdMessage.Layout> layouts) {
            this.id = id;
            this.deviceId = deviceId;
            this.layoutType = layoutType;
            this.indexes = indexes;
            this.layouts = layouts;
        }
    }

    /** One WJAVDest pulling a stream. */
    public static final class Subscription {
        public final long handle;
        public final Stream stream;
        public volatile boolean paused;
        public volatile ScheduledFuture<?> task;
        public long frameCount;
        /** What the app sent back on the stream (extra data: input of air control). */
        public final List<byte[]> extraData = new java.util.concurrent.CopyOnWriteArrayList<>();

        Subscription(long handle, Stream stream) {
            this.handle = handle;
            this.stream = stream;
        }
    }

    public static synchronized void reset() {
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
        callback = null;
        status = SS_INVALID;
        userId = null;
        deviceId = null;
        token = null;
        PCS.clear();
        LINKS.clear();
        STREAMS.clear();
        SUBSCRIPTIONS.clear();
    }

    private static synchronized ScheduledExecutorService worker() {
        if (worker == null || worker.isShutdown()) {
            worker = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "wujienetlib-standin");
                t.setDaemon(true);
                return t;
            });
        }
        return worker;
    }

    public interface CallbackTask {
        void run(WJCallback cb) throws Exception;
    }

    /** Runs the task on the worker after delayMs, with the callback registered at that time. */
    public static ScheduledFuture<?> post(long delayMs, CallbackTask task) {
        return worker().schedule(() -> {
            WJCallback cb = callback;
            if (cb == null) {
                return;
            }
            try {
                task.run(cb);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    public static long nextHandle() {
        return HANDLES.incrementAndGet();
    }

    public static long usTime() {
        return System.nanoTime() / 1000L;
    }

    /** Microseconds, strictly increasing across calls. */
    public static long usTimeUnique() {
        long now = usTime();
        while (true) {
            long last = US_TIME.get();
            long next = Math.max(now, last + 1);
            if (US_TIME.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    public static boolean isLoggedIn() {
        return status == SS_READY;
    }

    /** The PC behind a device id; every id the server lists is a PC that answers. */
    public static StandInPc pc(String did) {
        return PCS.computeIfAbsent(did, StandInPc::new);
    }

    public static Stream openStream(long deviceId, LdMessage.LayoutType layoutType, List<Integer> indexes,
                                    List<LdMessage.Layout> layouts) {
        String id = String.valueOf(STREAM_IDS.getAndIncrement());
        Stream stream = new Stream(id, deviceId, layoutType, new ArrayList<>(indexes), new ArrayList<>(layouts));
        STREAMS.put(id, stream);
        return stream;
    }

    public static Subscription subscribe(String streamKey) {
        Stream stream = streamKey == null ? null : STREAMS.get(streamKey);
        if (stream == null || !isLoggedIn()) {
            return null;
        }
        Subscription sub = new Subscription(nextHandle(), stream);
        SUBSCRIPTIONS.put(sub.handle, sub);
        post(10, cb -> cb.onSubscribed(sub.handle, stream.id, stream.id));
        startFrames(sub);
        return sub;
    }

    public static void startFrames(Subscription sub) {
        stopFrames(sub);
        sub.task = worker().scheduleAtFixedRate(() -> deliverFrame(sub), 30, FRAME_INTERVAL_MS,
                TimeUnit.MILLISECONDS);
    }

    public static void stopFrames(Subscription sub) {
        ScheduledFuture<?> task = sub.task;
        sub.task = null;
        if (task != null) {
            task.cancel(false);
        }
    }

    /** A second handle on the same subscription (a cloned dest); frames are not doubled. */
    public static long alias(long handle) {
        Subscription sub = SUBSCRIPTIONS.get(handle);
        if (sub == null) {
            return 0;
        }
        long copy = nextHandle();
        SUBSCRIPTIONS.put(copy, sub);
        return copy;
    }

    /** Frames stop once no handle refers to the subscription any more. */
    public static void unsubscribe(long handle) {
        Subscription sub = SUBSCRIPTIONS.remove(handle);
        if (sub != null && !SUBSCRIPTIONS.containsValue(sub)) {
            stopFrames(sub);
        }
    }

    private static void deliverFrame(Subscription sub) {
        WJCallback cb = callback;
        if (cb == null || sub.paused || !SUBSCRIPTIONS.containsValue(sub)) {
            return;
        }
        try {
            cb.onFrame(sub.stream.id, plainFrame(sub));
            // One quality report a second, as the SDK gives them.
            if (sub.frameCount % (1000 / FRAME_INTERVAL_MS) == 1) {
                cb.onQuality(sub.stream.id, plainQuality(sub));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** A mid-grey I420 picture carrying the stream's layout notice as user data. */
    public static WJVideoFrame plainFrame(Subscription sub) {
        Stream stream = sub.stream;
        WJVideoFrame frame = new WJVideoFrame();
        frame.width = FRAME_WIDTH;
        frame.height = FRAME_HEIGHT;
        frame.format = WJVideoFormatType.WJ_PIX_FMT_YUV420P.value;
        frame.decoderType = 0;
        frame.streamId = stream.id;
        frame.byteBuffers[0] = filled(FRAME_WIDTH * FRAME_HEIGHT, (byte) 0x80);
        frame.byteBuffers[1] = filled(FRAME_WIDTH * FRAME_HEIGHT / 4, (byte) 0x80);
        frame.byteBuffers[2] = filled(FRAME_WIDTH * FRAME_HEIGHT / 4, (byte) 0x80);
        frame.strides[0] = FRAME_WIDTH;
        frame.strides[1] = FRAME_WIDTH / 2;
        frame.strides[2] = FRAME_WIDTH / 2;
        long now = System.currentTimeMillis();
        frame.dts = now;
        frame.cts = now;
        frame.rts = now;
        frame.nts = now;
        frame.frameCount = ++sub.frameCount;
        byte[] notice = LdMessage.Msg.newBuilder()
                .setType(LdMessage.Msg.Type.LayoutTypeNotify)
                .setDeviceID(stream.deviceId)
                .setLayoutTypeNotify(LdMessage.LayoutTypeNotify.newBuilder()
                        .setDeviceID(stream.deviceId)
                        .setType(stream.layoutType)
                        .addAllUniIndexEmu(stream.indexes)
                        .addAllLayout(stream.layouts))
                .build().toByteArray();
        ByteBuffer userData = ByteBuffer.allocateDirect(notice.length);
        userData.put(notice);
        userData.flip();
        frame.userData = userData;
        return frame;
    }

    private static ByteBuffer filled(int size, byte value) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        for (int i = 0; i < size; i++) {
            buffer.put(value);
        }
        buffer.flip();
        return buffer;
    }

    /** A quiet LAN link: no loss, a few milliseconds of delay. */
    public static WJQuality plainQuality(Subscription sub) {
        WJQuality quality = new WJQuality();
        quality.streamID = Long.parseLong(sub.stream.id);
        quality.useInner = true;
        quality.hasInner = true;
        quality.videoType = 2;
        quality.width = FRAME_WIDTH;
        quality.height = FRAME_HEIGHT;
        int fps = (int) (1000 / FRAME_INTERVAL_MS);
        quality.recvFPS = fps * 100;
        quality.decodeFPS = fps * 100;
        quality.captureFPS = fps * 100;
        quality.renderFPS = fps * 100;
        quality.recvBitrate = 64_000;
        quality.videoBitrate = 512_000;
        quality.bandwidth = 100_000_000L;
        quality.maxband = 100_000_000L;
        quality.rtt = 2_000;
        quality.delay = 2_000;
        quality.videoDelay = 10_000;
        quality.decoderNum = 1;
        return quality;
    }
}
