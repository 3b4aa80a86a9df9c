package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

/**
 * Views of R.layout.cancel_user_layout. bind yields all of them or throws.
 */
public final class CancelUserLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final REditText codeEdit;

  @NonNull
  public final RTextView confirmButton;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final TextView tipsText;

  public CancelUserLayoutBinding(@NonNull LinearLayout rootView, @NonNull REditText codeEdit, @NonNull RTextView confirmButton, @NonNull TextView phoneText, @NonNull TextView sendCodeText, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.codeEdit = codeEdit;
    this.confirmButton = confirmButton;
    this.phoneText = phoneText;
    this.sendCodeText = sendCodeText;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cancel_user_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelUserLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.code_edit;
      REditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      RTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.send_code_text;
      TextView sendCodeText = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeText == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      return new CancelUserLayoutBinding((LinearLayout) rootView, codeEdit, confirmButton, phoneText, sendCodeText, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
