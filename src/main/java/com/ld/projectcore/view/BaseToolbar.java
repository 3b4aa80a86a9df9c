package com.ld.projectcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.base.BindingFrameLayout;

/**
 * A title bar built from a view binding: back button, title, right button and right text, which
 * each toolbar takes from its own layout.
 */
public abstract class BaseToolbar<VB extends ViewBinding> extends BindingFrameLayout<VB> {

    public BaseToolbar(@NonNull Context context) {
        super(context);
    }

    public BaseToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract View getBackButton();

    public abstract View getRightButton();

    public abstract TextView getRightText();

    public abstract TextView getTitleText();

    public abstract void setTitle(String title);
}
