/*
 * Gives typed access to the two text views of the act_wjnet_snapshot layout, bound by ID from a
 * freshly inflated or existing tree. bind checks tv_content first and then tv_temperature, and
 * throws a NullPointerException naming whichever is missing first.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class ActWjnetSnapshotBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView temperature;

  public ActWjnetSnapshotBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull TextView temperature) {
    this.rootView = rootView;
    this.content = content;
    this.temperature = temperature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWjnetSnapshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWjnetSnapshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the root by hand gives one code path into bind
    // whether or not a parent is given.
    View root = inflater.inflate(R.layout.act_wjnet_snapshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWjnetSnapshotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field names drop the tv_ prefix of the IDs: content comes from tv_content and
      // temperature from tv_temperature.
      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      return new ActWjnetSnapshotBinding((ConstraintLayout) rootView, content, temperature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
