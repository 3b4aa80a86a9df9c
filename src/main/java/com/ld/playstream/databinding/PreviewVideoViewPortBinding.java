/*
 * Holds the portrait preview layout's root and its required child views as typed, final fields, so
 * callers do not have to look views up again. Both inflate overloads finish in bind. bind looks up
 * each child by ID in a fixed order and stops at the first one that is absent, throwing an error
 * that names it; otherwise it builds the holder. The bottom and floating VirtualMenuPort bars come
 * from separate IDs, and parentLayout is the root itself rather than a child.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.VideoContainer;
import com.prinono.cloud.view.preview.VirtualMenuPort;

public final class PreviewVideoViewPortBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View fillLeft;

  @NonNull
  public final View fillRight;

  @NonNull
  public final VideoContainer videoContainer;

  /**
   * Always the same object as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final VirtualMenuPort virtualBarBottom;

  @NonNull
  public final VirtualMenuPort virtualBarFloat;

  public PreviewVideoViewPortBinding(@NonNull LinearLayout rootView, @NonNull View fillLeft,
      @NonNull View fillRight, @NonNull VideoContainer videoContainer,
      @NonNull LinearLayout parentLayout, @NonNull FrameLayout videoLayout,
      @NonNull VirtualMenuPort virtualBarBottom, @NonNull VirtualMenuPort virtualBarFloat) {
    this.rootView = rootView;
    this.fillLeft = fillLeft;
    this.fillRight = fillRight;
    this.videoContainer = videoContainer;
    this.parentLayout = parentLayout;
    this.videoLayout = videoLayout;
    this.virtualBarBottom = virtualBarBottom;
    this.virtualBarFloat = virtualBarFloat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoViewPortBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // XML layout attributes are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoViewPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachment is done
    // separately below, so the method returns the layout root rather than the parent. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.preview_video_view_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoViewPortBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so that after a break it names the first missing view in
    // lookup order.
    int id;
    missingId: {
      id = R.id.fill_left;
      View fillLeft = ViewBindings.findChildViewById(rootView, id);
      if (fillLeft == null) {
        break missingId;
      }

      id = R.id.fill_right;
      View fillRight = ViewBindings.findChildViewById(rootView, id);
      if (fillRight == null) {
        break missingId;
      }

      id = R.id.video_container;
      VideoContainer videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, before any
      // missing-view error can be reported.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.virtual_bar_bottom;
      VirtualMenuPort virtualBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (virtualBarBottom == null) {
        break missingId;
      }

      id = R.id.virtual_bar_float;
      // The floating bar is required as well; a layout without it is rejected even when the bottom
      // bar is present.
      VirtualMenuPort virtualBarFloat = ViewBindings.findChildViewById(rootView, id);
      if (virtualBarFloat == null) {
        break missingId;
      }

      return new PreviewVideoViewPortBinding((LinearLayout) rootView, fillLeft, fillRight,
          videoContainer, parentLayout, videoLayout, virtualBarBottom, virtualBarFloat);
    }
    // Turns the numeric ID into its qualified resource name, so the message names the layout entry
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
