/*
 * Gives typed access to the three required views of the fragment_benefits_layout resource, an
 * RTextView, a TextView and an REditText, under a FrameLayout root. Both inflate overloads create
 * the tree and call bind. bind either returns a complete binding or throws, naming the first
 * missing id.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

public final class FragmentBenefitsLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RTextView confirm;

  @NonNull
  public final TextView footerDesc;

  @NonNull
  public final REditText input;

  /**
   * Fields are assigned as given and nothing checks them for null, so bind is the way to get a
   * fully populated instance.
   */
  public FragmentBenefitsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RTextView confirm, @NonNull TextView footerDesc, @NonNull REditText input) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.footerDesc = footerDesc;
    this.input = input;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBenefitsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBenefitsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the addView call below throws
    // NullPointerException; with false, parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_benefits_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBenefitsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run confirm, footerDesc, input; if confirm and input are both missing, the break
    // fires at confirm and only that id is reported.
    missingId: {
      id = R.id.confirm;
      RTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.footerDesc;
      TextView footerDesc = ViewBindings.findChildViewById(rootView, id);
      if (footerDesc == null) {
        break missingId;
      }

      id = R.id.input;
      REditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another type fails this cast with ClassCastException.
      return new FragmentBenefitsLayoutBinding((FrameLayout) rootView, confirm, footerDesc, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
