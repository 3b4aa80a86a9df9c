/*
 * Holds typed references to the item_device_list_pop layout's title views, two RecyclerViews and a
 * FrameLayout under a LinearLayout root. Inflation always ends in bind through the three-argument
 * inflate. bind resolves the seven children in alphabetical id order, so when several are missing
 * only the first in that order is reported. The instance is built only after every lookup
 * succeeds, which is what lets each field be marked NonNull.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * View binding for the item_device_list_pop layout.
 */
public final class ItemDeviceListPopBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.fl_pcListRecyclerView. This is the one underscored id in this layout, and its
   * underscore disappears in the camel-case field name.
   */
  @NonNull
  public final FrameLayout flPcListRecyclerView;

  /**
   * Typed as the androidx RecyclerView. An element of another class under this id makes bind throw
   * ClassCastException at its lookup, and the same applies to playerListRecyclerView.
   */
  @NonNull
  public final RecyclerView pcListRecyclerView;

  @NonNull
  public final RecyclerView playerListRecyclerView;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ImageView titleMore;

  @NonNull
  public final TextView titleText;

  public ItemDeviceListPopBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flPcListRecyclerView, @NonNull RecyclerView pcListRecyclerView,
      @NonNull RecyclerView playerListRecyclerView, @NonNull ImageView titleImage,
      @NonNull LinearLayout titleLayout, @NonNull ImageView titleMore,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.flPcListRecyclerView = flPcListRecyclerView;
    this.pcListRecyclerView = pcListRecyclerView;
    this.playerListRecyclerView = playerListRecyclerView;
    this.titleImage = titleImage;
    this.titleLayout = titleLayout;
    this.titleMore = titleMore;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceListPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceListPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added manually, so the value handed to bind is
    // always the item root, which bind casts.
    View root = inflater.inflate(R.layout.item_device_list_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceListPopBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one aborts with its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.fl_pcListRecyclerView;
      FrameLayout flPcListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (flPcListRecyclerView == null) {
        break missingId;
      }

      id = R.id.pcListRecyclerView;
      RecyclerView pcListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pcListRecyclerView == null) {
        break missingId;
      }

      id = R.id.playerListRecyclerView;
      RecyclerView playerListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playerListRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleMore;
      ImageView titleMore = ViewBindings.findChildViewById(rootView, id);
      if (titleMore == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout. This line runs only
      // after all seven null checks pass.
      return new ItemDeviceListPopBinding((LinearLayout) rootView, flPcListRecyclerView,
          pcListRecyclerView, playerListRecyclerView, titleImage, titleLayout, titleMore, titleText);
    }
    // getResourceName turns the numeric id into a package:id/name string for the message; for
    // example, an absent titleText gives a message ending in id/titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
