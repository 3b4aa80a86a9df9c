package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.interactionview.KeyControlEditView;

/**
 * Views of game_key_control_view: the touch area behind the keys, the container the key widgets
 * are placed in, and the key map editor panel.
 */
public final class GameKeyControlViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View moveView;

  @NonNull
  public final FrameLayout keyContainer;

  @NonNull
  public final KeyControlEditView keyControlEditView;

  public GameKeyControlViewBinding(@NonNull FrameLayout rootView, @NonNull View moveView, @NonNull FrameLayout keyContainer, @NonNull KeyControlEditView keyControlEditView) {
    this.rootView = rootView;
    this.moveView = moveView;
    this.keyContainer = keyContainer;
    this.keyControlEditView = keyControlEditView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKeyControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKeyControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_key_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKeyControlViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.move_view;
      View moveView = ViewBindings.findChildViewById(rootView, id);
      if (moveView == null) {
        break missingId;
      }

      id = R.id.key_container;
      FrameLayout keyContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyContainer == null) {
        break missingId;
      }

      id = R.id.key_control_edit_view;
      KeyControlEditView keyControlEditView = ViewBindings.findChildViewById(rootView, id);
      if (keyControlEditView == null) {
        break missingId;
      }

      return new GameKeyControlViewBinding((FrameLayout) rootView, moveView, keyContainer, keyControlEditView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
