/*
 * Wraps the item_record_setting_speed layout: a ConstraintLayout root with a single TextView found
 * under the id speed_value. The inflate methods inflate the layout and hand the root to bind,
 * which throws when that view is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

public final class ItemRecordSettingSpeedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView speedValue;

  public ItemRecordSettingSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView speedValue) {
    this.rootView = rootView;
    this.speedValue = speedValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordSettingSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordSettingSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the inflater only uses parent for layout params,
    // and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_record_setting_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordSettingSpeedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.speed_value;
      TextView speedValue = ViewBindings.findChildViewById(rootView, id);
      if (speedValue == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after the lookup, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ItemRecordSettingSpeedBinding((ConstraintLayout) rootView, speedValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
