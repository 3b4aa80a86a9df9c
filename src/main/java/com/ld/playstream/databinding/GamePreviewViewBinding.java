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
import com.prinono.cloud.view.game.interactionview.InteractionView;
import com.prinono.cloud.view.preview.SimulatorEditText;
import com.prinono.cloud.view.preview.ToolLayoutPCGame;
import com.prinono.cloud.view.preview.VideoStatusView;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

/**
 * Views of game_preview_view, the game layer a PC game stream is shown under: the touch layer, the
 * key layer with its menus, the computer tool bar and keyboard, the edit text of the remote input
 * method, the loading and hint texts, the select-window overlay, the mouse mode tip, the game guide
 * and the bars.
 */
public final class GamePreviewViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View touchLayer;

  @NonNull
  public final InteractionView interactionView;

  @NonNull
  public final ToolLayoutPCGame toolLayout;

  @NonNull
  public final FrameLayout keyboardAnchor;

  @NonNull
  public final SimulatorEditText mediaControlRoot;

  @NonNull
  public final View maskView;

  @NonNull
  public final VideoStatusView loadingView;

  @NonNull
  public final TextView loadingHint;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final FrameLayout overlayView;

  @NonNull
  public final TextView selectWindowTip;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout menuModeTipView;

  @NonNull
  public final TextView menuModeTipTextView;

  @NonNull
  public final LinearLayout gameGuide;

  @NonNull
  public final TextView gameGuideContent;

  @NonNull
  public final RCheckBox ckb;

  @NonNull
  public final RTextView gameGuideClose;

  @NonNull
  public final View keyboardToolbar;

  @NonNull
  public final View topBar;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final View startLayout;

  @NonNull
  public final View coverView;

  public GamePreviewViewBinding(@NonNull FrameLayout rootView, @NonNull View touchLayer, @NonNull InteractionView interactionView, @NonNull ToolLayoutPCGame toolLayout, @NonNull FrameLayout keyboardAnchor, @NonNull SimulatorEditText mediaControlRoot, @NonNull View maskView, @NonNull VideoStatusView loadingView, @NonNull TextView loadingHint, @NonNull TextView hintView, @NonNull TextView tipText, @NonNull TextView tvTip, @NonNull FrameLayout overlayView, @NonNull TextView selectWindowTip, @NonNull ImageView closeButton, @NonNull LinearLayout menuModeTipView, @NonNull TextView menuModeTipTextView, @NonNull LinearLayout gameGuide, @NonNull TextView gameGuideContent, @NonNull RCheckBox ckb, @NonNull RTextView gameGuideClose, @NonNull View keyboardToolbar, @NonNull View topBar, @NonNull View bottomBar, @NonNull View startLayout, @NonNull View coverView) {
    this.rootView = rootView;
    this.touchLayer = touchLayer;
    this.interactionView = interactionView;
    this.toolLayout = toolLayout;
    this.keyboardAnchor = keyboardAnchor;
    this.mediaControlRoot = mediaControlRoot;
    this.maskView = maskView;
    this.loadingView = loadingView;
    this.loadingHint = loadingHint;
    this.hintView = hintView;
    this.tipText = tipText;
    this.tvTip = tvTip;
    this.overlayView = overlayView;
    this.selectWindowTip = selectWindowTip;
    this.closeButton = closeButton;
    this.menuModeTipView = menuModeTipView;
    this.menuModeTipTextView = menuModeTipTextView;
    this.gameGuide = gameGuide;
    this.gameGuideContent = gameGuideContent;
    this.ckb = ckb;
    this.gameGuideClose = gameGuideClose;
    this.keyboardToolbar = keyboardToolbar;
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.startLayout = startLayout;
    this.coverView = coverView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamePreviewViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamePreviewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_preview_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamePreviewViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.touch_layer;
      View touchLayer = ViewBindings.findChildViewById(rootView, id);
      if (touchLayer == null) {
        break missingId;
      }

      id = R.id.interaction_view;
      InteractionView interactionView = ViewBindings.findChildViewById(rootView, id);
      if (interactionView == null) {
        break missingId;
      }

      id = R.id.window_tool_layout;
      ToolLayoutPCGame toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_anchor;
      FrameLayout keyboardAnchor = ViewBindings.findChildViewById(rootView, id);
      if (keyboardAnchor == null) {
        break missingId;
      }

      id = R.id.media_control_root;
      SimulatorEditText mediaControlRoot = ViewBindings.findChildViewById(rootView, id);
      if (mediaControlRoot == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      VideoStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loading_hint;
      TextView loadingHint = ViewBindings.findChildViewById(rootView, id);
      if (loadingHint == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      FrameLayout overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.select_window_tip;
      TextView selectWindowTip = ViewBindings.findChildViewById(rootView, id);
      if (selectWindowTip == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.menuModeTipView;
      LinearLayout menuModeTipView = ViewBindings.findChildViewById(rootView, id);
      if (menuModeTipView == null) {
        break missingId;
      }

      id = R.id.menuModeTipTextView;
      TextView menuModeTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuModeTipTextView == null) {
        break missingId;
      }

      id = R.id.game_guide;
      LinearLayout gameGuide = ViewBindings.findChildViewById(rootView, id);
      if (gameGuide == null) {
        break missingId;
      }

      id = R.id.game_guide_content;
      TextView gameGuideContent = ViewBindings.findChildViewById(rootView, id);
      if (gameGuideContent == null) {
        break missingId;
      }

      id = R.id.ckb;
      RCheckBox ckb = ViewBindings.findChildViewById(rootView, id);
      if (ckb == null) {
        break missingId;
      }

      id = R.id.game_guide_close;
      RTextView gameGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (gameGuideClose == null) {
        break missingId;
      }

      id = R.id.keyboard_toolbar;
      View keyboardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (keyboardToolbar == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.start_layout;
      View startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      return new GamePreviewViewBinding((FrameLayout) rootView, touchLayer, interactionView, toolLayout, keyboardAnchor, mediaControlRoot, maskView, loadingView, loadingHint, hintView, tipText, tvTip, overlayView, selectWindowTip, closeButton, menuModeTipView, menuModeTipTextView, gameGuide, gameGuideContent, ckb, gameGuideClose, keyboardToolbar, topBar, bottomBar, startLayout, coverView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
