/*
 * Keeps typed references to twenty-one views of the game_menu_view layout, plus its FrameLayout
 * root, so callers use fields instead of searching the view tree. Both inflate methods end in
 * bind, which looks up each id in a fixed order and calls the constructor only after every lookup
 * succeeds. If an id is absent, no binding is created and bind throws, so every field of an
 * existing instance points at a found view.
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
import com.ruffian.library.widget.RConstraintLayout;

/**
 * All fields are final and are set once by the constructor, so a binding refers to the same view
 * instances for its whole life and holds no other state.
 */
public final class GameMenuViewBinding implements ViewBinding {
  /**
   * getRoot returns this view, and bind casts the view it receives to FrameLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RConstraintLayout enterGame;

  @NonNull
  public final RConstraintLayout exitGame;

  @NonNull
  public final ImageView ivEnterGame;

  @NonNull
  public final ImageView ivExitGame;

  @NonNull
  public final ImageView ivGameMenuQuit;

  @NonNull
  public final ImageView ivKeyGesture;

  @NonNull
  public final ImageView ivMenuGesture;

  @NonNull
  public final ImageView ivMenuKey;

  @NonNull
  public final ImageView ivMenuSetting;

  @NonNull
  public final RConstraintLayout keyGesture;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final RConstraintLayout menuGesture;

  @NonNull
  public final RConstraintLayout menuKey;

  @NonNull
  public final RConstraintLayout menuQuit;

  @NonNull
  public final RConstraintLayout menuSetting;

  @NonNull
  public final TextView tvEnterGame;

  @NonNull
  public final TextView tvExitGame;

  @NonNull
  public final TextView tvKeyGesture;

  @NonNull
  public final TextView tvMenuGesture;

  @NonNull
  public final TextView tvMenuKey;

  @NonNull
  public final TextView tvMenuSetting;

  /**
   * Stores the arguments without checking them; bind is the path that ensures each one was found,
   * so a direct caller must supply non-null views itself.
   */
  public GameMenuViewBinding(@NonNull FrameLayout rootView,
      @NonNull RConstraintLayout enterGame, @NonNull RConstraintLayout exitGame,
      @NonNull ImageView ivEnterGame, @NonNull ImageView ivExitGame,
      @NonNull ImageView ivGameMenuQuit, @NonNull ImageView ivKeyGesture,
      @NonNull ImageView ivMenuGesture, @NonNull ImageView ivMenuKey,
      @NonNull ImageView ivMenuSetting, @NonNull RConstraintLayout keyGesture,
      @NonNull LinearLayout menu, @NonNull RConstraintLayout menuGesture,
      @NonNull RConstraintLayout menuKey, @NonNull RConstraintLayout menuQuit,
      @NonNull RConstraintLayout menuSetting, @NonNull TextView tvEnterGame,
      @NonNull TextView tvExitGame, @NonNull TextView tvKeyGesture,
      @NonNull TextView tvMenuGesture, @NonNull TextView tvMenuKey,
      @NonNull TextView tvMenuSetting) {
    this.rootView = rootView;
    this.enterGame = enterGame;
    this.exitGame = exitGame;
    this.ivEnterGame = ivEnterGame;
    this.ivExitGame = ivExitGame;
    this.ivGameMenuQuit = ivGameMenuQuit;
    this.ivKeyGesture = ivKeyGesture;
    this.ivMenuGesture = ivMenuGesture;
    this.ivMenuKey = ivMenuKey;
    this.ivMenuSetting = ivMenuSetting;
    this.keyGesture = keyGesture;
    this.menu = menu;
    this.menuGesture = menuGesture;
    this.menuKey = menuKey;
    this.menuQuit = menuQuit;
    this.menuSetting = menuSetting;
    this.tvEnterGame = tvEnterGame;
    this.tvExitGame = tvExitGame;
    this.tvKeyGesture = tvKeyGesture;
    this.tvMenuGesture = tvMenuGesture;
    this.tvMenuKey = tvMenuKey;
    this.tvMenuSetting = tvMenuSetting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container, and the caller must add
    // getRoot() to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because attaching would make inflate return the
    // parent instead of the layout root that bind needs. A given parent only supplies layout
    // parameters, and the view is added by hand below.
    View root = inflater.inflate(R.layout.game_menu_view, parent, false);
    // If attachToParent is true and parent is null, this fails with a NullPointerException, so
    // callers must pass a parent whenever they ask for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMenuViewBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id whose lookup failed, which is what the error message
    // reports.
    int id;
    missingId: {
      id = R.id.enter_game;
      // findChildViewById searches only the descendants of rootView, not rootView itself. It
      // returns null when none has the id or when rootView is not a ViewGroup. A view of another
      // class under this id throws ClassCastException on assignment.
      RConstraintLayout enterGame = ViewBindings.findChildViewById(rootView, id);
      if (enterGame == null) {
        break missingId;
      }

      // Lookups stop at the first failure. If enter_game is found but exit_game is not, id equals
      // R.id.exit_game at the break, and the message names exit_game even when later views are
      // missing too.
      id = R.id.exit_game;
      RConstraintLayout exitGame = ViewBindings.findChildViewById(rootView, id);
      if (exitGame == null) {
        break missingId;
      }

      id = R.id.iv_enter_game;
      ImageView ivEnterGame = ViewBindings.findChildViewById(rootView, id);
      if (ivEnterGame == null) {
        break missingId;
      }

      id = R.id.iv_exit_game;
      ImageView ivExitGame = ViewBindings.findChildViewById(rootView, id);
      if (ivExitGame == null) {
        break missingId;
      }

      id = R.id.iv_game_menu_quit;
      ImageView ivGameMenuQuit = ViewBindings.findChildViewById(rootView, id);
      if (ivGameMenuQuit == null) {
        break missingId;
      }

      id = R.id.iv_key_gesture;
      ImageView ivKeyGesture = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyGesture == null) {
        break missingId;
      }

      id = R.id.iv_menu_gesture;
      ImageView ivMenuGesture = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuGesture == null) {
        break missingId;
      }

      id = R.id.iv_menu_key;
      ImageView ivMenuKey = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuKey == null) {
        break missingId;
      }

      id = R.id.iv_menu_setting;
      ImageView ivMenuSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSetting == null) {
        break missingId;
      }

      id = R.id.key_gesture;
      RConstraintLayout keyGesture = ViewBindings.findChildViewById(rootView, id);
      if (keyGesture == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menu_gesture;
      RConstraintLayout menuGesture = ViewBindings.findChildViewById(rootView, id);
      if (menuGesture == null) {
        break missingId;
      }

      id = R.id.menu_key;
      RConstraintLayout menuKey = ViewBindings.findChildViewById(rootView, id);
      if (menuKey == null) {
        break missingId;
      }

      id = R.id.menu_quit;
      RConstraintLayout menuQuit = ViewBindings.findChildViewById(rootView, id);
      if (menuQuit == null) {
        break missingId;
      }

      id = R.id.menu_setting;
      RConstraintLayout menuSetting = ViewBindings.findChildViewById(rootView, id);
      if (menuSetting == null) {
        break missingId;
      }

      id = R.id.tv_enter_game;
      TextView tvEnterGame = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterGame == null) {
        break missingId;
      }

      id = R.id.tv_exit_game;
      TextView tvExitGame = ViewBindings.findChildViewById(rootView, id);
      if (tvExitGame == null) {
        break missingId;
      }

      id = R.id.tv_key_gesture;
      TextView tvKeyGesture = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyGesture == null) {
        break missingId;
      }

      id = R.id.tv_menu_gesture;
      TextView tvMenuGesture = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuGesture == null) {
        break missingId;
      }

      id = R.id.tv_menu_key;
      TextView tvMenuKey = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuKey == null) {
        break missingId;
      }

      id = R.id.tv_menu_setting;
      TextView tvMenuSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuSetting == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed. The cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new GameMenuViewBinding((FrameLayout) rootView, enterGame, exitGame, ivEnterGame,
          ivExitGame, ivGameMenuQuit, ivKeyGesture, ivMenuGesture, ivMenuKey, ivMenuSetting,
          keyGesture, menu, menuGesture, menuKey, menuQuit, menuSetting, tvEnterGame, tvExitGame,
          tvKeyGesture, tvMenuGesture, tvMenuKey, tvMenuSetting);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
