/*
 * Binds the dialog_input_shortcut_key layout: a bottom container, cancel and confirm buttons, an
 * editable content field, title and description, and two dividers. The first divider is exposed as
 * a LineVBinding that bind builds from the found view, so callers reach its contents through that
 * nested binding. The second divider stays a plain View. Either inflate overload passes the new
 * root to bind, which resolves all children in order and throws, naming the first one that is
 * absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogInputShortcutKeyBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final RTextView tvCancel;

  @NonNull
  public final RTextView tvConfirm;

  @NonNull
  public final EditText tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * A nested binding rather than a View. It is created from the view with id xpopup_divider1.
   */
  @NonNull
  public final LineVBinding xpopupDivider1;

  @NonNull
  public final View xpopupDivider2;

  public DialogInputShortcutKeyBinding(@NonNull RLinearLayout rootView,
      @NonNull LinearLayout llBottomContainer, @NonNull RTextView tvCancel,
      @NonNull RTextView tvConfirm, @NonNull EditText tvContent, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle, @NonNull LineVBinding xpopupDivider1,
      @NonNull View xpopupDivider2) {
    this.rootView = rootView;
    this.llBottomContainer = llBottomContainer;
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
  public static DialogInputShortcutKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputShortcutKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root. Attaching to a non-null parent follows
    // if requested.
    View root = inflater.inflate(R.layout.dialog_input_shortcut_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputShortcutKeyBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so on a break it names the view that was not found.
      // For example, a missing tv_confirm yields a message ending in "id/tv_confirm".
      id = R.id.ll_bottom_container;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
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
      EditText tvContent = ViewBindings.findChildViewById(rootView, id);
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
      // The nested binding is built right after its view is found and before xpopup_divider2 is
      // looked up.
      LineVBinding binding_xpopupDivider1 = LineVBinding.bind(xpopupDivider1);

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider2 == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeeded. It passes the nested binding, not the raw
      // divider view.
      return new DialogInputShortcutKeyBinding((RLinearLayout) rootView, llBottomContainer,
          tvCancel, tvConfirm, tvContent, tvDesc, tvTitle, binding_xpopupDivider1, xpopupDivider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
