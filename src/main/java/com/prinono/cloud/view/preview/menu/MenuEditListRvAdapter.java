/*
 * Binds editable menu entries to rows that show a name, an icon and a checkbox. setItemHeight can
 * force all rows to one pixel height, and convert applies that height each time a row is bound.
 */
package com.prinono.cloud.view.preview.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import device.ResourceUtils;

import app.util.ImageLoader;

public class MenuEditListRvAdapter extends BaseQuickAdapter<EditMenuItem, BaseViewHolder> {
    /**
     * A value of 0 or less leaves each row at the height its layout gives it.
     */
    public int itemHeight;


    public MenuEditListRvAdapter() {
        super(R.layout.recy_item_edit_shortcut);
    }

    public final void applyItemHeight(View itemView) {
        if (this.itemHeight <= 0) {
            return;
        }
        // Forcing MATCH_PARENT width here makes each sized row fill its parent across.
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
        // The name wins. The description is used only when the name is empty, and when both are
        // empty the view keeps the text it already had.
        if (ResourceUtils.isEmpty(item.name)) {
            if (!ResourceUtils.isEmpty(item.des)) {
                tvName.setText(item.des);
            }
        } else {
            tvName.setText(item.name);
        }

        // The icon comes from the item's editMenuId through EditMenuItem.getResId with true, and
        // ImageLoader loads it.
        int resId = EditMenuItem.getResId(item.editMenuId, true);
        ImageLoader.loadResource(mContext, ivIcon, resId);
        CheckBox checkBox = baseViewHolder.getView(R.id.checkbox);
        checkBox.setChecked(item.isCheck);
        // The checkbox only shows isCheck. With clicks off, a tap is not handled by the checkbox
        // itself.
        checkBox.setClickable(false);
    }

    public void setItemHeight(int height) {
        // An unchanged height skips a full rebind. Otherwise notifyDataSetChanged rebinds every
        // row, so convert applies the new height.
        if (this.itemHeight == height) {
            return;
        }
        this.itemHeight = height;
        notifyDataSetChanged();
    }

}
