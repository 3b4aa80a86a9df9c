/*
 * Base activity that wraps the base context with LocaleUtils, applies DensityAdapter to its
 * resources on create, resume and configuration change, and resets a font scale other than 1.
 * onCreate creates an ActivityLauncher, which the start methods use to open other activities or a
 * fragment host activity. Each start method passes the caller's Bundle under the extra "arguments"
 * and hands the result to an OnResultListener. It also keeps one loading popup, shown by
 * showLoading and dismissed by hideLoading or onDestroy.
 */
package com.ld.projectcore.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.log.Logger2;

import com.jaeger.library.StatusBarUtil;
import com.ld.projectcore.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import locale.LocaleUtils;

import result.ActivityLauncher;

import app.util.DensityAdapter;

public abstract class LDActivity<VB extends ViewBinding> extends BaseBindingActivity<VB> {
    /**
     * Created in onCreate, so the start methods and getLauncher should only be used after onCreate
     * has run.
     */
    protected ActivityLauncher launcher;
    private LoadingPopupView loadingPopupView;

    public void startActivity(Class<? extends LDActivity> cls, Bundle bundle, OnResultListener listener) {
        // Goes by class name; ComponentName(this, name) uses this app's package name.
        startActivity(cls.getName(), bundle, listener);
    }

    public void startFragment(Class<? extends LDFragment> fragment, Bundle bundle, OnResultListener listener) {
        startFragment(fragment.getName(), bundle, listener);
    }

    public void startActivity(String activity, Bundle bundle, OnResultListener listener) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, activity));
        intent.putExtra("arguments", bundle);
        // With a null listener the result is dropped.
        launcher.launch(intent, (resultCode, data) -> {
            if (listener != null) {
                listener.onResult(resultCode, data);
            }
        });
    }

    public void startFragment(String fragment, Bundle bundle, OnResultListener listener) {
        Intent intent;
        // A bundle with isLand set to true picks LDFragmentLandActivity as the host; a null bundle
        // or a false flag picks LDFragmentActivity.
        if (bundle != null && bundle.getBoolean("isLand")) {
            intent = new Intent(this, LDFragmentLandActivity.class);
        } else {
            intent = new Intent(this, LDFragmentActivity.class);
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The caller's own bundle is changed in place, and the fragment class name travels inside
        // it under the key "fragment".
        bundle.putString("fragment", fragment);
        intent.putExtra("arguments", bundle);
        launcher.launch(intent, (resultCode, data) -> {
            if (listener != null) {
                listener.onResult(resultCode, data);
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wrapping happens before super, so this activity's resources come from the wrapped
        // context.
        super.attachBaseContext(LocaleUtils.wrapContext(base));
    }

    public ActivityLauncher getLauncher() {
        return launcher;
    }

    /**
     * 系统字体缩放不为1时恢复默认配置
     */
    @Override
    public Resources getResources() {
        // Runs on every getResources call, including the ones made for DensityAdapter in onCreate,
        // onResume and onConfigurationChanged.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public void hideLoading() {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // Cleared even when no popup exists, so the next showLoading builds a new one.
        loadingPopupView = null;
    }

    public void initStatusBar() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this,
                getResources().getColor(R.color.transparent), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DensityAdapter.applyToResources(getResources());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate, so anything the superclass creates there sees the adapted
        // resources.
        DensityAdapter.applyToResources(getResources());
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, before any later start request can use it.
        launcher = new ActivityLauncher(this);
        initStatusBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing when the activity goes away.
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.log(this.getClass().getSimpleName() + "::onPause");
    }

    @Override
    public void onResume() {
        DensityAdapter.applyToResources(getResources());
        super.onResume();
        Logger2.log(this.getClass().getSimpleName() + "::onResume");

    }

    public void showLoading(String msg) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // While the current popup's isShow() is true, no second popup is created and the new message is
        // ignored.
        if (loadingPopupView != null && loadingPopupView.isShow()) {
            return;
        }
        // Back press cannot dismiss the popup but a touch outside can. It is destroyed on dismiss,
        // so each show builds a new instance.
        loadingPopupView = (LoadingPopupView) new XPopup.Builder(this).dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
                .isLightNavigationBar(true)
                .asLoading(msg)
                .show();
    }

}
