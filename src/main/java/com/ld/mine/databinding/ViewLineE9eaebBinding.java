/*
 * Wraps the view_line_e9eaeb layout, whose root is the only view referenced. The binding holds one
 * field and looks up no children.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class ViewLineE9eaebBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ViewLineE9eaebBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLineE9eaebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLineE9eaebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root itself rather than parent.
    View root = inflater.inflate(R.layout.view_line_e9eaeb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLineE9eaebBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime. This check turns a null argument into a
    // NullPointerException named rootView instead of producing a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLineE9eaebBinding(rootView);
  }
}
