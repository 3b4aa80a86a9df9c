/*
 * Holds typed references to the views of the dialog_permission_camera_view layout, so callers can
 * reach them without repeated lookups. Either inflate overload inflates the layout and ends in
 * bind, or bind can be called directly on a root that is already inflated. bind resolves each
 * required child id in a fixed order and builds the instance only when every one is found. Every
 * field is final and set once, in the constructor. The two divider fields hold nested bindings
 * built from the divider views, not the views themselves.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class DialogPermissionCameraViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkItem;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the nested binding that LineVBinding.bind makes from the view with id xpopup_divider1,
   * not that view itself.
   */
  @NonNull
  public final LineVBinding xpopupDivider1;

  /**
   * Like xpopupDivider1, but built by LineHBinding.bind from the view with id xpopup_divider2.
   */
  @NonNull
  public final LineHBinding xpopupDivider2;

  public DialogPermissionCameraViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkItem, @NonNull TextView itemTitle, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvTitle, @NonNull LineVBinding xpopupDivider1,
      @NonNull LineHBinding xpopupDivider2) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.itemTitle = itemTitle;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.xpopupDivider1 = xpopupDivider1;
    this.xpopupDivider2 = xpopupDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the inflated root gets no layout params from a
    // parent and the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so inflate returns the
    // layout root rather than parent and bind receives that root; the parent only supplies layout
    // params. A true attachToParent needs a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_permission_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionCameraViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so when a lookup returns null the break
    // leaves id naming exactly that view. ViewBindings.findChildViewById searches the root's
    // descendants, not the root itself.
    missingId: {
      id = R.id.check_item;
      LinearLayout checkItem = ViewBindings.findChildViewById(rootView, id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xpopup_divider1;
      View xpopupDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider1 == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so LineVBinding.bind never receives
      // null.
      LineVBinding binding_xpopupDivider1 = LineVBinding.bind(xpopupDivider1);

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider2 == null) {
        break missingId;
      }
      LineHBinding binding_xpopupDivider2 = LineHBinding.bind(xpopupDivider2);

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new DialogPermissionCameraViewBinding((LinearLayout) rootView, checkItem, itemTitle,
          tvCancel, tvConfirm, tvTitle, binding_xpopupDivider1, binding_xpopupDivider2);
    }
    // Reached only through a break. For example, if tv_confirm is absent, id still holds
    // R.id.tv_confirm, getResourceName returns a name of the form package:id/tv_confirm, and the
    // exception message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
