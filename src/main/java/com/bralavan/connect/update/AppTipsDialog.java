/*
 * Shows an app update prompt and drives the download and install of the new APK. showUpdate fills
 * in the text, stores the download URL and shows the dialog in forced, warn or check mode. Tapping
 * the update button starts a download into the app's apk folder under a name hashed from the URL,
 * with progress shown on the button and bar. On completion the dialog deletes other APKs and opens
 * the system installer. Between onStart and onStop, a network listener re-enqueues an unfinished
 * download when the connection returns.
 */
package com.bralavan.connect.update;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.ld.projectcore.R;
import com.ld.projectcore.entity.AppUpdateBean;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.noober.background.drawable.DrawableCreator;

import app.util.AppContextHolder;
import app.util.ToastUtils;

import device.CryptoUtil;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.StandardCharsets;

import com.liulishuo.okdownload.core.listener.DownloadListener3;

import app.log.Logger2;

public class AppTipsDialog extends Dialog implements View.OnClickListener {

    public TextView contentText;
    public TextView updateButton;
    public ProgressBar progressBar;
    public TextView noUpdateText;
    public String downloadUrl;
    public String apkPath;
    public String apkDir;
    public static final String TAG = "Tips--AppTipsDialog:";
    public DownloadTask downloadTask;
    public NetworkUtils.OnNetworkStatusChangedListener networkListener;

    /**
     * The task is built with auto-callback to the UI thread, so these callbacks can touch views
     * directly.
     */
    public DownloadListener3 downloadListener = new DownloadListener3() {

        @Override
        public void error(@NonNull DownloadTask task, @NonNull Exception realCause) {
            Logger2.log(TAG, "error e=%s", realCause.toString());
        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockIndex, long currentOffset, long totalLength) {
            Logger2.log(TAG, "connected task=%s", task);
        }

        @Override
        public void progress(@NonNull DownloadTask task, long progress, long totalLength) {
            // percentage of the download shown on the button and the progress bar
            int percent = (int) ((float) progress / totalLength * 100);
            // For 2,500,000 of 10,000,000 bytes the float ratio is 0.25, so the button shows 25%
            // and the bar moves to 25 of its 100.
            updateButton.setText(percent + "%");
            progressBar.setProgress(percent);
        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            Logger2.log(TAG, "retry task=%s cause=%s", task, cause);
        }

        @Override
        public void started(@NonNull DownloadTask task) {
            Logger2.log(TAG, "started file=%s", task.getFile());
        }

        @Override
        public void canceled(@NonNull DownloadTask task) {
            Logger2.log(TAG, "canceled file=%s", task.getFile());
        }

        @Override
        public void completed(@NonNull DownloadTask task) {
            Logger2.log(TAG, "completed file=%s", task.getFile());
            // Only an existing file moves on to install. Otherwise a toast reports the install
            // error and the button text stays at its last percent.
            if (task.getFile() != null && task.getFile().exists()) {
                updateButton.setText(R.string.install);
                updateButton.setTextColor(Color.parseColor("#ffffff"));
                Drawable background = new DrawableCreator.Builder()
                        .setCornersRadius(10000f)
                        .setSolidColor(Color.parseColor("#4D70FF"))
                        .build();
                updateButton.setBackground(background);
                // Setting apkPath marks the download as finished. After this, onClick installs
                // instead of downloading, and the network listener stops re-enqueuing.
                apkPath = task.getFile().getPath();
                triggerInstall(getContext(), apkPath);
                task.cancel();
            } else {
                ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.install_error));
            }
        }

        @Override
        public void warn(@NonNull DownloadTask task) {
            Logger2.log(TAG, "warn task=%s", task);
        }
    };

    public AppTipsDialog(@NonNull Context context) {
        super(context, R.style.scan_dialog_style);
        // APKs are saved in an apk subfolder of the app's external files directory. Both
        // startDownload and clearOtherApks use this path.
        apkDir = AppContextHolder.appContext.getExternalFilesDir(null) + "/apk";
        initView(context);
    }

    /**
     * Returns null for a null uri. Otherwise it builds a view intent with the APK MIME type that
     * grants the installer read access to the content URI. The new-task flag lets it start from
     * the application context.
     */
    public static Intent createInstallIntent(Uri uri) {
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent createInstallIntentForFile(File file) {
        try {
            // The authority has to match a FileProvider declared under this name. Any failure,
            // including a file outside the provider's paths, yields null, and then startInstall
            // does nothing.
            String authority = Utils.getApp().getPackageName() + ".utilcode.fileprovider";
            Uri uri = FileProvider.getUriForFile(Utils.getApp(), authority, file);
            return createInstallIntent(uri);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void startInstall(File file) {
        Intent intent = createInstallIntentForFile(file);
        if (intent == null) {
            return;
        }
        Utils.getApp().startActivity(intent);
    }

    @Override
    public void dismiss() {
        // Cancelling the task stops the download from running on after the dialog is gone.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        super.dismiss();
    }

    @TargetApi(16)
    public final void triggerInstall(Context context, String path) {
        Logger2.log(TAG, "iAPK path=%s", path);
        clearOtherApks(path);
        startInstall(FileUtils.getFileByPath(path));
    }

    // deletes the APKs in the download folder except the one for the current download URL
    public final void clearOtherApks(String apkPath) {
        // The suffix comes from downloadUrl, not from the apkPath argument. It matches the name
        // that startDownload gives that URL's file, so showUpdate must have set downloadUrl first.
        String suffix = CryptoUtil.hashToHex(downloadUrl.getBytes(StandardCharsets.UTF_8)) + ".apk";
        // The deletion runs on an IO thread, while triggerInstall goes on to launch the installer
        // without waiting for it.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                FileUtils.deleteFilesInDirWithFilter(apkDir, new FileFilter() {
                    @Override
                    public boolean accept(File path) {
                        Logger2.log(TAG, "dApks path=%s", path);
                        // Returning true deletes the file, so every file in the folder except the
                        // current URL's APK is removed.
                        return !path.getAbsolutePath().endsWith(suffix);
                    }
                });
                return "ok";
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.app_update_dialog_layout, null);
        contentText = view.findViewById(R.id.update_content_tv);
        updateButton = view.findViewById(R.id.update_btn);
        updateButton.setOnClickListener(this);
        noUpdateText = view.findViewById(R.id.no_update_tv);
        progressBar = view.findViewById(R.id.download_progress);
        // A maximum of 100 lets the percent from progress map straight onto the bar.
        progressBar.setMax(100);
        noUpdateText.setOnClickListener(this);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public final void startDownload(String appUrl) {
        Logger2.log(TAG, "onDownloadUpdate: %s", appUrl);
        File fileDir = new File(apkDir);
        String fileName = CryptoUtil.hashToHex(appUrl.getBytes(StandardCharsets.UTF_8));
        // The same URL always gives the same file name. With pass-if-completed set, a file that
        // already finished is reported as completed without downloading again. The task uses a
        // single connection and sends progress callbacks at most once a second.
        downloadTask = new DownloadTask.Builder(appUrl, fileDir)
                .setPassIfAlreadyCompleted(true)
                .setFilename(fileName + ".apk")
                .setFilenameFromResponse(Boolean.FALSE)
                .setAutoCallbackToUIThread(true)
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(1000)
                .setPreAllocateLength(true)
                .setPriority(10)
                .build();
        downloadTask.setTag(appUrl);
        downloadTask.enqueue(downloadListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_update_tv) {
            // The link text doubles as the mode flag. In forced mode it reads exit_app, and
            // tapping it dismisses the dialog and ends the process.
            if (noUpdateText.getText().equals(getContext().getString(R.string.exit_app))) {
                dismiss();
                System.exit(0);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.update_btn) {
            // Install mode is detected from the button text together with a stored apkPath. Any
            // other state starts the download of downloadUrl, hides the link, shows the progress
            // bar and strips the button styling.
            if (updateButton.getText().toString().equals(getContext().getString(R.string.install)) && apkPath != null) {
                Logger2.log("click update_btn");
                triggerInstall(getContext(), apkPath);
            } else {
                Logger2.logf("click: %s", updateButton.getText().toString());
                progressBar.setVisibility(View.VISIBLE);
                noUpdateText.setVisibility(View.GONE);
                updateButton.setBackground(null);
                updateButton.setTextColor(Color.parseColor("#000000"));
                startDownload(downloadUrl);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new listener is created on each onStart and replaces the field, so onStop unregisters
        // the latest one.
        networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                // Only a task that was created and has not completed is enqueued again, with the
                // same listener.
                if (downloadTask != null && apkPath == null) {
                    downloadTask.enqueue(downloadListener);
                }
            }

            @Override
            public void onDisconnected() {

            }
        };
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (networkListener != null) NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
    }

    /**
     * Call this before any click, since startDownload and clearOtherApks read downloadUrl. Forced
     * mode takes precedence and shows a non-cancelable dialog whose link exits the app. A warn
     * update always shows, and a check update shows only when isFromCheck is true. Any other bean
     * leaves the dialog hidden.
     */
    public void showUpdate(AppUpdateBean appUpdateBean, boolean isFromCheck) {
        contentText.setText(appUpdateBean.update_content);
        downloadUrl = appUpdateBean.download_url;
        if (appUpdateBean.isForcedUpdate()) {
            setCancelable(false);
            noUpdateText.setText(R.string.exit_app);
            show();
        } else if (appUpdateBean.isWarnUpdate()) {
            setCancelable(true);
            noUpdateText.setText(R.string.update_later);
            show();
        } else if (appUpdateBean.isCheckUpdate() && isFromCheck) {
            setCancelable(true);
            noUpdateText.setText(R.string.update_later);
            show();
        }
    }
}
