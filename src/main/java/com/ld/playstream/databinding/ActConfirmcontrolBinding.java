/*
 * Holds typed references to the views of the act_confirmcontrol layout, whose root is a
 * FrameLayout. bind looks up five required children by id and one optional one, tv_help, and
 * builds the binding once every required view is found. The first missing required id ends the
 * search and is named in a NullPointerException. A missing tv_help only leaves helpText null.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class ActConfirmcontrolBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final RTextView agreeButton;

  @NonNull
  public final RTextView cancelButton;

  @NonNull
  public final ImageView receiveDesIcon;

  /**
   * Null when the inflated layout has no tv_help, so callers must check it before use.
   */
  @Nullable
  public final TextView helpText;

  @NonNull
  public final TextView pcNameText;

  @NonNull
  public final TextView receiveText;

  public ActConfirmcontrolBinding(@NonNull FrameLayout rootLayout, @NonNull RTextView agreeButton,
      @NonNull RTextView cancelButton, @NonNull ImageView receiveDesIcon, @Nullable TextView helpText,
      @NonNull TextView pcNameText, @NonNull TextView receiveText) {
    this.rootLayout = rootLayout;
    this.agreeButton = agreeButton;
    this.cancelButton = cancelButton;
    this.receiveDesIcon = receiveDesIcon;
    this.helpText = helpText;
    this.pcNameText = pcNameText;
    this.receiveText = receiveText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActConfirmcontrolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActConfirmcontrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the root is added to parent afterwards only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.act_confirmcontrol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActConfirmcontrolBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // Each failed required lookup breaks out here with id naming that view, skipping the
    // constructor call.
    missingId: {
      id = R.id.btn_agree;
      RTextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      RTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.iv_receive_des;
      ImageView receiveDesIcon = ViewBindings.findChildViewById(rootView, id);
      if (receiveDesIcon == null) {
        break missingId;
      }

      // optional view, may be absent from the layout
      TextView helpText = ViewBindings.findChildViewById(rootView, R.id.tv_help);

      // id is only updated for required views, so the tv_help lookup above can never be reported.
      // If tv_pc_name is missing, id was set here and the message names tv_pc_name, not tv_help.
      id = R.id.tv_pc_name;
      TextView pcNameText = ViewBindings.findChildViewById(rootView, id);
      if (pcNameText == null) {
        break missingId;
      }

      id = R.id.tv_receive;
      TextView receiveText = ViewBindings.findChildViewById(rootView, id);
      if (receiveText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; helpText may be passed as null.
      return new ActConfirmcontrolBinding((FrameLayout) rootView, agreeButton, cancelButton,
          receiveDesIcon, helpText, pcNameText, receiveText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
