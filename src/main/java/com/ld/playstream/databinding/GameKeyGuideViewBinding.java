package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ld.playstream.R;

/**
 * Views of game_key_guide_view: the guide pages, the step dots and the previous, next and finish
 * buttons.
 */
public final class GameKeyGuideViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView stepImage;

  @NonNull
  public final ImageView prevButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final TextView finishButton;

  public GameKeyGuideViewBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 viewPager, @NonNull ImageView stepImage, @NonNull ImageView prevButton, @NonNull ImageView nextButton, @NonNull TextView finishButton) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.stepImage = stepImage;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.finishButton = finishButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKeyGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKeyGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_key_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKeyGuideViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.step_image;
      ImageView stepImage = ViewBindings.findChildViewById(rootView, id);
      if (stepImage == null) {
        break missingId;
      }

      id = R.id.prev_button;
      ImageView prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.finish_button;
      TextView finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      return new GameKeyGuideViewBinding((FrameLayout) rootView, viewPager, stepImage, prevButton, nextButton, finishButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
