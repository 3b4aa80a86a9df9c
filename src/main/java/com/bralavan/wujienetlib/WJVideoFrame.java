package com.bralavan.wujienetlib;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 视频帧
 */
public class WJVideoFrame implements Cloneable {
    public long handle = 0; // 帧句柄, 调用 clone() 之后调用 release() 函数可释放此句柄
    public int width; // 宽度
    public int height; // 高度
    public int format; // 像素格式
    /**
     * Up to four planes. strides[i] gives the row width of byteBuffers[i], and unused slots stay
     * null.
     */
    public ByteBuffer[] byteBuffers = new ByteBuffer[4]; // 视频数据
    public int[] strides = new int[4]; // 视频数据的行宽, 由像素格式决定
    public long dts; // 数据采集时间戳, 单位: ms
    public long cts; // With encrypt time stamp, 单位: ms
    public long tts;
    public long rts; // With remote receive time stamp, 单位: ms
    public long nts; // With notify 本地收到此包的时间戳, 单位: ms
    public long ets; // With end time stamp 判断解码是否过期,单位: ms
    public long lnts; // With last no video traffic notify time stamp
    public long fpts; // First WJ_OSC_NOTIFY_NOVIDEO_TRAFFIC after receive i frame time stamp
    public long fects; // First WJ_OSC_NOTIFY_NOVIDEO_TRAFFIC after encoding time stamp
    public long wfts;
    public long lpts;
    public long idts; // input decoder time stamp
    public long odts; // output decoder time stamp
    public long edts; // encode decode time stamp, 画质跳转诊断使用
    public String streamId; // 视频帧所属流id
    public int colorRange; // 像素范围
    public int qp;
    public int decoderType; // 硬/软解

    public ByteBuffer userData; // 用户数据
    public int provider; // 帧源
    public long frameCount; // 帧号
    public long timeOffset; // 时间偏移量
    public long wts; // 发送时间戳

    public WJVideoFrame()
    {
        handle = 0;
    }

    @NonNull
    @Override
    public WJVideoFrame clone() throws CloneNotSupportedException {
        WJVideoFrame frame = (WJVideoFrame)super.clone();
        frame.handle = CloneHandle(handle);

        return frame;
    }

    private WJVideoFrame(WJVideoFrame frame)
    {
    }

    @Override
    public void finalize() throws Throwable {
        // A frame that was already released has handle 0 and skips the native call.
        if (0 != handle) {
            release();
        }

        super.finalize();
    }

    /**
     * Rewinds every plane and userData to position 0, so a renderer reads from the start even
     * after an earlier reader advanced them. Null slots are skipped.
     */
    public void prepareForRender() {
        if (byteBuffers[0] != null) {
            byteBuffers[0].position(0);
        }
        if (byteBuffers[1] != null) {
            byteBuffers[1].position(0);
        }
        if (byteBuffers[2] != null) {
            byteBuffers[2].position(0);
        }
        if (byteBuffers[3] != null) {
            byteBuffers[3].position(0);
        }

        if (userData != null) {
            userData.position(0);
        }
    }

    /**
     * Synchronized, and it sets handle to 0 after freeing. Repeated calls and the later finalize
     * therefore free the native handle at most once.
     */
    synchronized public void release() {
        if (0 != handle) {
            ReleaseHandle(handle);
            handle = 0;
        }
    }

    public native long CloneHandle(long from);
    public native boolean ReleaseHandle(long handle);
}
