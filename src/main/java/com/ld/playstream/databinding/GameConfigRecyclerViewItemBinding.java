/*
 * Binds the game_config_recycler_view_item layout, a FrameLayout root with an RLinearLayout
 * background, two image views and a text view. The inflate overloads create the tree and call
 * bind, which resolves the four children in order. bind returns a holder only when all four exist;
 * otherwise the name of the first absent id goes into a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class GameConfigRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RLinearLayout configItemBg;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvText;

  public GameConfigRecyclerViewItemBinding(@NonNull FrameLayout rootView,
      @NonNull RLinearLayout configItemBg, @NonNull ImageView editBtn, @NonNull ImageView ivIcon,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.configItemBg = configItemBg;
    this.editBtn = editBtn;
    this.ivIcon = ivIcon;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameConfigRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameConfigRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.game_config_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameConfigRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Holds the id of the last looked-up view so a missing one can be reported by name.
    int id;
    // Order is config_item_bg, edit_btn, iv_icon, tv_text. For example, a tree lacking iv_icon
    // passes the first two checks, sets id to R.id.iv_icon, gets null and exits with that id.
    missingId: {
      id = R.id.config_item_bg;
      RLinearLayout configItemBg = ViewBindings.findChildViewById(rootView, id);
      if (configItemBg == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      ImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a wrong root class surfaces only once every
      // child has been found.
      return new GameConfigRecyclerViewItemBinding((FrameLayout) rootView, configItemBg, editBtn,
          ivIcon, tvText);
    }
    // Every path to this line has assigned id, since each break follows an assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
