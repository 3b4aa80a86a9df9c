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

/**
 * Binding for item_room_add_device: the add-device cell of a room.
 */
public final class ItemRoomAddDeviceBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout roomAddDevice;

  @NonNull
  public final TextView roomAddDeviceText;

  public ItemRoomAddDeviceBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout roomAddDevice, @NonNull TextView roomAddDeviceText) {
    this.rootView = rootView;
    this.roomAddDevice = roomAddDevice;
    this.roomAddDeviceText = roomAddDeviceText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_room_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomAddDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.room_add_device;
      LinearLayout roomAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (roomAddDevice == null) {
        break missingId;
      }

      id = R.id.room_add_device_text;
      TextView roomAddDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (roomAddDeviceText == null) {
        break missingId;
      }

      return new ItemRoomAddDeviceBinding((FrameLayout) rootView, roomAddDevice, roomAddDeviceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
