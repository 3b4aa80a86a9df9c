/*
 * Base fragment that asks a subclass for a ViewBinding in onCreateView and returns the binding's
 * root wrapped in a ContentView. The binding stays in a field until onDestroyView clears it, so
 * subclasses read views through binding or getBinding only between those two callbacks.
 */
package com.ld.projectcore.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.view.ContentView;

public abstract class BaseBindingFragment<VB extends ViewBinding> extends Fragment {
    protected VB binding;
    protected ContentView contentView;

    /**
     * 获取ViewBinding实例
     */
    public VB getBinding() {
        return binding;
    }

    /**
     * The host activity, or null while the fragment is not attached.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * 创建ViewBinding
     */
    public abstract VB onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass must not attach the root to container, because the root is added to
        // contentView next and a view that already has a parent cannot be added again.
        binding = onCreateViewBinding(inflater, container);
        View view = binding.getRoot();
        contentView = new ContentView(view.getContext());
        contentView.addView(view);
        // The wrapper takes the root's layout params, which may be null if the root was inflated
        // without a parent.
        contentView.setLayoutParams(view.getLayoutParams());
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super returns; from here on getBinding returns null until the next
        // onCreateView.
        binding = null;
    }
}
