/*
 * Binds the view_state layout to a holder that exposes its root ConstraintLayout and nineteen
 * child views as final fields. Callers either use one of the two inflate methods, which both end
 * in bind, or pass an already inflated view to bind directly. bind looks up each child by id in a
 * fixed order and stops at the first one that is missing, turning that id into a resource name for
 * the exception message. A binding that bind returns therefore has every field non-null, and the
 * holder keeps no other state and never changes the views it holds.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class ViewStateBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; if the layout's top view is any other type,
   * bind fails with ClassCastException instead of returning a binding.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RTextView button;

  @NonNull
  public final TextView connectWithError;

  @NonNull
  public final LinearLayout connectWithErrorContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView desc;

  @NonNull
  public final RTextView errorDescTv;

  @NonNull
  public final LinearLayout errorDescTvContainer;

  @NonNull
  public final RTextView errorTipTv;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final ConstraintLayout newStyleContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RTextView refreshBtn;

  @NonNull
  public final RTextView refreshBtn2;

  @NonNull
  public final FrameLayout shareOffContainer;

  @NonNull
  public final ConstraintLayout stateContainer;

  @NonNull
  public final ProgressBar stateProgressBar;

  @NonNull
  public final RTextView subTitle;

  @NonNull
  public final RTextView title;

  public ViewStateBinding(@NonNull ConstraintLayout root, @NonNull RTextView button,
      @NonNull TextView connectWithError, @NonNull LinearLayout connectWithErrorContainer,
      @NonNull ConstraintLayout container, @NonNull TextView desc, @NonNull RTextView errorDescTv,
      @NonNull LinearLayout errorDescTvContainer, @NonNull RTextView errorTipTv,
      @NonNull ImageView icon, @NonNull LinearLayout loadingContainer,
      @NonNull ConstraintLayout newStyleContainer, @NonNull ProgressBar progressBar,
      @NonNull RTextView refreshBtn, @NonNull RTextView refreshBtn2,
      @NonNull FrameLayout shareOffContainer, @NonNull ConstraintLayout stateContainer,
      @NonNull ProgressBar stateProgressBar, @NonNull RTextView subTitle, @NonNull RTextView title) {
    this.root = root;
    this.button = button;
    this.connectWithError = connectWithError;
    this.connectWithErrorContainer = connectWithErrorContainer;
    this.container = container;
    this.desc = desc;
    this.errorDescTv = errorDescTv;
    this.errorDescTvContainer = errorDescTvContainer;
    this.errorTipTv = errorTipTv;
    this.icon = icon;
    this.loadingContainer = loadingContainer;
    this.newStyleContainer = newStyleContainer;
    this.progressBar = progressBar;
    this.refreshBtn = refreshBtn;
    this.refreshBtn2 = refreshBtn2;
    this.shareOffContainer = shareOffContainer;
    this.stateContainer = stateContainer;
    this.stateProgressBar = stateProgressBar;
    this.subTitle = subTitle;
    this.title = title;
  }

  /**
   * Returns the same object stored in root, which is the top view of the inflated layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflater has no parent to build layout params for the top view, and
   * nothing is attached.
   */
  @NonNull
  public static ViewStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when the caller asked to attach. Passing
    // parent still lets the inflater build layout params for the top view from it, and the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.view_state, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a fully populated binding or throws NullPointerException naming the first
   * required child that findChildViewById could not find; a partly filled binding is never
   * returned.
   */
  @NonNull
  public static ViewStateBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, for the error message.
    int id;
    // Each lookup writes id before searching, and a break leaves the block with id still naming
    // that view. Example: if the layout lacked icon, the eight earlier lookups succeed, id becomes
    // R.id.icon, the null check breaks, and the message below is built from that name.
    missingId: {
      id = R.id.button;
      RTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.connect_with_error;
      TextView connectWithError = ViewBindings.findChildViewById(rootView, id);
      if (connectWithError == null) {
        break missingId;
      }

      id = R.id.connect_with_error_container;
      LinearLayout connectWithErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectWithErrorContainer == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.error_desc_tv;
      RTextView errorDescTv = ViewBindings.findChildViewById(rootView, id);
      if (errorDescTv == null) {
        break missingId;
      }

      id = R.id.error_desc_tv_container;
      LinearLayout errorDescTvContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorDescTvContainer == null) {
        break missingId;
      }

      id = R.id.error_tip_tv;
      RTextView errorTipTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTipTv == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.newStyleContainer;
      ConstraintLayout newStyleContainer = ViewBindings.findChildViewById(rootView, id);
      if (newStyleContainer == null) {
        break missingId;
      }

      // The field progressBar is found under the id progressbar, which differs from the field name
      // only in case.
      id = R.id.progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      RTextView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.refresh_btn2;
      RTextView refreshBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn2 == null) {
        break missingId;
      }

      id = R.id.shareOffContainer;
      FrameLayout shareOffContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareOffContainer == null) {
        break missingId;
      }

      id = R.id.stateContainer;
      ConstraintLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      id = R.id.state_progress_bar;
      ProgressBar stateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stateProgressBar == null) {
        break missingId;
      }

      id = R.id.subTitle;
      RTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      RTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The cast of the top view happens
      // here, after every child has been found.
      return new ViewStateBinding((ConstraintLayout) rootView, button, connectWithError,
          connectWithErrorContainer, container, desc, errorDescTv, errorDescTvContainer, errorTipTv,
          icon, loadingContainer, newStyleContainer, progressBar, refreshBtn, refreshBtn2,
          shareOffContainer, stateContainer, stateProgressBar, subTitle, title);
    }
    // getResourceName gives the id's full name, with package, type and entry, so the message
    // points at the exact view declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
