/*
 * Manages one outgoing audio and video stream through a WJAVFrameSource, and receives that
 * stream's publisher callbacks as a WJCallback. Most public operations wrap their work in a
 * Runnable handed to StreamSdk.postOnWork via postToStreamSdk. If no StreamSdk exists, the work is
 * only logged and never runs. doStartPush publishes a frame source or reuses one, records
 * pushStreamId, registers this context with StreamSdk, and reports 0 or 21000 through
 * PlayerListener.onStartResult. stopOnWork unregisters and closes it again. Subscribe and
 * unsubscribe callbacks keep subscribedUsers current and notify the listener. The send, drop and
 * fail counters only drive sampled logging.
 */
package app.push;

import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager2;
import com.bralavan.wujienetlib.WJAVFrameSource;
import com.bralavan.wujienetlib.WJAudioCodecParam;
import com.bralavan.wujienetlib.WJAudioFrame;
import com.bralavan.wujienetlib.WJCallback;
import com.bralavan.wujienetlib.WJPacket;
import com.bralavan.wujienetlib.WJSourceStreamType;
import com.bralavan.wujienetlib.WJVideoCodecParam;
import com.bralavan.wujienetlib.WJVideoFrame;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.input2.StreamSdk;
import app.log.LogTimer;
import app.stream.events.MediaEventCallback;

public class PushStreamContext extends WJCallback {
    /**
     * Null before a successful publish and after stopOnWork. Every posted action checks it when
     * the task runs, not when it was posted.
     */
    public WJAVFrameSource frameSource;
    /**
     * Volatile because onFrameSourceExtraData reads it directly on the callback thread. Readers
     * copy it to a local first, so a concurrent stop cannot null it between the check and the
     * call.
     */
    public volatile PlayerListener listener;
    /**
     * sendExtraData reads this on the caller's thread to tag a send. doStartPush and stopOnWork
     * write it.
     */
    public volatile String pushStreamId;
    public PushConfig request;
    /**
     * Reset to zero on each start and incremented inside posted tasks. They feed shouldLogSample,
     * so they limit log volume and nothing else.
     */
    public long sendCount;
    public long dropCount;
    public long failCount;
    /**
     * Maps subscriber uid to device id. It is concurrent because it is logged and handed to the
     * listener while subscribe and unsubscribe tasks change it.
     */
    public final Map<String, String> subscribedUsers = new ConcurrentHashMap<>();

    /**
     * Returns null when the manager's media stream is missing or is not a StreamSdk. Every caller
     * in this class then logs and skips its work.
     */
    public static StreamSdk getStreamSdk() {
        MediaEventCallback mediaStream = WJSdkManager2.getInstance().getMediaStream();
        return mediaStream instanceof StreamSdk ? (StreamSdk) mediaStream : null;
    }

    /**
     * Passes the first three events and then every sixtieth. Counts 1, 2, 3, 60 and 120 log, while
     * 4 through 59 do not.
     */
    public final boolean shouldLogSample(long count) {
        return count <= 3 || count % 60 == 0;
    }

    /**
     * Returns -1 both when no source exists and when the native call throws. So -1 means unknown,
     * while 0 is a real count.
     */
    public final int getSubscriberNum() {
        WJAVFrameSource source = frameSource;
        if (source == null) {
            return -1;
        }
        try {
            return source.GetSubsciberNum();
        } catch (Throwable throwable) {
            LogTimer.logInfo("AVPushContext::getSubscriberNum fail error:%s", throwable);
            return -1;
        }
    }

    /**
     * Counts every dropped extra-data packet but logs only sampled drops. The log shows both the
     * stream id captured at send time and the current one, which reveals a stream change in
     * between.
     */
    public final void logExtraDataDrop(String reason, String targetStreamId, int dataLen, long timestamp) {
        dropCount++;
        if (shouldLogSample(dropCount)) {
            LogTimer.logInfo("AVPushContext::sendExtraData drop reason:%s dropCount:%s len:%s timestamp:%s postStreamId:%s currentStreamId:%s hasSource:%s nativeSubscribers:%s subscribedUsers:%s",
                    reason, dropCount, dataLen, timestamp, targetStreamId, pushStreamId, frameSource != null, getSubscriberNum(), subscribedUsers);
        }
    }

    /**
     * Builds the codec params inside the task and applies them only if a source exists when it
     * runs. A zero fps is replaced exactly as in doStartPush.
     */
    public void setVideoCodecParam(PushConfig config) {
        if (config == null) {
            return;
        }
        final PushConfig finalConfig = config;

        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                if (frameSource != null) {
                    WJVideoCodecParam WJVideoCodecParam = new WJVideoCodecParam();
                    WJVideoCodecParam.width = finalConfig.width;
                    WJVideoCodecParam.height = finalConfig.height;
                    WJVideoCodecParam.frameRate = finalConfig.fps;
                    if (WJVideoCodecParam.frameRate == 0) {
                        WJVideoCodecParam.frameRate = 600000;
                    }
                    WJVideoCodecParam.QP = finalConfig.qp;
                    WJVideoCodecParam.bitrate = finalConfig.videoBitRate;
                    WJVideoCodecParam.captureByEncoder = finalConfig.captureByEncoder;
                    frameSource.SetVideoCodecParam(WJVideoCodecParam);
                }
            }
        });
    }

    /**
     * Always returns true, because the start happens later on the work queue. The real outcome
     * arrives through listener.onStartResult. Without a StreamSdk, nothing runs and no result is
     * ever reported.
     */
    public boolean startPush(PushConfig request, PlayerListener listener) {
        final PushConfig finalRequest = request;
        final PlayerListener finalListener = listener;

        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                doStartPush(finalRequest, finalListener);
            }
        });
        return true;
    }

    /**
     * Without a StreamSdk, the runnable is discarded after a log line. Every operation built on
     * this has no effect in that case.
     */
    public static void postToStreamSdk(Runnable runnable) {
        StreamSdk streamSdk = PushStreamContext.getStreamSdk();
        if (streamSdk != null) {
            streamSdk.postOnWork(runnable);
        } else {
            LogTimer.logInfo("AVPushContext::post streamSdk:null");
        }
    }

    /**
     * Lets StreamSdk associate this context with a stream id. unregisterPushStream must be given
     * the same id and context to undo it.
     */
    public static void registerPushStream(String pushStreamId, PushStreamContext pushStreamContext) {
        StreamSdk streamSdk = getStreamSdk();
        if (streamSdk != null) {
            streamSdk.registerPushStream(pushStreamId, pushStreamContext);
        } else {
            LogTimer.logInfo("AVPushContext::registerPushStream streamSdk:null streamId:%s", pushStreamId);
        }
    }

    public static void unregisterPushStream(String streamId, PushStreamContext pushStreamContext) {
        StreamSdk streamSdk = getStreamSdk();
        if (streamSdk != null) {
            streamSdk.unregisterPushStream(streamId, pushStreamContext);
        } else {
            LogTimer.logInfo("AVPushContext::unregisterPushStream streamSdk:null streamId:%s", streamId);
        }
    }

    /**
     * Returns false only for a null argument, or for a token request without a stream id, which
     * also reports 21000. In every other case it returns true even if publishing fails, leaving
     * the outcome to onStartResult.
     */
    public final boolean doStartPush(PushConfig request, PlayerListener listener) {
        int result;
        if (request == null || listener == null) {
            LogTimer.logInfo("AVPushContext::start reject request:%s listener:%s", request, listener);
            return false;
        } else {
            // Token mode publishes under the caller's streamId, so that id is required. Non-token
            // mode gets its id from the source after publishing.
            if (request.useToken && request.streamId == null) {
                LogTimer.logInfo("AVPushContext::start reject streamId:null request:%s listener:%s", request, listener);
                listener.onStartResult(this, 21000);
                return false;
            }
            this.listener = listener;
            this.request = request;
            // Counters restart on every start, so log sampling begins again at the first event.
            sendCount = 0;
            dropCount = 0;
            failCount = 0;
            LogTimer.logInfo("AVPushContext::start begin isUseToken:%s requestStreamId:%s uid:%s did:%s oldPushStreamId:%s hasSource:%s subscribedUsers:%s",
                    request.useToken, request.streamId, request.userId, request.sourceId, pushStreamId, frameSource != null, subscribedUsers);
            WJVideoCodecParam WJVideoCodecParam = new WJVideoCodecParam();
            WJVideoCodecParam.width = request.width;
            WJVideoCodecParam.height = request.height;
            WJVideoCodecParam.frameRate = request.fps;
            // A zero fps is sent to the SDK as 600000 rather than 0.
            if (WJVideoCodecParam.frameRate == 0) {
                WJVideoCodecParam.frameRate = 600000;
            }
            WJVideoCodecParam.QP = request.qp;
            WJVideoCodecParam.bitrate = request.videoBitRate;
            WJVideoCodecParam.captureByEncoder = request.captureByEncoder;
            WJAudioCodecParam audioCodecParam = new WJAudioCodecParam();
            audioCodecParam.sampleRate = request.sampleRate;
            audioCodecParam.layout = request.layout;
            // The old source is torn down only in token mode when the requested id differs from
            // the current one. For example, current A with request B closes A and later publishes
            // B. A request for the same id, or any non-token request, keeps the existing source
            // and its subscribers.
            if (frameSource != null && request.useToken && pushStreamId != null && !pushStreamId.equals(request.streamId)) {
                if (pushStreamId != null) {
                    unregisterPushStream(pushStreamId, this);
                    pushStreamId = null;
                }
                if (frameSource != null) {
                    LogTimer.logInfo("AVPushContext::start close old");
                    frameSource.Close();
                    frameSource = null;
                }
                // Those subscribers belonged to the closed stream, so their entries go with it.
                subscribedUsers.clear();
            }
            // Publishes only when no source remains. A start that keeps an existing source
            // therefore reuses it, and the codec params built above are not applied to it.
            if (frameSource == null) {
                if (request.useToken) {
                    frameSource = WJAVFrameSource.Publish(request.streamId, WJVideoCodecParam, audioCodecParam);
                    LogTimer.logInfo("AVPushContext::start Publish isUseToken:true streamId:%s", request.streamId);
                } else {
                    frameSource = WJAVFrameSource.Publish(WJSourceStreamType.SST_PUBLIC, WJVideoCodecParam, audioCodecParam, request.userId, String.valueOf(request.sourceId));
                    LogTimer.logInfo("AVPushContext::start Publish isUseToken:false streamId:%s", request.streamId);
                }
            }

            if (frameSource != null) {
                if (request.useToken) {
                    pushStreamId = request.streamId;
                } else {
                    // In non-token mode, the id is known only once Publish has produced a source,
                    // and it is stored as a decimal string.
                    pushStreamId = String.valueOf(frameSource.GetStreamID());
                }
                // Registration happens on every successful start, including when the source was
                // reused.
                registerPushStream(pushStreamId, this);
                LogTimer.logInfo("AVPushContext::start success pushStreamId:%s nativeSubscribers:%s subscribedUsers:%s", pushStreamId, getSubscriberNum(), subscribedUsers);
                result = 0;
            } else {
                LogTimer.logInfo("AVPushContext::start fail reason:publishNull requestStreamId:%s uid:%s did:%s", request.streamId, request.userId, request.sourceId);
                // Passed to onStartResult when Publish returned null. Success reports 0.
                result = 21000;
            }

            listener.onStartResult(this, result);
            return true;
        }
    }

    public void stopAsync() {
        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                stopOnWork();
            }
        });
    }

    /**
     * Unregisters before closing the source, then clears request and listener. Afterwards, posted
     * sends find no source and callbacks find no listener. It is safe to run twice, because each
     * step checks for null first.
     */
    public void stopOnWork() {
        LogTimer.logInfo("AVPushContext::stopOnWork start pushStreamId:%s hasSource:%s nativeSubscribers:%s subscribedUsers:%s",
                pushStreamId, frameSource != null, getSubscriberNum(), subscribedUsers);
        if (pushStreamId != null) {
            unregisterPushStream(pushStreamId, this);
            pushStreamId = null;
        }
        if (frameSource != null) {
            LogTimer.logInfo("AVPushContext::stopOnWork Close");
            frameSource.Close();
            frameSource = null;
        }
        subscribedUsers.clear();
        request = null;
        listener = null;
    }

    public String getPushStreamIdValue() {
        return pushStreamId;
    }

    /**
     * Same effect as updateAudioMute, minus the log line. It does nothing if no source exists when
     * the task runs.
     */
    public void setAudioMute(boolean isMute) {
        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                if (frameSource != null) {
                    frameSource.AudioMute(isMute);
                }
            }
        });
    }

    /**
     * Behaves exactly like updateMicCapture. Both open or close mic capture on the source, if one
     * exists when the task runs.
     */
    public void setMicCapture(boolean isOpen) {
        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                if (frameSource != null) {
                    if (isOpen) {
                        frameSource.OpenMicCapture();
                    } else {
                        frameSource.CloseMicCapture();
                    }
                }
            }
        });
    }

    public void updateMicCapture(boolean isOpen) {
        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                if (frameSource != null) {
                    if (isOpen) {
                        frameSource.OpenMicCapture();
                    } else {
                        frameSource.CloseMicCapture();
                    }
                }
            }
        });
    }

    public void updateAudioMute(boolean isMute) {
        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                if (frameSource != null) {
                    LogTimer.logInfo("AVPushContext::setAudioMute isMute:%s", isMute);
                    frameSource.AudioMute(isMute);
                }
            }
        });
    }

    /**
     * Captures pushStreamId at call time so the log can compare it with the id current when the
     * task runs. The array is not copied, so any change made to it before the task runs is what
     * gets sent.
     */
    public void sendExtraData(byte[] data, long timestamp) {
        final byte[] finalData = data;
        final String postStreamId = pushStreamId;

        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                int dataLen = finalData == null ? 0 : finalData.length;
                if (finalData == null) {
                    logExtraDataDrop("dataNull", postStreamId, dataLen, timestamp);
                    return;
                }
                if (frameSource == null) {
                    logExtraDataDrop("sourceNull", postStreamId, dataLen, timestamp);
                    return;
                }
                // Read before sending, so the log shows the subscriber count this send saw.
                int nativeSubscribers = getSubscriberNum();
                boolean success = frameSource.SendExtraDataOrdered(finalData, timestamp);
                sendCount++;
                if (!success) {
                    failCount++;
                }
                // Logs sampled sends, and also sampled failures. For example, the 60th failure
                // logs even at sendCount 75, which alone would not.
                if (shouldLogSample(sendCount) || (!success && shouldLogSample(failCount))) {
                    LogTimer.logInfo("AVPushContext::sendExtraData result:%s count:%s failCount:%s len:%s timestamp:%s postStreamId:%s currentStreamId:%s nativeSubscribers:%s subscribedUsers:%s",
                            success, sendCount, failCount, dataLen, timestamp, postStreamId, pushStreamId, nativeSubscribers, subscribedUsers);
                }
            }
        });
    }

    /**
     * The frame is passed by reference to the task and silently dropped if no source exists when
     * it runs. sendAudioFrame and sendPacket follow the same rule.
     */
    public void sendVideoFrame(WJVideoFrame frame) {
        final WJVideoFrame finalFrame = frame;
        
        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                if (frameSource != null) {
                    frameSource.SendVideoFrame(finalFrame);
                }
            }
        });
    }

    public void sendAudioFrame(WJAudioFrame frame) {
        final WJAudioFrame finalFrame = frame;

        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                if (frameSource != null) {
                    frameSource.SendAudioFrame(finalFrame);
                }
            }
        });
    }

    /**
     * pts stays an int and is forwarded unchanged alongside the packet.
     */
    public void sendPacket(WJPacket x264Pack, int pts) {
        final WJPacket finalX264Pack = x264Pack;
        final int finalPts = pts;

        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                if (frameSource != null) {
                    frameSource.SendPacket(finalX264Pack, finalPts);
                }
            }
        });
    }

    @Override
    public void onPublished(long streamId, String accID) {
        LogTimer.logInfo("AVPushContext::onPublished, streamId:" + streamId + " token:" + accID);
    }

    /**
     * Runs directly on the callback thread, not via the work queue. Only non-empty data is
     * forwarded, and only while a listener is set.
     */
    @Override
    public void onFrameSourceExtraData(String streamId, String accID, String uid, ByteBuffer data, int size) {
        super.onFrameSourceExtraData(streamId, accID, uid, data, size);
        PlayerListener notice = listener;
        if (notice != null && data != null && size > 0) {
            // duplicate gives an independent position and limit, so reading does not move the
            // caller's buffer. The copy length is the smaller of size and the remaining bytes: for
            // example, size 100 with 40 remaining copies 40 bytes.
            ByteBuffer dataCopy = data.duplicate();
            int dataSize = Math.min(size, dataCopy.remaining());
            if (dataSize <= 0) {
                return;
            }
            byte[] tmp = new byte[dataSize];
            dataCopy.get(tmp, 0, dataSize);
            notice.onExtraData(streamId, tmp);
        }
    }

    /**
     * Logs at once on the callback thread, then posts the bookkeeping. This puts map and listener
     * updates on the same queue as start and stop.
     */
    @Override
    public void onSrcSubscribed(final long streamId, final String accID, final String uid, final String did) {
        LogTimer.logInfo("AVPushContext::onSrcSubscribed, streamId:" + streamId + " token:" + accID + " did:" + did);
        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                onSubscribed2(streamId, accID, uid, did);
            }
        });
    }

    @Override
    public void onSrcUnsubscribed(final long streamId, final String accID, final String uid, final String did) {
        LogTimer.logInfo("AVPushContext::onSrcUnsubscribed, streamId:" + streamId + " token:" + accID + " did:" + did);
        postToStreamSdk(new Runnable() {
            @Override
            public void run() {
                onUnsubscribed(streamId, accID, uid, did);
            }
        });
    }

    /**
     * A uid that subscribes again overwrites its device id, so the map holds one entry per uid.
     * The native count here falls back to 0 without a source, not to getSubscriberNum's -1.
     */
    public void onSubscribed2(final long streamId, final String accID, final String uid, final String did) {
        subscribedUsers.put(uid, did);
        int nativeSubscribers = frameSource != null ? frameSource.GetSubsciberNum() : 0;
        PlayerListener currentListener = listener;
        LogTimer.logInfo("AVPushContext::onSrcSubscribed streamId:%s currentStreamId:%s token:%s uid:%s did:%s nativeSubscribers:%s subscribedUsers:%s listenerNull:%s",
                streamId, pushStreamId, accID, uid, did, nativeSubscribers, subscribedUsers, currentListener == null);
        if (currentListener != null) {
            currentListener.onUserChange(this, true, nativeSubscribers, uid, did, subscribedUsers);
        }
    }

    /**
     * remove(uid, did) removes only when the stored device id matches. A stale unsubscribe from an
     * older device therefore leaves the newer entry for that uid in place.
     */
    public void onUnsubscribed(long streamId, String accID, String uid, String did) {
        if (subscribedUsers.containsKey(uid)) {
            subscribedUsers.remove(uid, did);
        }
        int nativeSubscribers = frameSource != null ? frameSource.GetSubsciberNum() : 0;
        PlayerListener currentListener = listener;
        LogTimer.logInfo("AVPushContext::onSrcUnsubscribed streamId:%s currentStreamId:%s token:%s uid:%s did:%s nativeSubscribers:%s subscribedUsers:%s listenerNull:%s",
                streamId, pushStreamId, accID, uid, did, nativeSubscribers, subscribedUsers, currentListener == null);
        // The listener receives the live map itself, not a snapshot.
        if (currentListener != null) {
            currentListener.onUserChange(this, false, nativeSubscribers, uid, did, subscribedUsers);
        }
    }
}
