/*
 * Binds the layout view_record_setting_panel: an RLinearLayout root with a LinearLayout, a
 * FrameLayout and a TextView. inflate builds the layout and calls bind. bind resolves the three
 * views by id in order, throwing with the first missing one's resource name, and getRoot returns
 * the stored root.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ViewRecordSettingPanelBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView title;

  /**
   * Stores the views as given; only bind verifies they exist.
   */
  public ViewRecordSettingPanelBinding(@NonNull RLinearLayout rootView,
      @NonNull LinearLayout back, @NonNull FrameLayout content, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordSettingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordSettingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is this layout's root; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_record_setting_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordSettingPanelBinding bind(@NonNull View rootView) {
    int id;
    // back is checked first, then content, then title; a break leaves id on the first one absent.
    missingId: {
      id = R.id.record_setting_back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.record_setting_content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.record_setting_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not an RLinearLayout.
      return new ViewRecordSettingPanelBinding((RLinearLayout) rootView, back, content, title);
    }
    // The message names the missing view in package:type/entry form, for example ending in
    // id/record_setting_title when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
