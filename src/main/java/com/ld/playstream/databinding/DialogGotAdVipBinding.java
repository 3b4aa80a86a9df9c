/*
 * Wraps the close icon, confirm button, title and subtitle of the dialog_got_ad_vip layout in
 * typed fields. Both inflate overloads lead into bind, which checks the four children in order. It
 * either returns a fully populated binding or throws, naming the first one that is absent.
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

public final class DialogGotAdVipBinding implements ViewBinding {
  /**
   * Root of the layout. bind requires a FrameLayout here because it casts its argument.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RTextView confirm;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  public DialogGotAdVipBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull RTextView confirm, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGotAdVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the inflated root stays detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGotAdVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the new root. Attaching happens below if
    // requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_got_ad_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGotAdVipBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checks run in the order close, confirm, subTitle, title. If both confirm and title are
      // missing, only confirm is reported, because the first break ends the block.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      RTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached once all four lookups succeed.
      return new DialogGotAdVipBinding((FrameLayout) rootView, close, confirm, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
