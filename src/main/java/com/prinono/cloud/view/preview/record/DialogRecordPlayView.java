/*
 * Shows a full-screen overlay that lists recordings as checkable rows and, on start, asks a
 * device's record controller to run each checked one. The constructor builds the whole view: a
 * half-transparent backdrop, a centered 280 by 300 dp panel, a row list bound to items, a
 * select-all toggle and a start button. Row taps and select-all write item.selected directly, and
 * they consult an optional PlaySelectListener through canSelect only before turning selection on.
 * showIn attaches the overlay and takes focus so the back key reaches it, and dismiss detaches it.
 */
package com.prinono.cloud.view.preview.record;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;

import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.container.AppContainer;
import record.OperateCallback;
import record.OperateRecordController;
import app.confirm.ConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class DialogRecordPlayView extends FrameLayout {
    public interface PlaySelectListener {
        /**
         * The third argument is true when the request comes from select-all and false for a single
         * row. The list holds the players selected before the change.
         */
        boolean canSelect(List<Player> selectedPlayers, Player toggledPlayer, boolean isSelected);
    }

    public String deviceId;
    public String savePath;
    public List<PlayItem> items;
    public ConfirmListener confirmListener;
    public PlaySelectListener playSelectListener;

    public DialogRecordPlayView(@NonNull Context context, String title, String deviceId,
                                String savePath, List<PlayItem> items) {
        super(context);
        this.items = items;
        this.savePath = savePath;
        this.deviceId = deviceId;

        // ARGB colour with alpha 0x80, a half-transparent black behind the panel.
        setBackgroundColor(0x80000000);
        // Clickable so that taps outside the panel land here and dismiss the overlay.
        setClickable(true);
        // Lets requestFocus in showIn succeed in touch mode, so that the key listener receives the
        // back key.
        setFocusableInTouchMode(true);
        setOnClickListener(this::onBackgroundClick);
        setOnKeyListener(this::onBackKey);

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_record_play, this, false);
        // Without this, taps inside the panel would fall through to the backdrop and dismiss the
        // overlay.
        contentView.setClickable(true);

        int dialogHeight = (int) DensityUtil.dpToPx(context, 300.0F);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 280.0F), dialogHeight);
        lp.gravity = android.view.Gravity.CENTER;
        addView(contentView, lp);

        TextView titleView = contentView.findViewById(R.id.title);
        titleView.setText(title);

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view_play);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        PlayAdapter playAdapter = new PlayAdapter();
        recyclerView.setAdapter(playAdapter);
        playAdapter.setNewData(items);

        ImageView selectAllImg = contentView.findViewById(R.id.record_play_select_all_img);
        View selectAll = contentView.findViewById(R.id.record_play_select_all);
        // The tag holds the select-all state as a Boolean and starts unchecked.
        selectAll.setTag(false);
        selectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parses the tag's "true" or "false" text. Any exception is caught and printed
                    // below, and nothing changes.
                    boolean wasSelected = Boolean.valueOf(v.getTag().toString());
                    boolean isSelected = !wasSelected;
                    // Only selecting all is checked against the listener, with no single player.
                    // Clearing all always proceeds.
                    if (isSelected && !canSelect(null, true)) {
                        return;
                    }
                    v.setTag(isSelected);
                    // Every item gets the same flag, and a full notify redraws each row's
                    // checkbox.
                    if (DialogRecordPlayView.this.items != null) {
                        for (PlayItem item : DialogRecordPlayView.this.items) {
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

        View startButton = contentView.findViewById(R.id.record_play_start);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If there is no controller for deviceId, nothing is run and the confirm listener
                // is not called.
                OperateRecordController controller = AppContainer.getInstance().getCore().getRecordManager()
                        .getDeviceController(DialogRecordPlayView.this.deviceId);
                if (controller == null) {
                    return;
                }
                // Each checked item gets its own request with code 12, its own index and the
                // shared save path.
                for (PlayItem item : DialogRecordPlayView.this.items) {
                    if (item.selected) {
                        controller.runRecord(12, item.index,
                                DialogRecordPlayView.this.savePath, new OperateCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        ToastUtils.showDefaultText(
                                                item.name + StringUtils.getString(
                                                        success ? R.string.start_exe
                                                                : R.string.exe_fail));
                                        dismiss();
                                    }
                                });
                    }
                }
                // Called right after the requests are issued; the loop does not wait on their
                // callbacks.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    /**
     * Consumes both the down and up events of the back key, and dismisses only on the up event, so
     * one press dismisses once. Other keys pass on.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * With no listener every selection is allowed. Otherwise the listener decides from the
     * currently selected players.
     */
    public final boolean canSelect(Player toggledPlayer, boolean isSelectAllAction) {
        if (playSelectListener == null) {
            return true;
        }
        return playSelectListener.canSelect(collectSelectedPlayers(), toggledPlayer, isSelectAllAction);
    }

    /**
     * Collects the player of every selected item that has one. Null items gives
     * an empty list.
     */
    public final List<Player> collectSelectedPlayers() {
        List<Player> selectedPlayers = new ArrayList<>();
        if (items == null) {
            return selectedPlayers;
        }
        for (PlayItem item : items) {
            if (item.selected && item.player != null) {
                selectedPlayers.add(item.player);
            }
        }
        return selectedPlayers;
    }

    /**
     * Has no effect when the overlay has no parent, so repeated calls do nothing.
     */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isAttachedToParent() {
        return getParent() != null;
    }

    /**
     * A view can have only one parent, so any current parent is left first; otherwise addView
     * would throw. MATCH_PARENT lets the backdrop cover the whole parent, and focus is requested
     * so onBackKey gets the back key.
     */
    public void showIn(ViewGroup parent) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setPlaySelectListener(PlaySelectListener playSelectListener) {
        this.playSelectListener = playSelectListener;
    }

    /**
     * Binds each PlayItem to a row showing its name, a marker visible only for the current device,
     * and a checkbox.
     */
    public class PlayAdapter extends BaseQuickAdapter<PlayItem, BaseViewHolder> {

        public PlayAdapter() {
            super(R.layout.item_tool_record_playlist);
        }

        @Override
        public void convert(BaseViewHolder helper, PlayItem item) {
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
                    // Only turning a row on is checked, passing that row's player and false as the
                    // select-all flag. Unchecking always proceeds.
                    boolean targetSelected = !item.selected;
                    if (targetSelected && !canSelect(item.player, false)) {
                        return;
                    }
                    item.selected = targetSelected;
                    // Redraws the checkbox through this holder directly rather than through a
                    // notify.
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
     * One row. player may be null, and such rows are left out of collectSelectedPlayers. index is
     * the value runRecord receives.
     */
    public static class PlayItem {
        public Player player;
        public int index;
        public String name;
        public boolean isCurrentDevice;
        public boolean selected;
    }
}
