/*
 * Wraps one IStream play session for a view and turns backend callbacks into StreamObjListener
 * events tagged with this object. startPlayer lazily builds a PlayerListener and registers it with
 * the backend. That listener records connection, frame size, error and quality data on this
 * object's fields and then forwards each event to the single listener set through setListener.
 * createVideoCodec asks the backend to set up a decoder on a Surface, and stopVideoCodec
 * unregisters the player listener again. request, roomId and videoStreamId must be set before
 * startPlayer or createVideoCodec, since both read them to build StreamParams.
 */
package com.prinono.cloud.core.control.stream;

import android.view.Surface;

import app.input2.QualityReporter;

import com.ld.cloud.core.LdMessage;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import session.PlayRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import video.DecoderConstants;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;

public class StreamObj {
    public static final int MAX_QUEUE_SIZE = 2;
    /**
     * setAudioEnabled and setVideoEnabled return false when this is null. Every other method uses
     * it without a null check.
     */
    private IStream stream;
    volatile public long contentId = -1L;
    /**
     * Holds the last code delivered to onErrorCode; it starts at 0.
     */
    public int errorCode = 0;
    public volatile long seiIndex = 0;
    /**
     * Set true by onReady; nothing in this class sets it back to false.
     */
    public boolean isConnected = false;
    public PlayRequest request ;
    public boolean privacyScreenOpen = false;
    public String roomId;
    public String videoStreamId;
    public String controlStreamId;
    public String receiveStreamId;
    /**
     * Size of the last non-null frame, 0 until the first one arrives. While either is 0,
     * onExtraData drops layout messages.
     */
    public int width, height;
    /**
     * Created once by startPlayer and then reused, so stopVideoCodec passes the backend the same
     * instance that was registered.
     */
    IStream.PlayerListener playerListener;
    public volatile List<LdMessage.Layout> seiList = new ArrayList<>();
    private StreamObjListener listener;

    /**
     * An unbounded, thread-safe queue, so offerFrame never rejects a frame and pollFrame can run
     * on another thread.
     */
    public Queue<WJVideoFrame> frameQueue = new ConcurrentLinkedQueue<>();

    public DecoderConstants frameStats = new DecoderConstants();
    /**
     * A single instance that is mutated and re-sent on every params notification. Listeners
     * therefore receive the same object each time and will see later updates to it.
     */
    public QualityReporter streamParams = new QualityReporter();

    public StreamObj(IStream stream) {
        this.stream = stream;
    }

    public void offerFrame(WJVideoFrame frame) {
        frameQueue.offer(frame);
    }

    /**
     * Routes to setStreamEnabled using videoStreamId. A true result only means a backend was
     * present, not that the change took effect.
     */
    public boolean setAudioEnabled(boolean isAudioEnabled) {
        if (stream != null) {
            stream.setStreamEnabled(videoStreamId, isAudioEnabled);
            return true;
        } else {
            return false;
        }
    }

    public void setListener(StreamObjListener listener) {
        this.listener = listener;
    }

    public boolean setVideoEnabled(boolean mute) {
        if (stream != null) {
            stream.setVideoMuted(videoStreamId,mute);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Repeated calls reuse the listener but call addPlayerListener again each time.
     */
    public void startPlayer() {
        if (playerListener == null) {
            playerListener = new IStream.PlayerListener() {

                @Override
                public void onQualityChanged(WJQuality wjQuality) {
                    // The reporter is filled and assessQuality runs before notifyParams, so the
                    // listener receives an already assessed result.
                    streamParams.quality = wjQuality;
                    streamParams.lastUpdateTime = stream.getDelay();
                    streamParams.tag = videoStreamId;
                    streamParams.title = roomId;
                    streamParams.assessQuality();
                    notifyParams(streamParams);
                }

                @Override
                public void onErrorCode(int error) {
                    errorCode = error;
                    notifyErrorCode(error);
                }

                @Override
                public void onFrame(WJVideoFrame frame) {
                    if (frame == null)
                        return;
                    width = frame.width;
                    height = frame.height;
                    notifyFrame(frame);
                }

                @Override
                public void onReady() {
                    isConnected = true;
                    notifyReady();
                }

                @Override
                public void onResourceType(String resourceType) {
                    // Malformed JSON is printed and dropped. Valid JSON without the key is
                    // ignored. For input {"resourceType":"x"}, errorMessage becomes "x" and params
                    // are re-sent.
                    try {

                        JSONObject jsonObject = new JSONObject(resourceType);
                        if (jsonObject.has("resourceType")) {
                            resourceType = jsonObject.optString("resourceType");
                            streamParams.errorMessage = resourceType;
                            notifyParams(streamParams);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTimestamp(long timestamp) {
                    // request is read on every timestamp, so it must stay set for as long as the
                    // player is registered.
                    if (request.isTimestampEnabled()){
                        notifyTimestamp(timestamp);
                    }
                }

                @Override
                public void onNoData() {

                }

                @Override
                public void onExtraData(byte[] bytes) {
                    LdMessage.Msg msg = null;
                    try {
                        msg = LdMessage.Msg.parseFrom(bytes);
                    } catch (Exception e) {
                        Logger2.error("Stream--StreamObj:", "onExtraData: %s", e);
                    }
                    if (msg == null) {
                        return;
                    }
                    // Only LayoutTypeNotify messages are forwarded; every other message type is
                    // ignored.
                    if (msg.getType() == LdMessage.Msg.Type.LayoutTypeNotify) {
                        // Layout messages are useful only once a frame size is known from an
                        // earlier onFrame.
                        if (width == 0 || height == 0)
                            return;
                        streamParams.retryCount = width;
                        streamParams.errorCode = height;
                        notifyMessage(msg);
                    }

                }

                @Override
                public void onConnect() {
                    notifyConnect();
                }

                @Override
                public void onConnecting() {
                    notifyConnecting();
                }
            };
        }

        // This local shadows the QualityReporter field only from here on. The listener above is
        // declared before this line, so its references still point to the field.
        IStream.StreamParams streamParams = new IStream.StreamParams();
        streamParams.streamId = this.roomId;
        streamParams.controlStreamId = videoStreamId;
        streamParams.userId = request.userId;
        streamParams.deviceId = request.deviceId;
        streamParams.isPlaying = true;
        stream.addPlayerListener(streamParams, playerListener);
    }

    public boolean isAllPlayerSeiBack;

    public void createVideoCodec(final int decoderType, final Surface surface, int flags, boolean is64BitCPU) {
        initVideoCodec(decoderType, surface, flags,  is64BitCPU);
        StringBuilder sb = new StringBuilder();
        sb.append("createVideoCodec decoderType:").append(decoderType)
                .append(", surface:").append(surface);

    }

    /**
     * Does nothing until startPlayer has created the listener. playerListener is not cleared here,
     * so a later startPlayer re-registers the same instance.
     */
    public void stopVideoCodec() {
        if (playerListener != null) {
            IStream.StreamParams streamParams = new IStream.StreamParams();
            streamParams.streamId = this.roomId;
            streamParams.controlStreamId = videoStreamId;
            stream.stopPlayer(streamParams, playerListener);
        }
    }

    private boolean initVideoCodec(int decoderType, Surface surface, int flags, boolean is64BitCPU) {

        IStream.StreamParams streamParams = new IStream.StreamParams();
        streamParams.streamId = this.roomId;
        streamParams.controlStreamId = videoStreamId;
        streamParams.userId = request.userId;
        streamParams.deviceId = request.deviceId;
        streamParams.decoderType = decoderType;
        streamParams.surface = surface;
        streamParams.flags = flags;
        streamParams.isSoftDecode = is64BitCPU;
        return stream.initDecoder(streamParams);
    }


    /**
     * Each notify helper checks for a listener, so events that arrive before setListener are
     * dropped rather than queued.
     */
    private void notifyConnect() {
        if (this.listener != null) {
            listener.onConnect2(this);
        }
    }

    private void notifyConnecting() {
        if (this.listener != null) {
            listener.onConnecting2(this);
        }
    }

    private void notifyErrorCode(int errorCode) {
        if (this.listener != null) {
            listener.onErrorCode(this, errorCode);
        }
    }

    private void notifyReady() {
        if (this.listener != null) {
            listener.onReady(this);
        }
    }

    private void notifyFrame(WJVideoFrame frame) {
        if (this.listener != null) {
            listener.onFrame(this, frame);
        }
    }

    @Override
    public String toString() {
        return "StreamObj{" +
                "hashCode=" + hashCode() +
                ", contentId=" + contentId +
                ", errorCode=" + errorCode +
                ", roomId='" + roomId + '\'' +
                ", videoStreamId='" + videoStreamId + '\'' +
                ", controlStreamId='" + controlStreamId + '\'' +
                ", receiveStreamId='" + receiveStreamId + '\'' +
                ", isAllPlayerSeiBack=" + isAllPlayerSeiBack +
                ", seiIndex=" + seiIndex +
                ", request=" + request +
                ", privacyScreenOpen=" + privacyScreenOpen +
                '}';
    }

    private void notifyTimestamp(long timestamp) {
        if (this.listener != null) {
            listener.onTimestamp(this, timestamp);
        }
    }

    private void notifyParams(QualityReporter streamParams) {
        if (this.listener != null) {
            listener.onParams(this, streamParams);
        }
    }

    private void notifyExtra(int flag, LdMessage.Msg msg) {
        if (this.listener != null) {
            listener.onExtraData(this, flag, msg);
        }
    }

    private void notifyMessage(LdMessage.Msg msg) {
        if (this.listener != null) {
            listener.onMessage(this, msg);
        }
    }


    /**
     * Every callback receives the StreamObj that raised it, so one listener can serve several
     * streams.
     */
    public interface StreamObjListener {

        int KIND_FIRST = 1;
        int KIND_SECOND = 2;
        int KIND_THIRD = 3;

        void onFrame(StreamObj streamObj, WJVideoFrame frame);

        void onExtraData(StreamObj streamObj, int flag, LdMessage.Msg msg);

        void onMessage(StreamObj streamObj, LdMessage.Msg msg);

        void onReady(StreamObj streamObj);

        void onTimestamp(StreamObj streamObj, long timestamp);

        void onParams(StreamObj streamObj, QualityReporter params);

        void onConnect2(StreamObj streamObj);

        void onConnecting2(StreamObj streamObj);

        void onErrorCode(StreamObj streamObj, int errorCode);

    }


    /**
     * frameQueue is public and not final, so it is null-checked here before clearing.
     */
    public void clearFrameQueue() {
        if (frameQueue != null)
            frameQueue.clear();
    }

    /**
     * Non-blocking; returns null when the queue is empty.
     */
    public WJVideoFrame pollFrame() {
        return frameQueue.poll();
    }
}
