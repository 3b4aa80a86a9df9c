/*
 * Binds the layout view_record_setting_menu, an RLinearLayout whose four entries are
 * LinearLayouts. inflate creates the view tree and calls bind. bind resolves each entry by id in a
 * fixed order, throwing with the first missing id's resource name, and otherwise wraps the root
 * with the four entries.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ViewRecordSettingMenuBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final LinearLayout launchType;

  @NonNull
  public final LinearLayout loopInterval;

  @NonNull
  public final LinearLayout runningCount;

  @NonNull
  public final LinearLayout speedType;

  /**
   * Plain field assignment with no checks; use bind or inflate so that every entry is known to
   * exist.
   */
  public ViewRecordSettingMenuBinding(@NonNull RLinearLayout rootView,
      @NonNull LinearLayout launchType, @NonNull LinearLayout loopInterval,
      @NonNull LinearLayout runningCount, @NonNull LinearLayout speedType) {
    this.rootView = rootView;
    this.launchType = launchType;
    this.loopInterval = loopInterval;
    this.runningCount = runningCount;
    this.speedType = speedType;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordSettingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordSettingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout's own root; when attachToParent is
    // true, the explicit addView does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_record_setting_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordSettingMenuBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups is launchType, loopInterval, runningCount, speedType. id is updated before
    // each search, so after a break it names the entry that was not found.
    missingId: {
      id = R.id.menu_launch_type;
      LinearLayout launchType = ViewBindings.findChildViewById(rootView, id);
      if (launchType == null) {
        break missingId;
      }

      id = R.id.menu_loop_interval;
      LinearLayout loopInterval = ViewBindings.findChildViewById(rootView, id);
      if (loopInterval == null) {
        break missingId;
      }

      id = R.id.menu_running_count;
      LinearLayout runningCount = ViewBindings.findChildViewById(rootView, id);
      if (runningCount == null) {
        break missingId;
      }

      id = R.id.menu_speed_type;
      LinearLayout speedType = ViewBindings.findChildViewById(rootView, id);
      if (speedType == null) {
        break missingId;
      }

      // Reached only when all four entries are present; the cast expects an RLinearLayout root and
      // throws ClassCastException otherwise.
      return new ViewRecordSettingMenuBinding((RLinearLayout) rootView, launchType, loopInterval,
          runningCount, speedType);
    }
    // For example, if only the speed entry is missing, id still holds menu_speed_type here, and
    // the message ends in id/menu_speed_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
