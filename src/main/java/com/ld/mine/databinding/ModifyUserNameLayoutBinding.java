/*
 * Binds the two child views of the modify_user_name_layout resource, an RTextView and an REditText
 * under a LinearLayout root, into final fields. Both inflate overloads end in bind, which throws a
 * NullPointerException naming the first absent id instead of returning a partial binding.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

public final class ModifyUserNameLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView modifyBtn;

  @NonNull
  public final REditText nickNameEt;

  public ModifyUserNameLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView modifyBtn, @NonNull REditText nickNameEt) {
    this.rootView = rootView;
    this.modifyBtn = modifyBtn;
    this.nickNameEt = nickNameEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModifyUserNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyUserNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. Attaching happens by hand afterwards and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.modify_user_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyUserNameLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed check breaks out with id still set, so if modify_btn is found but nick_name_et is
    // not, the message names nick_name_et. The LinearLayout cast happens only after both lookups
    // succeed.
    missingId: {
      id = R.id.modify_btn;
      RTextView modifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (modifyBtn == null) {
        break missingId;
      }

      id = R.id.nick_name_et;
      REditText nickNameEt = ViewBindings.findChildViewById(rootView, id);
      if (nickNameEt == null) {
        break missingId;
      }

      return new ModifyUserNameLayoutBinding((LinearLayout) rootView, modifyBtn, nickNameEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
