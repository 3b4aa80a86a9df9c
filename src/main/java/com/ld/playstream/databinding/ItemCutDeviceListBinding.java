/*
 * Binds the item_cut_device_list row layout and exposes its FlagTextView label and its TextView on
 * an RLinearLayout root. The inflate methods build the tree and pass it to bind. bind looks up
 * deviceName and then syncTip, and only then casts the root. A missing child throws
 * NullPointerException naming its resource, and a root of any other type throws
 * ClassCastException.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RLinearLayout;

/**
 * View binding for the item_cut_device_list layout.
 */
public final class ItemCutDeviceListBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final FlagTextView deviceName;

  @NonNull
  public final TextView syncTip;

  public ItemCutDeviceListBinding(@NonNull RLinearLayout rootView,
      @NonNull FlagTextView deviceName, @NonNull TextView syncTip) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.syncTip = syncTip;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCutDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCutDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_cut_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCutDeviceListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one aborts with its id.
    int id;
    missingId: {
      id = R.id.deviceName;
      FlagTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // This point is reached only after deviceName was found, so an error naming syncTip means
      // deviceName is present.
      id = R.id.syncTip;
      TextView syncTip = ViewBindings.findChildViewById(rootView, id);
      if (syncTip == null) {
        break missingId;
      }

      // The cast relies on the layout's top element being an RLinearLayout.
      return new ItemCutDeviceListBinding((RLinearLayout) rootView, deviceName, syncTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
