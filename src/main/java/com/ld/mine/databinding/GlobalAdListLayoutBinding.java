package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Views of R.layout.global_ad_list_layout. bind yields all of them or throws.
 */
public final class GlobalAdListLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RTextView adGameButton;

  @NonNull
  public final RImageView adGameIcon;

  @NonNull
  public final RLinearLayout adGameLayout;

  @NonNull
  public final TextView adGameName;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView downloadRewardText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView playTipText;

  @NonNull
  public final TextView remainTimeText;

  @NonNull
  public final ImageView serviceButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView vipValidityText;

  @NonNull
  public final RTextView watchAdButton;

  @NonNull
  public final TextView watchRewardText;

  public GlobalAdListLayoutBinding(@NonNull FrameLayout rootView, @NonNull RTextView adGameButton, @NonNull RImageView adGameIcon, @NonNull RLinearLayout adGameLayout, @NonNull TextView adGameName, @NonNull ImageView backButton, @NonNull TextView downloadRewardText, @NonNull RelativeLayout headerLayout, @NonNull TextView playTipText, @NonNull TextView remainTimeText, @NonNull ImageView serviceButton, @NonNull TextView titleText, @NonNull TextView vipValidityText, @NonNull RTextView watchAdButton, @NonNull TextView watchRewardText) {
    this.rootView = rootView;
    this.adGameButton = adGameButton;
    this.adGameIcon = adGameIcon;
    this.adGameLayout = adGameLayout;
    this.adGameName = adGameName;
    this.backButton = backButton;
    this.downloadRewardText = downloadRewardText;
    this.headerLayout = headerLayout;
    this.playTipText = playTipText;
    this.remainTimeText = remainTimeText;
    this.serviceButton = serviceButton;
    this.titleText = titleText;
    this.vipValidityText = vipValidityText;
    this.watchAdButton = watchAdButton;
    this.watchRewardText = watchRewardText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalAdListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalAdListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.global_ad_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalAdListLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad_game_button;
      RTextView adGameButton = ViewBindings.findChildViewById(rootView, id);
      if (adGameButton == null) {
        break missingId;
      }

      id = R.id.ad_game_icon;
      RImageView adGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (adGameIcon == null) {
        break missingId;
      }

      id = R.id.ad_game_layout;
      RLinearLayout adGameLayout = ViewBindings.findChildViewById(rootView, id);
      if (adGameLayout == null) {
        break missingId;
      }

      id = R.id.ad_game_name;
      TextView adGameName = ViewBindings.findChildViewById(rootView, id);
      if (adGameName == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.download_reward_text;
      TextView downloadRewardText = ViewBindings.findChildViewById(rootView, id);
      if (downloadRewardText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.play_tip_text;
      TextView playTipText = ViewBindings.findChildViewById(rootView, id);
      if (playTipText == null) {
        break missingId;
      }

      id = R.id.remain_time_text;
      TextView remainTimeText = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeText == null) {
        break missingId;
      }

      id = R.id.service_button;
      ImageView serviceButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vip_validity_text;
      TextView vipValidityText = ViewBindings.findChildViewById(rootView, id);
      if (vipValidityText == null) {
        break missingId;
      }

      id = R.id.watch_ad_button;
      RTextView watchAdButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAdButton == null) {
        break missingId;
      }

      id = R.id.watch_reward_text;
      TextView watchRewardText = ViewBindings.findChildViewById(rootView, id);
      if (watchRewardText == null) {
        break missingId;
      }

      return new GlobalAdListLayoutBinding((FrameLayout) rootView, adGameButton, adGameIcon, adGameLayout, adGameName, backButton, downloadRewardText, headerLayout, playTipText, remainTimeText, serviceButton, titleText, vipValidityText, watchAdButton, watchRewardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
