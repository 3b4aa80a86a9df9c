/*
 * Holds typed references to the seven child views of the home_guide_view layout and its
 * LinearLayout root. inflate builds the tree and hands it to bind. bind finds back, exit,
 * exit_guide, header, iv_back, pre and view_pager in that order, and throws naming the first one
 * that is absent; only a full set reaches the constructor.
 */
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

public final class HomeGuideViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * back is a LinearLayout, while ivBack is a separate ImageView under iv_back; both must be
   * present.
   */
  @NonNull
  public final LinearLayout back;

  @NonNull
  public final FrameLayout exit;

  @NonNull
  public final TextView exitGuide;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView ivBack;

  /**
   * Bound to id pre, so the field name and the id differ.
   */
  @NonNull
  public final TextView prePage;

  /**
   * Typed as the androidx ViewPager2, so a view of another class under view_pager fails the
   * lookup's cast.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views as given; only bind checks that each one was found.
   */
  public HomeGuideViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout back,
      @NonNull FrameLayout exit, @NonNull TextView exitGuide, @NonNull LinearLayout header,
      @NonNull ImageView ivBack, @NonNull TextView prePage, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.exit = exit;
    this.exitGuide = exitGuide;
    this.header = header;
    this.ivBack = ivBack;
    this.prePage = prePage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is unattached and its root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params, and attachToParent with a
    // null parent throws at addView below.
    View root = inflater.inflate(R.layout.home_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGuideViewBinding bind(@NonNull View rootView) {
    // After a break, id holds the id of the first missing view.
    int id;
    // Each id is assigned before its lookup, so after a break id names the missing view and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.exit;
      FrameLayout exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.exit_guide;
      TextView exitGuide = ViewBindings.findChildViewById(rootView, id);
      if (exitGuide == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pre;
      TextView prePage = ViewBindings.findChildViewById(rootView, id);
      if (prePage == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seven lookups have succeeded; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new HomeGuideViewBinding((LinearLayout) rootView, back, exit, exitGuide, header, ivBack,
          prePage, viewPager);
    }
    // For example, a layout without pre stops the search after iv_back, and the message names pre
    // in its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
