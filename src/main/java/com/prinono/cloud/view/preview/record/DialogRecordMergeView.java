/*
 * Runs a two-stage merge popup for recording files. In the selection stage every RecordFile is
 * listed with a checkbox, ticked items collect in selectedItems, and the start button becomes
 * clickable at two or more. The first press on start rebuilds selectedItems in list order with
 * delays reset to 0 and shows them in a draggable edit list, where each row's delay field writes
 * into its item. A second press sends the paths and delays, in the current order, with targetId to
 * the controller found for sourceId. The callback toasts, dismisses, and on success notifies the
 * ConfirmListener. Back leaves the edit stage, or dismisses when already in selection.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ld.playstream.R;
import com.prinono.cloud.core.utils.SpaceItemDecoration;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.noober.background.drawable.DrawableCreator;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import record.OperateCallback;
import record.OperateRecordController;
import record.RecordFile;

import app.confirm.ConfirmListener;

import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

public class DialogRecordMergeView extends FullScreenPopupView implements OnItemDragListener {

    /**
     * Chooses which device controller runs the merge.
     */
    private String sourceId;

    ConfirmListener confirmListener;

    /**
     * Passed to runRecordFiles along with the files.
     */
    private int targetId;
    private List<MergeItem> allItems = new ArrayList<>();
    /**
     * Ticked items; in the edit stage it is also the edit adapter's data, so drag moves reorder
     * it.
     */
    private List<MergeItem> selectedItems = new ArrayList<>();

    private TextView titleTip;
    private RecyclerView mergeListView;
    private TextView startButton;

    private RecyclerView editListView;
    private MergeItemEditAdapter editAdapter;

    /**
     * False during selection, true during editing; the start and back handlers branch on it.
     */
    boolean merging;


    public DialogRecordMergeView(@NonNull Context context, int targetId, String
            sourceId, List<RecordFile> recordFileList) {
        super(context);
        addInnerContent();
        titleTip = findViewById(R.id.record_merge_title_tip);
        this.sourceId = sourceId;
        this.targetId = targetId;
        findViewById(R.id.back_button).setOnClickListener(this::onBackClicked);

        mergeListView = findViewById(R.id.recycler_view_merge);


        mergeListView.setLayoutManager(new LinearLayoutManager(context));
        mergeListView.addItemDecoration(
                new SpaceItemDecoration(1, 0xFFE0E0E0));
        BaseQuickAdapter adapter = new MergeListAdapter();
        mergeListView.setAdapter(adapter);
        selectedItems.clear();
        allItems.clear();
        if (recordFileList != null && !recordFileList.isEmpty()) {
            for (RecordFile filePath : recordFileList) {
                MergeItem mergeItem = new MergeItem();
                mergeItem.file = filePath;
                mergeItem.selected = false;
                allItems.add(mergeItem);
            }

        }
        // The adapter is given allItems itself, so the row click handlers change the same
        // MergeItem objects.
        adapter.setNewData(allItems);
        startButton = findViewById(R.id.record_merge_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the first press does nothing.
                if (!merging) {
                    if (!selectedItems.isEmpty()) {
                        //swith to edit view
                        merging = true;
                        titleTip.setVisibility(View.INVISIBLE);
                        mergeListView.setVisibility(View.INVISIBLE);
                        editListView.setVisibility(View.VISIBLE);

                        // Rebuilds the selection in allItems order, dropping tick order: ticking C
                        // then A shows A, C. Re-entering the edit stage resets every delay to 0.
                        List<MergeItem> tempSelect = new ArrayList<>(selectedItems);
                        selectedItems.clear();
                        for (MergeItem item : allItems) {
                            for (MergeItem item2 : tempSelect) {
                                if (item.file.filePath.equals(item2.file.filePath)) {
                                    item2.delay = 0;
                                    selectedItems.add(item2);
                                }
                            }

                        }
                        editAdapter.resetHighlight();
                        // The edit adapter is given selectedItems itself, so drag moves reorder
                        // the list that is later sent.
                        editAdapter.setNewData(selectedItems);
                        editAdapter.notifyDataSetChanged();
                    }
                } else {
                    // LinkedHashMap keeps the edited row order; files with the same path would
                    // collapse into one entry.
                    Map<String, Integer> files = new LinkedHashMap<>();
                    for (MergeItem item : selectedItems) {
                        files.put(item.file.filePath, item.delay);
                    }
                    OperateRecordController numberAt = AppContainer.getInstance().getCore().getRecordManager().getDeviceController(
                            sourceId);
                    // With no controller, nothing is sent and the popup stays in the edit stage.
                    if (numberAt != null) {
                        numberAt.runRecordFiles(22, targetId, files, new OperateCallback() {
                            @Override
                            public void onResult(boolean code) {
                                ToastUtils.showDefaultText(
                                        StringUtils.getString(code ? R.string.merge_success : R.string.merge_fail));
                                dismiss();
                                if (code && confirmListener != null) {
                                    confirmListener.onConfirm();
                                }
                            }
                        });
                    }


                }
            }
        });
        updateStartButton();

        editListView = findViewById(R.id.recycler_view_merge_edit);

        editListView.setLayoutManager(new LinearLayoutManager(context));
        editListView.addItemDecoration(new SpaceItemDecoration(1, 0xFFE0E0E0));

        editAdapter = new MergeItemEditAdapter(selectedItems);
        editListView.setAdapter(editAdapter);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(
                editAdapter
        );
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(editListView);
        editAdapter.enableDragItem(itemTouchHelper, R.id.record_merge_select, false);
        editAdapter.setOnItemDragListener(this);
    }

    /**
     * Back from the edit stage keeps the ticks, so pressing start again returns to editing.
     */
    private void onBackClicked(View view) {
        if (merging) {
            merging = false;
            titleTip.setVisibility(View.VISIBLE);
            mergeListView.setVisibility(View.VISIBLE);
            editListView.setVisibility(View.INVISIBLE);

        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Two or more selected files make the button clickable with one colour pair; fewer make it
     * non-clickable with another.
     */
    private void updateStartButton() {
        Drawable drawable;
        float corner = DensityUtil.dp2px(getContext(), 4);
        if (selectedItems.size() >= 2) {
            drawable = new DrawableCreator.Builder()
                    .setCornersRadius(corner)
                    .setPressedSolidColor(Color.parseColor("#4C4C70FF"), Color.parseColor("#4C70FF"))
                    .build();
            startButton.setClickable(true);
            startButton.setBackground(drawable);
        } else {
            drawable = new DrawableCreator.Builder()
                    .setCornersRadius(corner)
                    .setPressedSolidColor(Color.parseColor("#4CB4B6BF"), Color.parseColor("#B4B6BF"))
                    .build();
            // Runs after setOnClickListener, whose call makes the view clickable again, so this
            // call decides the button's initial state.
            startButton.setClickable(false);
            startButton.setBackground(drawable);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.layout_record_merge;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

    }

    /**
     * One row in both lists: the file, the delay sent with its path, and the checkbox state.
     */
    class MergeItem {
        public RecordFile file;
        public int delay;
        public boolean selected;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void doShowAnimation() {
        // Same order as in the record info popup: shadow without blur, blur when enabled, then the
        // content animator.
        if (popupInfo == null) return;
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg && shadowBgAnimator != null) {
            shadowBgAnimator.animateShow();
        } else if (popupInfo.hasBlurBg && blurAnimator != null) {
            blurAnimator.animateShow();
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.animateShow();
        }
    }

    class MergeListAdapter extends BaseQuickAdapter<MergeItem, BaseViewHolder> {
        public MergeListAdapter() {
            super(R.layout.item_tool_record_mergelist);
        }

        @Override
        public void convert(BaseViewHolder holder, MergeItem item) {
            holder.setText(R.id.record_file_name, item.file.fileName);
            if (item.selected) {
                holder.setImageResource(R.id.record_merge_select, R.drawable.ic_checkbox_true);
            } else {
                holder.setImageResource(R.id.record_merge_select, R.drawable.ic_checkbox_false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the checkbox on this holder directly instead of rebinding, and keeps
                    // selectedItems free of duplicates through the contains check.
                    item.selected = !item.selected;
                    if (item.selected) {
                        holder.setImageResource(R.id.record_merge_select, R.drawable.ic_checkbox_true);
                    } else {
                        holder.setImageResource(R.id.record_merge_select, R.drawable.ic_checkbox_false);
                    }
                    if (!item.selected) {
                        selectedItems.remove(item);
                    } else {
                        if (!selectedItems.contains(item)) {
                            selectedItems.add(item);
                        }

                    }
                    updateStartButton();

                }
            });
        }
    }

    class MergeItemEditAdapter extends BaseItemDraggableAdapter<MergeItem, BaseViewHolder> {
        int highlightPosition;

        public MergeItemEditAdapter(List<MergeItem> objects) {
            super(R.layout.item_tool_record_mergelist_edit, objects);
        }

        @Override
        public void convert(BaseViewHolder holder, MergeItem item) {
            holder.setText(R.id.record_file_name, item.file.fileName);
            // Each bind adds another DelayTextWatcher to the field, and keeping holders out of
            // recycling keeps a row's watchers on its own item.
            holder.setIsRecyclable(false);
            // The text is set before this bind's watcher is added, so showing the value does not
            // feed it back.
            holder.setText(R.id.record_time_value, String.valueOf(item.delay));
            ((TextView) holder.getView(R.id.record_time_value)).addTextChangedListener(new DelayTextWatcher(item));
            // The delay row shows for the highlighted position or any non-zero delay; after
            // resetHighlight, row 0 always shows it, while a later row with delay 0 hides it.
            if (holder.getLayoutPosition() == highlightPosition || item.delay != 0) {
                holder.setVisible(R.id.record_merge_delay_layout, true);
            } else {
                holder.setVisible(R.id.record_merge_delay_layout, false);
            }
            if (holder.getLayoutPosition() == highlightPosition) {
                holder.itemView.setBackgroundColor(Color.parseColor("#1A4C70FF"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
        }

        public void resetHighlight() {
            // Highlights the first row again for each new edit session.
            highlightPosition = 0;
        }
    }

    class DelayTextWatcher implements TextWatcher {

        MergeItem item;

        public DelayTextWatcher(MergeItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Empty or non-numeric text leaves the previous delay, so clearing the field does
                // not reset it to 0.
                int i = Integer.valueOf(s.toString());
                item.delay = i;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
