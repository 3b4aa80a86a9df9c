/*
 * Binds the dialog_p2p_vip layout, giving typed access to its close area, description text and pay
 * button. Inflation always goes through bind, which checks the three children in order. It either
 * returns a complete binding or throws, naming the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogP2pVipBinding implements ViewBinding {
  /**
   * Root view. bind casts its argument to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout ivClose;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final RTextView tvPay;

  public DialogP2pVipBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout ivClose,
      @NonNull TextView tvDes, @NonNull RTextView tvPay) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvDes = tvDes;
    this.tvPay = tvPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogP2pVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogP2pVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root because attachToRoot is false. attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_p2p_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogP2pVipBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checked in the order iv_close, tv_des, tv_pay. If tv_des and tv_pay are both missing, the
      // message names only tv_des.
      id = R.id.iv_close;
      FrameLayout ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      RTextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      // Runs only when all three lookups found a view.
      return new DialogP2pVipBinding((ConstraintLayout) rootView, ivClose, tvDes, tvPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
