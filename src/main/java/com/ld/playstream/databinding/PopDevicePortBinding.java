/*
 * Gives typed access to the views of the pop_device_port layout. It follows the same path as
 * PopDeviceLandBinding: inflate inflates the layout and calls bind, and bind looks up each
 * required child by ID in a fixed order, aborting at the first one that is absent. The two classes
 * differ only in the layout they inflate and in the declared types of container (LinearLayout
 * here) and recordMergeSure (RTextView here). Instances hold final view references and no other
 * state.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.record.RecordSettingPanelView;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Each field is set once by the constructor; bind checks every lookup against null before it
 * constructs an instance.
 */
public final class PopDevicePortBinding implements ViewBinding {
  /**
   * Outermost view of the layout and the value of getRoot; bind requires the root to be a
   * LinearLayout because it casts to that class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View back;

  @NonNull
  public final View closeArea;

  /**
   * Plain LinearLayout in this layout, so code shared with the landscape binding cannot use
   * RLinearLayout methods on it without a cast.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final RFrameLayout flMergeStart;

  @NonNull
  public final FrameLayout ivBackMerge;

  @NonNull
  public final RFrameLayout ivBackRecord;

  @NonNull
  public final ImageView ivBackSwitch;

  @NonNull
  public final ImageView ivBackSync;

  @NonNull
  public final LinearLayout layoutMerge;

  @NonNull
  public final RLinearLayout layoutNormal;

  @NonNull
  public final RLinearLayout layoutRecord;

  @NonNull
  public final RecordSettingPanelView layoutRecordSetting;

  @NonNull
  public final LinearLayout layoutSwitch;

  @NonNull
  public final RLinearLayout layoutSync;

  @NonNull
  public final RTextView mergeRecord;

  @NonNull
  public final RTextView mergeStart;

  @NonNull
  public final RTextView recordMergeCancel;

  /**
   * Declared as RTextView here, whereas the landscape binding declares a TextView; the cast in
   * bind enforces this class.
   */
  @NonNull
  public final RTextView recordMergeSure;

  @NonNull
  public final RecyclerView recyclerViewMergeEdit;

  @NonNull
  public final RecyclerView recyclerViewNormal;

  @NonNull
  public final RecyclerView recyclerViewRecord;

  @NonNull
  public final RecyclerView recyclerViewSwitch;

  @NonNull
  public final RecyclerView recyclerViewSync;

  /**
   * Same object as rootView; bind casts the passed view once and supplies it for both fields.
   */
  @NonNull
  public final LinearLayout rootView_;

  @NonNull
  public final LinearLayout selectAll;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final RTextView startRecord;

  @NonNull
  public final RTextView startSync;

  @NonNull
  public final FrameLayout stepRecord;

  /**
   * Assigns the arguments without validation; the guarantee that none is null comes from bind, not
   * from this constructor.
   */
  public PopDevicePortBinding(@NonNull LinearLayout rootView, @NonNull View back,
      @NonNull View closeArea, @NonNull LinearLayout container, @NonNull TextView deviceName,
      @NonNull RFrameLayout flMergeStart, @NonNull FrameLayout ivBackMerge,
      @NonNull RFrameLayout ivBackRecord, @NonNull ImageView ivBackSwitch,
      @NonNull ImageView ivBackSync, @NonNull LinearLayout layoutMerge,
      @NonNull RLinearLayout layoutNormal, @NonNull RLinearLayout layoutRecord,
      @NonNull RecordSettingPanelView layoutRecordSetting, @NonNull LinearLayout layoutSwitch,
      @NonNull RLinearLayout layoutSync, @NonNull RTextView mergeRecord,
      @NonNull RTextView mergeStart, @NonNull RTextView recordMergeCancel,
      @NonNull RTextView recordMergeSure, @NonNull RecyclerView recyclerViewMergeEdit,
      @NonNull RecyclerView recyclerViewNormal, @NonNull RecyclerView recyclerViewRecord,
      @NonNull RecyclerView recyclerViewSwitch, @NonNull RecyclerView recyclerViewSync,
      @NonNull LinearLayout rootView_, @NonNull LinearLayout selectAll,
      @NonNull ImageView selectIcon, @NonNull RTextView startRecord, @NonNull RTextView startSync,
      @NonNull FrameLayout stepRecord) {
    this.rootView = rootView;
    this.back = back;
    this.closeArea = closeArea;
    this.container = container;
    this.deviceName = deviceName;
    this.flMergeStart = flMergeStart;
    this.ivBackMerge = ivBackMerge;
    this.ivBackRecord = ivBackRecord;
    this.ivBackSwitch = ivBackSwitch;
    this.ivBackSync = ivBackSync;
    this.layoutMerge = layoutMerge;
    this.layoutNormal = layoutNormal;
    this.layoutRecord = layoutRecord;
    this.layoutRecordSetting = layoutRecordSetting;
    this.layoutSwitch = layoutSwitch;
    this.layoutSync = layoutSync;
    this.mergeRecord = mergeRecord;
    this.mergeStart = mergeStart;
    this.recordMergeCancel = recordMergeCancel;
    this.recordMergeSure = recordMergeSure;
    this.recyclerViewMergeEdit = recyclerViewMergeEdit;
    this.recyclerViewNormal = recyclerViewNormal;
    this.recyclerViewRecord = recyclerViewRecord;
    this.recyclerViewSwitch = recyclerViewSwitch;
    this.recyclerViewSync = recyclerViewSync;
    this.rootView_ = rootView_;
    this.selectAll = selectAll;
    this.selectIcon = selectIcon;
    this.startRecord = startRecord;
    this.startSync = startSync;
    this.stepRecord = stepRecord;
  }

  /**
   * Returns the root typed as LinearLayout, narrowing the ViewBinding contract.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so root layout_ attributes are not resolved
   * against any parent.
   */
  @NonNull
  public static PopDevicePortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so that it returns the new root rather than the parent, then
   * attaches the root manually; a null parent with attachToParent true fails in addView.
   */
  @NonNull
  public static PopDevicePortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_device_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDevicePortBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the exception after the block can name the view
    // that was absent.
    int id;
    // A break from inside this labelled block skips straight to the exception; a successful run
    // leaves the block only through the return at its end.
    missingId: {
      id = R.id.back;
      // A null result means no view with this ID exists below rootView and ends binding
      // immediately.
      View back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.close_area;
      View closeArea = ViewBindings.findChildViewById(rootView, id);
      if (closeArea == null) {
        break missingId;
      }

      id = R.id.container;
      // The generic lookup casts to LinearLayout on assignment, so a view of another class under
      // this ID raises a ClassCastException rather than a missing-view error.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.fl_merge_start;
      RFrameLayout flMergeStart = ViewBindings.findChildViewById(rootView, id);
      if (flMergeStart == null) {
        break missingId;
      }

      id = R.id.iv_back_merge;
      FrameLayout ivBackMerge = ViewBindings.findChildViewById(rootView, id);
      if (ivBackMerge == null) {
        break missingId;
      }

      id = R.id.iv_back_record;
      RFrameLayout ivBackRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivBackRecord == null) {
        break missingId;
      }

      id = R.id.iv_back_switch;
      ImageView ivBackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivBackSwitch == null) {
        break missingId;
      }

      id = R.id.iv_back_sync;
      ImageView ivBackSync = ViewBindings.findChildViewById(rootView, id);
      if (ivBackSync == null) {
        break missingId;
      }

      id = R.id.layout_merge;
      LinearLayout layoutMerge = ViewBindings.findChildViewById(rootView, id);
      if (layoutMerge == null) {
        break missingId;
      }

      id = R.id.layout_normal;
      RLinearLayout layoutNormal = ViewBindings.findChildViewById(rootView, id);
      if (layoutNormal == null) {
        break missingId;
      }

      id = R.id.layout_record;
      RLinearLayout layoutRecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecord == null) {
        break missingId;
      }

      id = R.id.layout_record_setting;
      RecordSettingPanelView layoutRecordSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordSetting == null) {
        break missingId;
      }

      id = R.id.layout_switch;
      LinearLayout layoutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitch == null) {
        break missingId;
      }

      id = R.id.layout_sync;
      RLinearLayout layoutSync = ViewBindings.findChildViewById(rootView, id);
      if (layoutSync == null) {
        break missingId;
      }

      id = R.id.merge_record;
      RTextView mergeRecord = ViewBindings.findChildViewById(rootView, id);
      if (mergeRecord == null) {
        break missingId;
      }

      id = R.id.merge_start;
      RTextView mergeStart = ViewBindings.findChildViewById(rootView, id);
      if (mergeStart == null) {
        break missingId;
      }

      id = R.id.record_merge_cancel;
      RTextView recordMergeCancel = ViewBindings.findChildViewById(rootView, id);
      if (recordMergeCancel == null) {
        break missingId;
      }

      id = R.id.record_merge_sure;
      // Requires an RTextView here; a plain TextView with this ID would fail the implicit cast.
      RTextView recordMergeSure = ViewBindings.findChildViewById(rootView, id);
      if (recordMergeSure == null) {
        break missingId;
      }

      id = R.id.recycler_view_merge_edit;
      RecyclerView recyclerViewMergeEdit = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMergeEdit == null) {
        break missingId;
      }

      id = R.id.recycler_view_normal;
      RecyclerView recyclerViewNormal = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNormal == null) {
        break missingId;
      }

      id = R.id.recycler_view_record;
      RecyclerView recyclerViewRecord = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecord == null) {
        break missingId;
      }

      id = R.id.recycler_view_switch;
      RecyclerView recyclerViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSwitch == null) {
        break missingId;
      }

      id = R.id.recycler_view_sync;
      RecyclerView recyclerViewSync = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSync == null) {
        break missingId;
      }

      // Not an ID lookup: the supplied root is reused and cast again for the second root field.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.select_all;
      LinearLayout selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.select_icon;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.start_record;
      RTextView startRecord = ViewBindings.findChildViewById(rootView, id);
      if (startRecord == null) {
        break missingId;
      }

      id = R.id.start_sync;
      RTextView startSync = ViewBindings.findChildViewById(rootView, id);
      if (startSync == null) {
        break missingId;
      }

      id = R.id.step_record;
      FrameLayout stepRecord = ViewBindings.findChildViewById(rootView, id);
      if (stepRecord == null) {
        break missingId;
      }

      // Every local passed here has passed its null check, so the instance is fully populated.
      return new PopDevicePortBinding((LinearLayout) rootView, back, closeArea, container,
          deviceName, flMergeStart, ivBackMerge, ivBackRecord, ivBackSwitch, ivBackSync,
          layoutMerge, layoutNormal, layoutRecord, layoutRecordSetting, layoutSwitch, layoutSync,
          mergeRecord, mergeStart, recordMergeCancel, recordMergeSure, recyclerViewMergeEdit,
          recyclerViewNormal, recyclerViewRecord, recyclerViewSwitch, recyclerViewSync, rootView_,
          selectAll, selectIcon, startRecord, startSync, stepRecord);
    }
    // Executed only after a break, with id naming the failed lookup. For example, if every view up
    // to recycler_view_sync exists but select_all does not, the message carries select_all's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view in lookup order, because the lookups after the break
    // never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
