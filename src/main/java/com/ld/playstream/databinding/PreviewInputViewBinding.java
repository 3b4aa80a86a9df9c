package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.WindowInputKeyLayout;

/**
 * Views of preview_input_view: the computer keyboard panel (input method, keyboard, shortcuts).
 */
public final class PreviewInputViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WindowInputKeyLayout inputKeyLayout;

  public PreviewInputViewBinding(@NonNull FrameLayout rootView, @NonNull WindowInputKeyLayout inputKeyLayout) {
    this.rootView = rootView;
    this.inputKeyLayout = inputKeyLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewInputViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.input_key_layout;
      WindowInputKeyLayout inputKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputKeyLayout == null) {
        break missingId;
      }

      return new PreviewInputViewBinding((FrameLayout) rootView, inputKeyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
