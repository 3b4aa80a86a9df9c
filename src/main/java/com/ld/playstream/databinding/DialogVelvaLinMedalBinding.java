/*
 * Gives typed access to the close icon and success container of an inflated layout. Both inflate
 * overloads hand the new root to bind, which looks up the two children and either returns the
 * binding or throws. getRoot then returns the same FrameLayout the binding was built on.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

/**
 * Holds the views of dialog_pc_guide_medal. close and velvaLinSuccessContainer are non-null once
 * bind returns.
 */
public final class DialogVelvaLinMedalBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to FrameLayout, so a different root type
   * fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RLinearLayout velvaLinSuccessContainer;

  public DialogVelvaLinMedalBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull RLinearLayout velvaLinSuccessContainer) {
    this.rootView = rootView;
    this.close = close;
    this.velvaLinSuccessContainer = velvaLinSuccessContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVelvaLinMedalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVelvaLinMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is the root itself, which bind needs.
    View root = inflater.inflate(R.layout.dialog_pc_guide_medal, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVelvaLinMedalBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    // close is checked before velvaLinSuccessContainer, so if both are missing only close is
    // reported.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // id is overwritten here, so a break below reports the resource name ending in
      // "id/velvaLinSuccessContainer".
      id = R.id.velvaLinSuccessContainer;
      RLinearLayout velvaLinSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (velvaLinSuccessContainer == null) {
        break missingId;
      }

      // Reached only after both lookups return views.
      return new DialogVelvaLinMedalBinding((FrameLayout) rootView, close,
          velvaLinSuccessContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
