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
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Views of R.layout.view_ac_audio_pair (the sound-wave pairing guide): the toolbar with back button and
 * title, the animation, its description (qrCodeDesc, as on the QR-code page) and the background
 * (emptyView) that swallows taps.
 */
public final class ViewAcAudioPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View emptyView;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final TextView qrCodeDesc;

  @NonNull
  public final SVGAImageView svgaImage;

  @NonNull
  public final ConstraintLayout toolbar;

  public ViewAcAudioPairBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull View emptyView, @NonNull TextView guideTitle, @NonNull TextView qrCodeDesc, @NonNull SVGAImageView svgaImage, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyView = emptyView;
    this.guideTitle = guideTitle;
    this.qrCodeDesc = qrCodeDesc;
    this.svgaImage = svgaImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAcAudioPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAcAudioPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ac_audio_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAcAudioPairBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.ap_iv_back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ap_empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ap_tv_guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.ap_tv_pair_des;
      TextView qrCodeDesc = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeDesc == null) {
        break missingId;
      }

      id = R.id.ap_svga_image;
      SVGAImageView svgaImage = ViewBindings.findChildViewById(rootView, id);
      if (svgaImage == null) {
        break missingId;
      }

      id = R.id.ap_toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ViewAcAudioPairBinding((ConstraintLayout) rootView, backButton, emptyView, guideTitle, qrCodeDesc, svgaImage, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
