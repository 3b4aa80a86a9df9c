/*
 * Confirm dialog whose layout can be swapped through bindLayoutId; a value of 0 falls back to the
 * library's confirm layout. Callers set texts and listeners through the fluent setters. onCreate()
 * then shows or hides each view depending on whether its text is empty, and renders the content
 * and description as HTML. It also loads the agreement page into a WebView whose client keeps
 * links inside it, except the agreement link, which opens the terms in a fragment. onClick() sends
 * the two button taps to the optional listeners.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.lxj.xpopup.core.CenterPopupView;

import app.core.AppConstants;
import app.feature.TextLayoutUtils;
import app.util.AppContextHolder;
import app.util.DensityUtil;
import listener.CancelListener;
import app.confirm.ConfirmListener;

/**
 * Texts and listeners must be set through the fluent setters before onCreate() runs, because onCreate() reads
 * them only once. onCreate() also loads the agreement page into an embedded WebView.
 */
public class DialogWebViewConfirmView extends CenterPopupView implements View.OnClickListener {
    /**
     * contentText and descText must be String instances when non-empty, because onCreate() casts
     * them before parsing the HTML.
     */
    public CharSequence titleText, contentText, descText, cancelText, confirmText;
    public TextView tvTitle, tvCancel, tvConfirm, tvContent,tvDesc;
    public View divider1, divider2;
    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    public DialogWebViewConfirmView(@NonNull Context context, int bindLayoutId) {
        super(context);
        // Set before addInnerContent(), because inflation reads getImplLayoutId(), which depends
        // on this value.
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
        divider1 = findViewById(R.id.xpopup_divider1);
        divider2 = findViewById(R.id.xpopup_divider2);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
            tvTitle.setVisibility(View.VISIBLE);

        } else {
            tvTitle.setVisibility(View.GONE);

        }

        if (null!=tvContent) {
            // LinkMovementMethod makes links inside the HTML content respond to taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            if (!TextUtils.isEmpty(contentText)) {
                Spanned spannedText = Html.fromHtml((String) contentText);
                tvContent.setText(spannedText);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
        }
        // Content text size depends on whether a description is shown: 15sp with one and 14sp
        // without.
        if (!TextUtils.isEmpty(descText)) {
            Spanned spannedText = Html.fromHtml((String) descText);
            tvDesc.setText(spannedText);
            tvDesc.setVisibility(View.VISIBLE);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        } else {
            tvDesc.setVisibility(View.GONE);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        }
        // An empty button text hides that button along with divider2; divider1 is never hidden
        // here.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        } else {
            tvCancel.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        } else {
            tvConfirm.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
        // The line count is measured against a fixed width of 248 dp.
        int count = TextLayoutUtils.getVisibleLineCount(tvContent, (int)DensityUtil.dpToPx(getContext(),248));
        if (count==1){
            tvContent.setGravity(Gravity.CENTER);
        }else{
            tvContent.setGravity(Gravity.CENTER);
        }
        WebView webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs ending in agreement.html open the terms of service in LDWebViewFragment
                // when the context is an LDActivity; otherwise the tap does nothing. Every other
                // URL loads inside this WebView. Returning true keeps the system from handling
                // either case.
                if (url.endsWith("agreement.html")) {
                    if (getContext() instanceof LDActivity) {
                        // 启动新的 Fragment
                        Bundle b = new Bundle();
                        b.putString("url", AppConstants.termsOfServiceUrl());
                        b.putString("title", AppContextHolder.appContext.getString(R.string.user_agreement));
                        ((LDActivity) getContext()).startFragment(LDWebViewFragment.class, b, DialogWebViewConfirmView::onFragmentResult);
                    }
                } else {
                    view.loadUrl(url);
                }

                return true;
            }
        });
        // First page shown; links tapped in it pass through the client above.
        webView.loadUrl(AppConstants.agreementUrl());

    }

    public DialogWebViewConfirmView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogWebViewConfirmView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * Takes confirm first and cancel second.
     */
    public DialogWebViewConfirmView setListeners(ConfirmListener confirmListener, CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    public DialogWebViewConfirmView setTexts(CharSequence titleString, CharSequence contentString, CharSequence descString) {
        this.titleText = titleString;
        this.contentText = contentString;
        this.descText = descString;
        return this;
    }

    /**
     * These getters look the views up again, so they return views even before onCreate().
     * getConfirmButton() instead returns the field, which stays null until onCreate() has run.
     */
    public TextView getCancelTextView() {
        return findViewById(R.id.tv_cancel);
    }

    public TextView getConfirmButton() {
        return tvConfirm;
    }

    public TextView getConfirmTextView() {
        return findViewById(R.id.tv_confirm);
    }

    public TextView getContentTextView() {
        return findViewById(R.id.tv_content);
    }

    @Override
    public int getImplLayoutId() {
        return bindLayoutId == 0 ? R.layout._xpopup_center_impl_confirm : bindLayoutId;
    }

    @Override
    public int getMaxWidth() {
        // A maxWidth of 0 in popupInfo means none was set, so the base class value applies.
        return popupInfo.maxWidth == 0 ? super.getMaxWidth() : popupInfo.maxWidth;
    }

    public TextView getTitleTextView() {
        return findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            // Cancel always calls dismiss(). Confirm calls it only when popupInfo.autoDismiss is true.
            dismiss();
        } else if (v == tvConfirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }
    }
    /**
     * Result callback for the terms fragment; its result is ignored.
     */
    public static void onFragmentResult(int resultCode, Intent data) {
    }
}
