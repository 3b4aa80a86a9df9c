/*
 * Wraps the fragment_create_room layout, holding its LinearLayout root plus the create_room text
 * view and room_name edit field as final fields. Callers either inflate the layout, which hands
 * the new tree to bind, or pass an existing tree straight to bind. bind looks up each required
 * view by id and fails on the first one that is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class FragmentCreateRoomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView createRoom;

  @NonNull
  public final EditText roomName;

  public FragmentCreateRoomBinding(@NonNull LinearLayout rootView, @NonNull TextView createRoom,
      @NonNull EditText roomName) {
    this.rootView = rootView;
    this.createRoom = createRoom;
    this.roomName = roomName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so passing true for
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateRoomBinding bind(@NonNull View rootView) {
    // Holds the id of the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in field order; the first null jumps past the return and leaves id set to that
    // view's id.
    missingId: {
      id = R.id.create_room;
      TextView createRoom = ViewBindings.findChildViewById(rootView, id);
      if (createRoom == null) {
        break missingId;
      }

      id = R.id.room_name;
      EditText roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      return new FragmentCreateRoomBinding((LinearLayout) rootView, createRoom, roomName);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
