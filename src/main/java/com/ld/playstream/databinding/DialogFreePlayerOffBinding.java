package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Views of R.layout.dialog_free_player_off. bind yields all of them or throws.
 */
public final class DialogFreePlayerOffBinding implements ViewBinding {
  @NonNull
  public final RFrameLayout rootView;

  @NonNull
  public final RLinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutLandscapeButtons;

  @NonNull
  public final LinearLayout layoutPortraitButtons;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RTextView tvLandscapeContinue;

  @NonNull
  public final RTextView tvLandscapeOpenVip;

  @NonNull
  public final TextView tvPortraitContinue;

  @NonNull
  public final RTextView tvPortraitOpenVip;

  public DialogFreePlayerOffBinding(@NonNull RFrameLayout rootView, @NonNull RLinearLayout layoutContent, @NonNull LinearLayout layoutLandscapeButtons, @NonNull LinearLayout layoutPortraitButtons, @NonNull TextView tvContent, @NonNull RTextView tvLandscapeContinue, @NonNull RTextView tvLandscapeOpenVip, @NonNull TextView tvPortraitContinue, @NonNull RTextView tvPortraitOpenVip) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutLandscapeButtons = layoutLandscapeButtons;
    this.layoutPortraitButtons = layoutPortraitButtons;
    this.tvContent = tvContent;
    this.tvLandscapeContinue = tvLandscapeContinue;
    this.tvLandscapeOpenVip = tvLandscapeOpenVip;
    this.tvPortraitContinue = tvPortraitContinue;
    this.tvPortraitOpenVip = tvPortraitOpenVip;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreePlayerOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreePlayerOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_free_player_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreePlayerOffBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_content;
      RLinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_landscape_buttons;
      LinearLayout layoutLandscapeButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutLandscapeButtons == null) {
        break missingId;
      }

      id = R.id.layout_portrait_buttons;
      LinearLayout layoutPortraitButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutPortraitButtons == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_landscape_continue;
      RTextView tvLandscapeContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvLandscapeContinue == null) {
        break missingId;
      }

      id = R.id.tv_landscape_open_vip;
      RTextView tvLandscapeOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvLandscapeOpenVip == null) {
        break missingId;
      }

      id = R.id.tv_portrait_continue;
      TextView tvPortraitContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvPortraitContinue == null) {
        break missingId;
      }

      id = R.id.tv_portrait_open_vip;
      RTextView tvPortraitOpenVip = ViewBindings.findChildViewById(rootView, id);
      if (tvPortraitOpenVip == null) {
        break missingId;
      }

      return new DialogFreePlayerOffBinding((RFrameLayout) rootView, layoutContent, layoutLandscapeButtons, layoutPortraitButtons, tvContent, tvLandscapeContinue, tvLandscapeOpenVip, tvPortraitContinue, tvPortraitOpenVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
