/*
 * Holds typed references to the views of the quality adjustment panel layout. Either inflate
 * overload builds the layout and passes its root to bind. bind resolves twelve child views by id,
 * in a fixed order, and stops at the first one that is absent by throwing with that id's resource
 * name. Every field is final and set once in the constructor, and getRoot returns the FrameLayout
 * under which all the other views were found.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

/**
 * Instances normally come from inflate or bind, which check every view; the public constructor
 * checks nothing and only stores the arguments it is given.
 */
public final class ViewQualityAdjustmentPanelBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the supplied view to FrameLayout, so a layout with a
   * different top element fails with ClassCastException rather than with the missing-view
   * exception.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout body;

  @NonNull
  public final RLinearLayout card;

  @NonNull
  public final RLinearLayout content;

  @NonNull
  public final RLinearLayout header;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final SeekBar bitrateSeek;

  @NonNull
  public final TextView bitrateValue;

  @NonNull
  public final LinearLayout chipContainer;

  @NonNull
  public final TextView trafficEstimate;

  public ViewQualityAdjustmentPanelBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView back, @NonNull FrameLayout body, @NonNull RLinearLayout card,
      @NonNull RLinearLayout content, @NonNull RLinearLayout header, @NonNull View overlay,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull SeekBar bitrateSeek,
      @NonNull TextView bitrateValue, @NonNull LinearLayout chipContainer,
      @NonNull TextView trafficEstimate) {
    this.rootView = rootView;
    this.back = back;
    this.body = body;
    this.card = card;
    this.content = content;
    this.header = header;
    this.overlay = overlay;
    this.subtitle = subtitle;
    this.title = title;
    this.bitrateSeek = bitrateSeek;
    this.bitrateValue = bitrateValue;
    this.chipContainer = chipContainer;
    this.trafficEstimate = trafficEstimate;
  }

  /**
   * Meets the ViewBinding contract by returning the same FrameLayout held in rootView; this is the
   * view to add to a hierarchy or pass to setContentView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no layout params from a container and stays detached, so
   * the caller must attach getRoot() itself.
   */
  @NonNull
  public static ViewQualityAdjustmentPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQualityAdjustmentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested. parent, if non-null, only
    // supplies layout params here, and the inflater returns the layout's own root rather than
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.view_quality_adjustment_panel, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQualityAdjustmentPanelBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the lookup that failed.
    int id;
    // Each step assigns id before searching, and the first null result breaks out. If several
    // views are absent, only the earliest in this order is reported. For example, if both title
    // and bitrateSeek are missing, the message names quality_adjustment_title.
    missingId: {
      id = R.id.quality_adjustment_back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.quality_adjustment_body;
      FrameLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.quality_adjustment_card;
      RLinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.quality_adjustment_content;
      RLinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.quality_adjustment_header;
      RLinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.quality_adjustment_overlay;
      // overlay is typed as plain View, so any widget under that id is accepted.
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.quality_adjustment_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.quality_adjustment_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.quality_bitrate_seek;
      SeekBar bitrateSeek = ViewBindings.findChildViewById(rootView, id);
      if (bitrateSeek == null) {
        break missingId;
      }

      id = R.id.quality_bitrate_value;
      TextView bitrateValue = ViewBindings.findChildViewById(rootView, id);
      if (bitrateValue == null) {
        break missingId;
      }

      id = R.id.quality_chip_container;
      LinearLayout chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = R.id.quality_traffic_estimate;
      TextView trafficEstimate = ViewBindings.findChildViewById(rootView, id);
      if (trafficEstimate == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast assumes the layout's top element is
      // a FrameLayout.
      return new ViewQualityAdjustmentPanelBinding((FrameLayout) rootView, back, body, card,
          content, header, overlay, subtitle, title, bitrateSeek, bitrateValue, chipContainer,
          trafficEstimate);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A required view is missing from the inflated layout, for example a layout variant that omits
    // one of these ids, and this is reported as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
