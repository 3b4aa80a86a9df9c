/*
 * Wraps a native publishing handle in m_handle and keeps the stream type, codec parameters and
 * identity used to open it. Each Publish factory stores its inputs and calls the matching native
 * publish method. Each returns null when that call fails, so a non-null result has already
 * published. Frames, packets and extra data are then sent through the native methods. clone
 * duplicates the native handle, and Close and finalize free the handle with CloseHandle or
 * ReleaseHandle in the same way as WJAVDest.
 */
package com.bralavan.wujienetlib;

import androidx.annotation.NonNull;

public class WJAVFrameSource implements Cloneable {

    static {
        System.loadLibrary("wujienetlib");
    }

    private static final String TAG = "AVFrameSource";
    public long m_handle;

    private String m_token;
    WJSourceStreamType m_type;
    WJVideoCodecParam m_videoParam;
    WJAudioCodecParam m_audioParam;

    protected String m_uid;
    protected String m_did;


    private WJAVFrameSource(WJAVFrameSource ret)
    {

    }

    public WJAVFrameSource()
    {
        m_handle = 0;
    }

    @Override
    @NonNull
    public WJAVFrameSource clone() throws CloneNotSupportedException {
        WJAVFrameSource ret = (WJAVFrameSource)super.clone();

        // super.clone copies references, so the copy shares m_type, both codec parameter objects
        // and the strings with the original. Only the native handle is duplicated.
        ret.m_handle = this.CloneHandle(this.m_handle);

        return ret;
    }

    public static WJAVFrameSource Publish(WJSourceStreamType type, WJVideoCodecParam videoParam,
                                          WJAudioCodecParam audioParam, String uid, String did)
    {
        WJAVFrameSource ret = new WJAVFrameSource();
        ret.m_type = type;
        ret.m_videoParam = videoParam;
        ret.m_audioParam = audioParam;
        ret.m_uid = uid;
        ret.m_did = did;


        // The stream type reaches native code as its int code from getValue, not as the enum.
        if(!ret.PublishStream(type.getValue(), videoParam, audioParam, uid, did))
        {
            return null;
        }

        return ret;
    }

    public static WJAVFrameSource Publish(String token, WJVideoCodecParam videoParam, WJAudioCodecParam audioParam)
    {
        WJAVFrameSource ret = new WJAVFrameSource();
        // The token form always publishes as SST_PUBLIC and leaves m_uid and m_did null.
        ret.m_type = WJSourceStreamType.SST_PUBLIC;
        ret.m_videoParam = videoParam;
        ret.m_audioParam = audioParam;
        ret.m_token = token;

        if(!ret.PublishStream2(token, videoParam, audioParam))
        {
            return null;
        }

        return ret;
    }

    public native boolean PublishStream(int streamType, WJVideoCodecParam videoParam, WJAudioCodecParam audioParam, String uid, String did);

    public native boolean PublishStream2(String token, WJVideoCodecParam videoParam, WJAudioCodecParam audioParam);

    public native int GetSubsciberNum();

    public native boolean SendVideoFrame(WJVideoFrame frame);

    public native boolean SendAudioFrame(WJAudioFrame frame);

    public native boolean SendPacket(WJPacket frame, int type);

    public native boolean SetVideoCodecParam(WJVideoCodecParam param);

    public native boolean SendExtraData(byte[] content, long timeStamp);

    public native boolean SendExtraDataReliable(byte[] content, long timeStamp);

    public native boolean SendExtraDataOrdered(byte[] content, long timeStamp);

    public native long GetStreamID();

    public native boolean AudioMute(boolean disable);

    public native boolean OpenMicCapture();

    public native boolean CloseMicCapture();

    /**
     * Both listener methods take the handle as an argument and do not read m_handle.
     */
    public native void SetBWEListener(long handle, BweListener listener);

    public native void ClearBWEListener(long handle);

    public native long CloneHandle(long handle);

    public native void CloseHandle(long handle);

    public native boolean ReleaseHandle(long handle);

    public void Close()
    {
        // Zeroing the field before CloseHandle stops finalize from releasing a handle that was
        // already closed.
        long h = m_handle;
        m_handle = 0;
        if(0 != h)
            CloseHandle(h);
    }

    @Override
    public void finalize()
    {
        if(0 != m_handle) {
            ReleaseHandle(m_handle);
            m_handle = 0;
        }
    }
}
