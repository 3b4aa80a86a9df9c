/*
 * Binds recycler_item_room_user_panel to a FrameLayout root plus six required child views, all
 * stored in final fields. inflate creates the tree and passes the root to bind. bind searches each
 * id in a fixed order; it constructs the binding only when every lookup succeeds, otherwise it
 * throws for the first failure.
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

public final class RecyclerItemRoomUserPanelBinding implements ViewBinding {
  /**
   * Holds bind's argument after a FrameLayout cast; getRoot returns this same instance.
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

  public RecyclerItemRoomUserPanelBinding(@NonNull FrameLayout rootView,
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
  public static RecyclerItemRoomUserPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only for layout params, with attachment disabled. Attachment then
   * depends solely on the flag, and a true flag calls addView on parent, so parent must not be
   * null.
   */
  @NonNull
  public static RecyclerItemRoomUserPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_room_user_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The generic lookup is narrowed to each local's declared type at assignment, so a child with
   * the right id but another class throws ClassCastException here.
   */
  @NonNull
  public static RecyclerItemRoomUserPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if only voice_wave is missing, five lookups succeed, the sixth breaks out with id
    // set to R.id.voice_wave, and the exception names it.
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

      // All six locals are non-null here, because any null jumped past this return.
      return new RecyclerItemRoomUserPanelBinding((FrameLayout) rootView, avatar, muteMic, roomOwner,
          svga, userName, voiceWave);
    }
    // id still names the view whose lookup failed; getResourceName turns it into readable text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
