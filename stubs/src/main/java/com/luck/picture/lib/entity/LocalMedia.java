// Stand-in for com.luck.picture.lib.entity.LocalMedia (PictureSelector).
package com.luck.picture.lib.entity;

import android.text.TextUtils;

/** A picked file: its content path, a local copy (real path), a compressed copy, its type. */
public class LocalMedia {
    private String path;
    private String realPath;
    private String compressPath;
    private String mimeType;
    private long size;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = !TextUtils.isEmpty(compressPath);
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getMimeType() {
        return mimeType == null ? "image/jpeg" : mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** The compressed copy if there is one, else the local copy, else the content path. */
    public String getAvailablePath() {
        if (compressed) return compressPath;
        if (!TextUtils.isEmpty(realPath)) return realPath;
        return path;
    }
}
