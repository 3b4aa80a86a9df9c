/*
 * Binds the frag_yun_file layout, a LinearLayout root with a path RTextView, a RecyclerView and
 * two TextViews. Both inflate methods end in bind. bind checks the ids path, rcy_file, tv_space
 * and upload_file in that order. It builds the binding only if all are present, and otherwise
 * throws a NullPointerException naming the first one missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class FragYunFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView path;

  @NonNull
  public final RecyclerView rcyFile;

  @NonNull
  public final TextView tvSpace;

  /**
   * uploadFile is a plain TextView, so only TextView methods are available on it.
   */
  @NonNull
  public final TextView uploadFile;

  public FragYunFileBinding(@NonNull LinearLayout rootView, @NonNull RTextView path,
      @NonNull RecyclerView rcyFile, @NonNull TextView tvSpace, @NonNull TextView uploadFile) {
    this.rootView = rootView;
    this.path = path;
    this.rcyFile = rcyFile;
    this.tvSpace = tvSpace;
    this.uploadFile = uploadFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragYunFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragYunFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind searches the layout's own root; a requested attach uses
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_yun_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragYunFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.path;
      RTextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = R.id.rcy_file;
      RecyclerView rcyFile = ViewBindings.findChildViewById(rootView, id);
      if (rcyFile == null) {
        break missingId;
      }

      // tv_space is the same R id used by frag_upload_img, because ids are shared by name across
      // layouts; each binding searches only its own root, so the two do not clash.
      id = R.id.tv_space;
      TextView tvSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvSpace == null) {
        break missingId;
      }

      id = R.id.upload_file;
      TextView uploadFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadFile == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, after all four lookups
      // have passed.
      return new FragYunFileBinding((LinearLayout) rootView, path, rcyFile, tvSpace, uploadFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
