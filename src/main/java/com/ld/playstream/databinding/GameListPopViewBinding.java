/*
 * Binds the game_list_pop_view layout: a LinearLayout root with a RecyclerView and an ImageView
 * under iv_close. inflate builds the tree and hands it to bind, which resolves both by id and
 * yields either a holder or a NullPointerException naming the absent one.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class GameListPopViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView gameListRecyclerView;

  @NonNull
  public final ImageView ivClose;

  public GameListPopViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gameListRecyclerView, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.gameListRecyclerView = gameListRecyclerView;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameListPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameListPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.game_list_pop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameListPopViewBinding bind(@NonNull View rootView) {
    // Holds the id of the last looked-up view so a missing one can be reported by name.
    int id;
    // gameListRecyclerView is looked up before iv_close; when both are missing, only
    // gameListRecyclerView is reported.
    missingId: {
      id = R.id.gameListRecyclerView;
      RecyclerView gameListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gameListRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's root to be a LinearLayout; getRoot returns that
      // same object.
      return new GameListPopViewBinding((LinearLayout) rootView, gameListRecyclerView, ivClose);
    }
    // getResourceName returns the package:type/entry form of the id left by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
