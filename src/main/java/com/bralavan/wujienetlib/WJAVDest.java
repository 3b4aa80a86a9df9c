/*
 * Wraps a native subscription handle kept in m_handle, with methods backed by the wujienetlib
 * library. Subscribe and Subscribe2 build an object, store the identifiers and start the native
 * subscription; callers then work the stream through the data, decoder and playback methods. Close
 * zeroes the handle before passing it to CloseHandle, so a second Close or a later finalize skips
 * the native call. If Close was never called, finalize frees a nonzero handle with ReleaseHandle
 * instead.
 */
package com.bralavan.wujienetlib;

import android.view.Surface;

import androidx.annotation.NonNull;

public class WJAVDest implements Cloneable {

    static {
        // Several classes load this same library, and loading a library that is already loaded has
        // no further effect.
        System.loadLibrary("wujienetlib");
    }

    private static final String TAG = "WJAVDest";
    public long m_handle;

    protected String m_token;
    protected String m_uid;
    protected String m_did;
    public long m_streamid;




    private WJAVDest(WJAVDest ret)
    {

    }

    public WJAVDest()
    {
        m_handle = 0;
    }

    @Override
    @NonNull
    public WJAVDest clone() throws CloneNotSupportedException {
        WJAVDest ret = (WJAVDest)super.clone();

        // super.clone copies the handle number as it is, so the copy gets a native duplicate here.
        // Without it, both objects would close or release the same handle.
        ret.m_handle = this.CloneHandle(this.m_handle);

        return ret;
    }

    public native long CloneHandle(long handle);

    public native void CloseHandle(long handle);

    public native boolean ReleaseHandle(long handle);

    public native boolean SubscribeStream(long handle, String uid, String did,
                                          int renderMode, Surface surface, int decoderType);

    public native boolean SubscribeStream2(String token,
                                           int renderMode, Surface surface, int decoderType);

    public native boolean SendExtraData(byte[] content, long timeStamp);

    public native boolean SendExtraDataReliable(byte[] content, long timeStamp);

    public native boolean SendExtraDataOrdered(byte[] content, long timeStamp);

    public native String GetToken();

    public native boolean Refresh();

    public native long GetStreamID();

    public native int SwitchDecoder(int decoderType, Surface surface, int width, boolean autoRefresh);

    public native boolean Pause();

    public native boolean Resume();

    public native boolean AudioMute(boolean disable);

    public static WJAVDest Subscribe(long handle, String uid, String did,
                                      int renderMode, Surface surface, int decoderType)
    {
        WJAVDest obj = new WJAVDest();
        obj.m_token = "";
        obj.m_streamid = 0;
        obj.m_uid = uid;
        obj.m_did = did;

        // The object is returned whatever SubscribeStream reports, and this Java code never
        // assigns m_handle.
        obj.SubscribeStream(handle, uid, did, renderMode, surface, decoderType);

        return obj;
    }

    public static WJAVDest Subscribe2(String token,
                                      int renderMode, Surface surface, int decoderType)
    {
        // The token form leaves m_uid and m_did null and keeps only the token.
        WJAVDest obj = new WJAVDest();
        obj.m_token = token;
        obj.m_streamid = 0;

        obj.SubscribeStream2(token, renderMode, surface, decoderType);

        return obj;
    }

    public void Close()
    {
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
