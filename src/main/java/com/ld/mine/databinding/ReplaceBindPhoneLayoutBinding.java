/*
 * Binds the replace_bind_phone_layout resource to typed fields: a FrameLayout root plus thirteen
 * child views, namely three LinearLayouts, six TextViews, two RTextViews, an REditText and a plain
 * EditText. Each instance is built through bind. The inflate overloads build the tree and pass its
 * root there, and bind checks the thirteen ids in a fixed order, throwing on the first absent one.
 * The instance keeps no other state.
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

public final class ReplaceBindPhoneLayoutBinding implements ViewBinding {
  /**
   * Layout root handed back by getRoot. bind obtains it by casting the bound view to FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView messageTips;

  @NonNull
  public final RTextView msgButton;

  @NonNull
  public final REditText newPhone;

  @NonNull
  public final RTextView newPhoneButton;

  @NonNull
  public final LinearLayout newPhoneContainer;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final TextView phoneName;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final TextView replacePhoneBtn;

  @NonNull
  public final TextView tips;

  @NonNull
  public final EditText verifyCode;

  @NonNull
  public final TextView verifyCodeBtn;

  public ReplaceBindPhoneLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout messageContainer, @NonNull TextView messageTips,
      @NonNull RTextView msgButton, @NonNull REditText newPhone, @NonNull RTextView newPhoneButton,
      @NonNull LinearLayout newPhoneContainer, @NonNull LinearLayout phoneContainer,
      @NonNull TextView phoneName, @NonNull TextView phoneTv, @NonNull TextView replacePhoneBtn,
      @NonNull TextView tips, @NonNull EditText verifyCode, @NonNull TextView verifyCodeBtn) {
    this.rootView = rootView;
    this.messageContainer = messageContainer;
    this.messageTips = messageTips;
    this.msgButton = msgButton;
    this.newPhone = newPhone;
    this.newPhoneButton = newPhoneButton;
    this.newPhoneContainer = newPhoneContainer;
    this.phoneContainer = phoneContainer;
    this.phoneName = phoneName;
    this.phoneTv = phoneTv;
    this.replacePhoneBtn = replacePhoneBtn;
    this.tips = tips;
    this.verifyCode = verifyCode;
    this.verifyCodeBtn = verifyCodeBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplaceBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params. The caller is responsible for adding
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplaceBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root parent-derived layout params,
    // while still returning the layout root itself. Passing true would return parent, and bind
    // would then search the wrong view.
    View root = inflater.inflate(R.layout.replace_bind_phone_layout, parent, false);
    // A null parent together with attachToParent true fails here on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplaceBindPhoneLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup first stores its id in id, so a break out of this labeled block leaves the id of
    // the missing view there for the error message below.
    missingId: {
      // Lookups run in this order. If both message_container and tips are missing, only
      // message_container is reported.
      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.message_tips;
      TextView messageTips = ViewBindings.findChildViewById(rootView, id);
      if (messageTips == null) {
        break missingId;
      }

      id = R.id.msg_button;
      RTextView msgButton = ViewBindings.findChildViewById(rootView, id);
      if (msgButton == null) {
        break missingId;
      }

      id = R.id.new_phone;
      REditText newPhone = ViewBindings.findChildViewById(rootView, id);
      if (newPhone == null) {
        break missingId;
      }

      id = R.id.new_phone_button;
      RTextView newPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (newPhoneButton == null) {
        break missingId;
      }

      id = R.id.new_phone_container;
      LinearLayout newPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (newPhoneContainer == null) {
        break missingId;
      }

      id = R.id.phone_container;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.phone_name;
      TextView phoneName = ViewBindings.findChildViewById(rootView, id);
      if (phoneName == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.replace_phone_btn;
      TextView replacePhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (replacePhoneBtn == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // verifyCode is bound as a plain EditText, unlike newPhone which is an REditText. The view
      // under this id must be an EditText, or the assignment throws ClassCastException.
      id = R.id.verify_code;
      EditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.verify_code_btn;
      TextView verifyCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeBtn == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all thirteen
      // lookups have succeeded.
      return new ReplaceBindPhoneLayoutBinding((FrameLayout) rootView, messageContainer,
          messageTips, msgButton, newPhone, newPhoneButton, newPhoneContainer, phoneContainer,
          phoneName, phoneTv, replacePhoneBtn, tips, verifyCode, verifyCodeBtn);
    }
    // The resource name is the qualified package:id/entry form, so a missing verify_code_btn shows
    // up as ":id/verify_code_btn" at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
