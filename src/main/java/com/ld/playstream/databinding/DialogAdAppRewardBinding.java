package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RImageView;

/**
 * Views of R.layout.dialog_ad_app_reward. bind yields all of them or throws.
 */
public final class DialogAdAppRewardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RImageView ivIcon;

  @NonNull
  public final TextView tvInstallTip;

  @NonNull
  public final TextView tvPlayTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipDays;

  public DialogAdAppRewardBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAction, @NonNull ImageView ivClose, @NonNull RImageView ivIcon, @NonNull TextView tvInstallTip, @NonNull TextView tvPlayTip, @NonNull TextView tvTitle, @NonNull TextView tvVipDays) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.tvInstallTip = tvInstallTip;
    this.tvPlayTip = tvPlayTip;
    this.tvTitle = tvTitle;
    this.tvVipDays = tvVipDays;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdAppRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdAppRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ad_app_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdAppRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      RImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_install_tip;
      TextView tvInstallTip = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallTip == null) {
        break missingId;
      }

      id = R.id.tv_play_tip;
      TextView tvPlayTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_days;
      TextView tvVipDays = ViewBindings.findChildViewById(rootView, id);
      if (tvVipDays == null) {
        break missingId;
      }

      return new DialogAdAppRewardBinding((FrameLayout) rootView, btnAction, ivClose, ivIcon, tvInstallTip, tvPlayTip, tvTitle, tvVipDays);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
