/*
 * Binds the game_view_control_left_drag layout to typed final fields, including separate X and Y
 * SeekBars that each have their own TextView. inflate loads the layout and passes the root to
 * bind. bind looks up eleven child views by id in a fixed order and constructs the binding only
 * when all of them are present. The first id found missing is turned into its resource name and
 * thrown in a NullPointerException, so callers never receive a binding with a null field.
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
 * Fields are public and final. Callers read views directly, and no view is replaced after bind
 * creates the instance.
 */
public final class GameViewControlLeftDragBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RLinearLayout mouseFour;

  @NonNull
  public final RTextView mouseLeftDrag;

  @NonNull
  public final SeekBar seekbarMouseSensitivity4X;

  @NonNull
  public final SeekBar seekbarMouseSensitivity4Y;

  @NonNull
  public final TextView seekbarMouseSensitivityXValue4;

  @NonNull
  public final TextView seekbarMouseSensitivityYValue4;

  @NonNull
  public final RTextView viewControlFull4;

  @NonNull
  public final RTextView viewControlHalf4;

  @NonNull
  public final RTextView viewControlLine4;

  @NonNull
  public final RTextView viewControlNonline4;

  @NonNull
  public final ImageView viewControlQue4;

  /**
   * Does no lookups or checks of its own. It trusts bind to have found every view.
   */
  public GameViewControlLeftDragBinding(@NonNull LinearLayout rootView,
      @NonNull RLinearLayout mouseFour, @NonNull RTextView mouseLeftDrag,
      @NonNull SeekBar seekbarMouseSensitivity4X, @NonNull SeekBar seekbarMouseSensitivity4Y,
      @NonNull TextView seekbarMouseSensitivityXValue4,
      @NonNull TextView seekbarMouseSensitivityYValue4, @NonNull RTextView viewControlFull4,
      @NonNull RTextView viewControlHalf4, @NonNull RTextView viewControlLine4,
      @NonNull RTextView viewControlNonline4, @NonNull ImageView viewControlQue4) {
    this.rootView = rootView;
    this.mouseFour = mouseFour;
    this.mouseLeftDrag = mouseLeftDrag;
    this.seekbarMouseSensitivity4X = seekbarMouseSensitivity4X;
    this.seekbarMouseSensitivity4Y = seekbarMouseSensitivity4Y;
    this.seekbarMouseSensitivityXValue4 = seekbarMouseSensitivityXValue4;
    this.seekbarMouseSensitivityYValue4 = seekbarMouseSensitivityYValue4;
    this.viewControlFull4 = viewControlFull4;
    this.viewControlHalf4 = viewControlHalf4;
    this.viewControlLine4 = viewControlLine4;
    this.viewControlNonline4 = viewControlNonline4;
    this.viewControlQue4 = viewControlQue4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameViewControlLeftDragBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameViewControlLeftDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the parent's layout
    // params in both cases. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.game_view_control_left_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameViewControlLeftDragBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it names the first view that was not
    // found.
    int id;
    // Lookup order matches the constructor's parameter order. If both seekbar_mouse_sensitivity4_Y
    // and view_control_que4 are missing, only seekbar_mouse_sensitivity4_Y is reported, because
    // the break happens at the fourth lookup.
    missingId: {
      id = R.id.mouse_four;
      RLinearLayout mouseFour = ViewBindings.findChildViewById(rootView, id);
      if (mouseFour == null) {
        break missingId;
      }

      id = R.id.mouse_left_drag;
      RTextView mouseLeftDrag = ViewBindings.findChildViewById(rootView, id);
      if (mouseLeftDrag == null) {
        break missingId;
      }

      // The X and Y seekbars and their two TextViews each have a separate id, so a layout that
      // drops any one of the four fails binding.
      id = R.id.seekbar_mouse_sensitivity4_X;
      SeekBar seekbarMouseSensitivity4X = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivity4X == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity4_Y;
      SeekBar seekbarMouseSensitivity4Y = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivity4Y == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_X_value4;
      TextView seekbarMouseSensitivityXValue4 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivityXValue4 == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_Y_value4;
      TextView seekbarMouseSensitivityYValue4 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivityYValue4 == null) {
        break missingId;
      }

      id = R.id.view_control_full4;
      RTextView viewControlFull4 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlFull4 == null) {
        break missingId;
      }

      id = R.id.view_control_half4;
      RTextView viewControlHalf4 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlHalf4 == null) {
        break missingId;
      }

      id = R.id.view_control_line4;
      RTextView viewControlLine4 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlLine4 == null) {
        break missingId;
      }

      id = R.id.view_control_nonline4;
      RTextView viewControlNonline4 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlNonline4 == null) {
        break missingId;
      }

      id = R.id.view_control_que4;
      ImageView viewControlQue4 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlQue4 == null) {
        break missingId;
      }

      // Runs only after all eleven lookups returned non-null views. A root that is not a
      // LinearLayout throws ClassCastException here.
      return new GameViewControlLeftDragBinding((LinearLayout) rootView, mouseFour, mouseLeftDrag,
          seekbarMouseSensitivity4X, seekbarMouseSensitivity4Y, seekbarMouseSensitivityXValue4,
          seekbarMouseSensitivityYValue4, viewControlFull4, viewControlHalf4, viewControlLine4,
          viewControlNonline4, viewControlQue4);
    }
    // Converts the numeric id to its package:type/entry name, so the exception message shows which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
