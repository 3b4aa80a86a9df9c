/*
 * Binds the recycler_item_room layout: its LinearLayout root and eight required children become
 * final fields of one object. inflate creates the view tree and passes it to bind. bind searches
 * for each child by id in a fixed sequence and either constructs the binding or throws, naming the
 * first id that had no match. getRoot returns the same root that bind received.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

public final class RecyclerItemRoomBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to LinearLayout; the cast fails if the layout's root
   * has another class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RImageView avatar;

  @NonNull
  public final TextView deviceNum;

  @NonNull
  public final RTextView ownerTag;

  @NonNull
  public final FrameLayout roomItemContainer;

  @NonNull
  public final ImageView roomItemMenu;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userNum;

  /**
   * Stores views without checking them; callers normally reach it through bind, which guarantees
   * none is null.
   */
  public RecyclerItemRoomBinding(@NonNull LinearLayout rootView, @NonNull RImageView avatar,
      @NonNull TextView deviceNum, @NonNull RTextView ownerTag,
      @NonNull FrameLayout roomItemContainer, @NonNull ImageView roomItemMenu,
      @NonNull TextView roomName, @NonNull TextView userName, @NonNull TextView userNum) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.deviceNum = deviceNum;
    this.ownerTag = ownerTag;
    this.roomItemContainer = roomItemContainer;
    this.roomItemMenu = roomItemMenu;
    this.roomName = roomName;
    this.userName = userName;
    this.userNum = userNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation because the inflater is told not to
   * attach. attachToParent true with a null parent throws when addView is called.
   */
  @NonNull
  public static RecyclerItemRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resource ids mix casing styles, such as deviceNum and owner_tag, so each field name follows
   * its id only loosely; the lookups use the ids as written.
   */
  @NonNull
  public static RecyclerItemRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with avatar found but no view carrying R.id.deviceNum, the second check breaks out,
    // and the exception names deviceNum. The remaining six lookups never run.
    missingId: {
      id = R.id.avatar;
      RImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.deviceNum;
      TextView deviceNum = ViewBindings.findChildViewById(rootView, id);
      if (deviceNum == null) {
        break missingId;
      }

      id = R.id.owner_tag;
      RTextView ownerTag = ViewBindings.findChildViewById(rootView, id);
      if (ownerTag == null) {
        break missingId;
      }

      id = R.id.room_item_container;
      FrameLayout roomItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (roomItemContainer == null) {
        break missingId;
      }

      id = R.id.room_item_menu;
      ImageView roomItemMenu = ViewBindings.findChildViewById(rootView, id);
      if (roomItemMenu == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNum;
      TextView userNum = ViewBindings.findChildViewById(rootView, id);
      if (userNum == null) {
        break missingId;
      }

      return new RecyclerItemRoomBinding((LinearLayout) rootView, avatar, deviceNum, ownerTag,
          roomItemContainer, roomItemMenu, roomName, userName, userNum);
    }
    // Reached only through a break, so id holds the failed lookup's id, which is resolved to its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
