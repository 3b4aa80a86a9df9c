/*
 * Binds the sync_task_item layout, a FrameLayout row with a sync button, an icon, a name and a
 * size label, to typed fields. inflate creates the tree and can add it to a parent. In every case
 * it hands the root to bind. bind resolves four required child ids in sequence and stops at the
 * first one that returns null. The numeric id of that view is converted to its resource name and
 * reported in a NullPointerException, so a layout edit that drops or renames an id fails loudly at
 * bind time rather than later.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RImageView;

public final class SyncTaskItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView syncButton;

  @NonNull
  public final RImageView taskIcon;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskSize;

  public SyncTaskItemBinding(@NonNull FrameLayout rootView, @NonNull TextView syncButton,
      @NonNull RImageView taskIcon, @NonNull TextView taskName, @NonNull TextView taskSize) {
    this.rootView = rootView;
    this.syncButton = syncButton;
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
  public static SyncTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which suits rows created before they are
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below does it, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sync_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncTaskItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run sync_btn, task_icon, task_name, task_size. If task_icon is absent, id is left
      // at R.id.task_icon and the later two are never searched.
      id = R.id.sync_btn;
      TextView syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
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

      // Reached only when all four lookups were non-null; the root must be a FrameLayout for the
      // cast to succeed.
      return new SyncTaskItemBinding((FrameLayout) rootView, syncButton, taskIcon, taskName,
          taskSize);
    }
    // Converts the saved numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
