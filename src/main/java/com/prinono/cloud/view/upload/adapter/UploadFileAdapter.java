/*
 * Binds FileEntry rows of the sync task list. The status decides both where the icon is loaded
 * from and which action label the button shows, while name and url fill the two text views.
 */
package com.prinono.cloud.view.upload.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import app.util.ImageLoader;

import upload.FileEntry;

public class UploadFileAdapter extends BaseQuickAdapter<FileEntry, BaseViewHolder> {

    public UploadFileAdapter() {
        super(R.layout.sync_task_item);
    }

    @Override
    public void convert(BaseViewHolder helper, FileEntry item) {

        // Statuses 1 and 2 load the icon from mimeType only when it is non-empty; status 3 loads
        // from size with a 200 x 200 fill-resize query appended; any other status leaves the icon
        // as it was.
        switch (item.status) {
            case 1:
            case 2:
                if(item.mimeType != null && !item.mimeType.equals("")){
                    ImageLoader.loadUrl(mContext, helper.getView(R.id.task_icon),item.mimeType);
                }
                break;
            case 3:
                ImageLoader.loadUrl(mContext, helper.getView(R.id.task_icon),item.size +"?x-image-process=image/resize,m_fill,h_200,w_200");
                break;
        }

        helper.setText(R.id.task_name, item.name);
        helper.setText(R.id.task_size, item.url);

        // Statuses 1 and 2 get the install label, every other status the sync label.
        switch (item.status) {
            case 1:
            case 2:
                helper.setText(R.id.sync_btn, R.string.install_to_the_cloud_phone);
                break;
            default:
                helper.setText(R.id.sync_btn, R.string.sync_to_the_cloud_phone);
                break;
        }
    }
}
