/*
 * Binds the dialog_room_top_invite_view layout: an RLinearLayout root with two RTextView children,
 * invite_code and invite_user. inflate leads into bind, which either finds both children and
 * builds the binding or throws an exception naming the missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogRoomTopInviteViewBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final RTextView inviteCode;

  @NonNull
  public final RTextView inviteUser;

  public DialogRoomTopInviteViewBinding(@NonNull RLinearLayout rootView,
      @NonNull RTextView inviteCode, @NonNull RTextView inviteUser) {
    this.rootView = rootView;
    this.inviteCode = inviteCode;
    this.inviteUser = inviteUser;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomTopInviteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomTopInviteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind receives the layout root; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_room_top_invite_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomTopInviteViewBinding bind(@NonNull View rootView) {
    int id;
    // invite_code is checked first, so if both children are missing the message names invite_code.
    missingId: {
      id = R.id.invite_code;
      RTextView inviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.invite_user;
      RTextView inviteUser = ViewBindings.findChildViewById(rootView, id);
      if (inviteUser == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not an RLinearLayout.
      return new DialogRoomTopInviteViewBinding((RLinearLayout) rootView, inviteCode, inviteUser);
    }
    // The message carries the resource name, of the form package:id/invite_user, rather than the
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
