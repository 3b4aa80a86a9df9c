/*
 * Uploads a local file to OBS object storage under a per-user object key built from the file id
 * and name, and returns an UploadResult. upload picks the path by type: quick and resumable
 * uploads are handed whole to HwObsUploadManager with a listener that forwards progress to the
 * callback. Multipart splits the file into 100 MB parts, sends them in parallel on a 20-thread
 * pool, then merges them. The multipart methods depend on initObsClient having set the shared
 * obsClient field, which worker threads read through getObsClient and release closes.
 * uploadMultipartResumable also keeps per-part state in a MultipartTask saved to MmkvStore under
 * the upload id.
 */
package com.prinono.cloud.core.file;

import app.prefs.MmkvStore;
import app.upload.HwObsUploadManager;
import app.user.UserVipHelper;
import app.util.AppContextHolder;

import android.os.Parcel;
import android.os.Parcelable;

import com.ld.playstream.R;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.CompleteMultipartUploadRequest;
import com.obs.services.model.InitiateMultipartUploadRequest;
import com.obs.services.model.InitiateMultipartUploadResult;
import com.obs.services.model.PartEtag;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.UploadPartRequest;
import com.obs.services.model.UploadPartResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import upload.ProgressCallback;

import app.log.Logger2;

public class HwObsCloudDrive extends CloudDrive {
    public static final String TAG = "HwObsCloudDrive";
    /**
     * Logged as the file size when the path does not exist.
     */
    public static final int NO_VALUE = -1;
    /**
     * Codes for UploadResult.code; a new UploadResult starts with code 0, which equals
     * RESULT_SUCCESS.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_ERROR = 2;

    /**
     * Set only by initObsClient and used by the multipart paths and their worker threads; release
     * closes and clears it. The quick and resumable paths never touch it.
     */
    public ObsClient obsClient = null;
    /**
     * Written only by cancel and read only by isCancelled in this class.
     */
    public boolean cancelled = false;

    /**
     * Checked by upload id in uploadMultipartResumable before it falls back to the copy stored in
     * MmkvStore.
     */
    public Map<String, MultipartTask> multipartTasks = new HashMap<>();

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {

        return cancelled;
    }

    @Override
    public UploadResult upload(String filePath, String fileId, String fileName, int type, ProgressCallback callback) {
        // A null path becomes an empty path because new File(null) throws NullPointerException;
        // this File is used only for the log line below.
        File input = new File(filePath == null ? "" : filePath);
        // The file id is masked before logging, and -1 is logged as the size when the file is
        // missing.
        Logger2.info(TAG, "upload task start. type=%s fileId=%s fileName=%s fileExists=%s fileSize=%s",
                describeUploadType(type), maskId(fileId), fileName, input.exists(), input.exists() ? input.length() : NO_VALUE);
        if (type == TYPE_QUICK){
            return uploadQuick(filePath, fileId, fileName, callback);
        } else if (type == TYPE_RESUMABLE){
            return uploadResumable(filePath, fileId, fileName, callback);
        }else if (type == TYPE_MULTIPART){
            return uploadMultipart(filePath, fileId, fileName, callback);
        } else {
            // Any other type, including TYPE_UNKNOWN, takes the resumable path.
            return uploadResumable(filePath, fileId, fileName, callback);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {
        try {
            // Clearing the field after close makes a second release do nothing, and initObsClient
            // builds a fresh client afterwards.
            if (obsClient != null) {
                obsClient.close();
                obsClient = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces obsClient for this object key. Errors are logged and rethrown as
     * IllegalStateException, so callers do not go on with a closed client or null.
     */
    public final void initObsClient(String objKey, String fileName) {
        try {
            Logger2.info(TAG, "init obs client. bucket=%s endpoint=%s objectKey=%s realName=%s",
                    HwObsUploadManager.getInstance().getBucketName(),
                    HwObsUploadManager.getInstance().getEndpoint(),
                    objKey, fileName);
            // Any earlier client is closed before the field is overwritten, so it is not left
            // open.
            if (obsClient != null) {
                obsClient.close();
            }
            // The client is created for the current user's id and token together with the object
            // key and file name; any failure turns into the IllegalStateException below.
            obsClient = HwObsUploadManager.getInstance().createObsClient(UserVipHelper.getUserId(), UserVipHelper.getCurrentUserInfo().token, "", objKey, fileName);
        } catch (Exception e){
            Logger2.error(TAG, "initObsClient fail: " + e);
            throw new IllegalStateException("initObsClient fail", e);
        }
    }

    public final UploadResult uploadMultipart(String filePath, String fileId, String fileName, ProgressCallback callback) {
        // Each call gets its own pool of 20 threads, which is shut down once every part has been
        // submitted.
        ExecutorService executorService = Executors.newFixedThreadPool(20);
        File file = new File(filePath);
        String objectKey = HwObsUploadManager.getInstance().buildPersonalKey(fileId, fileName);
        // Must run before initiateMultipartUpload below, which uses obsClient; its
        // IllegalStateException is not caught here and leaves this method.
        initObsClient(objectKey, fileName);

        // 创建新的任务
        InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(HwObsUploadManager.getInstance().getBucketName(), objectKey);
        // The service returns the upload id that every part request and the final merge refer to.
        InitiateMultipartUploadResult result = obsClient.initiateMultipartUpload(request);
        String uploadId = result.getUploadId();

        // For a 250 MB file, 250 / 100 = 2 with 50 MB left, so partCount is 3 with parts of 100,
        // 100 and 50 MB. A 200 MB file divides evenly into 2 parts, and an empty file gives 0
        // parts, so nothing is submitted.
        long partSize = 100 * 1024 * 1024;   // 设置每块为 100 MB
        long fileLength = file.length();
        long partCount = fileLength % partSize == 0 ? fileLength / partSize : (fileLength / partSize) + 1;

        // Worker threads add to this list concurrently, hence the synchronized wrapper; entries
        // arrive in completion order, not part order.
        List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<PartEtag>());
        for (int i = 0; i < partCount; i++) {
            // i is widened to long before multiplying, so offsets past 2 GB do not overflow.
            long offset = i * partSize;
            int partNumber = i + 1;
            // 为每块创建一个任务
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug("uploadFileMultipart start partNumber=%d", partNumber);
                    UploadPartRequest uploadPartRequest = new UploadPartRequest();
                    uploadPartRequest.setBucketName(HwObsUploadManager.getInstance().getBucketName());
                    uploadPartRequest.setObjectKey(objectKey);
                    uploadPartRequest.setUploadId(uploadId);
                    uploadPartRequest.setFile(file);
                    long curPartSize = partSize;
                    // Only the last part takes the remainder: for the 250 MB file, part 3 starts
                    // at 200 MB and is 50 MB long.
                    if (partNumber == partCount) {
                        curPartSize = fileLength - offset;
                    } else {
                        curPartSize = partSize;
                    }
                    uploadPartRequest.setPartSize(curPartSize);
                    // 设置分段开始位置
                    uploadPartRequest.setOffset(offset);
                    // 设置分段号
                    uploadPartRequest.setPartNumber(partNumber);

                    try {
                        // 上传一个分段
                        UploadPartResult uploadPartResult = getObsClient(HwObsCloudDrive.this).uploadPart(uploadPartRequest);
                        partEtags.add(new PartEtag(uploadPartResult.getEtag(), uploadPartResult.getPartNumber()));
                        Logger2.debug("uploadFileMultipart end partNumber=%d", partNumber);
                    } catch (ObsException e) {
                        Logger2.debug("uploadFileMultipart ObsException partNumber=%d", partNumber);
                        e.printStackTrace();
                        // 上传失败
                    }
                }
            });
        }
        // shutdown accepts no new tasks but lets the queued parts run; the loop then polls every 5
        // seconds until all of them finish.
        executorService.shutdown();
        while (!executorService.isTerminated()) {
            try {
                Logger2.debug("awaitTermination");
                executorService.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger2.debug("awaitTermination InterruptedException");
                e.printStackTrace();
                executorService.shutdownNow();
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Merging needs exactly one etag per part; any shortfall returns the failure from
        // incompleteUploadResult without merging.
        if (partEtags.size() != partCount) {
            return incompleteUploadResult(fileId);
        }
        Logger2.debug("uploadFileMultipart merge begin");
        // The collected etags, in whatever order they arrived, are sent with the upload id to
        // merge the parts into one object.
        CompleteMultipartUploadRequest completeMultipartUploadRequest = new CompleteMultipartUploadRequest(HwObsUploadManager.getInstance().getBucketName(), objectKey, uploadId, partEtags);
        // 合并成完整文件
        obsClient.completeMultipartUpload(completeMultipartUploadRequest);
        Logger2.debug("uploadFileMultipart merge done");

        // After the merge a new UploadResult with only default values is returned: code 0, which
        // equals RESULT_SUCCESS, and null url, message and fileId.
        return new UploadResult();
    }

    /**
     * Same flow as uploadMultipart, but part progress lives in a MultipartTask that is cached or
     * persisted under the upload id and updated after each part.
     */
    public final UploadResult uploadMultipartResumable(String filePath, String fileId, String fileName, ProgressCallback callback) {
        ExecutorService executorService = Executors.newFixedThreadPool(20);
        File file = new File(filePath);
        String objectKey = HwObsUploadManager.getInstance().buildPersonalKey(fileId, fileName);
        initObsClient(objectKey, fileName);

        // 创建新的任务
        InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(HwObsUploadManager.getInstance().getBucketName(), objectKey);

        final MultipartTask multipartTask;
        final String uploadId;

        // A fresh upload is initiated on every call, so a cached or stored task is picked up only
        // when the returned upload id matches one saved before.
        InitiateMultipartUploadResult result = obsClient.initiateMultipartUpload(request);
        uploadId = result.getUploadId();
        if (multipartTasks.containsKey(uploadId)) {
            multipartTask = multipartTasks.get(uploadId);
        } else {
            // 先尝试恢复已保存的分段进度
            MultipartTask task  = MmkvStore.getParcelable(uploadId, MultipartTask.class, null);
            if (task == null) {
                multipartTask = new MultipartTask();
                // Same 100 MB split as uploadMultipart: each part starts at state 0, and the last
                // one is sized to the remainder.
                long partSize = 100 * 1024 * 1024;   // 每块 100 MB
                long fileLength = file.length();
                long partCount = fileLength % partSize == 0 ? fileLength / partSize : (fileLength / partSize) + 1;
                multipartTask.partCount = partCount;
                multipartTask.partSize = partSize;
                multipartTask.fileSize = fileLength;
                for (int i = 0; i < partCount; i++) {
                    MultipartTask.PartInfo part = new MultipartTask.PartInfo();
                    long offset = i * partSize;
                    int partNumber = i + 1;
                    part.partSize = partNumber == partCount ? fileLength - offset : partSize;
                    part.partNumber = partNumber;
                    part.state = 0;
                    part.offset = offset;
                    multipartTask.parts.add(part);
                }
            } else {
                multipartTask = task;
            }
        }


        List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<PartEtag>());
        for (final MultipartTask.PartInfo part : multipartTask.parts) {
            // State 2 parts reuse their stored etag without re-uploading, and state 0 parts are
            // sent. A part left at state 1 is neither sent nor added to partEtags.
            if (part.state == 2) {
                partEtags.add(new PartEtag(part.etag, part.partNumber));
            } else if (part.state == 0) {
                // Marked as submitted on this thread before the task is queued, so this loop never
                // queues the same part twice.
                part.state = 1;
                // 为每块创建一个任务
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debug("uploadFileMultipart start partNumber=%d", part.partNumber);
                        UploadPartRequest uploadPartRequest = new UploadPartRequest();
                        uploadPartRequest.setBucketName(HwObsUploadManager.getInstance().getBucketName());
                        uploadPartRequest.setObjectKey(objectKey);
                        uploadPartRequest.setUploadId(uploadId);
                        uploadPartRequest.setFile(file);
                        uploadPartRequest.setPartSize(part.partSize);
                        // 设置分段开始位置
                        uploadPartRequest.setOffset(part.offset);
                        // 设置分段号
                        uploadPartRequest.setPartNumber(part.partNumber);
                        try {
                            // 上传一个分段
                            UploadPartResult uploadPartResult = getObsClient(HwObsCloudDrive.this).uploadPart(uploadPartRequest);
                            // The etag and state are set on the shared PartInfo, and the whole
                            // task is saved under the upload id after each successful part, from
                            // whichever worker thread finished it.
                            part.etag = uploadPartResult.getEtag();
                            part.state = 2;
                            MmkvStore.putParcelable(uploadId, multipartTask);
                            partEtags.add(new PartEtag(uploadPartResult.getEtag(), uploadPartResult.getPartNumber()));
                            Logger2.debug("uploadFileMultipart end partNumber=%d", part.partNumber);
                        } catch (ObsException e) {
                            Logger2.debug("uploadFileMultipart ObsException partNumber=%d", part.partNumber);
                            e.printStackTrace();
                            // 上传失败
                        }
                    }
                });
            }
        }
        // The wait loop below also stops once active is false; this method only ever sets it to
        // true.
        multipartTask.active = true;
        executorService.shutdown();
        while (!executorService.isTerminated() && multipartTask.active) {
            try {
                Logger2.debug("awaitTermination");
                executorService.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger2.debug("awaitTermination InterruptedException");
                e.printStackTrace();
                executorService.shutdownNow();
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Compared with the number of part entries, which counts both reused and newly uploaded
        // etags.
        if (partEtags.size() != multipartTask.parts.size()) {
            return incompleteUploadResult(fileId);
        }

        // The merge runs only while active is still true.
        if (multipartTask.active) {
            Logger2.debug("uploadFileMultipart merge begin");
            CompleteMultipartUploadRequest completeMultipartUploadRequest = new CompleteMultipartUploadRequest(HwObsUploadManager.getInstance().getBucketName(), objectKey, uploadId, partEtags);
            // 合并成完整文件
            obsClient.completeMultipartUpload(completeMultipartUploadRequest);
            Logger2.debug("uploadFileMultipart merge done");
        }

        // As in uploadMultipart, the result carries only default field values.
        return new UploadResult();
    }

    /**
     * Hands the whole transfer to HwObsUploadManager.resumableUpload and maps its outcome onto an
     * UploadResult; any exception becomes RESULT_ERROR with a null url.
     */
    public final UploadResult uploadResumable(String filePath, String fileId, String fileName, ProgressCallback callback){
        UploadResult result = new UploadResult();
        try{
            String objectKey = HwObsUploadManager.getInstance().buildPersonalKey(fileId, fileName);
            HwObsUploadManager.UploadResult uploadResult = HwObsUploadManager.getInstance().resumableUpload(UserVipHelper.getUserId(), UserVipHelper.getCurrentUserInfo().token, "", filePath, objectKey, fileName, status -> {
                // 断点上传使用任务整体进度。
                reportQuickProgress(callback, status);
            });
            // Both branches copy cdnUrl and fileId; only the code and the localized message
            // differ.
            if (uploadResult.isSuccess()){
                result.code = RESULT_SUCCESS;
                result.url = uploadResult.cdnUrl;
                result.message = AppContextHolder.appContext.getString(R.string.upload_servier_success);
                result.fileId = fileId;
            } else {
                result.code = RESULT_FAILURE;
                result.url = uploadResult.cdnUrl;
                result.message = AppContextHolder.appContext.getString(R.string.upload_server_fail);
                result.fileId = fileId;
            }
        }catch (Exception e){
            e.printStackTrace();
            result.code = RESULT_ERROR;
            result.url = null;
            result.message = AppContextHolder.appContext.getString(R.string.upload_server_fail);
            result.fileId = fileId;
        }
        return result;
    }

    /**
     * Same mapping as uploadResumable over a single uploadObject call, but only ObsException
     * becomes RESULT_ERROR; any other exception reaches the caller of upload.
     */
    public final UploadResult uploadQuick(String filePath, String fileId, String fileName, ProgressCallback callback){
        UploadResult result = new UploadResult();
        try{
            String objectKey = HwObsUploadManager.getInstance().buildPersonalKey(fileId, fileName);
            HwObsUploadManager.UploadResult uploadResult = HwObsUploadManager.getInstance().uploadObject(UserVipHelper.getUserId(), UserVipHelper.getCurrentUserInfo().token, "", filePath, objectKey, fileName, status -> {
                // 普通上传使用任务整体进度。
                reportResumableProgress(callback, status);
            });
            if (uploadResult.isSuccess()){
                result.code = RESULT_SUCCESS;
                result.url = uploadResult.cdnUrl;
                result.message = AppContextHolder.appContext.getString(R.string.upload_servier_success);
                result.fileId = fileId;
            } else {
                result.code = RESULT_FAILURE;
                result.url = uploadResult.cdnUrl;
                result.message = AppContextHolder.appContext.getString(R.string.upload_server_fail);
                result.fileId = fileId;
            }
        } catch (ObsException e) {
            e.printStackTrace();
            result.code = RESULT_ERROR;
            result.url = null;
            result.message = AppContextHolder.appContext.getString(R.string.upload_server_fail);
            result.fileId = fileId;
        }
        return result;
    }

    /**
     * Static accessor for the current obsClient, which is null before initObsClient and after
     * release.
     */
    public static ObsClient getObsClient(HwObsCloudDrive con) {
        return con.obsClient;
    }

    /**
     * Forwards the average speed and transfer percentage of one ProgressStatus unchanged to the
     * callback, which must not be null.
     */
    public static void reportQuickProgress(ProgressCallback callback, ProgressStatus status) {
        callback.onProgress(status.getAverageSpeed(), status.getTransferPercentage());
    }

    /**
     * Forwards the same two values as reportQuickProgress.
     */
    public static void reportResumableProgress(ProgressCallback callback, ProgressStatus status) {
        callback.onProgress(status.getAverageSpeed(), status.getTransferPercentage());
    }

    /** The failure a multipart upload ends with when not every part was uploaded, so nothing is merged. */
    public final UploadResult incompleteUploadResult(String fileId) {
        UploadResult failed = new UploadResult();
        failed.code = RESULT_FAILURE;
        failed.message = AppContextHolder.appContext.getString(R.string.upload_server_fail);
        failed.fileId = fileId;
        return failed;
    }

    // 日志中只保留首尾各 4 个字符
    public static String maskId(String id) {
        // A null id and ids of 8 characters or fewer are fully hidden, so the kept ends never
        // overlap or cover the whole id; for example "abcdefghij" is logged as "abcd***ghij".
        if (id == null || id.length() <= 8) {
            return "***";
        }
        return id.substring(0, 4) + "***" + id.substring(id.length() - 4);
    }

    /**
     * Gives a log label for the TYPE_ constants; any other value, such as 0, becomes "unknown-0".
     */
    public static String describeUploadType(int type) {
        if (type == TYPE_QUICK) {
            return "quick";
        }
        if (type == TYPE_RESUMABLE) {
            return "resumable";
        }
        if (type == TYPE_MULTIPART) {
            return "multipart";
        }
        return "unknown-" + type;
    }

    /**
     * Progress of one multipart upload, holding the split parameters and the per-part table,
     * stored in MmkvStore as a Parcelable under the upload id.
     */
    public static class MultipartTask implements Parcelable {
        public long partSize;
        public long fileSize;
        public long partCount;
        public List<PartInfo> parts = new ArrayList<>();
        public boolean active;
        public int status;

        public MultipartTask() {
        }

        /**
         * Reads the three longs and then status in the same order writeToParcel writes them, so
         * both must change together.
         */
        public MultipartTask(Parcel in) {
            partSize = in.readLong();
            fileSize = in.readLong();
            partCount = in.readLong();

            status = in.readInt();
        }

        /**
         * Android's Parcelable mechanism uses this CREATOR to rebuild instances from a Parcel.
         */
        public static final Creator<MultipartTask> CREATOR = new Creator<MultipartTask>() {
            @Override
            public MultipartTask createFromParcel(Parcel in) {
                return new MultipartTask(in);
            }

            @Override
            public MultipartTask[] newArray(int size) {
                return new MultipartTask[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(partSize);
            dest.writeLong(fileSize);
            dest.writeLong(partCount);
            dest.writeInt(status);
        }

        /**
         * One part of the split: partNumber counts from 1, offset and partSize locate its bytes in
         * the file, and state is 0 before submission, 1 once queued and 2 after upload with etag
         * set.
         */
        public static class PartInfo {
            public int partNumber;
            public long partSize;
            public long offset;
            public int state;
            public String etag;
        }

    }

}
