/*
 * Binds the device_info_item layout: a ConstraintLayout root with a TextView, an ImageView and a
 * nested binding for the view with id line. bind resolves these in order and wraps the line view
 * with LineWithMarginStart16Binding.bind before moving on. It throws a NullPointerException naming
 * the first id that is missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * A view binding class for the layout {@code R.layout.device_info_item}.
 */
public final class DeviceInfoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView description;

  /**
   * Holds a binding rather than a view, so the children of the line layout are reached through it.
   */
  @NonNull
  public final LineWithMarginStart16Binding line;

  @NonNull
  public final ImageView selectIcon;

  public DeviceInfoItemBinding(@NonNull ConstraintLayout root, @NonNull TextView description,
      @NonNull LineWithMarginStart16Binding line, @NonNull ImageView selectIcon) {
    this.root = root;
    this.description = description;
    this.line = line;
    this.selectIcon = selectIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceInfoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named description but the layout id is device_info_desc; R.id.select likewise
      // feeds selectIcon.
      id = R.id.device_info_desc;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.line;
      // Typed as plain View because it is only handed to the nested bind, which does its own
      // lookups and casts.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }
      // Runs before the select lookup, so anything this nested bind throws takes precedence over a
      // missing select.
      LineWithMarginStart16Binding binding_line = LineWithMarginStart16Binding.bind(line);

      id = R.id.select;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      return new DeviceInfoItemBinding((ConstraintLayout) rootView, description, binding_line,
          selectIcon);
    }
    // Names the missing id, for example ending in id/select when only the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
