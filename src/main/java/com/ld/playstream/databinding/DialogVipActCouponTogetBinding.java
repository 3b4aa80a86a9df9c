package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * Views of R.layout.dialog_vip_act_coupon_toget. bind yields all of them or throws.
 */
public final class DialogVipActCouponTogetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnGet;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  public DialogVipActCouponTogetBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnGet, @NonNull ImageView ivBg, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnGet = btnGet;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipActCouponTogetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipActCouponTogetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip_act_coupon_toget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipActCouponTogetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_get;
      ImageView btnGet = ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      return new DialogVipActCouponTogetBinding((FrameLayout) rootView, btnGet, ivBg, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
