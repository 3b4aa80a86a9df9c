/*
 * Binds the dialog_window_tips_new layout, which has a FrameLayout root. It carries the same
 * cancel_button, confirm_btn and title ids as dialog_window_tips plus a close ImageView. Both
 * inflate methods funnel into bind. bind returns a binding only when all four views exist, and
 * otherwise throws a NullPointerException that names the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogWindowTipsNewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RTextView cancelButton;

  @NonNull
  public final ImageView close;

  /**
   * Filled from R.id.confirm_btn, not from an id matching the field name.
   */
  @NonNull
  public final RTextView confirmButton;

  @NonNull
  public final TextView title;

  public DialogWindowTipsNewBinding(@NonNull FrameLayout rootView,
      @NonNull RTextView cancelButton, @NonNull ImageView close, @NonNull RTextView confirmButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.close = close;
    this.confirmButton = confirmButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWindowTipsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWindowTipsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind searches the layout's own root; a requested attach
    // happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_window_tips_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWindowTipsNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel_button;
      RTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // close is checked second, between the two buttons; if both close and confirm_btn are
      // absent, the message names close.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      RTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, or ClassCastException is thrown
      // after every lookup has passed.
      return new DialogWindowTipsNewBinding((FrameLayout) rootView, cancelButton, close,
          confirmButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
