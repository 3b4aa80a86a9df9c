/*
 * An attached popup listing MenuItem rows. The constructor copies the items and keeps the row
 * layout, onCreate builds a RecyclerView with an ItemAdapter, and tapping a row reports its name
 * and position to the listener and then dismisses.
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
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;

public class ListPopWindow extends AttachPopupView {

    public Context context;
    public List<MenuItem> items = new ArrayList<>();
    public OnItemSelectedListener listener;
    /**
     * Supplied by the caller; the layout must contain the device_name and icon views that convert
     * looks up.
     */
    public int layoutResId;
    public ListPopWindow(Context context, int layoutId, List<MenuItem> mData, OnItemSelectedListener listener) {
        super(context);
        this.context = context;
        // Copies into this popup's own list, so later additions or removals on the caller's list
        // do not show here.
        items.addAll(mData);
        this.listener = listener;
        this.layoutResId = layoutId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Applies 8 dp of padding on every side of the list.
        int pad = (int) DensityUtil.dpToPx(getContext(), 8);
        recyclerView.setPadding(pad, pad, pad, pad);
        recyclerView.setClipToPadding(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ItemAdapter adapter = new ItemAdapter(items, layoutResId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // i indexes the same list the adapter shows, so the name matches the tapped row.
        listener.onItemSelected(items.get(i).name,i);
        dismiss();
    }

    @Override
    public void applyBg() {
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.device_menu_pop;
    }

    public static class MenuItem {
        public int id;
        public String name;
        public int iconRes;

        public MenuItem(int id, String name, int iconRes) {
            this.id = id;
            this.name = name;
            this.iconRes = iconRes;
        }
    }

    public static class ItemAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

        public ItemAdapter(@Nullable List<MenuItem> data, int layoutResId) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, MenuItem item) {
            // Fills each row with the item's name and icon.
            baseViewHolder.setText(R.id.device_name, item.name);
            ImageView icon = baseViewHolder.getView(R.id.icon);
            icon.setImageResource(item.iconRes);
        }
    }

    public interface OnItemSelectedListener {
        /**
         * LayoutSwitchPopup also uses this interface, passing a null name and a span count as pos.
         */
        void onItemSelected(String name,int pos);
    }
}
