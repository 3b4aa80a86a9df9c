package com.android.cloud;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds no layouts itself. Both lookup maps are empty, so real bindings come from the mappers in
 * collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray bindingIdFlags = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // bindingIdFlags is empty, so get yields 0 and the tag check never runs. Every layout gets
        // null.
        int idFlag = bindingIdFlags.get(layoutId);
        if (idFlag > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }

        int idFlag = bindingIdFlags.get(layoutId);
        if (idFlag > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // layoutIdMap is empty, so every tag maps to 0, the same as a null tag.
        Integer id = LayoutIds.layoutIdMap.get(tag);
        return id != null ? id.intValue() : 0;
    }

    @Override
    public String convertBrIdToString(int i) {
        // Only id 0 has a name, "_all". Other ids yield null.
        return BrIdNames.brIdNameMap.get(i);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity matches the nine mappers added. A new list is built on each call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(9);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.drake.brv.DataBinderMapperImpl());
        result.add(new com.ld.home.DataBinderMapperImpl());
        result.add(new com.ld.mian.DataBinderMapperImpl());
        result.add(new com.ld.mine.DataBinderMapperImpl());
        result.add(new com.ld.playstream.DataBinderMapperImpl());
        result.add(new com.ld.projectcore.DataBinderMapperImpl());
        result.add(new com.ld.sdk.account.DataBinderMapperImpl());
        result.add(new com.bralavan.connect.DataBinderMapperImpl());
        return result;
    }

    public static class BrIdNames {
        public static final SparseArray<String> brIdNameMap = new SparseArray<>(1);
        static {
            brIdNameMap.put(0, "_all");
        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<>(0);
    }
}
