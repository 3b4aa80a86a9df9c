/*
 * Wraps a debug popup layout whose root is a FrameLayout holding four TextViews and an
 * RLinearLayout card. inflate builds the view tree and hands it to bind, which resolves each child
 * by id in field order and calls the constructor only when all are present. The first absent child
 * aborts with a NullPointerException that names its resource. The root is stored twice, as
 * rootView and rootFrame.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class PopDebugInfoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final RLinearLayout debugInfoCard;

  @NonNull
  public final TextView mobileLowPicModeView;

  /**
   * Same instance as rootView, so both references always point at one view.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView testSpeedText;

  @NonNull
  public final TextView chooseQualityText;

  public PopDebugInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView contentText,
      @NonNull RLinearLayout debugInfoCard, @NonNull TextView mobileLowPicModeView,
      @NonNull FrameLayout rootFrame, @NonNull TextView testSpeedText,
      @NonNull TextView chooseQualityText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.debugInfoCard = debugInfoCard;
    this.mobileLowPicModeView = mobileLowPicModeView;
    this.rootFrame = rootFrame;
    this.testSpeedText = testSpeedText;
    this.chooseQualityText = chooseQualityText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root itself, not the parent, and it
    // is attached afterwards only when requested.
    View root = inflater.inflate(R.layout.pop_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDebugInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups look only among rootView's descendants, so ids such as content that also appear in
      // other layouts resolve within this tree alone.
      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.debug_info_card;
      RLinearLayout debugInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (debugInfoCard == null) {
        break missingId;
      }

      id = R.id.mobileLowPicMod;
      TextView mobileLowPicModeView = ViewBindings.findChildViewById(rootView, id);
      if (mobileLowPicModeView == null) {
        break missingId;
      }

      // The root view itself is also exposed as a separate field
      FrameLayout rootFrame = (FrameLayout) rootView;

      // Taking rootFrame from the cast involves no lookup, so it can never be the view reported as
      // missing.
      id = R.id.testSpeed;
      TextView testSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (testSpeedText == null) {
        break missingId;
      }

      id = R.id.tv_choose_quality;
      TextView chooseQualityText = ViewBindings.findChildViewById(rootView, id);
      if (chooseQualityText == null) {
        break missingId;
      }

      return new PopDebugInfoBinding((FrameLayout) rootView, contentText, debugInfoCard,
          mobileLowPicModeView, rootFrame, testSpeedText, chooseQualityText);
    }
    // getResourceName yields the full package:type/name form, so a missing testSpeed is reported
    // as com.ld.playstream:id/testSpeed; it throws Resources.NotFoundException if the id is
    // unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
