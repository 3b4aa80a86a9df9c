/*
 * Holds typed references to the views of the game_view_control_turn layout, so callers can reach
 * them without doing their own id lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up each of the eighteen child ids in a fixed order and then hands them,
 * with the root, to the constructor. Every field is final and set once, so one instance describes
 * exactly one inflated tree. If any id is absent from the tree, bind throws rather than returning
 * a partly filled binding.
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

public final class GameViewControlTurnBinding implements ViewBinding {
  /**
   * Root of the inflated layout: the same object bind received, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView callMouse;

  @NonNull
  public final RTextView clickToLeftClose;

  @NonNull
  public final RTextView clickToLeftOpen;

  @NonNull
  public final RTextView crosshairClose;

  @NonNull
  public final RTextView crosshairOpen;

  /**
   * Found under id crosshair_que2, so the field name and the id differ; renaming the id in the
   * layout means changing the lookup in bind to match.
   */
  @NonNull
  public final ImageView crosshairQue;

  /**
   * Found under id mouse_secend. This is an RLinearLayout container, not a text view like the
   * fields around it.
   */
  @NonNull
  public final RLinearLayout mouseSecond;

  @NonNull
  public final RTextView mouseTurnView;

  @NonNull
  public final TextView replaceKey;

  /**
   * The two sliders and their value labels come from ids that carry a 2:
   * seekbar_mouse_sensitivity2_X, seekbar_mouse_sensitivity2_Y, seekbar_mouse_sensitivity_X_value2
   * and seekbar_mouse_sensitivity_Y_value2.
   */
  @NonNull
  public final SeekBar seekBarMouseSensitivityX;

  @NonNull
  public final SeekBar seekBarMouseSensitivityY;

  @NonNull
  public final TextView seekBarMouseSensitivityXValue;

  @NonNull
  public final TextView seekBarMouseSensitivityYValue;

  /**
   * The four viewControl text views and viewControlQue map to the ids view_control_full2,
   * view_control_half2, view_control_line2, view_control_nonline2 and view_control_que2.
   */
  @NonNull
  public final RTextView viewControlFull;

  @NonNull
  public final RTextView viewControlHalf;

  @NonNull
  public final RTextView viewControlLine;

  @NonNull
  public final RTextView viewControlNonLine;

  @NonNull
  public final ImageView viewControlQue;

  /**
   * Stores the views as given, with no checks; bind is the path that has already confirmed each
   * one was found.
   */
  public GameViewControlTurnBinding(@NonNull LinearLayout rootView, @NonNull RTextView callMouse,
      @NonNull RTextView clickToLeftClose, @NonNull RTextView clickToLeftOpen,
      @NonNull RTextView crosshairClose, @NonNull RTextView crosshairOpen,
      @NonNull ImageView crosshairQue, @NonNull RLinearLayout mouseSecond,
      @NonNull RTextView mouseTurnView, @NonNull TextView replaceKey,
      @NonNull SeekBar seekBarMouseSensitivityX, @NonNull SeekBar seekBarMouseSensitivityY,
      @NonNull TextView seekBarMouseSensitivityXValue,
      @NonNull TextView seekBarMouseSensitivityYValue, @NonNull RTextView viewControlFull,
      @NonNull RTextView viewControlHalf, @NonNull RTextView viewControlLine,
      @NonNull RTextView viewControlNonLine, @NonNull ImageView viewControlQue) {
    this.rootView = rootView;
    this.callMouse = callMouse;
    this.clickToLeftClose = clickToLeftClose;
    this.clickToLeftOpen = clickToLeftOpen;
    this.crosshairClose = crosshairClose;
    this.crosshairOpen = crosshairOpen;
    this.crosshairQue = crosshairQue;
    this.mouseSecond = mouseSecond;
    this.mouseTurnView = mouseTurnView;
    this.replaceKey = replaceKey;
    this.seekBarMouseSensitivityX = seekBarMouseSensitivityX;
    this.seekBarMouseSensitivityY = seekBarMouseSensitivityY;
    this.seekBarMouseSensitivityXValue = seekBarMouseSensitivityXValue;
    this.seekBarMouseSensitivityYValue = seekBarMouseSensitivityYValue;
    this.viewControlFull = viewControlFull;
    this.viewControlHalf = viewControlHalf;
    this.viewControlLine = viewControlLine;
    this.viewControlNonLine = viewControlNonLine;
    this.viewControlQue = viewControlQue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameViewControlTurnBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without a parent to build its layout params from,
    // and the result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameViewControlTurnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here. Attaching is done just below, which keeps root as the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.game_view_control_turn, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind also runs on a freshly inflated tree, so a layout that has lost one of the ids fails
    // here, at inflate time.
    return bind(root);
  }

  @NonNull
  public static GameViewControlTurnBinding bind(@NonNull View rootView) {
    // After a break, id holds the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id naming the
    // missing view, and every lookup after the first miss is skipped.
    missingId: {
      id = R.id.call_mouse;
      // findChildViewById is generic, so the declared local type fixes the cast; a view of another
      // class under this id throws ClassCastException instead of returning null.
      RTextView callMouse = ViewBindings.findChildViewById(rootView, id);
      if (callMouse == null) {
        break missingId;
      }

      // The ids spelled clicktoLeft_close and clicktoLeft_open feed the clickToLeft fields.
      id = R.id.clicktoLeft_close;
      RTextView clickToLeftClose = ViewBindings.findChildViewById(rootView, id);
      if (clickToLeftClose == null) {
        break missingId;
      }

      id = R.id.clicktoLeft_open;
      RTextView clickToLeftOpen = ViewBindings.findChildViewById(rootView, id);
      if (clickToLeftOpen == null) {
        break missingId;
      }

      id = R.id.crosshair_close;
      RTextView crosshairClose = ViewBindings.findChildViewById(rootView, id);
      if (crosshairClose == null) {
        break missingId;
      }

      id = R.id.crosshair_open;
      RTextView crosshairOpen = ViewBindings.findChildViewById(rootView, id);
      if (crosshairOpen == null) {
        break missingId;
      }

      id = R.id.crosshair_que2;
      ImageView crosshairQue = ViewBindings.findChildViewById(rootView, id);
      if (crosshairQue == null) {
        break missingId;
      }

      id = R.id.mouse_secend;
      RLinearLayout mouseSecond = ViewBindings.findChildViewById(rootView, id);
      if (mouseSecond == null) {
        break missingId;
      }

      id = R.id.mouse_turn_view;
      RTextView mouseTurnView = ViewBindings.findChildViewById(rootView, id);
      if (mouseTurnView == null) {
        break missingId;
      }

      id = R.id.replace_key;
      TextView replaceKey = ViewBindings.findChildViewById(rootView, id);
      if (replaceKey == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity2_X;
      SeekBar seekBarMouseSensitivityX = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMouseSensitivityX == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity2_Y;
      SeekBar seekBarMouseSensitivityY = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMouseSensitivityY == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_X_value2;
      TextView seekBarMouseSensitivityXValue = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMouseSensitivityXValue == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_Y_value2;
      TextView seekBarMouseSensitivityYValue = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMouseSensitivityYValue == null) {
        break missingId;
      }

      id = R.id.view_control_full2;
      RTextView viewControlFull = ViewBindings.findChildViewById(rootView, id);
      if (viewControlFull == null) {
        break missingId;
      }

      id = R.id.view_control_half2;
      RTextView viewControlHalf = ViewBindings.findChildViewById(rootView, id);
      if (viewControlHalf == null) {
        break missingId;
      }

      id = R.id.view_control_line2;
      RTextView viewControlLine = ViewBindings.findChildViewById(rootView, id);
      if (viewControlLine == null) {
        break missingId;
      }

      id = R.id.view_control_nonline2;
      RTextView viewControlNonLine = ViewBindings.findChildViewById(rootView, id);
      if (viewControlNonLine == null) {
        break missingId;
      }

      id = R.id.view_control_que2;
      ImageView viewControlQue = ViewBindings.findChildViewById(rootView, id);
      if (viewControlQue == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups have succeeded. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new GameViewControlTurnBinding((LinearLayout) rootView, callMouse, clickToLeftClose,
          clickToLeftOpen, crosshairClose, crosshairOpen, crosshairQue, mouseSecond, mouseTurnView,
          replaceKey, seekBarMouseSensitivityX, seekBarMouseSensitivityY,
          seekBarMouseSensitivityXValue, seekBarMouseSensitivityYValue, viewControlFull,
          viewControlHalf, viewControlLine, viewControlNonLine, viewControlQue);
    }
    // getResourceName turns the numeric id into its full name in the form package:id/name. For
    // example, if call_mouse is absent, the message ends in id/call_mouse.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is an unchecked NullPointerException, so callers need no try block and a
    // missing view surfaces as a crash when bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
