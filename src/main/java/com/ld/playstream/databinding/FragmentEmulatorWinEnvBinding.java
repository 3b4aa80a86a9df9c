/*
 * Binds the fragment_emulator_win_env layout: a ConstraintLayout root with one image view and
 * three text views, each kept in a final field. The inflate overloads build the view tree and pass
 * it to bind. bind resolves the four children by id in a fixed order and builds the holder only
 * when all of them are found.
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

public final class FragmentEmulatorWinEnvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView openInBrowse;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  public FragmentEmulatorWinEnvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView guideImage, @NonNull TextView openInBrowse, @NonNull TextView title,
      @NonNull TextView title2) {
    this.rootView = rootView;
    this.guideImage = guideImage;
    this.openInBrowse = openInBrowse;
    this.title = title;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmulatorWinEnvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmulatorWinEnvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_emulator_win_env, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmulatorWinEnvBinding bind(@NonNull View rootView) {
    // Holds the id of the last looked-up view so a missing one can be reported by name.
    int id;
    // Order is guide_image, open_in_browse, title, title2. If open_in_browse is absent, for
    // example, id still holds R.id.open_in_browse when the block exits, and that name goes into
    // the exception.
    missingId: {
      id = R.id.guide_image;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.open_in_browse;
      TextView openInBrowse = ViewBindings.findChildViewById(rootView, id);
      if (openInBrowse == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      // The root is cast without a check, so a tree whose root is not a ConstraintLayout fails
      // here with ClassCastException rather than with the missing-view error.
      return new FragmentEmulatorWinEnvBinding((ConstraintLayout) rootView, guideImage,
          openInBrowse, title, title2);
    }
    // The resource name is resolved only on the failure path, from the id the last lookup
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
