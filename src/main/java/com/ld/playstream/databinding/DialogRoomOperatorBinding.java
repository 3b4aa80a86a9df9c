/*
 * Binds the dialog_room_operator layout, whose root must be an RLinearLayout and which holds a
 * Switch, text views, two RTextView buttons and two divider views. Inflation goes through bind,
 * which checks eight children in a fixed order and returns an instance only when all are present.
 * Otherwise bind throws a NullPointerException carrying the resource name of the first missing id.
 * Both dividers are kept as plain Views, with no nested bindings.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogRoomOperatorBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final LinearLayout checkItem;

  @NonNull
  public final Switch ckb;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final RTextView tvCancel;

  @NonNull
  public final RTextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * A plain View, so any view type under xpopup_divider1 is accepted: the assignment casts to
   * nothing narrower than View.
   */
  @NonNull
  public final View xpopupDivider1;

  @NonNull
  public final View xpopupDivider2;

  public DialogRoomOperatorBinding(@NonNull RLinearLayout rootView,
      @NonNull LinearLayout checkItem, @NonNull Switch ckb, @NonNull TextView itemTitle,
      @NonNull RTextView tvCancel, @NonNull RTextView tvConfirm, @NonNull TextView tvTitle,
      @NonNull View xpopupDivider1, @NonNull View xpopupDivider2) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.ckb = ckb;
    this.itemTitle = itemTitle;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.xpopupDivider1 = xpopupDivider1;
    this.xpopupDivider2 = xpopupDivider2;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout params from the layout are not
    // applied until the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the layout root is returned instead of parent.
    // Attaching is done by addView only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_room_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomOperatorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical id order and stop at the first null. If both ckb and tv_title
    // were missing, the error would name ckb.
    missingId: {
      id = R.id.check_item;
      LinearLayout checkItem = ViewBindings.findChildViewById(rootView, id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.ckb;
      // A view of another class under R.id.ckb throws ClassCastException here, not the
      // missing-view exception.
      Switch ckb = ViewBindings.findChildViewById(rootView, id);
      if (ckb == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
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

      id = R.id.xpopup_divider1;
      View xpopupDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider1 == null) {
        break missingId;
      }

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not an RLinearLayout, even after all
      // eight children are found.
      return new DialogRoomOperatorBinding((RLinearLayout) rootView, checkItem, ckb, itemTitle,
          tvCancel, tvConfirm, tvTitle, xpopupDivider1, xpopupDivider2);
    }
    // Only a break reaches here; id still holds the failed id, and getResourceName renders it as
    // package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
