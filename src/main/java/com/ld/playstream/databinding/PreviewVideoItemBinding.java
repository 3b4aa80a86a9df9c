/*
 * Binds the video item layout: inflate builds the view tree, and bind looks up five required
 * children by id. Only when all five are found does bind construct the holder, which keeps them
 * beside the FrameLayout root. A missing child stops bind with a NullPointerException naming the
 * first id not found, in the order the lookups run.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.MyVideoView;
import com.prinono.cloud.view.preview.VideoInfoView;
import com.prinono.cloud.view.preview.VideoStatusView;

public final class PreviewVideoItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView videoBg;

  @NonNull
  public final VideoInfoView videoInfo;

  @NonNull
  public final VideoStatusView videoStatus;

  @NonNull
  public final FrameLayout videoTouchView;

  @NonNull
  public final MyVideoView videoView;

  public PreviewVideoItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView videoBg,
      @NonNull VideoInfoView videoInfo, @NonNull VideoStatusView videoStatus,
      @NonNull FrameLayout videoTouchView, @NonNull MyVideoView videoView) {
    this.rootView = rootView;
    this.videoBg = videoBg;
    this.videoInfo = videoInfo;
    this.videoStatus = videoStatus;
    this.videoTouchView = videoTouchView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the layout_ attributes on the XML root are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view manually, so bind receives the item root rather than
    // the parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.preview_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress and the break carries it to the error message; for example,
    // a layout with video_bg and video_info but no video_status reports video_status.
    missingId: {
      id = R.id.video_bg;
      // The generic lookup casts on assignment, so a video_bg of another class throws
      // ClassCastException rather than reaching the missing-id path.
      ImageView videoBg = ViewBindings.findChildViewById(rootView, id);
      if (videoBg == null) {
        break missingId;
      }

      id = R.id.video_info;
      VideoInfoView videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      id = R.id.video_status;
      VideoStatusView videoStatus = ViewBindings.findChildViewById(rootView, id);
      if (videoStatus == null) {
        break missingId;
      }

      id = R.id.video_touch_view;
      FrameLayout videoTouchView = ViewBindings.findChildViewById(rootView, id);
      if (videoTouchView == null) {
        break missingId;
      }

      id = R.id.video_view;
      MyVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after every lookup
      // has passed.
      return new PreviewVideoItemBinding((FrameLayout) rootView, videoBg, videoInfo, videoStatus,
          videoTouchView, videoView);
    }
    // Gives the package:id/name form of the id that failed, appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
