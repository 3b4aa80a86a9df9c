/*
 * Binds the view_drivenotice layout to typed fields for a notice with an agree button, a help
 * line, a title and a description. The inflate overloads build the tree and may attach it to a
 * parent. Each overload hands the root to bind. bind looks for four required children by id, in
 * order, and stops at the first one not present. That view's resource name goes into a thrown
 * NullPointerException. When all four are present, a binding holding them and the FrameLayout root
 * is returned.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class ViewDrivenoticeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as RTextView, so the view found under btn_agree must be that class; the generic lookup
   * result is cast on assignment.
   */
  @NonNull
  public final RTextView agreeButton;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleDesc;

  public ViewDrivenoticeBinding(@NonNull FrameLayout rootView, @NonNull RTextView agreeButton,
      @NonNull TextView helpText, @NonNull TextView titleText, @NonNull TextView titleDesc) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.helpText = helpText;
    this.titleText = titleText;
    this.titleDesc = titleDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDrivenoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDrivenoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to produce layout params here; attaching happens through addView,
    // which needs a parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_drivenotice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDrivenoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order is btn_agree, tv_help, tv_title, tv_title_des. If tv_help is missing, id is
      // R.id.tv_help and the title ids are never looked up.
      id = R.id.btn_agree;
      RTextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_title_des;
      TextView titleDesc = ViewBindings.findChildViewById(rootView, id);
      if (titleDesc == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded; a root that is not a FrameLayout fails the
      // cast.
      return new ViewDrivenoticeBinding((FrameLayout) rootView, agreeButton, helpText, titleText,
          titleDesc);
    }
    // Builds the message from the resource name of the id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
