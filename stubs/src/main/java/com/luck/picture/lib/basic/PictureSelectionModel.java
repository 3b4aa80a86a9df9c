// Stand-in for com.luck.picture.lib.basic.PictureSelectionModel (PictureSelector).
package com.luck.picture.lib.basic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * One pick: forResult asks Android's content picker for a file of the chosen type, copies it into
 * the app's cache (the real path), has images compressed by the compress engine, and reports the
 * file (or a cancel) to the listener.
 */
public class PictureSelectionModel {
    private final FragmentActivity activity;
    private final int mimeType;
    private long maxFileSize;
    private CompressFileEngine compressEngine;

    PictureSelectionModel(FragmentActivity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean preview) {
        return this;
    }

    public PictureSelectionModel setLanguage(int language) {
        return this;
    }

    public PictureSelectionModel setLanguage(String language) {
        return this;
    }

    public PictureSelectionModel setSelectMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public PictureSelectionModel setSelectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        this.compressEngine = engine;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PickFragment fragment = new PickFragment();
        fragment.model = this;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, PickFragment.class.getName()).commitAllowingStateLoss();
    }

    String mimeFilter() {
        switch (mimeType) {
            case SelectMimeType.TYPE_IMAGE:
                return "image/*";
            case SelectMimeType.TYPE_VIDEO:
                return "video/*";
            case SelectMimeType.TYPE_AUDIO:
                return "audio/*";
            default:
                return "*/*";
        }
    }

    /** Copies the picked file and delivers it; runs off the main thread. */
    void deliver(final Context context, final Uri uri, final OnResultCallbackListener<LocalMedia> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocalMedia media = new LocalMedia();
                ContentResolver resolver = context.getContentResolver();
                media.setPath(uri.toString());
                media.setMimeType(resolver.getType(uri));
                File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + displayName(resolver, uri));
                long size = 0;
                try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (in != null && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        size += n;
                    }
                    media.setRealPath(copy.getAbsolutePath());
                } catch (Exception e) {
                    media.setRealPath(null);
                }
                media.setSize(size);
                final boolean tooBig = maxFileSize > 0 && size > maxFileSize;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tooBig) {
                            listener.onCancel();
                            return;
                        }
                        final ArrayList<LocalMedia> result = new ArrayList<>();
                        result.add(media);
                        if (compressEngine != null && media.getMimeType().startsWith("image")) {
                            ArrayList<Uri> source = new ArrayList<>();
                            source.add(uri);
                            compressEngine.onStartCompress(context, source, new OnKeyValueResultCallbackListener() {
                                @Override
                                public void onCallback(String srcPath, String resultPath) {
                                    media.setCompressPath(resultPath);
                                    listener.onResult(result);
                                }
                            });
                        } else {
                            listener.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (Exception ignored) {
            // no name: the segment of the uri is used
        }
        String last = uri.getLastPathSegment();
        return last == null ? "file" : last.replace('/', '_');
    }

    /** A fragment without a view that starts the picker once and removes itself when answered. */
    public static class PickFragment extends Fragment {
        PictureSelectionModel model;
        OnResultCallbackListener<LocalMedia> listener;
        private boolean started;
        private final ActivityResultLauncher<String> launcher = registerForActivityResult(
                new ActivityResultContracts.GetContent(), this::onPicked);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (model == null) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (started || model == null) return;
            started = true;
            launcher.launch(model.mimeFilter());
        }

        private void onPicked(Uri uri) {
            Context context = requireContext().getApplicationContext();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) return;
            if (uri == null) {
                listener.onCancel();
            } else {
                model.deliver(context, uri, listener);
            }
        }
    }
}
