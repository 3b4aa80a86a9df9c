/*
 * Binds the upload_task_item2 layout to typed fields for a row that adds a ProgressBar to the
 * icon, name, size and button views. Inflation builds the tree and may attach it to a parent. The
 * root is then passed to bind, which searches for five required children by id. The search runs
 * one after another and stops at the first absent view. A full match yields an immutable holder of
 * the root and those children; a miss throws a NullPointerException with the resource name of the
 * absent id. The numbered task_ ids match those in the sync row binding, but each binding resolves
 * them only inside its own root.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RImageView;

public final class UploadTaskItem2Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Resolved from R.id.progressBar, the only id in this layout written in camel case rather than
   * with underscores.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView taskButton;

  @NonNull
  public final RImageView taskIcon;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskSize;

  public UploadTaskItem2Binding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView taskButton, @NonNull RImageView taskIcon, @NonNull TextView taskName,
      @NonNull TextView taskSize) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.taskButton = taskButton;
    this.taskIcon = taskIcon;
    this.taskName = taskName;
    this.taskSize = taskSize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadTaskItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadTaskItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the explicit addView, so attachToParent true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.upload_task_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadTaskItem2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The progress bar is checked first, then task_btn, task_icon, task_name, task_size. Losing
      // task_name, for example, leaves id equal to R.id.task_name in the error path.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.task_btn;
      TextView taskButton = ViewBindings.findChildViewById(rootView, id);
      if (taskButton == null) {
        break missingId;
      }

      id = R.id.task_icon;
      RImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.task_size;
      TextView taskSize = ViewBindings.findChildViewById(rootView, id);
      if (taskSize == null) {
        break missingId;
      }

      // All five children were found; the root itself must be a FrameLayout or the cast throws.
      return new UploadTaskItem2Binding((FrameLayout) rootView, progressBar, taskButton, taskIcon,
          taskName, taskSize);
    }
    // The message carries the resource name of the id stored in id when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
