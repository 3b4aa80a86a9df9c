/*
 * Shows a promotional game task: the game's icon, name and a rank text, a button that opens or
 * downloads the game, and a screenshot picker whose image is uploaded and reported. The game data
 * comes from AppConfig's VIP event info, and initViews wires the buttons and starts a 10-second
 * rank poll that onDestroyView cancels. Open and download taps store timestamps through
 * ActGameHelper, and picking requires a stored download time. A confirmed submit uploads the file,
 * then reports those timestamps with the upload result, and loading stays shown from the submit
 * tap until the dialog is cancelled or an upload or report callback ends.
 */
package com.ld.mine.fragment;

import app.upload.HwObsUploadManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.hjq.permissions.XXPermissions;
import com.ld.mine.R;
import com.ld.mine.databinding.ActGameLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.log.LogManager;
import com.prinono.cloud.core.server.bean.EventGameInfo;
import com.prinono.cloud.core.utils.ActGameHelper;
import com.prinono.cloud.view.dialog.DialogActGameSubmitSuccessView;
import com.prinono.cloud.view.dialog.DialogActGameSubmitView;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogPermissionView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

import io.reactivex.rxjava3.disposables.Disposable;

import app.log.Logger2;

import app.network.ApiClient;
import app.network.ApiObserver;
import app.user.UserVipHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import app.util.ActivityImageGetter;
import app.util.BitmapUtils;
import util.ChannelState;
import app.util.ImageLoader;
import app.util.RegionUtil;
import app.util.StringUtils;
import app.util.TargetSdkUtils;
import app.util.ToastUtils;

import liveevents.DeviceEvents;

import app.rx.RxSchedulers;

public class ActGameFragment extends LDFragment<ActGameLayoutBinding> {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment, and the rank poll runs there.
     */
    public Handler handler = new Handler();
    public EventGameInfo gameInfo;
    /**
     * Kept as a field so onDestroyView can remove the same instance that keeps re-posting itself.
     */
    public Runnable refreshTask;
    /**
     * Read from the "fromMineTab" argument; when true, a download tap also sends a LogManager
     * report.
     */
    public boolean fromMineTab = false;
    /**
     * Local path of the picked image; empty or null means nothing is picked, and onSubmitClick
     * stops with a toast.
     */
    public String uploadPath;

    @Override
    public ActGameLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ActGameLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without event or game info there is nothing to show, so the host activity closes and
        // initViews, with its poll and listeners, never runs.
        if (AppConfig.getVipEventInfo() == null || AppConfig.getVipEventInfo().gameinfo == null) {
            activity.finish();
            return;
        }

        if (getArguments() != null) {
            fromMineTab = getArguments().getBoolean("fromMineTab", false);
        }
        gameInfo = AppConfig.getVipEventInfo().gameinfo;
        initViews();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
    }

    public void initViews() {

        showRank(gameInfo.rank);

        ImageLoader.loadUrl(activity, binding.gameIcon, gameInfo.gameicon);
        binding.gameName.setText(gameInfo.gamename);
        binding.uploadAdd.setOnClickListener(this::onPickClick);
        binding.uploadPreview.setOnClickListener(this::resetUpload);
        binding.submit.setOnClickListener(this::onSubmitClick);
        binding.openGame.setOnClickListener(this::onOpenClick);

        // Polls the current rank every 10 seconds
        refreshTask = new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance()
                        .getActivityInfo(gameInfo.gameactivid)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new ApiObserver<ApiResponse<Map<String, Object>>>() {
                            @Override
                            public void onNext(@NonNull ApiResponse<Map<String, Object>> mapApiResponse) {
                                super.onNext(mapApiResponse);
                                if (mapApiResponse.isSuccess()) {
                                    Object rank = mapApiResponse.data.get("rank");
                                    // Only an Integer value updates the text; a missing key or any
                                    // other numeric type leaves the last shown rank in place.
                                    if (rank instanceof Integer) {
                                        Integer rankInt = (Integer) rank;
                                        showRank(rankInt);
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(@NonNull Disposable disposable) {
                                super.onSubscribe(disposable);
                            }
                        });
                // Re-posted right after the request is sent, not after it answers, so a request
                // goes out every 10 seconds whether or not the previous one finished.
                handler.postDelayed(this, 10000);
            }
        };
        // The first poll waits 10 seconds; until then the rank shown is gameInfo.rank from the
        // event info.
        handler.postDelayed(refreshTask, 10000);

        // Each serial-number event refreshes the open/download label.
        DeviceEvents.getSerialNumber().observeOnMain(this, this::onStateChanged);
    }

    public final void updateActionButton() {
        // gameInfo stays null when onViewCreated finished the activity early, yet onResume can
        // still call this.
        if (gameInfo == null) {
            return;
        }
        if (AppUtils.isAppInstalled(gameInfo.gamepagename)) {
            binding.openGame.setText(StringUtils.getString(R.string.act_game_open));
        } else {
            binding.openGame.setText(StringUtils.getString(R.string.act_game_download_now));
        }
    }

    /**
     * Builds the rank text from the server template gameInfo.wordtext and renders it as HTML, with
     * an image getter tied to the activity for any embedded images.
     */
    public final void showRank(int rank) {
        String html = gameInfo.wordtext;
        // The template holds a literal backslash followed by n, not a newline; for "Rank\nis %s"
        // this gives "Rank<br>is " followed by the rank markup.
        if (html.contains("\\n")) {
            html = html.replace("\\n", "<br>");
        }
        // Every %s is replaced with the rank wrapped in bold orange markup; a template with no %s
        // shows no rank at all.
        if (html.contains("%s")) {
            String text = "<fonts size='20' color='#FF6301'><strong>" + rank + "</strong></fonts>";
            html = html.replace("%s", text);
        }
        ActivityImageGetter imageGetter = new ActivityImageGetter(activity);
        Spanned descHtml = Html.fromHtml(html, null, imageGetter);
        binding.rankDesc.setText(descHtml);
    }

    /**
     * An installed game is launched; otherwise the jump target opens. Both branches store the
     * current time in whole seconds, e.g. 1,700,000,000,500 ms becomes 1,700,000,000.
     */
    private void onOpenClick(View v) {
        if (AppUtils.isAppInstalled(gameInfo.gamepagename)) {
            AppUtils.launchApp(gameInfo.gamepagename);
            ActGameHelper.saveOpenTime(gameInfo.gamepagename, System.currentTimeMillis() / 1000);
        } else {
            if (fromMineTab) {
                LogManager.reportVipActDetail(
                        2, gameInfo.gameactivid, 5, 2
                );
            }
            jumpToGame(gameInfo);
            // The download time saved here is what onPickClick later requires to be above zero.
            ActGameHelper.saveDownloadTime(gameInfo.gamepagename, System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Checks run in order, first a picked file and then the game being installed; only after both
     * pass is loading shown.
     */
    private void onSubmitClick(View v) {
        if (TextUtils.isEmpty(uploadPath)) {
            ToastUtils.showLongText(StringUtils.getString(R.string.act_game_upload));
            return;
        }
        if (!AppUtils.isAppInstalled(gameInfo.gamepagename)) {
            ToastUtils.showLongText(StringUtils.getString(R.string.act_game_download_upload_tips));
            return;
        }
        // Loading is shown before the confirm dialog and stays until onSubmitConfirm sees a cancel
        // or an upload callback finishes.
        activity.showLoading(StringUtils.getString(R.string.act_game_uploading));
        DialogHelper.showSubmitDialog(activity, this::onSubmitConfirm);
    }

    /**
     * A cancelled dialog only hides the loading started in onSubmitClick; nothing is uploaded.
     */
    private void onSubmitConfirm(DialogActGameSubmitView sender, Boolean isConfirmed) {
        if (!isConfirmed) {
            activity.hideLoading();
            return;
        }

        // Uploads uploadPath under the current user id and token; UploadCallback then reports the
        // stored times with the upload result.
        HwObsUploadManager.getInstance()
                .activityFileObservable(UserVipHelper.getUserId(), UserVipHelper.getCurrentUserInfo().token, uploadPath)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new UploadCallback(this));
    }

    /**
     * Tapping the preview discards the pick and shows the add button again; the empty path blocks
     * submit until a new image is chosen.
     */
    private void resetUpload(View view) {
        binding.uploadAdd.setVisibility(View.VISIBLE);
        binding.uploadPreview.setVisibility(View.GONE);
        this.uploadPath = "";
    }

    /**
     * Picking needs the game installed and a download time above zero, which in this class only
     * the download branch of onOpenClick saves; either failure shows the same tip.
     */
    private void onPickClick(View view) {
        if (!AppUtils.isAppInstalled(gameInfo.gamepagename)) {
            ToastUtils.showLongText(StringUtils.getString(R.string.act_game_download_upload_tips));
            return;
        }
        ActGameHelper.ActGameInstallTimeInfo installTimeInfo = ActGameHelper.getInstallTimeInfo(gameInfo.gamepagename);
        if (installTimeInfo.downloadTime <= 0) {
            ToastUtils.showLongText(StringUtils.getString(R.string.act_game_download_upload_tips));
            return;
        }
        requestImagePick(new MediaResultListener(this));
    }

    /**
     * On target SDK 33 and above READ_MEDIA_IMAGES is checked, below that READ_EXTERNAL_STORAGE;
     * when granted the gallery opens at once, otherwise only after the permission dialog calls
     * back.
     */
    public final void requestImagePick(OnResultCallbackListener<LocalMedia> listener) {
        if (TargetSdkUtils.isTargetSdkAtLeast33()) {
            //判断是否有图片权限
            if (!XXPermissions.isGranted(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                DialogHelper.showPermissionDialog(activity, (granted, dialog) -> onReadMediaPermission(listener, granted, dialog));
            } else {
                openGallery2(listener);
            }
        } else {
            if (!XXPermissions.isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                DialogHelper.showPermissionDialog(activity, (granted, dialog) -> onReadStoragePermission(listener, granted, dialog));
            } else {
                openGallery2(listener);
            }
        }
    }

    private void onReadStoragePermission(OnResultCallbackListener<LocalMedia> listener, Boolean aBoolean, DialogPermissionView dialogPermissionView) {
        openGallery2(listener);
    }

    private void onReadMediaPermission(OnResultCallbackListener<LocalMedia> listener, Boolean aBoolean, DialogPermissionView dialogPermissionView) {
        openGallery2(listener);
    }

    public final void openGallery2(OnResultCallbackListener<LocalMedia> listener) {
        // Opens the gallery for a single image with a size limit of 1024 * 1024 * 500 =
        // 524,288,000 bytes, and runs the choice through compressImages before listener receives
        // it.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ChannelState.getImageEngine())
                .setMaxSelectNum(1)
                .isPreviewImage(true)
                .setLanguage(RegionUtil.getLanguage())
                .isPreviewVideo(true)
                .setSelectMaxFileSize(1024 * 1024 * 500)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setCompressEngine((CompressFileEngine) (context, source, call) -> compressImages(context, source, call))
                .forResult(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the poll chain; without this the Runnable would keep re-posting and updating the
        // binding after the view is gone.
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Compresses the chosen Uris with Luban; files under 100 KB are left as they are, and
     * CompressCallback hands each result back through call.
     */
    private void compressImages(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setCompressListener(new CompressCallback(this, call))
                .launch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the label whenever the screen returns, e.g. after the game was installed from
        // the store page.
        updateActionButton();
    }

    private void onStateChanged(String state) {
        updateActionButton();
    }

    public final void jumpToGame(EventGameInfo info) {
        // jumptype 1 and every value other than 3 open jumppath. Type 3 opens the page for the
        // game's package. The cast requires an Activity host.
        if (info.jumptype == 1) {
            BitmapUtils.openPath(getContext(), info.jumppath);
        } else if (info.jumptype == 3) {
            BitmapUtils.openAppPage((Activity) getContext(), info.gamepagename);
        } else {
            BitmapUtils.openPath(getContext(), info.jumppath);
        }
    }

    /**
     * Receives the picker result, stores the chosen file's path on the fragment and swaps the add
     * button for a preview of that file.
     */
    private static class MediaResultListener implements OnResultCallbackListener<LocalMedia> {
        private final ActGameFragment fragment;

        public MediaResultListener(ActGameFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // A cancel or empty result keeps any earlier pick unchanged.
            if (result == null || result.isEmpty()) {
                return;
            }
            LocalMedia media = result.get(0);
            String fileName;
            // The path is chosen in order: real path for a video, else the compressed path, then
            // the available path, then the raw path, each used only when the one before is null.
            if (media.getMimeType().startsWith("video")) {
                fileName = media.getRealPath();
            } else {
                fileName = media.getCompressPath();
            }
            if (fileName == null) {
                fileName = media.getAvailablePath();
            }
            if (fileName == null) {
                fileName = media.getPath();
            }
            fragment.uploadPath = fileName;
            ImageLoader.loadFile(fragment.activity, fragment.binding.uploadImage, new File(fileName));
            fragment.binding.uploadPreview.setVisibility(View.VISIBLE);
            fragment.binding.uploadAdd.setVisibility(View.GONE);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Bridges Luban's callbacks to the picture selector's key-value callback, keyed by the source
     * string.
     */
    private static class CompressCallback implements OnNewCompressListener {
        private final ActGameFragment fragment;
        private final OnKeyValueResultCallbackListener listener;

        public CompressCallback(ActGameFragment fragment, OnKeyValueResultCallbackListener listener) {
            this.fragment = fragment;
            this.listener = listener;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String source, File compressFile) {
            Logger2.debug("Log-->LogManager:", "onSuccess compressFile: %s", compressFile.getAbsolutePath());
            if (listener != null) {
                listener.onCallback(source, compressFile.getAbsolutePath());
            }
        }

        /**
         * A null path tells the selector that compression failed, which is why MediaResultListener
         * falls back past a missing compressed path.
         */
        @Override
        public void onError(String source, Throwable e) {
            Logger2.debug("Log-->LogManager:", "onError e: %s", e);
            if (listener != null) {
                listener.onCallback(source, null);
            }
        }
    }

    /**
     * Handles the upload result: a non-empty string is sent to reportActivityTime with the stored
     * download, open and submit times; an empty one or an error shows the failure toast and hides
     * loading.
     */
    private static class UploadCallback extends ApiObserver<String> {
        private final ActGameFragment fragment;

        public UploadCallback(ActGameFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNext(@NonNull String uploaded) {
            if (!TextUtils.isEmpty(uploaded)) {
                String gamepagename = fragment.gameInfo.gamepagename;
                // The submit time read here is the one stored before this submission, because
                // saveSubmitTime runs only after the report succeeds.
                ActGameHelper.ActGameInstallTimeInfo installTimeInfo = ActGameHelper.getInstallTimeInfo(gamepagename);
                ApiClient.getInstance()
                        .reportActivityTime(fragment.gameInfo.gameactivid, gamepagename,
                                installTimeInfo.downloadTime, installTimeInfo.openTime, installTimeInfo.submitTime, uploaded
                        )
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new UploadResultSubscriber(this));
            } else {
                ToastUtils.showDefaultText(fragment.getString(R.string.upload_fail));
                fragment.activity.hideLoading();
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            ToastUtils.showDefaultText(fragment.getString(R.string.upload_fail));
            fragment.activity.hideLoading();
        }

        /**
         * Handles the report reply: success shows the success dialog and saves the submit time,
         * failure shows the server message, and every path hides loading.
         */
        private static class UploadResultSubscriber extends ApiObserver<ApiResponse<Boolean>> {
            private final UploadCallback uploadCallback;

            public UploadResultSubscriber(UploadCallback callback) {
                this.uploadCallback = callback;
            }

            @Override
            public void onNext(@NonNull ApiResponse<Boolean> booleanApiResponse) {
                super.onNext(booleanApiResponse);
                if (booleanApiResponse.isSuccess()) {
                    DialogHelper.showSubmitSuccessDialog(
                            uploadCallback.fragment.activity,
                            this::onSuccessConfirm
                    );
                    ActGameHelper.saveSubmitTime(uploadCallback.fragment.gameInfo.gamepagename, System.currentTimeMillis() / 1000);
                } else {
                    ToastUtils.showDefaultText(booleanApiResponse.message);
                }
                uploadCallback.fragment.activity.hideLoading();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                ToastUtils.showDefaultText(uploadCallback.fragment.getString(R.string.upload_fail));
                uploadCallback.fragment.activity.hideLoading();
            }

            /**
             * Closing the success dialog finishes the activity whatever isConfirm holds.
             */
            private void onSuccessConfirm(DialogActGameSubmitSuccessView senderView, Boolean isConfirm) {
                uploadCallback.fragment.activity.finish();
            }
        }
    }
}
