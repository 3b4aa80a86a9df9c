/*
 * Gives typed access to the verified_success_layout views: a FrameLayout root holding two
 * TextViews and a LinearLayout. The inflate overloads create the tree and pass its root to bind,
 * which finds the three children by id and throws, naming the id, when one is absent.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;

public final class VerifiedSuccessLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a FrameLayout because bind casts to that type.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView cardId;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout phoneContainer;

  public VerifiedSuccessLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView cardId,
      @NonNull TextView name, @NonNull LinearLayout phoneContainer) {
    this.rootView = rootView;
    this.cardId = cardId;
    this.name = name;
    this.phoneContainer = phoneContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifiedSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifiedSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the returned view is the layout root. Attachment to parent happens
    // separately below when requested.
    View root = inflater.inflate(R.layout.verified_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifiedSuccessLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // id always holds the last id tried, so after a break it identifies the missing child.
    missingId: {
      id = R.id.cardId;
      TextView cardId = ViewBindings.findChildViewById(rootView, id);
      if (cardId == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // ReplaceBindPhoneLayoutBinding also uses the phone_container id. Each bind only searches
      // under its own root, so the shared id does not mix the two layouts.
      id = R.id.phone_container;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views. A non-FrameLayout root fails
      // this cast.
      return new VerifiedSuccessLayoutBinding((FrameLayout) rootView, cardId, name, phoneContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
