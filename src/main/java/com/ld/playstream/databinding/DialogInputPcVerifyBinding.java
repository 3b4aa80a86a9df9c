/*
 * Binds the dialog_input_pc_verify layout, exposing ten typed children: the input container and
 * field, error and top background images, a separator line, cancel and confirm buttons, two text
 * views and the tv_verify_hide image. Callers inflate through either overload, which hands the
 * root to bind. bind resolves the ten children in declaration order and only then builds the
 * binding. Every field is therefore set, or an exception names the first absent view.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogInputPcVerifyBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts its argument to RFrameLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  public final RFrameLayout rootView;

  @NonNull
  public final ConstraintLayout clInput;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final View line;

  @NonNull
  public final RTextView tvCancel;

  @NonNull
  public final RTextView tvConfirm;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTitleNormal;

  /**
   * Typed as ImageView and found by R.id.tv_verify_hide.
   */
  @NonNull
  public final ImageView tvVerifyHide;

  public DialogInputPcVerifyBinding(@NonNull RFrameLayout rootView,
      @NonNull ConstraintLayout clInput, @NonNull EditText etInput, @NonNull ImageView ivError,
      @NonNull ImageView ivTopBg, @NonNull View line, @NonNull RTextView tvCancel,
      @NonNull RTextView tvConfirm, @NonNull TextView tvDes, @NonNull TextView tvTitleNormal,
      @NonNull ImageView tvVerifyHide) {
    this.rootView = rootView;
    this.clInput = clInput;
    this.etInput = etInput;
    this.ivError = ivError;
    this.ivTopBg = ivTopBg;
    this.line = line;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDes = tvDes;
    this.tvTitleNormal = tvTitleNormal;
    this.tvVerifyHide = tvVerifyHide;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputPcVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputPcVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root, which bind needs. Attaching is
    // done afterwards.
    View root = inflater.inflate(R.layout.dialog_input_pc_verify, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputPcVerifyBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Ten lookups follow in a fixed order, and id always holds the id of the lookup just tried,
      // so on a break it names the failing view. For example, a missing iv_top_bg is reported even
      // if tv_des is also absent.
      id = R.id.cl_input;
      ConstraintLayout clInput = ViewBindings.findChildViewById(rootView, id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_title_normal;
      TextView tvTitleNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNormal == null) {
        break missingId;
      }

      id = R.id.tv_verify_hide;
      ImageView tvVerifyHide = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyHide == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed.
      return new DialogInputPcVerifyBinding((RFrameLayout) rootView, clInput, etInput, ivError,
          ivTopBg, line, tvCancel, tvConfirm, tvDes, tvTitleNormal, tvVerifyHide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
