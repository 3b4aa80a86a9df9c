// Stand-in for com.lxj.xpopup.impl.ConfirmPopupView (XPopup).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;

import app.confirm.ConfirmListener;

/** A centred dialog with a title, a text and cancel/confirm buttons. */
public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {
    public TextView tv_title, tv_content, tv_cancel, tv_confirm;
    public CharSequence title, content, hint;
    public CharSequence cancelText, confirmText;
    public ConfirmListener confirmListener;
    public OnCancelListener cancelListener;
    public boolean isHideCancel = false;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        addInnerContent();
    }

    @Override
    public int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout._xpopup_center_impl_confirm;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) tv_title.setText(title);
        else tv_title.setVisibility(GONE);
        if (!TextUtils.isEmpty(content)) tv_content.setText(content);
        else tv_content.setVisibility(GONE);
        if (!TextUtils.isEmpty(cancelText)) tv_cancel.setText(cancelText);
        if (!TextUtils.isEmpty(confirmText)) tv_confirm.setText(confirmText);
        if (isHideCancel) {
            tv_cancel.setVisibility(GONE);
            View divider = findViewById(R.id.xpopup_divider2);
            if (divider != null) divider.setVisibility(GONE);
        }
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setListener(ConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel) {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        } else if (v == tv_confirm) {
            if (confirmListener != null) confirmListener.onConfirm();
            if (popupInfo != null && popupInfo.autoDismiss) dismiss();
        }
    }
}
