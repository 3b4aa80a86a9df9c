/*
 * Builds a holder of typed references to the scroll menu layout: its LinearLayout root plus 27
 * descendant views. The inflate overloads create the tree and pass its root to bind. bind checks
 * each required id in a fixed order and constructs the holder only when every one is found;
 * otherwise it throws a NullPointerException naming the first missing id. The root is stored
 * twice, as rootView and as menuContainer, so both fields hold the same object. Nothing in this
 * class sets adapters or layout managers on the four RecyclerView fields or configures any view;
 * it only collects references.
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

public final class PreviewVideoScrollMenuBinding implements ViewBinding {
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

  /**
   * Typed as plain View, so any view class under this id passes the lookup, but callers get only
   * View methods without a further cast.
   */
  @NonNull
  public final View errorTouchView;

  @NonNull
  public final FrameLayout horizontalMenuView;

  // The root layout itself
  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final FrameLayout menuBackgroundLayout;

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
   * Also plain View, so the layout may use any view class here.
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

  @NonNull
  public final RelativeLayout upMenuView;

  @NonNull
  public final LinearLayout visibleView;

  /**
   * Expects menuContainer to be the same object as rootView; bind guarantees this, but a direct
   * caller could pass two different layouts and break that equality.
   */
  public PreviewVideoScrollMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downMenuPressView, @NonNull RecyclerView downMenuRecyclerView,
      @NonNull ImageView downMenuTipView, @NonNull RelativeLayout downMenuView,
      @NonNull View errorTouchView, @NonNull FrameLayout horizontalMenuView,
      @NonNull LinearLayout menuContainer, @NonNull FrameLayout menuBackgroundLayout,
      @NonNull ImageView midCursorMouseView, @NonNull TextView midCursorTextView,
      @NonNull ImageView midMenuIcon, @NonNull LinearLayout midMenuLayout,
      @NonNull ImageView midMenuMore, @NonNull View midMenuPCMask,
      @NonNull RecyclerView midMenuPCRecyclerView, @NonNull ImageView midMenuPressView,
      @NonNull RecyclerView midMenuRecyclerView, @NonNull ImageView midMenuTipView,
      @NonNull TextView midMenuTitle, @NonNull LinearLayout midMenuView,
      @NonNull ImageView scrollMenuView, @NonNull ImageView upCursorMouseView,
      @NonNull TextView upCursorTextView, @NonNull ImageView upMenuPressView,
      @NonNull RecyclerView upMenuRecyclerView, @NonNull ImageView upMenuTipView,
      @NonNull RelativeLayout upMenuView, @NonNull LinearLayout visibleView) {
    this.rootView = rootView;
    this.downMenuPressView = downMenuPressView;
    this.downMenuRecyclerView = downMenuRecyclerView;
    this.downMenuTipView = downMenuTipView;
    this.downMenuView = downMenuView;
    this.errorTouchView = errorTouchView;
    this.horizontalMenuView = horizontalMenuView;
    this.menuContainer = menuContainer;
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object as menuContainer when the holder comes from bind.
    return rootView;
  }

  @NonNull
  public static PreviewVideoScrollMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout_ attributes on the XML root are not applied, and the
    // result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoScrollMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the menu root itself; with true the
    // inflater would return parent, and the LinearLayout cast in bind would apply to the wrong
    // view.
    View root = inflater.inflate(R.layout.preview_video_scroll_menu, parent, false);
    // parent must be non-null when attachToParent is true; it is attached before bind, so a bind
    // failure leaves the view in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoScrollMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being looked up, and each break carries it to the error message, so
    // the reported id is the first one missing in this order.
    missingId: {
      id = R.id.downMenuPressView;
      // The generic lookup casts on assignment; a view of another class under this id throws
      // ClassCastException instead of reaching the missing-id path.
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
      // Because the target type is View, only absence of the id can fail this step, never a type
      // mismatch.
      View errorTouchView = ViewBindings.findChildViewById(rootView, id);
      if (errorTouchView == null) {
        break missingId;
      }

      id = R.id.horizontalMenuView;
      FrameLayout horizontalMenuView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalMenuView == null) {
        break missingId;
      }

      // Uses the root itself with no lookup and no null check; id is not updated here, so a root
      // that is not a LinearLayout throws ClassCastException before the remaining lookups run,
      // never the missing-id error.
      LinearLayout menuContainer = (LinearLayout) rootView;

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
      // RecyclerView lookups accept RecyclerView or any subclass placed under this id.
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
      RelativeLayout upMenuView = ViewBindings.findChildViewById(rootView, id);
      if (upMenuView == null) {
        break missingId;
      }

      id = R.id.visibleView;
      LinearLayout visibleView = ViewBindings.findChildViewById(rootView, id);
      if (visibleView == null) {
        break missingId;
      }

      // menuContainer is passed first as rootView and again in its own slot, which makes getRoot
      // and menuContainer the same view; the arguments must follow the constructor order exactly,
      // since eleven share the ImageView type and a swap would still compile.
      return new PreviewVideoScrollMenuBinding(menuContainer, downMenuPressView,
          downMenuRecyclerView, downMenuTipView, downMenuView, errorTouchView, horizontalMenuView,
          menuContainer, menuBackgroundLayout, midCursorMouseView, midCursorTextView, midMenuIcon,
          midMenuLayout, midMenuMore, midMenuPCMask, midMenuPCRecyclerView, midMenuPressView,
          midMenuRecyclerView, midMenuTipView, midMenuTitle, midMenuView, scrollMenuView,
          upCursorMouseView, upCursorTextView, upMenuPressView, upMenuRecyclerView, upMenuTipView,
          upMenuView, visibleView);
    }
    // Reached only through a break; a layout lacking visibleView, for example, yields the message
    // text followed by its package:id/visibleView resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers recovering from a mismatched layout must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
