/*
 * Gives typed, final references to the views of the global_vip_buy_layout resource, which has a
 * FrameLayout root. Both inflate overloads end in bind. bind resolves nineteen ids under the root
 * in a fixed order and wraps the header include in a ToolbarBaseTitleLeftBinding. The binding is
 * built only after every lookup succeeds; otherwise the first unresolved id is reported by
 * resource name through a NullPointerException.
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
import com.ld.projectcore.databinding.ToolbarBaseTitleLeftBinding;
import com.ruffian.library.widget.RTextView;

public final class GlobalVipBuyLayoutBinding implements ViewBinding {
  /**
   * This is the same object bind received, narrowed to FrameLayout; getRoot hands back this
   * reference.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final RTextView errorDescTv;

  /**
   * A nested toolbar binding built from the view found under R.id.header, so the toolbar's own
   * views are reached as fields of header.
   */
  @NonNull
  public final ToolbarBaseTitleLeftBinding header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final RTextView payNow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewGood;

  @NonNull
  public final RTextView refreshBtn;

  @NonNull
  public final TextView right1;

  @NonNull
  public final LinearLayout right1Container;

  @NonNull
  public final TextView right2;

  @NonNull
  public final LinearLayout right2Container;

  @NonNull
  public final TextView right3;

  @NonNull
  public final LinearLayout right3Container;

  @NonNull
  public final LinearLayout selectArea;

  @NonNull
  public final TextView selectPayArea;

  @NonNull
  public final RTextView vipPayTips;

  /**
   * Copies each argument into its final field without checks. The views are kept by reference, so
   * changes made through the binding act on the live hierarchy.
   */
  public GlobalVipBuyLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView agree,
      @NonNull FrameLayout emptyContainer, @NonNull RTextView errorDescTv,
      @NonNull ToolbarBaseTitleLeftBinding header, @NonNull ImageView icon,
      @NonNull LinearLayout mainContainer, @NonNull RTextView payNow,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewGood,
      @NonNull RTextView refreshBtn, @NonNull TextView right1,
      @NonNull LinearLayout right1Container, @NonNull TextView right2,
      @NonNull LinearLayout right2Container, @NonNull TextView right3,
      @NonNull LinearLayout right3Container, @NonNull LinearLayout selectArea,
      @NonNull TextView selectPayArea, @NonNull RTextView vipPayTips) {
    this.rootView = rootView;
    this.agree = agree;
    this.emptyContainer = emptyContainer;
    this.errorDescTv = errorDescTv;
    this.header = header;
    this.icon = icon;
    this.mainContainer = mainContainer;
    this.payNow = payNow;
    this.recyclerView = recyclerView;
    this.recyclerViewGood = recyclerViewGood;
    this.refreshBtn = refreshBtn;
    this.right1 = right1;
    this.right1Container = right1Container;
    this.right2 = right2;
    this.right2Container = right2Container;
    this.right3 = right3;
    this.right3Container = right3Container;
    this.selectArea = selectArea;
    this.selectPayArea = selectPayArea;
    this.vipPayTips = vipPayTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalVipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout params, and the
    // caller is responsible for adding getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalVipBuyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout's own root, which bind
    // needs; with true it would return parent instead. Attaching, when requested, is done by hand
    // below.
    View root = inflater.inflate(R.layout.global_vip_buy_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException if any of the nineteen ids is absent. It fails with
   * ClassCastException, after all lookups, if rootView is not a FrameLayout.
   */
  @NonNull
  public static GlobalVipBuyLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any check lands after this block with id left at the failing lookup. For
    // instance, if agree and emptyContainer are found but error_desc_tv is not, id equals
    // R.id.error_desc_tv when the message is built.
    missingId: {
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.error_desc_tv;
      RTextView errorDescTv = ViewBindings.findChildViewById(rootView, id);
      if (errorDescTv == null) {
        break missingId;
      }

      id = R.id.header;
      // This is found as a plain View because it is an include. ToolbarBaseTitleLeftBinding.bind
      // runs only after the null check passes.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ToolbarBaseTitleLeftBinding binding_header = ToolbarBaseTitleLeftBinding.bind(header);

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.pay_now;
      RTextView payNow = ViewBindings.findChildViewById(rootView, id);
      if (payNow == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewGood;
      RecyclerView recyclerViewGood = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGood == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      RTextView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      // right1 through right3Container are six separate lookups, and each one is required on its
      // own. The text views and their containers use distinct ids, and none is derived from
      // another.
      id = R.id.right1;
      TextView right1 = ViewBindings.findChildViewById(rootView, id);
      if (right1 == null) {
        break missingId;
      }

      id = R.id.right1Container;
      LinearLayout right1Container = ViewBindings.findChildViewById(rootView, id);
      if (right1Container == null) {
        break missingId;
      }

      id = R.id.right2;
      TextView right2 = ViewBindings.findChildViewById(rootView, id);
      if (right2 == null) {
        break missingId;
      }

      id = R.id.right2Container;
      LinearLayout right2Container = ViewBindings.findChildViewById(rootView, id);
      if (right2Container == null) {
        break missingId;
      }

      id = R.id.right3;
      TextView right3 = ViewBindings.findChildViewById(rootView, id);
      if (right3 == null) {
        break missingId;
      }

      id = R.id.right3Container;
      LinearLayout right3Container = ViewBindings.findChildViewById(rootView, id);
      if (right3Container == null) {
        break missingId;
      }

      id = R.id.selectArea;
      LinearLayout selectArea = ViewBindings.findChildViewById(rootView, id);
      if (selectArea == null) {
        break missingId;
      }

      id = R.id.select_pay_area;
      TextView selectPayArea = ViewBindings.findChildViewById(rootView, id);
      if (selectPayArea == null) {
        break missingId;
      }

      id = R.id.vipPayTips;
      RTextView vipPayTips = ViewBindings.findChildViewById(rootView, id);
      if (vipPayTips == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null. The arguments are positional, and many share a
      // type (several TextView, LinearLayout and RTextView values), so reordering them would
      // compile yet bind views to the wrong fields.
      return new GlobalVipBuyLayoutBinding((FrameLayout) rootView, agree, emptyContainer,
          errorDescTv, binding_header, icon, mainContainer, payNow, recyclerView, recyclerViewGood,
          refreshBtn, right1, right1Container, right2, right2Container, right3, right3Container,
          selectArea, selectPayArea, vipPayTips);
    }
    // Resolves the numeric id to its package:type/entry name only on the failure path, so the
    // message can name the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
