/*
 * FrameLayout base in which every constructor calls init, which asks the subclass for its
 * ViewBinding with this view as the parent and stores it in binding. init runs before the
 * subclass's field initializers and constructor body, so onCreateViewBinding must not rely on the
 * subclass's own fields.
 */
package com.ld.projectcore.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public abstract class BindingFrameLayout<VB extends ViewBinding> extends FrameLayout {
    public VB binding;

    public BindingFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BindingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BindingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BindingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // init never calls addView, so the subclass must attach the inflated layout to the given
        // parent for it to be shown, for example with the attachToParent flag set to true.
        binding = onCreateViewBinding(LayoutInflater.from(getContext()), this);
    }

    /**
     * 创建ViewBinding
     */
    public abstract VB onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent);

}
