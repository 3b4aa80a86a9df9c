package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * Views of R.layout.dialog_controlphonesetting (the air-control settings popup): the network speed and
 * latency lines and the voice row's icon and text. The rows setting_voice, setting_control and
 * setting_nav_bar and tv_nav_bar are looked up by the popup itself.
 */
public final class DialogControlphonesettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final TextView tvLatency;

  @NonNull
  public final TextView tvNetworkSpeed;

  @NonNull
  public final TextView tvVoice;

  public DialogControlphonesettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVoice, @NonNull TextView tvLatency, @NonNull TextView tvNetworkSpeed, @NonNull TextView tvVoice) {
    this.rootView = rootView;
    this.ivVoice = ivVoice;
    this.tvLatency = tvLatency;
    this.tvNetworkSpeed = tvNetworkSpeed;
    this.tvVoice = tvVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogControlphonesettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogControlphonesettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_controlphonesetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogControlphonesettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.tv_latency;
      TextView tvLatency = ViewBindings.findChildViewById(rootView, id);
      if (tvLatency == null) {
        break missingId;
      }

      id = R.id.tv_network_speed;
      TextView tvNetworkSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkSpeed == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      return new DialogControlphonesettingBinding((LinearLayout) rootView, ivVoice, tvLatency, tvNetworkSpeed, tvVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
