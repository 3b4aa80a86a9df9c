/*
 * Gives typed access to the views of the login_agreement layout: a LinearLayout root with a
 * CheckBox and two text views, privacyPolicy and userProtocol. The inflate methods end in bind,
 * which looks up the three children by id and throws a NullPointerException naming the first one
 * missing. agreementContainer is not looked up but set to the root itself, so rootView and
 * agreementContainer hold one object.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;

public final class LoginAgreementBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout agreementContainer;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView userProtocol;

  public LoginAgreementBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout agreementContainer, @NonNull TextView privacyPolicy,
      @NonNull TextView userProtocol) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.agreementContainer = agreementContainer;
    this.privacyPolicy = privacyPolicy;
    this.userProtocol = userProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root comes back; addView then attaches it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.login_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginAgreementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The check box is looked up first, so if it and a text view are both missing, check_box is
      // the id reported.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused, so this step cannot fail the missing-view
      // check, but a root that is not a LinearLayout throws ClassCastException before
      // privacyPolicy is searched.
      LinearLayout agreementContainer = (LinearLayout) rootView;

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.user_protocol;
      TextView userProtocol = ViewBindings.findChildViewById(rootView, id);
      if (userProtocol == null) {
        break missingId;
      }

      // rootView and agreementContainer receive the same LinearLayout, so changes made through
      // either field affect one view.
      return new LoginAgreementBinding((LinearLayout) rootView, checkBox, agreementContainer,
          privacyPolicy, userProtocol);
    }
    // id still holds the id whose lookup failed, turned into its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
