/*
 * Wraps the views of the dialog_game_select_key_config layout so callers reach the name field, the
 * add button, the close area and the config list through typed fields instead of repeated lookups.
 * Both inflate paths end in bind, which finds all four children and then builds the object, or
 * throws if any is absent. A returned binding therefore always has every field set.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class DialogGameSelectKeyConfigBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the view it receives to RLinearLayout, so the layout root
   * must be one.
   */
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final RLinearLayout addConfigBtn;

  @NonNull
  public final EditText editConfigName;

  @NonNull
  public final FrameLayout ivClose;

  @NonNull
  public final RecyclerView keyconfigRecyclerview;

  public DialogGameSelectKeyConfigBinding(@NonNull RLinearLayout rootView,
      @NonNull RLinearLayout addConfigBtn, @NonNull EditText editConfigName,
      @NonNull FrameLayout ivClose, @NonNull RecyclerView keyconfigRecyclerview) {
    this.rootView = rootView;
    this.addConfigBtn = addConfigBtn;
    this.editConfigName = editConfigName;
    this.ivClose = ivClose;
    this.keyconfigRecyclerview = keyconfigRecyclerview;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameSelectKeyConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameSelectKeyConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only for layout params. Attaching is done separately so that
    // inflate returns the inflated root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.dialog_game_select_key_config, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameSelectKeyConfigBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is updated before each lookup, so on a break it still names the view that failed. For
      // example, a missing iv_close leaves R.id.iv_close in id, and the message ends in
      // "id/iv_close".
      id = R.id.add_config_btn;
      RLinearLayout addConfigBtn = ViewBindings.findChildViewById(rootView, id);
      if (addConfigBtn == null) {
        break missingId;
      }

      id = R.id.edit_config_name;
      EditText editConfigName = ViewBindings.findChildViewById(rootView, id);
      if (editConfigName == null) {
        break missingId;
      }

      id = R.id.iv_close;
      FrameLayout ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.keyconfig_recyclerview;
      RecyclerView keyconfigRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (keyconfigRecyclerview == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view. The cast throws ClassCastException if
      // rootView is not an RLinearLayout.
      return new DialogGameSelectKeyConfigBinding((RLinearLayout) rootView, addConfigBtn,
          editConfigName, ivClose, keyconfigRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
