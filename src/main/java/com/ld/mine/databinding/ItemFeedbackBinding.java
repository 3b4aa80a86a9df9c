/*
 * Gives typed references to the five child views of the item_feedback layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which resolves the ids in a fixed order
 * and builds the binding only when all of them are present. Otherwise bind throws a
 * NullPointerException naming the first absent id.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;

public final class ItemFeedbackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final FrameLayout addContainer;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout itemContainer;

  /**
   * Stores the views by reference in final fields; no lookup or validation happens here.
   */
  public ItemFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
      @NonNull FrameLayout addContainer, @NonNull ImageView close, @NonNull ImageView image,
      @NonNull ConstraintLayout itemContainer) {
    this.rootView = rootView;
    this.add = add;
    this.addContainer = addContainer;
    this.close = close;
    this.image = image;
    this.itemContainer = itemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than parent. Attaching, if
    // requested, follows by hand and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break exits to the throw with id holding the failed lookup. For example, if add is found
    // but addContainer is not, the message names the addContainer resource. rootView must be a
    // ConstraintLayout, or the cast at the end fails.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.addContainer;
      FrameLayout addContainer = ViewBindings.findChildViewById(rootView, id);
      if (addContainer == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_container;
      ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      return new ItemFeedbackBinding((ConstraintLayout) rootView, add, addContainer, close, image,
          itemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
