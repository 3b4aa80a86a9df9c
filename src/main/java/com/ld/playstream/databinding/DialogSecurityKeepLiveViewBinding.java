/*
 * Binds the dialog_security_keep_live_view layout, the largest binding here. It has a LinearLayout
 * root and fourteen required children: a CheckBox, two ConstraintLayouts, three ImageViews, two
 * RTextView buttons and six TextViews. Both inflate overloads end in bind, which checks the
 * children in a fixed order and builds the instance only when every one is found. A single missing
 * child makes bind throw a NullPointerException naming it, so a layout edit that drops or renames
 * any of these ids fails at runtime, not at build time.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogSecurityKeepLiveViewBinding implements ViewBinding {
  /**
   * Typed as a plain LinearLayout, unlike the RLinearLayout roots of the room dialogs; getRoot
   * returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAllow;

  /**
   * The container and the views with the capture-live ids are separate fields. All of them are
   * found by the same search from the root, whatever their nesting in the layout.
   */
  @NonNull
  public final ConstraintLayout clCaptureLive;

  @NonNull
  public final ConstraintLayout clKeepLive;

  @NonNull
  public final ImageView ivCaptureLive;

  @NonNull
  public final ImageView ivDangerous;

  @NonNull
  public final ImageView ivKeepLive;

  @NonNull
  public final RTextView tvCancel;

  @NonNull
  public final TextView tvCaptureLiveDes;

  @NonNull
  public final TextView tvCaptureLiveTitle;

  @NonNull
  public final TextView tvCbTitle;

  @NonNull
  public final TextView tvKeepLiveDes;

  @NonNull
  public final TextView tvKeepLiveTitle;

  @NonNull
  public final RTextView tvOk;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes views that are already resolved. Only bind checks that none is null, so calling this
   * constructor directly skips that check.
   */
  public DialogSecurityKeepLiveViewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbAllow, @NonNull ConstraintLayout clCaptureLive,
      @NonNull ConstraintLayout clKeepLive, @NonNull ImageView ivCaptureLive,
      @NonNull ImageView ivDangerous, @NonNull ImageView ivKeepLive, @NonNull RTextView tvCancel,
      @NonNull TextView tvCaptureLiveDes, @NonNull TextView tvCaptureLiveTitle,
      @NonNull TextView tvCbTitle, @NonNull TextView tvKeepLiveDes,
      @NonNull TextView tvKeepLiveTitle, @NonNull RTextView tvOk, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbAllow = cbAllow;
    this.clCaptureLive = clCaptureLive;
    this.clKeepLive = clKeepLive;
    this.ivCaptureLive = ivCaptureLive;
    this.ivDangerous = ivDangerous;
    this.ivKeepLive = ivKeepLive;
    this.tvCancel = tvCancel;
    this.tvCaptureLiveDes = tvCaptureLiveDes;
    this.tvCaptureLiveTitle = tvCaptureLiveTitle;
    this.tvCbTitle = tvCbTitle;
    this.tvKeepLiveDes = tvKeepLiveDes;
    this.tvKeepLiveTitle = tvKeepLiveTitle;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSecurityKeepLiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSecurityKeepLiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the layout root itself. Attaching
    // happens through addView, and only with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_security_keep_live_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSecurityKeepLiveViewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below either continues or breaks here with id set to the missing view's id, so
    // one throw serves all fourteen children.
    missingId: {
      // Lookups run in alphabetical id order, starting with cb_allow. If cb_allow and tv_ok were
      // both missing, the message would name cb_allow.
      id = R.id.cb_allow;
      CheckBox cbAllow = ViewBindings.findChildViewById(rootView, id);
      if (cbAllow == null) {
        break missingId;
      }

      id = R.id.cl_capture_live;
      ConstraintLayout clCaptureLive = ViewBindings.findChildViewById(rootView, id);
      if (clCaptureLive == null) {
        break missingId;
      }

      id = R.id.cl_keep_live;
      ConstraintLayout clKeepLive = ViewBindings.findChildViewById(rootView, id);
      if (clKeepLive == null) {
        break missingId;
      }

      id = R.id.iv_capture_live;
      ImageView ivCaptureLive = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptureLive == null) {
        break missingId;
      }

      id = R.id.iv_dangerous;
      ImageView ivDangerous = ViewBindings.findChildViewById(rootView, id);
      if (ivDangerous == null) {
        break missingId;
      }

      id = R.id.iv_keep_live;
      ImageView ivKeepLive = ViewBindings.findChildViewById(rootView, id);
      if (ivKeepLive == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      RTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_capture_live_des;
      TextView tvCaptureLiveDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureLiveDes == null) {
        break missingId;
      }

      id = R.id.tv_capture_live_title;
      TextView tvCaptureLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureLiveTitle == null) {
        break missingId;
      }

      id = R.id.tv_cb_title;
      TextView tvCbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCbTitle == null) {
        break missingId;
      }

      id = R.id.tv_keep_live_des;
      TextView tvKeepLiveDes = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepLiveDes == null) {
        break missingId;
      }

      id = R.id.tv_keep_live_title;
      TextView tvKeepLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepLiveTitle == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      RTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException, not the missing-view exception.
      return new DialogSecurityKeepLiveViewBinding((LinearLayout) rootView, cbAllow,
          clCaptureLive, clKeepLive, ivCaptureLive, ivDangerous, ivKeepLive, tvCancel,
          tvCaptureLiveDes, tvCaptureLiveTitle, tvCbTitle, tvKeepLiveDes, tvKeepLiveTitle, tvOk,
          tvTitle);
    }
    // For example, a missing tv_ok leaves id at R.id.tv_ok, so the message ends with a name of the
    // form package:id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
