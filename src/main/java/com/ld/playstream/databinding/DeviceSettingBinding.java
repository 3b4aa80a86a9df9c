package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.databinding.ItemMineLayoutBinding;
import com.ld.playstream.R;

/**
 * View binding for the device_setting layout. The three items reuse item_mine_layout.
 */
public final class DeviceSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ItemMineLayoutBinding resolutionItem;

  @NonNull
  public final ItemMineLayoutBinding cpuItem;

  @NonNull
  public final ItemMineLayoutBinding memoryItem;

  @NonNull
  public final Switch rootSwitch;

  public DeviceSettingBinding(@NonNull LinearLayout rootView, @NonNull ItemMineLayoutBinding resolutionItem, @NonNull ItemMineLayoutBinding cpuItem, @NonNull ItemMineLayoutBinding memoryItem, @NonNull Switch rootSwitch) {
    this.rootView = rootView;
    this.resolutionItem = resolutionItem;
    this.cpuItem = cpuItem;
    this.memoryItem = memoryItem;
    this.rootSwitch = rootSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.resolving_power_layout;
      View resolutionItem = ViewBindings.findChildViewById(rootView, id);
      if (resolutionItem == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_resolutionItem = ItemMineLayoutBinding.bind(resolutionItem);

      id = R.id.cpu_layout;
      View cpuItem = ViewBindings.findChildViewById(rootView, id);
      if (cpuItem == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_cpuItem = ItemMineLayoutBinding.bind(cpuItem);

      id = R.id.ram_layout;
      View memoryItem = ViewBindings.findChildViewById(rootView, id);
      if (memoryItem == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_memoryItem = ItemMineLayoutBinding.bind(memoryItem);

      id = R.id.root_switch;
      Switch rootSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rootSwitch == null) {
        break missingId;
      }

      return new DeviceSettingBinding((LinearLayout) rootView, binding_resolutionItem, binding_cpuItem, binding_memoryItem, rootSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
