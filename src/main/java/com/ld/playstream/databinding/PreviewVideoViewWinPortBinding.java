/*
 * Binds the views of the preview_video_view_win_port layout to typed final fields, giving callers
 * direct references to its menu bars, mouse and cursor views, filler views and video container.
 * The inflate overloads inflate that layout and pass the root to bind. bind can also be called on
 * a root inflated elsewhere. bind looks up each required child by id, stops at the first one
 * absent and throws with its resource name. Otherwise it hands every view to the constructor.
 * Beyond these references an instance keeps no state.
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
import com.prinono.cloud.view.preview.ScrollBarMenuViewHorizontal;
import com.prinono.cloud.view.preview.ScrollBarViewVertical;
import com.prinono.cloud.view.preview.VideoContainer;
import com.prinono.cloud.view.preview.VirtualMenuWinPort;

/**
 * Fields are final and assigned only by the constructor, so the binding is tied to the one
 * hierarchy it was built from.
 */
public final class PreviewVideoViewWinPortBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind requires the layout's root to be a LinearLayout and casts it.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The portrait variant uses a ScrollBarMenuViewHorizontal here. The landscape binding uses a
   * vertical menu under the same name and id.
   */
  @NonNull
  public final ScrollBarMenuViewHorizontal barScrollMenuLayout;

  @NonNull
  public final ScrollBarMenuViewHorizontal barScrollMenuLayoutFloat;

  @NonNull
  public final CursorFloatMouseView cursorView;

  /**
   * The fill fields are plain View, so any view class under these ids satisfies bind, and no
   * subclass methods are exposed through them.
   */
  @NonNull
  public final View fillBottomFake;

  @NonNull
  public final View fillLeft;

  @NonNull
  public final View fillLeftFake;

  @NonNull
  public final View fillLeftFloat;

  @NonNull
  public final View fillRight;

  @NonNull
  public final View fillRightFake;

  @NonNull
  public final View fillRightFloat;

  @NonNull
  public final View fillTopFake;

  @NonNull
  public final WinFloatMouseView mouseCursorView;

  @NonNull
  public final DragFloatMouseView2 mouseView;

  @NonNull
  public final GameButtonRippleView rippleView;

  /**
   * Vertical here, under its own id, where the landscape binding exposes a horizontal scroll bar.
   */
  @NonNull
  public final ScrollBarViewVertical scrollBarViewVertical;

  @NonNull
  public final VideoContainer videoContainer;

  /**
   * The root itself, taken from the cast in bind rather than from a lookup, so it equals rootView.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final FrameLayout videoLayout;

  /**
   * The bottom and float bars share VirtualMenuWinPort but are distinct views found under separate
   * ids.
   */
  @NonNull
  public final VirtualMenuWinPort virtualBarBottom;

  @NonNull
  public final VirtualMenuWinPort virtualBarFloat;

  /**
   * Only assigns references. The non-null promise rests on bind, which checks each lookup before
   * calling this.
   */
  public PreviewVideoViewWinPortBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollBarMenuViewHorizontal barScrollMenuLayout,
      @NonNull ScrollBarMenuViewHorizontal barScrollMenuLayoutFloat,
      @NonNull CursorFloatMouseView cursorView, @NonNull View fillBottomFake,
      @NonNull View fillLeft, @NonNull View fillLeftFake, @NonNull View fillLeftFloat,
      @NonNull View fillRight, @NonNull View fillRightFake, @NonNull View fillRightFloat,
      @NonNull View fillTopFake, @NonNull WinFloatMouseView mouseCursorView,
      @NonNull DragFloatMouseView2 mouseView, @NonNull GameButtonRippleView rippleView,
      @NonNull ScrollBarViewVertical scrollBarViewVertical, @NonNull VideoContainer videoContainer,
      @NonNull LinearLayout rootContainer, @NonNull FrameLayout videoLayout,
      @NonNull VirtualMenuWinPort virtualBarBottom, @NonNull VirtualMenuWinPort virtualBarFloat) {
    this.rootView = rootView;
    this.barScrollMenuLayout = barScrollMenuLayout;
    this.barScrollMenuLayoutFloat = barScrollMenuLayoutFloat;
    this.cursorView = cursorView;
    this.fillBottomFake = fillBottomFake;
    this.fillLeft = fillLeft;
    this.fillLeftFake = fillLeftFake;
    this.fillLeftFloat = fillLeftFloat;
    this.fillRight = fillRight;
    this.fillRightFake = fillRightFake;
    this.fillRightFloat = fillRightFloat;
    this.fillTopFake = fillTopFake;
    this.mouseCursorView = mouseCursorView;
    this.mouseView = mouseView;
    this.rippleView = rippleView;
    this.scrollBarViewVertical = scrollBarViewVertical;
    this.videoContainer = videoContainer;
    this.rootContainer = rootContainer;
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
  public static PreviewVideoViewWinPortBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoViewWinPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's root, not the parent. The parent,
    // if any, only supplies layout params, and attaching happens explicitly afterwards.
    View root = inflater.inflate(R.layout.preview_video_view_win_port, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here, so
      // attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoViewWinPortBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Labeled block that any missing view breaks out of, leaving id set to the failing resource
    // for the report below. Lookups go in field order. For example, with mouse_cursor_view and
    // video_container both absent, only mouse_cursor_view is reported, because the block exits at
    // the first failure.
    missingId: {
      id = R.id.barScrollMenuLayout;
      // The search covers descendants of rootView but not rootView itself. A view of another class
      // under this id makes this assignment throw ClassCastException rather than reach the
      // missing-id report.
      ScrollBarMenuViewHorizontal barScrollMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (barScrollMenuLayout == null) {
        break missingId;
      }

      id = R.id.barScrollMenuLayoutFloat;
      ScrollBarMenuViewHorizontal barScrollMenuLayoutFloat = ViewBindings.findChildViewById(rootView, id);
      if (barScrollMenuLayoutFloat == null) {
        break missingId;
      }

      id = R.id.cursor_view;
      CursorFloatMouseView cursorView = ViewBindings.findChildViewById(rootView, id);
      if (cursorView == null) {
        break missingId;
      }

      id = R.id.fill_bottom_fake;
      View fillBottomFake = ViewBindings.findChildViewById(rootView, id);
      if (fillBottomFake == null) {
        break missingId;
      }

      id = R.id.fill_left;
      View fillLeft = ViewBindings.findChildViewById(rootView, id);
      if (fillLeft == null) {
        break missingId;
      }

      id = R.id.fill_left_fake;
      View fillLeftFake = ViewBindings.findChildViewById(rootView, id);
      if (fillLeftFake == null) {
        break missingId;
      }

      id = R.id.fill_left_float;
      View fillLeftFloat = ViewBindings.findChildViewById(rootView, id);
      if (fillLeftFloat == null) {
        break missingId;
      }

      id = R.id.fill_right;
      View fillRight = ViewBindings.findChildViewById(rootView, id);
      if (fillRight == null) {
        break missingId;
      }

      id = R.id.fill_right_fake;
      View fillRightFake = ViewBindings.findChildViewById(rootView, id);
      if (fillRightFake == null) {
        break missingId;
      }

      id = R.id.fill_right_float;
      View fillRightFloat = ViewBindings.findChildViewById(rootView, id);
      if (fillRightFloat == null) {
        break missingId;
      }

      id = R.id.fill_top_fake;
      View fillTopFake = ViewBindings.findChildViewById(rootView, id);
      if (fillTopFake == null) {
        break missingId;
      }

      id = R.id.mouse_cursor_view;
      WinFloatMouseView mouseCursorView = ViewBindings.findChildViewById(rootView, id);
      if (mouseCursorView == null) {
        break missingId;
      }

      id = R.id.mouse_view;
      DragFloatMouseView2 mouseView = ViewBindings.findChildViewById(rootView, id);
      if (mouseView == null) {
        break missingId;
      }

      id = R.id.rippleView;
      GameButtonRippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.scrollBarViewVertical;
      ScrollBarViewVertical scrollBarViewVertical = ViewBindings.findChildViewById(rootView, id);
      if (scrollBarViewVertical == null) {
        break missingId;
      }

      id = R.id.video_container;
      VideoContainer videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // The root is reused as rootContainer with no lookup and no id update. This cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.virtual_bar_bottom;
      VirtualMenuWinPort virtualBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (virtualBarBottom == null) {
        break missingId;
      }

      id = R.id.virtual_bar_float;
      VirtualMenuWinPort virtualBarFloat = ViewBindings.findChildViewById(rootView, id);
      if (virtualBarFloat == null) {
        break missingId;
      }

      // Only reached once all lookups succeed. The first argument casts rootView again, so it is
      // the same object as rootContainer.
      return new PreviewVideoViewWinPortBinding((LinearLayout) rootView, barScrollMenuLayout,
          barScrollMenuLayoutFloat, cursorView, fillBottomFake, fillLeft, fillLeftFake,
          fillLeftFloat, fillRight, fillRightFake, fillRightFloat, fillTopFake, mouseCursorView,
          mouseView, rippleView, scrollBarViewVertical, videoContainer, rootContainer, videoLayout,
          virtualBarBottom, virtualBarFloat);
    }
    // Converts the numeric id to its package:type/entry name. For example, an absent
    // virtual_bar_float gives a name ending in id/virtual_bar_float.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception means neither bind nor the inflate overloads ever return null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
