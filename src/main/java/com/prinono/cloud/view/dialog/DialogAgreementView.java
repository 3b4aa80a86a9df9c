/*
 * Centered consent popup with a title, an HTML description whose links open pages inside the app,
 * and cancel and confirm buttons. The constructor fills in default texts and turns each link into
 * a UrlClickSpan. Chained setters can replace any text, but only before onCreate, which reads the
 * fields once to fill the views. onCreate hides each part whose text is empty and sizes the title
 * by whether a description exists.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import app.util.DensityUtil;

import app.core.AppConstants;

import listener.CancelListener;
import app.confirm.ConfirmListener;

import app.feature.TextLayoutUtils;

public class DialogAgreementView extends CenterPopupView
        implements View.OnClickListener {

    /**
     * Texts are kept here until onCreate copies them into the views; setting them afterwards
     * changes nothing on screen.
     */
    public CharSequence contentText;
    public CharSequence descText;
    public CharSequence confirmText;
    public CharSequence cancelText;
    public TextView contentView;
    public TextView descView;
    public TextView confirmView;
    public TextView cancelView;
    public View divider1;
    public View divider2;

    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    public DialogAgreementView(@NonNull Context context) {
        super(context);
        setCancelText(getContext().getString(R.string.use_later));
        setConfirmText(getContext().getString(R.string.agree));
        setContentText(getContext().getString(R.string.service_agreement_and_privacy_policy));
        // The description is parsed from HTML so that its anchor tags become URLSpans, which the
        // loop below converts.
        Spanned htmlString = Html.fromHtml(getContext().getString(R.string.service_agreement_and_privacy_policy_desc));
        SpannableStringBuilder ssb = new SpannableStringBuilder(htmlString);
        int end = htmlString.length();
        // Replace the plain links with spans that open the pages inside the app
        URLSpan[] urlSpans = ssb.getSpans(0, end, URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            UrlClickSpan ucs = new UrlClickSpan(urlSpan.getURL());
            // The new span covers exactly the old span's range and keeps its flags. The URLSpan is
            // then removed so only the in-app handler runs.
            ssb.setSpan(ucs, ssb.getSpanStart(urlSpan),
                    ssb.getSpanEnd(urlSpan), ssb.getSpanFlags(urlSpan));
            ssb.removeSpan(urlSpan);
        }
        setDescText(ssb);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        contentView = findViewById(R.id.tv_content);
        descView = findViewById(R.id.tv_desc);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        divider1 = findViewById(R.id.xpopup_divider1);
        divider2 = findViewById(R.id.xpopup_divider2);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        if (contentView != null) {
            // LinkMovementMethod is needed for clickable spans in the text to react to taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            if (!TextUtils.isEmpty(contentText)) {
                // When non-empty, contentText must be a String, since it is cast before being
                // parsed as HTML.
                Spanned spanned = Html.fromHtml((String) contentText);
                contentView.setText(spanned);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(descText)) {
            descView.setMovementMethod(LinkMovementMethod.getInstance());
            descView.setText(descText);
            descView.setVisibility(View.VISIBLE);
            // With a description the title is 15sp; without one it is 14sp.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            descView.setVisibility(View.GONE);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        } else {
            // An empty cancel or confirm text hides that button together with divider2, while
            // divider1 stays visible.
            cancelView.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        } else {
            confirmView.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        // The line count is measured against a width of 248 dp (8 × 31).
        if (TextLayoutUtils.getVisibleLineCount(contentView, (int) DensityUtil.dp2px(getContext(), 8.0f * 31)) == 1)
            contentView.setGravity(Gravity.CENTER);
        else
            contentView.setGravity(Gravity.CENTER);
    }

    /**
     * Setters return this so calls can be chained, for example
     * setConfirmText(...).setListeners(...).
     */
    public DialogAgreementView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogAgreementView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public DialogAgreementView setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public DialogAgreementView setDescText(CharSequence text) {
        this.descText = text;
        return this;
    }

    /**
     * Either listener may be null, because onClick checks before calling.
     */
    public DialogAgreementView setListeners(ConfirmListener confirmListener, CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * These getters look the view up on each call and return null until the content is inflated.
     * getConfirmButton instead returns the field set in onCreate.
     */
    public TextView getCancelTextView() {
        return findViewById(R.id.tv_cancel);
    }

    public TextView getConfirmTextView() {
        return findViewById(R.id.tv_confirm);
    }

    public TextView getConfirmButton() {
        return confirmView;
    }

    public TextView getContentTextView() {
        return findViewById(R.id.tv_content);
    }

    public TextView getTitleTextView() {
        return findViewById(R.id.tv_title);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_agreement;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            if (cancelListener != null) cancelListener.onCancel();
            // Cancel always dismisses after notifying; confirm dismisses only when popupInfo.autoDismiss is true,
            // so otherwise the listener must close the dialog itself.
            dismiss();
        } else if (v == confirmView) {
            if (confirmListener != null) confirmListener.onConfirm();
            if (popupInfo.autoDismiss)
                dismiss();
        }
    }

    @Override
    public int getMaxWidth() {
        int max = popupInfo.maxWidth;
        // When popupInfo.maxWidth is 0 the width is capped at 90% of the screen, e.g. 1080 px gives 972 px.
        return max == 0 ? (int) (XPopupUtils.getScreenWidth(getContext()) * 0.9f) : max;
    }

    /**
     * Inner class so it can reach the popup's context for strings and navigation.
     */
    public class UrlClickSpan extends ClickableSpan {
        public String url;

        public UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The host context must be an LDActivity, since it is cast to start an
            // LDWebViewFragment with the url and title in the bundle.
            Bundle bundle = new Bundle();
            // Only a url of exactly "service" opens the terms page; any other value opens the
            // privacy policy.
            if ("service".equals(url)) {
                bundle.putString("url", AppConstants.termsOfServiceUrl());
                bundle.putString("title", getContext().getString(R.string.user_agreement));
            } else {
                bundle.putString("url", AppConstants.privacyPolicyUrl());
                bundle.putString("title", getContext().getString(R.string.user_policy));
            }
            ((LDActivity) getContext()).startFragment(LDWebViewFragment.class, bundle, null);
        }
    }
}
