/*
 * Media callbacks much like MediaEventCallback, but every method here is abstract. It adds
 * key-frame requests carrying WJFIRInfo, raw packets and per-stream timeouts. It has no
 * extended-packet or resolution callbacks. onScale takes only a scale value and names no stream.
 */
package app.stream.events;

import com.bralavan.wujienetlib.WJFIRInfo;
import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import java.nio.ByteBuffer;

public interface MediaEventListener {
    void onScale(float scale);

    void onVideoPacket(long rxms,String roomId, String streamId, String mime, ByteBuffer data, int size);

    void onAudioPacket(String roomId, String streamId, String mime, ByteBuffer data, int size);

    void onVideoInfo(long sps, String streamId, String status,String sdp);

    void onVideoStart(long rxms, String streamId);

    void onAudioInfo(long config, String streamId, String status,String sdp);

    void onAudioStart(long rxms, String streamId);

    void onQualityChange(String streamId, WJQuality quality);

    void onCodecChange(long codecChangeRefer, String streamId, int codecId);

    void onVideoPause(long paused, String streamId);

    void onAudioStop(long stopAudio, String streamId);

    void onKeyFrameRequest(long details,WJFIRInfo firInfo);

    void onVolume(String streamId, float volume);

    void onLevel(String streamId, int level);

    void onFrame(String streamId, WJVideoFrame frame);

    void onRawPacket(String streamId, ByteBuffer data, int size);

    void onTimeout(String streamId, long timeSinceLastFrame);
}
