/*
 * Binds the activity_upload_file layout, rooted in a LinearLayout, to typed fields for a header,
 * back button, tab strip, upload-record text and view pager. inflate builds the tree, and bind
 * finds the five children by ID in order, stopping with a NullPointerException at the first one
 * that is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ld.playstream.R;

public final class ActivityUploadFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView tvUploadRecord;

  @NonNull
  public final ViewPager viewpager;

  public ActivityUploadFileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout header,
      @NonNull ImageButton ivBack, @NonNull TabLayout tab, @NonNull TextView tvUploadRecord,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.header = header;
    this.ivBack = ivBack;
    this.tab = tab;
    this.tvUploadRecord = tvUploadRecord;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upload_file, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly; the inflate call above was told not to attach, so adding here happens exactly
    // once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadFileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup records its ID in id before searching, so a break from any step leaves id
      // pointing at the missing view. For example, a layout with header and iv_back but lacking
      // tab ends with id equal to R.id.tab.
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tv_upload_record;
      TextView tvUploadRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadRecord == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a LinearLayout.
      return new ActivityUploadFileBinding((LinearLayout) rootView, header, ivBack, tab,
          tvUploadRecord, viewpager);
    }
    // The resource name of the recorded ID goes into the message, so a failure names the missing
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
