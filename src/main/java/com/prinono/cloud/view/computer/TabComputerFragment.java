/*
 * Fragment that hosts a ComputerListView and forwards its lifecycle to it. onCreateView builds the
 * presenter and adds its root view to the container. onViewCreated then registers the viewport
 * listener, so viewport callbacks always find a presenter. Pause, resume, destroy, configuration
 * and viewport changes are each passed to the matching presenter method.
 */
package com.prinono.cloud.view.computer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.TabComputerViewBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.ContentView;

import app.log.Logger2;

public class TabComputerFragment extends LDFragment<TabComputerViewBinding> {
    public static final String LOG_TAG = "Home---TabComputerFragment:";
    public ComputerListView presenter;

    @Override
    public TabComputerViewBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return TabComputerViewBinding.inflate(inflater, parent, false);
    }

    public final void bindViewportListener() {
        // contentView is inherited from LDFragment. Each metrics change is passed to the presenter
        // as a content size change.
        contentView.setOnViewportMetricsChangeListener(this::onViewportChanged);
    }

    public void onViewClicked(View view) {
        // Clicks that arrive before onCreateView has built the presenter are ignored.
        if (presenter != null) {
            presenter.showMenuPopup(view);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.info(LOG_TAG, "onConfigurationChanged");
        // Forwarded only once binding is non-null. Unlike here, the other lifecycle forwards
        // assume the presenter exists.
        if (binding != null) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    private void onViewportChanged(ContentView.ViewportMetrics viewportMetrics) {
        presenter.onContentSizeChanged(viewportMetrics);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        Logger2.info(LOG_TAG, "onCreateView savedInstanceState: %s", savedInstanceState);
        presenter = new ComputerListView(getLifecycleActivity(), this);
        // -1 is MATCH_PARENT, so the presenter's root view fills the container in both directions.
        getBinding().container.addView(presenter.getRootView(), -1, -1);
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base fragment's own destroy handling.
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info(LOG_TAG, "onPause");
        presenter.onPageHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(LOG_TAG, "onResume");
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger2.info(LOG_TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.info(LOG_TAG, "onViewCreated savedInstanceState: %s", savedInstanceState);
        bindViewportListener();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Logger2.info(LOG_TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }
}
