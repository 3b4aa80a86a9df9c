/*
 * Binds the game_config_recycler_view_item_new layout, whose RLinearLayout root is also exposed as
 * container, along with a select_flag image and a tv_text label. bind takes the root directly for
 * the container and looks up the other two by id, throwing on the first one that is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class GameConfigRecyclerViewItemNewBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final RLinearLayout container;

  @NonNull
  public final ImageView selectFlag;

  @NonNull
  public final TextView tvText;

  public GameConfigRecyclerViewItemNewBinding(@NonNull RLinearLayout rootView,
      @NonNull RLinearLayout container, @NonNull ImageView selectFlag, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.container = container;
    this.selectFlag = selectFlag;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameConfigRecyclerViewItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameConfigRecyclerViewItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_config_recycler_view_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameConfigRecyclerViewItemNewBinding bind(@NonNull View rootView) {
    // Holds the id of the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // The container is the root itself, not a looked-up child, so it can't be reported missing.
      // A root of another class throws ClassCastException here, before any lookup runs.
      RLinearLayout container = (RLinearLayout) rootView;

      // select_flag is checked before tv_text; if both are absent, the message names select_flag.
      id = R.id.select_flag;
      ImageView selectFlag = ViewBindings.findChildViewById(rootView, id);
      if (selectFlag == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // rootView and container refer to the same object, so changes made through either field
      // affect one view.
      return new GameConfigRecyclerViewItemNewBinding((RLinearLayout) rootView, container,
          selectFlag, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
