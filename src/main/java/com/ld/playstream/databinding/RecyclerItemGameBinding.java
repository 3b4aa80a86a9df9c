/*
 * Wraps one inflated recycler_item_game layout in an object whose final fields hold its root
 * LinearLayout and twelve child views found by id. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each required child in a fixed order, then either builds
 * the binding or throws for the first id it cannot find. The fields never change after
 * construction, so callers read them directly without repeating lookups.
 */
package com.ld.playstream.databinding;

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

import com.ld.playstream.R;

public final class RecyclerItemGameBinding implements ViewBinding {
  /**
   * The layout's top view, set from bind's argument after a cast to LinearLayout; a root of any
   * other class fails that cast with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final TextView gameInfo;

  @NonNull
  public final LinearLayout gameItem;

  @NonNull
  public final FrameLayout gameItemHelp;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final LinearLayout gameQqGroup;

  @NonNull
  public final TextView joinGameQq;

  @NonNull
  public final TextView launch;

  @NonNull
  public final View line;

  @NonNull
  public final TextView name;

  @NonNull
  public final View spacer;

  @NonNull
  public final LinearLayout title;

  /**
   * Takes views that have already been found; bind is the path that checks each one is present
   * before calling this.
   */
  public RecyclerItemGameBinding(@NonNull LinearLayout rootView, @NonNull ImageView gameIcon,
      @NonNull TextView gameInfo, @NonNull LinearLayout gameItem,
      @NonNull FrameLayout gameItemHelp, @NonNull TextView gameName,
      @NonNull LinearLayout gameQqGroup, @NonNull TextView joinGameQq, @NonNull TextView launch,
      @NonNull View line, @NonNull TextView name, @NonNull View spacer,
      @NonNull LinearLayout title) {
    this.rootView = rootView;
    this.gameIcon = gameIcon;
    this.gameInfo = gameInfo;
    this.gameItem = gameItem;
    this.gameItemHelp = gameItemHelp;
    this.gameName = gameName;
    this.gameQqGroup = gameQqGroup;
    this.joinGameQq = joinGameQq;
    this.launch = launch;
    this.line = line;
    this.name = name;
    this.spacer = spacer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static RecyclerItemGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater with attach set to false, so it only shapes the root's layout
   * params; attaching happens afterwards through addView. When attachToParent is true, parent must
   * be non-null because addView is called on it.
   */
  @NonNull
  public static RecyclerItemGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every child here is required, and lookups run under rootView in field order.
   */
  @NonNull
  public static RecyclerItemGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if game_icon and game_info are found but game_item is absent, the break at that
    // step leaves id equal to R.id.game_item and skips all later lookups.
    missingId: {
      id = R.id.game_icon;
      ImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_info;
      TextView gameInfo = ViewBindings.findChildViewById(rootView, id);
      if (gameInfo == null) {
        break missingId;
      }

      id = R.id.game_item;
      LinearLayout gameItem = ViewBindings.findChildViewById(rootView, id);
      if (gameItem == null) {
        break missingId;
      }

      id = R.id.game_item_help;
      FrameLayout gameItemHelp = ViewBindings.findChildViewById(rootView, id);
      if (gameItemHelp == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.game_qq_group;
      LinearLayout gameQqGroup = ViewBindings.findChildViewById(rootView, id);
      if (gameQqGroup == null) {
        break missingId;
      }

      id = R.id.join_game_qq;
      TextView joinGameQq = ViewBindings.findChildViewById(rootView, id);
      if (joinGameQq == null) {
        break missingId;
      }

      id = R.id.launch;
      TextView launch = ViewBindings.findChildViewById(rootView, id);
      if (launch == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null.
      return new RecyclerItemGameBinding((LinearLayout) rootView, gameIcon, gameInfo, gameItem,
          gameItemHelp, gameName, gameQqGroup, joinGameQq, launch, line, name, spacer, title);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the message in the
    // example ends in id/game_item rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
