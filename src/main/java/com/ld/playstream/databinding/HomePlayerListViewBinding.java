/*
 * Holds typed references to the home_player_list_view layout's list, state view and refresh
 * layout, so callers need not look them up by id again. Both inflate overloads build the view tree
 * and hand it to bind, and bind can also be called directly on an existing tree. The FrameLayout
 * root doubles as the refresh container, so two fields hold the same object. If a child is
 * missing, or the root is not a FrameLayout, bind throws instead of returning a partial binding.
 */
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
import com.prinono.cloud.view.home.view.HomeStateView;
import com.prinono.cloud.view.home.view.InterceptRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for the home_player_list_view layout.
 */
public final class HomePlayerListViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final InterceptRecyclerView recyclerView;

  @NonNull
  public final HomeStateView stateView;

  @NonNull
  public final SmartRefreshLayout verticalRefresh;

  /**
   * This is the same object as rootView, because bind passes the root for both arguments, so any
   * change made through one field shows through the other.
   */
  @NonNull
  public final FrameLayout verticalRefreshContainer;

  public HomePlayerListViewBinding(@NonNull FrameLayout rootView,
      @NonNull InterceptRecyclerView recyclerView, @NonNull HomeStateView stateView,
      @NonNull SmartRefreshLayout verticalRefresh,
      @NonNull FrameLayout verticalRefreshContainer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
    this.verticalRefresh = verticalRefresh;
    this.verticalRefreshContainer = verticalRefreshContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePlayerListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params until something adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePlayerListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params generated from it. Attaching is
    // done separately below, so the inflater returns the root itself rather than the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.home_player_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePlayerListViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one aborts with its id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      InterceptRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stateView;
      HomeStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.verticalRefresh;
      SmartRefreshLayout verticalRefresh = ViewBindings.findChildViewById(rootView, id);
      if (verticalRefresh == null) {
        break missingId;
      }

      // The container is the root layout itself.
      FrameLayout verticalRefreshContainer = (FrameLayout) rootView;

      return new HomePlayerListViewBinding((FrameLayout) rootView, recyclerView, stateView,
          verticalRefresh, verticalRefreshContainer);
    }
    // id still holds the id of the lookup that failed, so a missing stateView gives a message
    // ending in :id/stateView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
