/*
 * Binds the activity_room layout, with its ConstraintLayout root, to typed fields for the header,
 * refresh area, recycler, chat container and warning bar. Two children are included layouts. bind
 * finds each of them as a plain View and wraps it with that layout's own binding class, so their
 * inner views are reached through a nested binding rather than through direct fields. Lookups run
 * in a fixed order and stop at the first missing ID, which is reported in a NullPointerException.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityRoomBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout chatContainer;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final FrameLayout refreshRoot;

  /**
   * Not a view but the nested binding built from the view found under room_float_chat_enter.
   */
  @NonNull
  public final RoomFloatChatBinding roomFloatChatEnter;

  /**
   * Nested binding built from the view under room_float_chat_mic; its type is RoomFloatMicBinding,
   * not the chat binding.
   */
  @NonNull
  public final RoomFloatMicBinding roomFloatChatMic;

  @NonNull
  public final ImageView roomHeaderBg;

  @NonNull
  public final ImageView warningClose;

  @NonNull
  public final LinearLayout warningContainer;

  public ActivityRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout chatContainer, @NonNull FrameLayout header,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refresh,
      @NonNull FrameLayout refreshRoot, @NonNull RoomFloatChatBinding roomFloatChatEnter,
      @NonNull RoomFloatMicBinding roomFloatChatMic, @NonNull ImageView roomHeaderBg,
      @NonNull ImageView warningClose, @NonNull LinearLayout warningContainer) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.header = header;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.refreshRoot = refreshRoot;
    this.roomFloatChatEnter = roomFloatChatEnter;
    this.roomFloatChatMic = roomFloatChatMic;
    this.roomHeaderBg = roomHeaderBg;
    this.warningClose = warningClose;
    this.warningContainer = warningContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens once, through
    // the explicit addView below, and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chatContainer;
      FrameLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.refresh_root;
      FrameLayout refreshRoot = ViewBindings.findChildViewById(rootView, id);
      if (refreshRoot == null) {
        break missingId;
      }

      // Found as a generic View because only RoomFloatChatBinding.bind needs its concrete type; a
      // null here is reported like any other missing child.
      id = R.id.room_float_chat_enter;
      View roomFloatChatEnter = ViewBindings.findChildViewById(rootView, id);
      if (roomFloatChatEnter == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything RoomFloatChatBinding.bind throws leaves
      // this method at once and none of the later IDs are checked.
      RoomFloatChatBinding binding_roomFloatChatEnter = RoomFloatChatBinding.bind(roomFloatChatEnter);

      id = R.id.room_float_chat_mic;
      View roomFloatChatMic = ViewBindings.findChildViewById(rootView, id);
      if (roomFloatChatMic == null) {
        break missingId;
      }
      // Same pattern as the chat entry above: the mic include is bound by RoomFloatMicBinding, and
      // only that nested binding is kept, not the raw view.
      RoomFloatMicBinding binding_roomFloatChatMic = RoomFloatMicBinding.bind(roomFloatChatMic);

      id = R.id.room_header_bg;
      ImageView roomHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (roomHeaderBg == null) {
        break missingId;
      }

      id = R.id.warningClose;
      ImageView warningClose = ViewBindings.findChildViewById(rootView, id);
      if (warningClose == null) {
        break missingId;
      }

      id = R.id.warningContainer;
      LinearLayout warningContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningContainer == null) {
        break missingId;
      }

      // Reached only after all ten lookups and both nested binds succeed; the root cast throws
      // ClassCastException if bind was given a view that is not a ConstraintLayout.
      return new ActivityRoomBinding((ConstraintLayout) rootView, chatContainer, header,
          recyclerView, refresh, refreshRoot, binding_roomFloatChatEnter, binding_roomFloatChatMic,
          roomHeaderBg, warningClose, warningContainer);
    }
    // id holds the ID of the first lookup that returned null, because each step writes id before
    // searching and breaks out of the labeled block on null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
