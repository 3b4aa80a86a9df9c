package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.ld.playstream.R;

/**
 * Views of record_running_time_layout: the counted, timed and endless rows with their check marks,
 * the count field and the time picker.
 */
public final class RecordRunningTimeLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView recordRunningCountCheckbox;

  @NonNull
  public final EditText recordRunningCountInput;

  @NonNull
  public final LinearLayout recordRunningCountLayout;

  @NonNull
  public final ImageView recordRunningForeverCheckbox;

  @NonNull
  public final LinearLayout recordRunningForeverLayout;

  @NonNull
  public final ImageView recordRunningTimeCheckbox;

  @NonNull
  public final LinearLayout recordRunningTimeLayout;

  @NonNull
  public final TimeWheelLayout recordRunningTimePicker;

  @NonNull
  public final TextView recordRunningTimeText;

  public RecordRunningTimeLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView recordRunningCountCheckbox, @NonNull EditText recordRunningCountInput, @NonNull LinearLayout recordRunningCountLayout, @NonNull ImageView recordRunningForeverCheckbox, @NonNull LinearLayout recordRunningForeverLayout, @NonNull ImageView recordRunningTimeCheckbox, @NonNull LinearLayout recordRunningTimeLayout, @NonNull TimeWheelLayout recordRunningTimePicker, @NonNull TextView recordRunningTimeText) {
    this.rootView = rootView;
    this.recordRunningCountCheckbox = recordRunningCountCheckbox;
    this.recordRunningCountInput = recordRunningCountInput;
    this.recordRunningCountLayout = recordRunningCountLayout;
    this.recordRunningForeverCheckbox = recordRunningForeverCheckbox;
    this.recordRunningForeverLayout = recordRunningForeverLayout;
    this.recordRunningTimeCheckbox = recordRunningTimeCheckbox;
    this.recordRunningTimeLayout = recordRunningTimeLayout;
    this.recordRunningTimePicker = recordRunningTimePicker;
    this.recordRunningTimeText = recordRunningTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordRunningTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordRunningTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_running_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordRunningTimeLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.record_running_count_checkbox;
      ImageView recordRunningCountCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (recordRunningCountCheckbox == null) {
        break missingId;
      }

      id = R.id.record_running_count_input;
      EditText recordRunningCountInput = ViewBindings.findChildViewById(rootView, id);
      if (recordRunningCountInput == null) {
        break missingId;
      }

      id = R.id.record_running_count_layout;
      LinearLayout recordRunningCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordRunningCountLayout == null) {
        break missingId;
      }

      id = R.id.record_running_forever_checkbox;
      ImageView recordRunningForeverCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (recordRunningForeverCheckbox == null) {
        break missingId;
      }

      id = R.id.record_running_forever_layout;
      LinearLayout recordRunningForeverLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordRunningForeverLayout == null) {
        break missingId;
      }

      id = R.id.record_running_time_checkbox;
      ImageView recordRunningTimeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (recordRunningTimeCheckbox == null) {
        break missingId;
      }

      id = R.id.record_running_time_layout;
      LinearLayout recordRunningTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordRunningTimeLayout == null) {
        break missingId;
      }

      id = R.id.record_running_time_picker;
      TimeWheelLayout recordRunningTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (recordRunningTimePicker == null) {
        break missingId;
      }

      id = R.id.record_running_time_text;
      TextView recordRunningTimeText = ViewBindings.findChildViewById(rootView, id);
      if (recordRunningTimeText == null) {
        break missingId;
      }

      return new RecordRunningTimeLayoutBinding((LinearLayout) rootView, recordRunningCountCheckbox, recordRunningCountInput, recordRunningCountLayout, recordRunningForeverCheckbox, recordRunningForeverLayout, recordRunningTimeCheckbox, recordRunningTimeLayout, recordRunningTimePicker, recordRunningTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
