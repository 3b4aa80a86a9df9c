/*
 * Binds the views of the preview_vip_tips layout to typed, final fields. inflate creates the
 * layout, optionally adds it to a parent and passes the root to bind. bind finds seven required
 * children by id, casts each one and builds the binding only if every lookup succeeds. It uses the
 * same get_vip_desc, get_vip_now and get_vip_title ids as the HD tips binding, and adds
 * cutoff_flag, vipBuyLogo and differently named close containers.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class PreviewVipTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.cutoff_flag; it is checked first, so a layout missing it reports this id even
   * if other views are also absent.
   */
  @NonNull
  public final TextView cutoffFlag;

  @NonNull
  public final TextView vipDesc;

  @NonNull
  public final RTextView vipNow;

  @NonNull
  public final TextView vipTitle;

  /**
   * Bound from R.id.vipBuyLogo, a camel-case id, unlike the snake_case ids around it.
   */
  @NonNull
  public final ImageView vipBuyLogo;

  @NonNull
  public final FrameLayout vipTipsCloseBottom;

  @NonNull
  public final FrameLayout vipTipsCloseRight;

  public PreviewVipTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView cutoffFlag,
      @NonNull TextView vipDesc, @NonNull RTextView vipNow, @NonNull TextView vipTitle,
      @NonNull ImageView vipBuyLogo, @NonNull FrameLayout vipTipsCloseBottom,
      @NonNull FrameLayout vipTipsCloseRight) {
    this.rootView = rootView;
    this.cutoffFlag = cutoffFlag;
    this.vipDesc = vipDesc;
    this.vipNow = vipNow;
    this.vipTitle = vipTitle;
    this.vipBuyLogo = vipBuyLogo;
    this.vipTipsCloseBottom = vipTipsCloseBottom;
    this.vipTipsCloseRight = vipTipsCloseRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVipTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-based layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVipTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's root; the optional addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.preview_vip_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVipTipsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break from this labeled block leaves id pointing at the
    // first view not found, which is the one the exception names.
    missingId: {
      id = R.id.cutoff_flag;
      TextView cutoffFlag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cutoffFlag == null) {
        break missingId;
      }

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

      id = R.id.vipBuyLogo;
      // The cast throws ClassCastException if the view with this id is not an ImageView.
      ImageView vipBuyLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vipBuyLogo == null) {
        break missingId;
      }

      id = R.id.vip_tips_close_bottom;
      FrameLayout vipTipsCloseBottom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (vipTipsCloseBottom == null) {
        break missingId;
      }

      id = R.id.vip_tips_close_right;
      FrameLayout vipTipsCloseRight = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (vipTipsCloseRight == null) {
        break missingId;
      }

      // The root cast is unchecked; a root that is not a LinearLayout throws ClassCastException
      // instead of a missing-view error.
      return new PreviewVipTipsBinding((LinearLayout) rootView, cutoffFlag, vipDesc, vipNow,
          vipTitle, vipBuyLogo, vipTipsCloseBottom, vipTipsCloseRight);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
