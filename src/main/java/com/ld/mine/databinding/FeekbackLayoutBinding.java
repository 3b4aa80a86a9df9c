/*
 * Gives typed access to the views of the feekback_layout resource. Both inflate overloads build
 * the view tree and pass it to bind. bind looks up each of the five required children by id and
 * creates the binding only when all are found. Otherwise it throws, naming the missing view's
 * resource.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class FeekbackLayoutBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final REditText contact;

  @NonNull
  public final REditText issue;

  @NonNull
  public final RTextView issueButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from id rl_recy_root, so the field name does not match the id used in the layout.
   */
  @NonNull
  public final RLinearLayout recyRootLayout;

  /**
   * Stores the views without checks, since NonNull annotations are not enforced at runtime; bind
   * is what guarantees non-null fields.
   */
  public FeekbackLayoutBinding(@NonNull NestedScrollView rootView, @NonNull REditText contact,
      @NonNull REditText issue, @NonNull RTextView issueButton,
      @NonNull RecyclerView recyclerView, @NonNull RLinearLayout recyRootLayout) {
    this.rootView = rootView;
    this.contact = contact;
    this.issue = issue;
    this.issueButton = issueButton;
    this.recyclerView = recyclerView;
    this.recyRootLayout = recyRootLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeekbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeekbackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can use it for the root's
    // layout params. The add below happens only when requested, and parent must then be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.feekback_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeekbackLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Breaking out skips the return and reaches the throw with id still holding the failed lookup.
    // Lookups stop at the first miss, so if contact and issue are both absent, only contact is
    // named.
    missingId: {
      id = R.id.contact;
      REditText contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.issue;
      REditText issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
        break missingId;
      }

      id = R.id.issue_button;
      RTextView issueButton = ViewBindings.findChildViewById(rootView, id);
      if (issueButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_recy_root;
      RLinearLayout recyRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyRootLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView; any other root type throws
      // ClassCastException here.
      return new FeekbackLayoutBinding((NestedScrollView) rootView, contact, issue, issueButton,
          recyclerView, recyRootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
