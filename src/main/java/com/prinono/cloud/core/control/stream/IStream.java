/*
 * Declares the contract a streaming backend implements: it is set up with initStream, opens play
 * sessions described by StreamParams, pushes frames, packets and raw bytes toward a path, and is
 * torn down through stopAll, disconnect, release or destroy. Callers attach PlayerListener,
 * RoomLoginListener, StatsListener and StreamErrorListener objects, and the backend reports
 * frames, connection progress, quality, room logins and errors back through them. StreamInfo and
 * RoomLoginInfo are plain records of per-stream and per-room state together with their listener
 * sets. RoomLoginState and StreamState turn the integer state values the backend reports into enum
 * constants.
 */
package com.prinono.cloud.core.control.stream;

import android.app.Application;
import android.view.Surface;

import com.bralavan.wujienetlib.BweListener;
import com.bralavan.wujienetlib.WJAVDest;
import com.bralavan.wujienetlib.WJAudioFrame;
import com.bralavan.wujienetlib.WJPacket;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoCodecID;
import com.bralavan.wujienetlib.WJVideoFrame;

import app.input2.StatusCallback;

import callbacks.EntryCallback;
import callbacks.FileChunkListener;
import callbacks.FileDataListener;
import callbacks.RoomLoginCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface IStream {

    void initStream(String streamUrl, String streamUrl2, Long streamId, String userId, int flag, Application context);

    boolean isConnected();

    void stopAll();

    void destroy();

    void pause();

    void release();

    void disconnect();

    boolean sendVideoFrame(String path, WJVideoFrame videoFrame);

    boolean sendAudioFrame(String path, WJAudioFrame audioFrame);

    boolean sendPacket(String path, WJPacket packet, int FLAG);

    void sendData(byte[] bytes, String path, long streamId);

    //SEI
    default void sendExtraData(byte[] bytes, String streamId, long sourceId) {
    }

    void sendRoomMessage(String UserId, StatusCallback StatusCallback, byte[] bytes, String streamId, long sourceId);

    void startStream(StreamParams params);

    void startStreamWithListener(StreamParams params, FileChunkListener fileChunkListener);

    /**
     * StreamObj.initVideoCodec calls this with decoderType, surface, flags and isSoftDecode filled
     * in, and passes the boolean result back unchanged.
     */
    boolean initDecoder(StreamParams params);

    /**
     * StreamObj.setAudioEnabled routes here with its videoStreamId as the controlStreamId.
     */
    void setStreamEnabled(String controlStreamId, boolean enabled);

    void setStatsListener(StatsListener statsListener);

    void removeStatsListener(StatsListener statsListener);

    /**
     * StreamObj.startPlayer calls this with streamId set to its roomId, controlStreamId set to its
     * videoStreamId and isPlaying true. It removes the same listener instance later through
     * stopPlayer.
     */
    boolean addPlayerListener(StreamParams params, PlayerListener playerListener);

    boolean stopPlayer(StreamParams params, PlayerListener playerListener);

    void setAudioMuted(String controlStreamId, boolean isAudioMuted);

    /**
     * StreamObj.setVideoEnabled passes its flag straight through to here.
     */
    void setVideoMuted(String controlStreamId, boolean isVideoMuted);

    /**
     * StreamObj copies this value into QualityReporter.lastUpdateTime on every quality change.
     */
    long getDelay();

    void setDecoderType(int decoderType);

    void addRoomLoginListener(StreamParams params, RoomLoginListener roomLoginListener);

    void removeRoomLoginListener(StreamParams params, RoomLoginListener roomLoginListener);

    void addErrorListener(StreamParams params, StreamErrorListener listener);

    void removeErrorListener(StreamParams params, StreamErrorListener listener);

    void registerErrorListener(StreamParams params, StreamErrorListener listener);

    void unregisterErrorListener(StreamParams params, StreamErrorListener listener);

    void setStreamQuality(String controlStreamId, int value);
    void setHardwareDecode(boolean enabled);

    /**
     * 设置视频是否可接收
     * @param streamId control streanId
     * @param muted 是否可接
     */
    default void setVideoEnabled(String streamId , boolean muted){

    }

    /**
     * 设置码率自适应的回调设置
     * @param controlStreamId 主控streamId
     * @param listener 码率自适应回调
     */
    default void setBweListener(String controlStreamId, final com.bralavan.wujienetlib.BweListener listener){

    }

    /**
     * Per-stream callbacks from the backend. StreamObj's implementation forwards each of them to
     * its own listener, except onNoData, which it ignores.
     */
    interface PlayerListener {

        void onFrame(WJVideoFrame frame);

        /**
         * StreamObj treats this argument as JSON text and only reacts when it holds a
         * "resourceType" key.
         */
        void onResourceType(String resourceType);

        /**
         * StreamObj parses these bytes as an LdMessage.Msg and drops them if parsing fails.
         */
        void onExtraData(byte[] bytes);

        void onReady();

        void onConnect();

        void onConnecting();

        void onErrorCode(int errorCode);

        void onQualityChanged(WJQuality wjQuality);

        void onNoData();

        void onTimestamp(long timestamp);

    }

    /**
     * Mutable bag of call arguments. Each call site fills only the fields it needs and leaves the
     * rest at Java defaults (null, 0 or false), so implementations must tolerate unset fields.
     */
    class StreamParams {
        public String streamId;
        public String controlStreamId;
        public boolean isHardwareDecode;
        public String resourceType;
        public String userId;
        public String deviceId;
        public int decoderType;
        public int roomId;
        public Surface surface;
        public int flags;
        public boolean isSoftDecode;

        public boolean isPlaying;

        public long timestamp;

    }

    /**
     * Possible results of getPlayerType. The default implementation below always returns
     * TYPE_NONE.
     */
    int TYPE_NONE = 0;
    int TYPE_PRIMARY = 1;
    int TYPE_SECONDARY = 2;

    /**
     * Per-room record. listenerSet starts as an empty HashSet, so adding a listener that is
     * already present leaves the set unchanged.
     */
    class RoomLoginInfo {
        public String roomId;
        public RoomLoginState roomLoginState;
        public Set<RoomLoginListener> listenerSet = new HashSet<>();

        @Override
        public String toString() {
            // Logs each listener by its hashCode rather than its toString. The output also leaves
            // out roomId.
            List<Integer> list = new ArrayList<>();
            for (RoomLoginListener roomLoginListener: listenerSet){
                list.add(roomLoginListener.hashCode());
            }
            return "{" +
                    "roomLoginState=" + roomLoginState +
                    ", listenerSet=" + list +
                    '}';
        }
    }

    /**
     * Per-stream record. Unlike RoomLoginInfo, listenerSet has no initializer and starts as null.
     */
    class StreamInfo {
        public String streamId;

        public String roomId;

        public WJAVDest dest;

        public boolean isReady;

        public StreamState status;

        /**
         * This must be assigned before toString is called, because toString iterates it without a
         * null check.
         */
        public Set<PlayerListener> listenerSet;

        public boolean isAudioEnabled;

        public int quality;

        public int codecType;

        @Override
        public String toString() {
            List<Integer> list = new ArrayList<>();
            for (PlayerListener playerListener: listenerSet){
                list.add(playerListener.hashCode());
            }
            return "{" +
                    "streamId='" + streamId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", status='" + status + '\'' +
                    ", listenerSet=" + list +
                    '}';
        }
    }

    /**
     * Implementations that don't override this report TYPE_NONE for every controlStreamId.
     */
    default int getPlayerType(String controlStreamId){
        return TYPE_NONE;
    }

    /**
     * value is fixed per constant by the constructor. code is a separate mutable field that only
     * getRoomLoginState writes.
     */
    enum RoomLoginState {
        LOGINING(0), LOGINED(1),
        LOGIN_FAILED(2), RECONNECTING(3),
        RECONNECTED(4), RECONNECT_FAILED(5),
        KICK_OUT(6), LOGOUT(7), LOGOUT_FAILED(8), LOGIN_LIMIT(9);

        private RoomLoginState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        private int value;

        public int code() {
            return code;
        }

        /**
         * Not set by the constructor, so it stays 0 until a matching getRoomLoginState call. Each
         * constant is one shared instance, so every holder of, say, LOGINED sees the code from the
         * latest call that matched LOGINED.
         */
        private int code;

        /**
         * Returns null for any value with no branch below, for example -1, so callers must
         * handle null.
         */
        public static RoomLoginState getRoomLoginState(int value, int code) {
            // Compares value against each constant's value in declaration order and stops at the
            // first match. For example, getRoomLoginState(3, 5) picks RECONNECTING, sets its code
            // to 5, and toString then gives "RoomLoginState{value=3, code=5}".
            RoomLoginState roomLoginState = null;
            if (RoomLoginState.LOGINING.value == value) {
                roomLoginState = RoomLoginState.LOGINING;
            } else if (RoomLoginState.LOGINED.value == value) {
                roomLoginState = RoomLoginState.LOGINED;
            } else if (RoomLoginState.LOGIN_FAILED.value == value) {
                roomLoginState = RoomLoginState.LOGIN_FAILED;
            } else if (RoomLoginState.RECONNECTING.value == value) {
                roomLoginState = RoomLoginState.RECONNECTING;
            } else if (RoomLoginState.RECONNECTED.value == value) {
                roomLoginState = RoomLoginState.RECONNECTED;
            } else if (RoomLoginState.RECONNECT_FAILED.value == value) {
                roomLoginState = RoomLoginState.RECONNECT_FAILED;
            } else if (RoomLoginState.KICK_OUT.value == value) {
                roomLoginState = RoomLoginState.KICK_OUT;
            } else if (RoomLoginState.LOGOUT.value == value) {
                roomLoginState = RoomLoginState.LOGOUT;
            } else if (RoomLoginState.LOGOUT_FAILED.value == value) {
                roomLoginState = RoomLoginState.LOGOUT_FAILED;
            } else if (RoomLoginState.LOGIN_LIMIT.value == value) {
                roomLoginState = RoomLoginState.LOGIN_LIMIT;
            }

            // The code is stored only when a constant matched, so an unmatched value returns null
            // without changing any constant.
            if (roomLoginState != null)
                roomLoginState.code = code;

            return roomLoginState;
        }


        @Override
        public String toString() {
            return "RoomLoginState{" +
                    "value=" + value +
                    ", code=" + code +
                    '}';
        }
    }

    /**
     * Playback progress of one stream; StreamInfo.status holds it.
     */
    enum StreamState {
        NO_PLAY(0), PLAY_REQUESTING(1), PLAYING(2);

        private StreamState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        private int value;

        /**
         * Maps 0, 1 and 2 to NO_PLAY, PLAY_REQUESTING and PLAYING, and returns null for any other
         * value.
         */
        public static StreamState getStreamState(int value) {
            try {
                if (StreamState.NO_PLAY.value == value) {
                    return StreamState.NO_PLAY;
                } else if (StreamState.PLAY_REQUESTING.value == value) {
                    return StreamState.PLAY_REQUESTING;
                } else if (StreamState.PLAYING.value == value) {
                    return StreamState.PLAYING;
                } else {
                    return null;
                }
            } catch (Exception e) {
                throw new RuntimeException("The enumeration cannot be found");
            }
        }
    }

    interface RoomLoginListener {
        void onRoomLoginState(String roomId, RoomLoginState roomLoginState);

        void onLogin(String roomId, String streamId, String userId, boolean isMe);

        void onLogout(String roomId, String streamId, String userId, boolean isMe);
    }

    /**
     * Empty implementations of every callback, so a subclass overrides only the ones it needs.
     */
    abstract class RoomLoginListenerAdapter implements RoomLoginListener {

        @Override
        public void onRoomLoginState(String streamId, RoomLoginState roomLoginState) {

        }

        @Override
        public void onLogin(String roomId, String streamId, String userId, boolean isMe) {

        }

        @Override
        public void onLogout(String roomId, String streamId, String userId, boolean isMe) {

        }
    }

    interface StatsListener {
        void onStats(HashMap<String, Float> stats);

        void onBitrate(float bitrate);
    }

    interface StreamErrorListener {
        void onError(String streamId, int code);

        void onWarning(String streamId, int code);

        void onInfo(String streamId, int code);
    }


    /**
     * The argument can be any WJVideoCodecID, whatever the parameter is called.
     */
    boolean isCodecSupported(WJVideoCodecID video_codec_h264);

    /**
     * This and the setters below are default no-ops: an implementation that doesn't override them
     * ignores the listener or id it is given.
     */
    default void setSeiListener(final EntryCallback entryCallback){}

    default void setStreamId(String controlStreamId){}

    default void setRoomListener(FileChunkListener  roomListener){}

    default void setRoomLoginCallback(RoomLoginCallback roomLoginCallback){}

    default void setVideoListener(FileDataListener fileDataListener){}

}
