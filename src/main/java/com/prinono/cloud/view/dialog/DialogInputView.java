/*
 * Builds a text input popup in two phases. The constructor and the fluent setters store the layout
 * id, texts and listeners, and onCreate() then looks up the views and applies them. Clicks arrive
 * through the single onClick(View), which tells cancel from confirm by comparing against the views
 * found in onCreate(). The width and whether confirm dismisses come from static DialogFlags
 * settings that every instance shares.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.CenterPopupView;

import listener.CancelListener;
import listener.InputListener;

/**
 * Text input dialog. The setters only store values, which onCreate() applies to the views, so they must
 * be called before onCreate() runs.
 */
public class DialogInputView extends CenterPopupView implements View.OnClickListener {
    public TextView titleView, descView, cancelView, confirmView;
    public EditText inputView;
    public View divider1, divider2;
    public CharSequence titleText, descText, contentText, hintText;
    public CharSequence cancelText, confirmText;
    public CancelListener cancelListener;
    public InputListener inputListener;

    /**
     * getImplLayoutId() reads bindLayoutId, so it is assigned before addInnerContent(). Passing 0
     * selects the library's default confirm layout.
     */
    public DialogInputView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        addInnerContent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        inputView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        divider1 = findViewById(R.id.xpopup_divider1);
        divider2 = findViewById(R.id.xpopup_divider2);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        titleView.setText(titleText);
        inputView.setText(contentText);
        inputView.setHint(hintText);
        // Focus goes to the input so typing can start at once.
        inputView.requestFocus();

        // An empty or null descText hides the description and also clears its text.
        if (!TextUtils.isEmpty(descText)) {
            descView.setVisibility(VISIBLE);
            descView.setText(descText);
        } else {
            descView.setVisibility(GONE);
            descView.setText("");
        }
        // A missing button label hides that button. divider2 is hidden if either label is missing,
        // and it is null-checked because a custom layout may not have it. divider1 is never
        // changed.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        } else {
            cancelView.setVisibility(GONE);
            if (divider2 != null) divider2.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        } else {
            confirmView.setVisibility(GONE);
            if (divider2 != null) divider2.setVisibility(GONE);
        }


    }

    public DialogInputView setCancelText(CharSequence text) {
        cancelText = text;
        return this;
    }

    public DialogInputView setConfirmText(CharSequence text) {
        confirmText = text;
        return this;
    }

    public DialogInputView setListeners(InputListener inputListener, CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.inputListener = inputListener;
        return this;
    }

    public DialogInputView setTexts(CharSequence titleText, CharSequence descText, CharSequence contentText, CharSequence hintText) {
        this.titleText = titleText;
        this.descText = descText;
        this.contentText = contentText;
        this.hintText = hintText;
        return this;
    }

    @Override
    public int getMaxWidth() {
        // A popupWidth of 0 means no override, so the superclass width applies.
        return DialogFlags.popupWidth == 0 ? super.getMaxWidth() : DialogFlags.popupWidth;
    }

    public TextView getTitleTextView() {
        return (TextView) findViewById(com.ld.playstream.R.id.tv_title);
    }

    public TextView getContentTextView() {
        return (TextView) findViewById(com.ld.playstream.R.id.tv_content);
    }

    /**
     * Null until onCreate() has run. The get*TextView methods instead look up their view on every call.
     */
    public EditText getInputView() {
        return inputView;
    }

    public TextView getCancelTextView() {
        return (TextView) findViewById(com.ld.playstream.R.id.tv_cancel);
    }

    public TextView getConfirmTextView() {
        return (TextView) findViewById(com.ld.playstream.R.id.tv_confirm);
    }

    @Override
    public void onClick(View v) {
        // Both listeners are optional, and dispatch depends on the view references assigned in
        // onCreate().
        if (v == cancelView) {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();

        } else if (v == confirmView) {
            // The input is passed on as a String. The dialog stays open unless
            // DialogFlags.dismissOnConfirm is set, while cancel always calls dismiss() after the
            // optional listener.
            if (inputListener != null) inputListener.onInput(inputView.getText().toString());
            if (DialogFlags.dismissOnConfirm) dismiss();
        }
    }

    @Override
    public int getImplLayoutId() {
        // A non-zero bindLayoutId from the constructor takes precedence over the library's confirm
        // layout. That layout must still provide every id that onCreate() looks up, except the
        // dividers.
        return bindLayoutId != 0 ? bindLayoutId : com.ld.playstream.R.layout._xpopup_center_impl_confirm;
    }

}
