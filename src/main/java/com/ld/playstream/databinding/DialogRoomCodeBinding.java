/*
 * Binds the dialog_room_code layout: an RLinearLayout root with nine required children, found by
 * id. The inflate overloads inflate the layout and delegate to bind. bind resolves the children in
 * alphabetical id order and throws on the first one that is absent. The first divider is exposed
 * as a nested LineVBinding, while the second stays a plain View, so callers reach the two
 * differently.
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
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogRoomCodeBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final RTextView copyButton;

  @NonNull
  public final TextView dueTime;

  @NonNull
  public final RTextView tvCancel;

  @NonNull
  public final RTextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * A nested binding built from the view with id xpopup_divider1, so callers go through it rather
   * than holding that view directly.
   */
  @NonNull
  public final LineVBinding xpopupDivider1;

  /**
   * Unlike xpopupDivider1, kept as a raw View with no nested binding, so any view class under
   * xpopup_divider2 is accepted.
   */
  @NonNull
  public final View xpopupDivider2;

  public DialogRoomCodeBinding(@NonNull RLinearLayout rootView, @NonNull RTextView copyButton,
      @NonNull TextView dueTime, @NonNull RTextView tvCancel, @NonNull RTextView tvConfirm,
      @NonNull TextView tvContent, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull LineVBinding xpopupDivider1, @NonNull View xpopupDivider2) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.dueTime = dueTime;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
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
  public static DialogRoomCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind gets the layout root; the parent, if given, only
    // supplies layout params. A true attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_room_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomCodeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the same error path, with id left holding the
    // id that failed.
    missingId: {
      id = R.id.copy_button;
      RTextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      // This id is spelled dueTime, not in the underscore style of the others, so code that refers
      // to it must use R.id.dueTime.
      id = R.id.dueTime;
      TextView dueTime = ViewBindings.findChildViewById(rootView, id);
      if (dueTime == null) {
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

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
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
      // The nested binding is made before xpopup_divider2 is checked; if that view is then
      // missing, the binding is dropped and the exception is thrown.
      LineVBinding binding_xpopupDivider1 = LineVBinding.bind(xpopupDivider1);

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is an RLinearLayout.
      return new DialogRoomCodeBinding((RLinearLayout) rootView, copyButton, dueTime, tvCancel,
          tvConfirm, tvContent, tvDesc, tvTitle, binding_xpopupDivider1, xpopupDivider2);
    }
    // For example, a missing tv_desc leaves id at R.id.tv_desc, and the message ends with its
    // resource name, of the form package:id/tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
