package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.CursorFloatMouseView;
import com.prinono.cloud.view.game.interactionview.FloatingMenuView;
import com.prinono.cloud.view.game.interactionview.GameKeyGuideView;
import com.prinono.cloud.view.game.interactionview.GameKeyViewStyleControl;
import com.prinono.cloud.view.game.interactionview.GameSettingView;
import com.prinono.cloud.view.game.interactionview.GameViewControl;
import com.prinono.cloud.view.game.interactionview.KeyConfigMenuView;
import com.prinono.cloud.view.game.interactionview.KeyControlView;
import com.prinono.cloud.view.game.interactionview.MenuView;
import com.prinono.cloud.view.game.interactionview.MouseConfigMenuView;
import com.prinono.cloud.view.game.interactionview.SwitchSceneView;

/**
 * Views of game_interaction_view, the layer over a game stream: the touch area, the key layer,
 * the crosshair and virtual mouse, the scene switch, the floating menu button and the menus and
 * panels it opens.
 */
public final class GameInteractionViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View touchView;

  @NonNull
  public final KeyControlView keyControlView;

  @NonNull
  public final ImageView crossHairView;

  @NonNull
  public final CursorFloatMouseView mouseView;

  @NonNull
  public final SwitchSceneView switchSceneView;

  @NonNull
  public final FloatingMenuView floatingMenuView;

  @NonNull
  public final MenuView menuView;

  @NonNull
  public final GameSettingView gameSettingView;

  @NonNull
  public final KeyConfigMenuView keyConfigMenuView;

  @NonNull
  public final MouseConfigMenuView mouseConfigMenuView;

  @NonNull
  public final GameViewControl gameViewControl;

  @NonNull
  public final GameKeyViewStyleControl keyViewStyleControl;

  @NonNull
  public final GameKeyGuideView gameKeyGuideView;

  public GameInteractionViewBinding(@NonNull FrameLayout rootView, @NonNull View touchView, @NonNull KeyControlView keyControlView, @NonNull ImageView crossHairView, @NonNull CursorFloatMouseView mouseView, @NonNull SwitchSceneView switchSceneView, @NonNull FloatingMenuView floatingMenuView, @NonNull MenuView menuView, @NonNull GameSettingView gameSettingView, @NonNull KeyConfigMenuView keyConfigMenuView, @NonNull MouseConfigMenuView mouseConfigMenuView, @NonNull GameViewControl gameViewControl, @NonNull GameKeyViewStyleControl keyViewStyleControl, @NonNull GameKeyGuideView gameKeyGuideView) {
    this.rootView = rootView;
    this.touchView = touchView;
    this.keyControlView = keyControlView;
    this.crossHairView = crossHairView;
    this.mouseView = mouseView;
    this.switchSceneView = switchSceneView;
    this.floatingMenuView = floatingMenuView;
    this.menuView = menuView;
    this.gameSettingView = gameSettingView;
    this.keyConfigMenuView = keyConfigMenuView;
    this.mouseConfigMenuView = mouseConfigMenuView;
    this.gameViewControl = gameViewControl;
    this.keyViewStyleControl = keyViewStyleControl;
    this.gameKeyGuideView = gameKeyGuideView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameInteractionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameInteractionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_interaction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameInteractionViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.touch_view;
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.key_control_view;
      KeyControlView keyControlView = ViewBindings.findChildViewById(rootView, id);
      if (keyControlView == null) {
        break missingId;
      }

      id = R.id.cross_hair_view;
      ImageView crossHairView = ViewBindings.findChildViewById(rootView, id);
      if (crossHairView == null) {
        break missingId;
      }

      id = R.id.mouse_view;
      CursorFloatMouseView mouseView = ViewBindings.findChildViewById(rootView, id);
      if (mouseView == null) {
        break missingId;
      }

      id = R.id.switch_scene_view;
      SwitchSceneView switchSceneView = ViewBindings.findChildViewById(rootView, id);
      if (switchSceneView == null) {
        break missingId;
      }

      id = R.id.floating_menu_view;
      FloatingMenuView floatingMenuView = ViewBindings.findChildViewById(rootView, id);
      if (floatingMenuView == null) {
        break missingId;
      }

      id = R.id.menu_view;
      MenuView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.game_setting_view;
      GameSettingView gameSettingView = ViewBindings.findChildViewById(rootView, id);
      if (gameSettingView == null) {
        break missingId;
      }

      id = R.id.key_config_menu_view;
      KeyConfigMenuView keyConfigMenuView = ViewBindings.findChildViewById(rootView, id);
      if (keyConfigMenuView == null) {
        break missingId;
      }

      id = R.id.mouse_config_menu_view;
      MouseConfigMenuView mouseConfigMenuView = ViewBindings.findChildViewById(rootView, id);
      if (mouseConfigMenuView == null) {
        break missingId;
      }

      id = R.id.game_view_control;
      GameViewControl gameViewControl = ViewBindings.findChildViewById(rootView, id);
      if (gameViewControl == null) {
        break missingId;
      }

      id = R.id.key_view_style_control;
      GameKeyViewStyleControl keyViewStyleControl = ViewBindings.findChildViewById(rootView, id);
      if (keyViewStyleControl == null) {
        break missingId;
      }

      id = R.id.game_key_guide_view;
      GameKeyGuideView gameKeyGuideView = ViewBindings.findChildViewById(rootView, id);
      if (gameKeyGuideView == null) {
        break missingId;
      }

      return new GameInteractionViewBinding((FrameLayout) rootView, touchView, keyControlView, crossHairView, mouseView, switchSceneView, floatingMenuView, menuView, gameSettingView, keyConfigMenuView, mouseConfigMenuView, gameViewControl, keyViewStyleControl, gameKeyGuideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
