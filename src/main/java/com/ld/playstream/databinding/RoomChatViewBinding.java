/*
 * Binds the room_chat_view layout to a LinearLayout root and eleven required child views, among
 * them two RecyclerViews and a SmartRefreshLayout, held in final fields. The inflate overloads
 * inflate the layout and pass its root to bind. bind looks up every child by id in a fixed order
 * and either builds the binding or throws, naming the first id that was not found. Fields never
 * change after construction, so getRoot and every field refer to the same inflated tree for the
 * binding's whole life.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RoomChatViewBinding implements ViewBinding {
  /**
   * Set by casting bind's argument to LinearLayout, so bind fails at that cast for a root of any
   * other class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final REditText editMsg;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final FrameLayout emojiContainer;

  /**
   * Found through R.id.emojiRV; the field's casing differs from the id, so searches in the layout
   * must use the id as written.
   */
  @NonNull
  public final RecyclerView emojiRv;

  @NonNull
  public final RFrameLayout messageContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RTextView sendButton;

  @NonNull
  public final LinearLayout sendContainer;

  @NonNull
  public final View spacerView;

  @NonNull
  public final SmartRefreshLayout verticalRefresh;

  /**
   * Assigns without checks; bind is the path that guarantees all twelve arguments are non-null.
   */
  public RoomChatViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull REditText editMsg, @NonNull ImageView emojiButton,
      @NonNull FrameLayout emojiContainer, @NonNull RecyclerView emojiRv,
      @NonNull RFrameLayout messageContainer, @NonNull RecyclerView recyclerView,
      @NonNull RTextView sendButton, @NonNull LinearLayout sendContainer,
      @NonNull View spacerView, @NonNull SmartRefreshLayout verticalRefresh) {
    this.rootView = rootView;
    this.close = close;
    this.editMsg = editMsg;
    this.emojiButton = emojiButton;
    this.emojiContainer = emojiContainer;
    this.emojiRv = emojiRv;
    this.messageContainer = messageContainer;
    this.recyclerView = recyclerView;
    this.sendButton = sendButton;
    this.sendContainer = sendContainer;
    this.spacerView = spacerView;
    this.verticalRefresh = verticalRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomChatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater with attachment disabled, so it only supplies layout params
   * for the root. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static RoomChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_chat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each result is cast to the local's declared type at the assignment. A view with a listed id
   * but a different class, for example a plain EditText under editMsg, throws ClassCastException
   * instead of the missing-view exception.
   */
  @NonNull
  public static RoomChatViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with close, editMsg and emojiButton found but emojiContainer absent, the fourth
    // check breaks out with id set to R.id.emojiContainer. The lookups from emojiRV to
    // verticalRefresh never run.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.editMsg;
      REditText editMsg = ViewBindings.findChildViewById(rootView, id);
      if (editMsg == null) {
        break missingId;
      }

      id = R.id.emojiButton;
      ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.emojiContainer;
      FrameLayout emojiContainer = ViewBindings.findChildViewById(rootView, id);
      if (emojiContainer == null) {
        break missingId;
      }

      id = R.id.emojiRV;
      RecyclerView emojiRv = ViewBindings.findChildViewById(rootView, id);
      if (emojiRv == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      RFrameLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      RTextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendContainer;
      LinearLayout sendContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendContainer == null) {
        break missingId;
      }

      id = R.id.spacerView;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.verticalRefresh;
      SmartRefreshLayout verticalRefresh = ViewBindings.findChildViewById(rootView, id);
      if (verticalRefresh == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, so every field of the new binding
      // is filled.
      return new RoomChatViewBinding((LinearLayout) rootView, close, editMsg, emojiButton,
          emojiContainer, emojiRv, messageContainer, recyclerView, sendButton, sendContainer,
          spacerView, verticalRefresh);
    }
    // getResourceName renders the failed id in package:type/entry form, so the message in the
    // example ends in id/emojiContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
