package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

/**
 * Views of R.layout.frag_share_device. bind yields all of them or throws.
 */
public final class FragShareDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView btnShare;

  @NonNull
  public final REditText etAccount;

  @NonNull
  public final LinearLayout llCloudHint;

  @NonNull
  public final LinearLayout llControlHint;

  @NonNull
  public final Switch switchControl;

  @NonNull
  public final Switch switchView;

  @NonNull
  public final TextView tvPermission;

  @NonNull
  public final TextView tvWindowsHint;

  public FragShareDeviceBinding(@NonNull LinearLayout rootView, @NonNull RTextView btnShare, @NonNull REditText etAccount, @NonNull LinearLayout llCloudHint, @NonNull LinearLayout llControlHint, @NonNull Switch switchControl, @NonNull Switch switchView, @NonNull TextView tvPermission, @NonNull TextView tvWindowsHint) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.etAccount = etAccount;
    this.llCloudHint = llCloudHint;
    this.llControlHint = llControlHint;
    this.switchControl = switchControl;
    this.switchView = switchView;
    this.tvPermission = tvPermission;
    this.tvWindowsHint = tvWindowsHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragShareDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragShareDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_share_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragShareDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_share;
      RTextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.et_account;
      REditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.ll_cloud_hint;
      LinearLayout llCloudHint = ViewBindings.findChildViewById(rootView, id);
      if (llCloudHint == null) {
        break missingId;
      }

      id = R.id.ll_control_hint;
      LinearLayout llControlHint = ViewBindings.findChildViewById(rootView, id);
      if (llControlHint == null) {
        break missingId;
      }

      id = R.id.switch_control;
      Switch switchControl = ViewBindings.findChildViewById(rootView, id);
      if (switchControl == null) {
        break missingId;
      }

      id = R.id.switch_view;
      Switch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      TextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_windows_hint;
      TextView tvWindowsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWindowsHint == null) {
        break missingId;
      }

      return new FragShareDeviceBinding((LinearLayout) rootView, btnShare, etAccount, llCloudHint, llControlHint, switchControl, switchView, tvPermission, tvWindowsHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
