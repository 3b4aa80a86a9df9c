/*
 * Gives typed access to the views of the frag_miane resource, held in final fields set once by the
 * constructor. The inflate overloads build the tree and pass it to bind. bind looks up each child
 * by id in a fixed order, stops at the first one missing and throws with its resource name. Six
 * ids point at item rows: about_us, contact_kefu, gesture_guide, help_and_feedback, setting and
 * share. For those, the found view is wrapped in an ItemMineLayoutBinding, so their children are
 * reached through nested bindings rather than direct fields. The binding holds references only and
 * keeps no other state.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * One reference per required view, fixed in the constructor, so a binding describes a single
 * inflated tree for its whole life.
 */
public final class FragMianeBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the passed view to FrameLayout, so binding a view of
   * another type throws ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Nested binding built by ItemMineLayoutBinding.bind on the view found under about_us;
   * contactKefu, gestureGuide, helpAndFeedback, setting and share are built the same way.
   */
  @NonNull
  public final ItemMineLayoutBinding aboutUs;

  @NonNull
  public final LinearLayout accountDetailContainer;

  @NonNull
  public final LinearLayout actEnterContainer;

  @NonNull
  public final ImageView actGameEntrance;

  @NonNull
  public final TextView adDesc;

  @NonNull
  public final LinearLayout adEnterContainer;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final ItemMineLayoutBinding contactKefu;

  @NonNull
  public final RTextView copyUserName;

  @NonNull
  public final TextView facebook;

  @NonNull
  public final RLinearLayout facebookContainer;

  @NonNull
  public final ItemMineLayoutBinding gestureGuide;

  /**
   * Bound from id get_vip_root, so search the layout by that id rather than by the field name.
   */
  @NonNull
  public final RLinearLayout vipRoot;

  @NonNull
  public final RTextView gotoPay;

  @NonNull
  public final ItemMineLayoutBinding helpAndFeedback;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView itemName;

  /**
   * Bound from id iv_vip_get_bg, not from an id matching the field name.
   */
  @NonNull
  public final ImageView vipGetBackground;

  @NonNull
  public final RLinearLayout lineContainer;

  @NonNull
  public final TextView lineText;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final RecyclerView medalRecyclerView;

  @NonNull
  public final TextView nikeName;

  @NonNull
  public final LinearLayout oslinkValues;

  @NonNull
  public final FrameLayout payContainer;

  @NonNull
  public final RTextView redeem;

  @NonNull
  public final RLinearLayout scanContainer;

  @NonNull
  public final ImageButton scanEnter;

  @NonNull
  public final RLinearLayout serviceContainer;

  @NonNull
  public final ItemMineLayoutBinding setting;

  @NonNull
  public final ItemMineLayoutBinding share;

  @NonNull
  public final RImageView userHeadPortrait;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout validDate;

  @NonNull
  public final RTextView vipActTips;

  @NonNull
  public final ImageView vipCover;

  @NonNull
  public final RecyclerView vipInfo;

  @NonNull
  public final TextView vipName;

  @NonNull
  public final TextView vipTime;

  @NonNull
  public final TextView vipValueTitle;

  @NonNull
  public final LinearLayout bralavanValues;

  /**
   * Bound from id bralavanValuesRV, not from an id matching the field name.
   */
  @NonNull
  public final RecyclerView bralavanValuesRecycler;

  /**
   * Assigns each argument to the field of the same name without checks, since NonNull annotations
   * are not enforced at runtime. Many parameters share a type, so swapping two of them in a call
   * still compiles but binds the wrong views. Keep the call in bind in the same order as this
   * list.
   */
  public FragMianeBinding(@NonNull FrameLayout rootView, @NonNull ItemMineLayoutBinding aboutUs,
      @NonNull LinearLayout accountDetailContainer, @NonNull LinearLayout actEnterContainer,
      @NonNull ImageView actGameEntrance, @NonNull TextView adDesc,
      @NonNull LinearLayout adEnterContainer, @NonNull TextView adTitle,
      @NonNull ItemMineLayoutBinding contactKefu, @NonNull RTextView copyUserName,
      @NonNull TextView facebook, @NonNull RLinearLayout facebookContainer,
      @NonNull ItemMineLayoutBinding gestureGuide, @NonNull RLinearLayout vipRoot,
      @NonNull RTextView gotoPay, @NonNull ItemMineLayoutBinding helpAndFeedback,
      @NonNull ImageView icon, @NonNull TextView itemName, @NonNull ImageView vipGetBackground,
      @NonNull RLinearLayout lineContainer, @NonNull TextView lineText,
      @NonNull LinearLayout loginLayout, @NonNull RecyclerView medalRecyclerView,
      @NonNull TextView nikeName, @NonNull LinearLayout oslinkValues,
      @NonNull FrameLayout payContainer, @NonNull RTextView redeem,
      @NonNull RLinearLayout scanContainer, @NonNull ImageButton scanEnter,
      @NonNull RLinearLayout serviceContainer, @NonNull ItemMineLayoutBinding setting,
      @NonNull ItemMineLayoutBinding share, @NonNull RImageView userHeadPortrait,
      @NonNull TextView userName, @NonNull LinearLayout validDate, @NonNull RTextView vipActTips,
      @NonNull ImageView vipCover, @NonNull RecyclerView vipInfo, @NonNull TextView vipName,
      @NonNull TextView vipTime, @NonNull TextView vipValueTitle,
      @NonNull LinearLayout bralavanValues, @NonNull RecyclerView bralavanValuesRecycler) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.accountDetailContainer = accountDetailContainer;
    this.actEnterContainer = actEnterContainer;
    this.actGameEntrance = actGameEntrance;
    this.adDesc = adDesc;
    this.adEnterContainer = adEnterContainer;
    this.adTitle = adTitle;
    this.contactKefu = contactKefu;
    this.copyUserName = copyUserName;
    this.facebook = facebook;
    this.facebookContainer = facebookContainer;
    this.gestureGuide = gestureGuide;
    this.vipRoot = vipRoot;
    this.gotoPay = gotoPay;
    this.helpAndFeedback = helpAndFeedback;
    this.icon = icon;
    this.itemName = itemName;
    this.vipGetBackground = vipGetBackground;
    this.lineContainer = lineContainer;
    this.lineText = lineText;
    this.loginLayout = loginLayout;
    this.medalRecyclerView = medalRecyclerView;
    this.nikeName = nikeName;
    this.oslinkValues = oslinkValues;
    this.payContainer = payContainer;
    this.redeem = redeem;
    this.scanContainer = scanContainer;
    this.scanEnter = scanEnter;
    this.serviceContainer = serviceContainer;
    this.setting = setting;
    this.share = share;
    this.userHeadPortrait = userHeadPortrait;
    this.userName = userName;
    this.validDate = validDate;
    this.vipActTips = vipActTips;
    this.vipCover = vipCover;
    this.vipInfo = vipInfo;
    this.vipName = vipName;
    this.vipTime = vipTime;
    this.vipValueTitle = vipValueTitle;
    this.bralavanValues = bralavanValues;
    this.bralavanValuesRecycler = bralavanValuesRecycler;
  }

  /**
   * Returns the root already typed as FrameLayout, the view to place in a parent or return as
   * content.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMianeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMianeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach set to false so the inflater can take the root's layout
    // params from it. The add below happens only when requested, and parent must then be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.frag_miane, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMianeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Breaking out skips the constructor call and reaches the throw with id still set to the
    // lookup that failed. The lookup order therefore decides which view is reported: with both
    // about_us and share missing, the break fires at about_us and only that id is named.
    missingId: {
      id = R.id.about_us;
      // Looked up as a plain View, since only the wrap below needs it; the row's children are then
      // reached through the resulting ItemMineLayoutBinding.
      View aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }
      // Wrapped only after the null check, so ItemMineLayoutBinding.bind never receives null from
      // this path.
      ItemMineLayoutBinding binding_aboutUs = ItemMineLayoutBinding.bind(aboutUs);

      // Plain views are stored directly. The declared local type fixes the generic result of
      // findChildViewById, so a view of another class under this id throws ClassCastException at
      // this assignment.
      id = R.id.accountDetailContainer;
      LinearLayout accountDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailContainer == null) {
        break missingId;
      }

      id = R.id.actEnterContainer;
      LinearLayout actEnterContainer = ViewBindings.findChildViewById(rootView, id);
      if (actEnterContainer == null) {
        break missingId;
      }

      id = R.id.actGameEntrance;
      ImageView actGameEntrance = ViewBindings.findChildViewById(rootView, id);
      if (actGameEntrance == null) {
        break missingId;
      }

      id = R.id.adDesc;
      TextView adDesc = ViewBindings.findChildViewById(rootView, id);
      if (adDesc == null) {
        break missingId;
      }

      id = R.id.adEnterContainer;
      LinearLayout adEnterContainer = ViewBindings.findChildViewById(rootView, id);
      if (adEnterContainer == null) {
        break missingId;
      }

      id = R.id.adTitle;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.contact_kefu;
      View contactKefu = ViewBindings.findChildViewById(rootView, id);
      if (contactKefu == null) {
        break missingId;
      }
      // Same two steps as about_us: find the row by id contact_kefu, then wrap it in its own
      // binding.
      ItemMineLayoutBinding binding_contactKefu = ItemMineLayoutBinding.bind(contactKefu);

      id = R.id.copy_user_name;
      RTextView copyUserName = ViewBindings.findChildViewById(rootView, id);
      if (copyUserName == null) {
        break missingId;
      }

      id = R.id.facebook;
      TextView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.facebookContainer;
      RLinearLayout facebookContainer = ViewBindings.findChildViewById(rootView, id);
      if (facebookContainer == null) {
        break missingId;
      }

      id = R.id.gesture_guide;
      View gestureGuide = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuide == null) {
        break missingId;
      }
      // The gesture_guide row is wrapped like the others; its field holds the nested binding, not
      // the View.
      ItemMineLayoutBinding binding_gestureGuide = ItemMineLayoutBinding.bind(gestureGuide);

      id = R.id.get_vip_root;
      RLinearLayout vipRoot = ViewBindings.findChildViewById(rootView, id);
      if (vipRoot == null) {
        break missingId;
      }

      id = R.id.goto_pay;
      RTextView gotoPay = ViewBindings.findChildViewById(rootView, id);
      if (gotoPay == null) {
        break missingId;
      }

      id = R.id.help_and_feedback;
      View helpAndFeedback = ViewBindings.findChildViewById(rootView, id);
      if (helpAndFeedback == null) {
        break missingId;
      }
      // help_and_feedback is wrapped the same way; the nested binding, not the raw view, is passed
      // to the constructor.
      ItemMineLayoutBinding binding_helpAndFeedback = ItemMineLayoutBinding.bind(helpAndFeedback);

      // icon and item_name are searched across the subtree under rootView; if an id occurs more
      // than once there, the first view the search reaches is the one bound.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.iv_vip_get_bg;
      ImageView vipGetBackground = ViewBindings.findChildViewById(rootView, id);
      if (vipGetBackground == null) {
        break missingId;
      }

      id = R.id.lineContainer;
      RLinearLayout lineContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineContainer == null) {
        break missingId;
      }

      id = R.id.lineText;
      TextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.medalRecyclerView;
      RecyclerView medalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (medalRecyclerView == null) {
        break missingId;
      }

      id = R.id.nike_name;
      TextView nikeName = ViewBindings.findChildViewById(rootView, id);
      if (nikeName == null) {
        break missingId;
      }

      id = R.id.oslinkValues;
      LinearLayout oslinkValues = ViewBindings.findChildViewById(rootView, id);
      if (oslinkValues == null) {
        break missingId;
      }

      id = R.id.pay_container;
      FrameLayout payContainer = ViewBindings.findChildViewById(rootView, id);
      if (payContainer == null) {
        break missingId;
      }

      id = R.id.redeem;
      RTextView redeem = ViewBindings.findChildViewById(rootView, id);
      if (redeem == null) {
        break missingId;
      }

      id = R.id.scan_container;
      RLinearLayout scanContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanContainer == null) {
        break missingId;
      }

      id = R.id.scanEnter;
      ImageButton scanEnter = ViewBindings.findChildViewById(rootView, id);
      if (scanEnter == null) {
        break missingId;
      }

      id = R.id.serviceContainer;
      RLinearLayout serviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceContainer == null) {
        break missingId;
      }

      id = R.id.setting;
      View setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }
      // setting and share each get their own ItemMineLayoutBinding, so their children live in
      // separate objects even though both use the same binding type.
      ItemMineLayoutBinding binding_setting = ItemMineLayoutBinding.bind(setting);

      id = R.id.share;
      View share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }
      ItemMineLayoutBinding binding_share = ItemMineLayoutBinding.bind(share);

      id = R.id.userHeadPortrait;
      RImageView userHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (userHeadPortrait == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.valid_date;
      LinearLayout validDate = ViewBindings.findChildViewById(rootView, id);
      if (validDate == null) {
        break missingId;
      }

      id = R.id.vipActTips;
      RTextView vipActTips = ViewBindings.findChildViewById(rootView, id);
      if (vipActTips == null) {
        break missingId;
      }

      id = R.id.vipCover;
      ImageView vipCover = ViewBindings.findChildViewById(rootView, id);
      if (vipCover == null) {
        break missingId;
      }

      id = R.id.vipInfo;
      RecyclerView vipInfo = ViewBindings.findChildViewById(rootView, id);
      if (vipInfo == null) {
        break missingId;
      }

      id = R.id.vipName;
      TextView vipName = ViewBindings.findChildViewById(rootView, id);
      if (vipName == null) {
        break missingId;
      }

      id = R.id.vip_time;
      TextView vipTime = ViewBindings.findChildViewById(rootView, id);
      if (vipTime == null) {
        break missingId;
      }

      id = R.id.vipValueTitle;
      TextView vipValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipValueTitle == null) {
        break missingId;
      }

      // bralavanValues and its list are the last two lookups, so a layout missing either is
      // reported only when every earlier view exists.
      id = R.id.bralavanValues;
      LinearLayout bralavanValues = ViewBindings.findChildViewById(rootView, id);
      if (bralavanValues == null) {
        break missingId;
      }

      id = R.id.bralavanValuesRV;
      // The view with id bralavanValuesRV is stored as bralavanValuesRecycler.
      RecyclerView bralavanValuesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bralavanValuesRecycler == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds. Arguments follow the constructor's parameter
      // order, with the six row bindings passed in place of their raw views.
      return new FragMianeBinding((FrameLayout) rootView, binding_aboutUs, accountDetailContainer,
          actEnterContainer, actGameEntrance, adDesc, adEnterContainer, adTitle, binding_contactKefu,
          copyUserName, facebook, facebookContainer, binding_gestureGuide, vipRoot, gotoPay,
          binding_helpAndFeedback, icon, itemName, vipGetBackground, lineContainer, lineText,
          loginLayout, medalRecyclerView, nikeName, oslinkValues, payContainer, redeem,
          scanContainer, scanEnter, serviceContainer, binding_setting, binding_share,
          userHeadPortrait, userName, validDate, vipActTips, vipCover, vipInfo, vipName, vipTime,
          vipValueTitle, bralavanValues, bralavanValuesRecycler);
    }
    // getResourceName turns the failed id into its package:type/entry name, so the message ends in
    // id/about_us, for example, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate are not forced to handle a
    // layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
