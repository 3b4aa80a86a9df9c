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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

/**
 * View binding for the activity_group_add_player layout: the header, the player list, the empty view and the confirm button.
 */
public final class ActivityGroupAddPlayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final RecyclerView addPlayerRecycler;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final RTextView confirm;

  public ActivityGroupAddPlayerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout header, @NonNull ImageView ivBack, @NonNull TextView tvCenter, @NonNull RecyclerView addPlayerRecycler, @NonNull LinearLayout empty, @NonNull RTextView confirm) {
    this.rootView = rootView;
    this.header = header;
    this.ivBack = ivBack;
    this.tvCenter = tvCenter;
    this.addPlayerRecycler = addPlayerRecycler;
    this.empty = empty;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupAddPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupAddPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_add_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupAddPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.add_player_recycler;
      RecyclerView addPlayerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (addPlayerRecycler == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.confirm;
      RTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      return new ActivityGroupAddPlayerBinding((LinearLayout) rootView, header, ivBack, tvCenter, addPlayerRecycler, empty, confirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
