/*
 * List adapter for shortcut-key rows. Each bind gives the row full width and the adapter's
 * itemHeight, makes the key child fill the row, then shows the item's name and description and
 * hides either text when it is empty. setItemHeight changes the shared height and refreshes the
 * whole list so rows already on screen take it on.
 */
package com.prinono.cloud.view.preview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.view.preview.menu.EditMenuItem;

import app.util.StringUtils;

public class ShortcutKeyAdapter extends BaseQuickAdapter<EditMenuItem, BaseViewHolder> {

    /**
     * Height applied to every row; WRAP_CONTENT until setItemHeight sets a pixel value.
     */
    public int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ShortcutKeyAdapter() {
        super(R.layout.item_shortcut_key);
    }

    public void applyItemLayout(@NonNull View itemView) {
        ViewGroup.LayoutParams p = itemView.getLayoutParams();
        if (p == null) {
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        } else if (p.width != ViewGroup.LayoutParams.MATCH_PARENT || p.height != itemHeight) {
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = itemHeight;
            itemView.setLayoutParams(p);
        }
        View key_view = itemView.findViewById(R.id.key);
        // A row with no key child, or whose key child has no params yet, keeps its own sizing.
        if (key_view == null) return;
        ViewGroup.LayoutParams p2 = key_view.getLayoutParams();
        if (p2 == null) return;
        if (p2.width != ViewGroup.LayoutParams.MATCH_PARENT || p2.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            p2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            key_view.setLayoutParams(p2);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, EditMenuItem data) {
         // Applied on every bind because recycled rows may still carry params from an earlier
         // height.
         applyItemLayout(holder.itemView);

        TextView keyName = holder.getView(R.id.key_name);
        TextView keyDesc = holder.getView(R.id.key_desc);
        String des = data.des;
        if (StringUtils.isNotEmpty(data.name)) {
            keyName.setVisibility(View.VISIBLE);
            keyName.setText(data.name);
        } else {
            keyName.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(des)) {
            keyDesc.setVisibility(View.VISIBLE);
            keyDesc.setText(data.des);
        } else {
            keyDesc.setVisibility(View.GONE);
        }
        keyName.setText(data.name);
    }


    public void setItemHeight(int height) {
        // Setting the same height does nothing, so repeated calls do not refresh the whole list.
        if (this.itemHeight == height) return;
        this.itemHeight = height;
        // The full refresh makes convert run again for visible rows, which applies the new height.
        this.notifyDataSetChanged();
    }
}
