/*
 * Binds item_shortcut_key_foot to typed fields: a FrameLayout root with an ImageView icon, an
 * RLinearLayout key and a TextView name. Inflation goes through inflate, which passes the new root
 * to bind. Bind looks up the three children in a fixed order and either returns the binding or
 * throws, naming the first id it could not find.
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

public final class ItemShortcutKeyFootBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RLinearLayout key;

  @NonNull
  public final TextView keyName;

  public ItemShortcutKeyFootBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull RLinearLayout key, @NonNull TextView keyName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.key = key;
    this.keyName = keyName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortcutKeyFootBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortcutKeyFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the view is added at most once, by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.item_shortcut_key_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortcutKeyFootBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    // Lookups run in the order iv_icon, key, key_name, so when several are absent the error names
    // the earliest, here iv_icon.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.key;
      RLinearLayout key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.key_name;
      TextView keyName = ViewBindings.findChildViewById(rootView, id);
      if (keyName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout.
      return new ItemShortcutKeyFootBinding((FrameLayout) rootView, ivIcon, key, keyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
