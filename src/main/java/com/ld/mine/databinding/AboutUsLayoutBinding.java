/*
 * Holds typed references to the views of about_us_layout: the app icon, version, rights and link
 * texts, an update container and three included rows, each wrapped in its own ItemLayoutBinding.
 * inflate inflates without attaching, adds the root to the parent itself when asked, then passes
 * it to bind, which looks up every child by ID and throws if any is absent.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.mine.R;
import com.ld.projectcore.databinding.ItemLayoutBinding;
import com.ruffian.library.widget.RLinearLayout;

/**
 * Every field is final and non-null once bind returns.
 */
public final class AboutUsLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView allRightsReserved;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView link;

  /**
   * The included row is exposed as a nested binding, so its inner views are reached through it.
   */
  @NonNull
  public final ItemLayoutBinding privacyPolicy;

  @NonNull
  public final RLinearLayout updateContainer;

  @NonNull
  public final ItemLayoutBinding userAgreement;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final ItemLayoutBinding versionUpdate;

  public AboutUsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView allRightsReserved, @NonNull ImageView appIcon, @NonNull TextView link,
      @NonNull ItemLayoutBinding privacyPolicy, @NonNull RLinearLayout updateContainer,
      @NonNull ItemLayoutBinding userAgreement, @NonNull TextView versionName,
      @NonNull ItemLayoutBinding versionUpdate) {
    this.rootView = rootView;
    this.allRightsReserved = allRightsReserved;
    this.appIcon = appIcon;
    this.link = link;
    this.privacyPolicy = privacyPolicy;
    this.updateContainer = updateContainer;
    this.userAgreement = userAgreement;
    this.versionName = versionName;
    this.versionUpdate = versionUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so bind receives the layout root itself; when
    // attachToParent is true the parent must be non-null, since the root is added to it directly.
    View root = inflater.inflate(R.layout.about_us_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutUsLayoutBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so after a break it names the missing view in the error.
    int id;
    // Lookups run in a fixed order inside a labelled block, and the first null breaks out past the
    // return. Example: if app_icon is absent, all_rights_reserved passes, id becomes app_icon, and
    // the exception names that ID.
    missingId: {
      id = R.id.all_rights_reserved;
      TextView allRightsReserved = ViewBindings.findChildViewById(rootView, id);
      if (allRightsReserved == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      View privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }
      // The included row is bound by its own binding, which runs its own child checks.
      ItemLayoutBinding binding_privacyPolicy = ItemLayoutBinding.bind(privacyPolicy);

      id = R.id.updateContainer;
      RLinearLayout updateContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateContainer == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      View userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }
      ItemLayoutBinding binding_userAgreement = ItemLayoutBinding.bind(userAgreement);

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.version_update;
      View versionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdate == null) {
        break missingId;
      }
      ItemLayoutBinding binding_versionUpdate = ItemLayoutBinding.bind(versionUpdate);

      // The cast requires the layout root to be a LinearLayout.
      return new AboutUsLayoutBinding((LinearLayout) rootView, allRightsReserved, appIcon, link,
          binding_privacyPolicy, updateContainer, binding_userAgreement, versionName,
          binding_versionUpdate);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
