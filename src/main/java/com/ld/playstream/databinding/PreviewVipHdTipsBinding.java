/*
 * Binds the views of the preview_vip_hd_tips layout to typed, final fields. inflate creates the
 * layout, adds it to the parent if asked and hands it to bind. bind looks up five required
 * children by id and builds the binding only when all five are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class PreviewVipHdTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Field names do not match the ids: this one comes from R.id.get_vip_desc, and vipNow and
   * vipTitle likewise drop the get_ prefix.
   */
  @NonNull
  public final TextView vipDesc;

  @NonNull
  public final RTextView vipNow;

  @NonNull
  public final TextView vipTitle;

  @NonNull
  public final FrameLayout vipIcHdTipsCloseBottom;

  @NonNull
  public final FrameLayout vipIcHdTipsCloseRight;

  public PreviewVipHdTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView vipDesc,
      @NonNull RTextView vipNow, @NonNull TextView vipTitle,
      @NonNull FrameLayout vipIcHdTipsCloseBottom, @NonNull FrameLayout vipIcHdTipsCloseRight) {
    this.rootView = rootView;
    this.vipDesc = vipDesc;
    this.vipNow = vipNow;
    this.vipTitle = vipTitle;
    this.vipIcHdTipsCloseBottom = vipIcHdTipsCloseBottom;
    this.vipIcHdTipsCloseRight = vipIcHdTipsCloseRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVipHdTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVipHdTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is this layout's root, then adds it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.preview_vip_hd_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVipHdTipsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the view that was not found.
    // The order of the checks decides which id is reported when several are absent.
    missingId: {
      id = R.id.get_vip_desc;
      TextView vipDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipDesc == null) {
        break missingId;
      }

      id = R.id.get_vip_now;
      RTextView vipNow = (RTextView) ViewBindings.findChildViewById(rootView, id);
      if (vipNow == null) {
        break missingId;
      }

      id = R.id.get_vip_title;
      TextView vipTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // Two separate close containers are required; a layout lacking either one fails to bind.
      id = R.id.vip_ic_hd_tips_close_bottom;
      FrameLayout vipIcHdTipsCloseBottom =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (vipIcHdTipsCloseBottom == null) {
        break missingId;
      }

      id = R.id.vip_ic_hd_tips_close_right;
      FrameLayout vipIcHdTipsCloseRight =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (vipIcHdTipsCloseRight == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PreviewVipHdTipsBinding((LinearLayout) rootView, vipDesc, vipNow, vipTitle,
          vipIcHdTipsCloseBottom, vipIcHdTipsCloseRight);
    }
    // Converts the numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
