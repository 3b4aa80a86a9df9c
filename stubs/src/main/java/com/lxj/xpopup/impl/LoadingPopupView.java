// Stand-in for com.lxj.xpopup.impl.LoadingPopupView (XPopup).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;

/** A centred spinner with an optional line of text. */
public class LoadingPopupView extends CenterPopupView {
    public TextView tv_title;
    private CharSequence title;

    public LoadingPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        addInnerContent();
    }

    @Override
    public int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout._xpopup_center_impl_loading;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tv_title = findViewById(R.id.tv_title);
        setup();
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        setup();
        return this;
    }

    private void setup() {
        if (tv_title == null) return;
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(title);
        }
    }
}
