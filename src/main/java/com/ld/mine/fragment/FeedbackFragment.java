/*
 * Collects a problem description, a contact string and up to six picked media items, then sends
 * them as feedback after the app log has been uploaded. Picked media live in items next to a
 * trailing add tile marked by id -1024, which ImageAdapter draws differently and which is dropped
 * before upload. A submit runs as a chain: onSubmitClicked checks the input and uploads logs,
 * LogUploadCallback uploads the media through UploadObserver, and submitFeedback posts to the API.
 * isSubmitting and loadingPopup are shared across that chain, and a successful post disconnects
 * device sessions and finishes the host activity.
 */
package com.ld.mine.fragment;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.XXPermissions;
import com.ld.mine.R;
import com.ld.mine.databinding.FeekbackLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobilehub.view.WjNetSnapshotActivity;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.log.LogManager;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.dialog.DialogPermissionView;
import com.prinono.cloud.view.preview.GridItemSpacingDecoration;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.impl.LoadingPopupView;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

import app.container.AppContainer;

import app.util.DensityUtil;

import app.pelbelix.PelbeLixSession;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.DeviceInfoProvider;
import app.log.Logger2;

import app.network.ApiClient;
import app.network.ApiObserver;

import app.prefs.MmkvStore;

import io.reactivex.rxjava3.core.Observer;

import app.rx.RxSchedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;

import app.util.AppContextHolder;
import util.ChannelState;
import app.util.RegionUtil;
import app.util.StringUtils;
import app.util.TargetSdkUtils;
import app.util.ToastUtils;

public class FeedbackFragment extends LDFragment<FeekbackLayoutBinding> {
    /**
     * Read from the "title" argument in onCreate; when it is null, setupToolbar fills it with the
     * default feedback title.
     */
    public String title;

    /**
     * Set true once validation passes and before the async log upload starts. Set back to false
     * only in the log-upload error, feedback error and feedback-success paths, so repeated taps
     * during a submit just show a toast.
     */
    public boolean isSubmitting = false;
    /**
     * Created in onSubmitClicked just before isSubmitting is set. Every end of the submit chain
     * dismisses it after a null check.
     */
    public LoadingPopupView loadingPopup;

    /**
     * When present, submitFeedback puts it before the description as "[beAccused:<uid>]".
     */
    public String uid;
    public RecyclerView imageRecyclerView;
    public FeedbackFragment.ImageAdapter imageAdapter;
    public EditText descriptionEdit;
    public EditText contactEdit;

    /**
     * Backing list handed to ImageAdapter, so each change here must be followed by
     * notifyDataSetChanged. Picked media are inserted at the front and the add tile stays last.
     */
    public List<BaseItem> items = new ArrayList<>();
    /**
     * The single add-tile instance; contains and remove calls on items look for this object.
     */
    public BaseItem addItem = new BaseItem();
    /**
     * Stays 0 when the argument is missing, because getLong defaults to 0. That selects the
     * disconnect-everything branch after a successful submit.
     */
    public long deviceId = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public FeekbackLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FeekbackLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them title, uid and deviceId keep their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            uid = bundle.getString("uid");
            deviceId = bundle.getLong("full_player_deviceid");
        }
    }

    public void initViews() {
        imageAdapter = new FeedbackFragment.ImageAdapter(items);
        descriptionEdit = binding.issue;
        contactEdit = binding.contact;
        imageRecyclerView = binding.recyclerView;
        // Three tiles per row, with 12 dp gaps from the decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(imageRecyclerView.getContext(), 3);
        imageRecyclerView.setLayoutManager(gridLayoutManager);

        int gapH = (int) DensityUtil.dpToPx(12.0F);
        GridItemSpacingDecoration g = new GridItemSpacingDecoration(gapH, 3, true);
        imageRecyclerView.addItemDecoration(g);

        imageRecyclerView.setAdapter(imageAdapter);
        // The id must be set before the add tile is bound so that convert recognises it. The
        // contains check keeps a second add tile out of items when initViews runs again with the
        // same field.
        addItem.id = -1024;
        if (!items.contains(addItem)) {
            items.add(addItem);
        }
        imageAdapter.notifyDataSetChanged();
        // Pre-fills the contact that onSubmitClicked saved on an earlier submit.
        String contact = MmkvStore.getString("contact_information", "");
        if (!TextUtils.isEmpty(contact)) {
            binding.contact.setText(contact);
        }
        binding.issueButton.setOnClickListener(this::onSubmitClicked);
        Logger2.flush();

        binding.issue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // The whole text is checked on every change, so while the code stays in the field
                // each further edit starts the screen again.
                if (text.contains("*#wj2#*")) {
                    // hidden code opens the network snapshot screen
                    com.blankj.utilcode.util.ActivityUtils.startActivity(WjNetSnapshotActivity.class);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Binds each entry either as the add tile, which opens the picker, or as a media thumbnail
     * with a close button that removes it.
     */
    public class ImageAdapter extends BaseQuickAdapter<BaseItem, BaseViewHolder> {

        public ImageAdapter(List<BaseItem> data) {
            super(R.layout.item_feedback, data);
        }

        @Override
        public void convert(BaseViewHolder helper, BaseItem item) {
            View close = helper.getView(R.id.close);
            View itemContainerView = helper.getView(R.id.item_container);
            View addContainerView = helper.getView(R.id.addContainer);
            ImageView imageView = helper.itemView.findViewById(R.id.image);

            // Only the add tile carries -1024; picked items get their layout position as id, which
            // is never negative.
            if (item.id == -1024) {
                itemContainerView.setVisibility(View.GONE);
                addContainerView.setVisibility(View.VISIBLE);

                imageView.setImageResource(R.drawable.item_feedback_add);
                close.setVisibility(View.GONE);
                helper.itemView.setOnClickListener(v -> onAddClick(helper, item, v));
            } else {
                itemContainerView.setVisibility(View.VISIBLE);
                addContainerView.setVisibility(View.GONE);
                // icon holds a local file path. When it is null no load is issued for this view.
                if (item.icon != null)
                    Glide.with(FeedbackFragment.this.getContext())
                            .load(new File(item.icon))
                            .transform(new CenterCrop(), new GranularRoundedCorners(8.0F, 8.0F, 8.0F, 8.0F))
                            .into(imageView);
                close.setVisibility(View.VISIBLE);
                helper.itemView.setOnClickListener(ImageAdapter::onItemClick);
                close.setOnClickListener(v -> onRemoveClick(item, v));
            }
        }

        public static void onItemClick(View v) {

        }

        /**
         * Passes this adapter, the holder and the add tile, so the callback can read the tile's
         * position and remove the tile later.
         */
        private void onAddClick(BaseViewHolder helper, BaseItem item, View v) {
            checkPermissionThenPick(new MediaResultCallback(this, helper, item));
        }

        /**
         * Turns the first picked media into a new item at the front of items and removes the add
         * tile once the grid is full.
         */
        private class MediaResultCallback implements OnResultCallbackListener<LocalMedia> {
            private final BaseViewHolder helper;
            private final FeedbackFragment.ImageAdapter adapter;
            private final BaseItem item;

            public MediaResultCallback(FeedbackFragment.ImageAdapter adapter, BaseViewHolder helper, BaseItem item) {
                this.adapter = adapter;
                this.helper = helper;
                this.item = item;
            }

            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Single selection is configured in openGallery3, so only index 0 is used.
                if (result != null && result.size() > 0) {
                    LocalMedia media = result.get(0);
                    BaseItem item = new BaseItem();
                    // The add tile's position becomes the new item's id. For example, with two
                    // media and the tile at position 2, the new item gets id 2.
                    item.id = helper.getLayoutPosition();
                    String mediaPath = null;
                    // Videos use their real path and images use their compressed path. Either
                    // falls back to the available path and then to the plain path when null, which
                    // covers a failed compression that reported null.
                    if (media.getMimeType().startsWith("video")) {
                        mediaPath = media.getRealPath();
                        item.name = "video";
                    } else {
                        mediaPath = media.getCompressPath();
                        item.name = "image";
                    }
                    if (mediaPath == null) {
                        mediaPath = media.getAvailablePath();
                    }
                    if (mediaPath == null) {
                        mediaPath = media.getPath();
                    }

                    item.icon = mediaPath;
                    // Inserting at index 0 keeps the add tile at the end of the list.
                    items.add(0, item);

                    // items holds media plus the add tile. With five media and the tile (6
                    // entries), one more pick makes 7, so the tile is removed and six media
                    // remain, which stops further picks.
                    if (items.size() == 7) {
                        items.remove(this.item);
                    }
                }
                // Runs even when the result is empty, which redraws the unchanged list.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onCancel() {
            }
        }

        /**
         * Removing a media item brings the add tile back at the end if it had been dropped when
         * six media were reached.
         */
        private void onRemoveClick(BaseItem item, View v) {
            items.remove(item);
            if (!items.contains(addItem)) {
                items.add(addItem);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Checks run in this order: description, then contact, then an in-flight submit, so an
     * empty-field message wins over the "reporting" toast.
     */
    private void onSubmitClicked(View view) {
        String excText = descriptionEdit.getText().toString();
        String contact = contactEdit.getText().toString();

        if (TextUtils.isEmpty(excText)) {
            ToastUtils.showDefaultText(FeedbackFragment.this.getString(R.string.describ_problem));
            return;
        }

        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showDefaultText(FeedbackFragment.this.getString(R.string.contact_information));
            return;
        }
        if (isSubmitting) {
            ToastUtils.showDefaultText(FeedbackFragment.this.getString(R.string.reporting));
            return;
        }
        // The contact is saved before any upload, so it is kept even if the submit later fails.
        MmkvStore.putString("contact_information", contact);
        loadingPopup = DialogHelper.showLoadingDialog(activity, getString(R.string.reporting), true);
        isSubmitting = true;
        // Device info and 50 separator lines are written to the log. They are flushed before
        // uploadLogs is called, so the lines are written out ahead of the upload.
        Logger2.log(DeviceInfoProvider.getDeviceInfo());

        for (int i = 0; i < 50; i++) {
            Logger2.log("---------------------------------------------");
        }
        Logger2.flush();
        LogManager.getInstance().uploadLogs(new FeedbackFragment.LogUploadCallback(excText, contact));
    }

    /**
     * Holds the description and contact read at tap time, so edits made while uploads run do not
     * change what is sent.
     */
    private class LogUploadCallback implements LogManager.UploadCallback {
        private final String excText;
        private final String contact;

        public LogUploadCallback(String excText, String contact) {
            this.excText = excText;
            this.contact = contact;
        }

        @Override
        public void onSuccess(String logUrl) {
            // The add tile must not be uploaded as an attachment. Only picked media remain in
            // the copy.
            List<BaseItem> media = new ArrayList<>(items);
            media.remove(addItem);
            // With no picked media the feedback is posted at once, with an empty image string.
            if (media.size() > 0) {
                LogManager.getInstance().buildUploadObservable(media)
                    .subscribe(new UploadObserver(logUrl));
            } else {
                submitFeedback(logUrl, excText, "", this.contact);
            }
        }

        /**
         * Dismisses the loading dialog and clears isSubmitting so the user can tap submit again.
         */
        @Override
        public void onError2(LogManager.LogUploadException e) {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
            ToastUtils.showDefaultText(e.getMessage());
            isSubmitting = false;
        }

        /**
         * Receives the uploaded media URLs and forwards them to submitFeedback. A failed media
         * upload still sends the feedback, without images.
         */
        private class UploadObserver implements Observer<List<String>> {
            private final String logUrl;

            public UploadObserver(String logUrl) {
                this.logUrl = logUrl;
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull List<String> list) {
                // Joins the URLs with commas and no trailing separator, for example ["a", "b"]
                // becomes "a,b".
                StringBuilder images = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    images.append(list.get(i));
                    if (i != list.size() - 1) {
                        images.append(",");
                    }
                }
                submitFeedback(logUrl, excText, images.toString(), contact);
                Logger2.logFormat("Log-->LogManager:", "send logUrl: %s text: %s images: %s contact: %s ", logUrl, excText, images, contact);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                submitFeedback(logUrl, excText, "", contact);
            }

            @Override
            public void onComplete() {

            }
        }
    }

    /**
     * Falls back to the default feedback title when no "title" argument was given.
     */
    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        if (title == null)
            title = StringUtils.getString(R.string.problem_feedback);
        toolbar.setTitle(title);
    }

    /**
     * Picks the storage permission by target SDK level: READ_EXTERNAL_STORAGE below 33 and
     * READ_MEDIA_IMAGES from 33. If it is already granted the gallery opens directly; otherwise a
     * permission dialog is shown and its callback leads to openGallery3.
     */
    public final void checkPermissionThenPick(OnResultCallbackListener<LocalMedia> resultCallbackListener) {
        // Android 13 适配
        if (!TargetSdkUtils.isTargetSdkAtLeast33()) {
            if (!XXPermissions.isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                DialogHelper.showPermissionDialog(activity, (isAllow, dialog1) -> FeedbackFragment.this.onStoragePermissionResult(resultCallbackListener, isAllow, dialog1));
            } else {
                openGallery3(resultCallbackListener);
            }
        } else { //android 13
            if (!XXPermissions.isGranted(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                DialogHelper.showPermissionDialog(activity, (isAllow, dialog1) -> FeedbackFragment.this.onMediaPermissionResult(resultCallbackListener, isAllow, dialog1));
            } else {
                openGallery3(resultCallbackListener);
            }
        }
    }

    /**
     * Opens an image-only picker in single-selection mode with one item at most. Files up to 100 *
     * 1024 * 1024 bytes (104,857,600) can be selected, and each pick is compressed through
     * compressImages before the listener gets the result.
     */
    public final void openGallery3(OnResultCallbackListener<LocalMedia> onResultCallbackListener) {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ChannelState.getImageEngine())
                .setMaxSelectNum(1)
                .isPreviewImage(true)
                .setLanguage(RegionUtil.getLanguage())
                .isPreviewVideo(true)
                .setSelectMaxFileSize(100 * 1024 * 1024)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setCompressEngine((CompressFileEngine) (context, source, call) -> compressImages(context, source, call))
                .forResult(onResultCallbackListener);
    }

    /**
     * Luban skips files of 100 KB or less. Each result comes back through CompressCallback.
     */
    private void compressImages(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        Luban.with(context)
                .load(source).ignoreBy(100)
                .setCompressListener(new CompressCallback(call))
                .launch();
    }

    /**
     * Reports each compression outcome to the picker, keyed by source. On error it passes null,
     * which leaves the compressed path null, so MediaResultCallback falls back to other paths.
     */
    private class CompressCallback implements OnNewCompressListener {
        private final OnKeyValueResultCallbackListener callbackListener;

        public CompressCallback(OnKeyValueResultCallbackListener callbackListener) {
            this.callbackListener = callbackListener;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String source, File compressFile) {
            Logger2.logFormat("Log-->LogManager:", "onSuccess compressFile: %s", compressFile.getAbsolutePath());
            if (null != callbackListener) {
                callbackListener.onCallback(source, compressFile.getAbsolutePath());
            }
        }

        @Override
        public void onError(String source, Throwable e) {
            Logger2.logFormat("Log-->LogManager:", "onError e: %s", e);
            if (null != callbackListener) {
                callbackListener.onCallback(source, null);
            }
        }
    }

    private void onStoragePermissionResult(OnResultCallbackListener<LocalMedia> resultCallbackListener, Boolean isAllow, DialogPermissionView dialog) {
        openGallery3(resultCallbackListener);
    }


    private void onMediaPermissionResult(OnResultCallbackListener<LocalMedia> resultCallbackListener, Boolean isAllow, DialogPermissionView dialog) {
        openGallery3(resultCallbackListener);
    }


    /**
     * Runs at the end of every successful branch of the chain. With uid "42" and text "lag" the
     * description sent is "[beAccused:42]lag".
     */
    public final void submitFeedback(String logUrl, String excText, String images, String contact) {
        if (uid != null) {
            excText = "[beAccused:" + uid + "]" + excText;
        }
        ApiClient.getInstance().submitFeedback(logUrl, true, excText, images, contact)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<Object>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        isSubmitting = false;
                        super.onError(e);
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse<Object> r) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        isSubmitting = false;

                        ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.feedback_submitted));
                        // 有反馈断开连接
                        if (deviceId != 0) {
                            Map<Long, PelbeLixSession> sessions = AppContainer.getInstance().getCore().getDeviceManager().getDevices();
                            if (sessions != null) {
                                for (PelbeLixSession session : sessions.values()) {
                                    if (session.isConnected() && session.getDeviceId() == deviceId) {
                                        session.disconnect(false, null);
                                        break;
                                    }
                                }
                            }
                        } else {
                            for (Device device : AppContainer.getInstance().getCore().getDeviceController().personalDevices) {
                                if (device.usesSession()) {
                                    device.session.disconnect(false, null);
                                }
                            }
                            // 其余都断开
                            for (Player player : AppContainer.getInstance().getCore().getDeviceManager().getAllPlayers()) {
                                player.pelbeLix.disconnect(false, null);
                            }
                        }

                        // Finishing the host activity closes the feedback screen after the success
                        // toast.
                        activity.finish();
                    }
                });
    }
}
