/*
 * Binds the layout view_record_setting_interval, whose root is an RLinearLayout holding an
 * EditText, a RelativeLayout and an ImageView. inflate builds the layout and defers to bind. bind
 * looks the three views up in a fixed order and throws on the first one that is absent. getRoot
 * returns the stored root.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ViewRecordSettingIntervalBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final EditText intervalEdit;

  @NonNull
  public final RelativeLayout intervalLayout;

  @NonNull
  public final ImageView intervalSelect;

  /**
   * Stores the views without checking them; bind is the path that guarantees each one exists.
   */
  public ViewRecordSettingIntervalBinding(@NonNull RLinearLayout rootView,
      @NonNull EditText intervalEdit, @NonNull RelativeLayout intervalLayout,
      @NonNull ImageView intervalSelect) {
    this.rootView = rootView;
    this.intervalEdit = intervalEdit;
    this.intervalLayout = intervalLayout;
    this.intervalSelect = intervalSelect;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordSettingIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordSettingIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. When attaching is requested, the addView call below does it, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.view_record_setting_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordSettingIntervalBinding bind(@NonNull View rootView) {
    int id;
    // The id assigned just before a break is the one reported. intervalEdit is tried first, so if
    // it is absent, any later gaps are not reported.
    missingId: {
      id = R.id.record_loop_interval_edit;
      EditText intervalEdit = ViewBindings.findChildViewById(rootView, id);
      if (intervalEdit == null) {
        break missingId;
      }

      id = R.id.record_loop_interval_layout;
      RelativeLayout intervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (intervalLayout == null) {
        break missingId;
      }

      id = R.id.record_loop_interval_select;
      ImageView intervalSelect = ViewBindings.findChildViewById(rootView, id);
      if (intervalSelect == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root element is not an
      // RLinearLayout.
      return new ViewRecordSettingIntervalBinding((RLinearLayout) rootView, intervalEdit,
          intervalLayout, intervalSelect);
    }
    // The message carries the missing id's resource name. For example, if only the select image is
    // absent, it ends in id/record_loop_interval_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
