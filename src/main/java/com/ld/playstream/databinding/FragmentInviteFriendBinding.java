/*
 * Binds the fragment_invite_friend layout to a holder with its LinearLayout root, an RTextView
 * under create_room and an REditText under room_name. Either inflate overload builds the tree and
 * defers to bind, which fetches both children by id and throws if either one is absent.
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
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

public final class FragmentInviteFriendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView createRoom;

  @NonNull
  public final REditText roomName;

  public FragmentInviteFriendBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView createRoom, @NonNull REditText roomName) {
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
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and false, so the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invite_friend, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFriendBinding bind(@NonNull View rootView) {
    // Holds the id of the last looked-up view so a missing one can be reported by name.
    int id;
    // create_room is checked before room_name; when both are absent only create_room is reported,
    // since the block exits on the first miss.
    missingId: {
      id = R.id.create_room;
      RTextView createRoom = ViewBindings.findChildViewById(rootView, id);
      if (createRoom == null) {
        break missingId;
      }

      id = R.id.room_name;
      REditText roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      // This line is reached only when both lookups returned non-null, which matches the NonNull
      // fields.
      return new FragmentInviteFriendBinding((LinearLayout) rootView, createRoom, roomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
