/*
 * Gathers the views of the preview_video_scroll_menu_port layout into one object holding typed
 * references to them. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up every required child by id and passes the results to the constructor, so a caller
 * gets a fully populated instance or an exception, never a partial one. All fields are final and
 * set once, so the object has no mutable state and needs no call order beyond being created
 * through inflate or bind.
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
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;

/**
 * Implements ViewBinding so getRoot exposes the inflated root. Every view field is non-null once
 * construction through bind succeeds.
 */
public final class PreviewVideoScrollMenuPortBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind requires the root to be a LinearLayout.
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
   * Points at the same object as rootView, because bind fills it by casting the root rather than
   * by searching for a child.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final FrameLayout menuBackgroundLayout;

  @NonNull
  public final ImageView midMenuIcon;

  @NonNull
  public final LinearLayout midMenuLayout;

  @NonNull
  public final ImageView midMenuMore;

  /**
   * Typed as plain View, so only the base View API is reachable through this field without a cast.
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
  public final ImageView portTouchModeIcon;

  /**
   * RFrameLayout and RConstraintLayout come from the imported com.ruffian widget library rather
   * than from the platform.
   */
  @NonNull
  public final RFrameLayout portTouchModeIconLayout;

  @NonNull
  public final RConstraintLayout portTouchModeLayout;

  @NonNull
  public final TextView portTouchModeText;

  @NonNull
  public final ImageView scrollMenuView;

  @NonNull
  public final ImageView upMenuPressView;

  @NonNull
  public final RecyclerView upMenuRecyclerView;

  @NonNull
  public final ImageView upMenuTipView;

  @NonNull
  public final RFrameLayout upMenuView;

  @NonNull
  public final LinearLayout visibleView;

  /**
   * Stores each argument as given, with no checks or lookups. bind is the path that confirms every
   * view exists before calling this, and it passes the root for both rootView and layoutContainer.
   */
  public PreviewVideoScrollMenuPortBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downMenuPressView, @NonNull RecyclerView downMenuRecyclerView,
      @NonNull ImageView downMenuTipView, @NonNull RelativeLayout downMenuView,
      @NonNull View errorTouchView, @NonNull FrameLayout horizontalMenuView,
      @NonNull LinearLayout layoutContainer, @NonNull FrameLayout menuBackgroundLayout,
      @NonNull ImageView midMenuIcon, @NonNull LinearLayout midMenuLayout,
      @NonNull ImageView midMenuMore, @NonNull View midMenuPCMask,
      @NonNull RecyclerView midMenuPCRecyclerView, @NonNull ImageView midMenuPressView,
      @NonNull RecyclerView midMenuRecyclerView, @NonNull ImageView midMenuTipView,
      @NonNull TextView midMenuTitle, @NonNull LinearLayout midMenuView,
      @NonNull ImageView portTouchModeIcon, @NonNull RFrameLayout portTouchModeIconLayout,
      @NonNull RConstraintLayout portTouchModeLayout, @NonNull TextView portTouchModeText,
      @NonNull ImageView scrollMenuView, @NonNull ImageView upMenuPressView,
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
    this.portTouchModeIcon = portTouchModeIcon;
    this.portTouchModeIconLayout = portTouchModeIconLayout;
    this.portTouchModeLayout = portTouchModeLayout;
    this.portTouchModeText = portTouchModeText;
    this.scrollMenuView = scrollMenuView;
    this.upMenuPressView = upMenuPressView;
    this.upMenuRecyclerView = upMenuRecyclerView;
    this.upMenuTipView = upMenuTipView;
    this.upMenuView = upMenuView;
    this.visibleView = visibleView;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not resolved against a container, and the
   * view is left detached for the caller to add.
   */
  @NonNull
  public static PreviewVideoScrollMenuPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoScrollMenuPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the call return the layout's own root rather than
    // parent. A non-null parent still supplies the layout parameters for that root.
    View root = inflater.inflate(R.layout.preview_video_scroll_menu_port, parent, false);
    // Attaching is done here by hand, so attachToParent true needs a non-null parent, since
    // parent.addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups in bind search only beneath root, so attaching it to parent first does not change
    // which views are found.
    return bind(root);
  }

  /**
   * Builds the binding from a tree that is already inflated. The root must be a LinearLayout, or
   * the casts below throw ClassCastException.
   */
  @NonNull
  public static PreviewVideoScrollMenuPortBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path after it, and
    // reaching the return inside means every view was found. Lookups run in field order and stop
    // at the first miss. For example, if both downMenuPressView and midMenuIcon were absent, only
    // downMenuPressView would be reported.
    missingId: {
      id = R.id.downMenuPressView;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when no view has the id. The target type comes from the assignment, so a view of another
      // class under this id would throw ClassCastException instead of reaching the null check.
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

      // The container is the root itself. It is taken by cast because findChildViewById never
      // matches the root, and no id is recorded because this step cannot fail as a missing view.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      id = R.id.menuBackgroundLayout;
      FrameLayout menuBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuBackgroundLayout == null) {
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

      id = R.id.portTouchModeIcon;
      ImageView portTouchModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (portTouchModeIcon == null) {
        break missingId;
      }

      id = R.id.portTouchModeIconLayout;
      // As with every lookup, the view found under this id must be an RFrameLayout. A plain
      // FrameLayout carrying the id would fail with a cast error rather than a missing-view error.
      RFrameLayout portTouchModeIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (portTouchModeIconLayout == null) {
        break missingId;
      }

      id = R.id.portTouchModeLayout;
      RConstraintLayout portTouchModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (portTouchModeLayout == null) {
        break missingId;
      }

      id = R.id.portTouchModeText;
      TextView portTouchModeText = ViewBindings.findChildViewById(rootView, id);
      if (portTouchModeText == null) {
        break missingId;
      }

      id = R.id.scrollMenuView;
      ImageView scrollMenuView = ViewBindings.findChildViewById(rootView, id);
      if (scrollMenuView == null) {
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

      // The root is passed twice, as rootView and as layoutContainer, so both fields refer to the
      // same LinearLayout.
      return new PreviewVideoScrollMenuPortBinding((LinearLayout) rootView, downMenuPressView,
          downMenuRecyclerView, downMenuTipView, downMenuView, errorTouchView, horizontalMenuView,
          layoutContainer, menuBackgroundLayout, midMenuIcon, midMenuLayout, midMenuMore,
          midMenuPCMask, midMenuPCRecyclerView, midMenuPressView, midMenuRecyclerView,
          midMenuTipView, midMenuTitle, midMenuView, portTouchModeIcon, portTouchModeIconLayout,
          portTouchModeLayout, portTouchModeText, scrollMenuView, upMenuPressView,
          upMenuRecyclerView, upMenuTipView, upMenuView, visibleView);
    }
    // This point is reached only through break, so id still holds the id of the lookup that
    // failed. getResourceName turns it into a package:type/entry string such as
    // com.ld.playstream:id/downMenuPressView.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name of the first missing view. No binding object is
    // returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
