/*
 * Binds the view_keep_live_notice layout to typed fields. The layout is a notice built on an
 * RConstraintLayout root, with two option rows for lock-app and white-name. Each row has an icon,
 * name and description, plus an ok button, a title, study and go-white texts and two plain views.
 * The inflate overloads build the tree and may attach it to a parent, then call bind. bind
 * resolves fifteen required children one by one. It throws a NullPointerException naming the first
 * missing id. When every lookup succeeds, it returns a binding that holds all of them with the
 * root. Screen code reads these fields rather than searching the tree itself.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;

public final class ViewKeepLiveNoticeBinding implements ViewBinding {
  /**
   * Root type is RConstraintLayout, so both bind's final cast and getRoot depend on the layout's
   * top element being that class.
   */
  @NonNull
  public final RConstraintLayout rootView;

  @NonNull
  public final ImageView lockAppIcon;

  @NonNull
  public final ImageView whiteNameIcon;

  @NonNull
  public final RConstraintLayout lockAppLayout;

  @NonNull
  public final RConstraintLayout whiteNameLayout;

  @NonNull
  public final TextView goWhiteText;

  @NonNull
  public final TextView lockAppDesc;

  @NonNull
  public final TextView lockAppName;

  @NonNull
  public final RTextView okButton;

  @NonNull
  public final TextView powerOnStudyText;

  @NonNull
  public final TextView studyLockAppText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView whiteNameText;

  @NonNull
  public final TextView whiteNameDesc;

  /**
   * Declared as plain View, so any widget class with id view_go_white satisfies the lookup without
   * a ClassCastException.
   */
  @NonNull
  public final View goWhiteView;

  @NonNull
  public final View powerOnStudyView;

  public ViewKeepLiveNoticeBinding(@NonNull RConstraintLayout rootView,
      @NonNull ImageView lockAppIcon, @NonNull ImageView whiteNameIcon,
      @NonNull RConstraintLayout lockAppLayout, @NonNull RConstraintLayout whiteNameLayout,
      @NonNull TextView goWhiteText, @NonNull TextView lockAppDesc, @NonNull TextView lockAppName,
      @NonNull RTextView okButton, @NonNull TextView powerOnStudyText,
      @NonNull TextView studyLockAppText, @NonNull TextView titleText,
      @NonNull TextView whiteNameText, @NonNull TextView whiteNameDesc, @NonNull View goWhiteView,
      @NonNull View powerOnStudyView) {
    this.rootView = rootView;
    this.lockAppIcon = lockAppIcon;
    this.whiteNameIcon = whiteNameIcon;
    this.lockAppLayout = lockAppLayout;
    this.whiteNameLayout = whiteNameLayout;
    this.goWhiteText = goWhiteText;
    this.lockAppDesc = lockAppDesc;
    this.lockAppName = lockAppName;
    this.okButton = okButton;
    this.powerOnStudyText = powerOnStudyText;
    this.studyLockAppText = studyLockAppText;
    this.titleText = titleText;
    this.whiteNameText = whiteNameText;
    this.whiteNameDesc = whiteNameDesc;
    this.goWhiteView = goWhiteView;
    this.powerOnStudyView = powerOnStudyView;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKeepLiveNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with a null parent; nothing is attached and no container layout params
    // are set.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKeepLiveNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView does it on request and fails if
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.view_keep_live_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKeepLiveNoticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The fifteen lookups run top to bottom, from the two icons and two row layouts through the
      // texts to the two plain views. If the first seven succeed and tv_ok is absent, id is
      // R.id.tv_ok, and tv_power_on_study1 through view_power_on_study1 are never searched.
      id = R.id.iv_lock_app;
      ImageView lockAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_white_name;
      ImageView whiteNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (whiteNameIcon == null) {
        break missingId;
      }

      // findChildViewById is generic and its result is cast to RConstraintLayout on assignment. A
      // view with this id of another class therefore throws ClassCastException instead of taking
      // the missing-id path.
      id = R.id.rl_lock_app;
      RConstraintLayout lockAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockAppLayout == null) {
        break missingId;
      }

      id = R.id.rl_white_name;
      RConstraintLayout whiteNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (whiteNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_go_white;
      TextView goWhiteText = ViewBindings.findChildViewById(rootView, id);
      if (goWhiteText == null) {
        break missingId;
      }

      id = R.id.tv_lock_app_des;
      TextView lockAppDesc = ViewBindings.findChildViewById(rootView, id);
      if (lockAppDesc == null) {
        break missingId;
      }

      id = R.id.tv_lock_app_name;
      TextView lockAppName = ViewBindings.findChildViewById(rootView, id);
      if (lockAppName == null) {
        break missingId;
      }

      // The ok button is typed RTextView, so the same cast rule applies to tv_ok.
      id = R.id.tv_ok;
      RTextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.tv_power_on_study1;
      TextView powerOnStudyText = ViewBindings.findChildViewById(rootView, id);
      if (powerOnStudyText == null) {
        break missingId;
      }

      id = R.id.tv_study_lock_app;
      TextView studyLockAppText = ViewBindings.findChildViewById(rootView, id);
      if (studyLockAppText == null) {
        break missingId;
      }

      // tv_title is searched only within this binding's root, so the same id used by another
      // layout does not interfere.
      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_white_name;
      TextView whiteNameText = ViewBindings.findChildViewById(rootView, id);
      if (whiteNameText == null) {
        break missingId;
      }

      id = R.id.tv_white_name_des;
      TextView whiteNameDesc = ViewBindings.findChildViewById(rootView, id);
      if (whiteNameDesc == null) {
        break missingId;
      }

      // The last two lookups are plain View, so only their presence is checked, not their class.
      id = R.id.view_go_white;
      View goWhiteView = ViewBindings.findChildViewById(rootView, id);
      if (goWhiteView == null) {
        break missingId;
      }

      id = R.id.view_power_on_study1;
      View powerOnStudyView = ViewBindings.findChildViewById(rootView, id);
      if (powerOnStudyView == null) {
        break missingId;
      }

      // Reached only when all fifteen children were found. The root is cast once here and stored
      // as rootView.
      return new ViewKeepLiveNoticeBinding((RConstraintLayout) rootView, lockAppIcon, whiteNameIcon,
          lockAppLayout, whiteNameLayout, goWhiteText, lockAppDesc, lockAppName, okButton,
          powerOnStudyText, studyLockAppText, titleText, whiteNameText, whiteNameDesc, goWhiteView,
          powerOnStudyView);
    }
    // Turns the id left in id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
