package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.confirm.ConfirmListener;
import listener.CancelListener;

/**
 * Confirm dialog with a title, a content, a description and two buttons. The setters only store
 * values, which onCreate() applies to the views. Text holding markup is shown as HTML. Either button
 * reports to its listener and to the DialogCallback, then dismisses the dialog.
 */
public class DialogConfirmView extends CenterPopupView implements View.OnClickListener {
    public CharSequence titleText, contentText, descText, cancelText, confirmText;
    public TextView tvTitle, tvContent, tvDesc, tvCancel, tvConfirm;
    public View divider2;
    public ConfirmListener confirmListener;
    public CancelListener cancelListener;
    public DialogCallback callback;

    public DialogConfirmView(@NonNull Context context, int bindLayoutId) {
        super(context);
        // A value of 0 falls back to dialog_base_soft in getImplLayoutId.
        this.bindLayoutId = bindLayoutId;
        addInnerContent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvDesc = findViewById(R.id.tv_desc);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        divider2 = findViewById(R.id.xpopup_divider2);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        applyText(tvTitle, titleText);
        applyText(tvContent, contentText);
        applyText(tvDesc, descText);
        if (tvContent != null) {
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // An empty label hides that button and the divider between the two.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        } else {
            tvCancel.setVisibility(GONE);
            if (divider2 != null) divider2.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        } else {
            tvConfirm.setVisibility(GONE);
            if (divider2 != null) divider2.setVisibility(GONE);
        }
    }

    private static void applyText(TextView view, CharSequence text) {
        if (view == null) return;
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        String s = text.toString();
        view.setText(text instanceof String && s.contains("<") ? Html.fromHtml(s) : text);
    }

    public DialogConfirmView setTexts(CharSequence titleText, CharSequence contentText, CharSequence descText) {
        this.titleText = titleText;
        this.contentText = contentText;
        this.descText = descText;
        return this;
    }

    public DialogConfirmView setContent(CharSequence titleText, CharSequence contentText, CharSequence descText) {
        return setTexts(titleText, contentText, descText);
    }

    public DialogConfirmView setSubtitle(CharSequence descText) {
        this.descText = descText;
        return this;
    }

    public DialogConfirmView setCancelText(CharSequence text) {
        cancelText = text;
        return this;
    }

    public DialogConfirmView setConfirmText(CharSequence text) {
        confirmText = text;
        return this;
    }

    public DialogConfirmView setListeners(ConfirmListener confirmListener, CancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public DialogConfirmView setActions(ConfirmListener confirmListener, CancelListener cancelListener) {
        return setListeners(confirmListener, cancelListener);
    }

    public DialogConfirmView setOnClickListeners(ConfirmListener confirmListener, CancelListener cancelListener) {
        return setListeners(confirmListener, cancelListener);
    }

    public DialogConfirmView setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public TextView getTitleTextView() {
        return findViewById(R.id.tv_title);
    }

    public TextView getContentTextView() {
        return findViewById(R.id.tv_content);
    }

    public TextView getCancelTextView() {
        return findViewById(R.id.tv_cancel);
    }

    public TextView getConfirmTextView() {
        return findViewById(R.id.tv_confirm);
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            if (cancelListener != null) cancelListener.onCancel();
            if (callback != null) callback.onCancel();
        } else if (v == tvConfirm) {
            if (confirmListener != null) confirmListener.onConfirm();
            if (callback != null) callback.onConfirm();
        }
        dismiss();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (callback != null) callback.onShow();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (callback != null) callback.onDismiss();
    }

    @Override
    public int getMaxWidth() {
        return DialogFlags.popupWidth == 0 ? super.getMaxWidth() : DialogFlags.popupWidth;
    }

    @Override
    public int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout.dialog_base_soft;
    }
}
