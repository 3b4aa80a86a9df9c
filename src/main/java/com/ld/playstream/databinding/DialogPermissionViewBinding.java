/*
 * Gives typed access to the views of the dialog_permission_view layout, whose root must be an
 * RLinearLayout. Callers either inflate the layout, which ends in bind, or pass an existing root
 * to bind. bind looks up six children in a fixed order and either returns a fully populated
 * instance or throws an exception naming the first id it could not find.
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
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogPermissionViewBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final LinearLayout checkItem;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemTitle2;

  /**
   * Typed as RTextView, unlike the plain TextView titles; a view of another class under tv_cancel
   * fails with ClassCastException when it is assigned in bind.
   */
  @NonNull
  public final RTextView tvCancel;

  @NonNull
  public final RTextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  public DialogPermissionViewBinding(@NonNull RLinearLayout rootView,
      @NonNull LinearLayout checkItem, @NonNull TextView itemTitle, @NonNull TextView itemTitle2,
      @NonNull RTextView tvCancel, @NonNull RTextView tvConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.itemTitle = itemTitle;
    this.itemTitle2 = itemTitle2;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root rather than parent. When
    // attaching is requested, addView does it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_permission_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionViewBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the throw below; reaching the return means all
    // six children exist.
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

      // item_title2 is checked after item_title, so if both are missing the error names
      // item_title.
      id = R.id.item_title2;
      TextView itemTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      RTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      RTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to RLinearLayout throws ClassCastException if the layout root is any other view
      // type.
      return new DialogPermissionViewBinding((RLinearLayout) rootView, checkItem, itemTitle,
          itemTitle2, tvCancel, tvConfirm, tvTitle);
    }
    // Turns the numeric id into its resource name, so the message reads, for example,
    // package:id/tv_title instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
