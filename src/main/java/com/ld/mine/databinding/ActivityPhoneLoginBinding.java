package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;

/**
 * Holds typed references to the views of activity_phone_login. agreement_layout is an include,
 * wrapped by LoginAgreementBinding.
 */
public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView accountLoginBtn;

  @NonNull
  public final LoginAgreementBinding agreementLayout;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final TextView getCodeBtn;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final TextView oneKeyLoginBtn;

  @NonNull
  public final EditText phoneEt;

  public ActivityPhoneLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountLoginBtn, @NonNull LoginAgreementBinding agreementLayout,
      @NonNull ImageView closeBtn, @NonNull EditText codeEt, @NonNull TextView getCodeBtn,
      @NonNull TextView loginBtn, @NonNull TextView oneKeyLoginBtn, @NonNull EditText phoneEt) {
    this.rootView = rootView;
    this.accountLoginBtn = accountLoginBtn;
    this.agreementLayout = agreementLayout;
    this.closeBtn = closeBtn;
    this.codeEt = codeEt;
    this.getCodeBtn = getCodeBtn;
    this.loginBtn = loginBtn;
    this.oneKeyLoginBtn = oneKeyLoginBtn;
    this.phoneEt = phoneEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_login_btn;
      TextView accountLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginBtn == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      View agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }
      LoginAgreementBinding binding_agreementLayout = LoginAgreementBinding.bind(agreementLayout);

      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.code_et;
      EditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.get_code_btn;
      TextView getCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (getCodeBtn == null) {
        break missingId;
      }

      id = R.id.login_btn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.one_key_login_btn;
      TextView oneKeyLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyLoginBtn == null) {
        break missingId;
      }

      id = R.id.phone_et;
      EditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      return new ActivityPhoneLoginBinding((LinearLayout) rootView, accountLoginBtn,
          binding_agreementLayout, closeBtn, codeEt, getCodeBtn, loginBtn, oneKeyLoginBtn,
          phoneEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
