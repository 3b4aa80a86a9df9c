/*
 * Binds the device_menu_pop layout, an RFrameLayout root holding one RecyclerView. inflate creates
 * the view tree and passes its root to bind. bind requires the recyclerView id and throws a
 * NullPointerException with that id's name if it is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

/**
 * A view binding class for the layout {@code R.layout.device_menu_pop}.
 */
public final class DeviceMenuPopBinding implements ViewBinding {
  /**
   * The instance passed to bind, cast to RFrameLayout; getRoot returns it.
   */
  @NonNull
  public final RFrameLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  public DeviceMenuPopBinding(@NonNull RFrameLayout root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeviceMenuPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceMenuPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a given parent only supplies layout params. Attaching
    // happens in the next step and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.device_menu_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceMenuPopBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block still serves with a single lookup: a null breaks to the error path with id
    // holding R.id.recyclerView.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not an RFrameLayout.
      return new DeviceMenuPopBinding((RFrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
