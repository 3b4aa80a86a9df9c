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
import com.ld.projectcore.view.wave.WaveView;

/**
 * The room's floating mic button: its icon, the first-use tip and the voice level wave.
 */
public final class RoomFloatMicBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final TextView micTip;

  @NonNull
  public final WaveView waveView;

  public RoomFloatMicBinding(@NonNull FrameLayout rootView, @NonNull ImageView micIcon, @NonNull TextView micTip, @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.micIcon = micIcon;
    this.micTip = micTip;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomFloatMicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomFloatMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_float_mic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomFloatMicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mic_icon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.mic_tip;
      TextView micTip = ViewBindings.findChildViewById(rootView, id);
      if (micTip == null) {
        break missingId;
      }

      id = R.id.wave_view;
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      return new RoomFloatMicBinding((FrameLayout) rootView, micIcon, micTip, waveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
