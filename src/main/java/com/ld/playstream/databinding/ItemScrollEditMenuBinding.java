/*
 * Holds the views of the item_scroll_edit_menu layout, whose root is a ConstraintLayout. The
 * inflate methods build the tree and hand its root to bind, which needs three child views found by
 * id and throws on the first absent one, so a binding made by bind carries all three.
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
import com.ruffian.library.widget.RLinearLayout;

public final class ItemScrollEditMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RLinearLayout llContent;

  @NonNull
  public final TextView name;

  public ItemScrollEditMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull RLinearLayout llContent, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.llContent = llContent;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScrollEditMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, and the caller must add the
    // view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScrollEditMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the inflater can build layout params. Attaching is left to the
    // addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_scroll_edit_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScrollEditMenuBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // The lookup order is icon, ll_content, then name, so if both icon and name are missing, the
    // message names only icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_content;
      RLinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the three lookups succeed.
      return new ItemScrollEditMenuBinding((ConstraintLayout) rootView, icon, llContent, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
