/*
 * Holds typed references to the eight child views of the guide_item2 layout and its FrameLayout
 * root. The inflate overloads build the tree and pass it to bind. bind looks up each id in
 * declaration order and stops at the first one absent, throwing with its resource name; otherwise
 * it calls the constructor. The fields are final, so binding another tree takes a new instance.
 */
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
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class GuideItem2Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * copyText, guideBtn and scanLogin are typed RTextView, so a plain TextView under any of those
   * ids fails the lookup's cast with ClassCastException.
   */
  @NonNull
  public final RTextView copyText;

  @NonNull
  public final RTextView guideBtn;

  @NonNull
  public final TextView guideDesc1;

  @NonNull
  public final TextView guideDesc2;

  /**
   * Bound to id guide_desc_2_container, which is a separate view from guideDesc2; both must exist
   * for bind to succeed.
   */
  @NonNull
  public final RLinearLayout guideDesc2Container;

  @NonNull
  public final TextView guideDesc3;

  @NonNull
  public final ImageView guideImg;

  @NonNull
  public final RTextView scanLogin;

  /**
   * Assigns without any checks; only bind confirms that the views were found.
   */
  public GuideItem2Binding(@NonNull FrameLayout rootView, @NonNull RTextView copyText,
      @NonNull RTextView guideBtn, @NonNull TextView guideDesc1, @NonNull TextView guideDesc2,
      @NonNull RLinearLayout guideDesc2Container, @NonNull TextView guideDesc3,
      @NonNull ImageView guideImg, @NonNull RTextView scanLogin) {
    this.rootView = rootView;
    this.copyText = copyText;
    this.guideBtn = guideBtn;
    this.guideDesc1 = guideDesc1;
    this.guideDesc2 = guideDesc2;
    this.guideDesc2Container = guideDesc2Container;
    this.guideDesc3 = guideDesc3;
    this.guideImg = guideImg;
    this.scanLogin = scanLogin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent only supplies layout params. If attachToParent is true
    // while parent is null, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.guide_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideItem2Binding bind(@NonNull View rootView) {
    // After a break, id holds the id of the first missing view.
    int id;
    // Setting id before each lookup lets the code after the block report which view was missing.
    // For example, if guide_desc_3 is absent, the five lookups before it succeed, the break
    // happens there, and id stays at guide_desc_3.
    missingId: {
      id = R.id.copy_text;
      RTextView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.guide_btn;
      RTextView guideBtn = ViewBindings.findChildViewById(rootView, id);
      if (guideBtn == null) {
        break missingId;
      }

      id = R.id.guide_desc_1;
      TextView guideDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (guideDesc1 == null) {
        break missingId;
      }

      id = R.id.guide_desc_2;
      TextView guideDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (guideDesc2 == null) {
        break missingId;
      }

      id = R.id.guide_desc_2_container;
      RLinearLayout guideDesc2Container = ViewBindings.findChildViewById(rootView, id);
      if (guideDesc2Container == null) {
        break missingId;
      }

      id = R.id.guide_desc_3;
      TextView guideDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (guideDesc3 == null) {
        break missingId;
      }

      id = R.id.guide_img;
      ImageView guideImg = ViewBindings.findChildViewById(rootView, id);
      if (guideImg == null) {
        break missingId;
      }

      id = R.id.scan_login;
      RTextView scanLogin = ViewBindings.findChildViewById(rootView, id);
      if (scanLogin == null) {
        break missingId;
      }

      // The root cast to FrameLayout happens only after all eight children are found; a root of
      // any other class throws ClassCastException here.
      return new GuideItem2Binding((FrameLayout) rootView, copyText, guideBtn, guideDesc1,
          guideDesc2, guideDesc2Container, guideDesc3, guideImg, scanLogin);
    }
    // getResourceName gives the package:id/name form of the id left by the break, so the message
    // names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
