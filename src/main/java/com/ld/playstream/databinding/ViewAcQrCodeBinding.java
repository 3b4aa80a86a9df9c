/*
 * Binds the view_ac_qr_code layout, a ConstraintLayout screen with a toolbar, back button, QR
 * image and several text views, to typed fields. The inflate methods create the tree, optionally
 * add it to a parent, and hand the root to bind. bind searches for eight required children by id
 * in a fixed order. It stores the root twice, as rootView and as mainLayout. If any lookup returns
 * null, bind stops and throws a NullPointerException carrying that id's resource name. Otherwise
 * it returns one binding holding every view for the screen code to use.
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

public final class ViewAcQrCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout qrCodeLayout;

  /**
   * Not found by id: bind fills it with the root view itself, so it always refers to the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final TextView qrCodeDesc;

  @NonNull
  public final TextView qrCodeDesc2;

  @NonNull
  public final TextView noScanCode;

  public ViewAcQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout qrCodeLayout, @NonNull ConstraintLayout mainLayout,
      @NonNull ImageView backButton, @NonNull ImageView qrCodeImage,
      @NonNull ConstraintLayout toolbar, @NonNull TextView guideTitle,
      @NonNull TextView qrCodeDesc, @NonNull TextView qrCodeDesc2, @NonNull TextView noScanCode) {
    this.rootView = rootView;
    this.qrCodeLayout = qrCodeLayout;
    this.mainLayout = mainLayout;
    this.backButton = backButton;
    this.qrCodeImage = qrCodeImage;
    this.toolbar = toolbar;
    this.guideTitle = guideTitle;
    this.qrCodeDesc = qrCodeDesc;
    this.qrCodeDesc2 = qrCodeDesc2;
    this.noScanCode = noScanCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAcQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone with no parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAcQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater never attaches; addView does it when requested and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.view_ac_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAcQrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // qr_cl_qrcode is checked first. If it is missing, id holds R.id.qr_cl_qrcode and none of
      // the later ids are searched.
      id = R.id.qr_cl_qrcode;
      ConstraintLayout qrCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeLayout == null) {
        break missingId;
      }

      // Needs no missing-id check because it is the root rather than a child. The cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      // The remaining lookups run back button, QR image, toolbar, guide title, two descriptions,
      // then tv_no_scan_code. Each null result leaves the block with id set to that view.
      id = R.id.qr_iv_back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.qr_iv_qrcode;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.qr_toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.qr_tv_guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.qr_tv_qrcode_des;
      TextView qrCodeDesc = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeDesc == null) {
        break missingId;
      }

      id = R.id.qr_tv_qrcode_des2;
      TextView qrCodeDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_no_scan_code;
      TextView noScanCode = ViewBindings.findChildViewById(rootView, id);
      if (noScanCode == null) {
        break missingId;
      }

      // rootView and mainLayout receive the same casted root; only the eight children came from
      // lookups.
      return new ViewAcQrCodeBinding((ConstraintLayout) rootView, qrCodeLayout, mainLayout,
          backButton, qrCodeImage, toolbar, guideTitle, qrCodeDesc, qrCodeDesc2, noScanCode);
    }
    // Converts the last assigned id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
