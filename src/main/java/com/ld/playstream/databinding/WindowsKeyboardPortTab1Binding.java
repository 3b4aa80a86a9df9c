/*
 * Binds the windows_keyboard_port_tab1 layout, whose top view is a LinearLayout holding six row
 * views, line1 to line6, all exposed as fields. Callers either inflate the layout or hand in an
 * existing view. bind requires all six rows and throws a NullPointerException naming the first one
 * missing. The top view is kept twice, as root and rootView, both pointing to the same object.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class WindowsKeyboardPortTab1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Same object as root when built by bind: the cast in bind is stored here and the second cast
   * goes to root.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final LinearLayout line4;

  @NonNull
  public final LinearLayout line5;

  @NonNull
  public final LinearLayout line6;

  public WindowsKeyboardPortTab1Binding(@NonNull LinearLayout root, @NonNull LinearLayout rootView,
      @NonNull LinearLayout line1, @NonNull LinearLayout line2, @NonNull LinearLayout line3,
      @NonNull LinearLayout line4, @NonNull LinearLayout line5, @NonNull LinearLayout line6) {
    this.root = root;
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WindowsKeyboardPortTab1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowsKeyboardPortTab1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be derived from it. Attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.windows_keyboard_port_tab1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowsKeyboardPortTab1Binding bind(@NonNull View rootView) {
    // id holds the last required view looked up, for the error message.
    int id;
    missingId: {
      // The cast happens before any lookup, so a top view that is not a LinearLayout fails with
      // ClassCastException before any row is checked. This reference is the one stored as
      // rootView.
      LinearLayout rootView0 = (LinearLayout) rootView;

      // Unlike the input-key binding, where line1 to line6 may be null, each row here is required
      // and a missing one stops binding.
      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      LinearLayout line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      LinearLayout line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      LinearLayout line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      // rootView is cast again for root, so root and rootView end up holding the same object.
      return new WindowsKeyboardPortTab1Binding((LinearLayout) rootView, rootView0, line1, line2,
          line3, line4, line5, line6);
    }
    // Example: a layout with line1 to line5 but no line6 reaches here with id equal to R.id.line6,
    // and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
