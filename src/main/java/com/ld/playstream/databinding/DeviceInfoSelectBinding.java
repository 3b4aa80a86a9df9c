package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * View binding for the device_info_select layout: the current value, the hint and the two value lists.
 */
public final class DeviceInfoSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView currentText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final RecyclerView leftList;

  @NonNull
  public final TextView landscapeLayout;

  @NonNull
  public final RecyclerView rightList;

  public DeviceInfoSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView currentText, @NonNull TextView valueText, @NonNull TextView hintText, @NonNull RecyclerView leftList, @NonNull TextView landscapeLayout, @NonNull RecyclerView rightList) {
    this.rootView = rootView;
    this.currentText = currentText;
    this.valueText = valueText;
    this.hintText = hintText;
    this.leftList = leftList;
    this.landscapeLayout = landscapeLayout;
    this.rightList = rightList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_info_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceInfoSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.current_text;
      TextView currentText = ViewBindings.findChildViewById(rootView, id);
      if (currentText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.left_list;
      RecyclerView leftList = ViewBindings.findChildViewById(rootView, id);
      if (leftList == null) {
        break missingId;
      }

      id = R.id.landscape_layout;
      TextView landscapeLayout = ViewBindings.findChildViewById(rootView, id);
      if (landscapeLayout == null) {
        break missingId;
      }

      id = R.id.right_list;
      RecyclerView rightList = ViewBindings.findChildViewById(rootView, id);
      if (rightList == null) {
        break missingId;
      }

      return new DeviceInfoSelectBinding((LinearLayout) rootView, currentText, valueText, hintText, leftList, landscapeLayout, rightList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
