package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Views of R.layout.act_game_layout. bind yields all of them or throws.
 */
public final class ActGameLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RImageView gameIcon;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final RTextView openGame;

  @NonNull
  public final TextView rankDesc;

  @NonNull
  public final RTextView submit;

  @NonNull
  public final RLinearLayout uploadAdd;

  @NonNull
  public final ImageView uploadImage;

  @NonNull
  public final FrameLayout uploadPreview;

  public ActGameLayoutBinding(@NonNull LinearLayout rootView, @NonNull RImageView gameIcon, @NonNull TextView gameName, @NonNull RTextView openGame, @NonNull TextView rankDesc, @NonNull RTextView submit, @NonNull RLinearLayout uploadAdd, @NonNull ImageView uploadImage, @NonNull FrameLayout uploadPreview) {
    this.rootView = rootView;
    this.gameIcon = gameIcon;
    this.gameName = gameName;
    this.openGame = openGame;
    this.rankDesc = rankDesc;
    this.submit = submit;
    this.uploadAdd = uploadAdd;
    this.uploadImage = uploadImage;
    this.uploadPreview = uploadPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_game_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGameLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.game_icon;
      RImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.open_game;
      RTextView openGame = ViewBindings.findChildViewById(rootView, id);
      if (openGame == null) {
        break missingId;
      }

      id = R.id.rank_desc;
      TextView rankDesc = ViewBindings.findChildViewById(rootView, id);
      if (rankDesc == null) {
        break missingId;
      }

      id = R.id.submit;
      RTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.upload_add;
      RLinearLayout uploadAdd = ViewBindings.findChildViewById(rootView, id);
      if (uploadAdd == null) {
        break missingId;
      }

      id = R.id.upload_image;
      ImageView uploadImage = ViewBindings.findChildViewById(rootView, id);
      if (uploadImage == null) {
        break missingId;
      }

      id = R.id.upload_preview;
      FrameLayout uploadPreview = ViewBindings.findChildViewById(rootView, id);
      if (uploadPreview == null) {
        break missingId;
      }

      return new ActGameLayoutBinding((LinearLayout) rootView, gameIcon, gameName, openGame, rankDesc, submit, uploadAdd, uploadImage, uploadPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
