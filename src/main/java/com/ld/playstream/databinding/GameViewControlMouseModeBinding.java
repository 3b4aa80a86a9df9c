/*
 * Binds the game_view_control_mouse_mode layout, which holds four RTextViews, an ImageView and a
 * Switch, to typed final fields. Either inflate overload loads the layout and calls bind. bind
 * looks up the six children by id in declaration order and throws a NullPointerException naming
 * the first one it cannot find.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class GameViewControlMouseModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView mouseDraw;

  @NonNull
  public final RTextView mouseLeft;

  @NonNull
  public final RTextView mouseNormal;

  @NonNull
  public final RTextView mouseRight;

  @NonNull
  public final ImageView mouseSwitchQue;

  @NonNull
  public final Switch showSwitchKey;

  /**
   * Assigns the views without checks. Use bind or inflate to get a binding whose views were all
   * found.
   */
  public GameViewControlMouseModeBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView mouseDraw, @NonNull RTextView mouseLeft, @NonNull RTextView mouseNormal,
      @NonNull RTextView mouseRight, @NonNull ImageView mouseSwitchQue,
      @NonNull Switch showSwitchKey) {
    this.rootView = rootView;
    this.mouseDraw = mouseDraw;
    this.mouseLeft = mouseLeft;
    this.mouseNormal = mouseNormal;
    this.mouseRight = mouseRight;
    this.mouseSwitchQue = mouseSwitchQue;
    this.showSwitchKey = showSwitchKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameViewControlMouseModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameViewControlMouseModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the root is added
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.game_view_control_mouse_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameViewControlMouseModeBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return. Because id is set just before each lookup, a missing mouse_left
    // with mouse_draw present reports mouse_left.
    missingId: {
      id = R.id.mouse_draw;
      RTextView mouseDraw = ViewBindings.findChildViewById(rootView, id);
      if (mouseDraw == null) {
        break missingId;
      }

      id = R.id.mouse_left;
      RTextView mouseLeft = ViewBindings.findChildViewById(rootView, id);
      if (mouseLeft == null) {
        break missingId;
      }

      id = R.id.mouse_normal;
      RTextView mouseNormal = ViewBindings.findChildViewById(rootView, id);
      if (mouseNormal == null) {
        break missingId;
      }

      id = R.id.mouse_right;
      RTextView mouseRight = ViewBindings.findChildViewById(rootView, id);
      if (mouseRight == null) {
        break missingId;
      }

      id = R.id.mouse_switch_que;
      ImageView mouseSwitchQue = ViewBindings.findChildViewById(rootView, id);
      if (mouseSwitchQue == null) {
        break missingId;
      }

      id = R.id.show_switch_key;
      // findChildViewById is generic, so the cast happens at this assignment. The view with this
      // id must be a Switch or a subclass, or a ClassCastException is thrown.
      Switch showSwitchKey = ViewBindings.findChildViewById(rootView, id);
      if (showSwitchKey == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. A root that is not a LinearLayout fails the
      // cast.
      return new GameViewControlMouseModeBinding((LinearLayout) rootView, mouseDraw, mouseLeft,
          mouseNormal, mouseRight, mouseSwitchQue, showSwitchKey);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the
    // missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
