/*
 * Binds recycler_item_room_user, whose root is a FrameLayout, to six required child views held in
 * final fields. inflate produces the view tree and passes it to bind. bind finds each child by id
 * in a fixed sequence and creates the binding only when all six are present. Otherwise it throws,
 * naming the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.room.VoiceWaveView;
import com.ruffian.library.widget.RImageView;

public final class RecyclerItemRoomUserBinding implements ViewBinding {
  /**
   * Obtained by casting bind's argument to FrameLayout, so a root of another class fails there
   * before any field is set.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RImageView avatar;

  @NonNull
  public final ImageView muteMic;

  @NonNull
  public final TextView roomOwner;

  @NonNull
  public final VoiceWaveView svga;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RImageView voiceWave;

  public RecyclerItemRoomUserBinding(@NonNull FrameLayout rootView, @NonNull RImageView avatar,
      @NonNull ImageView muteMic, @NonNull TextView roomOwner, @NonNull VoiceWaveView svga,
      @NonNull TextView userName, @NonNull RImageView voiceWave) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.muteMic = muteMic;
    this.roomOwner = roomOwner;
    this.svga = svga;
    this.userName = userName;
    this.voiceWave = voiceWave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemRoomUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; the root is added to parent manually only when
   * attachToParent is true, which therefore needs a non-null parent.
   */
  @NonNull
  public static RecyclerItemRoomUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_room_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is also cast to its field's type at the assignment; a view with the right id but
   * the wrong class fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static RecyclerItemRoomUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: avatar, mute_mic and room_owner found, svga absent → the fourth break leaves id as
    // R.id.svga, and user_name and voice_wave are not searched.
    missingId: {
      id = R.id.avatar;
      RImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.mute_mic;
      ImageView muteMic = ViewBindings.findChildViewById(rootView, id);
      if (muteMic == null) {
        break missingId;
      }

      id = R.id.room_owner;
      TextView roomOwner = ViewBindings.findChildViewById(rootView, id);
      if (roomOwner == null) {
        break missingId;
      }

      id = R.id.svga;
      VoiceWaveView svga = ViewBindings.findChildViewById(rootView, id);
      if (svga == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.voice_wave;
      RImageView voiceWave = ViewBindings.findChildViewById(rootView, id);
      if (voiceWave == null) {
        break missingId;
      }

      return new RecyclerItemRoomUserBinding((FrameLayout) rootView, avatar, muteMic, roomOwner,
          svga, userName, voiceWave);
    }
    // The id resolves to its package:type/entry resource name, which is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
