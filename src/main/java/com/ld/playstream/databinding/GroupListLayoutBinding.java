/*
 * Holds typed references to the four child views of the group_list_layout layout, plus its
 * LinearLayout root. Inflating goes through bind, which looks up delete_player, group_player_name,
 * item_layout and line in that order. bind throws, naming the first id that is absent, so an
 * instance built by bind has every field set.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RFrameLayout;

public final class GroupListLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView deletePlayer;

  @NonNull
  public final FlagTextView groupPlayerName;

  @NonNull
  public final RFrameLayout itemLayout;

  /**
   * Declared as a plain View, so any view class under id line is accepted.
   */
  @NonNull
  public final View line;

  public GroupListLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView deletePlayer,
      @NonNull FlagTextView groupPlayerName, @NonNull RFrameLayout itemLayout, @NonNull View line) {
    this.rootView = rootView;
    this.deletePlayer = deletePlayer;
    this.groupPlayerName = groupPlayerName;
    this.itemLayout = itemLayout;
    this.line = line;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the result is unattached and its root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only shapes the layout params. Adding to it is done separately below, and
    // that step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.group_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupListLayoutBinding bind(@NonNull View rootView) {
    // After a break, id holds the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it still names the view that was missing.
    missingId: {
      id = R.id.delete_player;
      ImageView deletePlayer = ViewBindings.findChildViewById(rootView, id);
      if (deletePlayer == null) {
        break missingId;
      }

      id = R.id.group_player_name;
      FlagTextView groupPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (groupPlayerName == null) {
        break missingId;
      }

      id = R.id.item_layout;
      RFrameLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout; it runs only
      // after all four lookups have succeeded.
      return new GroupListLayoutBinding((LinearLayout) rootView, deletePlayer, groupPlayerName,
          itemLayout, line);
    }
    // If delete_player and group_player_name are found but item_layout is not, id still holds
    // item_layout's id here, and getResourceName spells it out for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
