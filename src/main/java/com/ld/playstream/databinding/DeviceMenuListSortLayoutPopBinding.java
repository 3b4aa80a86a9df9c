/*
 * Binds the device_menu_list_sort_layout_pop layout, whose root is an RConstraintLayout. bind
 * fetches two ImageViews, a TextView and an RTextView by id in a fixed order. A missing one aborts
 * with a NullPointerException naming it; otherwise the views and the cast root go to the
 * constructor. Either inflate overload ends in bind.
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
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;

/**
 * A view binding class for the layout {@code R.layout.device_menu_list_sort_layout_pop}.
 */
public final class DeviceMenuListSortLayoutPopBinding implements ViewBinding {
  /**
   * The root view given to bind, cast to RConstraintLayout and returned unchanged by getRoot.
   */
  @NonNull
  public final RConstraintLayout root;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final TextView icon3Name;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final RTextView switchTitle;

  /**
   * Keeps the references as passed, with no checks; bind supplies them once every lookup has
   * succeeded.
   */
  public DeviceMenuListSortLayoutPopBinding(@NonNull RConstraintLayout root,
      @NonNull ImageView icon3, @NonNull TextView icon3Name, @NonNull ImageView icon4,
      @NonNull RTextView switchTitle) {
    this.root = root;
    this.icon3 = icon3;
    this.icon3Name = icon3Name;
    this.icon4 = icon4;
    this.switchTitle = switchTitle;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeviceMenuListSortLayoutPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceMenuListSortLayoutPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the parent, if any, only shapes the root's layout params, and
    // addView below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.device_menu_list_sort_layout_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceMenuListSortLayoutPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the ids: ic_layout3 feeds icon3, ic_layout3_name feeds icon3Name,
      // ic_layout4 feeds icon4 and tv_switch_title feeds switchTitle.
      id = R.id.ic_layout3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.ic_layout3_name;
      TextView icon3Name = ViewBindings.findChildViewById(rootView, id);
      if (icon3Name == null) {
        break missingId;
      }

      id = R.id.ic_layout4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.tv_switch_title;
      // Declared as RTextView, so a plain TextView under tv_switch_title in this layout would
      // throw ClassCastException at this assignment.
      RTextView switchTitle = ViewBindings.findChildViewById(rootView, id);
      if (switchTitle == null) {
        break missingId;
      }

      return new DeviceMenuListSortLayoutPopBinding((RConstraintLayout) rootView, icon3, icon3Name,
          icon4, switchTitle);
    }
    // Reached only after a break; id then holds the failed lookup, converted to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
