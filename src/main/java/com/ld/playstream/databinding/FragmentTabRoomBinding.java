package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_tab_room: title bar with search and join, the rooms list in a refresh layout, and the progress, empty, error and search-empty states.
 */
public final class FragmentTabRoomBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView createRoomButton;

  @NonNull
  public final ImageView createRoomFab;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView joinRoom;

  @NonNull
  public final TextView joinRoomButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final TextView searchCreateRoom;

  @NonNull
  public final LinearLayout searchEmptyView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final FrameLayout titleBar;

  public FragmentTabRoomBinding(@NonNull FrameLayout rootView, @NonNull TextView createRoomButton, @NonNull ImageView createRoomFab, @NonNull LinearLayout emptyView, @NonNull LinearLayout errorView, @NonNull LinearLayout headerLayout, @NonNull ImageView joinRoom, @NonNull TextView joinRoomButton, @NonNull ProgressBar progressView, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView retryButton, @NonNull LinearLayout searchBar, @NonNull ImageView searchButton, @NonNull TextView searchCancel, @NonNull TextView searchCreateRoom, @NonNull LinearLayout searchEmptyView, @NonNull EditText searchInput, @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.createRoomButton = createRoomButton;
    this.createRoomFab = createRoomFab;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.headerLayout = headerLayout;
    this.joinRoom = joinRoom;
    this.joinRoomButton = joinRoomButton;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.retryButton = retryButton;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
    this.searchCancel = searchCancel;
    this.searchCreateRoom = searchCreateRoom;
    this.searchEmptyView = searchEmptyView;
    this.searchInput = searchInput;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.create_room_button;
      TextView createRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (createRoomButton == null) {
        break missingId;
      }

      id = R.id.create_room_fab;
      ImageView createRoomFab = ViewBindings.findChildViewById(rootView, id);
      if (createRoomFab == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.join_room;
      ImageView joinRoom = ViewBindings.findChildViewById(rootView, id);
      if (joinRoom == null) {
        break missingId;
      }

      id = R.id.join_room_button;
      TextView joinRoomButton = ViewBindings.findChildViewById(rootView, id);
      if (joinRoomButton == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_cancel;
      TextView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.search_create_room;
      TextView searchCreateRoom = ViewBindings.findChildViewById(rootView, id);
      if (searchCreateRoom == null) {
        break missingId;
      }

      id = R.id.search_empty_view;
      LinearLayout searchEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyView == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentTabRoomBinding((FrameLayout) rootView, createRoomButton, createRoomFab, emptyView, errorView, headerLayout, joinRoom, joinRoomButton, progressView, recyclerView, refreshLayout, retryButton, searchBar, searchButton, searchCancel, searchCreateRoom, searchEmptyView, searchInput, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
