/*
 * Holds typed references to the views of the act_accessibility_lesson layout. inflate builds the
 * layout and passes its root to bind. bind looks up twelve required children by id, in
 * alphabetical order of id name, and constructs the binding only when all of them are found,
 * casting the root to ConstraintLayout. The first absent id ends the search and is reported by
 * resource name in a NullPointerException, so later ids are not checked. Every field is final and
 * set once by the constructor.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class ActAccessibilityLessonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final FrameLayout startLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView accessibilityReDownText;

  @NonNull
  public final TextView noAgainText;

  @NonNull
  public final RTextView openButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final PlayerView videoView;

  /**
   * Found as a plain View by view_start_click, so any view type at that id satisfies the lookup.
   */
  @NonNull
  public final View startClickView;

  /**
   * Stores the views as given without null checks; bind passes only views it has found.
   */
  public ActAccessibilityLessonBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull CheckBox checkbox, @NonNull ConstraintLayout titleLayout,
      @NonNull FrameLayout startLayout, @NonNull ImageView closeButton,
      @NonNull ImageView playButton, @NonNull LinearLayout bottomLayout,
      @NonNull TextView accessibilityReDownText, @NonNull TextView noAgainText,
      @NonNull RTextView openButton, @NonNull TextView titleText, @NonNull PlayerView videoView,
      @NonNull View startClickView) {
    this.rootLayout = rootLayout;
    this.checkbox = checkbox;
    this.titleLayout = titleLayout;
    this.startLayout = startLayout;
    this.closeButton = closeButton;
    this.playButton = playButton;
    this.bottomLayout = bottomLayout;
    this.accessibilityReDownText = accessibilityReDownText;
    this.noAgainText = noAgainText;
    this.openButton = openButton;
    this.titleText = titleText;
    this.videoView = videoView;
    this.startClickView = startClickView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was bound as the root, not a child found by id.
    return rootLayout;
  }

  @NonNull
  public static ActAccessibilityLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false inflates the layout detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAccessibilityLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout parameters, and the root is
    // added afterwards when requested. With attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.act_accessibility_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAccessibilityLessonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // error path with id still set. For example, if tv_no_again is absent, the first seven lookups
    // succeed, id is left at R.id.tv_no_again, and tv_open onward are never searched.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.fl_start;
      FrameLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.tv_accessibility_re_down;
      TextView accessibilityReDownText = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityReDownText == null) {
        break missingId;
      }

      id = R.id.tv_no_again;
      TextView noAgainText = ViewBindings.findChildViewById(rootView, id);
      if (noAgainText == null) {
        break missingId;
      }

      id = R.id.tv_open;
      RTextView openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_start_click;
      View startClickView = ViewBindings.findChildViewById(rootView, id);
      if (startClickView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActAccessibilityLessonBinding((ConstraintLayout) rootView, checkbox, titleLayout,
          startLayout, closeButton, playButton, bottomLayout, accessibilityReDownText, noAgainText,
          openButton, titleText, videoView, startClickView);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and it
    // throws instead if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
