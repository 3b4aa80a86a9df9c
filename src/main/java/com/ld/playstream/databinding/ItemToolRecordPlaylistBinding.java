/*
 * Binds item_tool_record_playlist, whose ConstraintLayout root holds a TextView for the index
 * name, an RTextView for the current phone and an ImageView for the selection mark. Both inflate
 * overloads end in bind, which finds the three children in order. It throws naming the first
 * absent id, or otherwise returns a binding whose getRoot hands back the same ConstraintLayout.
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
import com.ruffian.library.widget.RTextView;

public final class ItemToolRecordPlaylistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView playIndexName;

  @NonNull
  public final RTextView recordCurrentPhone;

  @NonNull
  public final ImageView recordPlaySelect;

  public ItemToolRecordPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView playIndexName, @NonNull RTextView recordCurrentPhone,
      @NonNull ImageView recordPlaySelect) {
    this.rootView = rootView;
    this.playIndexName = playIndexName;
    this.recordCurrentPhone = recordCurrentPhone;
    this.recordPlaySelect = recordPlaySelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolRecordPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolRecordPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent is used here only for layout
    // params.
    View root = inflater.inflate(R.layout.item_tool_record_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolRecordPlaylistBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error below.
    int id;
    // The order is play_index_name, record_current_phone, record_play_select; the break leaves id
    // on whichever lookup failed first.
    missingId: {
      id = R.id.play_index_name;
      TextView playIndexName = ViewBindings.findChildViewById(rootView, id);
      if (playIndexName == null) {
        break missingId;
      }

      id = R.id.record_current_phone;
      RTextView recordCurrentPhone = ViewBindings.findChildViewById(rootView, id);
      if (recordCurrentPhone == null) {
        break missingId;
      }

      id = R.id.record_play_select;
      ImageView recordPlaySelect = ViewBindings.findChildViewById(rootView, id);
      if (recordPlaySelect == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemToolRecordPlaylistBinding((ConstraintLayout) rootView, playIndexName,
          recordCurrentPhone, recordPlaySelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
