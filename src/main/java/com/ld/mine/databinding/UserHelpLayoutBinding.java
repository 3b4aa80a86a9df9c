package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.RLinearLayout;

/**
 * Views of R.layout.user_help_layout. bind yields all of them or throws.
 */
public final class UserHelpLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivGroupQrCode;

  @NonNull
  public final RLinearLayout layoutContact;

  @NonNull
  public final RLinearLayout layoutVipGroup;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvQuestions;

  public UserHelpLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGroupQrCode, @NonNull RLinearLayout layoutContact, @NonNull RLinearLayout layoutVipGroup, @NonNull TextView tvGroup, @NonNull TextView tvQuestions) {
    this.rootView = rootView;
    this.ivGroupQrCode = ivGroupQrCode;
    this.layoutContact = layoutContact;
    this.layoutVipGroup = layoutVipGroup;
    this.tvGroup = tvGroup;
    this.tvQuestions = tvQuestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserHelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_help_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserHelpLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_group_qr_code;
      ImageView ivGroupQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupQrCode == null) {
        break missingId;
      }

      id = R.id.layout_contact;
      RLinearLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.layout_vip_group;
      RLinearLayout layoutVipGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutVipGroup == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_questions;
      TextView tvQuestions = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestions == null) {
        break missingId;
      }

      return new UserHelpLayoutBinding((LinearLayout) rootView, ivGroupQrCode, layoutContact, layoutVipGroup, tvGroup, tvQuestions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
