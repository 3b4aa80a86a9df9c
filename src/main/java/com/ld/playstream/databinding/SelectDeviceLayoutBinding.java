/*
 * Binds the select_device_layout views, a FrameLayout root and eight children, to typed fields.
 * inflate inflates the layout, adds it to the parent only when asked, and passes the tree to bind.
 * bind finds the children by ID in field order and either builds the binding or throws a
 * NullPointerException that names the first ID it could not find, so all eight children are
 * required.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class SelectDeviceLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout checkItem;

  /**
   * ckb is the platform android.widget.Switch rather than a library widget, so the view under the
   * ckb ID must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch ckb;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final RTextView installAllBtn;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Several parameters share a type: two ConstraintLayouts and two LinearLayouts. Swapping
   * clBottom with container, or checkItem with empty, still compiles but binds the wrong views.
   */
  public SelectDeviceLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout checkItem, @NonNull Switch ckb, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout container, @NonNull LinearLayout empty,
      @NonNull RTextView installAllBtn, @NonNull TextView itemTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.ckb = ckb;
    this.clBottom = clBottom;
    this.container = container;
    this.empty = empty;
    this.installAllBtn = installAllBtn;
    this.itemTitle = itemTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so the inflated root itself is returned and passed to
    // bind.
    View root = inflater.inflate(R.layout.select_device_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDeviceLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.check_item;
      LinearLayout checkItem = ViewBindings.findChildViewById(rootView, id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.ckb;
      Switch ckb = ViewBindings.findChildViewById(rootView, id);
      if (ckb == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.install_all_btn;
      RTextView installAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (installAllBtn == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // Uses the same recyclerView ID as SceneRecyclerViewBinding, unlike the recycler_view ID
      // looked up by RoomSmallPanelBinding.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a FrameLayout.
      return new SelectDeviceLayoutBinding((FrameLayout) rootView, checkItem, ckb, clBottom,
          container, empty, installAllBtn, itemTitle, recyclerView);
    }
    // Example: if container is absent, check_item, ckb and cl_bottom are found first, id is then
    // R.id.container, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
