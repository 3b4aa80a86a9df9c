/*
 * Popup that lists recordings as checkable rows; confirming asks the device's record controller to
 * run code 11 for each checked row. It reuses the play overlay's panel layout, with the button
 * text replaced. The constructor inflates the content first, then wires the row list, a select-all
 * toggle and the confirm button. Rows and select-all flip StopItem.selected directly, with no
 * selection gate.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.container.AppContainer;
import record.OperateCallback;
import record.OperateRecordController;
import app.confirm.ConfirmListener;

import java.util.List;

public class DialogRecordStopView extends CenterPopupView {

    public String deviceId;
    public String savePath;
    public List<StopItem> items;
    public RecyclerView recyclerView;
    public ConfirmListener confirmListener;

    public DialogRecordStopView(@NonNull Context context, String title, String deviceId,
                                String savePath, List<StopItem> items) {
        super(context);
        // Inflates the layout from getImplLayoutId into the popup, so it has to run before the
        // findViewById calls below.
        addInnerContent();

        TextView textView = findViewById(R.id.title);
        textView.setText(title);

        this.items = items;
        this.savePath = savePath;
        this.deviceId = deviceId;

        recyclerView = findViewById(R.id.recycler_view_play);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        StopAdapter playAdapter = new StopAdapter();
        recyclerView.setAdapter(playAdapter);
        playAdapter.setNewData(items);

        ImageView selectAllImg = findViewById(R.id.record_play_select_all_img);
        View selectAll = findViewById(R.id.record_play_select_all);
        // The tag holds the select-all state as a Boolean, starts unchecked and flips on every
        // tap.
        selectAll.setTag(false);
        selectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parses the tag's "true" or "false" text. Any exception is caught and
                    // printed, and the rows are left as they were.
                    boolean wasSelected = Boolean.valueOf(v.getTag().toString());
                    boolean isSelected = !wasSelected;
                    v.setTag(isSelected);
                    // With null items the tag and icon still flip, but no rows change.
                    if (DialogRecordStopView.this.items != null) {
                        for (StopItem item : DialogRecordStopView.this.items) {
                            item.selected = isSelected;
                        }
                        playAdapter.notifyDataSetChanged();
                    }
                    if (isSelected) {
                        selectAllImg.setImageResource(R.drawable.ic_checkbox_true);
                    } else {
                        selectAllImg.setImageResource(R.drawable.ic_checkbox_false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView startButton = findViewById(R.id.record_play_start);
        // The layout is shared with the play dialog, so the start button is relabelled here.
        startButton.setText(R.string.sure);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateRecordController controller = AppContainer.getInstance().getCore().getRecordManager()
                        .getDeviceController(DialogRecordStopView.this.deviceId);
                // If there is no controller for deviceId, nothing is sent and the confirm listener
                // is skipped.
                if (controller == null) {
                    return;
                }
                for (StopItem item : DialogRecordStopView.this.items) {
                    if (item.selected) {
                        // One request per checked item, carrying its index and the shared save
                        // path.
                        controller.runRecord(11,
                                item.index, DialogRecordStopView.this.savePath, new OperateCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        // Each result dismisses the popup, whether the request
                                        // succeeded or not.
                                        DialogRecordStopView.this.dismiss();
                                    }
                                });
                    }
                }
                // Called right after the requests are sent; the loop does not wait on their
                // callbacks.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.layout_record_play;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Binds each StopItem to a row showing its name, a marker visible only for the current device,
     * and a checkbox that reflects selected.
     */
    public class StopAdapter extends BaseQuickAdapter<StopItem, BaseViewHolder> {

        public StopAdapter() {
            super(R.layout.item_tool_record_playlist);
        }

        @Override
        public void convert(BaseViewHolder helper, StopItem item) {
            helper.setText(R.id.play_index_name, item.name);
            if (item.isCurrentDevice) {
                helper.setVisible(R.id.record_current_phone, true);
            } else {
                helper.setVisible(R.id.record_current_phone, false);
            }
            if (item.selected) {
                helper.setImageResource(R.id.record_play_select, R.drawable.ic_checkbox_true);
            } else {
                helper.setImageResource(R.id.record_play_select, R.drawable.ic_checkbox_false);
            }
            helper.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the row's flag and redraws its checkbox through this holder, without
                    // notifying the adapter.
                    item.selected = !item.selected;
                    if (item.selected) {
                        helper.setImageResource(R.id.record_play_select, R.drawable.ic_checkbox_true);
                    } else {
                        helper.setImageResource(R.id.record_play_select, R.drawable.ic_checkbox_false);
                    }
                }
            });
        }
    }

    /**
     * One row. index is passed to runRecord, and selected is changed both by the row itself and by
     * select-all.
     */
    public static class StopItem {
        public int index;
        public String name;
        public boolean isCurrentDevice;
        public boolean selected;
    }
}
