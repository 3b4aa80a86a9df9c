/*
 * Holds typed references to the views of the redeem_layout resource: a ConstraintLayout root, a
 * FrameLayout, two inner ConstraintLayouts, an RTextView, an REditText and two TextViews. The
 * inflate overloads create the view tree and hand its root to bind, which looks up each child by
 * id and either builds the instance or throws, naming the first id it could not find. All fields
 * are final and set once in the constructor, so an instance only points into the one tree it was
 * made from.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

public final class RedeemLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind fills it by casting the view it
   * receives to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final RTextView confirm;

  @NonNull
  public final TextView footerDesc;

  @NonNull
  public final REditText input;

  @NonNull
  public final TextView title;

  public RedeemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout backButton, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clTitle, @NonNull RTextView confirm,
      @NonNull TextView footerDesc, @NonNull REditText input, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clRoot = clRoot;
    this.clTitle = clTitle;
    this.confirm = confirm;
    this.footerDesc = footerDesc;
    this.input = input;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedeemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedeemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it. Keeping attach false makes inflate
    // return the layout's own root rather than parent, which bind needs, so attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.redeem_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedeemLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the id of the
    // view that was not found. The code after the block relies on that.
    missingId: {
      id = R.id.backButton;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The clRoot field is filled from the cl_root_2 id.
      id = R.id.cl_root_2;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.confirm;
      RTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.footerDesc;
      TextView footerDesc = ViewBindings.findChildViewById(rootView, id);
      if (footerDesc == null) {
        break missingId;
      }

      id = R.id.input;
      REditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, this cast throws ClassCastException, and only after
      // every child has been found.
      return new RedeemLayoutBinding((ConstraintLayout) rootView, backButton, clRoot, clTitle,
          confirm, footerDesc, input, title);
    }
    // getResourceName returns a qualified name of the form package:id/entry, so a missing input
    // view gives a message ending in ":id/input".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
