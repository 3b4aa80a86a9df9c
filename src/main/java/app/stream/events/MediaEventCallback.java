/*
 * Per-stream media callbacks: extended, video and audio packets, stream info and start notices,
 * resolution, quality, codec, pause and stop changes, decoded frames and levels. onVolume and
 * onScale have empty default bodies, so implementers override them only when needed; every other
 * method is abstract.
 */
package app.stream.events;

import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import java.nio.ByteBuffer;

public interface MediaEventCallback {
    /**
     * Extended and video packets carry a rxms value, but audio packets do not.
     */
    void onExtendedPacket(long rxms,String roomId, String streamId, String mime, ByteBuffer data, int size);

    void onVideoPacket(long rxms,String roomId, String streamId, String mime, ByteBuffer data, int size);

    void onVideoInfo(long sps, String streamId, String status,String sdp);

    void onVideoStart(long rxms, String streamId);

    void onResolution(String roomId, int width, int height);

    void onAudioInfo(long config, String streamId, String status,String sdp);

    void onAudioStart(long rxms, String streamId);

    void onQualityChange(String streamId, WJQuality quality);

    void onCodecChange(long codecChangeRefer, String streamId, int codecId);

    void onVideoPause(long paused, String streamId);

    void onAudioStop(long stopAudio, String streamId);

    default void onVolume(String streamId, float volume) {
    }

    default void onScale(float scale) {
    }

    void onFrame(String streamId, WJVideoFrame frame);

    void onAudioPacket(String roomId, String streamId, String mime, ByteBuffer data, int size);

    void onLevel(String streamId, int level);

}
