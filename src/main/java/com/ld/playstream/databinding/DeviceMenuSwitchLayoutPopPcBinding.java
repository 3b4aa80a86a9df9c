/*
 * Binds the device_menu_switch_layout_pop_pc layout, a ConstraintLayout root with two ImageViews
 * and a TextView. inflate hands the new root to bind, which resolves ic_layout3, ic_layout8 and
 * tv_switch_title in turn. It throws a NullPointerException naming the first absent one. Unlike
 * DeviceMenuSwitchLayoutPopBinding it has no ic_layout4 or ic_layout9 lookup, so a layout lacking
 * those still binds.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * A view binding class for the layout {@code R.layout.device_menu_switch_layout_pop_pc}.
 */
public final class DeviceMenuSwitchLayoutPopPcBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon8;

  @NonNull
  public final TextView switchTitle;

  public DeviceMenuSwitchLayoutPopPcBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView icon3, @NonNull ImageView icon8, @NonNull TextView switchTitle) {
    this.root = root;
    this.icon3 = icon3;
    this.icon8 = icon8;
    this.switchTitle = switchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeviceMenuSwitchLayoutPopPcBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching return the root standalone, without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceMenuSwitchLayoutPopPcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only informs the layout params, and addView below
    // attaches when requested.
    View root = inflater.inflate(R.layout.device_menu_switch_layout_pop_pc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceMenuSwitchLayoutPopPcBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the return inside this block means all three views were found; any null breaks out
    // to the error path.
    missingId: {
      id = R.id.ic_layout3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.ic_layout8;
      ImageView icon8 = ViewBindings.findChildViewById(rootView, id);
      if (icon8 == null) {
        break missingId;
      }

      id = R.id.tv_switch_title;
      TextView switchTitle = ViewBindings.findChildViewById(rootView, id);
      if (switchTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is of
      // another class.
      return new DeviceMenuSwitchLayoutPopPcBinding((ConstraintLayout) rootView, icon3, icon8,
          switchTitle);
    }
    // id still holds the failed lookup, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
