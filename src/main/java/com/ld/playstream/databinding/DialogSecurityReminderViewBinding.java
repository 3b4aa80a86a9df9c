package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

/**
 * Views of R.layout.dialog_security_reminder_view. bind yields all of them or throws.
 */
public final class DialogSecurityReminderViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView btnBack;

  @NonNull
  public final RTextView btnStartCast;

  @NonNull
  public final ImageView ivRiskBg;

  public DialogSecurityReminderViewBinding(@NonNull LinearLayout rootView, @NonNull RTextView btnBack, @NonNull RTextView btnStartCast, @NonNull ImageView ivRiskBg) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnStartCast = btnStartCast;
    this.ivRiskBg = ivRiskBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSecurityReminderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSecurityReminderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_security_reminder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSecurityReminderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      RTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_start_cast;
      RTextView btnStartCast = ViewBindings.findChildViewById(rootView, id);
      if (btnStartCast == null) {
        break missingId;
      }

      id = R.id.iv_risk_bg;
      ImageView ivRiskBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRiskBg == null) {
        break missingId;
      }

      return new DialogSecurityReminderViewBinding((LinearLayout) rootView, btnBack, btnStartCast, ivRiskBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
