/*
 * Binds the activity_grouping_manager layout, whose root is a LinearLayout, to typed fields for
 * its add buttons, recycler, containers and header. inflate produces the tree, and bind resolves
 * six children by ID in order. It stops at the first absent one with a NullPointerException that
 * names it. The seventh view field, rootLayout, is not looked up but is the root itself, so two
 * fields share one object.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class ActivityGroupingManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RTextView addDeviceButton;

  @NonNull
  public final RecyclerView addPlayerRecycler;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RTextView emptyAddDevice;

  @NonNull
  public final FrameLayout header;

  /**
   * Holds the same object as rootView; changes made through either field affect the single root
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Stores the given references as is; only bind ensures they all came from one tree with no
   * missing child.
   */
  public ActivityGroupingManagerBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView addDeviceButton, @NonNull RecyclerView addPlayerRecycler,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout emptyLayout,
      @NonNull RTextView emptyAddDevice, @NonNull FrameLayout header,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.addDeviceButton = addDeviceButton;
    this.addPlayerRecycler = addPlayerRecycler;
    this.contentContainer = contentContainer;
    this.emptyLayout = emptyLayout;
    this.emptyAddDevice = emptyAddDevice;
    this.header = header;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupingManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupingManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_grouping_manager, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupingManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Some field names differ from their IDs: addDeviceButton is found under add_device and
      // emptyLayout under empty, so search by ID, not by field name, when editing the layout.
      id = R.id.add_device;
      RTextView addDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceButton == null) {
        break missingId;
      }

      id = R.id.add_player_recycler;
      RecyclerView addPlayerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (addPlayerRecycler == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_add_device;
      RTextView emptyAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (emptyAddDevice == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root view also serves as the last bound child
      LinearLayout rootLayout = (LinearLayout) rootView;

      // The root goes in twice, as rootView and as rootLayout; the cast throws ClassCastException
      // if bind is given anything other than a LinearLayout.
      return new ActivityGroupingManagerBinding((LinearLayout) rootView, addDeviceButton,
          addPlayerRecycler, contentContainer, emptyLayout, emptyAddDevice, header, rootLayout);
    }
    // id still holds the last ID tried, which is the missing one, since every lookup writes id
    // before searching and breaks out on null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
