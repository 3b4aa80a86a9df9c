/*
 * Wraps the preview_virtual_mouse_layer layout, whose root is itself a VirtualMouseLayer, in a
 * binding that needs no child lookups. inflate creates the view and hands it to bind, which only
 * checks and casts it.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.VirtualMouseLayer;

public final class PreviewVirtualMouseLayerBinding implements ViewBinding {
  @NonNull
  public final VirtualMouseLayer rootView;

  /**
   * Same object as rootView, since bind takes both from one cast of the root.
   */
  @NonNull
  public final VirtualMouseLayer layer;

  public PreviewVirtualMouseLayerBinding(@NonNull VirtualMouseLayer rootView,
      @NonNull VirtualMouseLayer layer) {
    this.rootView = rootView;
    this.layer = layer;
  }

  @Override
  @NonNull
  public VirtualMouseLayer getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVirtualMouseLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVirtualMouseLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_virtual_mouse_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVirtualMouseLayerBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, because no lookup here would fail on one. The message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a VirtualMouseLayer.
    VirtualMouseLayer layer = (VirtualMouseLayer) rootView;

    return new PreviewVirtualMouseLayerBinding((VirtualMouseLayer) rootView, layer);
  }
}
