/*
 * Keeps the surface, format and size for a native decoder, along with the handle it opens.
 * CreateDecoder only stores width, height and surface; no native decoder exists until create runs.
 * create closes any open handle first, so at most one handle is held at a time. updateSurface
 * calls create when the surface is null or has changed.
 */
package com.bralavan.wujienetlib;

import android.view.Surface;

public class WJDecoder {

    private long m_handle;

    private Surface m_surface = null;
    /**
     * There is no setter for m_format, so create passes 0 as the format.
     */
    private int m_format = 0;
    private int m_width = 0;
    private int m_height = 0;

    public WJDecoder() {
    }

    public static WJDecoder CreateDecoder(int width, int height, Surface surface)
    {
        WJDecoder decoder = new WJDecoder();
        decoder.setWidth(width);
        decoder.setHeight(height);
        decoder.setSurface(surface);
        return decoder;
    }

    public void updateSurface(Surface surface) {

        // A null argument closes and recreates with the stored surface. A different surface is
        // stored, the open decoder is closed and a new one is created. The same surface does nothing.
        if (surface == null) {
            create();
        } else {

            if (m_surface != surface) {
                m_surface = surface;
                create();
            }
        }
    }

    public void create(){

        close();

        // The handle value is not assigned from this call in Java.
        boolean ret = Create(m_surface, m_format);
        String tag = "create m_surface:" + m_surface + ", m_handle:" + m_handle + ", result:" + ret;
    }

    public void close() {

        // A zero handle means nothing is open, so close can run repeatedly, or before any create,
        // without a native call.
        if (m_handle != 0) {
            Close(m_handle);
            m_handle = 0;
        }
    }

    private native boolean Create(Surface surface, int format);

    private native void Close(long handle);

    public long getHandle() {
        return m_handle;
    }

    public Surface getSurface() {
        return m_surface;
    }

    public void setSurface(Surface surface) {
        this.m_surface = surface;
    }

    public void setWidth(int width) {
        this.m_width = width;
    }

    public void setHeight(int height) {
        this.m_height = height;
    }
}
