/*
 * Binds the frag_upload_img layout, a LinearLayout root holding a RecyclerView, a TextView and a
 * Button. Both inflate methods funnel into bind. bind resolves rcy_img, tv_space and upload_img in
 * that order and returns a binding only when all three exist. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class FragUploadImgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcyImg;

  @NonNull
  public final TextView tvSpace;

  /**
   * uploadImg is a Button here, so the layout's upload_img view must be a Button or a subclass.
   */
  @NonNull
  public final Button uploadImg;

  public FragUploadImgBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcyImg,
      @NonNull TextView tvSpace, @NonNull Button uploadImg) {
    this.rootView = rootView;
    this.rcyImg = rcyImg;
    this.tvSpace = tvSpace;
    this.uploadImg = uploadImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragUploadImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragUploadImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so bind always receives the layout root; a requested attach
    // uses addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_upload_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragUploadImgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rcy_img;
      RecyclerView rcyImg = ViewBindings.findChildViewById(rootView, id);
      if (rcyImg == null) {
        break missingId;
      }

      id = R.id.tv_space;
      TextView tvSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvSpace == null) {
        break missingId;
      }

      id = R.id.upload_img;
      Button uploadImg = ViewBindings.findChildViewById(rootView, id);
      if (uploadImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragUploadImgBinding((LinearLayout) rootView, rcyImg, tvSpace, uploadImg);
    }
    // For example, with only tv_space absent, id holds R.id.tv_space and the message ends in
    // :id/tv_space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
