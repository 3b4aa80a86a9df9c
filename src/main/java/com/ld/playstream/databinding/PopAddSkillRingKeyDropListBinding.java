/*
 * Binds a popup layout rooted at an RFrameLayout holding two RTextViews, skill_ring_menu and
 * skill_ring_wheel, and exposes them as final fields. Both inflate overloads delegate to bind,
 * which resolves the children in a fixed order and throws if either is absent. A binding returned
 * by bind or inflate therefore has every field set.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;

public final class PopAddSkillRingKeyDropListBinding implements ViewBinding {
  @NonNull
  public final RFrameLayout rootView;

  @NonNull
  public final RTextView skillRingMenu;

  @NonNull
  public final RTextView skillRingWheel;

  public PopAddSkillRingKeyDropListBinding(@NonNull RFrameLayout rootView,
      @NonNull RTextView skillRingMenu, @NonNull RTextView skillRingWheel) {
    this.rootView = rootView;
    this.skillRingMenu = skillRingMenu;
    this.skillRingWheel = skillRingWheel;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAddSkillRingKeyDropListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAddSkillRingKeyDropListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params; when attachToParent is true the view is
    // added explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.pop_add_skill_ring_key_drop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAddSkillRingKeyDropListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.skill_ring_menu;
      RTextView skillRingMenu = ViewBindings.findChildViewById(rootView, id);
      if (skillRingMenu == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so if the menu is found but the wheel is not, the
      // exception names skill_ring_wheel.
      id = R.id.skill_ring_wheel;
      RTextView skillRingWheel = ViewBindings.findChildViewById(rootView, id);
      if (skillRingWheel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not an RFrameLayout.
      return new PopAddSkillRingKeyDropListBinding((RFrameLayout) rootView, skillRingMenu,
          skillRingWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
