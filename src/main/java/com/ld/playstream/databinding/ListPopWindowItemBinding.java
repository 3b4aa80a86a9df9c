/*
 * Binds list_pop_window_item, an RLinearLayout root with a TextView device_name and an ImageView
 * icon. inflate creates the tree and passes its root to bind. Bind finds both children in order
 * and returns the binding, or throws naming the first one missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ListPopWindowItemBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView icon;

  public ListPopWindowItemBinding(@NonNull RLinearLayout rootView, @NonNull TextView deviceName,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPopWindowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPopWindowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. addView below adds the root only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.list_pop_window_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPopWindowItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    // Only two lookups run, device_name first and then icon, so a layout lacking both reports
    // device_name.
    missingId: {
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast requires the layout root to be an RLinearLayout.
      return new ListPopWindowItemBinding((RLinearLayout) rootView, deviceName, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
