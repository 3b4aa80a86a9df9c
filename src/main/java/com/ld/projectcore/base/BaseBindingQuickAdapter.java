/*
 * Base for BaseQuickAdapter lists whose rows each hold a ViewBinding: onCreateDefViewHolder asks
 * the subclass for a binding and builds a BaseBindingHolder around its root. The layoutResId goes
 * to the superclass, but row views come from onCreateViewBinding.
 */
package com.ld.projectcore.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseBindingQuickAdapter<T, VB extends ViewBinding> extends BaseQuickAdapter<T, BaseBindingQuickAdapter.BaseBindingHolder> {
    public BaseBindingQuickAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public static class BaseBindingHolder extends BaseViewHolder {
        private final ViewBinding binding;

        public BaseBindingHolder(@NonNull View view) {
            // The lambda serves as the ViewBinding's getRoot, so a holder made from a plain view
            // still has a binding whose root is that view.
            this(() -> view);
        }

        public BaseBindingHolder(@NonNull ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @NonNull
        public <VB extends ViewBinding> VB getViewBinding() {
            // Unchecked cast, so a wrong type argument shows up only as a ClassCastException where
            // the result is used.
            return (VB) binding;
        }
    }

    /**
     * 创建ViewBinding
     */
    public abstract VB onCreateViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    @Override
    public BaseBindingHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent is passed so the subclass can inflate with its layout params; it should inflate
        // without attaching, because the list adds each row view itself.
        return new BaseBindingHolder(onCreateViewBinding(LayoutInflater.from(parent.getContext()), parent));
    }

}
