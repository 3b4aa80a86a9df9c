/*
 * Binds the game_view_control_right_drag layout to typed final fields, including an X and a Y
 * SeekBar, each with its own TextView. inflate loads the layout and hands the root to bind. bind
 * searches for eleven child views by id in a fixed order and creates the binding only if every
 * search succeeds. The first missing id ends the search and is reported by resource name in a
 * NullPointerException.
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
 * All fields are final and filled once by the constructor. getRoot returns the LinearLayout at the
 * top of the inflated tree.
 */
public final class GameViewControlRightDragBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView mouseRightDrag;

  @NonNull
  public final RLinearLayout mouseThird;

  @NonNull
  public final SeekBar seekbarMouseSensitivity3X;

  @NonNull
  public final SeekBar seekbarMouseSensitivity3Y;

  @NonNull
  public final TextView seekbarMouseSensitivityXValue3;

  @NonNull
  public final TextView seekbarMouseSensitivityYValue3;

  @NonNull
  public final RTextView viewControlFull3;

  @NonNull
  public final RTextView viewControlHalf3;

  @NonNull
  public final RTextView viewControlLine3;

  @NonNull
  public final RTextView viewControlNonline3;

  @NonNull
  public final ImageView viewControlQue3;

  /**
   * Stores the views exactly as passed. Non-null values are guaranteed only when the instance
   * comes from bind.
   */
  public GameViewControlRightDragBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView mouseRightDrag, @NonNull RLinearLayout mouseThird,
      @NonNull SeekBar seekbarMouseSensitivity3X, @NonNull SeekBar seekbarMouseSensitivity3Y,
      @NonNull TextView seekbarMouseSensitivityXValue3,
      @NonNull TextView seekbarMouseSensitivityYValue3, @NonNull RTextView viewControlFull3,
      @NonNull RTextView viewControlHalf3, @NonNull RTextView viewControlLine3,
      @NonNull RTextView viewControlNonline3, @NonNull ImageView viewControlQue3) {
    this.rootView = rootView;
    this.mouseRightDrag = mouseRightDrag;
    this.mouseThird = mouseThird;
    this.seekbarMouseSensitivity3X = seekbarMouseSensitivity3X;
    this.seekbarMouseSensitivity3Y = seekbarMouseSensitivity3Y;
    this.seekbarMouseSensitivityXValue3 = seekbarMouseSensitivityXValue3;
    this.seekbarMouseSensitivityYValue3 = seekbarMouseSensitivityYValue3;
    this.viewControlFull3 = viewControlFull3;
    this.viewControlHalf3 = viewControlHalf3;
    this.viewControlLine3 = viewControlLine3;
    this.viewControlNonline3 = viewControlNonline3;
    this.viewControlQue3 = viewControlQue3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameViewControlRightDragBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameViewControlRightDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView lets the parent provide layout params either
    // way. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.game_view_control_right_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameViewControlRightDragBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so it identifies the view whose search failed when control
    // leaves the block.
    int id;
    // For example, if mouse_right_drag is present but mouse_third is absent, the break at the
    // second lookup leaves id equal to R.id.mouse_third. Views after it are never searched.
    missingId: {
      id = R.id.mouse_right_drag;
      RTextView mouseRightDrag = ViewBindings.findChildViewById(rootView, id);
      if (mouseRightDrag == null) {
        break missingId;
      }

      id = R.id.mouse_third;
      RLinearLayout mouseThird = ViewBindings.findChildViewById(rootView, id);
      if (mouseThird == null) {
        break missingId;
      }

      // The X and Y seekbars and their value TextViews are four separate ids, and a layout that
      // omits any of them cannot be bound.
      id = R.id.seekbar_mouse_sensitivity3_X;
      SeekBar seekbarMouseSensitivity3X = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivity3X == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity3_Y;
      SeekBar seekbarMouseSensitivity3Y = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivity3Y == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_X_value3;
      TextView seekbarMouseSensitivityXValue3 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivityXValue3 == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_Y_value3;
      TextView seekbarMouseSensitivityYValue3 = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMouseSensitivityYValue3 == null) {
        break missingId;
      }

      id = R.id.view_control_full3;
      RTextView viewControlFull3 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlFull3 == null) {
        break missingId;
      }

      id = R.id.view_control_half3;
      RTextView viewControlHalf3 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlHalf3 == null) {
        break missingId;
      }

      id = R.id.view_control_line3;
      RTextView viewControlLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlLine3 == null) {
        break missingId;
      }

      id = R.id.view_control_nonline3;
      RTextView viewControlNonline3 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlNonline3 == null) {
        break missingId;
      }

      id = R.id.view_control_que3;
      ImageView viewControlQue3 = ViewBindings.findChildViewById(rootView, id);
      if (viewControlQue3 == null) {
        break missingId;
      }

      // Runs only when all eleven views were found. The cast requires the layout's root to be a
      // LinearLayout.
      return new GameViewControlRightDragBinding((LinearLayout) rootView, mouseRightDrag,
          mouseThird, seekbarMouseSensitivity3X, seekbarMouseSensitivity3Y,
          seekbarMouseSensitivityXValue3, seekbarMouseSensitivityYValue3, viewControlFull3,
          viewControlHalf3, viewControlLine3, viewControlNonline3, viewControlQue3);
    }
    // Turns the int id into its package:type/entry name, giving a readable message such as one
    // ending in :id/mouse_third.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
