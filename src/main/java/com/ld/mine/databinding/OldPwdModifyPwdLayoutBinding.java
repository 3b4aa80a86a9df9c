/*
 * Binds the four child views of the old_pwd_modify_pwd_layout resource, an RTextView and three
 * REditText fields under a LinearLayout root. Both inflate overloads end in bind, which resolves
 * the ids in a fixed order and builds the binding only when all of them are found. The first
 * absent id is reported by resource name through a NullPointerException.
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

public final class OldPwdModifyPwdLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView modifyBtn;

  @NonNull
  public final REditText newPwdConfirmEt;

  @NonNull
  public final REditText newPwdEt;

  @NonNull
  public final REditText oldPwdEt;

  /**
   * Three parameters share the REditText type, so callers must keep the order newPwdConfirmEt,
   * newPwdEt, oldPwdEt; a swap would compile but bind the wrong field.
   */
  public OldPwdModifyPwdLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView modifyBtn, @NonNull REditText newPwdConfirmEt,
      @NonNull REditText newPwdEt, @NonNull REditText oldPwdEt) {
    this.rootView = rootView;
    this.modifyBtn = modifyBtn;
    this.newPwdConfirmEt = newPwdConfirmEt;
    this.newPwdEt = newPwdEt;
    this.oldPwdEt = oldPwdEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldPwdModifyPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldPwdModifyPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, which bind expects. The parent is still passed
    // so the inflater can build layout params for the root.
    View root = inflater.inflate(R.layout.old_pwd_modify_pwd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldPwdModifyPwdLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out leaves id at the failed lookup. For example, if modify_btn and
    // new_pwd_confirm_et resolve but new_pwd_et does not, the message names new_pwd_et.
    missingId: {
      id = R.id.modify_btn;
      RTextView modifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (modifyBtn == null) {
        break missingId;
      }

      id = R.id.new_pwd_confirm_et;
      REditText newPwdConfirmEt = ViewBindings.findChildViewById(rootView, id);
      if (newPwdConfirmEt == null) {
        break missingId;
      }

      id = R.id.new_pwd_et;
      REditText newPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEt == null) {
        break missingId;
      }

      id = R.id.old_pwd_et;
      REditText oldPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdEt == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a LinearLayout fails this
      // cast.
      return new OldPwdModifyPwdLayoutBinding((LinearLayout) rootView, modifyBtn, newPwdConfirmEt,
          newPwdEt, oldPwdEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
