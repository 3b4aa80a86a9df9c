/*
 * Tracks which media files a user has picked for upload, enforcing a count limit of five and a
 * size limit, and keeps a tip TextView and an adapter row in step with each change.
 * toggleSelection is the entry point: it sums current sizes, asks canAddFile before adding,
 * updates selectedItems and the item's selected flag, then refreshes the row.
 */
package app.upload2;

import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.projectcore.R;

import app.core.ServiceRouter;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContextHolder;
import app.util.ToastUtils;

import app.media.MediaItem;
import app.media.MediaUtils;

public class UploadSelector {
    public TextView tipView;
    public String sourceName;
    /**
     * Files are matched by path, not identity; toggleSelection keeps at most one entry per path.
     */
    public List<MediaItem> selectedItems = new ArrayList<>();

    public UploadSelector(TextView tv, String sourceName) {
        this.tipView = tv;
        this.sourceName = sourceName;
    }

    public static final int MAX_SELECTED_COUNT = 5;

    /**
     * selectedCount is the count after the addition, so with five already chosen the caller passes
     * 6, 6 > 5 fails and a toast is shown.
     */
    public static boolean canAddFile(long selectedSize, int selectedCount, String sourceName) {
        if (selectedCount > MAX_SELECTED_COUNT) {
            ToastUtils.showDefaultText(Utils.getApp().getString(R.string.upload_limit_tips, "" + MAX_SELECTED_COUNT, sourceName));
            return false;
        }
        // 4096 × 1024 × 1024 = 4,294,967,296; the ServiceRouter value plus selectedSize must stay
        // at or under it.
        long availableSpace = 4096L * 1024 * 1024;
        //选择的文件可用空间是否足够
        long counterfeitSize = ServiceRouter.INSTANCE.getServerTime();
        if ((counterfeitSize + selectedSize) > availableSpace) {
            ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.space_is_not_enough));
            return false;
        }
        return true;
    }

    public List<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean containsItem(MediaItem f) {
        for (MediaItem fi : selectedItems) {
            if (f.path.equals(fi.path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选择或取消选择文件
     */
    public void toggleSelection(BaseQuickAdapter adapter, SelectionItem currentFile, int position) {
        try {
            long selectedTotalSize = 0;
            for (MediaItem MediaItem : selectedItems) {
                selectedTotalSize += MediaItem.size;
            }
            //是否选择文件 如果要取消选择扣除此文件的大小，如果要选择计算 计算扣除后，最大还可选多少
            long remainingSelectionSize = currentFile.selected /*取消选择*/ ? Math.max(0, selectedTotalSize - currentFile.file.size) /*选择*/ : selectedTotalSize + currentFile.file.size;
            if (!currentFile.selected) {
                //检查是否能上传文件
                if (!canAddFile(remainingSelectionSize, selectedItems.size() + 1, sourceName)) return;
                //先检查当前文件是否在列表中,有的话移除
                MediaItem exists = null;
                // Removing any entry with the same path before adding prevents duplicates.
                for (MediaItem f : selectedItems) {
                    if (currentFile.file.path.equals(f.path)) {
                        exists = f;
                        break;
                    }
                }
                if (exists != null) selectedItems.remove(exists);
                //加入选择列表
                selectedItems.add(currentFile.file);
                //更新选择列表里选择状态
                currentFile.selected = true;
                //更新上传按钮的提示信息
                tipView.setText(AppContextHolder.appContext.getString(R.string.upload_selected_info, "" + selectedItems.size(), MediaUtils.formatSize(remainingSelectionSize)));
            } else {
                //更新选择状态
                currentFile.selected = false;
                //在选择列表中才移除
                MediaItem exist = null;
                for (MediaItem f : selectedItems) {
                    if (currentFile.file.path.equals(f.path)) {
                        exist = f;
                        break;
                    }
                }
                if (exist != null) selectedItems.remove(exist);
                //更新上传提示按钮上的提示信息
                if (selectedItems.isEmpty()) {
                    tipView.setText(AppContextHolder.appContext.getString(R.string.upload));
                } else {
                    tipView.setText(AppContextHolder.appContext.getString(R.string.upload_selected_info, "" + selectedItems.size(), MediaUtils.formatSize(remainingSelectionSize)));
                }
            }
            //通知显示更新
            adapter.notifyItemChanged(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
