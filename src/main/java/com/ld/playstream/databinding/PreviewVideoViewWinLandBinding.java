/*
 * Binds the views of the preview_video_view_win_land layout to typed final fields, so callers
 * reach the menu bars, mouse and cursor views, filler views and video container without repeated
 * id lookups. Callers get an instance from an inflate overload, which inflates the layout and
 * delegates to bind, or call bind directly on a root that is already inflated. bind resolves each
 * required child by id. It then either builds the instance in one constructor call or throws,
 * naming the first id it could not find. An instance holds only view references and keeps no other
 * state.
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
import com.prinono.cloud.view.preview.ScrollBarMenuViewVertical;
import com.prinono.cloud.view.preview.ScrollBarViewHorizontal;
import com.prinono.cloud.view.preview.VideoContainer;
import com.prinono.cloud.view.preview.VirtualMenuWinLand;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the views
 * it was built from. Inflating the layout again needs a new binding.
 */
public final class PreviewVideoViewWinLandBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, returned by getRoot. bind casts the passed root to
   * LinearLayout, so the layout's root must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * In this landscape variant the menu bar is a ScrollBarMenuViewVertical. The portrait binding
   * keeps a ScrollBarMenuViewHorizontal under the same field name and id.
   */
  @NonNull
  public final ScrollBarMenuViewVertical barScrollMenuLayout;

  @NonNull
  public final ScrollBarMenuViewVertical barScrollMenuLayoutFloat;

  @NonNull
  public final CursorFloatMouseView cursorView;

  /**
   * The eight fill fields are typed as plain View. bind therefore accepts any view class under
   * those ids, and callers get no subclass methods through them.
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
   * Horizontal here, whereas the portrait binding exposes a vertical scroll bar under a different
   * field name and id.
   */
  @NonNull
  public final ScrollBarViewHorizontal scrollBarViewHorizontal;

  @NonNull
  public final VideoContainer videoContainer;

  /**
   * Same object as rootView, because bind takes it from the root cast and not from a child lookup.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final FrameLayout videoLayout;

  /**
   * virtualBarBottom and virtualBarFloat share the type VirtualMenuWinLand but are separate views
   * found under separate ids.
   */
  @NonNull
  public final VirtualMenuWinLand virtualBarBottom;

  @NonNull
  public final VirtualMenuWinLand virtualBarFloat;

  /**
   * Stores references only and checks nothing despite the annotations. bind is the path that
   * confirms each argument is non-null before calling it.
   */
  public PreviewVideoViewWinLandBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollBarMenuViewVertical barScrollMenuLayout,
      @NonNull ScrollBarMenuViewVertical barScrollMenuLayoutFloat,
      @NonNull CursorFloatMouseView cursorView, @NonNull View fillBottomFake,
      @NonNull View fillLeft, @NonNull View fillLeftFake, @NonNull View fillLeftFloat,
      @NonNull View fillRight, @NonNull View fillRightFake, @NonNull View fillRightFloat,
      @NonNull View fillTopFake, @NonNull WinFloatMouseView mouseCursorView,
      @NonNull DragFloatMouseView2 mouseView, @NonNull GameButtonRippleView rippleView,
      @NonNull ScrollBarViewHorizontal scrollBarViewHorizontal,
      @NonNull VideoContainer videoContainer, @NonNull LinearLayout rootContainer,
      @NonNull FrameLayout videoLayout, @NonNull VirtualMenuWinLand virtualBarBottom,
      @NonNull VirtualMenuWinLand virtualBarFloat) {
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
    this.scrollBarViewHorizontal = scrollBarViewHorizontal;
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
  public static PreviewVideoViewWinLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoViewWinLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A parent, when given, only supplies layout params for the
    // root. Attaching is done explicitly below, so bind receives the layout's own root rather than
    // the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.preview_video_view_win_land, parent, false);
    if (attachToParent) {
      // Asking to attach while passing a null parent throws NullPointerException on this call, so
      // a parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoViewWinLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below with id still holding the
    // failing resource, and only a full pass reaches the return. Lookups run in field order. For
    // example, if both cursor_view and mouse_view are absent, id is R.id.cursor_view when the
    // block exits, and only that name is reported.
    missingId: {
      id = R.id.barScrollMenuLayout;
      // findChildViewById searches the root's descendants, not the root itself. If a view of
      // another class sits under this id, the assignment to the declared type throws
      // ClassCastException instead of reaching the missing-id report.
      ScrollBarMenuViewVertical barScrollMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (barScrollMenuLayout == null) {
        break missingId;
      }

      id = R.id.barScrollMenuLayoutFloat;
      ScrollBarMenuViewVertical barScrollMenuLayoutFloat = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.scrollBarViewHorizontal;
      ScrollBarViewHorizontal scrollBarViewHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (scrollBarViewHorizontal == null) {
        break missingId;
      }

      id = R.id.video_container;
      VideoContainer videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // No lookup and no change to id: the root itself becomes rootContainer. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.virtual_bar_bottom;
      VirtualMenuWinLand virtualBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (virtualBarBottom == null) {
        break missingId;
      }

      id = R.id.virtual_bar_float;
      VirtualMenuWinLand virtualBarFloat = ViewBindings.findChildViewById(rootView, id);
      if (virtualBarFloat == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. rootView is cast again for the first
      // argument, giving the same object as rootContainer.
      return new PreviewVideoViewWinLandBinding((LinearLayout) rootView, barScrollMenuLayout,
          barScrollMenuLayoutFloat, cursorView, fillBottomFake, fillLeft, fillLeftFake,
          fillLeftFloat, fillRight, fillRightFake, fillRightFloat, fillTopFake, mouseCursorView,
          mouseView, rippleView, scrollBarViewHorizontal, videoContainer, rootContainer, videoLayout,
          virtualBarBottom, virtualBarFloat);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, an
    // absent video_layout yields a name ending in id/video_layout, which keeps the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means bind, and both inflate overloads through it,
    // never return null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
