/*
 * Binds item_yun_file, a RelativeLayout root holding two ImageViews, cb_button and file_icon, and
 * a TextView bound from R.id.fileName. inflate produces the tree and passes its root to bind. Bind
 * finds the three children in order and either returns the binding or throws with the name of the
 * first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class ItemYunFileBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView cbButton;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  public ItemYunFileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cbButton,
      @NonNull ImageView fileIcon, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.cbButton = cbButton;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYunFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYunFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added to it below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_yun_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYunFileBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    // Children are checked as cb_button, file_icon, fileName; the first null ends the block with
    // id left pointing at it.
    missingId: {
      id = R.id.cb_button;
      ImageView cbButton = ViewBindings.findChildViewById(rootView, id);
      if (cbButton == null) {
        break missingId;
      }

      id = R.id.file_icon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      // This id is camel case, unlike the snake-case ids above, and the field name matches it
      // unchanged.
      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws.
      return new ItemYunFileBinding((RelativeLayout) rootView, cbButton, fileIcon, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
