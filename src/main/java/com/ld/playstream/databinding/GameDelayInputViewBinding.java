/*
 * Binds the game_delay_input_view layout: a FrameLayout root holding the add_delay and min_delay
 * image views, a confirm RTextView, an EditText, a bottom FrameLayout, and the panel library's
 * LinearContentContainer, PanelContainer and PanelSwitchLayout. inflate creates the tree and
 * passes it to bind, which resolves eight children by id in a fixed order. All eight must exist
 * for a holder to be built; otherwise the first missing id is named in a NullPointerException.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.LinearContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class GameDelayInputViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView addDelay;

  @NonNull
  public final FrameLayout bottomAction;

  @NonNull
  public final RTextView confirm;

  @NonNull
  public final LinearContentContainer contentView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView minDelay;

  @NonNull
  public final PanelContainer panelContainer;

  @NonNull
  public final PanelSwitchLayout panelSwitchLayout;

  public GameDelayInputViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView addDelay,
      @NonNull FrameLayout bottomAction, @NonNull RTextView confirm,
      @NonNull LinearContentContainer contentView, @NonNull EditText editText,
      @NonNull ImageView minDelay, @NonNull PanelContainer panelContainer,
      @NonNull PanelSwitchLayout panelSwitchLayout) {
    this.rootView = rootView;
    this.addDelay = addDelay;
    this.bottomAction = bottomAction;
    this.confirm = confirm;
    this.contentView = contentView;
    this.editText = editText;
    this.minDelay = minDelay;
    this.panelContainer = panelContainer;
    this.panelSwitchLayout = panelSwitchLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameDelayInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root unattached, for callers that add getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameDelayInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params for the root; attaching is left to the addView
    // below.
    View root = inflater.inflate(R.layout.game_delay_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameDelayInputViewBinding bind(@NonNull View rootView) {
    // Holds the id of the last looked-up view so a missing one can be reported by name.
    int id;
    // The eight lookups run in order: add_delay, bottom_action, confirm, content_view, edit_text,
    // min_delay, panel_container, panel_switch_layout. Each one sets id first, so a miss leaves id
    // on the failing view.
    missingId: {
      id = R.id.add_delay;
      ImageView addDelay = ViewBindings.findChildViewById(rootView, id);
      if (addDelay == null) {
        break missingId;
      }

      id = R.id.bottom_action;
      FrameLayout bottomAction = ViewBindings.findChildViewById(rootView, id);
      if (bottomAction == null) {
        break missingId;
      }

      id = R.id.confirm;
      RTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.content_view;
      // The panel-library types come from the assignment target, so a view of another class under
      // content_view or the later panel ids throws ClassCastException instead of reaching the null
      // check.
      LinearContentContainer contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.min_delay;
      ImageView minDelay = ViewBindings.findChildViewById(rootView, id);
      if (minDelay == null) {
        break missingId;
      }

      id = R.id.panel_container;
      PanelContainer panelContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.panel_switch_layout;
      PanelSwitchLayout panelSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelSwitchLayout == null) {
        break missingId;
      }

      // Every argument was checked non-null above, matching the NonNull fields; the root cast to
      // FrameLayout is unchecked.
      return new GameDelayInputViewBinding((FrameLayout) rootView, addDelay, bottomAction, confirm,
          contentView, editText, minDelay, panelContainer, panelSwitchLayout);
    }
    // For example, a layout without panel_container passes six checks, exits at the seventh, and
    // the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
