/*
 * Holds the views of the item_new_apk_upload layout, whose root is a FrameLayout. Both inflate
 * methods end in bind, which can also take a root that is already inflated. bind finds five child
 * views by id and builds the instance only when all of them are present; otherwise it throws, so a
 * binding made by bind has every field set.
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
import com.ruffian.library.widget.RImageView;

public final class ItemNewApkUploadBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final RImageView icon;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView size;

  public ItemNewApkUploadBinding(@NonNull FrameLayout rootView, @NonNull ImageView check,
      @NonNull TextView fileName, @NonNull RImageView icon, @NonNull LinearLayout ll,
      @NonNull TextView size) {
    this.rootView = rootView;
    this.check = check;
    this.fileName = fileName;
    this.icon = icon;
    this.ll = ll;
    this.size = size;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewApkUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewApkUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout params from it, and attaching is left to the
    // addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_apk_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewApkUploadBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // Lookups run in a fixed order and the first missing view leaves the block, so only that id is
    // reported even if later views are absent too.
    missingId: {
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.icon;
      RImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // The cast runs after all lookups succeed, so a root that is not a FrameLayout throws
      // ClassCastException here rather than the missing-view error.
      return new ItemNewApkUploadBinding((FrameLayout) rootView, check, fileName, icon, ll, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
