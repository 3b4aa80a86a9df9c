/*
 * Binds UploadTask rows with name, size, an icon, a progress bar and a button text driven by the
 * task state. The icon comes from srcFilePath for fileType 3 and from uploadExtraFilePath for
 * types 1 and 2. When autoRetry is false the row always shows the in-progress label with the
 * current progress. Only when autoRetry is true does updateStatus map the numeric status code to a
 * label, visibility and, for failures, a toast.
 */
package com.prinono.cloud.view.upload.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import java.io.File;

import app.util.AppContextHolder;
import app.util.ImageLoader;
import app.util.ToastUtils;

import upload.UploadTask;

public class UploadTaskAdapter extends BaseQuickAdapter<UploadTask, BaseViewHolder> {

    public UploadTaskAdapter() {
        super(R.layout.upload_task_item2);
    }

    @Override
    public void convert(BaseViewHolder helper, UploadTask item) {
        helper.setText(R.id.task_size, item.taskSize);
        if (item.fileType == 3) {
            ImageLoader.loadFile(mContext, helper.getView(R.id.task_icon), new File(item.srcFilePath));
        } else if (item.fileType == 1 || item.fileType == 2) {
            // No icon is loaded when there is no extra file path, so the view keeps its previous
            // image.
            if (item.uploadExtraFilePath != null && item.uploadExtraFilePath != null) {
                ImageLoader.loadFile(mContext, helper.getView(R.id.task_icon), new File(item.uploadExtraFilePath));
            }
        }
        helper.setText(R.id.task_name, item.taskName);
        TextView btnView = helper.getView(R.id.task_btn);
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        if (!item.autoRetry) {
            btnView.setText(R.string.goingon);
            btnView.setVisibility(View.VISIBLE);
            progressBar.setProgress(item.progress);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            updateStatus(btnView, progressBar, item);
        }
    }
    
    /**
     * Maps status codes to the button and progress views; codes not listed leave both views as
     * they were, and the toasts fire on every bind of a row in that state, not only on the
     * transition.
     */
    public final void updateStatus(TextView btnView, ProgressBar progressBar, UploadTask item) {
        switch (item.status) {
            case 202:
                btnView.setText(R.string.goingon);
                btnView.setVisibility(View.VISIBLE);
                progressBar.setProgress(item.progress);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 200:
            // Uploading states show the percentage as the button text, e.g. progress 45 gives
            // "45%"; button visibility is not touched here.
            case 201:
                progressBar.setVisibility(View.VISIBLE);
                btnView.setText(item.progress + "%");
                progressBar.setProgress(item.progress);
                break;
            case 204:
            case 206:
                btnView.setVisibility(View.VISIBLE);
                ToastUtils.showDefaultText(AppContextHolder.appContext.getString(R.string.upload_fail));
                btnView.setText(R.string.retry);
                break;
            case 207:
                btnView.setVisibility(View.VISIBLE);
                btnView.setText(R.string.upload_complete);
                break;
            // Codes 100 to 104 are check states: the progress bar is hidden and the button carries
            // the check result.
            case 100:
                progressBar.setVisibility(View.GONE);
                btnView.setText(R.string.start_check);
                btnView.setVisibility(View.VISIBLE);
                break;
            case 101:
                progressBar.setVisibility(View.GONE);
                btnView.setText(R.string.file_error);
                btnView.setVisibility(View.VISIBLE);
                ToastUtils.showDefaultText(item.taskName + mContext.getString(R.string.file_does_not_exist));
                break;

            case 102:
                progressBar.setVisibility(View.GONE);
                btnView.setText(R.string.verification_succeeds);
                btnView.setVisibility(View.VISIBLE);
                break;

            case 103:
            case 104:
                progressBar.setVisibility(View.GONE);
                btnView.setText(R.string.verification_fail);
                btnView.setVisibility(View.VISIBLE);
                ToastUtils.showDefaultText(item.taskName + mContext.getString(R.string.file_checksum_error));
                break;
        }
    }
}
