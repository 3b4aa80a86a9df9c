/*
 * Gives typed access to the 22 named child views of the dialog_setting_pc_verify layout, whose
 * root is an RFrameLayout. Both inflate methods end in bind, and callers may also pass an already
 * inflated root straight to bind. bind looks up every child id in a fixed order and builds the
 * binding only when all of them are found. Every field of a returned instance therefore points at
 * a view from that one layout. The first id that cannot be found is reported by name in a
 * NullPointerException, and the class holds no other state.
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

public final class DialogSettingPcVerifyBinding implements ViewBinding {
  /**
   * Root of the inflated layout, cast from the View given to bind; getRoot hands it back with this
   * narrower type.
   */
  @NonNull
  public final RFrameLayout rootView;

  @NonNull
  public final ConstraintLayout clInput2;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final EditText etInput2;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final View line;

  @NonNull
  public final RTextView tvCancel;

  @NonNull
  public final RTextView tvCancel2;

  @NonNull
  public final RTextView tvConfirm;

  @NonNull
  public final RTextView tvConfirm2;

  @NonNull
  public final RTextView tvConfirm3;

  @NonNull
  public final TextView tvDes;

  /**
   * tvInputDone, tvInputSms and tvInputVerify are ConstraintLayout containers despite their tv
   * prefix, so TextView methods cannot be called on them.
   */
  @NonNull
  public final ConstraintLayout tvInputDone;

  @NonNull
  public final ConstraintLayout tvInputSms;

  @NonNull
  public final ConstraintLayout tvInputVerify;

  @NonNull
  public final TextView tvSendSms;

  @NonNull
  public final TextView tvTitleDes;

  @NonNull
  public final TextView tvTitleDes2;

  /**
   * tvTitleIcon3 is an ImageView, unlike the other tvTitle fields.
   */
  @NonNull
  public final ImageView tvTitleIcon3;

  @NonNull
  public final TextView tvTitleNormal;

  @NonNull
  public final TextView tvTitleNormal2;

  @NonNull
  public final TextView tvTitleNormal3;

  /**
   * Stores the views as given, without checking them; bind calls this only after all 22 lookups
   * succeed, so any other caller must supply the same non-null views itself.
   */
  public DialogSettingPcVerifyBinding(@NonNull RFrameLayout rootView,
      @NonNull ConstraintLayout clInput2, @NonNull EditText etInput, @NonNull EditText etInput2,
      @NonNull ImageView ivClose, @NonNull ImageView ivError, @NonNull View line,
      @NonNull RTextView tvCancel, @NonNull RTextView tvCancel2, @NonNull RTextView tvConfirm,
      @NonNull RTextView tvConfirm2, @NonNull RTextView tvConfirm3, @NonNull TextView tvDes,
      @NonNull ConstraintLayout tvInputDone, @NonNull ConstraintLayout tvInputSms,
      @NonNull ConstraintLayout tvInputVerify, @NonNull TextView tvSendSms,
      @NonNull TextView tvTitleDes, @NonNull TextView tvTitleDes2, @NonNull ImageView tvTitleIcon3,
      @NonNull TextView tvTitleNormal, @NonNull TextView tvTitleNormal2,
      @NonNull TextView tvTitleNormal3) {
    this.rootView = rootView;
    this.clInput2 = clInput2;
    this.etInput = etInput;
    this.etInput2 = etInput2;
    this.ivClose = ivClose;
    this.ivError = ivError;
    this.line = line;
    this.tvCancel = tvCancel;
    this.tvCancel2 = tvCancel2;
    this.tvConfirm = tvConfirm;
    this.tvConfirm2 = tvConfirm2;
    this.tvConfirm3 = tvConfirm3;
    this.tvDes = tvDes;
    this.tvInputDone = tvInputDone;
    this.tvInputSms = tvInputSms;
    this.tvInputVerify = tvInputVerify;
    this.tvSendSms = tvSendSms;
    this.tvTitleDes = tvTitleDes;
    this.tvTitleDes2 = tvTitleDes2;
    this.tvTitleIcon3 = tvTitleIcon3;
    this.tvTitleNormal = tvTitleNormal;
    this.tvTitleNormal2 = tvTitleNormal2;
    this.tvTitleNormal3 = tvTitleNormal3;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingPcVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the XML root's layout_ attributes have no parent to build
    // LayoutParams from, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingPcVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutParams be generated for it, while attaching is always false here
    // so that inflate returns the layout's own root, not parent, for bind to search.
    View root = inflater.inflate(R.layout.dialog_setting_pc_verify, parent, false);
    // Requesting an attach needs a non-null parent; with null, parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingPcVerifyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores id before its lookup, so a break leaves id naming exactly the view that was
    // not found, and later ids are never checked; the success path returns inside the block, so
    // the code after it runs only on a break.
    missingId: {
      id = R.id.cl_input2;
      // findChildViewById is generic, so a view with this id whose class is not ConstraintLayout
      // throws ClassCastException at this assignment instead of breaking out.
      ConstraintLayout clInput2 = ViewBindings.findChildViewById(rootView, id);
      if (clInput2 == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.et_input2;
      EditText etInput2 = ViewBindings.findChildViewById(rootView, id);
      if (etInput2 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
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

      id = R.id.tv_cancel2;
      RTextView tvCancel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel2 == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      RTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_confirm2;
      RTextView tvConfirm2 = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm2 == null) {
        break missingId;
      }

      id = R.id.tv_confirm3;
      RTextView tvConfirm3 = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm3 == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_input_done;
      ConstraintLayout tvInputDone = ViewBindings.findChildViewById(rootView, id);
      if (tvInputDone == null) {
        break missingId;
      }

      id = R.id.tv_input_sms;
      ConstraintLayout tvInputSms = ViewBindings.findChildViewById(rootView, id);
      if (tvInputSms == null) {
        break missingId;
      }

      id = R.id.tv_input_verify;
      ConstraintLayout tvInputVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvInputVerify == null) {
        break missingId;
      }

      id = R.id.tv_send_sms;
      TextView tvSendSms = ViewBindings.findChildViewById(rootView, id);
      if (tvSendSms == null) {
        break missingId;
      }

      id = R.id.tv_title_des;
      TextView tvTitleDes = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDes == null) {
        break missingId;
      }

      id = R.id.tv_title_des2;
      TextView tvTitleDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDes2 == null) {
        break missingId;
      }

      id = R.id.tv_title_icon3;
      ImageView tvTitleIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIcon3 == null) {
        break missingId;
      }

      id = R.id.tv_title_normal;
      TextView tvTitleNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNormal == null) {
        break missingId;
      }

      id = R.id.tv_title_normal2;
      TextView tvTitleNormal2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNormal2 == null) {
        break missingId;
      }

      id = R.id.tv_title_normal3;
      TextView tvTitleNormal3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNormal3 == null) {
        break missingId;
      }

      // The cast assumes rootView is an RFrameLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new DialogSettingPcVerifyBinding((RFrameLayout) rootView, clInput2, etInput, etInput2,
          ivClose, ivError, line, tvCancel, tvCancel2, tvConfirm, tvConfirm2, tvConfirm3, tvDes,
          tvInputDone, tvInputSms, tvInputVerify, tvSendSms, tvTitleDes, tvTitleDes2, tvTitleIcon3,
          tvTitleNormal, tvTitleNormal2, tvTitleNormal3);
    }
    // getResourceName turns the int id into its package:type/entry form; for example, if et_input2
    // is absent, cl_input2 and et_input are found, id still holds R.id.et_input2, and the message
    // ends in :id/et_input2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
