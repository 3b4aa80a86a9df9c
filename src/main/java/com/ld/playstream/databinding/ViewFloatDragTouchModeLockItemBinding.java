/*
 * Binds the view_float_drag_touch_mode_lock_item layout to typed fields: an icon, a title and an
 * unlock area inside a FrameLayout root. inflate creates the tree, optionally adds it to a parent,
 * and calls bind. bind searches three children by id. It also exposes the root a second time as
 * containerLayout. The first child that cannot be found stops the search, and a
 * NullPointerException reports that id's resource name. Otherwise the returned binding gives
 * direct access to the root and the three children.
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
import com.ruffian.library.widget.RFrameLayout;

public final class ViewFloatDragTouchModeLockItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView iconView;

  /**
   * Filled by bind with the root view itself rather than a child lookup, so it is the same object
   * as rootView.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RFrameLayout unlockLayout;

  public ViewFloatDragTouchModeLockItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView iconView, @NonNull FrameLayout containerLayout,
      @NonNull TextView titleText, @NonNull RFrameLayout unlockLayout) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.unlockLayout = unlockLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatDragTouchModeLockItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatDragTouchModeLockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_float_drag_touch_mode_lock_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatDragTouchModeLockItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // iconView is searched first, then titleView, then unlockLayoutView. A missing titleView
      // leaves id at R.id.titleView for the error path.
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // As the root, it cannot be missing and has no id check; the cast fails if the root is not a
      // FrameLayout.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.titleView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unlockLayoutView;
      RFrameLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      // The same casted root is passed twice, once as rootView and once as containerLayout.
      return new ViewFloatDragTouchModeLockItemBinding((FrameLayout) rootView, iconView,
          containerLayout, titleText, unlockLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
