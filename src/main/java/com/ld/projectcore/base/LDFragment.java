/*
 * Base fragment for screens hosted by LDActivity. It sends start requests to the host activity and
 * supplies the toolbar callbacks for LDFragmentActivity. onAttach stores the host and, when the
 * host is an LDFragmentActivity, registers this fragment as its toolbar listener. onViewCreated
 * copies the host's launcher. The start methods do nothing when the fragment is detached or the
 * host is not an LDActivity.
 */
package com.ld.projectcore.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.view.WJToolbar;

import app.log.Logger2;

import result.ActivityLauncher;

public abstract class LDFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements LDFragmentActivity.ToolBarListener {
    /**
     * Set only when the attached context is an LDActivity; onDetach here does not clear it.
     */
    protected LDActivity activity;
    protected WJToolbar toolBar;
    protected ActivityLauncher launcher;

    public void startActivity(Class<? extends LDActivity> cls, Bundle bundle, OnResultListener listener) {
        // getActivity is null while detached, so instanceof is false: the request is dropped and
        // the listener is never called.
        if (getLifecycleActivity() instanceof LDActivity) {
            ((LDActivity) getLifecycleActivity()).startActivity(cls, bundle, listener);
        }
    }

    public void startFragment(Class<? extends LDFragment> fragment, Bundle bundle, OnResultListener listener) {
        if (getLifecycleActivity() instanceof LDActivity) {
            ((LDActivity) getLifecycleActivity()).startFragment(fragment, bundle, listener);
        }
    }

    public void startActivity(String activity, Bundle bundle, OnResultListener listener) {
        if (getLifecycleActivity() instanceof LDActivity) {
            ((LDActivity) getLifecycleActivity()).startActivity(activity, bundle, listener);
        }
    }

    public void startFragment(String fragment, Bundle bundle, OnResultListener listener) {
        if (getLifecycleActivity() instanceof LDActivity) {
            ((LDActivity) getLifecycleActivity()).startFragment(fragment, bundle, listener);
        }
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    public WJToolbar getToolBar() {
        // Created on the first call with the current host activity, then reused.
        if (toolBar == null) {
            toolBar = new WJToolbar(getLifecycleActivity());
        }
        return toolBar;
    }

    @Override
    public boolean isSetupStatusBar() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LDActivity) {
            activity = (LDActivity) context;
            if (context instanceof LDFragmentActivity) {
                ((LDFragmentActivity) getLifecycleActivity()).setToolBarListener(this);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.log(this.getClass().getSimpleName() + "::onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log(this.getClass().getSimpleName() + "::onResume");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getLifecycleActivity() instanceof LDActivity) {
            // Shares the host's launcher, which the host created in its own onCreate.
            launcher = ((LDActivity) getLifecycleActivity()).launcher;
        }
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        // Uses the "title" argument; when it is missing or empty the toolbar's title is left as it
        // is.
        if (toolbar != null && getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
            toolbar.setTitle(getArguments().getString("title"));
        }
        // The back button finishes the whole host activity.
        toolbar.getBackButton().setOnClickListener(v -> {
            getLifecycleActivity().finish();
        });
    }

}
