package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;

/**
 * Views of R.layout.connect_error_layout. bind yields all of them or throws.
 */
public final class ConnectErrorLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView homeLink;

  @NonNull
  public final TextView pageLink;

  public ConnectErrorLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView homeLink, @NonNull TextView pageLink) {
    this.rootView = rootView;
    this.homeLink = homeLink;
    this.pageLink = pageLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.connect_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectErrorLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.home_link;
      TextView homeLink = ViewBindings.findChildViewById(rootView, id);
      if (homeLink == null) {
        break missingId;
      }

      id = R.id.page_link;
      TextView pageLink = ViewBindings.findChildViewById(rootView, id);
      if (pageLink == null) {
        break missingId;
      }

      return new ConnectErrorLayoutBinding((LinearLayout) rootView, homeLink, pageLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
