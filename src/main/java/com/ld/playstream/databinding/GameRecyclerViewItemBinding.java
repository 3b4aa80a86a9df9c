/*
 * Binds the LinearLayout root of the game_recycler_view_item layout together with an RFrameLayout
 * and a TextView inside it. The inflate methods pass the tree to bind, which builds the binding
 * only if both ids are found and otherwise throws, naming the missing one.
 */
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

public final class GameRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RFrameLayout rlRoot;

  @NonNull
  public final TextView tvText;

  public GameRecyclerViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull RFrameLayout rlRoot, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.rlRoot = rlRoot;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only supplies layout parameters, so bind receives the item root. A true
    // attachToParent requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.game_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.rl_root;
      RFrameLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      // Reached only when rl_root was found. If tv_text is absent, id now holds R.id.tv_text, and
      // that name goes into the message.
      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException instead of
      // the missing-view error.
      return new GameRecyclerViewItemBinding((LinearLayout) rootView, rlRoot, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
