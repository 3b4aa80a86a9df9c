/*
 * Gives typed access to the views of the global_vip_buy_product_item layout, whose root is a
 * FrameLayout holding an RLinearLayout border container, nine text views and an ImageView. Callers
 * either inflate the layout through one of the two inflate methods, both of which end in bind, or
 * call bind directly on a view tree that is already inflated. bind looks up each child by id and
 * builds the object only when all eleven are found, and the public final fields then keep those
 * references for the life of the binding.
 */
package com.ld.mine.databinding;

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

import com.ld.mine.R;
import com.ruffian.library.widget.RLinearLayout;

/**
 * Each field is set once in the constructor and never reassigned, so a binding always points at
 * the same view objects it was bound to.
 */
public final class GlobalVipBuyProductItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RLinearLayout borderContainer;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView leftFlag;

  @NonNull
  public final TextView oriPrice;

  @NonNull
  public final TextView oriPrice2;

  @NonNull
  public final TextView priceFloat;

  @NonNull
  public final TextView priceInt;

  @NonNull
  public final TextView priceLast;

  @NonNull
  public final TextView priceOnly;

  @NonNull
  public final TextView pricePre;

  @NonNull
  public final ImageView selectCover;

  /**
   * Stores the given views as they are, with no lookup or null check; bind is where each one is
   * found and checked before this constructor runs.
   */
  public GlobalVipBuyProductItemBinding(@NonNull FrameLayout rootView,
      @NonNull RLinearLayout borderContainer, @NonNull TextView cardTitle,
      @NonNull TextView leftFlag, @NonNull TextView oriPrice, @NonNull TextView oriPrice2,
      @NonNull TextView priceFloat, @NonNull TextView priceInt, @NonNull TextView priceLast,
      @NonNull TextView priceOnly, @NonNull TextView pricePre, @NonNull ImageView selectCover) {
    this.rootView = rootView;
    this.borderContainer = borderContainer;
    this.cardTitle = cardTitle;
    this.leftFlag = leftFlag;
    this.oriPrice = oriPrice;
    this.oriPrice2 = oriPrice2;
    this.priceFloat = priceFloat;
    this.priceInt = priceInt;
    this.priceLast = priceLast;
    this.priceOnly = priceOnly;
    this.pricePre = pricePre;
    this.selectCover = selectCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received, the top of the inflated tree, which the caller
    // adds to a window or parent itself when it did not attach it.
    return rootView;
  }

  @NonNull
  public static GlobalVipBuyProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalVipBuyProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, whatever attachToParent says, so inflate returns the layout's own
    // root rather than the parent; the parent is still passed so layout params can be built from
    // it.
    View root = inflater.inflate(R.layout.global_vip_buy_product_item, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so when attachToParent is true, parent must not
      // be null or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalVipBuyProductItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the missing view's id;
      // lookups run in field order, so if both leftFlag and priceInt are absent, the error names
      // leftFlag.
      id = R.id.border_container;
      RLinearLayout borderContainer = ViewBindings.findChildViewById(rootView, id);
      if (borderContainer == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.leftFlag;
      TextView leftFlag = ViewBindings.findChildViewById(rootView, id);
      if (leftFlag == null) {
        break missingId;
      }

      id = R.id.oriPrice;
      TextView oriPrice = ViewBindings.findChildViewById(rootView, id);
      if (oriPrice == null) {
        break missingId;
      }

      id = R.id.oriPrice2;
      TextView oriPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (oriPrice2 == null) {
        break missingId;
      }

      id = R.id.priceFloat;
      TextView priceFloat = ViewBindings.findChildViewById(rootView, id);
      if (priceFloat == null) {
        break missingId;
      }

      id = R.id.priceInt;
      TextView priceInt = ViewBindings.findChildViewById(rootView, id);
      if (priceInt == null) {
        break missingId;
      }

      id = R.id.priceLast;
      TextView priceLast = ViewBindings.findChildViewById(rootView, id);
      if (priceLast == null) {
        break missingId;
      }

      id = R.id.priceOnly;
      TextView priceOnly = ViewBindings.findChildViewById(rootView, id);
      if (priceOnly == null) {
        break missingId;
      }

      id = R.id.pricePre;
      TextView pricePre = ViewBindings.findChildViewById(rootView, id);
      if (pricePre == null) {
        break missingId;
      }

      id = R.id.select_cover;
      ImageView selectCover = ViewBindings.findChildViewById(rootView, id);
      if (selectCover == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new GlobalVipBuyProductItemBinding((FrameLayout) rootView, borderContainer, cardTitle,
          leftFlag, oriPrice, oriPrice2, priceFloat, priceInt, priceLast, priceOnly, pricePre,
          selectCover);
    }
    // Turns the numeric id into its package:id/name form so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
