/*
 * Binds the layout view_record_setting_launch: an RLinearLayout root with a LinearLayout, an
 * EditText, a RelativeLayout and two ImageViews. inflate creates the layout and hands the root to
 * bind. bind checks the five ids in order and returns a binding only when every one resolves;
 * otherwise it throws, naming the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ViewRecordSettingLaunchBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final LinearLayout bootLayout;

  @NonNull
  public final EditText rebootEdit;

  @NonNull
  public final RelativeLayout rebootLayout;

  /**
   * typeSelect and typeSelect2 are found under separate ids, record_launch_type_select and
   * record_launch_type_select2, and both must exist for bind to succeed.
   */
  @NonNull
  public final ImageView typeSelect;

  @NonNull
  public final ImageView typeSelect2;

  /**
   * Assigns the fields without validation; bind is the path that guarantees none is null.
   */
  public ViewRecordSettingLaunchBinding(@NonNull RLinearLayout rootView,
      @NonNull LinearLayout bootLayout, @NonNull EditText rebootEdit,
      @NonNull RelativeLayout rebootLayout, @NonNull ImageView typeSelect,
      @NonNull ImageView typeSelect2) {
    this.rootView = rootView;
    this.bootLayout = bootLayout;
    this.rebootEdit = rebootEdit;
    this.rebootLayout = rebootLayout;
    this.typeSelect = typeSelect;
    this.typeSelect2 = typeSelect2;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordSettingLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordSettingLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is this layout's root; attaching is done
    // afterwards by addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_record_setting_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecordSettingLaunchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bootLayout, rebootEdit, rebootLayout, typeSelect, typeSelect2. If rebootEdit and
    // typeSelect2 are both missing, the break happens at rebootEdit, and only
    // record_launch_reboot_edit is named.
    missingId: {
      id = R.id.record_launch_boot_layout;
      LinearLayout bootLayout = ViewBindings.findChildViewById(rootView, id);
      if (bootLayout == null) {
        break missingId;
      }

      id = R.id.record_launch_reboot_edit;
      EditText rebootEdit = ViewBindings.findChildViewById(rootView, id);
      if (rebootEdit == null) {
        break missingId;
      }

      id = R.id.record_launch_reboot_layout;
      RelativeLayout rebootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rebootLayout == null) {
        break missingId;
      }

      id = R.id.record_launch_type_select;
      ImageView typeSelect = ViewBindings.findChildViewById(rootView, id);
      if (typeSelect == null) {
        break missingId;
      }

      id = R.id.record_launch_type_select2;
      ImageView typeSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (typeSelect2 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be an RLinearLayout; otherwise
      // ClassCastException is thrown here, after all lookups have passed.
      return new ViewRecordSettingLaunchBinding((RLinearLayout) rootView, bootLayout, rebootEdit,
          rebootLayout, typeSelect, typeSelect2);
    }
    // Converts the failing id into its resource name so that the exception identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
