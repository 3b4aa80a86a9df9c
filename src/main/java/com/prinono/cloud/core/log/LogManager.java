/*
 * Collects the app's local log files, zips them and uploads the archive to object storage, handing
 * the resulting URL back on the main thread; it also uploads picked images and videos in parallel
 * and reports activity steps to the server. uploadLogs checks login, flushes the SDK logger, then
 * runs zipAndUploadLogs on a computation thread. That method trims old .xlog files, zips the whole
 * log folder into a timestamped file under tmp, uploads it through uploadFile and deletes the zip.
 * pullLogs chains a successful log upload into a feedback submission carrying the returned URL,
 * and failures reach callers as LogUploadException messages ending in code=1, code=2 or code=3.
 */
package com.prinono.cloud.core.log;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.user.UserVipHelper;
import app.core.EnvironmentHelper;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.upload.HwObsUploadManager;

import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.smile.LDSdk;
import com.prinono.cloud.core.sdk.wjsdk.WJSdkManager2;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.util.AppContextHolder;

import app.log.Logger2;

import app.rx.RxSchedulers;

public class LogManager {
    public static final String TAG = "Log-->LogManager:";

    /**
     * Lazily created shared instance; getInstance is synchronized so concurrent first calls still
     * create only one object.
     */
    public static LogManager instance;

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * Logger2 is flushed first so buffered entries are in the files before they are zipped; on
     * success a feedback record is submitted with the uploaded URL, a fixed label and the current
     * user's phone, while the feedback response and any upload error are ignored.
     */
    public void pullLogs() {
        Logger2.flush();
        LogManager.getInstance().uploadLogs(new UploadCallback() {
            @Override
            public void onSuccess(String logPath) {
                ApiClient.getInstance().submitFeedback(logPath, true,
                                "拉取日志", "", "" + UserVipHelper.getCurrentUserInfo().phone
                        )
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new ApiObserver<ApiResponse<Object>>() {

                            @Override
                            public void onNext(@NonNull ApiResponse<Object> response) {

                            }

                        });
            }

            @Override
            public void onError2(LogUploadException e) {
            }
        });
    }

    public void uploadLogs(UploadCallback callback) {
        // Login is checked up front because the upload key is built from the user id and the
        // upload needs the user's token; without a login the callback gets a please-login error at
        // once, on the caller's thread, and nothing else runs.
        if(!UserVipHelper.isLoggedIn()) {
            Logger2.info(TAG, "uploadFile need login");
            callback.onError2(new LogUploadException(AppContextHolder.appContext.getString(R.string.please_login)));
            return;
        }
        // Flushes the SDK's logger so its latest output is on disk before the folder is zipped.
        WJSdkManager2.getInstance().flushLogger();
        // Read here on the calling thread; the background work builds the zip key from this object
        // instead of reading the user again.
        UserInfo userInfo = UserVipHelper.getCurrentUserInfo();
        // Zipping and the blocking upload run on the computation scheduler; the URL or the error
        // is delivered to the callback on the main thread.
        Observable.<String>create(emitter -> zipAndUploadLogs(userInfo, emitter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@androidx.annotation.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull String logPath) {
                        callback.onSuccess(logPath);
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {
                        // The errors zipAndUploadLogs emits are created as LogUploadException, so
                        // they are handed to the callback as that type.
                        callback.onError2((LogUploadException)e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void zipAndUploadLogs(UserInfo userInfo, Emitter<String> emitter) throws Throwable {
        // In debug mode the file from LDSdk.getLogFile is copied into the log folder as ad.log so
        // it ends up in the zip; a failed copy is only printed and the upload goes on.
        if (EnvironmentHelper.isDebugMode()) {
            File logFile = LDSdk.getLogFile();
            if (logFile != null) {
                try {
                    FileUtils.copy(logFile, new File(BaseApplication.getInstance().getExternalFilesDir(null) + "/log/ad.log"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateStr = sdf.format(new Date());
        // This folder is both the root that is listed and trimmed and the source that is zipped.
        String logFile = BaseApplication.getInstance().getExternalFilesDir(null) + "/log/";

        //日志文件列表
        List<File> alllist = FileUtils.listFilesInDirWithFilter(logFile, new FileFilter() {
            @Override
            public boolean accept(File file) {
                String absolutePath = file.getAbsolutePath();
                return absolutePath.endsWith(".xlog") || absolutePath.endsWith(".log");
            }
        });
        // compareByModified puts newer files first, so after sorting the leading entries are the
        // most recently modified .xlog or .log files.
        Collections.sort(alllist, (file1, file2) -> LogManager.compareByModified(file1, file2));
        // Keeps at most three entries: with 5 files size stays 3, with 2 files it becomes 2, with
        // none it is 0.
        int size = 3;
        if (alllist.size() <= 3) {
            size = alllist.size();
        }
        List<File> list = alllist.subList(0, size);
        // Deletes each .xlog not among those newest entries; .log files are never deleted here.
        // Example: log.txt newest, then A, B, C, D, E as .xlog: the kept list is log.txt, A, B, so
        // C, D and E are removed.
        FileUtils.deleteFilesInDirWithFilter(logFile, (file) -> isUnsentXlog(list, file));

        // The zip is named after the current epoch milliseconds, so successive uploads get
        // distinct files.
        String tmpPath = BaseApplication.getInstance().getExternalFilesDir(null) + "/tmp/" + System.currentTimeMillis() + ".zip";
        // code=1 means the log folder does not exist.
        if (!new File(logFile).exists()) {
            Logger2.info(TAG, "srcFileString not exists: " + logFile);
            emitter.onError(new LogUploadException(AppContextHolder.appContext.getString(R.string.get_log_file_fail) + "code=1"));
            emitter.onComplete();
            return;
        }
        boolean result = false;
        try {
            // createOrExistsFile makes sure the tmp folder and file exist; any exception while
            // zipping leaves result false, which leads to code=2.
            FileUtils.createOrExistsFile(tmpPath);
            result = ZipUtils.zipFile(logFile, tmpPath);
        } catch (Exception e) {
        }
        if (!result) {
            emitter.onError(new LogUploadException(AppContextHolder.appContext.getString(R.string.get_log_file_fail) + "code=2"));
            emitter.onComplete();
            return;
        }
        // The key comes from buildZipLogKey for the captured user id; uploadFile returns the CDN
        // URL or null, and the local zip is removed either way.
        String imgUrl = uploadFile(tmpPath, HwObsUploadManager.getInstance().buildZipLogKey(userInfo.userId));//上传zip包
        //删除zip包
        FileUtils.delete(tmpPath);
        //如果文件上传成功，删除log日志
        if (!TextUtils.isEmpty(imgUrl)) {
            // A non-empty URL means success; log.txt is deleted only in this branch, so a failed
            // upload leaves it for the next attempt, which reports code=3.
            emitter.onNext(imgUrl);
            emitter.onComplete();
            FileUtils.delete(BaseApplication.getInstance().getExternalFilesDir(null) + "/log/log.txt");
        } else {
            emitter.onError(new LogUploadException(AppContextHolder.appContext.getString(R.string.get_log_file_fail) + "code=3"));
            emitter.onComplete();
        }
    }


    /**
     * Orders by last-modified time, newest first: when file2 is newer the difference is positive
     * and 1 is returned, placing file1 after it. The long difference is reduced to its sign
     * instead of cast to int, so a large time gap cannot flip the result.
     */
    public static int compareByModified(File file1, File file2) {
        long diff = file2.lastModified() - file1.lastModified();
        if (diff > 0)
            return 1;
        else if (diff == 0)
            return 0;
        else
            return -1;
    }

    /**
     * 标记文件，xlog并且不是发送过的
     */
    public static boolean isUnsentXlog(List<File> unzippedWjxbLogs, File f) {
        // Only .xlog files are marked; a file is kept when an equal File, which compares by path,
        // is in the given list.
        String absolutePath = f.getAbsolutePath();
        if (absolutePath.endsWith(".xlog")) {
            return !unzippedWjxbLogs.contains(f);
        }
        return false;
    }


    /**
     * Uploads one image under a .jpg log key and emits its URL, or an empty string when the upload
     * failed, so a failed item yields an empty entry rather than an error.
     */
    private void uploadImage(String uri, Emitter<String> emitter) throws Throwable {
        UserInfo userInfo = UserVipHelper.getCurrentUserInfo();
        String imgUrl = uploadFile(uri, HwObsUploadManager.getInstance().buildLogKey(userInfo.userId, ".jpg"));
        emitter.onNext(TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
    }

    /**
     * Same as uploadImage but with an .mp4 key.
     */
    private void uploadVideo(String uri, Emitter<String> emitter) throws Throwable {
        UserInfo userInfo = UserVipHelper.getCurrentUserInfo();
        String videoUrl = uploadFile(uri, HwObsUploadManager.getInstance().buildLogKey(userInfo.userId, ".mp4"));
        emitter.onNext(TextUtils.isEmpty(videoUrl) ? "" : videoUrl);
    }

    /**
     * Blocking upload with the current user id and token, using the text after the last slash of
     * the key as the file name: key "u/1/abc.zip" gives "abc.zip", a key without a slash is used
     * whole. Returns the CDN URL when the result reports success, otherwise null; exceptions are
     * logged and also yield null.
     */
    public final String uploadFile(String path, String l) {
        try {
            Logger2.info(TAG, "uploadFile start. objectKey: %s", l);
            HwObsUploadManager.UploadResult res = HwObsUploadManager.getInstance().uploadObject(UserVipHelper.getUserId(), UserVipHelper.getCurrentUserInfo().token, "", path, l, l.substring(l.lastIndexOf("/") + 1), new ProgressListener() {
                @Override
                public void progressChanged(ProgressStatus progressStatus) {

                }
            });
            Logger2.info(TAG, "uploadFile finish code: " + res.statusCode);
            if (res.isSuccess()) {
                return res.cdnUrl;
            }
        } catch (Exception e) {
            Logger2.info(TAG, "uploadFile fail: " + e);
        }
        return null;
    }


    /**
     * One upload per item, using item.icon as the local path: items named "video" go to the video
     * upload, all others to the image upload. zipArray waits for one value from each and combines
     * them through toStringList into a list in the order of selectFileList, with delayError false
     * and a buffer size of 6.
     */
    public Observable buildUploadObservable(List<BaseItem> selectFileList) {
        int i = 0;
        Observable<String>[] uploadObservable = new Observable[selectFileList.size()];
        for (BaseItem item : selectFileList) {
            if ("video".equals(item.name)) {
                uploadObservable[i++] = (createVideoObservable(item.icon));
            } else {
                uploadObservable[i++] = (createImageObservable(item.icon));
            }
        }
        //并发上传多个图片和视频
        return Observable.zipArray((os) -> toStringList(os), false, 6, uploadObservable).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Casts each zipped value to String; the image and video uploads only emit strings.
     */
    public static List toStringList(Object[] os) throws Throwable {
        List<String> strings = new ArrayList<>();
        for (Object o : os) {
            strings.add((String) o);
        }
        return strings;
    }

    /**
     * 上传照片
     */
    public final Observable<String> createImageObservable(String uri) {
        // Nothing runs until subscription, and each subscription starts a fresh upload.
        return Observable.create(emitter -> uploadImage(uri, emitter));
    }

    public final Observable<String> createVideoObservable(String uri) {
        return Observable.create(emitter -> uploadVideo(uri, emitter));
    }


    public static class LogUploadException extends Exception {
        public LogUploadException(String message) {
            super(message);
        }
    }

    /**
     * uploadLogs calls onError2 directly on the caller's thread when nobody is logged in, and
     * otherwise calls onSuccess or onError2 on the main thread.
     */
    public interface UploadCallback {
        void onSuccess(String logPath);

        void onError2(LogUploadException e);
    }

    /**
     * Reports a step with the log flag fixed to 1.
     */
    public static void reportVipAct(int actId, int step) {
        reportVipActLog(1, actId, step);
    }

    public static void reportVipActLog(int log, int actId, int step) {
        // An activity id of 0 is skipped without any request.
        if (actId == 0) {
            return;
        }
        Logger2.info(TAG, "reportVipActLog success actId: %s step:%s", actId, step);
        // The request runs on the io scheduler and results come back on the main thread; success
        // and failure are only logged.
        ApiClient.getInstance().reportActivityStep(log, actId, step).compose(RxSchedulers.ioToMain()).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            public void onNext(@androidx.annotation.NonNull ApiResponse apiResponse) {
                super.onNext(apiResponse);
                Logger2.info(TAG, "reportVipActLog success");
            }

            @Override
            public void onError(@androidx.annotation.NonNull Throwable e) {
                super.onError(e);
                Logger2.info(TAG, "reportVipActLog error");
            }
        });
    }

    /**
     * Like reportVipActLog, but also sends switchdisplay with the step.
     */
    public static void reportVipActDetail(int log,int actId, int step,int switchdisplay) {
        if (actId == 0) {
            return;
        }
        Logger2.info(TAG, "reportVipActLog success actId: %s step:%s", actId, step);
        ApiClient.getInstance().reportActivityStep(log,actId, step,switchdisplay).compose(RxSchedulers.ioToMain()).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            public void onNext(@androidx.annotation.NonNull ApiResponse apiResponse) {
                super.onNext(apiResponse);
                Logger2.info(TAG, "reportVipActLog success");
            }

            @Override
            public void onError(@androidx.annotation.NonNull Throwable e) {
                super.onError(e);
                Logger2.info(TAG, "reportVipActLog error");
            }
        });
    }

}
