/*
 * Shows a menu of items for one player in a popup attached to an anchor. The list uses a vertical
 * RecyclerView with a quick adapter that binds each item's icon and name. A tap on a row passes
 * the player and the tapped item to the listener.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.ld.projectcore.entity.BaseItem;
import com.prinono.cloud.core.device.Player;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

import app.util.DensityUtil;

/**
 * Attach popup listing items as a vertical menu. A selection reports the player and the chosen
 * item to the listener, then calls dismiss().
 */
public class BubblePop extends AttachPopupView {
    /**
     * Shared between the adapter and onItemClick, so a click position indexes the same list the
     * rows were built from.
     */
    public List<BaseItem> items;
    public OnItemSelectListener listener;

    public Player player;

    public BubblePop(Context context, Player player, List<BaseItem> items, OnItemSelectListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
        this.player = player;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Forces left-to-right layout so the menu keeps the same arrangement under right-to-left
        // locales.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 8dp of padding is converted to pixels and applied on all four sides of the list.
        int padding = (int) DensityUtil.dp2px(getContext(), 8);
        recyclerView.setPadding(padding, padding, padding, padding);
        BaseQuickAdapter<BaseItem, BaseViewHolder> adapter = new MenuAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The listener is called without a null check, so a listener must be passed to the
        // constructor.
        listener.onSelect(player, items.get(position));
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.device_menu_pop;
    }

    public class MenuAdapter extends BaseQuickAdapter<BaseItem, BaseViewHolder> {
        public MenuAdapter(@Nullable List<BaseItem> data) {
            super(R.layout.item_setting_menu, data);
        }

        /**
         * Each row shows the item's icon resource in R.id.icon and its name in R.id.name.
         */
        @Override
        public void convert(BaseViewHolder helper, BaseItem item) {
            ((ImageView) helper.getView(R.id.icon))
                    .setImageResource(item.iconRes);
            helper.setText(R.id.name, item.name);
        }
    }

    public interface OnItemSelectListener {
        void onSelect(Player player, BaseItem item);
    }

    public interface ValueCallback {
        void onResult(String content, int position);
    }
}
