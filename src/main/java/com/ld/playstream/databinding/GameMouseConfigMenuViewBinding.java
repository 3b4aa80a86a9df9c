package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * Views of game_mouse_config_menu_view: the mouse click modes, the screen click modes, the move
 * mode and the sensitivity bar.
 */
public final class GameMouseConfigMenuViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView mouseNoneItem;

  @NonNull
  public final TextView mouseClickItem;

  @NonNull
  public final TextView mouseLongPressItem;

  @NonNull
  public final TextView screenNoneItem;

  @NonNull
  public final TextView screenClickItem;

  @NonNull
  public final TextView screenLongPressItem;

  @NonNull
  public final TextView moveModeEnable;

  @NonNull
  public final TextView moveModeDisable;

  @NonNull
  public final SeekBar sensitivitySeekBar;

  @NonNull
  public final TextView sensitivityValue;

  public GameMouseConfigMenuViewBinding(@NonNull FrameLayout rootView, @NonNull TextView mouseNoneItem, @NonNull TextView mouseClickItem, @NonNull TextView mouseLongPressItem, @NonNull TextView screenNoneItem, @NonNull TextView screenClickItem, @NonNull TextView screenLongPressItem, @NonNull TextView moveModeEnable, @NonNull TextView moveModeDisable, @NonNull SeekBar sensitivitySeekBar, @NonNull TextView sensitivityValue) {
    this.rootView = rootView;
    this.mouseNoneItem = mouseNoneItem;
    this.mouseClickItem = mouseClickItem;
    this.mouseLongPressItem = mouseLongPressItem;
    this.screenNoneItem = screenNoneItem;
    this.screenClickItem = screenClickItem;
    this.screenLongPressItem = screenLongPressItem;
    this.moveModeEnable = moveModeEnable;
    this.moveModeDisable = moveModeDisable;
    this.sensitivitySeekBar = sensitivitySeekBar;
    this.sensitivityValue = sensitivityValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMouseConfigMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMouseConfigMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_mouse_config_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMouseConfigMenuViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.mouse_none_item;
      TextView mouseNoneItem = ViewBindings.findChildViewById(rootView, id);
      if (mouseNoneItem == null) {
        break missingId;
      }

      id = R.id.mouse_click_item;
      TextView mouseClickItem = ViewBindings.findChildViewById(rootView, id);
      if (mouseClickItem == null) {
        break missingId;
      }

      id = R.id.mouse_long_press_item;
      TextView mouseLongPressItem = ViewBindings.findChildViewById(rootView, id);
      if (mouseLongPressItem == null) {
        break missingId;
      }

      id = R.id.screen_none_item;
      TextView screenNoneItem = ViewBindings.findChildViewById(rootView, id);
      if (screenNoneItem == null) {
        break missingId;
      }

      id = R.id.screen_click_item;
      TextView screenClickItem = ViewBindings.findChildViewById(rootView, id);
      if (screenClickItem == null) {
        break missingId;
      }

      id = R.id.screen_long_press_item;
      TextView screenLongPressItem = ViewBindings.findChildViewById(rootView, id);
      if (screenLongPressItem == null) {
        break missingId;
      }

      id = R.id.move_mode_enable;
      TextView moveModeEnable = ViewBindings.findChildViewById(rootView, id);
      if (moveModeEnable == null) {
        break missingId;
      }

      id = R.id.move_mode_disable;
      TextView moveModeDisable = ViewBindings.findChildViewById(rootView, id);
      if (moveModeDisable == null) {
        break missingId;
      }

      id = R.id.sensitivity_seek_bar;
      SeekBar sensitivitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sensitivitySeekBar == null) {
        break missingId;
      }

      id = R.id.sensitivity_value;
      TextView sensitivityValue = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityValue == null) {
        break missingId;
      }

      return new GameMouseConfigMenuViewBinding((FrameLayout) rootView, mouseNoneItem, mouseClickItem, mouseLongPressItem, screenNoneItem, screenClickItem, screenLongPressItem, moveModeEnable, moveModeDisable, sensitivitySeekBar, sensitivityValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
