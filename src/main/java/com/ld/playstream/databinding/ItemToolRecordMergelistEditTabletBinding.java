/*
 * Binds the tablet row layout item_tool_record_mergelist_edit_tablet inside a FrameLayout root. It
 * gives typed access to a file-name TextView, a merge-delay LinearLayout, a select ImageView, add
 * and remove ImageViews and an EditText for the time value. inflate builds the view tree and
 * passes its root to bind, which resolves the six children in declaration order. The constructor
 * only stores references, so every field is fixed once bind returns.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * Binding for the tablet merge-list row. The field names drop the record_ prefix of their ids, so
 * timeValue is bound from R.id.record_time_value and fileName from record_file_name.
 */
public final class ItemToolRecordMergelistEditTabletBinding implements ViewBinding {
  /**
   * getRoot returns this view; callers attach or add it, not the child fields.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final LinearLayout mergeDelayLayout;

  @NonNull
  public final ImageView mergeSelect;

  @NonNull
  public final ImageView timeAdd;

  @NonNull
  public final ImageView timeRemove;

  @NonNull
  public final EditText timeValue;

  public ItemToolRecordMergelistEditTabletBinding(@NonNull FrameLayout rootView,
      @NonNull TextView fileName, @NonNull LinearLayout mergeDelayLayout,
      @NonNull ImageView mergeSelect, @NonNull ImageView timeAdd, @NonNull ImageView timeRemove,
      @NonNull EditText timeValue) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.mergeDelayLayout = mergeDelayLayout;
    this.mergeSelect = mergeSelect;
    this.timeAdd = timeAdd;
    this.timeRemove = timeRemove;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolRecordMergelistEditTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, and the returned view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolRecordMergelistEditTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent applies its layout params without attaching. Attaching happens once
    // below, only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tool_record_mergelist_edit_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolRecordMergelistEditTabletBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    // The six lookups run in order. If, say, record_time_add and record_time_value are both
    // absent, id still holds record_time_add when the block is left, so only that one is reported.
    missingId: {
      id = R.id.record_file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.record_merge_delay_layout;
      LinearLayout mergeDelayLayout = ViewBindings.findChildViewById(rootView, id);
      if (mergeDelayLayout == null) {
        break missingId;
      }

      id = R.id.record_merge_select;
      ImageView mergeSelect = ViewBindings.findChildViewById(rootView, id);
      if (mergeSelect == null) {
        break missingId;
      }

      id = R.id.record_time_add;
      ImageView timeAdd = ViewBindings.findChildViewById(rootView, id);
      if (timeAdd == null) {
        break missingId;
      }

      id = R.id.record_time_remove;
      ImageView timeRemove = ViewBindings.findChildViewById(rootView, id);
      if (timeRemove == null) {
        break missingId;
      }

      id = R.id.record_time_value;
      EditText timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout; any other type throws
      // ClassCastException here.
      return new ItemToolRecordMergelistEditTabletBinding((FrameLayout) rootView, fileName,
          mergeDelayLayout, mergeSelect, timeAdd, timeRemove, timeValue);
    }
    // Turns the numeric id back into its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
