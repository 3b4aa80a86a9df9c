/*
 * Shows a web page in a WebView and runs a two-way JSON message bridge with its script. The
 * "title" and "url" arguments are read in onCreate. onViewCreated then registers this object as
 * JSBridge, applies the settings and clients, and loads the URL. The page calls invokeNative with
 * JSON, which is parsed into a JsResponse on the handler's thread and passed through onMessage to
 * the onJsCall hook. In the other direction, sendMessage serializes a JsRequest and calls the
 * page's invokeJS function. Links whose scheme is not http, https or file are handed to other apps
 * instead of loading.
 */
package com.ld.projectcore.base;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.ld.projectcore.databinding.WebviewBinding;
import com.ld.projectcore.view.WJToolbar;

import app.log.Logger2;

import app.util.BitmapUtils;

public class LDWebViewFragment extends LDFragment<WebviewBinding> {

    private static final String TAG = "JSBridge--WebViewFragment:";
    private String mTitle, mUrl;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment. Posting to
     * it moves bridge callbacks off the WebView's JavaScript thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Outgoing message. Gson writes its public fields by name as JSON.
     */
    public static class JsRequest {
        public int id;
        public String func;
        public Object data;

        @Override
        public String toString() {
            return "JsRequest{" +
                    "id=" + id +
                    ", func='" + func + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    /**
     * Incoming message from the page. Gson fills these fields by matching JSON keys.
     */
    public static class JsResponse {
        public int id;
        public String func;
        public Object data;

        @Override
        public String toString() {
            return "JsRequest{" +
                    "id=" + id +
                    ", func='" + func + '\'' +
                    '}';
        }
    }

    /**
     * The JSON text is encoded again as a JSON string literal, so the page gets a string, not an
     * object. Example: {"id":1} becomes javascript:invokeJS("{\"id\":1}").
     */
    private void doSendMessage(String jsonString) {
        uiHandler.post(() -> {
            String content = "javascript:invokeJS(" + new Gson().toJson(jsonString) + ")";
            Logger2.debug(TAG, "invokeJS: " + jsonString);
            // WebView calls must run on the UI thread, which is why this runs inside the posted
            // task.
            getBinding().webView.evaluateJavascript(content, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logger2.debug(TAG, "onReceiveValue: " + value);
                }
            });
        });
    }

    /**
     * With no arguments both fields stay null, so nothing loads and no title is set.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString("title");
            mUrl = arguments.getString("url");
        }
    }

    private void initSetting() {
        WebSettings wSet = getBinding().webView.getSettings();
        wSet.setDomStorageEnabled(true);
        // JavaScript must be enabled for both invokeJS and the JSBridge object to work.
        wSet.setJavaScriptEnabled(true);
        wSet.setAllowFileAccess(true);
        wSet.setDefaultTextEncodingName("UTF-8");
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setBuiltInZoomControls(false);
        wSet.setSupportZoom(false);
        wSet.setDisplayZoomControls(false);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        getBinding().webView.setWebChromeClient(getWebChromeClient());
        getBinding().webView.setWebViewClient(getWebViewClient());
    }

    private void initView() {
        // 配置与js交互
        getBinding().webView.addJavascriptInterface(this, "JSBridge");
    }

    public WebChromeClient getWebChromeClient() {

        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress callbacks can arrive after the activity finishes or the binding is
                // gone, so the update is skipped then.
                if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing() && !getLifecycleActivity().isDestroyed()
                        && binding != null) {
                    Logger2.warn(TAG, "onProgressChanged: " + newProgress);
                    // Example: progress 50 shows the bar, while 0 and anything from 90 up hide it.
                    if (newProgress > 0 && newProgress < 90) {
                        getBinding().progressBar.setVisibility(View.VISIBLE);
                    } else {
                        getBinding().progressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            String packageName;

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger2.warn(TAG, "onReceivedError: " + error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger2.warn(TAG, "onReceivedError: " + description);
            }

            // The exception is ignored. If a package name is known it is opened, otherwise nothing
            // happens.
            private void handleCatch(Exception e) {
                if (packageName != null) {
                    BitmapUtils.openPackage(activity, packageName);
                }
            }

            private void handleIntent(String url) {
                try {
                    if (url.startsWith("intent://")) {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Clearing the component and selector and adding BROWSABLE means the
                        // intent resolves only through browsable intent filters, never an explicit
                        // target named in the URL.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // Saved before startActivity so the catch block can still use it if the
                        // launch throws.
                        packageName = intent.getPackage();
                        startActivity(intent);
                    } else {
                        BitmapUtils.openUrl(activity, url);
                    }
                } catch (Exception e) {
                    handleCatch(e);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger2.warn(TAG, "onReceivedHttpError: " + errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger2.warn(TAG, "onReceivedSslError: " + error);
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("SSL Certificate error");
                builder.setPositiveButton("continue", (dialog, which) -> handler.proceed());
                builder.setNegativeButton("cancel", (dialog, which) -> handler.cancel());
                builder.create().show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.warn(TAG, "shouldOverrideUrlLoading: " + url);
                if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("file:")) {
                    handleIntent(url);
                    return true;
                }
                return false;
            }
        };
    }

    @JavascriptInterface
    public void invokeNative(String jsonString) {
        uiHandler.post(() -> {
            Logger2.debug(TAG, "invokeNative: " + jsonString);
            JsResponse jsResponse = new Gson().fromJson(jsonString, JsResponse.class);
            onMessage(jsResponse);
        });
    }

    public void loadUrl(String url) {
        getBinding().webView.loadUrl(url);
    }

    /**
     * Calls the page's global onBackPressed. The returned value is only logged, so the caller does
     * not learn whether the page handled it.
     */
    public void onBack() {
        uiHandler.post(() -> {
            Logger2.debug(TAG, "onBackPressed: ");
            getBinding().webView.evaluateJavascript("javascript:onBackPressed()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logger2.debug(TAG, "onReceiveValue: " + value);
                }
            });
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Hook for subclasses. By default incoming calls are dropped.
     */
    public void onJsCall(String func, JsResponse response) {
    }

    public void onMessage(JsResponse jsResponse) {
        onJsCall(jsResponse.func, jsResponse);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initSetting();
        if (!TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl);
        }
        Logger2.warn(TAG, "onViewCreated： " + mUrl);
    }

    /**
     * Safe to call from any thread because doSendMessage posts the evaluation.
     */
    public void sendMessage(JsRequest jsRequest) {
        String jsonString = new Gson().toJson(jsRequest);
        doSendMessage(jsonString);
    }

    @Override
    public void setupToolbar(WJToolbar toolBar) {
        super.setupToolbar(toolBar);
        if (!TextUtils.isEmpty(mTitle)) {
            toolBar.setTitle(mTitle);
        }
    }

    @Override
    public WebviewBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return WebviewBinding.inflate(inflater, viewGroup, false);
    }
}
