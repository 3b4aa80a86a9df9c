package com.prinono.cloud.view.upload.select;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragUploadImgBinding;
import com.ld.projectcore.base.LDFragment;
import com.prinono.cloud.view.upload.adapter.ImgExplorerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.core.ServiceRouter;
import app.log.Logger2;
import app.media.MediaItem;
import app.media.MediaUtils;
import app.upload2.SelectionItem;
import app.upload2.UploadSelector;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * The picture page of the file picker: the device's JPEG and PNG images in a grid; ticks go
 * through an UploadSelector, which keeps the five-file and 4 GiB limits.
 */
public class ImgExplorerFragment extends LDFragment<FragUploadImgBinding> implements View.OnClickListener {
    public ImgExplorerAdapter adapter;
    public List<SelectionItem> items = new ArrayList<>();
    public UploadSelector itemSelector;

    @Override
    public FragUploadImgBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragUploadImgBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    public void initViews() {
        adapter = new ImgExplorerAdapter();
        binding.rcyImg.setLayoutManager(new GridLayoutManager(activity, 4));
        binding.rcyImg.setAdapter(adapter);
        binding.tvSpace.setText(getString(R.string.file_space,
                MediaUtils.formatSize(ServiceRouter.INSTANCE.getServerTime()),
                MediaUtils.formatSize(4L * 1024 * 1024 * 1024)));
        binding.uploadImg.setOnClickListener(this);
        itemSelector = new UploadSelector(binding.uploadImg, StringUtils.getString(R.string.pic));
        adapter.setOnItemClickListener((a, v, position) -> {
            try {
                itemSelector.toggleSelection(a, items.get(position), position);
            } catch (Exception e) {
                Logger2.e("ImgExplorerFragment", "item %s: %s", position, e);
            }
        });
    }

    public void initData() {
        MediaUtils.loadImagesAsync(getContext(), new Handler(), images -> {
            if (images != null) {
                for (MediaItem image : images) {
                    SelectionItem item = new SelectionItem();
                    item.file = image;
                    item.selected = false;
                    items.add(item);
                }
            }
            if (adapter != null) {
                adapter.setNewData(items);
            }
        });
    }

    public final void uploadSelected() {
        List<MediaItem> selected = itemSelector.getSelectedItems();
        if (selected.isEmpty()) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.select_one_pic_at_least));
            return;
        }
        ServiceRouter.INSTANCE.submitItems(selected);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upload_img) {
            uploadSelected();
        }
    }
}
