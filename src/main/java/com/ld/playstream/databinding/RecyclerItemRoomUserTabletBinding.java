/*
 * Holds a bound recycler_item_room_user_tablet layout: a FrameLayout root and six required child
 * views in final fields. The inflate overloads build the view tree and hand the root to bind. bind
 * checks the children in a set order and returns a binding only when it finds them all. Otherwise
 * it throws, naming the first id with no match.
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

public final class RecyclerItemRoomUserTabletBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to FrameLayout; if the layout's root has a different class, bind
   * fails at that cast.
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

  public RecyclerItemRoomUserTabletBinding(@NonNull FrameLayout rootView,
      @NonNull RImageView avatar, @NonNull ImageView muteMic, @NonNull TextView roomOwner,
      @NonNull VoiceWaveView svga, @NonNull TextView userName, @NonNull RImageView voiceWave) {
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
  public static RecyclerItemRoomUserTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses parent only to derive layout params and never attaches by itself. addView runs
   * only when attachToParent is true, and it needs a non-null parent.
   */
  @NonNull
  public static RecyclerItemRoomUserTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_room_user_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup's result is cast to the declared local type at assignment, so a matching id on a
   * view of another class throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public static RecyclerItemRoomUserTabletBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if avatar is absent, the very first check breaks out, id stays R.id.avatar, and
    // none of the other five ids is searched.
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

      return new RecyclerItemRoomUserTabletBinding((FrameLayout) rootView, avatar, muteMic,
          roomOwner, svga, userName, voiceWave);
    }
    // Only a break leads here, so id names the failed view and is resolved to its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
