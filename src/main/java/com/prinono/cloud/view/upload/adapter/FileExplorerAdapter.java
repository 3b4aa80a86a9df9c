/*
 * Binds SelectionItem rows of a file browser list to the item_yun_file layout. Each row shows the
 * entry name. Type 0 gets a folder icon with the checkbox hidden; any other type gets a file icon
 * and a checkbox whose image follows item.selected.
 */
package com.prinono.cloud.view.upload.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import app.upload2.SelectionItem;

public class FileExplorerAdapter extends BaseQuickAdapter<SelectionItem, BaseViewHolder> {

    public FileExplorerAdapter() {
        super(R.layout.item_yun_file);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectionItem item) {
        ImageView img = helper.getView(R.id.file_icon);
        ImageView cb = helper.getView(R.id.cb_button);
        // A null item leaves the recycled row showing whatever icon, checkbox and name it last
        // had.
        if (item != null) {
            // type 0 is a folder
            if (item.file.type == 0) {
                cb.setVisibility(View.GONE);
                img.setImageResource(R.drawable.ic_upload_folder);
            } else {
                img.setImageResource(R.drawable.ic_upload_file_item);
                cb.setVisibility(View.VISIBLE);
                cb.setImageResource(item.selected ? R.drawable.ic_checkbox_true : R.drawable.ic_checkbox_false);
            }
            helper.setText(R.id.fileName, item.file.name);
        }

    }
}
