/*
 * Binds the dialog_custom_bitrate layout to a seek bar, a grid of chips and three text views for a
 * title, a bitrate value and a traffic estimate. The inflate methods build the tree and pass it to
 * bind, which fetches each child in order and returns a complete object or throws, naming the
 * first absent id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class DialogCustomBitrateBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  /**
   * Field names drop the quality_ prefix of their ids: bitrateValue is bound from
   * quality_bitrate_value, chipContainer from quality_chip_container and trafficEstimate from
   * quality_traffic_estimate, so a search by field name will not find the layout id.
   */
  @NonNull
  public final TextView bitrateValue;

  @NonNull
  public final GridLayout chipContainer;

  @NonNull
  public final TextView qualityTitle;

  @NonNull
  public final TextView trafficEstimate;

  @NonNull
  public final SeekBar seekBitrate;

  public DialogCustomBitrateBinding(@NonNull RLinearLayout rootView,
      @NonNull TextView bitrateValue, @NonNull GridLayout chipContainer,
      @NonNull TextView qualityTitle, @NonNull TextView trafficEstimate,
      @NonNull SeekBar seekBitrate) {
    this.rootView = rootView;
    this.bitrateValue = bitrateValue;
    this.chipContainer = chipContainer;
    this.qualityTitle = qualityTitle;
    this.trafficEstimate = trafficEstimate;
    this.seekBitrate = seekBitrate;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomBitrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached by hand after inflating with false, so parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static DialogCustomBitrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_bitrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBitrateBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run in this order and stop at the first null: with both quality_title and
    // seek_bitrate absent, only quality_title is reported.
    missingId: {
      id = R.id.quality_bitrate_value;
      TextView bitrateValue = ViewBindings.findChildViewById(rootView, id);
      if (bitrateValue == null) {
        break missingId;
      }

      id = R.id.quality_chip_container;
      GridLayout chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = R.id.quality_title;
      TextView qualityTitle = ViewBindings.findChildViewById(rootView, id);
      if (qualityTitle == null) {
        break missingId;
      }

      id = R.id.quality_traffic_estimate;
      TextView trafficEstimate = ViewBindings.findChildViewById(rootView, id);
      if (trafficEstimate == null) {
        break missingId;
      }

      id = R.id.seek_bitrate;
      SeekBar seekBitrate = ViewBindings.findChildViewById(rootView, id);
      if (seekBitrate == null) {
        break missingId;
      }

      // The root must be an RLinearLayout, or the cast throws a ClassCastException.
      return new DialogCustomBitrateBinding((RLinearLayout) rootView, bitrateValue, chipContainer,
          qualityTitle, trafficEstimate, seekBitrate);
    }
    // Only a break reaches here, so id is the first missing view's id, and getResourceName turns
    // it into a full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
