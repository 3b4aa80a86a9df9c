/*
 * Gathers the views of the preview_video_scroll_menu_tablet layout, including the up and mid
 * cursor image and text views, into one object holding typed references to them. inflate creates
 * the tree and delegates to bind, and bind resolves each required child by id before calling the
 * constructor. Because every field is final and assigned once, an instance is either complete or
 * never created. No shared state is kept, and no method must be called before another apart from
 * obtaining the instance through inflate or bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

/**
 * Implements ViewBinding, with getRoot returning the layout's root. The other fields give direct
 * typed access to the required children.
 */
public final class PreviewVideoScrollMenuTabletBinding implements ViewBinding {
  /**
   * The inflated root. bind casts it to LinearLayout, so any other root type fails there.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView downMenuPressView;

  @NonNull
  public final RecyclerView downMenuRecyclerView;

  @NonNull
  public final ImageView downMenuTipView;

  @NonNull
  public final RelativeLayout downMenuView;

  @NonNull
  public final View errorTouchView;

  @NonNull
  public final FrameLayout horizontalMenuView;

  /**
   * Same object as rootView. bind obtains it by casting the root, because the child lookup cannot
   * return the root.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final FrameLayout menuBackgroundLayout;

  /**
   * The cursor fields come in pairs, an ImageView and a TextView for both up and mid, and each is
   * looked up like any other required view.
   */
  @NonNull
  public final ImageView midCursorMouseView;

  @NonNull
  public final TextView midCursorTextView;

  @NonNull
  public final ImageView midMenuIcon;

  @NonNull
  public final LinearLayout midMenuLayout;

  @NonNull
  public final ImageView midMenuMore;

  /**
   * Declared as plain View, so the binding makes no assumption about its concrete class.
   */
  @NonNull
  public final View midMenuPCMask;

  @NonNull
  public final RecyclerView midMenuPCRecyclerView;

  @NonNull
  public final ImageView midMenuPressView;

  @NonNull
  public final RecyclerView midMenuRecyclerView;

  @NonNull
  public final ImageView midMenuTipView;

  @NonNull
  public final TextView midMenuTitle;

  @NonNull
  public final LinearLayout midMenuView;

  @NonNull
  public final ImageView scrollMenuView;

  @NonNull
  public final ImageView upCursorMouseView;

  @NonNull
  public final TextView upCursorTextView;

  @NonNull
  public final ImageView upMenuPressView;

  @NonNull
  public final RecyclerView upMenuRecyclerView;

  @NonNull
  public final ImageView upMenuTipView;

  /**
   * RFrameLayout is from the imported com.ruffian widget library. bind requires the view with this
   * id to be of that class.
   */
  @NonNull
  public final RFrameLayout upMenuView;

  @NonNull
  public final LinearLayout visibleView;

  /**
   * Plain assignment of each argument, with no validation. bind is the caller that first checks
   * every view is present, and it supplies the root for both rootView and layoutContainer.
   */
  public PreviewVideoScrollMenuTabletBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downMenuPressView, @NonNull RecyclerView downMenuRecyclerView,
      @NonNull ImageView downMenuTipView, @NonNull RelativeLayout downMenuView,
      @NonNull View errorTouchView, @NonNull FrameLayout horizontalMenuView,
      @NonNull LinearLayout layoutContainer, @NonNull FrameLayout menuBackgroundLayout,
      @NonNull ImageView midCursorMouseView, @NonNull TextView midCursorTextView,
      @NonNull ImageView midMenuIcon, @NonNull LinearLayout midMenuLayout,
      @NonNull ImageView midMenuMore, @NonNull View midMenuPCMask,
      @NonNull RecyclerView midMenuPCRecyclerView, @NonNull ImageView midMenuPressView,
      @NonNull RecyclerView midMenuRecyclerView, @NonNull ImageView midMenuTipView,
      @NonNull TextView midMenuTitle, @NonNull LinearLayout midMenuView,
      @NonNull ImageView scrollMenuView, @NonNull ImageView upCursorMouseView,
      @NonNull TextView upCursorTextView, @NonNull ImageView upMenuPressView,
      @NonNull RecyclerView upMenuRecyclerView, @NonNull ImageView upMenuTipView,
      @NonNull RFrameLayout upMenuView, @NonNull LinearLayout visibleView) {
    this.rootView = rootView;
    this.downMenuPressView = downMenuPressView;
    this.downMenuRecyclerView = downMenuRecyclerView;
    this.downMenuTipView = downMenuTipView;
    this.downMenuView = downMenuView;
    this.errorTouchView = errorTouchView;
    this.horizontalMenuView = horizontalMenuView;
    this.layoutContainer = layoutContainer;
    this.menuBackgroundLayout = menuBackgroundLayout;
    this.midCursorMouseView = midCursorMouseView;
    this.midCursorTextView = midCursorTextView;
    this.midMenuIcon = midMenuIcon;
    this.midMenuLayout = midMenuLayout;
    this.midMenuMore = midMenuMore;
    this.midMenuPCMask = midMenuPCMask;
    this.midMenuPCRecyclerView = midMenuPCRecyclerView;
    this.midMenuPressView = midMenuPressView;
    this.midMenuRecyclerView = midMenuRecyclerView;
    this.midMenuTipView = midMenuTipView;
    this.midMenuTitle = midMenuTitle;
    this.midMenuView = midMenuView;
    this.scrollMenuView = scrollMenuView;
    this.upCursorMouseView = upCursorMouseView;
    this.upCursorTextView = upCursorTextView;
    this.upMenuPressView = upMenuPressView;
    this.upMenuRecyclerView = upMenuRecyclerView;
    this.upMenuTipView = upMenuTipView;
    this.upMenuView = upMenuView;
    this.visibleView = visibleView;
  }

  /**
   * Returns the root typed as LinearLayout instead of View, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root keeps no container layout parameters and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static PreviewVideoScrollMenuTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoScrollMenuTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself. The parent, if any, is
    // used only to build that root's layout parameters.
    View root = inflater.inflate(R.layout.preview_video_scroll_menu_tablet, parent, false);
    // The manual addView means attachToParent true needs a non-null parent, because the call is
    // made on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups search only beneath root, so adding root to parent first does not change which views
    // bind finds.
    return bind(root);
  }

  /**
   * Accepts any already inflated root. A root that is not a LinearLayout makes the casts below
   * throw ClassCastException.
   */
  @NonNull
  public static PreviewVideoScrollMenuTabletBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the exception below, and falling through
    // to the return means all lookups succeeded. The order of lookups decides which id is
    // reported. If upCursorTextView and visibleView were both missing, the error would name
    // upCursorTextView, because it is checked first.
    missingId: {
      id = R.id.downMenuPressView;
      // findChildViewById looks through the root's descendants only and returns null when the id
      // is absent. The result is cast to the assigned type, so a wrong view class under this id
      // raises ClassCastException instead.
      ImageView downMenuPressView = ViewBindings.findChildViewById(rootView, id);
      if (downMenuPressView == null) {
        break missingId;
      }

      id = R.id.downMenuRecyclerView;
      RecyclerView downMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.downMenuTipView;
      ImageView downMenuTipView = ViewBindings.findChildViewById(rootView, id);
      if (downMenuTipView == null) {
        break missingId;
      }

      id = R.id.downMenuView;
      RelativeLayout downMenuView = ViewBindings.findChildViewById(rootView, id);
      if (downMenuView == null) {
        break missingId;
      }

      id = R.id.errorTouchView;
      View errorTouchView = ViewBindings.findChildViewById(rootView, id);
      if (errorTouchView == null) {
        break missingId;
      }

      id = R.id.horizontalMenuView;
      FrameLayout horizontalMenuView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalMenuView == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, since the root is never matched by
      // findChildViewById. Leaving id unchanged is harmless because no null check follows.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      id = R.id.menuBackgroundLayout;
      FrameLayout menuBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.midCursorMouseView;
      ImageView midCursorMouseView = ViewBindings.findChildViewById(rootView, id);
      if (midCursorMouseView == null) {
        break missingId;
      }

      id = R.id.midCursorTextView;
      TextView midCursorTextView = ViewBindings.findChildViewById(rootView, id);
      if (midCursorTextView == null) {
        break missingId;
      }

      id = R.id.midMenuIcon;
      ImageView midMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (midMenuIcon == null) {
        break missingId;
      }

      id = R.id.midMenuLayout;
      LinearLayout midMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (midMenuLayout == null) {
        break missingId;
      }

      id = R.id.midMenuMore;
      ImageView midMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (midMenuMore == null) {
        break missingId;
      }

      id = R.id.midMenuPCMask;
      View midMenuPCMask = ViewBindings.findChildViewById(rootView, id);
      if (midMenuPCMask == null) {
        break missingId;
      }

      id = R.id.midMenuPCRecyclerView;
      RecyclerView midMenuPCRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (midMenuPCRecyclerView == null) {
        break missingId;
      }

      id = R.id.midMenuPressView;
      ImageView midMenuPressView = ViewBindings.findChildViewById(rootView, id);
      if (midMenuPressView == null) {
        break missingId;
      }

      id = R.id.midMenuRecyclerView;
      RecyclerView midMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (midMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.midMenuTipView;
      ImageView midMenuTipView = ViewBindings.findChildViewById(rootView, id);
      if (midMenuTipView == null) {
        break missingId;
      }

      id = R.id.midMenuTitle;
      TextView midMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (midMenuTitle == null) {
        break missingId;
      }

      id = R.id.midMenuView;
      LinearLayout midMenuView = ViewBindings.findChildViewById(rootView, id);
      if (midMenuView == null) {
        break missingId;
      }

      id = R.id.scrollMenuView;
      ImageView scrollMenuView = ViewBindings.findChildViewById(rootView, id);
      if (scrollMenuView == null) {
        break missingId;
      }

      // The up cursor views are checked only after scrollMenuView, so a missing scrollMenuView is
      // reported even when these are absent too.
      id = R.id.upCursorMouseView;
      ImageView upCursorMouseView = ViewBindings.findChildViewById(rootView, id);
      if (upCursorMouseView == null) {
        break missingId;
      }

      id = R.id.upCursorTextView;
      TextView upCursorTextView = ViewBindings.findChildViewById(rootView, id);
      if (upCursorTextView == null) {
        break missingId;
      }

      id = R.id.upMenuPressView;
      ImageView upMenuPressView = ViewBindings.findChildViewById(rootView, id);
      if (upMenuPressView == null) {
        break missingId;
      }

      id = R.id.upMenuRecyclerView;
      RecyclerView upMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (upMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.upMenuTipView;
      ImageView upMenuTipView = ViewBindings.findChildViewById(rootView, id);
      if (upMenuTipView == null) {
        break missingId;
      }

      id = R.id.upMenuView;
      RFrameLayout upMenuView = ViewBindings.findChildViewById(rootView, id);
      if (upMenuView == null) {
        break missingId;
      }

      id = R.id.visibleView;
      LinearLayout visibleView = ViewBindings.findChildViewById(rootView, id);
      if (visibleView == null) {
        break missingId;
      }

      // rootView and layoutContainer receive the same cast root, so the two fields alias one view.
      return new PreviewVideoScrollMenuTabletBinding((LinearLayout) rootView, downMenuPressView,
          downMenuRecyclerView, downMenuTipView, downMenuView, errorTouchView, horizontalMenuView,
          layoutContainer, menuBackgroundLayout, midCursorMouseView, midCursorTextView, midMenuIcon,
          midMenuLayout, midMenuMore, midMenuPCMask, midMenuPCRecyclerView, midMenuPressView,
          midMenuRecyclerView, midMenuTipView, midMenuTitle, midMenuView, scrollMenuView,
          upCursorMouseView, upCursorTextView, upMenuPressView, upMenuRecyclerView, upMenuTipView,
          upMenuView, visibleView);
    }
    // Only reachable by break, so id holds the id of the failed lookup. getResourceName renders it
    // as package:type/entry, for example com.ld.playstream:id/midCursorMouseView.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first missing view by resource name. No partial binding escapes on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
