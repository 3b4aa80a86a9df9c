/*
 * Binds the layout view_record_setting_running, a FrameLayout root holding ten required child
 * views. Among them is a TimeWheelLayout from the wheelpicker library, inside an RLinearLayout.
 * inflate creates the tree and hands the root to bind. bind checks every id in a fixed order and
 * throws on the first one that is missing. The returned object keeps final references to all the
 * views and exposes the root through getRoot.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ViewRecordSettingRunningBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EditText countEdit;

  @NonNull
  public final RelativeLayout countLayout;

  @NonNull
  public final ImageView countSelect;

  @NonNull
  public final LinearLayout foreverLayout;

  @NonNull
  public final ImageView foreverSelect;

  /**
   * timeEdit is declared as TextView, unlike countEdit, which is an EditText. The lookup therefore
   * accepts any TextView under record_running_time_edit.
   */
  @NonNull
  public final TextView timeEdit;

  @NonNull
  public final RelativeLayout timeLayout;

  @NonNull
  public final ImageView timeSelect;

  @NonNull
  public final RLinearLayout timeWheelContainer;

  /**
   * TimeWheelLayout comes from the wheelpicker library. bind treats it as required, like every
   * other view here.
   */
  @NonNull
  public final TimeWheelLayout timeWheelLayout;

  /**
   * Assigns all eleven references without checks; bind is the path that guarantees none is null.
   */
  public ViewRecordSettingRunningBinding(@NonNull FrameLayout rootView,
      @NonNull EditText countEdit, @NonNull RelativeLayout countLayout,
      @NonNull ImageView countSelect, @NonNull LinearLayout foreverLayout,
      @NonNull ImageView foreverSelect, @NonNull TextView timeEdit,
      @NonNull RelativeLayout timeLayout, @NonNull ImageView timeSelect,
      @NonNull RLinearLayout timeWheelContainer, @NonNull TimeWheelLayout timeWheelLayout) {
    this.rootView = rootView;
    this.countEdit = countEdit;
    this.countLayout = countLayout;
    this.countSelect = countSelect;
    this.foreverLayout = foreverLayout;
    this.foreverSelect = foreverSelect;
    this.timeEdit = timeEdit;
    this.timeLayout = timeLayout;
    this.timeSelect = timeSelect;
    this.timeWheelContainer = timeWheelContainer;
    this.timeWheelLayout = timeWheelLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordSettingRunningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordSettingRunningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind gets this layout's FrameLayout root and not parent. When
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.view_record_setting_running, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordSettingRunningBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run through the count views, the forever views, the time views, then
    // timeWheelContainer and timeWheelLayout. id is set before each search, so after a break it
    // holds the first id that did not resolve.
    missingId: {
      id = R.id.record_running_count_edit;
      EditText countEdit = ViewBindings.findChildViewById(rootView, id);
      if (countEdit == null) {
        break missingId;
      }

      id = R.id.record_running_count_layout;
      RelativeLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.record_running_count_select;
      ImageView countSelect = ViewBindings.findChildViewById(rootView, id);
      if (countSelect == null) {
        break missingId;
      }

      id = R.id.record_running_forever_layout;
      LinearLayout foreverLayout = ViewBindings.findChildViewById(rootView, id);
      if (foreverLayout == null) {
        break missingId;
      }

      id = R.id.record_running_forever_select;
      ImageView foreverSelect = ViewBindings.findChildViewById(rootView, id);
      if (foreverSelect == null) {
        break missingId;
      }

      id = R.id.record_running_time_edit;
      TextView timeEdit = ViewBindings.findChildViewById(rootView, id);
      if (timeEdit == null) {
        break missingId;
      }

      id = R.id.record_running_time_layout;
      RelativeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.record_running_time_select;
      ImageView timeSelect = ViewBindings.findChildViewById(rootView, id);
      if (timeSelect == null) {
        break missingId;
      }

      // The two wheel ids are looked up the same way as the others and are required; a layout
      // without them fails bind.
      id = R.id.timeWheelContainer;
      RLinearLayout timeWheelContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeWheelContainer == null) {
        break missingId;
      }

      id = R.id.timeWheelLayout;
      TimeWheelLayout timeWheelLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeWheelLayout == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the root
      // element is not a FrameLayout.
      return new ViewRecordSettingRunningBinding((FrameLayout) rootView, countEdit, countLayout,
          countSelect, foreverLayout, foreverSelect, timeEdit, timeLayout, timeSelect,
          timeWheelContainer, timeWheelLayout);
    }
    // For example, if only the wheel layout is absent, id still holds timeWheelLayout, and the
    // message ends in id/timeWheelLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
