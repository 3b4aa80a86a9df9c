package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * Views of game_key_config_menu_view: the key map list (search, the maps of the game, the selected
 * and available gamepad maps), the key description switch and the help links.
 */
public final class GameKeyConfigMenuViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final Switch keyDescSwitch;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView configRecyclerView;

  @NonNull
  public final LinearLayout joypadLayout;

  @NonNull
  public final RecyclerView selectedRecyclerView;

  @NonNull
  public final RecyclerView keyMouseRecyclerView;

  @NonNull
  public final LinearLayout qqLayout;

  @NonNull
  public final TextView qqText;

  @NonNull
  public final LinearLayout socialLayout;

  @NonNull
  public final LinearLayout firstLinkLayout;

  @NonNull
  public final TextView firstLinkText;

  @NonNull
  public final LinearLayout secondLinkLayout;

  @NonNull
  public final TextView secondLinkText;

  public GameKeyConfigMenuViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView helpButton, @NonNull EditText searchEdit, @NonNull Switch keyDescSwitch, @NonNull ScrollView scrollView, @NonNull RecyclerView configRecyclerView, @NonNull LinearLayout joypadLayout, @NonNull RecyclerView selectedRecyclerView, @NonNull RecyclerView keyMouseRecyclerView, @NonNull LinearLayout qqLayout, @NonNull TextView qqText, @NonNull LinearLayout socialLayout, @NonNull LinearLayout firstLinkLayout, @NonNull TextView firstLinkText, @NonNull LinearLayout secondLinkLayout, @NonNull TextView secondLinkText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.helpButton = helpButton;
    this.searchEdit = searchEdit;
    this.keyDescSwitch = keyDescSwitch;
    this.scrollView = scrollView;
    this.configRecyclerView = configRecyclerView;
    this.joypadLayout = joypadLayout;
    this.selectedRecyclerView = selectedRecyclerView;
    this.keyMouseRecyclerView = keyMouseRecyclerView;
    this.qqLayout = qqLayout;
    this.qqText = qqText;
    this.socialLayout = socialLayout;
    this.firstLinkLayout = firstLinkLayout;
    this.firstLinkText = firstLinkText;
    this.secondLinkLayout = secondLinkLayout;
    this.secondLinkText = secondLinkText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKeyConfigMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKeyConfigMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_key_config_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKeyConfigMenuViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.key_desc_switch;
      Switch keyDescSwitch = ViewBindings.findChildViewById(rootView, id);
      if (keyDescSwitch == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.config_recycler_view;
      RecyclerView configRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (configRecyclerView == null) {
        break missingId;
      }

      id = R.id.joypad_layout;
      LinearLayout joypadLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypadLayout == null) {
        break missingId;
      }

      id = R.id.selected_recycler_view;
      RecyclerView selectedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectedRecyclerView == null) {
        break missingId;
      }

      id = R.id.key_mouse_recycler_view;
      RecyclerView keyMouseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (keyMouseRecyclerView == null) {
        break missingId;
      }

      id = R.id.qq_layout;
      LinearLayout qqLayout = ViewBindings.findChildViewById(rootView, id);
      if (qqLayout == null) {
        break missingId;
      }

      id = R.id.qq_text;
      TextView qqText = ViewBindings.findChildViewById(rootView, id);
      if (qqText == null) {
        break missingId;
      }

      id = R.id.social_layout;
      LinearLayout socialLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialLayout == null) {
        break missingId;
      }

      id = R.id.first_link_layout;
      LinearLayout firstLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinkLayout == null) {
        break missingId;
      }

      id = R.id.first_link_text;
      TextView firstLinkText = ViewBindings.findChildViewById(rootView, id);
      if (firstLinkText == null) {
        break missingId;
      }

      id = R.id.second_link_layout;
      LinearLayout secondLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinkLayout == null) {
        break missingId;
      }

      id = R.id.second_link_text;
      TextView secondLinkText = ViewBindings.findChildViewById(rootView, id);
      if (secondLinkText == null) {
        break missingId;
      }

      return new GameKeyConfigMenuViewBinding((FrameLayout) rootView, closeButton, helpButton, searchEdit, keyDescSwitch, scrollView, configRecyclerView, joypadLayout, selectedRecyclerView, keyMouseRecyclerView, qqLayout, qqText, socialLayout, firstLinkLayout, firstLinkText, secondLinkLayout, secondLinkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
