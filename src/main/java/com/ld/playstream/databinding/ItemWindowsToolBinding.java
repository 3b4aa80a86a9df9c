/*
 * Binds item_windows_tool, where the root itself is an RConstraintLayout. It contains an ImageView
 * icon, a second RConstraintLayout as the icon's container and a TextView name. inflate creates
 * the tree and passes its root to bind, which fetches the three children by id in order and throws
 * on the first that is missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RConstraintLayout;

public final class ItemWindowsToolBinding implements ViewBinding {
  @NonNull
  public final RConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * This child is distinct from rootView, though both are RConstraintLayouts; only this one is
   * looked up by id.
   */
  @NonNull
  public final RConstraintLayout iconContainer;

  @NonNull
  public final TextView name;

  public ItemWindowsToolBinding(@NonNull RConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull RConstraintLayout iconContainer, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.name = name;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWindowsToolBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWindowsToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_windows_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWindowsToolBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    // A missing icon_container, for example, exits with id equal to R.id.icon_container, and that
    // id's name goes into the exception.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_container;
      RConstraintLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the inflated root to be an RConstraintLayout.
      return new ItemWindowsToolBinding((RConstraintLayout) rootView, icon, iconContainer, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
