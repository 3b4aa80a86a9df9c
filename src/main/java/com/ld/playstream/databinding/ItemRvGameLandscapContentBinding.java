/*
 * Holds the views of the item_rv_game_landscap_content layout, whose FrameLayout root is exposed
 * twice, as rootView and as root. The inflate methods pass the inflated tree to bind, which casts
 * the root first and then requires three children by id, throwing on the first one missing.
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

public final class ItemRvGameLandscapContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills both fields from the one root view it
   * was given.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView desIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  public ItemRvGameLandscapContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout root, @NonNull ImageView desIcon, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.root = root;
    this.desIcon = desIcon;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvGameLandscapContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvGameLandscapContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the addView below does the attaching, so attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_rv_game_landscap_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvGameLandscapContentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Unlike the other bindings, this cast runs before any id is checked, so a root that is not
      // a FrameLayout throws ClassCastException ahead of any missing-view error.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.iv_des;
      ImageView desIcon = ViewBindings.findChildViewById(rootView, id);
      if (desIcon == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemRvGameLandscapContentBinding((FrameLayout) rootView, root, desIcon, description,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
