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
 * Views of preview_network_tips: the weak-network notice over the stream, its button that opens
 * the bitrate panel and its close button.
 */
public final class PreviewNetworkTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView networkTipsText;

  @NonNull
  public final TextView networkTipsSwitch;

  @NonNull
  public final ImageView networkTipsClose;

  public PreviewNetworkTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView networkTipsText, @NonNull TextView networkTipsSwitch, @NonNull ImageView networkTipsClose) {
    this.rootView = rootView;
    this.networkTipsText = networkTipsText;
    this.networkTipsSwitch = networkTipsSwitch;
    this.networkTipsClose = networkTipsClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewNetworkTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewNetworkTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_network_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewNetworkTipsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.network_tips_text;
      TextView networkTipsText = ViewBindings.findChildViewById(rootView, id);
      if (networkTipsText == null) {
        break missingId;
      }

      id = R.id.network_tips_switch;
      TextView networkTipsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (networkTipsSwitch == null) {
        break missingId;
      }

      id = R.id.network_tips_close;
      ImageView networkTipsClose = ViewBindings.findChildViewById(rootView, id);
      if (networkTipsClose == null) {
        break missingId;
      }

      return new PreviewNetworkTipsBinding((LinearLayout) rootView, networkTipsText, networkTipsSwitch, networkTipsClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
