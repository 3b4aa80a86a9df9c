/*
 * Gives typed access to the RLinearLayout root and five views of the game_recycler_view layout,
 * one of them a RecyclerView. The inflate methods hand the new tree to bind, which finds each view
 * by id in order and builds the binding only when all five are present. Otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RLinearLayout;

public final class GameRecyclerViewBinding implements ViewBinding {
  /**
   * getRoot returns this view, and bind casts the incoming view to RLinearLayout, so the layout's
   * top element must be that type.
   */
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final TextView addEmptyConfig;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RFrameLayout rlAddEmptyConfig;

  @NonNull
  public final RFrameLayout rlTitle;

  @NonNull
  public final TextView title;

  public GameRecyclerViewBinding(@NonNull RLinearLayout rootView,
      @NonNull TextView addEmptyConfig, @NonNull RecyclerView recyclerView,
      @NonNull RFrameLayout rlAddEmptyConfig, @NonNull RFrameLayout rlTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addEmptyConfig = addEmptyConfig;
    this.recyclerView = recyclerView;
    this.rlAddEmptyConfig = rlAddEmptyConfig;
    this.rlTitle = rlTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is the layout root bind expects. When
    // attachToParent is true, the root is added by hand, and a null parent then throws.
    View root = inflater.inflate(R.layout.game_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_empty_config;
      TextView addEmptyConfig = ViewBindings.findChildViewById(rootView, id);
      if (addEmptyConfig == null) {
        break missingId;
      }

      // If add_empty_config is found and this lookup fails, the break leaves id at
      // R.id.recyclerView, so the message names recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_add_empty_config;
      RFrameLayout rlAddEmptyConfig = ViewBindings.findChildViewById(rootView, id);
      if (rlAddEmptyConfig == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RFrameLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GameRecyclerViewBinding((RLinearLayout) rootView, addEmptyConfig, recyclerView,
          rlAddEmptyConfig, rlTitle, title);
    }
    // Only reached through a break, when id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
