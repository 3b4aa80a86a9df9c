package com.ld.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.home.databinding.HomeLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.ContentView;
import com.prinono.cloud.view.home.HomeDevicePagerView;

import app.log.LogTimer;
import app.log.Logger2;

/**
 * Home tab of MainActivity. Hosts a HomeDevicePagerView (one page per computer or group) and passes
 * lifecycle, configuration and viewport changes on to it.
 */
public class TabHomeFragment2 extends LDFragment<HomeLayoutBinding> {
    public static final String LOG_TAG = "Home---TabHomeFragment2:";
    public HomeDevicePagerView pagerView;

    @Override
    public HomeLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return HomeLayoutBinding.inflate(inflater, container, false);
    }

    /**
     * 绑定Viewport监听
     */
    public final void bindViewportListener() {
        contentView.setOnViewportMetricsChangeListener(this::onViewportMetricsChanged);
    }

    private void onViewportMetricsChanged(ContentView.ViewportMetrics metrics) {
        pagerView.applyTopInset(metrics);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        pagerView.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        Logger2.log(LOG_TAG, "onCreateView savedInstanceState: %s", savedInstanceState);
        LogTimer.markTimerEnd("加载MainUI");
        // Every view creation builds a new pager view; the callbacks below rely on it.
        pagerView = new HomeDevicePagerView(getLifecycleActivity(), this);
        getBinding().homeContainer.addView(pagerView.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.log(LOG_TAG, "onViewCreated savedInstanceState: %s", savedInstanceState);
        bindViewportListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log(LOG_TAG, "onResume");
        pagerView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.log(LOG_TAG, "onPause");
        pagerView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pagerView.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerView.onDestroy();
    }
}
