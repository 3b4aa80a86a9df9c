/*
 * Collects typed references to nine views of the game_setting_view layout under an RLinearLayout
 * root: two ImageViews, a TextView, three Switch widgets and three WJToggleButton controls. The
 * inflate methods and bind share one path. bind looks up each id in order, builds the binding only
 * when every lookup succeeds, and otherwise throws a NullPointerException naming the first missing
 * id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.WJToggleButton;
import com.ruffian.library.widget.RLinearLayout;

public final class GameSettingViewBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  /**
   * The field name differs from its id, btn_back, so code that looks this view up by id must use
   * R.id.btn_back.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final WJToggleButton gameMode;

  @NonNull
  public final Switch gameMute;

  @NonNull
  public final WJToggleButton gameVoice;

  @NonNull
  public final Switch gameZoomAllow;

  @NonNull
  public final WJToggleButton netDelayShow;

  @NonNull
  public final ImageView screenTips;

  @NonNull
  public final TextView tabSettingText;

  @NonNull
  public final Switch virtualMouse;

  /**
   * Assigns the views without checks; the non-null guarantee comes from bind, the only shown
   * caller.
   */
  public GameSettingViewBinding(@NonNull RLinearLayout rootView, @NonNull ImageView backButton,
      @NonNull WJToggleButton gameMode, @NonNull Switch gameMute,
      @NonNull WJToggleButton gameVoice, @NonNull Switch gameZoomAllow,
      @NonNull WJToggleButton netDelayShow, @NonNull ImageView screenTips,
      @NonNull TextView tabSettingText, @NonNull Switch virtualMouse) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.gameMode = gameMode;
    this.gameMute = gameMute;
    this.gameVoice = gameVoice;
    this.gameZoomAllow = gameZoomAllow;
    this.netDelayShow = netDelayShow;
    this.screenTips = screenTips;
    this.tabSettingText = tabSettingText;
    this.virtualMouse = virtualMouse;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaching during inflation keeps the layout root as the returned view. Manual
    // attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.game_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameSettingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_back is looked up first, so if it is among several missing ids, it is the one
      // reported.
      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.game_mode;
      WJToggleButton gameMode = ViewBindings.findChildViewById(rootView, id);
      if (gameMode == null) {
        break missingId;
      }

      id = R.id.game_mute;
      // The lookup result is assigned as a Switch, so another widget class under game_mute throws
      // ClassCastException instead of a missing-view error.
      Switch gameMute = ViewBindings.findChildViewById(rootView, id);
      if (gameMute == null) {
        break missingId;
      }

      id = R.id.game_voice;
      WJToggleButton gameVoice = ViewBindings.findChildViewById(rootView, id);
      if (gameVoice == null) {
        break missingId;
      }

      id = R.id.game_zoom_allow;
      Switch gameZoomAllow = ViewBindings.findChildViewById(rootView, id);
      if (gameZoomAllow == null) {
        break missingId;
      }

      id = R.id.net_delay_show;
      WJToggleButton netDelayShow = ViewBindings.findChildViewById(rootView, id);
      if (netDelayShow == null) {
        break missingId;
      }

      id = R.id.screen_tips;
      ImageView screenTips = ViewBindings.findChildViewById(rootView, id);
      if (screenTips == null) {
        break missingId;
      }

      id = R.id.tab_setting_text;
      TextView tabSettingText = ViewBindings.findChildViewById(rootView, id);
      if (tabSettingText == null) {
        break missingId;
      }

      id = R.id.virtual_mouse;
      Switch virtualMouse = ViewBindings.findChildViewById(rootView, id);
      if (virtualMouse == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed, and the cast requires the root to be an
      // RLinearLayout.
      return new GameSettingViewBinding((RLinearLayout) rootView, backButton, gameMode, gameMute,
          gameVoice, gameZoomAllow, netDelayShow, screenTips, tabSettingText, virtualMouse);
    }
    // After a break, id holds the id that failed. For example, it holds R.id.virtual_mouse when
    // the other eight were found, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
