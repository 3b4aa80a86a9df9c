/*
 * Binds the card sub-view, a LinearLayout root holding one RTextView with id delay_drag.
 * GameViewControlBinding calls bind on the view it finds under id card, and this layout can also
 * be inflated on its own.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class GameViewControlCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The only child bound here; bind throws rather than build a binding without it.
   */
  @NonNull
  public final RTextView delayDrag;

  public GameViewControlCardBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView delayDrag) {
    this.rootView = rootView;
    this.delayDrag = delayDrag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameViewControlCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameViewControlCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the card root. Manual attaching requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.game_view_control_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameViewControlCardBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.delay_drag;
      RTextView delayDrag = ViewBindings.findChildViewById(rootView, id);
      if (delayDrag == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. When called from GameViewControlBinding, that means
      // the view under id card must be one.
      return new GameViewControlCardBinding((LinearLayout) rootView, delayDrag);
    }
    // With a single lookup, id can only be R.id.delay_drag here, so the message always names
    // delay_drag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
