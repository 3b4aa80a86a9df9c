/*
 * Binds the landscape tablet preview layout. Alongside the video container and frame, it holds
 * three mouse-related overlay views and a ripple view. inflate produces the view tree, and bind
 * resolves every child by ID in a fixed order, beginning with the cursor and mouse views and
 * ending with the video frame. A complete set yields an immutable holder whose root is a
 * LinearLayout that is also exposed as parentLayout. The first absent ID aborts the lookup and
 * throws an error naming that ID.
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
import com.prinono.cloud.core.control.keyboard.CursorFloatMouseView;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView2;
import com.prinono.cloud.core.control.keyboard.WinFloatMouseView;
import com.prinono.cloud.view.game.keywidget.GameButtonRippleView;
import com.prinono.cloud.view.preview.VideoContainer;

public final class PreviewVideoViewWinLandTabletBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from cursor_view. It is the first view checked in bind, so a layout lacking it is
   * reported before any other missing view.
   */
  @NonNull
  public final CursorFloatMouseView cursorView;

  @NonNull
  public final View fillLeft;

  @NonNull
  public final View fillRight;

  /**
   * Comes from mouse_cursor_view and is distinct from cursorView and mouseView. Each of the three
   * overlay fields maps to its own ID and type.
   */
  @NonNull
  public final WinFloatMouseView mouseCursorView;

  @NonNull
  public final DragFloatMouseView2 mouseView;

  /**
   * Looked up by the camelCase ID rippleView, unlike the snake_case IDs of the other children;
   * renaming the layout entry requires changing this lookup.
   */
  @NonNull
  public final GameButtonRippleView rippleView;

  @NonNull
  public final VideoContainer videoContainer;

  /**
   * The root cast to LinearLayout, so this field and rootView hold the same reference.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final FrameLayout videoLayout;

  public PreviewVideoViewWinLandTabletBinding(@NonNull LinearLayout rootView,
      @NonNull CursorFloatMouseView cursorView, @NonNull View fillLeft, @NonNull View fillRight,
      @NonNull WinFloatMouseView mouseCursorView, @NonNull DragFloatMouseView2 mouseView,
      @NonNull GameButtonRippleView rippleView, @NonNull VideoContainer videoContainer,
      @NonNull LinearLayout parentLayout, @NonNull FrameLayout videoLayout) {
    this.rootView = rootView;
    this.cursorView = cursorView;
    this.fillLeft = fillLeft;
    this.fillRight = fillRight;
    this.mouseCursorView = mouseCursorView;
    this.mouseView = mouseView;
    this.rippleView = rippleView;
    this.videoContainer = videoContainer;
    this.parentLayout = parentLayout;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoViewWinLandTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent and no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoViewWinLandTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root that bind
    // expects. When attachToParent is true, the root is added explicitly afterwards, and the
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.preview_video_view_win_land_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoViewWinLandTabletBinding bind(@NonNull View rootView) {
    // The last ID assigned before a break identifies the missing view. Lookups that succeed simply
    // overwrite it with the next ID.
    int id;
    missingId: {
      id = R.id.cursor_view;
      CursorFloatMouseView cursorView = ViewBindings.findChildViewById(rootView, id);
      if (cursorView == null) {
        break missingId;
      }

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

      id = R.id.mouse_cursor_view;
      WinFloatMouseView mouseCursorView = ViewBindings.findChildViewById(rootView, id);
      if (mouseCursorView == null) {
        break missingId;
      }

      id = R.id.mouse_view;
      // The inferred target type means a view with this ID of another class throws
      // ClassCastException here instead of taking the missing-view path.
      DragFloatMouseView2 mouseView = ViewBindings.findChildViewById(rootView, id);
      if (mouseView == null) {
        break missingId;
      }

      id = R.id.rippleView;
      GameButtonRippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.video_container;
      VideoContainer videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // No lookup is done for this field, so it can only fail through the cast, not through the
      // null checks.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The arguments follow the constructor order,
      // not the lookup order, so rootView and parentLayout are passed as separate arguments even
      // though they refer to the same view.
      return new PreviewVideoViewWinLandTabletBinding((LinearLayout) rootView, cursorView, fillLeft,
          fillRight, mouseCursorView, mouseView, rippleView, videoContainer, parentLayout,
          videoLayout);
    }
    // For example, if mouse_view is missing, the cursor, fill and mouse cursor lookups pass and
    // the exception names mouse_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
