package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Views of R.layout.dialog_test_speed. bind yields all of them or throws.
 */
public final class DialogTestSpeedBinding implements ViewBinding {
  @NonNull
  public final RLinearLayout rootView;

  @NonNull
  public final RTextView btnRetry;

  @NonNull
  public final LinearLayout layoutResult;

  @NonNull
  public final LinearLayout layoutTesting;

  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvResult;

  public DialogTestSpeedBinding(@NonNull RLinearLayout rootView, @NonNull RTextView btnRetry, @NonNull LinearLayout layoutResult, @NonNull LinearLayout layoutTesting, @NonNull RecyclerView rvInfo, @NonNull TextView tvLoading, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.layoutResult = layoutResult;
    this.layoutTesting = layoutTesting;
    this.rvInfo = rvInfo;
    this.tvLoading = tvLoading;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_test_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestSpeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_retry;
      RTextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.layout_result;
      LinearLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.layout_testing;
      LinearLayout layoutTesting = ViewBindings.findChildViewById(rootView, id);
      if (layoutTesting == null) {
        break missingId;
      }

      id = R.id.rv_info;
      RecyclerView rvInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvInfo == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      return new DialogTestSpeedBinding((RLinearLayout) rootView, btnRetry, layoutResult, layoutTesting, rvInfo, tvLoading, tvResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
