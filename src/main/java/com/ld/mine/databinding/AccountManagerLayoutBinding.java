/*
 * Holds typed references to account_manager_layout: a RecyclerView for the list and an RTextView
 * for the exit-login button. bind resolves both by ID and throws naming the first one it cannot
 * find.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.RTextView;

public final class AccountManagerLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView exitLogin;

  /**
   * The list that AccountManagerAdapter can fill.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public AccountManagerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView exitLogin, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.exitLogin = exitLogin;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountManagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountManagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, and only added to the parent when attachToParent is true; a null parent
    // is allowed only when it is false.
    View root = inflater.inflate(R.layout.account_manager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountManagerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // exit_login is checked before recycler_view, so if both are missing the error names
    // exit_login.
    missingId: {
      id = R.id.exit_login;
      RTextView exitLogin = ViewBindings.findChildViewById(rootView, id);
      if (exitLogin == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new AccountManagerLayoutBinding((LinearLayout) rootView, exitLogin, recyclerView);
    }
    // getResourceName converts the numeric ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
