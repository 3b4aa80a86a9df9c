package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.home.guide.HomeGuideView2;
import com.prinono.cloud.view.home.view.HomeStateView;
import com.prinono.cloud.view.home.view.InterceptRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for the computer_page_view2 layout: the computer grid with pull to refresh, its state overlay, the connect guide and the floating game menu.
 */
public final class ComputerPageView2Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final InterceptRecyclerView recyclerView;

  @NonNull
  public final HomeStateView stateLayout;

  @NonNull
  public final HomeGuideView2 connectView;

  @NonNull
  public final FrameLayout floatingContainer;

  public ComputerPageView2Binding(@NonNull FrameLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull InterceptRecyclerView recyclerView, @NonNull HomeStateView stateLayout, @NonNull HomeGuideView2 connectView, @NonNull FrameLayout floatingContainer) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.connectView = connectView;
    this.floatingContainer = floatingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComputerPageView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComputerPageView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.computer_page_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComputerPageView2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      InterceptRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      HomeStateView stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.connect_view;
      HomeGuideView2 connectView = ViewBindings.findChildViewById(rootView, id);
      if (connectView == null) {
        break missingId;
      }

      id = R.id.floating_container;
      FrameLayout floatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingContainer == null) {
        break missingId;
      }

      return new ComputerPageView2Binding((FrameLayout) rootView, refreshLayout, recyclerView, stateLayout, connectView, floatingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
