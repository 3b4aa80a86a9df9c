/*
 * Wraps the act_usb_debug_notice layout so callers get typed references to its thirteen named
 * child views plus the root ConstraintLayout. Either inflate overload builds the view tree and
 * passes it to bind. bind looks up each required child by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Every field is final and points into
 * that one view tree, so a binding is only meaningful for the tree it was built from.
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
import com.ld.projectcore.view.WJToolbar;

public final class ActUsbDebugNoticeBinding implements ViewBinding {
  /**
   * The layout's own root, cast from the view passed to bind; getRoot returns this same reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot1;

  @NonNull
  public final ConstraintLayout clRoot2;

  @NonNull
  public final ImageView iv2DebugCd;

  @NonNull
  public final ImageView iv2DebugCd2;

  @NonNull
  public final ImageView iv2DebugDes3;

  @NonNull
  public final ImageView ivDebugDes2;

  @NonNull
  public final ImageView ivDebugFile;

  @NonNull
  public final WJToolbar toolbar;

  @NonNull
  public final TextView tv2TitleDes1;

  @NonNull
  public final TextView tv2TitleDes2;

  @NonNull
  public final TextView tv2TitleDes3;

  @NonNull
  public final TextView tvTitleDes1;

  @NonNull
  public final TextView tvTitleDes2;

  /**
   * Stores the references as given without checking them; bind is the path that makes sure each
   * one was found in the tree before calling this.
   */
  public ActUsbDebugNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot1, @NonNull ConstraintLayout clRoot2,
      @NonNull ImageView iv2DebugCd, @NonNull ImageView iv2DebugCd2,
      @NonNull ImageView iv2DebugDes3, @NonNull ImageView ivDebugDes2,
      @NonNull ImageView ivDebugFile, @NonNull WJToolbar toolbar, @NonNull TextView tv2TitleDes1,
      @NonNull TextView tv2TitleDes2, @NonNull TextView tv2TitleDes3, @NonNull TextView tvTitleDes1,
      @NonNull TextView tvTitleDes2) {
    this.rootView = rootView;
    this.clRoot1 = clRoot1;
    this.clRoot2 = clRoot2;
    this.iv2DebugCd = iv2DebugCd;
    this.iv2DebugCd2 = iv2DebugCd2;
    this.iv2DebugDes3 = iv2DebugDes3;
    this.ivDebugDes2 = ivDebugDes2;
    this.ivDebugFile = ivDebugFile;
    this.toolbar = toolbar;
    this.tv2TitleDes1 = tv2TitleDes1;
    this.tv2TitleDes2 = tv2TitleDes2;
    this.tv2TitleDes3 = tv2TitleDes3;
    this.tvTitleDes1 = tvTitleDes1;
    this.tvTitleDes2 = tvTitleDes2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActUsbDebugNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActUsbDebugNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater can still build layout params for the root from a
    // non-null parent, while attaching is done separately below.
    View root = inflater.inflate(R.layout.act_usb_debug_notice, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent because addView
      // is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActUsbDebugNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, and a null result breaks out of this
    // labeled block, so afterwards id names the first missing child and later children are never
    // searched. For example, if cl_root_1 and cl_root_2 are found but iv2_debug_cd is not, id
    // holds R.id.iv2_debug_cd at the throw.
    missingId: {
      id = R.id.cl_root_1;
      ConstraintLayout clRoot1 = ViewBindings.findChildViewById(rootView, id);
      if (clRoot1 == null) {
        break missingId;
      }

      id = R.id.cl_root_2;
      ConstraintLayout clRoot2 = ViewBindings.findChildViewById(rootView, id);
      if (clRoot2 == null) {
        break missingId;
      }

      id = R.id.iv2_debug_cd;
      ImageView iv2DebugCd = ViewBindings.findChildViewById(rootView, id);
      if (iv2DebugCd == null) {
        break missingId;
      }

      id = R.id.iv2_debug_cd2;
      ImageView iv2DebugCd2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2DebugCd2 == null) {
        break missingId;
      }

      id = R.id.iv2_debug_des_3;
      ImageView iv2DebugDes3 = ViewBindings.findChildViewById(rootView, id);
      if (iv2DebugDes3 == null) {
        break missingId;
      }

      id = R.id.iv_debug_des_2;
      ImageView ivDebugDes2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDebugDes2 == null) {
        break missingId;
      }

      id = R.id.iv_debug_file;
      ImageView ivDebugFile = ViewBindings.findChildViewById(rootView, id);
      if (ivDebugFile == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WJToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv2_title_des_1;
      TextView tv2TitleDes1 = ViewBindings.findChildViewById(rootView, id);
      if (tv2TitleDes1 == null) {
        break missingId;
      }

      id = R.id.tv2_title_des_2;
      TextView tv2TitleDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2TitleDes2 == null) {
        break missingId;
      }

      id = R.id.tv2_title_des_3;
      TextView tv2TitleDes3 = ViewBindings.findChildViewById(rootView, id);
      if (tv2TitleDes3 == null) {
        break missingId;
      }

      id = R.id.tv_title_des_1;
      TextView tvTitleDes1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDes1 == null) {
        break missingId;
      }

      id = R.id.tv_title_des_2;
      TextView tvTitleDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDes2 == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root cast throws ClassCastException
      // if bind was given a view that is not a ConstraintLayout.
      return new ActUsbDebugNoticeBinding((ConstraintLayout) rootView, clRoot1, clRoot2, iv2DebugCd,
          iv2DebugCd2, iv2DebugDes3, ivDebugDes2, ivDebugFile, toolbar, tv2TitleDes1, tv2TitleDes2,
          tv2TitleDes3, tvTitleDes1, tvTitleDes2);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception message
    // identifies the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
