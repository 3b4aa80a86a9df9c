package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.prinono.cloud.core.server.bean.NoticeDetail;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.BitmapUtils;
import app.util.ImageLoader;

public class DialogMultiUserUpdateView extends CenterPopupView {

    public NoticeDetail noticeDetail;

    /**
     * Unlike the other dialogs here, this constructor does not call addInnerContent(). The views are bound in
     * onCreate(), so noticeDetail must be non-null by then.
     */
    public DialogMultiUserUpdateView(@NonNull Context context, NoticeDetail noticeDetail) {
        super(context);
        this.noticeDetail = noticeDetail;
    }

    private void onImageClicked(View view) {
        // jumptype 1 opens jumppath in a web fragment, which needs an LDActivity context. jumptype
        // 2 opens jumppath as a scheme. Any other value only calls dismiss().
        if (noticeDetail.jumptype == 1) {
            // 跳H5
            Bundle bundle = new Bundle();
            bundle.putString("url", noticeDetail.jumppath);
            ((LDActivity)getContext()).startFragment(LDWebViewFragment.class, bundle, DialogMultiUserUpdateView::onFragmentResult);
        } else if (noticeDetail.jumptype == 2) {
            // 跳scheme
            BitmapUtils.openScheme(getContext(), noticeDetail.jumppath);
        }
        dismiss();
    }

    public static void onFragmentResult(int code, Intent intent) {
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageView imageView = findViewById(R.id.image);
        View closeView = findViewById(R.id.close);
        // noticeContent is used as the image URL.
        ImageLoader.loadUrl(getContext(), imageView, noticeDetail.noticeContent);

        imageView.setOnClickListener(this::onImageClicked);

        closeView.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_importance_update_view;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }
}
