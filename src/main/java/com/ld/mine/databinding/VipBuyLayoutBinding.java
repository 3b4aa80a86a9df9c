/*
 * Binds the views of the vip_buy_layout resource to typed final fields, so callers can reach each
 * child without calling findViewById themselves. Callers either call inflate, which builds the
 * tree from the layout and hands the new root to bind, or call bind on a tree they already own.
 * bind looks up every required id under the root in a fixed order. It then either builds the
 * binding, including a nested binding for the included header, or throws naming the first id it
 * could not find. Once built, the object holds only these references and no other state.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Every field is final and set once by the constructor, so a new binding is needed whenever the
 * view tree is replaced or inflated again.
 */
public final class VipBuyLayoutBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to FrameLayout before it ends up here, and
   * getRoot hands back this same object.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView actCountDownText;

  @NonNull
  public final TextView agreeTips;

  @NonNull
  public final ImageView aliCheck;

  @NonNull
  public final LinearLayout alipay;

  @NonNull
  public final TextView alipayAgreeTips;

  @NonNull
  public final RTextView backPrice;

  @NonNull
  public final LinearLayout countDownTime;

  @NonNull
  public final RLinearLayout couponContainer;

  @NonNull
  public final RTextView day1;

  @NonNull
  public final RTextView dayUnit;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final RTextView errorDescText;

  /**
   * Stores a binding object rather than a View, so the header's children are reached through that
   * binding's own fields.
   */
  @NonNull
  public final ToolbarBaseTitleLeftBuyVipBinding header;

  @NonNull
  public final RLinearLayout headerCountDownTimeContainer;

  @NonNull
  public final RTextView hour1;

  @NonNull
  public final RTextView hourUnit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View lineAlipay;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final RTextView min1;

  @NonNull
  public final RTextView minUnit;

  @NonNull
  public final RTextView payNow;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final RTextView refreshBtn;

  @NonNull
  public final RTextView sec1;

  @NonNull
  public final RTextView secondUnit;

  @NonNull
  public final RecyclerView valuesRV;

  @NonNull
  public final ImageView vipMonthAutoHelpCheck;

  @NonNull
  public final RTextView vipMonthAutoHelpCheckTips;

  @NonNull
  public final LinearLayout vipPayTips;

  @NonNull
  public final TextView vipValueTitle;

  @NonNull
  public final ImageView wxCheck;

  @NonNull
  public final LinearLayout wxpay;

  public VipBuyLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView actCountDownText,
      @NonNull TextView agreeTips, @NonNull ImageView aliCheck, @NonNull LinearLayout alipay,
      @NonNull TextView alipayAgreeTips, @NonNull RTextView backPrice,
      @NonNull LinearLayout countDownTime, @NonNull RLinearLayout couponContainer,
      @NonNull RTextView day1, @NonNull RTextView dayUnit, @NonNull FrameLayout emptyContainer,
      @NonNull RTextView errorDescText, @NonNull ToolbarBaseTitleLeftBuyVipBinding header,
      @NonNull RLinearLayout headerCountDownTimeContainer, @NonNull RTextView hour1,
      @NonNull RTextView hourUnit, @NonNull ImageView icon, @NonNull View lineAlipay,
      @NonNull LinearLayout mainContainer, @NonNull RTextView min1, @NonNull RTextView minUnit,
      @NonNull RTextView payNow, @NonNull RecyclerView productRecyclerView,
      @NonNull RTextView refreshBtn, @NonNull RTextView sec1, @NonNull RTextView secondUnit,
      @NonNull RecyclerView valuesRV, @NonNull ImageView vipMonthAutoHelpCheck,
      @NonNull RTextView vipMonthAutoHelpCheckTips, @NonNull LinearLayout vipPayTips,
      @NonNull TextView vipValueTitle, @NonNull ImageView wxCheck, @NonNull LinearLayout wxpay) {
    this.rootView = rootView;
    this.actCountDownText = actCountDownText;
    this.agreeTips = agreeTips;
    this.aliCheck = aliCheck;
    this.alipay = alipay;
    this.alipayAgreeTips = alipayAgreeTips;
    this.backPrice = backPrice;
    this.countDownTime = countDownTime;
    this.couponContainer = couponContainer;
    this.day1 = day1;
    this.dayUnit = dayUnit;
    this.emptyContainer = emptyContainer;
    this.errorDescText = errorDescText;
    this.header = header;
    this.headerCountDownTimeContainer = headerCountDownTimeContainer;
    this.hour1 = hour1;
    this.hourUnit = hourUnit;
    this.icon = icon;
    this.lineAlipay = lineAlipay;
    this.mainContainer = mainContainer;
    this.min1 = min1;
    this.minUnit = minUnit;
    this.payNow = payNow;
    this.productRecyclerView = productRecyclerView;
    this.refreshBtn = refreshBtn;
    this.sec1 = sec1;
    this.secondUnit = secondUnit;
    this.valuesRV = valuesRV;
    this.vipMonthAutoHelpCheck = vipMonthAutoHelpCheck;
    this.vipMonthAutoHelpCheckTips = vipMonthAutoHelpCheckTips;
    this.vipPayTips = vipPayTips;
    this.vipValueTitle = vipValueTitle;
    this.wxCheck = wxCheck;
    this.wxpay = wxpay;
  }

  /**
   * Returns the same FrameLayout that was given to bind, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's layout_
   * attributes take no effect until the caller adds it to a container with its own params.
   */
  @NonNull
  public static VipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced to add the
   * root; when it is false, parent may be null and is used only to build layout params.
   */
  @NonNull
  public static VipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false always returns the layout's own root, while a non-null parent still lets the
    // inflater create matching layout params for it; attaching in this call would instead return
    // the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.vip_buy_layout, parent, false);
    // addView here uses the layout params that the inflater set on the root in the step above.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go through ViewBindings.findChildViewById, which searches beneath rootView but not
   * rootView itself; if a view with the right id has a different class than the local it is
   * assigned to, the assignment throws ClassCastException instead of the missing-id error.
   */
  @NonNull
  public static VipBuyLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The labeled block ends either by returning the finished binding or by a break that leaves id
    // holding the first id whose lookup returned null. Lookups run in this block's order, so if
    // both agreeTips and wxpay were absent, the error would name only agreeTips.
    missingId: {
      id = R.id.act_count_down_text;
      TextView actCountDownText = ViewBindings.findChildViewById(rootView, id);
      if (actCountDownText == null) {
        break missingId;
      }

      id = R.id.agreeTips;
      TextView agreeTips = ViewBindings.findChildViewById(rootView, id);
      if (agreeTips == null) {
        break missingId;
      }

      id = R.id.aliCheck;
      ImageView aliCheck = ViewBindings.findChildViewById(rootView, id);
      if (aliCheck == null) {
        break missingId;
      }

      id = R.id.alipay;
      LinearLayout alipay = ViewBindings.findChildViewById(rootView, id);
      if (alipay == null) {
        break missingId;
      }

      id = R.id.alipayAgreeTips;
      TextView alipayAgreeTips = ViewBindings.findChildViewById(rootView, id);
      if (alipayAgreeTips == null) {
        break missingId;
      }

      id = R.id.backPrice;
      RTextView backPrice = ViewBindings.findChildViewById(rootView, id);
      if (backPrice == null) {
        break missingId;
      }

      id = R.id.count_down_time;
      LinearLayout countDownTime = ViewBindings.findChildViewById(rootView, id);
      if (countDownTime == null) {
        break missingId;
      }

      id = R.id.couponContainer;
      RLinearLayout couponContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponContainer == null) {
        break missingId;
      }

      id = R.id.day_1;
      RTextView day1 = ViewBindings.findChildViewById(rootView, id);
      if (day1 == null) {
        break missingId;
      }

      id = R.id.day_unit;
      RTextView dayUnit = ViewBindings.findChildViewById(rootView, id);
      if (dayUnit == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.error_desc_tv;
      RTextView errorDescText = ViewBindings.findChildViewById(rootView, id);
      if (errorDescText == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is found as a plain View and then given to
      // ToolbarBaseTitleLeftBuyVipBinding.bind; the header field stores the binding that call
      // returns, not the view.
      ToolbarBaseTitleLeftBuyVipBinding headerBinding = ToolbarBaseTitleLeftBuyVipBinding.bind(header);

      id = R.id.header_count_down_time_container;
      RLinearLayout headerCountDownTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerCountDownTimeContainer == null) {
        break missingId;
      }

      id = R.id.hour_1;
      RTextView hour1 = ViewBindings.findChildViewById(rootView, id);
      if (hour1 == null) {
        break missingId;
      }

      id = R.id.hour_unit;
      RTextView hourUnit = ViewBindings.findChildViewById(rootView, id);
      if (hourUnit == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line_alipay;
      // Declared as plain View, so any widget class the layout uses under line_alipay passes this
      // lookup.
      View lineAlipay = ViewBindings.findChildViewById(rootView, id);
      if (lineAlipay == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.min_1;
      RTextView min1 = ViewBindings.findChildViewById(rootView, id);
      if (min1 == null) {
        break missingId;
      }

      id = R.id.min_unit;
      RTextView minUnit = ViewBindings.findChildViewById(rootView, id);
      if (minUnit == null) {
        break missingId;
      }

      id = R.id.pay_now;
      RTextView payNow = ViewBindings.findChildViewById(rootView, id);
      if (payNow == null) {
        break missingId;
      }

      id = R.id.product_recycler_view;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      RTextView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.sec_1;
      RTextView sec1 = ViewBindings.findChildViewById(rootView, id);
      if (sec1 == null) {
        break missingId;
      }

      id = R.id.second_unit;
      RTextView secondUnit = ViewBindings.findChildViewById(rootView, id);
      if (secondUnit == null) {
        break missingId;
      }

      id = R.id.valuesRV;
      RecyclerView valuesRV = ViewBindings.findChildViewById(rootView, id);
      if (valuesRV == null) {
        break missingId;
      }

      id = R.id.vip_month_auto_help_check;
      ImageView vipMonthAutoHelpCheck = ViewBindings.findChildViewById(rootView, id);
      if (vipMonthAutoHelpCheck == null) {
        break missingId;
      }

      id = R.id.vip_month_auto_help_check_tips;
      RTextView vipMonthAutoHelpCheckTips = ViewBindings.findChildViewById(rootView, id);
      if (vipMonthAutoHelpCheckTips == null) {
        break missingId;
      }

      id = R.id.vipPayTips;
      LinearLayout vipPayTips = ViewBindings.findChildViewById(rootView, id);
      if (vipPayTips == null) {
        break missingId;
      }

      id = R.id.vipValueTitle;
      TextView vipValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipValueTitle == null) {
        break missingId;
      }

      id = R.id.wxCheck;
      ImageView wxCheck = ViewBindings.findChildViewById(rootView, id);
      if (wxCheck == null) {
        break missingId;
      }

      id = R.id.wxpay;
      LinearLayout wxpay = ViewBindings.findChildViewById(rootView, id);
      if (wxpay == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded; rootView must itself be a FrameLayout, or
      // this cast throws ClassCastException even though every child was found.
      return new VipBuyLayoutBinding((FrameLayout) rootView, actCountDownText, agreeTips, aliCheck,
          alipay, alipayAgreeTips, backPrice, countDownTime, couponContainer, day1, dayUnit,
          emptyContainer, errorDescText, headerBinding, headerCountDownTimeContainer, hour1,
          hourUnit, icon, lineAlipay, mainContainer, min1, minUnit, payNow, productRecyclerView,
          refreshBtn, sec1, secondUnit, valuesRV, vipMonthAutoHelpCheck, vipMonthAutoHelpCheckTips,
          vipPayTips, vipValueTitle, wxCheck, wxpay);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, for
    // example ending in id/agreeTips, so the message names the absent entry.
    String missingId = rootView.getResources().getResourceName(id);
    // When bind is reached through inflate with attachToParent true, the root has already been
    // added to parent before this exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
