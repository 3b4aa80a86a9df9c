/*
 * Binds the views of the vip_buy_product_item_countdown resource to typed final fields, following
 * an inflate-then-bind path: inflate builds the tree and passes its root to bind. bind looks up
 * each of the twelve required ids in a fixed order, then either builds the binding or throws
 * naming the first absent id. There are no nested bindings, so every field is a direct view
 * reference.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Holds nothing beyond the view references, so two bindings made over the same root see the same
 * views.
 */
public final class VipBuyProductItemCountdownBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RLinearLayout couponItem;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final RTextView countDownTitle;

  @NonNull
  public final RTextView couponTitle;

  @NonNull
  public final LinearLayout couponTitleContainer;

  @NonNull
  public final ImageView couponTitleImg;

  @NonNull
  public final RTextView couponTitleTips;

  @NonNull
  public final RTextView hourText;

  @NonNull
  public final RTextView hourTextSpan;

  @NonNull
  public final RTextView minText;

  @NonNull
  public final RTextView msecondText;

  @NonNull
  public final RTextView secondText;

  /**
   * Stores the arguments as given, without checks; bind is the path that guarantees each one is
   * non-null.
   */
  public VipBuyProductItemCountdownBinding(@NonNull FrameLayout rootView,
      @NonNull RLinearLayout couponItem, @NonNull LinearLayout itemContainer,
      @NonNull RTextView countDownTitle, @NonNull RTextView couponTitle,
      @NonNull LinearLayout couponTitleContainer, @NonNull ImageView couponTitleImg,
      @NonNull RTextView couponTitleTips, @NonNull RTextView hourText,
      @NonNull RTextView hourTextSpan, @NonNull RTextView minText,
      @NonNull RTextView msecondText, @NonNull RTextView secondText) {
    this.rootView = rootView;
    this.couponItem = couponItem;
    this.itemContainer = itemContainer;
    this.countDownTitle = countDownTitle;
    this.couponTitle = couponTitle;
    this.couponTitleContainer = couponTitleContainer;
    this.couponTitleImg = couponTitleImg;
    this.couponTitleTips = couponTitleTips;
    this.hourText = hourText;
    this.hourTextSpan = hourTextSpan;
    this.minText = minText;
    this.msecondText = msecondText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from the inflater, so its layout_ attributes
   * take no effect until the caller adds it with params of its own.
   */
  @NonNull
  public static VipBuyProductItemCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true adds the root to parent at once, so it must not be used where the container
   * attaches children itself, such as a RecyclerView, since a view can have only one parent.
   */
  @NonNull
  public static VipBuyProductItemCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the item's own root while still using parent
    // to build its layout params.
    View root = inflater.inflate(R.layout.vip_buy_product_item_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView only; a view found under a matching id but of another class makes its
   * assignment throw ClassCastException instead of the missing-id error.
   */
  @NonNull
  public static VipBuyProductItemCountdownBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Lookup order decides which id is reported: if both couponTitle and secondText were absent,
    // id would still hold couponTitle's id when the break runs.
    missingId: {
      id = R.id.count_down_time_coupon_item;
      RLinearLayout couponItem = ViewBindings.findChildViewById(rootView, id);
      if (couponItem == null) {
        break missingId;
      }

      id = R.id.count_down_time_item_container;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.count_down_title;
      RTextView countDownTitle = ViewBindings.findChildViewById(rootView, id);
      if (countDownTitle == null) {
        break missingId;
      }

      id = R.id.couponTitle;
      RTextView couponTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.couponTitleContainer;
      LinearLayout couponTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponTitleContainer == null) {
        break missingId;
      }

      id = R.id.couponTitleImg;
      ImageView couponTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (couponTitleImg == null) {
        break missingId;
      }

      id = R.id.couponTitleTips;
      RTextView couponTitleTips = ViewBindings.findChildViewById(rootView, id);
      if (couponTitleTips == null) {
        break missingId;
      }

      id = R.id.hourText;
      RTextView hourText = ViewBindings.findChildViewById(rootView, id);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.hourTextSpan;
      RTextView hourTextSpan = ViewBindings.findChildViewById(rootView, id);
      if (hourTextSpan == null) {
        break missingId;
      }

      id = R.id.minText;
      RTextView minText = ViewBindings.findChildViewById(rootView, id);
      if (minText == null) {
        break missingId;
      }

      id = R.id.msecondText;
      RTextView msecondText = ViewBindings.findChildViewById(rootView, id);
      if (msecondText == null) {
        break missingId;
      }

      id = R.id.secondText;
      RTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, and this is checked only by this cast after all
      // twelve lookups succeed.
      return new VipBuyProductItemCountdownBinding((FrameLayout) rootView, couponItem, itemContainer,
          countDownTitle, couponTitle, couponTitleContainer, couponTitleImg, couponTitleTips,
          hourText, hourTextSpan, minText, msecondText, secondText);
    }
    // The resource name, in package:type/entry form, for example ending in id/count_down_title,
    // gives the message a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    // When bind is reached through inflate with attachToParent true, the root is already inside
    // parent when this exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
