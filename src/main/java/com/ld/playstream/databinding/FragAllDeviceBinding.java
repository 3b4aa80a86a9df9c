package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ld.playstream.R;
import com.prinono.cloud.view.computer.TabIndicatorView;

/**
 * View binding for the frag_all_device layout: the title bar with its two tabs and the page pager.
 */
public final class FragAllDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final TextView computerTab;

  @NonNull
  public final TextView phoneTab;

  @NonNull
  public final View redPoint;

  @NonNull
  public final TabIndicatorView indicator;

  @NonNull
  public final ImageView actionButton;

  @NonNull
  public final ViewPager2 viewPager;

  public FragAllDeviceBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout titleBar, @NonNull FrameLayout tabContainer, @NonNull TextView computerTab, @NonNull TextView phoneTab, @NonNull View redPoint, @NonNull TabIndicatorView indicator, @NonNull ImageView actionButton, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tabContainer = tabContainer;
    this.computerTab = computerTab;
    this.phoneTab = phoneTab;
    this.redPoint = redPoint;
    this.indicator = indicator;
    this.actionButton = actionButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAllDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAllDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_all_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAllDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tab_container;
      FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tv_computer;
      TextView computerTab = ViewBindings.findChildViewById(rootView, id);
      if (computerTab == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView phoneTab = ViewBindings.findChildViewById(rootView, id);
      if (phoneTab == null) {
        break missingId;
      }

      id = R.id.red_point;
      View redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.indicator;
      TabIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.action_button;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragAllDeviceBinding((LinearLayout) rootView, titleBar, tabContainer, computerTab, phoneTab, redPoint, indicator, actionButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
