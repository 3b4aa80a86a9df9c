/*
 * Holds typed references to bind_phone_number_layout: a phone section and a message section, each
 * a LinearLayout holding an input field, two action buttons, a code text and a tips text. inflate
 * inflates detached, optionally attaches the root to the parent itself, and bind looks every child
 * up by ID in a fixed order, throwing a NullPointerException that names the first missing ID.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

public final class BindPhoneNumberLayoutBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, unlike the LinearLayout roots of the other bindings here.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RTextView bindMsgBtn;

  @NonNull
  public final RTextView bindPhoneBtn;

  @NonNull
  public final TextView code;

  /**
   * Container for the message-entry row holding msgEt.
   */
  @NonNull
  public final LinearLayout msg;

  /**
   * A plain EditText, while phoneEt is an REditText.
   */
  @NonNull
  public final EditText msgEt;

  /**
   * Container for the phone-entry row holding phoneEt.
   */
  @NonNull
  public final LinearLayout phone;

  @NonNull
  public final REditText phoneEt;

  @NonNull
  public final TextView tips;

  public BindPhoneNumberLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RTextView bindMsgBtn, @NonNull RTextView bindPhoneBtn, @NonNull TextView code,
      @NonNull LinearLayout msg, @NonNull EditText msgEt, @NonNull LinearLayout phone,
      @NonNull REditText phoneEt, @NonNull TextView tips) {
    this.rootView = rootView;
    this.bindMsgBtn = bindMsgBtn;
    this.bindPhoneBtn = bindPhoneBtn;
    this.code = code;
    this.msg = msg;
    this.msgEt = msgEt;
    this.phone = phone;
    this.phoneEt = phoneEt;
    this.tips = tips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindPhoneNumberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindPhoneNumberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the root itself; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.bind_phone_number_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindPhoneNumberLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried; for example a missing msg_et breaks out after bind_msg_btn,
    // bind_phone_btn, code and msg pass, and the error names msg_et.
    missingId: {
      id = R.id.bind_msg_btn;
      RTextView bindMsgBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindMsgBtn == null) {
        break missingId;
      }

      id = R.id.bind_phone_btn;
      RTextView bindPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneBtn == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.msg;
      LinearLayout msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.msg_et;
      EditText msgEt = ViewBindings.findChildViewById(rootView, id);
      if (msgEt == null) {
        break missingId;
      }

      id = R.id.phone;
      LinearLayout phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_et;
      REditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new BindPhoneNumberLayoutBinding((FrameLayout) rootView, bindMsgBtn, bindPhoneBtn,
          code, msg, msgEt, phone, phoneEt, tips);
    }
    // Reached only through a break; the resource name of the failing ID goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
