package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * Views of R.layout.view_phone2phone_state (the controller's state cover over the stream) under the
 * field names Phone2PhoneStateView uses: b the background, u the toolbar (j back, C title), the state
 * groups e connecting, h disconnected (K the keep-alive tutorial link), g lock (F its text, E the
 * unlock text, I the power-on button), d choose mode, c auto permission (n its picture, z its text)
 * and f first start (k its picture, y its text).
 */
public final class ViewPhone2phoneStateBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout b;

  @NonNull
  public final LinearLayout c;

  @NonNull
  public final LinearLayout d;

  @NonNull
  public final LinearLayout e;

  @NonNull
  public final LinearLayout f;

  @NonNull
  public final LinearLayout g;

  @NonNull
  public final LinearLayout h;

  @NonNull
  public final ImageView j;

  @NonNull
  public final ImageView k;

  @NonNull
  public final ImageView n;

  @NonNull
  public final ConstraintLayout u;

  @NonNull
  public final TextView y;

  @NonNull
  public final TextView z;

  @NonNull
  public final TextView C;

  @NonNull
  public final TextView E;

  @NonNull
  public final TextView F;

  @NonNull
  public final TextView I;

  @NonNull
  public final TextView K;

  public ViewPhone2phoneStateBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout b, @NonNull LinearLayout c, @NonNull LinearLayout d, @NonNull LinearLayout e, @NonNull LinearLayout f, @NonNull LinearLayout g, @NonNull LinearLayout h, @NonNull ImageView j, @NonNull ImageView k, @NonNull ImageView n, @NonNull ConstraintLayout u, @NonNull TextView y, @NonNull TextView z, @NonNull TextView C, @NonNull TextView E, @NonNull TextView F, @NonNull TextView I, @NonNull TextView K) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.j = j;
    this.k = k;
    this.n = n;
    this.u = u;
    this.y = y;
    this.z = z;
    this.C = C;
    this.E = E;
    this.F = F;
    this.I = I;
    this.K = K;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhone2phoneStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhone2phoneStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_phone2phone_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhone2phoneStateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.state_bg;
      ConstraintLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.state_auto_permission;
      LinearLayout c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.state_choose_mode;
      LinearLayout d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.state_connecting;
      LinearLayout e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.state_minit;
      LinearLayout f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.state_lock;
      LinearLayout g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.state_disconnected;
      LinearLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.state_iv_back;
      ImageView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.state_iv_phone_open;
      ImageView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.state_iv_phone_open_permission;
      ImageView n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.state_toolbar;
      ConstraintLayout u = ViewBindings.findChildViewById(rootView, id);
      if (u == null) {
        break missingId;
      }

      id = R.id.state_tv_no_lock;
      TextView y = ViewBindings.findChildViewById(rootView, id);
      if (y == null) {
        break missingId;
      }

      id = R.id.state_tv_open_permission;
      TextView z = ViewBindings.findChildViewById(rootView, id);
      if (z == null) {
        break missingId;
      }

      id = R.id.state_tv_title;
      TextView C = ViewBindings.findChildViewById(rootView, id);
      if (C == null) {
        break missingId;
      }

      id = R.id.state_tv_unlock;
      TextView E = ViewBindings.findChildViewById(rootView, id);
      if (E == null) {
        break missingId;
      }

      id = R.id.state_tv_lock;
      TextView F = ViewBindings.findChildViewById(rootView, id);
      if (F == null) {
        break missingId;
      }

      id = R.id.state_power_on;
      TextView I = ViewBindings.findChildViewById(rootView, id);
      if (I == null) {
        break missingId;
      }

      id = R.id.state_tv_keep_alive;
      TextView K = ViewBindings.findChildViewById(rootView, id);
      if (K == null) {
        break missingId;
      }

      return new ViewPhone2phoneStateBinding((FrameLayout) rootView, b, c, d, e, f, g, h, j, k, n, u, y, z, C, E, F, I, K);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
