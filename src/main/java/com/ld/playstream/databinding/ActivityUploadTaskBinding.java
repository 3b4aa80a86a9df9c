/*
 * Binds the activity_upload_task layout, rooted in a LinearLayout, to typed fields for an empty
 * state with its upload button, the uploading and uploaded lists with their labels, and a result
 * container. Either inflate overload feeds the new tree to bind. bind resolves nine children by ID
 * in a fixed order and throws a NullPointerException naming the first one missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class ActivityUploadTaskBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final RTextView emptyUploadBtn;

  /**
   * Declared and looked up as a TextView; if a layout change made no_upload_task_img another view
   * type, the assignment from the generic lookup in bind would throw ClassCastException.
   */
  @NonNull
  public final TextView noUploadTaskImg;

  @NonNull
  public final LinearLayout searchResultLayout;

  /**
   * Two separate lists: uploadTaskRecycler comes from upload_task_recycler and
   * uploadedTaskRecycler from uploaded_task_recycler, differing only by "ed", so check IDs
   * carefully when editing.
   */
  @NonNull
  public final RecyclerView uploadTaskRecycler;

  @NonNull
  public final RecyclerView uploadedTaskRecycler;

  @NonNull
  public final TextView uploadedTv;

  @NonNull
  public final LinearLayout uploadingContainer;

  @NonNull
  public final TextView uploadingTv;

  /**
   * Keeps the references as given with no null checks; bind is what guarantees each one came from
   * the tree.
   */
  public ActivityUploadTaskBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empty,
      @NonNull RTextView emptyUploadBtn, @NonNull TextView noUploadTaskImg,
      @NonNull LinearLayout searchResultLayout, @NonNull RecyclerView uploadTaskRecycler,
      @NonNull RecyclerView uploadedTaskRecycler, @NonNull TextView uploadedTv,
      @NonNull LinearLayout uploadingContainer, @NonNull TextView uploadingTv) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyUploadBtn = emptyUploadBtn;
    this.noUploadTaskImg = noUploadTaskImg;
    this.searchResultLayout = searchResultLayout;
    this.uploadTaskRecycler = uploadTaskRecycler;
    this.uploadedTaskRecycler = uploadedTaskRecycler;
    this.uploadedTv = uploadedTv;
    this.uploadingContainer = uploadingContainer;
    this.uploadingTv = uploadingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching is done only once, by the explicit addView below,
    // while a non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_upload_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are missing: each step stores its
      // ID in id before searching and breaks on null, so with both empty and uploading_tv absent,
      // the message names empty.
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_upload_btn;
      RTextView emptyUploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (emptyUploadBtn == null) {
        break missingId;
      }

      id = R.id.no_upload_task_img;
      TextView noUploadTaskImg = ViewBindings.findChildViewById(rootView, id);
      if (noUploadTaskImg == null) {
        break missingId;
      }

      id = R.id.search_result_layout;
      LinearLayout searchResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLayout == null) {
        break missingId;
      }

      id = R.id.upload_task_recycler;
      RecyclerView uploadTaskRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uploadTaskRecycler == null) {
        break missingId;
      }

      id = R.id.uploaded_task_recycler;
      RecyclerView uploadedTaskRecycler = ViewBindings.findChildViewById(rootView, id);
      if (uploadedTaskRecycler == null) {
        break missingId;
      }

      id = R.id.uploaded_tv;
      TextView uploadedTv = ViewBindings.findChildViewById(rootView, id);
      if (uploadedTv == null) {
        break missingId;
      }

      id = R.id.uploading_container;
      LinearLayout uploadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadingContainer == null) {
        break missingId;
      }

      id = R.id.uploading_tv;
      TextView uploadingTv = ViewBindings.findChildViewById(rootView, id);
      if (uploadingTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a LinearLayout.
      return new ActivityUploadTaskBinding((LinearLayout) rootView, empty, emptyUploadBtn,
          noUploadTaskImg, searchResultLayout, uploadTaskRecycler, uploadedTaskRecycler, uploadedTv,
          uploadingContainer, uploadingTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
