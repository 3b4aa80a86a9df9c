/*
 * Builds the home tab by inflating its binding, then creating a HomeDevicePagerView in
 * onCreateView and adding that view's root to homeContainer. From then on the presenter is the
 * single holder of screen state: viewport insets, configuration and each lifecycle step are
 * forwarded to it after the super call, and page lookups are answered from it. Every forwarding
 * path dereferences the presenter, so it relies on onCreateView having run first.
 */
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
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.home.HomeDevicePagerView;

import homepage.GroupProvider;

import app.log.Logger2;

import app.log.LogTimer;

/**
 * Home tab screen. Lifecycle, configuration, viewport changes and GroupProvider queries are all
 * passed on to HomeDevicePagerView.
 */
public class TabHomeFragment extends LDFragment<HomeLayoutBinding> implements GroupProvider {
    public static final String LOG_TAG = "Home---TabHomeFragment:";
    /**
     * Null until onCreateView assigns it, and replaced with a new instance each time the view is
     * recreated.
     */
    public HomeDevicePagerView presenter;

    @Override
    public HomeLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Passes false so the binding root is not attached to container here; the view returned
        // from onCreateView is attached by the fragment machinery.
        return HomeLayoutBinding.inflate(inflater, container, false);
    }

    /**
     * 绑定Viewport监听
     */
    public final void bindViewportListener() {
        // contentView reports each viewport metrics change; the method reference sends it on to
        // the presenter. Bound from onViewCreated, after onCreateView has created the presenter.
        contentView.setOnViewportMetricsChangeListener(this::onViewportMetricsChanged);
    }

    /**
     * 处理Viewport改变
     *
     * @param metrics viewport params
     */
    private void onViewportMetricsChanged(ContentView.ViewportMetrics metrics) {
        // The metrics go to the presenter unchanged, which applies them as its top inset.
        presenter.applyTopInset(metrics);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass call builds the binding first, so getBinding() below already has
        // homeContainer.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        Logger2.log(LOG_TAG, "onCreateView savedInstanceState: %s", savedInstanceState);
        LogTimer.markTimerEnd("加载MainUI");
        // Passing this gives the presenter a handle on the fragment, which also implements
        // GroupProvider.
        presenter = new HomeDevicePagerView(getLifecycleActivity(), this);
        // The pager root fills homeContainer in both directions.
        getBinding().homeContainer.addView(presenter.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown; the presenter receives onDestroyView and onDestroy
        // as separate calls.
        presenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logWithTag(LOG_TAG, "onPause");
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logWithTag(LOG_TAG, "onResume");
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger2.logWithTag(LOG_TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.log(LOG_TAG, "onViewCreated savedInstanceState: %s", savedInstanceState);
        bindViewportListener();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Logger2.logWithTag(LOG_TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Position indexing and range are whatever HomeDevicePagerView defines. This class adds no checks.
     */
    @Override
    public Device getPageAt(int position) {
        // Range checks and the result for a bad position are left to deviceAt.
        return presenter.deviceAt(position);
    }

    @Override
    public int getCurrentPosition() {
        return presenter.currentPagePosition();
    }
}
