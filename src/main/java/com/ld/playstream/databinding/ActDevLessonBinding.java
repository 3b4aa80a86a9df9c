/*
 * Holds typed references to the views of the act_dev_lesson layout, whose root is a
 * ConstraintLayout. inflate builds the layout and passes its root to bind. bind looks up seven
 * required children by id, in alphabetical order of id name, and constructs the binding only when
 * all of them are found. The first missing id ends the search and is named in a
 * NullPointerException.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class ActDevLessonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final FrameLayout startLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView playButton;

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
   * Assigns the eight views without null checks; bind supplies only views it has found.
   */
  public ActDevLessonBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout titleLayout, @NonNull FrameLayout startLayout,
      @NonNull ImageView closeButton, @NonNull ImageView playButton, @NonNull TextView titleText,
      @NonNull PlayerView videoView, @NonNull View startClickView) {
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
    this.startLayout = startLayout;
    this.closeButton = closeButton;
    this.playButton = playButton;
    this.titleText = titleText;
    this.videoView = videoView;
    this.startClickView = startClickView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActDevLessonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActDevLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent afterwards only when attachToParent is
    // true; that case needs a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.act_dev_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActDevLessonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // A failed lookup breaks out of this block past the return. For example, if iv_video_play is
    // absent, the first three lookups succeed, id stays at R.id.iv_video_play, and tv_title onward
    // are never searched.
    missingId: {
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

      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException is
      // thrown here.
      return new ActDevLessonBinding((ConstraintLayout) rootView, titleLayout, startLayout,
          closeButton, playButton, titleText, videoView, startClickView);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
