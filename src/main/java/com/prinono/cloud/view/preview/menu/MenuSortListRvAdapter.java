/*
 * Binds menu entries to rows of a drag-to-reorder list, each showing a name and an icon. Row
 * height works as in MenuEditListRvAdapter: a positive itemHeight set through setItemHeight is
 * applied in every convert.
 */
package com.prinono.cloud.view.preview.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import device.ResourceUtils;

import java.util.List;

public class MenuSortListRvAdapter extends BaseItemDraggableAdapter<EditMenuItem, BaseViewHolder> {
    /**
     * A value of 0 or less keeps the layout's own row height.
     */
    public int itemHeight;


    public MenuSortListRvAdapter(List<EditMenuItem> datas) {
        super(R.layout.recy_item_sort_shortcut, datas);
    }

    public final void applyItemHeight(View itemView) {
        if (this.itemHeight <= 0) {
            return;
        }
        // Forced MATCH_PARENT width goes with the fixed height.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = itemHeight;
        itemView.setLayoutParams(lp);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, EditMenuItem item) {
        applyItemHeight(baseViewHolder.itemView);
        TextView tvName = baseViewHolder.getView(R.id.tv_name);
        ImageView ivIcon = baseViewHolder.getView(R.id.iv_icon);
        // The name is preferred and the description is the fallback. When both are empty, the
        // earlier text stays.
        if (ResourceUtils.isEmpty(item.name)) {
            if (!ResourceUtils.isEmpty(item.des)) {
                tvName.setText(item.des);
            }
        } else {
            tvName.setText(item.name);
        }
        // The icon is set directly from the resource id, without ImageLoader.
        ivIcon.setImageResource(EditMenuItem.getResId(item.editMenuId, true));
    }

    public void setItemHeight(int height) {
        // Returns early on an equal value, because notifyDataSetChanged rebinds every row.
        if (this.itemHeight == height) {
            return;
        }
        this.itemHeight = height;
        notifyDataSetChanged();
    }

}
