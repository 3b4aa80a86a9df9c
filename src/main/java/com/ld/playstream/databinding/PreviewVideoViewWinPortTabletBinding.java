/*
 * Binds the views of the preview_video_view_win_port_tablet layout to typed, final fields so
 * callers avoid repeated id lookups. Callers either call inflate, which inflates the layout,
 * optionally adds it to a parent and then calls bind, or call bind directly on a view they already
 * hold. bind finds each required child by id, checks it is present, casts it and passes all of
 * them to the constructor. If any required view is absent, no binding is built and a
 * NullPointerException names the missing id.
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

public final class PreviewVideoViewWinPortTabletBinding implements ViewBinding {
  /**
   * Holds the same object as rootLayout, because both come from the view given to bind.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CursorFloatMouseView cursorView;

  @NonNull
  public final View fillLeft;

  @NonNull
  public final View fillRight;

  @NonNull
  public final WinFloatMouseView mouseCursorView;

  @NonNull
  public final DragFloatMouseView2 mouseView;

  @NonNull
  public final GameButtonRippleView rippleView;

  @NonNull
  public final VideoContainer videoContainer;

  /**
   * Not found by id: bind casts the root view itself, so this is always the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout videoLayout;

  public PreviewVideoViewWinPortTabletBinding(@NonNull LinearLayout rootView,
      @NonNull CursorFloatMouseView cursorView, @NonNull View fillLeft, @NonNull View fillRight,
      @NonNull WinFloatMouseView mouseCursorView, @NonNull DragFloatMouseView2 mouseView,
      @NonNull GameButtonRippleView rippleView, @NonNull VideoContainer videoContainer,
      @NonNull LinearLayout rootLayout, @NonNull FrameLayout videoLayout) {
    this.rootView = rootView;
    this.cursorView = cursorView;
    this.fillLeft = fillLeft;
    this.fillRight = fillRight;
    this.mouseCursorView = mouseCursorView;
    this.mouseView = mouseView;
    this.rippleView = rippleView;
    this.videoContainer = videoContainer;
    this.rootLayout = rootLayout;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoViewWinPortTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params for the root, so the
    // XML root's layout attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoViewWinPortTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so it returns the layout's own
    // root rather than the parent. Attaching is done separately below, and the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.preview_video_view_win_port_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoViewWinPortTabletBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out of this labeled block leaves id
    // holding the first missing view. The checks run in field order, so if several views are
    // missing, only the earliest is reported.
    missingId: {
      id = R.id.cursor_view;
      // A view with this id but of another class makes the cast throw ClassCastException rather
      // than reach the null check.
      CursorFloatMouseView cursorView =
          (CursorFloatMouseView) ViewBindings.findChildViewById(rootView, id);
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
      WinFloatMouseView mouseCursorView =
          (WinFloatMouseView) ViewBindings.findChildViewById(rootView, id);
      if (mouseCursorView == null) {
        break missingId;
      }

      id = R.id.mouse_view;
      DragFloatMouseView2 mouseView =
          (DragFloatMouseView2) ViewBindings.findChildViewById(rootView, id);
      if (mouseView == null) {
        break missingId;
      }

      id = R.id.rippleView;
      GameButtonRippleView rippleView =
          (GameButtonRippleView) ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.video_container;
      VideoContainer videoContainer =
          (VideoContainer) ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // Needs no null check, but throws ClassCastException if the inflated root is not a
      // LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.video_layout;
      FrameLayout videoLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      return new PreviewVideoViewWinPortTabletBinding((LinearLayout) rootView, cursorView,
          fillLeft, fillRight, mouseCursorView, mouseView, rippleView, videoContainer, rootLayout,
          videoLayout);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in something
    // like id/video_layout rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
