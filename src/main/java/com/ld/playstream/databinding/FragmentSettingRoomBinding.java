/*
 * Binds the fragment_setting_room layout: a LinearLayout root holding a Switch, two RLinearLayout
 * containers and two text views, all exposed as final fields. inflate creates the tree from the
 * layout and passes it on to bind, which looks up five children by id one after another. The
 * holder is built only if every lookup succeeds; otherwise a NullPointerException names the first
 * missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class FragmentSettingRoomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Switch addDevice;

  @NonNull
  public final RLinearLayout permissionAddDeviceContainer;

  @NonNull
  public final RLinearLayout roomPermissionContainer;

  @NonNull
  public final TextView roomPermissionDesc;

  @NonNull
  public final TextView subTitle;

  public FragmentSettingRoomBinding(@NonNull LinearLayout rootView, @NonNull Switch addDevice,
      @NonNull RLinearLayout permissionAddDeviceContainer,
      @NonNull RLinearLayout roomPermissionContainer, @NonNull TextView roomPermissionDesc,
      @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.permissionAddDeviceContainer = permissionAddDeviceContainer;
    this.roomPermissionContainer = roomPermissionContainer;
    this.roomPermissionDesc = roomPermissionDesc;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given; the parent only supplies layout params,
    // and attachment happens just below when requested.
    View root = inflater.inflate(R.layout.fragment_setting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingRoomBinding bind(@NonNull View rootView) {
    // Holds the id of the last looked-up view so a missing one can be reported by name.
    int id;
    // The five lookups run in order: addDevice, permissionAddDeviceContainer,
    // roomPermissionContainer, roomPermissionDesc, sub_title. A failure leaves id on the view that
    // failed.
    missingId: {
      id = R.id.addDevice;
      Switch addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.permissionAddDeviceContainer;
      // The generic lookup takes its type from the assignment, so a view of another class under
      // this id throws ClassCastException instead of returning null.
      RLinearLayout permissionAddDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionAddDeviceContainer == null) {
        break missingId;
      }

      id = R.id.roomPermissionContainer;
      RLinearLayout roomPermissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (roomPermissionContainer == null) {
        break missingId;
      }

      id = R.id.roomPermissionDesc;
      TextView roomPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (roomPermissionDesc == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The root is cast and the holder built only after all five checks pass.
      return new FragmentSettingRoomBinding((LinearLayout) rootView, addDevice,
          permissionAddDeviceContainer, roomPermissionContainer, roomPermissionDesc, subTitle);
    }
    // id here is whichever lookup ran last, which is always the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
