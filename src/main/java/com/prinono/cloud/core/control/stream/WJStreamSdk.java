/*
 * Publishes local audio and video as stream sources and subscribes to remote streams through a
 * native streaming library, and routes the library's callbacks back to per-stream listeners. Two
 * synchronized maps hold the live objects: publishSources maps a stream id string to its frame
 * source, and pullStreams maps a stream id string to a PlayStreamInfo holding the subscription,
 * its listeners and its connected and retried flags. init must run first, because the worker
 * handler that almost every other method posts to is created there. startSdk then registers one
 * callback object whose methods look up pullStreams by key id or numeric stream id.
 */
package com.prinono.cloud.core.control.stream;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import codec.VideoCodecType;
import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager;
import com.bralavan.wujienetlib.BweListener;
import com.bralavan.wujienetlib.WJAVDest;
import com.bralavan.wujienetlib.WJAVFrameSource;
import com.bralavan.wujienetlib.WJAudioCodecParam;
import com.bralavan.wujienetlib.WJAudioFrame;
import com.bralavan.wujienetlib.WJFIRInfo;
import com.bralavan.wujienetlib.WJPacket;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJSourceStreamType;
import com.bralavan.wujienetlib.WJVideoCodecID;
import com.bralavan.wujienetlib.WJVideoCodecParam;
import com.bralavan.wujienetlib.WJVideoFrame;
import debugtools.FrameDumper;
import sdkcallback.StreamSdkCallback;
import startup.SdkBootstrap;
import streamcallback.FirListener;
import streamcallback.ResolutionChangeListener;
import streamcallback.SourceListener;
import streamcallback.StreamListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.log.Logger2;

/**
 * Implements IStream over the bralavan net library. WJAVFrameSource publishes and WJAVDest pulls.
 * Most state changes are posted to one HandlerThread worker, so they run in the order they were
 * called. onFrame, the stats callbacks, getSubscriberCount and loginRoom run on the calling thread
 * instead.
 */
public class WJStreamSdk implements IStream {
    public static final String LOG_TAG = "Stream--WJStreamSdk:";
    /**
     * Used only as the tag handed to FrameDumper when YUV frames are dumped; no code in this class
     * assigns it.
     */
    public String streamTag;
    /**
     * Keys are the StreamConfig.streamId strings stored by callStartPullStream. Callbacks look
     * entries up either by keyId or by String.valueOf of the numeric stream id. Single calls are
     * atomic through the synchronized wrapper, but iterating its values needs the map's own lock,
     * as uninit does.
     */
    public Map<String, PlayStreamInfo> pullStreams = Collections.synchronizedMap(new HashMap<>());
    /**
     * Set to true on the worker by startSdk and cleared on the caller's thread by uninit. It stops
     * a second startSdk from registering the callback again, and stopPullStream checks it before
     * doing anything.
     */
    public boolean started = false;
    /**
     * Works with debugIndex as the gate for frame dumping in onFrame. Dumping happens only while
     * this is true and debugIndex is between 99999 and 100010 inclusive. This class never assigns
     * either field.
     */
    public boolean debugEnabled = false;
    public int debugIndex;

    public int stateCode = 0;
    /**
     * Created together with workHandler in initWorkThread. The handler is bound to this thread's
     * looper, so every posted runnable runs one at a time on this single thread.
     */
    public HandlerThread workThread = null;
    public Handler workHandler = null;
    /**
     * Keyed by the id that publishStream reports to its listener. That is either the custom stream
     * id string or the decimal form of the id returned by GetStreamID.
     */
    public Map<String, WJAVFrameSource> publishSources = Collections.synchronizedMap(new HashMap<>());

    /**
     * Receives only the type field of each FIR callback, on the library's callback thread.
     */
    public FirListener firListener;

    public StreamListener streamListener;

    /**
     * Notified directly from onSrcUnsubscribed, with the numeric stream id turned into a string.
     */
    public SourceListener sourceListener;
    /**
     * Plain HashSet. Every access, both the add and remove calls and the notify loops, holds this
     * set's monitor.
     */
    public Set<StatsListener> listeners = new HashSet<>();

    /**
     * Acts only when started is false. It creates the worker if needed and posts startSdk, so
     * setup runs on the worker and any calls posted after init queue behind it. started is set
     * inside that posted task, so two quick init calls post startSdk twice. The second run finds
     * started true and returns without doing anything.
     */
    @Override
    public void init(String appId, String userId, Long roomId, String token, int mode, Application application) {
        if (!this.started) {
            initWorkThread();
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    startSdk(appId, userId, roomId, token, mode, application);
                }
            });
        }
    }
    /**
     * Idempotent, because a second call finds workThread set and returns. The thread has to be
     * started before getLooper can hand back its looper. The instance hash code in the name keeps
     * the thread names of separate instances apart.
     */
    public final void initWorkThread() {
        if (workThread == null) {
            workThread = new HandlerThread("WJStreamSdk" + this.hashCode());
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }
    public final boolean isWorkerReady() {
        return workThread != null && workHandler != null;
    }
    /**
     * Drops every pending runnable before quitting, so queued sends and stops are discarded and
     * never run.
     */
    public final void releaseWorkThread() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
            workThread.quitSafely();
            workThread = null;
        }
    }

    /**
     * started is cleared at once on the caller's thread, so stop requests already queued turn into
     * no-ops. The cleanup runnable is posted before quitSafely, and quitSafely still runs messages
     * already queued, so it closes every dest and source and empties both maps. Each map's lock is
     * held during its loop, so its values cannot change while being walked.
     */
    @Override
    public void uninit() {
        started = false;
        if (isWorkerReady()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (pullStreams) {
                        for (PlayStreamInfo info : pullStreams.values()) {
                            if (info.wjAvDest != null) {
                                info.wjAvDest.Close();
                                info.wjAvDest = null;
                            }
                        }
                        pullStreams.clear();
                    }
                    synchronized (publishSources) {
                        for (WJAVFrameSource source : publishSources.values()) {
                            source.Close();
                        }
                        publishSources.clear();
                    }
                }
            });
            workThread.quitSafely();
            workThread = null;
        }
    }

    /**
     * Runs on the worker. SdkBootstrap.prepare is called before the callback is registered with
     * the WJSdkManager singleton. The started check also makes this method a no-op after the first
     * successful run.
     */
    public void startSdk(String appId, String userId, Long roomId, String token, int mode, Application application) {
        if (!started) {
            started = true;
            SdkBootstrap.prepare();
            // SDK events are forwarded to the pull stream listeners on the worker thread
            WJSdkManager.getInstance().setStreamCallback(new StreamSdkCallback() {
                // Counts every onFrame call across all streams. It is used only to log one frame
                // in every 300.
                public int frameCount = 0;

                @Override
                public void onDataReceived(String keyId, ByteBuffer buffer, int size) {}

                // Posted to the worker so codec-change notices reach listeners in order with the
                // other queued state changes for the same key.
                @Override
                public void onVideoCodecChanged(String keyId, long codec) {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.info(LOG_TAG, "onVideoCodecChanged %s", codec);
                            PlayStreamInfo info = pullStreams.get(keyId);
                            if (info == null) {
                                return;
                            }
                            for (PlayStreamListener listener : info.listeners) {
                                listener.onVideoCodecChanged(codec);
                            }
                        }
                    });
                }

                @Override
                public void onSourceData(long streamId, String keyId, String userId, String roomId, ByteBuffer buffer, int size) {}

                @Override
                public void onSrcStreamOpened(long streamId, String keyId) {}

                // Runs directly on the library's callback thread without posting. The listener
                // therefore must not assume it is called on the worker.
                @Override
                public void onSrcUnsubscribed(long streamId, String keyId, String userId, String roomId) {
                    if (sourceListener != null) {
                        sourceListener.onSourceUnsubscribed(String.valueOf(streamId), keyId, userId);
                    }
                    Logger2.info(LOG_TAG, "onSrcUnsubscribed %s %s %s %s", streamId, keyId, userId, roomId);
                }

                @Override
                public void onFrameRate(float frameRate) {
                    notifyFrameRate(frameRate);
                }

                // Wraps the single key and value in a fresh map on each call, so listeners always
                // get a one-entry map, for example {"abc" = 1.5}.
                @Override
                public void onStreamStat(String keyId, float value) {
                    HashMap<String, Float> datas = new HashMap<>();
                    datas.put(keyId, value);
                    notifyStreamStats(datas);
                }

                // Tries the numeric id first and then keyId. The dest is closed and nulled, but
                // the entry and its listeners stay in pullStreams. A later callStartPullStream for
                // the same id finds the entry with no dest and subscribes again.
                @Override
                public void onSrcStreamClosed(long streamId, String keyId) {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PlayStreamInfo info = pullStreams.get(String.valueOf(streamId));
                            if (info == null) {
                                info = pullStreams.get(keyId);
                                if (info == null) {
                                    Logger2.info(LOG_TAG, "stopPullStream onSrcStreamClosed error streamID: %s", streamId);
                                    return;
                                }
                            }
                            WJAVDest dest = info.wjAvDest;
                            if (dest != null) {
                                dest.Close();
                                info.wjAvDest = null;
                            }
                            for (PlayStreamListener listener : info.listeners) {
                                listener.onStreamClosed();
                            }
                            Logger2.info(LOG_TAG, "onSrcStreamClosed %s", streamId);
                        }
                    });
                }

                // Runs on the library's callback thread, not the worker. Logging is throttled:
                // frameCount values 0, 300, 600 and so on give logIndex 0, so only those frames
                // are logged.
                @Override
                public void onFrame(String keyId, WJVideoFrame frame) {
                    int logIndex = frameCount++ % 300;
                    if (logIndex == 0) {
                        Logger2.info(LOG_TAG,
                                "onFrame keyID:%s, decoderType:%s, format:%d, provider:%d, w:%d, h:%d, stride:%d,%d,%d,%d",
                                keyId, frame.decoderType, frame.format, frame.provider, frame.width, frame.height,
                                frame.strides[0], frame.strides[1], frame.strides[2], frame.strides[3]);
                    }
                    PlayStreamInfo info = pullStreams.get(keyId);
                    if (info == null) {
                        return;
                    }
                    // Only YUV420P frames get their four planes copied into fresh heap buffers.
                    // For other formats the copy carries no byteBuffers. strides and userData are
                    // shared by reference with the incoming frame.
                    WJVideoFrame copy = new WJVideoFrame();
                    if (frame.format == TWJVideoFormatType.getCode(TWJVideoFormatType.WJ_PIX_FMT_YUV420P)) {
                        copy.byteBuffers = new ByteBuffer[4];
                        for (int plane = 0; plane < 4; plane++) {
                            ByteBuffer buffer = frame.byteBuffers[plane];
                            // Each copy has the source's capacity. Rewinding the source first
                            // makes put read from position 0 up to the limit. Rewinding it again
                            // afterwards leaves the source as it was found. flip sets the copy's
                            // limit to the bytes written and its position to 0. For example, a
                            // plane with limit 1000 yields a copy readable from 0 to 1000. The
                            // Buffer casts call the base-class methods, which exist on every Java
                            // runtime version.
                            copy.byteBuffers[plane] = ByteBuffer.allocate(buffer.capacity());
                            ((Buffer) buffer).rewind();
                            copy.byteBuffers[plane].put(buffer);
                            ((Buffer) buffer).rewind();
                            ((Buffer) copy.byteBuffers[plane]).flip();
                        }
                        // dumps the copied YUV planes when debugging is on
                        if (debugEnabled && debugIndex >= 99999 && debugIndex <= 100010) {
                            FrameDumper.dumpYuvFrame(streamTag, copy.byteBuffers, frame.strides);
                        }
                    }
                    copy.format = frame.format;
                    copy.decoderType = frame.decoderType;
                    copy.provider = frame.provider;
                    copy.height = frame.height;
                    copy.width = frame.width;
                    copy.strides = frame.strides;
                    copy.userData = frame.userData;
                    // The listeners are copied to an array under the set's lock. This keeps the
                    // loop safe from callStartPullStream adding a listener on the worker thread at
                    // the same time.
                    PlayStreamListener[] targets;
                    synchronized (info.listeners) {
                        targets = info.listeners.toArray(new PlayStreamListener[0]);
                    }
                    for (PlayStreamListener listener : targets) {
                        listener.onVideoFrame(copy);
                    }
                }

                @Override
                public void onSrcSubscribed(long streamId, String keyId, String userId, String roomId) {
                    Logger2.info(LOG_TAG, "onSrcSubscribed %s %s %s", streamId, userId, roomId);
                }

                @Override
                public void onPublished(long streamId, String keyId) {
                    Logger2.info(LOG_TAG, "onPublished %s", streamId);
                }

                @Override
                public void onQuality(String keyId, WJQuality quality) {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PlayStreamInfo info = pullStreams.get(keyId);
                            if (info != null) {
                                for (PlayStreamListener listener : info.listeners) {
                                    listener.onQuality(quality);
                                }
                            }
                        }
                    });
                }

                // Removes the entry and closes its dest without notifying any listener. The debug
                // stack trace records which path reached this stop. Any exception is caught and
                // printed so the worker thread keeps running.
                @Override
                public void onOffline(String keyId, int reason) {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.debug(Log.getStackTraceString(new Throwable("stopPullStream onOffline:" + keyId)));
                            try {
                                PlayStreamInfo info = pullStreams.get(keyId);
                                if (info == null) {
                                    Logger2.info(LOG_TAG, "stopPullStream onOffline error streamID: %s map:%d", keyId,
                                            pullStreams.size());
                                    return;
                                }
                                pullStreams.remove(keyId);
                                WJAVDest dest = info.wjAvDest;
                                if (dest != null) {
                                    dest.Close();
                                    Logger2.info(LOG_TAG, "onOffline wjAvDest close");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Runs directly on the callback thread. A null firListener just means the FIR is
                // logged and dropped.
                @Override
                public void onFir(long streamId, WJFIRInfo firInfo) {
                    Logger2.info(LOG_TAG, "onFIR:%s", firInfo.toString());
                    if (firListener != null) {
                        firListener.onFir(firInfo.type);
                    }
                }

                // Acts only while the entry still holds a dest, so a result that arrives after the
                // stream was closed is ignored. A result of 0 marks the entry connected, clears
                // retried and calls onConnect. Any other result closes the dest. The first such
                // failure reports 20004, sets retried and keeps the entry. A failure with
                // retried already set reports 20003 and removes the entry.
                @Override
                public void onRefresh(long streamId, String keyId, int result) {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PlayStreamInfo info = pullStreams.get(keyId);
                                // Fallback lookup for an entry stored under the numeric id string
                                // instead of the library's key id.
                                if (info == null) {
                                    info = pullStreams.get(String.valueOf(streamId));
                                }
                                if (info != null) {
                                    WJAVDest dest = info.wjAvDest;
                                    if (dest != null) {
                                        if (result == 0) {
                                            info.connected = true;
                                            Logger2.info(LOG_TAG,
                                                    "onRefresh success data:" + result + " keyID:" + info.streamId);
                                            info.retried = false;
                                            for (PlayStreamListener listener : info.listeners) {
                                                listener.onConnect();
                                            }
                                        } else {
                                            info.connected = false;
                                            dest.Close();
                                            info.wjAvDest = null;
                                            // retried stays on the entry, so the next
                                            // callStartPullStream for this id reuses the entry and
                                            // subscribes again. A success in between clears the
                                            // flag.
                                            if (!info.retried) {
                                                Logger2.info(LOG_TAG,
                                                        "onRefresh error goto Retry:" + info.retried + " data:" + result
                                                        + " keyID:" + info.streamId);
                                                info.retried = true;
                                                for (PlayStreamListener listener : info.listeners) {
                                                    listener.onError(20004);
                                                }
                                            } else {
                                                Logger2.info(LOG_TAG,
                                                        "onRefresh error  data:" + result + " keyID:" + info.streamId);
                                                // info.streamId is the key the entry was stored
                                                // under, so this removes the entry even when it was
                                                // found through the numeric-id fallback.
                                                pullStreams.remove(info.streamId);
                                                for (PlayStreamListener listener : info.listeners) {
                                                    listener.onError(20003);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Tries the numeric stream id first and then keyId. The entry is removed under
                // the key it was stored with.
                @Override
                public void onDestStreamClosed(long streamId, String keyId) {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String key = String.valueOf(streamId);
                                PlayStreamInfo info = pullStreams.get(key);
                                if (info == null) {
                                    info = pullStreams.get(keyId);
                                    if (info == null) {
                                        Logger2.info(LOG_TAG,
                                                "stopPullStream onDestStreamClosed error streamID: %s", streamId);
                                        return;
                                    }
                                }
                                // A dest that is already null is skipped, so a close callback
                                // arriving after stopPullStream only removes the entry.
                                pullStreams.remove(info.streamId);
                                if (info.wjAvDest != null) {
                                    Logger2.info(LOG_TAG, "onDestStreamClosed wjAvDest close");
                                    info.wjAvDest.Close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onUserData(String keyId, String userId, String roomId, ByteBuffer buffer, int size) {}
            });
        }
    }

    /**
     * Runs on the worker through startPublishing. With mode 1 the parameters are width and height
     * 0, 60 frames per second, QP 28, bitrate 5000000, 48000 Hz audio and layout 3. Any other mode
     * sends the parameters exactly as constructed. A custom id publishes under that string.
     * Otherwise a public stream is published to the host and port, and its id comes from
     * GetStreamID, so 123456 becomes "123456".
     */
    public void publishStream(StreamConfig video, PublishStreamListener startListener) {
        WJVideoCodecParam videoCodecParam = new WJVideoCodecParam();
        WJAudioCodecParam audioCodecParam = new WJAudioCodecParam();
        if (video.mode == 1) {
            videoCodecParam.width = 0;
            videoCodecParam.height = 0;
            videoCodecParam.frameRate = 60;
            videoCodecParam.QP = 28;
            videoCodecParam.bitrate = 5000000;
            audioCodecParam.sampleRate = 48000;
            audioCodecParam.layout = 3L;
        }

        String streamId = "";

        WJAVFrameSource wjframeSource;
        if (video.customStreamId) {
            wjframeSource = WJAVFrameSource.Publish(video.streamId, videoCodecParam, audioCodecParam);
            streamId = video.streamId;
        } else {
            wjframeSource = WJAVFrameSource.Publish(WJSourceStreamType.SST_PUBLIC, videoCodecParam, audioCodecParam, video.serverHost, video.serverPort);
            if (wjframeSource != null) {
                streamId = String.valueOf(wjframeSource.GetStreamID());
            }
        }
        // On failure the listener gets an empty id and 0, and nothing is stored.
        if (wjframeSource == null) {
            startListener.onPublishFailed("", 0);
            Logger2.warn(LOG_TAG, "publish failed");
        } else {
            // This key is what sendVideoFrame, stopPublishingStream and the other publish methods
            // look up.
            publishSources.put(streamId, wjframeSource);
            startListener.onPublishSuccess(streamId, 0);

        }
    }

    /**
     * Both the publish call and the listener callback happen later on the worker, not on the
     * caller's thread.
     */
    @Override
    public void startPublishing(StreamConfig video, PublishStreamListener startListener) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                publishStream(video, startListener);
            }
        });
    }

    @Override
    public void restartPublishing(StreamConfig video, PublishStreamListener stopListener) {

    }

    @Override
    public void updatePublishing(StreamConfig video, PublishStreamListener listener) {

    }

    /**
     * Closes and removes the source under video.streamId, which must match the id that
     * onPublishSuccess reported. No listener is called.
     */
    @Override
    public void stopPublishingStream(StreamConfig video, PublishStreamListener stopSteamListener) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("Stream--WJStreamSdk:", "stopPublishingStream streamId: %s", video.streamId);
                WJAVFrameSource frameSource = publishSources.get(video.streamId);
                if (frameSource != null) {
                    frameSource.Close();
                    publishSources.remove(video.streamId);
                }
            }
        });
    }

    /**
     * Masks off sign extension, so -1 becomes 4294967295 and 5 stays 5.
     */
    public static long toUnsignedLong(int x) {
        return x & 0xffffffffL;
    }

    /**
     * Runs on the worker. A non-custom id must parse as a long: "abc" fails, reports 20001 and
     * returns false. Otherwise the entry is created or reused, the listener is added, and a
     * subscription is opened only if the entry has no dest. A second caller for the same id
     * therefore shares the existing dest. The returned boolean is ignored by startPullStream.
     */
    public final boolean callStartPullStream(StreamConfig video, PlayStreamListener startListener) {
        long streamId = 0;
        if (!video.customStreamId) {
            try {
                streamId = Long.valueOf(video.streamId);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.info(LOG_TAG, "streamId is error");
                startListener.onError(20001);
                return false;
            }
        }
        PlayStreamInfo info = pullStreams.get(video.streamId);
        if (info == null) {
            info = new PlayStreamInfo();
            info.streamId = video.streamId;
            info.userId = video.userId;
            info.state = StreamState.NO_PLAY;
            info.connected = false;
            info.wjAvDest = null;
            info.listeners = new HashSet<>();
            pullStreams.put(video.streamId, info);
            Logger2.info(LOG_TAG, "startPullSteam create streamId: %s info: %s", video.streamId, info);
        }

        synchronized (info.listeners) { info.listeners.add(startListener); }
        // Custom ids subscribe by string with Subscribe2, and numeric ids by the parsed long with
        // Subscribe. Both are sent to the same host and port.
        if (info.wjAvDest == null) {
            if (video.customStreamId) {
                info.wjAvDest = WJAVDest.Subscribe2(video.streamId, video.serverHost, video.serverPort, 0, null, 0);
            } else {
                info.wjAvDest = WJAVDest.Subscribe(streamId, video.serverHost, video.serverPort, 0, null, 0);
            }
            Logger2.info(LOG_TAG, "startPullSteam start success streamId: %s info: %s", video.streamId, info);
        } else {
            Logger2.info(LOG_TAG, "startPullSteam success(already playing) streamId: %s info: %s", video.streamId, info);
        }
        // A zero handle means the subscription did not open. The dest is closed. The first failure
        // with retried clear reports 20004 and sets the flag, and with the flag already set it
        // reports 20003. Only the listener passed in here is told, not the others on the entry.
        if (info.wjAvDest.m_handle == 0) {
            Logger2.error(LOG_TAG, "startPullSteam info.wjAvDest.m_handle == 0 retry");
            info.wjAvDest.Close();
            info.wjAvDest = null;
            pullStreams.remove(streamId);
            if (!info.retried) {
                info.retried = true;
                startListener.onError(20004);
            } else {
                startListener.onError(20003);
            }
            return true;
        }

        // The stream id is cached on the dest before Refresh. A true result only means the request
        // was made. The real outcome arrives later in onRefresh, where result 0 sets connected.
        info.wjAvDest.m_streamid = info.wjAvDest.GetStreamID();
        boolean onRefresh = info.wjAvDest.Refresh();
        if (!onRefresh) {
            Logger2.error(LOG_TAG, "startPullSteam onRefresh:" + onRefresh + " streamId:" + info.wjAvDest.m_streamid);
            info.wjAvDest.Close();
            info.wjAvDest = null;
            startListener.onError(20005);
            return true;
        }
        return true;
    }
    /**
     * Always returns true at once. Parse and subscribe failures reach the listener only, from the
     * worker.
     */
    @Override
    public boolean startPullStream(StreamConfig video, PlayStreamListener startListener) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                callStartPullStream(video, startListener);
            }
        });
        return true;
    }

    /**
     * The started check runs when the task executes, so a stop queued before uninit does nothing
     * and leaves cleanup to uninit. An empty id is ignored. Otherwise the entry is removed and its
     * dest closed, and no listener is notified.
     */
    @Override
    public boolean stopPullStream(StreamConfig video, PlayStreamListener stopSteamListener) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isStarted()) {
                    return;
                }
                if ("".equals(video.streamId)) {
                    Logger2.info(LOG_TAG, "stopPullStream streamId: [%s], stream ID is empty!", video.streamId);
                    return;
                }
                Logger2.info(LOG_TAG, "stopPullStream streamId: %s", video.streamId);
                PlayStreamInfo info = pullStreams.get(video.streamId);
                pullStreams.remove(video.streamId);
                if (info != null) {
                    if (info.wjAvDest != null) {
                        Logger2.debug(Log.getStackTraceString(new Throwable("调试：stopPullStream stopPullStream:" + video.streamId)));
                        info.wjAvDest.Close();
                        info.wjAvDest = null;
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void updatePullStream(StreamConfig video) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void setLogLevel(int level) {

    }

    @Override
    public void setFirListener(FirListener l) {
        this.firListener = l;
    }

    @Override
    public void setStreamListener(StreamListener l) {
        IStream.super.setStreamListener(l);
    }

    /**
     * Holds the same monitor as the notify loops, so a removal waits until any notification in
     * progress finishes.
     */
    @Override
    public void removeStatsListener(StatsListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    @Override
    public void addStatsListener(StatsListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    @Override
    public void setSourceListener(SourceListener l) {
        this.sourceListener = l;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Runs on the library's callback thread while holding the set's monitor. A listener must not
     * add or remove stats listeners from inside this callback, because the set is being iterated.
     */
    public void notifyFrameRate(float frameRate) {
        synchronized (listeners) {
            for (StatsListener l : listeners) {
                l.onFrameRate(frameRate);
            }
        }
    }
    public void notifyStreamStats(HashMap<String, Float> datas) {
        synchronized (listeners) {
            for (StatsListener l : listeners) {
                l.onStreamStats(datas);
            }
        }
    }
    @Override
    public void setResolutionChangeListener(ResolutionChangeListener l) {
        IStream.super.setResolutionChangeListener(l);
    }

    /**
     * Always returns true, even when no source exists for the id. The frame object is kept by the
     * posted runnable and sent later, so the caller must not reuse it until then.
     */
    @Override
    public boolean sendVideoFrame(String streamId, WJVideoFrame wjVideoFrame) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                WJAVFrameSource wjframeSource = publishSources.get(streamId);
                if (wjframeSource != null) {
                    wjframeSource.SendVideoFrame(wjVideoFrame);
                }
            }
        });
        return true;
    }

    @Override
    public boolean sendAudioFrame(String streamId, WJAudioFrame wjAudioFrame) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                WJAVFrameSource wjframeSource = publishSources.get(streamId);
                if (wjframeSource != null) {
                    wjframeSource.SendAudioFrame(wjAudioFrame);
                }
            }
        });
        return true;
    }

    @Override
    public boolean sendPacket(String streamId, WJPacket wjPacket, int flag) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                WJAVFrameSource wjframeSource = publishSources.get(streamId);
                if (wjframeSource != null) {
                    wjframeSource.SendPacket(wjPacket, flag);
                }
            }
        });
        return true;
    }

    /**
     * The listener is attached under the source's own GetStreamID value rather than the string key
     * used for the lookup.
     */
    @Override
    public void setBweListener(String streamId, BweListener bweListener) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                WJAVFrameSource wjframeSource = publishSources.get(streamId);
                if (wjframeSource != null) {
                    wjframeSource.SetBWEListener(wjframeSource.GetStreamID(), bweListener);
                }
            }
        });
    }

    @Override
    public void clearBweListener(String streamId) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                WJAVFrameSource wjframeSource = publishSources.get(streamId);
                if (wjframeSource != null) {
                    wjframeSource.ClearBWEListener(wjframeSource.GetStreamID());
                }
            }
        });
    }

    /**
     * An id with no publishing source is silently ignored.
     */
    @Override
    public void mutePublishAudio(String streamId, boolean mute) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (publishSources.containsKey(streamId)) {
                    publishSources.get(streamId).AudioMute(mute);
                }
            }
        });
    }

    /**
     * Reads on the caller's thread without going through the worker. It returns 0 for an unknown
     * id.
     */
    @Override
    public int getSubscriberCount(String streamId) {
        WJAVFrameSource wjframeSource = publishSources.get(streamId);
        if (wjframeSource != null) {
            return wjframeSource.GetSubsciberNum();
        }
        return 0;
    }

    /**
     * true opens the source's microphone capture and false closes it. An unknown id is ignored.
     */
    @Override
    public void setMicCapture(String streamId, boolean open) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                WJAVFrameSource wjframeSource = publishSources.get(streamId);
                if (wjframeSource == null) {
                    return;
                }
                if (open) {
                    wjframeSource.OpenMicCapture();
                } else {
                    wjframeSource.CloseMicCapture();
                }
            }
        });
    }

    @Override
    public void setStreamType(String streamId, int type) {

    }

    @Override
    public void changeResolution(StreamConfig video, ResolutionChangeListener changeResolutionListener) {

    }

    /**
     * The pull entry is looked up by the userID argument, so that argument must carry the pull
     * stream's key. The data is sent only while the entry has an open dest.
     */
    @Override
    public void sendPlayingSequentialData(String streamId, VideoCodecType videoCodecType, byte[] data, String userID, long captureTmsTm) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayStreamInfo info = pullStreams.get(userID);
                if (info != null) {
                    if (info.wjAvDest != null) {
                        info.wjAvDest.SendExtraDataOrdered(data, captureTmsTm);
                    }
                }
            }
        });
    }

    /**
     * The publishing source is looked up by the userID argument, so that argument must hold the
     * publish stream id.
     */
    @Override
    public void sendPublishingRealTimeSequentialData(byte[] data, String userID, long captureTmsTm) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                WJAVFrameSource wjframeSource = publishSources.get(userID);
                Logger2.debug(LOG_TAG, "sendPublishingRealTimeSequentialData streamID:" + userID + ", source:" + wjframeSource);
                if (wjframeSource != null) {
                    wjframeSource.SendExtraDataOrdered(data, captureTmsTm);
                }
            }
        });
    }

    /**
     * Same lookup as sendPlayingSequentialData, but the data goes through the dest's reliable
     * channel.
     */
    @Override
    public void sendExtraDataReliable(byte[] data, String userID, long captureTmsTm) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayStreamInfo info = pullStreams.get(userID);
                if (info != null) {
                    if (info.wjAvDest != null) {
                        Logger2.debug(LOG_TAG, "SendExtraDataReliable streamID:" + userID );
                        info.wjAvDest.SendExtraDataReliable(data, captureTmsTm);
                    }
                }
            }
        });
    }

    @Override
    public void mutePlayStreamAudio(String streamID, boolean audio) {
        Logger2.debug(LOG_TAG, "mutePlayStreamAudio streamID:" + streamID + ", isMute:" + audio);
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayStreamInfo info = pullStreams.get(streamID);
                if (info != null) {
                    if (info.wjAvDest != null) {
                        info.wjAvDest.AudioMute(audio);
                    }
                }
            }
        });
    }

    /**
     * true pauses the dest and false resumes it. Any exception is caught so the worker keeps
     * running.
     */
    @Override
    public void mutePlayStreamVideo(String streamID, boolean video) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debug(LOG_TAG, "RenderEngine mutePlayStreamVideo streamID:" + streamID + ", isMute:" + video);
                    PlayStreamInfo info = pullStreams.get(streamID);
                    if (info != null) {
                        if (info.wjAvDest != null) {
                            if (video) {
                                info.wjAvDest.Pause();
                            } else {
                                info.wjAvDest.Resume();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only on an entry that onRefresh has marked connected and whose dest has a nonzero
     * handle. The decoder is switched and then Refresh is called, and the outcome arrives again
     * through onRefresh. If Refresh returns false, the dest is closed, the entry removed, and
     * every listener gets 20005. The method always returns true.
     */
    @Override
    public boolean switchDecoder(StreamConfig video) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayStreamInfo info = pullStreams.get(video.streamId);
                if(info == null || !info.connected){
                    Logger2.info(LOG_TAG,"SwitchDecoder info error streamID:%s", video.streamId);
                    return;
                }
                PlayStreamInfo finalInfo = info;
                if (finalInfo.wjAvDest == null||finalInfo.wjAvDest.m_handle == 0) {
                    Logger2.info(LOG_TAG,"SwitchDecoder wjAvDest error streamID:%s", video.streamId);
                    return;
                }
                Logger2.info(LOG_TAG,"SwitchDecoder streamID:" + video.streamId +" handle:" + finalInfo.wjAvDest.m_handle + " isForceSwitch:" + video.forceSwitch);
                finalInfo.wjAvDest.SwitchDecoder(video.decoderType, video.codecId, video.enableHardware, video.forceSwitch);
                boolean onRefresh = finalInfo.wjAvDest.Refresh();
                if(!onRefresh ){
                    Logger2.error(LOG_TAG,"SwitchDecoder onRefresh:" + onRefresh +" streamId:" + video.streamId);
                    info.wjAvDest.Close();
                    info.wjAvDest = null;
                    pullStreams.remove(video.streamId);
                    for (PlayStreamListener listener:finalInfo.listeners) {
                        listener.onError(20005);
                    }
                    return;
                }
            }
        });
        return true;
    }

    /**
     * No network work is done here. The listener is told LOGINED at once on the caller's thread,
     * and a null listener makes the call a no-op.
     */
    @Override
    public void loginRoom(StreamConfig video, RoomStateListener roomStateListener) {
        if (roomStateListener != null) {
            roomStateListener.onRoomStateChanged(video.userId, IStream.RoomLoginState.LOGINED);
        }
    }

    @Override
    public void logoutRoom(StreamConfig video, RoomStateListener roomStateListener) {

    }

    /**
     * Reports every codec as unsupported.
     */
    @Override
    public boolean isCodecSupported(WJVideoCodecID wjVideoCodecID) {
        return false;
    }

    @Override
    public void setCloudMode(boolean bCloud) {

    }


    /**
     * Maps the library's integer pixel format codes to constants. onFrame compares frame.format
     * with the YUV420P code, 0, to decide whether to copy planes.
     */
    public enum TWJVideoFormatType {
        WJ_PIX_FMT_NONE(-1),///< Unknown format
        WJ_PIX_FMT_YUV420P(0),
        WJ_PIX_FMT_MEDIACODEC(165),    ///< hardware decoding through Android MediaCodec
        ;
        private int value = 0;

        private TWJVideoFormatType(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) with an int version. Codes other than -1, 0 and
         * 165 return null, so 1 gives null.
         */
        public static TWJVideoFormatType valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case -1:
                    return WJ_PIX_FMT_NONE;
                case 0:
                    return WJ_PIX_FMT_YUV420P;
                case 165:
                    return WJ_PIX_FMT_MEDIACODEC;
                default:
                    return null;
            }
        }

        /**
         * Accessor for the stored code. getCode simply calls it on the given constant.
         */
        public int TWJVideoFormatType() {
            return value;
        }

        public static int getCode(TWJVideoFormatType type) {
            return type.TWJVideoFormatType();
        }
    }

}
