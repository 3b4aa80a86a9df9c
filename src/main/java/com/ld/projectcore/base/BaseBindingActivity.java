package com.ld.projectcore.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.view.ContentView;

public abstract class BaseBindingActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB binding;
    protected ContentView contentView;

    /**
     * 获取ViewBinding实例
     */
    public VB getBinding() {
        return binding;
    }

    public ContentView getContentView() {
        return contentView;
    }

    /**
     * 创建ViewBinding
     */
    public abstract VB onCreateViewBinding(@NonNull LayoutInflater layoutInflater);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in BaseBindingFragment, the binding's root is wrapped in a ContentView, which becomes
        // the activity's content.
        binding = onCreateViewBinding(getLayoutInflater());
        View view = binding.getRoot();
        contentView = new ContentView(this);
        contentView.addView(view);
        setContentView(contentView);
    }
}
