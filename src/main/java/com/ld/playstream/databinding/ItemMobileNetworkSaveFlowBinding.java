/*
 * Binds the item_mobile_network_save_flow layout, a ConstraintLayout root with two ImageViews and
 * a TextView. inflate builds the tree and forwards it to bind. bind checks iv_check, iv_vip and
 * tv_quality_title in that order and builds the binding only when all three exist; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * View binding for the item_mobile_network_save_flow layout.
 */
public final class ItemMobileNetworkSaveFlowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.iv_check. The snake_case ids iv_check, iv_vip and tv_quality_title become the
   * camel-case fields ivCheck, ivVip and tvQualityTitle.
   */
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvQualityTitle;

  public ItemMobileNetworkSaveFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCheck, @NonNull ImageView ivVip, @NonNull TextView tvQualityTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivVip = ivVip;
    this.tvQualityTitle = tvQualityTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMobileNetworkSaveFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMobileNetworkSaveFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is not attached here. addView below does the
    // attaching, so bind still receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_mobile_network_save_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMobileNetworkSaveFlowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one aborts with its id.
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tv_quality_title;
      TextView tvQualityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ItemMobileNetworkSaveFlowBinding((ConstraintLayout) rootView, ivCheck, ivVip,
          tvQualityTitle);
    }
    // For example, a missing iv_vip gives a message ending in :id/iv_vip, because id was set just
    // before that failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
