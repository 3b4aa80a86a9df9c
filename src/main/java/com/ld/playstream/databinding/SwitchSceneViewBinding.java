/*
 * Binds the switch_scene_view layout to typed fields. The inflate methods build the view tree,
 * optionally add it to a parent, and pass the root to bind. bind looks up three required children
 * by id in a fixed order. It then returns a binding that holds them with the root, or throws
 * naming the first id it could not find. Callers read the public final fields instead of repeating
 * findViewById.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

public final class SwitchSceneViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView sceneName;

  @NonNull
  public final RFrameLayout switchScene;

  public SwitchSceneViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView sceneName, @NonNull RFrameLayout switchScene) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.sceneName = sceneName;
    this.switchScene = switchScene;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchSceneViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchSceneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in only so the inflater can create matching layout params; attaching is done
    // by hand below. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.switch_scene_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchSceneViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order is image_view, scene_name, switch_scene. If the first two are found but
      // switch_scene is absent, id still holds R.id.switch_scene when the block is left, so the
      // message names that one.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.scene_name;
      TextView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      id = R.id.switch_scene;
      RFrameLayout switchScene = ViewBindings.findChildViewById(rootView, id);
      if (switchScene == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new SwitchSceneViewBinding((FrameLayout) rootView, imageView, sceneName, switchScene);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
