/*
 * Defines the contract for a cloud upload backend: upload a local file under an id and name using
 * one of the TYPE_ strategies, with progress reported to a callback. It also declares pause,
 * cancel and release controls and the UploadResult type that upload returns.
 */
package com.prinono.cloud.core.file;

import upload.ProgressCallback;

public abstract class CloudDrive {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_QUICK = 1;
    public static final int TYPE_RESUMABLE = 2;
    public static final int TYPE_MULTIPART = 3;

    // 最小分片大小：10MB
    public static final long MIN_PART_SIZE = 10L * 1024 * 1024;

    // 最大快速上传文件大小（300MB）
    public static final long MAX_QUICK_SIZE = 300L * 1024 * 1024;

    public static final int STATE_INIT = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;

    public abstract UploadResult upload(String filePath, String fileId, String filename, int type, ProgressCallback callback);

    public abstract void pause();

    public abstract void resume();

    public abstract void cancel();

    public abstract boolean isCancelled();

    public abstract void reset();

    public abstract void release();

    /**
     * Being a non-static inner class, each instance is bound to an enclosing CloudDrive.
     */
    public class UploadResult{
        public boolean success;
        public String url;
        public int code;
        public String message;
        public String fileId;
        public int type;
    }

}
