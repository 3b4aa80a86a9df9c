/*
 * Binds the device_menu_switch_layout_pop layout: a FrameLayout root with three ImageViews and a
 * TextView. bind looks up ic_layout3, ic_layout4, ic_layout9 and tv_switch_title in that order and
 * throws on the first missing one, giving its resource name. Otherwise it returns a new binding
 * over those views. The same ids appear in the other menu bindings, but each lookup is confined to
 * the root given here.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * A view binding class for the layout {@code R.layout.device_menu_switch_layout_pop}.
 */
public final class DeviceMenuSwitchLayoutPopBinding implements ViewBinding {
  /**
   * The argument to bind, cast to FrameLayout; getRoot hands back this reference.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon9;

  @NonNull
  public final TextView switchTitle;

  /**
   * Plain assignment; the non-null guarantee comes from the checks in bind, not from this
   * constructor.
   */
  public DeviceMenuSwitchLayoutPopBinding(@NonNull FrameLayout root, @NonNull ImageView icon3,
      @NonNull ImageView icon4, @NonNull ImageView icon9, @NonNull TextView switchTitle) {
    this.root = root;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon9 = icon9;
    this.switchTitle = switchTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeviceMenuSwitchLayoutPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceMenuSwitchLayoutPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so inflation stays detached. addView below attaches when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.device_menu_switch_layout_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceMenuSwitchLayoutPopBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each lookup, so on a break it marks the view not found. For example,
    // a layout lacking ic_layout9 reports that id even though ic_layout3 and ic_layout4 were
    // found.
    missingId: {
      id = R.id.ic_layout3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.ic_layout4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.ic_layout9;
      ImageView icon9 = ViewBindings.findChildViewById(rootView, id);
      if (icon9 == null) {
        break missingId;
      }

      id = R.id.tv_switch_title;
      TextView switchTitle = ViewBindings.findChildViewById(rootView, id);
      if (switchTitle == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for a root of another type.
      return new DeviceMenuSwitchLayoutPopBinding((FrameLayout) rootView, icon3, icon4, icon9,
          switchTitle);
    }
    // Converts the int id into a name like package:id/ic_layout9 so the thrown message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
