/*
 * Holds typed references to the views of account_manager_item_layout: a spacer, and an
 * RFrameLayout card containing name and description texts, a head portrait and a next image,
 * matching the IDs AccountManagerAdapter looks up in its rows. inflate and bind follow the same
 * sequence as the other bindings: inflate without attaching, optionally add to the parent, then
 * resolve each child by ID and throw on the first one missing.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RImageView;

public final class AccountManagerItemLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RImageView headPortraitImg;

  /**
   * The card whose corner radii the adapter sets per row.
   */
  @NonNull
  public final RFrameLayout itemLayout;

  @NonNull
  public final TextView menuDesc;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final ImageView next;

  /**
   * Typed as a plain View, since only its visibility is toggled.
   */
  @NonNull
  public final View spacer;

  public AccountManagerItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RImageView headPortraitImg, @NonNull RFrameLayout itemLayout,
      @NonNull TextView menuDesc, @NonNull TextView menuName, @NonNull ImageView next,
      @NonNull View spacer) {
    this.rootView = rootView;
    this.headPortraitImg = headPortraitImg;
    this.itemLayout = itemLayout;
    this.menuDesc = menuDesc;
    this.menuName = menuName;
    this.next = next;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountManagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountManagerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind works on the row root; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.account_manager_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountManagerItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in declaration order; id keeps the last one tried, so a missing
    // menu_name reports that ID.
    missingId: {
      id = R.id.head_portrait_img;
      RImageView headPortraitImg = ViewBindings.findChildViewById(rootView, id);
      if (headPortraitImg == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      RFrameLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.menu_desc;
      TextView menuDesc = ViewBindings.findChildViewById(rootView, id);
      if (menuDesc == null) {
        break missingId;
      }

      id = R.id.menu_name;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout.
      return new AccountManagerItemLayoutBinding((LinearLayout) rootView, headPortraitImg,
          itemLayout, menuDesc, menuName, next, spacer);
    }
    // Resolves the failing numeric ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
