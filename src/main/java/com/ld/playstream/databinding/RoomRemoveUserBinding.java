/*
 * Binds the views of the room_remove_user layout to typed fields so callers reach them without
 * repeated lookups. A binding comes either from inflate, which inflates the layout and passes the
 * new tree to bind, or from bind on a tree that is already inflated. bind looks up eight child
 * views by ID in a fixed order and builds the binding when all are found. It stops at the first
 * absent view and reports that view's resource name. The fields are final, so a binding stays tied
 * to the one view tree it was built from.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

public final class RoomRemoveUserBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; it is typed as RFrameLayout because bind
   * casts the root view to that class.
   */
  @NonNull
  public final RFrameLayout rootView;

  @NonNull
  public final RTextView addOpPermission;

  @NonNull
  public final TextView joinTime;

  @NonNull
  public final TextView playerCount;

  @NonNull
  public final RTextView removeUser;

  @NonNull
  public final RTextView reportUser;

  @NonNull
  public final TextView roomOwnerTag;

  @NonNull
  public final RImageView userAvatar;

  @NonNull
  public final TextView userName;

  /**
   * Stores the given views exactly as passed. Only bind checks that they are present, so a direct
   * caller must supply the matching views itself.
   */
  public RoomRemoveUserBinding(@NonNull RFrameLayout rootView,
      @NonNull RTextView addOpPermission, @NonNull TextView joinTime,
      @NonNull TextView playerCount, @NonNull RTextView removeUser,
      @NonNull RTextView reportUser, @NonNull TextView roomOwnerTag,
      @NonNull RImageView userAvatar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.addOpPermission = addOpPermission;
    this.joinTime = joinTime;
    this.playerCount = playerCount;
    this.removeUser = removeUser;
    this.reportUser = reportUser;
    this.roomOwnerTag = roomOwnerTag;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomRemoveUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomRemoveUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the returned view is the inflated root
    // rather than the parent, which is what bind needs; a non-null parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.room_remove_user, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomRemoveUserBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up. It is set before each lookup, so after a break it
    // still names the view that was not found.
    int id;
    // Leaving this labeled block by break skips the constructor call and falls through to the
    // exception below.
    missingId: {
      id = R.id.add_op_permission;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this ID.
      RTextView addOpPermission = ViewBindings.findChildViewById(rootView, id);
      if (addOpPermission == null) {
        break missingId;
      }

      id = R.id.join_time;
      TextView joinTime = ViewBindings.findChildViewById(rootView, id);
      if (joinTime == null) {
        break missingId;
      }

      id = R.id.player_count;
      TextView playerCount = ViewBindings.findChildViewById(rootView, id);
      if (playerCount == null) {
        break missingId;
      }

      id = R.id.remove_user;
      RTextView removeUser = ViewBindings.findChildViewById(rootView, id);
      if (removeUser == null) {
        break missingId;
      }

      id = R.id.report_user;
      RTextView reportUser = ViewBindings.findChildViewById(rootView, id);
      if (reportUser == null) {
        break missingId;
      }

      id = R.id.room_owner_tag;
      TextView roomOwnerTag = ViewBindings.findChildViewById(rootView, id);
      if (roomOwnerTag == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not an RFrameLayout.
      return new RoomRemoveUserBinding((RFrameLayout) rootView, addOpPermission, joinTime,
          playerCount, removeUser, reportUser, roomOwnerTag, userAvatar, userName);
    }
    // Example: if join_time is absent, add_op_permission is found first, id is then
    // R.id.join_time, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
