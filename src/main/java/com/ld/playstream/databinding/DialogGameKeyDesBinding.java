/*
 * Binds the dialog_game_key_des layout, whose root is an RFrameLayout, to a header row, a top bar,
 * a back icon, a title and a RecyclerView. inflate builds the tree and passes it to bind, which
 * looks up those five children in order and either constructs the object or throws, naming the
 * first absent id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

public final class DialogGameKeyDesBinding implements ViewBinding {
  @NonNull
  public final RFrameLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RecyclerView rvGesture;

  @NonNull
  public final TextView title;

  /**
   * No argument is null-checked here; bind is the path that ensures every view exists.
   */
  public DialogGameKeyDesBinding(@NonNull RFrameLayout rootView, @NonNull LinearLayout header,
      @NonNull ImageView ivBack, @NonNull RelativeLayout rlTop, @NonNull RecyclerView rvGesture,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.header = header;
    this.ivBack = ivBack;
    this.rlTop = rlTop;
    this.rvGesture = rvGesture;
    this.title = title;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameKeyDesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false, so parent only supplies layout parameters, then adds the
   * root itself; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static DialogGameKeyDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_game_key_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameKeyDesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // With rl_top and title both missing, the break at rl_top ends the search, so only rl_top
    // appears in the message.
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rv_gesture;
      RecyclerView rvGesture = ViewBindings.findChildViewById(rootView, id);
      if (rvGesture == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the tree's root is not an RFrameLayout.
      return new DialogGameKeyDesBinding((RFrameLayout) rootView, header, ivBack, rlTop, rvGesture,
          title);
    }
    // Only a break lands here, so id always belongs to a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
