package com.oslink.connect;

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
 * This module declares no layouts or binding ids of its own. Actual bindings come from the mappers
 * listed in collectDependencies().
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  public static class BrIds {
    public static final SparseArray<String> brNames = new SparseArray<>( 1 );
    static {
      // Id 0 is the "_all" entry. Any other id maps to null in convertBrIdToString().
      brNames.put(0, "_all");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
  }

  /**
   * Empty, so get() returns 0 for every id and the tag check below never throws.
   */
  public static final SparseIntArray tagRequired = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (tagRequired.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Always null here, so the data binding lookup moves on to the dependency mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards views[0] below against an empty array.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequired.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new com.ld.projectcore.DataBinderMapperImpl());
    result.add(new com.ld.sdk.account.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    // Unknown tags map to 0, the same value returned for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    return BrIds.brNames.get(id);
  }
}
