/*
 * Binds the tablet variant of the portrait preview layout, exposing its root, the two filler
 * views, the video container and frame, and a single tablet bottom bar. inflate creates the view
 * tree and hands its root to bind. bind resolves the children one by one and either returns a
 * complete holder or throws, naming the first child it could not find. It differs from the phone
 * portrait binding in that it has no floating bar and the bottom bar is a VirtualMenuPortTablet.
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
import com.prinono.cloud.view.preview.VirtualMenuPortTablet;

public final class PreviewVideoViewPortTabletBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View fillLeft;

  @NonNull
  public final View fillRight;

  @NonNull
  public final VideoContainer videoContainer;

  /**
   * Refers to the root view, not to a separate child, so layout changes made through either field
   * affect the same LinearLayout.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final VirtualMenuPortTablet virtualBarBottom;

  public PreviewVideoViewPortTabletBinding(@NonNull LinearLayout rootView, @NonNull View fillLeft,
      @NonNull View fillRight, @NonNull VideoContainer videoContainer,
      @NonNull LinearLayout parentLayout, @NonNull FrameLayout videoLayout,
      @NonNull VirtualMenuPortTablet virtualBarBottom) {
    this.rootView = rootView;
    this.fillLeft = fillLeft;
    this.fillRight = fillRight;
    this.videoContainer = videoContainer;
    this.parentLayout = parentLayout;
    this.videoLayout = videoLayout;
    this.virtualBarBottom = virtualBarBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoViewPortTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload: the result is detached, and the caller must add getRoot() to a
    // container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoViewPortTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so that bind always receives the inflated layout root. The
    // attachToParent flag is applied by hand afterwards.
    View root = inflater.inflate(R.layout.preview_video_view_port_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoViewPortTabletBinding bind(@NonNull View rootView) {
    // The lookups run inside a labelled block: any break skips the constructor call and falls
    // through to the error path, with id still set to the view that was not found.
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

      // Cast from the root rather than looked up, so it cannot trigger the missing-view path. A
      // root of another type throws ClassCastException instead.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.virtual_bar_bottom;
      // The type is inferred from the target, so a view with this ID that is not a
      // VirtualMenuPortTablet fails with a cast error rather than a null result.
      VirtualMenuPortTablet virtualBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (virtualBarBottom == null) {
        break missingId;
      }

      return new PreviewVideoViewPortTabletBinding((LinearLayout) rootView, fillLeft, fillRight,
          videoContainer, parentLayout, videoLayout, virtualBarBottom);
    }
    // Only reached after a break. For example, if video_layout is absent, the three earlier
    // lookups succeed and the message names video_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
