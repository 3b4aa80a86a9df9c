package com.prinono.cloud.view.upload.select;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragYunFileBinding;
import com.ld.projectcore.base.LDFragment;
import com.prinono.cloud.view.upload.adapter.FileExplorerAdapter;

import java.io.File;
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
 * The file page of the file picker: browses the shared storage one folder at a time (a folder
 * opens on a tap, the path line goes up one level); files are ticked through an UploadSelector,
 * which keeps ticks across folders.
 */
public class FileExplorerFragment extends LDFragment<FragYunFileBinding> implements View.OnClickListener {
    public FileExplorerAdapter adapter;
    public List<SelectionItem> items = new ArrayList<>();
    public UploadSelector itemSelector;
    public String rootDir;
    public String currentDir;

    @Override
    public FragYunFileBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragYunFileBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        openDir(rootDir);
    }

    public void initViews() {
        adapter = new FileExplorerAdapter();
        binding.rcyFile.setLayoutManager(new LinearLayoutManager(activity));
        binding.rcyFile.setAdapter(adapter);
        binding.tvSpace.setText(getString(R.string.file_space,
                MediaUtils.formatSize(ServiceRouter.INSTANCE.getServerTime()),
                MediaUtils.formatSize(4L * 1024 * 1024 * 1024)));
        binding.path.setOnClickListener(this);
        binding.uploadFile.setOnClickListener(this);
        itemSelector = new UploadSelector(binding.uploadFile, StringUtils.getString(R.string.file));
        adapter.setOnItemClickListener((a, v, position) -> {
            try {
                SelectionItem item = items.get(position);
                if (item.file.type == 0) {
                    openDir(item.file.path);
                } else {
                    itemSelector.toggleSelection(a, item, position);
                }
            } catch (Exception e) {
                Logger2.e("FileExplorerFragment", "item %s: %s", position, e);
            }
        });
    }

    /**
     * Lists one folder; files already ticked in an earlier visit show as ticked.
     */
    public final void openDir(String dir) {
        currentDir = dir;
        binding.path.setText(dir);
        items.clear();
        List<MediaItem> files = MediaUtils.listDirectory(dir);
        if (files != null) {
            for (MediaItem file : files) {
                SelectionItem item = new SelectionItem();
                item.file = file;
                item.selected = file.type != 0 && itemSelector.containsItem(file);
                items.add(item);
            }
        }
        adapter.setNewData(items);
    }

    public final void uploadSelected() {
        List<MediaItem> selected = itemSelector.getSelectedItems();
        if (selected.isEmpty()) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.select_one_file_at_least));
            return;
        }
        ServiceRouter.INSTANCE.submitItems(selected);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.path) {
            // Up one level, never above the storage root.
            if (currentDir != null && !currentDir.equals(rootDir)) {
                String parent = new File(currentDir).getParent();
                openDir(parent == null ? rootDir : parent);
            }
        } else if (id == R.id.upload_file) {
            uploadSelected();
        }
    }
}
