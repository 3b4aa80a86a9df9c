/*
 * Binds the views of the game_view_control_cursor layout to typed final fields, so callers reach
 * each child without their own lookups. Either inflate overload loads the layout and hands its
 * root to bind. bind looks up nine child views by id in a fixed order and builds the binding only
 * if every one is found. If a view is missing, the lookup stops and a NullPointerException names
 * that id, so a returned binding never holds a null field.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Every field holds one view from the same inflated tree, and getRoot returns the top LinearLayout
 * that callers place on screen.
 */
public final class GameViewControlCursorBinding implements ViewBinding {
  /**
   * The layout's top view, cast to LinearLayout in bind. Every other field is a view found below
   * it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView mouseCursorView;

  @NonNull
  public final RLinearLayout mouseFirst;

  @NonNull
  public final SeekBar seekbarMouseSensitivity;

  @NonNull
  public final TextView seekbarMouseSensitivityValue;

  @NonNull
  public final RTextView viewControlFull;

  @NonNull
  public final RTextView viewControlHalf;

  @NonNull
  public final RTextView viewControlLine;

  @NonNull
  public final RTextView viewControlNonline;

  @NonNull
  public final ImageView viewControlQue;

  /**
   * Stores the given views without checking them. Only bind guarantees that each one was actually
   * found in the layout.
   */
  public GameViewControlCursorBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView mouseCursorView, @NonNull RLinearLayout mouseFirst,
      @NonNull SeekBar seekbarMouseSensitivity, @NonNull TextView seekbarMouseSensitivityValue,
      @NonNull RTextView viewControlFull, @NonNull RTextView viewControlHalf,
      @NonNull RTextView viewControlLine, @NonNull RTextView viewControlNonline,
      @NonNull ImageView viewControlQue) {
    this.rootView = rootView;
    this.mouseCursorView = mouseCursorView;
    this.mouseFirst = mouseFirst;
    this.seekbarMouseSensitivity = seekbarMouseSensitivity;
    this.seekbarMouseSensitivityValue = seekbarMouseSensitivityValue;
    this.viewControlFull = viewControlFull;
    this.viewControlHalf = viewControlHalf;
    this.viewControlLine = viewControlLine;
    this.viewControlNonline = viewControlNonline;
    this.viewControlQue = viewControlQue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameViewControlCursorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameViewControlCursorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params. Attaching is done by the explicit addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.game_view_control_cursor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameViewControlCursorBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error path.
    // Lookups run in field order, so when several views are missing only the first in that order
    // is reported.
    missingId: {
      id = R.id.mouse_cursor_view;
      // findChildViewById returns null when no view with this id exists below rootView.
      RTextView mouseCursorView = ViewBindings.findChildViewById(rootView, id);
      if (mouseCursorView == null) {
        break missingId;
      }

      id = R.id.mouse_first;
      RLinearLayout mouseFirst = ViewBindings.findChildViewById(rootView, id);
      if (mouseFirst == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity;
      SeekBar seekbarMouseSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivity == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_value;
      TextView seekbarMouseSensitivityValue = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivityValue == null) {
        break missingId;
      }

      id = R.id.view_control_full;
      RTextView viewControlFull = ViewBindings.findChildViewById(rootView, id);
      if (viewControlFull == null) {
        break missingId;
      }

      id = R.id.view_control_half;
      RTextView viewControlHalf = ViewBindings.findChildViewById(rootView, id);
      if (viewControlHalf == null) {
        break missingId;
      }

      id = R.id.view_control_line;
      RTextView viewControlLine = ViewBindings.findChildViewById(rootView, id);
      if (viewControlLine == null) {
        break missingId;
      }

      id = R.id.view_control_nonline;
      RTextView viewControlNonline = ViewBindings.findChildViewById(rootView, id);
      if (viewControlNonline == null) {
        break missingId;
      }

      id = R.id.view_control_que;
      ImageView viewControlQue = ViewBindings.findChildViewById(rootView, id);
      if (viewControlQue == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new GameViewControlCursorBinding((LinearLayout) rootView, mouseCursorView, mouseFirst,
          seekbarMouseSensitivity, seekbarMouseSensitivityValue, viewControlFull, viewControlHalf,
          viewControlLine, viewControlNonline, viewControlQue);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, if
    // mouse_cursor_view is found but mouse_first is not, id holds R.id.mouse_first and the message
    // ends in :id/mouse_first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
