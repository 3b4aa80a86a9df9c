/*
 * Binds the layout view_record_setting_speed, whose root element is itself a RecyclerView. bind
 * does no id lookup; it casts the root and stores it as both rootView and speedList, so the two
 * fields refer to the same object.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ViewRecordSettingSpeedBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView speedList;

  public ViewRecordSettingSpeedBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView speedList) {
    this.rootView = rootView;
    this.speedList = speedList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordSettingSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordSettingSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_record_setting_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bindings, there are no child views to find, so the only failures are a null
   * root or a root that is not a RecyclerView.
   */
  @NonNull
  public static ViewRecordSettingSpeedBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root element is anything other than a
    // RecyclerView.
    RecyclerView speedList = (RecyclerView) rootView;

    return new ViewRecordSettingSpeedBinding(speedList, speedList);
  }
}
