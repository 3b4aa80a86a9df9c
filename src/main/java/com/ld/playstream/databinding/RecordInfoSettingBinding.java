package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.databinding.ItemMineLayoutBinding;
import com.ld.playstream.R;

/**
 * Views of record_info_setting: four setting rows, each an included item_mine_layout whose root
 * takes the include id.
 */
public final class RecordInfoSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ItemMineLayoutBinding runningCountLayout;

  @NonNull
  public final ItemMineLayoutBinding loopIntervalLayout;

  @NonNull
  public final ItemMineLayoutBinding speedTypeLayout;

  @NonNull
  public final ItemMineLayoutBinding launchTypeLayout;

  public RecordInfoSettingBinding(@NonNull LinearLayout rootView, @NonNull ItemMineLayoutBinding runningCountLayout, @NonNull ItemMineLayoutBinding loopIntervalLayout, @NonNull ItemMineLayoutBinding speedTypeLayout, @NonNull ItemMineLayoutBinding launchTypeLayout) {
    this.rootView = rootView;
    this.runningCountLayout = runningCountLayout;
    this.loopIntervalLayout = loopIntervalLayout;
    this.speedTypeLayout = speedTypeLayout;
    this.launchTypeLayout = launchTypeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordInfoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_info_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordInfoSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.running_count_layout;
      View runningCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (runningCountLayout == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_runningCountLayout = ItemMineLayoutBinding.bind(runningCountLayout);

      id = R.id.loop_interval_layout;
      View loopIntervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (loopIntervalLayout == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_loopIntervalLayout = ItemMineLayoutBinding.bind(loopIntervalLayout);

      id = R.id.speed_type_layout;
      View speedTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedTypeLayout == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_speedTypeLayout = ItemMineLayoutBinding.bind(speedTypeLayout);

      id = R.id.launch_type_layout;
      View launchTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (launchTypeLayout == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_launchTypeLayout = ItemMineLayoutBinding.bind(launchTypeLayout);

      return new RecordInfoSettingBinding((LinearLayout) rootView, binding_runningCountLayout, binding_loopIntervalLayout, binding_speedTypeLayout, binding_launchTypeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
