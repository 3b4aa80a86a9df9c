/*
 * Owns one native connection handle and the token it was bound with, and decides whether a new
 * handle replaces it. release and close clear both fields before calling ReleaseHandle or Close,
 * so each frees a handle at most once and does nothing when none is held. connectTo returns false
 * for a null uid or did and turns a null icesv into an empty string before the native call.
 */
package com.bralavan.wujienetlib;

public class WJDevice {

    private long m_handle;

    private long m_nativeToken;

    public enum BindResult {
        INVALID,
        FIRST_BIND,
        DUPLICATE_READY,
        DEVICE_REPLACED
    }


    public void release()
    {
        long h = m_handle;
        if(h == 0)
            return;

        m_handle = 0;
        m_nativeToken = 0;

        ReleaseHandle(h);
    }

    public void close()
    {
        long h = m_handle;
        if(h == 0)
            return;

        m_handle = 0;
        m_nativeToken = 0;

        Close(h);
    }

    public void closeHandle(long handle)
    {
        if(handle == 0)
            return;

        // A handle other than the bound one is closed directly, and the bound handle and token are
        // kept.
        if(m_handle == handle)
            close();
        else
            Close(handle);
    }

    public boolean bindHandle(long newHandle){

        BindResult result = bindHandle(newHandle, 0L);
        // FIRST_BIND and DEVICE_REPLACED both mean the new handle was stored, so they give true;
        // INVALID and DUPLICATE_READY give false. With token 0, the token-match branch can never
        // run.
        return result == BindResult.FIRST_BIND || result == BindResult.DEVICE_REPLACED;
    }

    public BindResult bindHandle(long newHandle, long newToken) {

        if (newHandle == 0) {
            return BindResult.INVALID;
        }

        if (m_handle == newHandle) {
            // Rebinding the same handle only fills in a token when none is stored; a nonzero token
            // already held is not overwritten.
            if (m_nativeToken == 0 && newToken != 0) {
                m_nativeToken = newToken;
            }

            return BindResult.DUPLICATE_READY;
        }

        // Same connection token: the new handle is a duplicate, drop it and keep the current one
        if (m_handle != 0 && newToken != 0 && m_nativeToken == newToken) {
            ReleaseHandle(newHandle);
            return BindResult.DUPLICATE_READY;
        }

        // Here the new handle is taken. Example: with handle 10 and token 7 bound, handle 11 with
        // token 8 releases 10, stores 11 and 8, and returns DEVICE_REPLACED. With nothing bound,
        // the result is FIRST_BIND.
        boolean firstBind = m_handle == 0;

        release();
        m_handle = newHandle;
        m_nativeToken = newToken;

        return firstBind ? BindResult.FIRST_BIND : BindResult.DEVICE_REPLACED;
    }

    public boolean hasHandle()
    {
        return m_handle != 0;
    }

    public long getHandle()
    {
        return m_handle;
    }

    public long getNativeToken() {
        return m_nativeToken;
    }

    private native boolean ConnectTo(String uid, String did, String icesv);

    private native boolean ReleaseHandle(long handle);

    private native void Close(long handle);

    private native int SendDeviceMsg(byte[] content, long handle);

    public boolean connectTo(String uid, String did, String icesv) {

        if(uid == null || did == null)
            return false;

        if(icesv == null)
            icesv = "";

        return ConnectTo(uid, did, icesv);
    }

    public int sendDeviceMsg(byte[] content, long handle){
       return SendDeviceMsg(content, handle);
    }
}
