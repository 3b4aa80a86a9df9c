/*
 * Binds itemview_homephone, a ConstraintLayout root with seven required children. They are two
 * RTextViews, device_name and tv_local_phone, a FrameLayout item_setting_small, ImageViews
 * iv_mine_type and tool, a LinearLayout ll_mine_type and an RConstraintLayout rl_root. inflate
 * builds the tree and passes its root to bind, which resolves the children in declaration order.
 * The binding is built only when all seven are found; otherwise bind throws naming the first
 * absent id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;

public final class ItemviewHomephoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RTextView deviceName;

  @NonNull
  public final FrameLayout itemSettingSmall;

  @NonNull
  public final ImageView ivMineType;

  @NonNull
  public final LinearLayout llMineType;

  /**
   * This is a child looked up by R.id.rl_root, not the binding's root; getRoot returns rootView.
   */
  @NonNull
  public final RConstraintLayout rlRoot;

  @NonNull
  public final ImageView tool;

  @NonNull
  public final RTextView tvLocalPhone;

  public ItemviewHomephoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull RTextView deviceName, @NonNull FrameLayout itemSettingSmall,
      @NonNull ImageView ivMineType, @NonNull LinearLayout llMineType,
      @NonNull RConstraintLayout rlRoot, @NonNull ImageView tool, @NonNull RTextView tvLocalPhone) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.itemSettingSmall = itemSettingSmall;
    this.ivMineType = ivMineType;
    this.llMineType = llMineType;
    this.rlRoot = rlRoot;
    this.tool = tool;
    this.tvLocalPhone = tvLocalPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemviewHomephoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the caller places getRoot into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemviewHomephoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout params, while
    // leaving attaching to the step below.
    View root = inflater.inflate(R.layout.itemview_homephone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemviewHomephoneBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    // With seven lookups, a layout missing both tool and tv_local_phone exits at tool, the sixth,
    // so the message names only that one.
    missingId: {
      id = R.id.device_name;
      RTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.item_setting_small;
      FrameLayout itemSettingSmall = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingSmall == null) {
        break missingId;
      }

      id = R.id.iv_mine_type;
      ImageView ivMineType = ViewBindings.findChildViewById(rootView, id);
      if (ivMineType == null) {
        break missingId;
      }

      id = R.id.ll_mine_type;
      LinearLayout llMineType = ViewBindings.findChildViewById(rootView, id);
      if (llMineType == null) {
        break missingId;
      }

      id = R.id.rl_root;
      RConstraintLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.tool;
      ImageView tool = ViewBindings.findChildViewById(rootView, id);
      if (tool == null) {
        break missingId;
      }

      id = R.id.tv_local_phone;
      RTextView tvLocalPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalPhone == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast fails otherwise.
      return new ItemviewHomephoneBinding((ConstraintLayout) rootView, deviceName, itemSettingSmall,
          ivMineType, llMineType, rlRoot, tool, tvLocalPhone);
    }
    // Converts the failed id to its full resource name, which ends in id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
