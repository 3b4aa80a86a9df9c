/*
 * Callback interface for one stream's quality updates, raw data buffers with their size, integer
 * status codes and decoded video frames.
 */
package app.nortanor;

import com.bralavan.wujienetlib.WJQuality;
import com.bralavan.wujienetlib.WJVideoFrame;

import java.nio.ByteBuffer;

/**
 * 帧数据监听器
 */
public interface FrameListener {

    void onQuality(WJQuality quality);

    void onData(ByteBuffer buffer, int size);

    void onStatus(int status);

    void onFrame(WJVideoFrame frame);
}
