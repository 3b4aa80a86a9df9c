/*
 * Holds the record files chosen for merging and binds them to a RecyclerView whose rows show a
 * file name and an editable integer time and can be reordered by dragging. bind resolves the
 * device's OperateRecordController, turns the given paths into MergeItems, and wires up the
 * adapter and merge button. A click sends code 22 with a path-to-time map through runRecordFiles
 * and, on success, calls confirmListener. The items list is read by the adapter, the click handler
 * and getItems.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ld.playstream.R;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import record.OperateCallback;
import record.OperateRecordController;
import record.RecordFile;

import app.confirm.ConfirmListener;

import app.util.StringUtils;
import app.util.TabletUtil;
import app.util.ToastUtils;

public class RecordMergeView implements OnItemDragListener {
    public String deviceId;
    public int recordIndex;

    public TextView mergeButton;
    public RecyclerView recyclerView;
    /**
     * bind clears and refills this list. The adapter is built on it, and the merge click reads it.
     */
    public List<MergeItem> items;
    public MergeItemEditAdapter adapter;
    public OperateRecordController controller;
    public ConfirmListener confirmListener;
    public RecordMergeView() {
        items = new ArrayList<>();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public static int getRecordIndex(RecordMergeView view) {
        return view.recordIndex;
    }

    public class MergeItem {
        public RecordFile file;

        /**
         * Count edited in the row. It starts at 0, and the minus button never takes it below 0.
         */
        public int time;
        public boolean selected;
    }
    public class MergeItemEditAdapter extends BaseItemDraggableAdapter<MergeItem, BaseViewHolder> {
        public MergeItemEditAdapter(List<MergeItem> data, int id) {
            super(id, data);
        }

        @Override
        public void convert(BaseViewHolder helper, MergeItem item) {
            helper.setText(
                    R.id.record_file_name,
                    item.file.fileName
            );
            helper.setIsRecyclable(false);
            EditText editText = helper.getView(R.id.record_time_value);
            helper.setText(R.id.record_time_value, String.valueOf(item.time));
            ImageView addView = helper.getView(R.id.record_time_add);
            ImageView removeView = helper.getView(R.id.record_time_remove);
            if (item.time == 0) {
                removeView.setImageResource(R.mipmap.record_time_remove_grey);
            } else {
                removeView.setImageResource(R.mipmap.record_time_remove_white);
            }

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.time++;
                    notifyDataSetChanged();
                }
            });
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.time <= 0) {
                        return;
                    }
                    item.time--;
                    notifyDataSetChanged();
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        int oldValue = item.time;
                        item.time = Integer.valueOf(s.toString());
                        if (oldValue == 0) {
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Without a controller it returns right after clearing items, leaving the RecyclerView and
     * button as they were. For each path in files, in order, every RecordFile with an equal
     * filePath becomes an item with time 0. Paths that are not in the controller's list are
     * skipped.
     */
    public void bind(
            Context context,
            String deviceId,
            int recordIndex,
            RecyclerView recyclerView,
            TextView mergeButton,
            List<String> files) {
        this.mergeButton = mergeButton;
        items.clear();
        this.recordIndex = recordIndex;
        this.deviceId = deviceId;
        OperateRecordController controller = AppContainer.getInstance().getCore().getRecordManager().getDeviceController(deviceId);
        this.controller = controller;
        if (controller == null) {
            return;
        }
        List<RecordFile> recordList = controller.getRecordList();
        for (String filePath : files) {
            for (RecordFile rf : recordList) {
                if (filePath.equals(rf.filePath)) {
                    MergeItem item = new MergeItem();
                    item.file = rf;
                    item.time = 0;
                    items.add(item);
                }
            }
        }
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(
                new LinearLayoutManager(context)
        );
        int resId = TabletUtil.isTablet(context)? R.layout.item_tool_record_mergelist_edit_tablet
                : R.layout.item_tool_record_mergelist_edit;
        adapter = new MergeItemEditAdapter(
                items, resId
        );
        recyclerView.setAdapter(adapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback =
                new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Dragging starts from a row's record_merge_select view, and the final false turns off
        // long-press dragging.
        adapter.enableDragItem(itemTouchHelper, R.id.record_merge_select, false);
        adapter.setOnItemDragListener(this);
        this.mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LinkedHashMap keeps item order for the request. Items that share a path
                // collapse into one entry at the first item's position, holding the last item's
                // time.
                Map<String, Integer> fileList = new LinkedHashMap<>();
                for (MergeItem mi : items) {
                    fileList.put(mi.file.filePath, mi.time);
                }
                getController(RecordMergeView.this).runRecordFiles(
                        22,
                        getRecordIndex(RecordMergeView.this),
                        fileList,
                        new OperateCallback() {
                            @Override
                            public void onResult(boolean success) {
                                ToastUtils.showDefaultText(
                                        StringUtils.getString(
                                                success ? R.string.merge_success : R.string.merge_fail
                                        )
                                );
                                // Only a successful merge closes the flow through confirmListener.
                                // A failure just shows the failure toast.
                                if (success) {
                                    ConfirmListener confirmListener = getConfirmListener(RecordMergeView.this);
                                    if (confirmListener != null) {
                                        confirmListener.onConfirm();
                                    }
                                }
                            }
                        });
            }
        });
    }

    public static List getItems(RecordMergeView view) {
        return view.items;
    }

    public static ConfirmListener getConfirmListener(RecordMergeView view) {
        return view.confirmListener;
    }

    public static OperateRecordController getController(RecordMergeView view) {
        return view.controller;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {

    }
}
