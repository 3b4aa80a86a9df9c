/*
 * Holds typed references to the views of the home_device_pager_view layout. inflate builds the
 * tree and passes its root to bind. bind looks up ten child ids in a fixed order and also stores
 * the root a second time, as rootContainer. Any absent id aborts bind with an exception naming it,
 * so the constructor runs only once every view has been found. Each view is matched purely by its
 * id and its declared type.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.home.guide.HomeGuideView2;
import com.prinono.cloud.view.home.view.HomeDevicePagerRecyclerView;
import com.prinono.cloud.view.home.view.HomeStateView;

public final class HomeDevicePagerViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * These field names drop the device_pager_ prefix of their ids: device_pager_guide_view,
   * device_pager_recycler_view and device_pager_state_view.
   */
  @NonNull
  public final HomeGuideView2 guideView;

  @NonNull
  public final HomeDevicePagerRecyclerView recyclerView;

  @NonNull
  public final HomeStateView stateView;

  /**
   * This is the same object as rootView, so the root is reachable under both names and a change
   * made through one shows through the other.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final LinearLayout headerDropList;

  @NonNull
  public final ImageButton headerMenu;

  /**
   * Bound to id ic_title_more, so the field name and the id do not match word for word.
   */
  @NonNull
  public final ImageView titleMoreIcon;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final FrameLayout newDeviceOnlineTips;

  @NonNull
  public final ImageView tadIcon;

  @NonNull
  public final TextView tadName;

  /**
   * Stores the arguments as given, with no checks. bind passes the same view for both rootView and
   * rootContainer.
   */
  public HomeDevicePagerViewBinding(@NonNull FrameLayout rootView,
      @NonNull HomeGuideView2 guideView, @NonNull HomeDevicePagerRecyclerView recyclerView,
      @NonNull HomeStateView stateView, @NonNull FrameLayout rootContainer,
      @NonNull LinearLayout headerDropList, @NonNull ImageButton headerMenu,
      @NonNull ImageView titleMoreIcon, @NonNull LinearLayout menuLayout,
      @NonNull FrameLayout newDeviceOnlineTips, @NonNull ImageView tadIcon,
      @NonNull TextView tadName) {
    this.rootView = rootView;
    this.guideView = guideView;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
    this.rootContainer = rootContainer;
    this.headerDropList = headerDropList;
    this.headerMenu = headerMenu;
    this.titleMoreIcon = titleMoreIcon;
    this.menuLayout = menuLayout;
    this.newDeviceOnlineTips = newDeviceOnlineTips;
    this.tadIcon = tadIcon;
    this.tadName = tadName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDevicePagerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDevicePagerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching happens below, and attaching
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.home_device_pager_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDevicePagerViewBinding bind(@NonNull View rootView) {
    // After a break, id holds the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so a break leaves it naming the first missing view,
    // and the lookups after it never run.
    missingId: {
      id = R.id.device_pager_guide_view;
      HomeGuideView2 guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.device_pager_recycler_view;
      HomeDevicePagerRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.device_pager_state_view;
      HomeStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // There is no lookup here: the root itself is cast. A root that is not a FrameLayout throws
      // ClassCastException at this point, before header_drop_list and the later ids are checked.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.header_drop_list;
      LinearLayout headerDropList = ViewBindings.findChildViewById(rootView, id);
      if (headerDropList == null) {
        break missingId;
      }

      id = R.id.header_menu;
      ImageButton headerMenu = ViewBindings.findChildViewById(rootView, id);
      if (headerMenu == null) {
        break missingId;
      }

      id = R.id.ic_title_more;
      ImageView titleMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleMoreIcon == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      // Typed FrameLayout, so a view of another class under new_device_online_tips makes the
      // lookup's cast throw rather than break.
      id = R.id.new_device_online_tips;
      FrameLayout newDeviceOnlineTips = ViewBindings.findChildViewById(rootView, id);
      if (newDeviceOnlineTips == null) {
        break missingId;
      }

      id = R.id.tad_icon;
      ImageView tadIcon = ViewBindings.findChildViewById(rootView, id);
      if (tadIcon == null) {
        break missingId;
      }

      id = R.id.tad_name;
      TextView tadName = ViewBindings.findChildViewById(rootView, id);
      if (tadName == null) {
        break missingId;
      }

      // This cast repeats the one already made for rootContainer, so it cannot fail once execution
      // reaches this line.
      return new HomeDevicePagerViewBinding((FrameLayout) rootView, guideView, recyclerView,
          stateView, rootContainer, headerDropList, headerMenu, titleMoreIcon, menuLayout,
          newDeviceOnlineTips, tadIcon, tadName);
    }
    // If, say, tad_icon is absent, the nine earlier lookups pass, id is left at tad_icon, and
    // getResourceName turns it into its package:id/tad_icon name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
