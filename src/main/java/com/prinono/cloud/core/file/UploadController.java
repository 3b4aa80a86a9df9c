/*
 * Uploads local media items to a cloud drive, registers each finished upload with a server API,
 * and keeps both the pending task list and the list of server-side files current. scheduleStart
 * defers init by 5000 ms; init loads saved tasks into tasks, starts an asynchronous fetch that
 * fills files, and creates the upload directory, so syncLocalFiles must not run before it.
 * syncLocalFiles creates or refreshes one task per item and starts a worker thread that runs
 * createUploadTask, then startUploadTask, then startServerRecord. Each stage reads task.status to
 * decide whether to act, so calling startUploadThread again resumes a task from where it stopped.
 * Status changes are saved to taskStore and posted to the listener through handler on the thread
 * that called scheduleStart.
 */
package com.prinono.cloud.core.file;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.channel.tcp.util.MD5Util;
import com.prinono.cloud.core.server.bean.UploadFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger2;

import app.media.AppInfo;
import app.media.MediaItem;
import app.media.MediaUtils;

import app.network.ApiClient;
import app.network.ApiObserver;

import upload.FileEntry;
import upload.ProgressCallback;
import upload.StatusCallback;
import upload.UploadTask;
import upload.UploadTaskCallback;
import upload.UploadTaskDatabase;

public class UploadController {
    private static final String LOG_TAG = "Upload--UploadController::";
    /**
     * The one drive used both for the extra (icon) upload and for the main file upload.
     */
    private CloudDrive drive;
    private UploadTaskDatabase taskStore;

    private String account;
    private String uploadDir;

    /**
     * Upload threads iterate this list in createUploadTask while main-thread callbacks add and
     * remove entries, hence the copy-on-write list.
     */
    private List<FileEntry> files;
    /**
     * Replaced by the database result in init; worker threads, syncLocalFiles and posted runnables
     * all share this one list.
     */
    private List<UploadTask> tasks;
    private UploadTaskCallback listener;
    /**
     * Created with the no-arg constructor in scheduleStart, so it posts to that thread's Looper;
     * updateTaskState and removeTask post listener calls through it.
     */
    private Handler handler;
    /**
     * Recomputed with sumSizes after every change to files.
     */
    private long totalSize;

    public UploadController() {
        drive = new HwObsCloudDrive();
        drive.cancel();
        files = new CopyOnWriteArrayList<>();
        tasks = new ArrayList<>();
    }

    /**
     * Adds lastModified because fillFileRecord stores the server-reported byte size there; entries
     * of 1000 and 2500 give 3500.
     */
    private long sumSizes(List<FileEntry> files) {
        long total = 0;
        for (FileEntry e: files) {
            total += e.lastModified;
        }
        return total;
    }

    public List<UploadTask> getTasks() {
        return tasks;
    }

    /**
     * account is set at once, but taskStore and uploadDir stay null until init runs 5000 ms later
     * on the same thread.
     */
    public void scheduleStart(Context ctx, String account) {
        this.account = account;
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init(ctx, account);
            }
        }, 5000);
    }

    /**
     * Loaded tasks start with autoRetry false; syncLocalFiles sets it back to true only for tasks
     * that match a current item.
     */
    private void init(Context ctx, String account) {
        taskStore = new UploadTaskDatabase(ctx, account);
        tasks = taskStore.queryAllTasks();
        for(UploadTask task: tasks) {
            task.autoRetry = false;
        }
        // files is cleared first so the asynchronous server fetch rebuilds it instead of merging
        // into stale entries.
        files.clear();
        fetchServerFiles();
        if (ctx.getExternalCacheDir() != null) {
            uploadDir = ctx.getExternalCacheDir().getAbsolutePath() + "/upload";
        } else {
            uploadDir = ctx.getExternalFilesDir(null) + "/upload";
        }
        File dir = new File(uploadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private boolean isReady() {
        return account != null && taskStore != null && drive.isCancelled();
    }

    public void onTaskAdded(UploadTask task) {
    }

    public void onTaskRemoved(UploadTask task) {
    }

    public void setListener(UploadTaskCallback l) {
        listener = l;
    }

    /**
     * Runs the API call on the io scheduler and handles the result on the main thread. On success
     * the file joins files and the task is removed as 207. On failure the status becomes 206,
     * which startUploadThread lets through again, because startUploadTask ignores statuses of 203
     * and above.
     */
    private void startServerRecord(UploadTask task) {
        Logger2.info(LOG_TAG, "startServerRecord_step3 name: %s, status:%d, progress:%d", task.taskName, task.status, task.progress);
        ApiClient.getInstance().uploadFile(task.unloadFileId, task.taskName, task.uploadFileSize, task.uploadFileUrl, task.uploadExtraUrl)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<UploadFileBean>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<UploadFileBean> response) {
                        Logger2.info(LOG_TAG, "startServerRecord return");
                        if (response != null && response.isSuccess() && response.data != null) {
                            addFileRecord(response.data);
                            removeTask(task);
                            totalSize = sumSizes(files);
                        } else {
                            task.status = 206;
                            updateTaskState(task);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.error(LOG_TAG, "startServerRecord: Error: "+e.toString());
                        task.status = 206;
                        updateTaskState(task);
                    }
                });
    }

    /**
     * Status 207 marks a task that removeTask has finished. Each call spawns a new thread. The
     * deleted checks between stages catch a cancelTask made from another thread, and only 203
     * (uploaded) or 206 (server record failed) go on to startServerRecord.
     */
    public void startUploadThread(UploadTask task) {
        if (task.status == 207){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                createUploadTask(task);
                if (task.deleted) {
                    cleanTempFile(task);
                    return;
                }
                startUploadTask(task);
                if (task.deleted || (task.status != 203 && task.status != 206)) {
                    return;
                }
                startServerRecord(task);
            }
        }).start();
    }

    /**
     * Acts only for statuses from 105 up to 202, such as 105 left by createUploadTask, or 200/201
     * from an interrupted run; 203 and above, including 204, return at once.
     */
    private void startUploadTask(UploadTask task) {
        if (task.status < 105
                || task.status >= 203) {
            return;
        }
        Logger2.info(LOG_TAG, "startUploadTask_step2 name: %s, status:%d, progress:%d", task.taskName, task.status, task.progress);
        task.uploadType = 1;
        if (task.uploadFileSize < 10485760L) { // 10 MiB
            task.uploadType = 1;
        } else if (task.uploadFileSize < 314572800L) { // 300 MiB
            task.uploadType = 2;
        } else {
            task.uploadType = 2;
        }

        // 200 covers the extra-file upload; uploadFileToServer sets 101 or 204 on failure, and the
        // check below stops there.
        task.status = 200;
        updateTaskState(task);
        uploadFileToServer(task);
        if (task.status != 200) {
            return;
        }
        task.status = 201;
        updateTaskState(task);

        // Both size branches above set type 1 or 2, so this block always runs.
        if (task.uploadType == 1 || task.uploadType == 2) {
            CloudDrive.UploadResult result = null;
            // At most 5 attempts, with a 500 ms pause after each failed one, including the last.
            int taskTryTime = 5;
            while (taskTryTime > 0) {
                // Each attempt captures the starting progress; the callback always updates
                // task.progress in memory but saves and notifies only once progress reaches that
                // value again. With 40 saved, reports of 10 and 20 from a restarted upload are not
                // persisted, and 40 onward are.
                int startProgress = task.progress;
                ProgressCallback pg = new ProgressCallback() {
                    @Override
                    public void onProgress(double rate, int progress) {
                        if (task.progress != progress) {
                            task.progress = progress;
                            if (progress >= startProgress) {
                                updateTaskState(task);
                            }
                        }
                    }
                };
                result = drive.upload(task.uploadFilePath, task.unloadFileId, task.uploadFileName, task.uploadType, pg);
                if (result != null && result.code == 0) {
                    break;
                }
                taskTryTime--;
                try {
                    Logger2.info(LOG_TAG, "startUploadTask_step2 taskTryTime, taskTryTime:%d", taskTryTime);
                    Thread.sleep(500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (result == null || result.code != 0) {
                task.status = 204;
                updateTaskState(task);
                return;
            }
            // Only the APK copy made under uploadDir is deleted; for other types uploadFilePath is
            // the source file, and cleanTempFile leaves it.
            cleanTempFile(task);
            task.uploadFileUrl = result.url;

            task.status = 203;
            task.progress = 100;
            updateTaskState(task);
        }
    }

    /**
     * With taskStore null, updateTaskState stops saving and notifying, and removeTask skips the
     * delete; running threads still finish their work.
     */
    public void release() {
        taskStore = null;
        if (tasks != null) {
            tasks.clear();
        }
        files.clear();
    }

    /**
     * Deleted tasks and a released controller are skipped entirely. Status 201 goes through
     * updateStatus, every other status through updateTask. The listener is read again inside the
     * runnable because removeListener may clear it before the post runs.
     */
    private void updateTaskState(UploadTask task) {
        UploadTaskDatabase store = taskStore;
        if (task.deleted || store == null) {
            return;
        }
        if (task.status == 201) {
            store.updateStatus(task);
        } else {
            store.updateTask(task);
            Logger2.info(LOG_TAG, "updateUploadTaskChange name: %s, status:%d, progress:%d", task.taskName, task.status, task.progress);
        }
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                UploadTaskCallback callback = listener;
                if (callback != null) {
                    callback.onTaskUpdated(task);
                }
            }
        });
    }

    /**
     * Status 207 and progress 100 are set in memory even without a store, so startUploadThread
     * ignores the task afterwards. The task leaves tasks only inside the posted runnable, so with
     * no listener at call time it stays in the list.
     */
    private void removeTask(UploadTask task) {
        task.status = 207;
        task.progress = 100;
        UploadTaskDatabase store = taskStore;
        if (store != null) {
            store.deleteTask(task);
        }
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                UploadTaskCallback callback = listener;
                if (callback == null) {
                    return;
                }
                callback.onTaskUpdated(task);
                tasks.remove(task);
                callback.onTasksLoaded(tasks);
                callback.onFilesScanned(files);
            }
        });
    }


    /**
     * Only types 1 and 2 with an extra path (set from AppInfo in syncLocalFiles) upload a second
     * file. The extra file's MD5 is its remote id, it always uses upload type 1, and progress is
     * ignored. On success only uploadExtraUrl changes, leaving the caller's status as it was.
     */
    private void uploadFileToServer(UploadTask task) {
        if (task.uploadExtraFilePath == null || (task.fileType != 1 && task.fileType != 2)) {
            return;
        }
        File file = new File(task.uploadExtraFilePath);
        if (!file.exists()) {
            task.status = 101;
            updateTaskState(task);
            return;
        }
        String md5 = MD5Util.getFileMD5(file);
        ProgressCallback pg = new ProgressCallback() {
            @Override
            public void onProgress(double rate, int progress) {
            }
        };
        CloudDrive.UploadResult result = drive.upload(task.uploadExtraFilePath, md5, task.uploadExtraFileName, 1, pg);
        if (result == null || result.code != 0) {
            task.status = 204;
            updateTaskState(task);
        } else {
            task.uploadExtraUrl = result.url;
        }
    }

    /**
     * Matches on path because fillFileRecord stores the server MD5 there; an unknown MD5 appends a
     * new entry.
     */
    private void addFileRecord(UploadFileBean fileBean) {
        FileEntry entry = null;
        for (FileEntry e:files) {
            if (fileBean.fileMd5.equals(e.path)) {
                entry = e;
                break;
            }
        }
        if (entry == null) {
            entry = new FileEntry();
            files.add(entry);
        }
        fillFileRecord(entry, fileBean);
    }

    /**
     * Returns false only for a null list. The task id is the MD5 of path, "_" and name, so the
     * same item always maps to the same task, and its fields are refreshed on each call. Requires
     * init to have run, since new tasks go straight into taskStore.
     */
    public boolean syncLocalFiles(List<MediaItem> items) {
        if (items == null) {
            return false;
        }
        for (MediaItem item: items) {
            String md5 = MediaUtils.md5(item.path + "_" + item.name);
            UploadTask task = null;
            boolean exist = false;
            for (UploadTask t: tasks) {
                if (md5.equals(t.taskId)){
                    exist = true;
                    task = t;
                    break;
                }
            }
            if (task == null) {
                task = new UploadTask();
                task.taskId = md5;
                task.status = 100;
                task.progress = 0;
                tasks.add(task);
            }

            task.fileType = item.type;
            if (item.type == 1 || item.type == 2) {
                // Types 1 and 2 are cast to AppInfo for the label and icon file that
                // uploadFileToServer sends.
                AppInfo ai = (AppInfo)item;
                task.taskName = ai.appLabel;
                task.uploadExtraFilePath = ai.iconPath;
                task.uploadExtraFileName = ai.iconFileName;
            } else {
                task.taskName = item.name;
            }
            task.srcFilePath = item.path;
            task.srcFileName = item.name;
            task.uploadFileSize = item.size;
            task.taskSize = item.tag;
            task.autoRetry = true;
            // Existing tasks are not inserted again; their refreshed fields are saved by the next
            // updateTaskState.
            if (!exist) {
                taskStore.insertTask(task);
            }
            // Every item gets a thread, including existing tasks; 207 tasks return at once and the
            // status checks in each stage skip finished work.
            startUploadThread(task);
        }
        if (listener != null) {
            listener.onTasksLoaded(tasks);
        }
        return true;
    }

    /**
     * Only type 2 uses a copied file under uploadDir, so only that type deletes uploadFilePath;
     * failures are logged and ignored.
     */
    private void cleanTempFile(UploadTask task) {
        try {
            if (task.fileType == 2 && task.uploadFilePath != null) {
                Logger2.info(LOG_TAG, "cleanUploadTempFile deleteFile status:%d, progress:%d", task.status, task.progress);
                MediaUtils.deleteFile(task.uploadFilePath);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void removeListener(UploadTaskCallback l) {
        if (listener == l) {
            listener = null;
        }
    }

    private void createUploadTask(UploadTask task) {

        // A task already prepared (105 or later) with its upload file in place skips hashing, the
        // server check and copying.
        if (task.status >= 105 && task.hasUploadFile()) {
            return;
        }
        Logger2.info(LOG_TAG, "createUploadTask_step1 name: %s, status:%d, progress:%d", task.taskName, task.status, task.progress);

        // A non-null unloadFileId means an earlier run already hashed the source, so the hash is
        // computed only once per task. Missing source gives 101; a null hash or name gives 103.
        if (task.unloadFileId == null) {
            updateTaskState(task);
            File file = new File(task.srcFilePath);
            if (!file.exists()) {
                task.status = 101;
                updateTaskState(task);
                return;
            }
            task.unloadFileId = MD5Util.getFileMD5(file);
            task.uploadFileName = task.unloadFileId + MediaUtils.getExtension(task.srcFilePath);
            if (task.unloadFileId == null || task.uploadFileName == null) {
                task.status = 103;
                updateTaskState(task);
                return;
            }
        }
        // A file already listed from the server ends the task through removeTask without
        // uploading.
        for (FileEntry entry: files) {
            if (task.unloadFileId.equals(entry.path)) {
                removeTask(task);
                return;
            }
        }
        //服务器记录
        ApiResponse<UploadFileBean> serverFile = ApiClient.getInstance().checkFileExists(account, task.unloadFileId);
        // This synchronous call runs on the worker thread. If the server already has the file, the
        // task becomes 203 from server data and only the extra file is uploaded; startUploadTask
        // then skips it, and the thread goes on to startServerRecord.
        if (serverFile != null && serverFile.isSuccess() && serverFile.data != null) {
            task.taskName = serverFile.data.fileName;
            task.uploadFileUrl = serverFile.data.url;
            task.uploadFileSize = serverFile.data.size;
            task.uploadExtraUrl = null;
            task.status = 203;
            task.progress = 100;
            uploadFileToServer(task);
            updateTaskState(task);
            return;
        }

        //校验是否存在
        if (task.fileType == 2) {
            //处理中间态
            if (task.uploadFilePath != null) {
                File tmpFile = new File(task.uploadFilePath);
                if (!tmpFile.exists()) {
                    task.uploadFilePath = null;
                }
            }
            // A temp copy still on disk is reused; otherwise the source is copied to uploadDir as
            // MD5 plus ".apk", and a failed copy sets 104.
            if (task.uploadFilePath == null) {
                String uploadFile = uploadDir + "/" + task.unloadFileId + ".apk";
                if (!MediaUtils.copyFile(new File(task.srcFilePath), uploadFile)) {
                    task.status = 104;
                    updateTaskState(task);
                    return;
                }
                task.uploadFilePath = uploadFile;
            }
        } else {
            task.uploadFilePath = task.srcFilePath;
        }
        // 105 is the status startUploadTask requires before it uploads anything.
        task.status = 105;
        updateTaskState(task);

        return;
    }

    /**
     * item.type holds the server id copied by fillFileRecord. The callback gets 0 on success, 2
     * for an unsuccessful response and 3 on error, and must not be null.
     */
    public void deleteServerFile(FileEntry item, StatusCallback callback) {
        Logger2.info(LOG_TAG, "deleteServerFile  start, taskName:%d", item.name);
        ApiClient.getInstance().deleteByIds(item.type)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        Logger2.info(LOG_TAG, "startServerRecord return");
                        if (response != null && response.isSuccess()) {
                            files.remove(item);
                            totalSize = sumSizes(files);
                            if (listener != null) {
                                listener.onFilesScanned(files);
                            }
                            callback.onStatus(0);
                        } else {
                            callback.onStatus(2);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.error(LOG_TAG, "deleteServerFile: Error: "+e.toString());
                        callback.onStatus(3);
                    }
                });
    }

    /**
     * The deleted flag stops the worker at its next check and makes updateTaskState skip. Before
     * init taskStore is null; the exception is caught after the flag and list removal have already
     * happened.
     */
    public void cancelTask(UploadTask task) {
        try {
            task.deleted = true;
            tasks.remove(task);
            taskStore.deleteTask(task);
            if (listener != null) {
                listener.onTasksLoaded(tasks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or failed response leaves files unchanged; totalSize is recomputed either way, and
     * errors are only logged.
     */
    private void fetchServerFiles() {
        Logger2.info(LOG_TAG, "getAllServerUploadFile");
        ApiClient.getInstance().getUploadFiles().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse<List<UploadFileBean>>>() {
            @Override
            public void onNext(@NonNull ApiResponse<List<UploadFileBean>> response) {
                Logger2.info(LOG_TAG, "getAllServerUploadFile return");
                if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                    for(UploadFileBean item:response.data) {
                        upsertFileRecord(item, files);
                    }
                }
                totalSize = sumSizes(files);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger2.error(LOG_TAG, "getAllServerUploadFile: Error: "+e.toString());
            }
        });
    }

    private static void upsertFileRecord(UploadFileBean fileBean, List<FileEntry> files) {
        FileEntry entry = null;
        for (FileEntry e:files) {
            if (fileBean.fileMd5.equals(e.path)) {
                entry = e;
                break;
            }
        }
        if (entry == null) {
            entry = new FileEntry();
            files.add(entry);
        }
        fillFileRecord(entry, fileBean);
    }

    /**
     * status follows the URL suffix, compared case-sensitively: ".apk" gives 1, ".png" or ".jpg"
     * gives 3, ".txt" gives 4, and anything else -1, so "a/b.jpg" gives 3.
     */
    private static void fillFileRecord(FileEntry entry, UploadFileBean fileBean) {
        entry.type = fileBean.id;  //type为了删除使用
        entry.path = fileBean.fileMd5;
        entry.name = fileBean.fileName;
        entry.size = fileBean.url;
        entry.lastModified = fileBean.size;
        entry.url = MediaUtils.formatSize(fileBean.size);
        entry.mimeType = fileBean.exdesc;
        if (fileBean.url.endsWith(".apk")) {
            entry.status = 1;
        } else if (fileBean.url.endsWith(".png") || fileBean.url.endsWith(".jpg")) {
            entry.status = 3;
        } else if (fileBean.url.endsWith(".txt")) {
            entry.status = 4;
        } else {
            entry.status = -1;
        }

    }

    public List<FileEntry> getFiles() {
        return files;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUploadDir() {
        return uploadDir;
    }

    /**
     * Linear search on path, which holds the server MD5; returns null when nothing matches.
     */
    public FileEntry findFileByMd5(String md5) {
        for (FileEntry file: files) {
            if (file.path.equals(md5)) {
                return file;
            }
        }
        return null;
    }
}
