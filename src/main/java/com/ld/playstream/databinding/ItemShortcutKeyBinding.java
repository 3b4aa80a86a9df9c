/*
 * Binds the item_shortcut_key layout to typed fields: a FrameLayout root holding an
 * RConstraintLayout key and two RTextViews for the key's description and name. Each inflate
 * overload inflates the layout and hands the root to bind. Bind resolves all three children in
 * order and builds the binding, or throws when one is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;

public final class ItemShortcutKeyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RConstraintLayout key;

  @NonNull
  public final RTextView keyDesc;

  @NonNull
  public final RTextView keyName;

  public ItemShortcutKeyBinding(@NonNull FrameLayout rootView, @NonNull RConstraintLayout key,
      @NonNull RTextView keyDesc, @NonNull RTextView keyName) {
    this.rootView = rootView;
    this.key = key;
    this.keyDesc = keyDesc;
    this.keyName = keyName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemShortcutKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortcutKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply. Attaching is done separately
    // below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_shortcut_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortcutKeyBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.key;
      RConstraintLayout key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.key_desc;
      RTextView keyDesc = ViewBindings.findChildViewById(rootView, id);
      if (keyDesc == null) {
        break missingId;
      }

      id = R.id.key_name;
      RTextView keyName = ViewBindings.findChildViewById(rootView, id);
      if (keyName == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new ItemShortcutKeyBinding((FrameLayout) rootView, key, keyDesc, keyName);
    }
    // getResourceName gives the full resource name, so a missing key_desc ends the message in
    // id/key_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
