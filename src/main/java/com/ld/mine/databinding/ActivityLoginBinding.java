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
 * Holds typed references to the views of activity_login. agreement_layout is an include,
 * wrapped by LoginAgreementBinding.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final LoginAgreementBinding agreementLayout;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final TextView phoneLoginBtn;

  public ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText accountEt,
      @NonNull LoginAgreementBinding agreementLayout, @NonNull ImageView closeBtn,
      @NonNull TextView loginBtn, @NonNull EditText passwordEt, @NonNull TextView phoneLoginBtn) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.agreementLayout = agreementLayout;
    this.closeBtn = closeBtn;
    this.loginBtn = loginBtn;
    this.passwordEt = passwordEt;
    this.phoneLoginBtn = phoneLoginBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_et;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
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

      id = R.id.login_btn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.password_et;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.phone_login_btn;
      TextView phoneLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginBtn == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, accountEt, binding_agreementLayout,
          closeBtn, loginBtn, passwordEt, phoneLoginBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
