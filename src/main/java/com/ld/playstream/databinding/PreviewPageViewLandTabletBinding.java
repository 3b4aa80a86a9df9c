/*
 * Binds the landscape tablet preview page layout to typed fields so callers can reach its views
 * without looking each one up. Both inflate overloads build the view tree from
 * R.layout.preview_page_view_land_tablet and pass its root to bind. bind looks up each required
 * child by id, wraps the three tip views in their own bindings, and hands everything to the
 * constructor. If a child is absent, bind throws a NullPointerException naming that id, so it
 * never returns a partly filled binding.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.QualityAdjustmentPanelView;
import com.prinono.cloud.view.preview.ToolLayoutTablet;

/**
 * Every field is final and is set once in the constructor, so the view references stay fixed for
 * the life of the binding. Here layout is the same FrameLayout object as rootView.
 */
public final class PreviewPageViewLandTabletBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout debugInfoContainer;

  @NonNull
  public final ToolLayoutTablet deviceToolLayout;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final PreviewNetworkTipsBinding previewNetworkTips;

  @NonNull
  public final PreviewVipHdTipsBinding previewVipHdTips;

  @NonNull
  public final PreviewVipTipsBinding previewVipTips;

  @NonNull
  public final QualityAdjustmentPanelView qualityAdjustmentPanel;

  @NonNull
  public final FrameLayout viewVelvaLinPanel;

  @NonNull
  public final ViewStub viewRoomPanel;

  public PreviewPageViewLandTabletBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout debugInfoContainer, @NonNull ToolLayoutTablet deviceToolLayout,
      @NonNull FrameLayout layout, @NonNull PreviewNetworkTipsBinding previewNetworkTips,
      @NonNull PreviewVipHdTipsBinding previewVipHdTips,
      @NonNull PreviewVipTipsBinding previewVipTips,
      @NonNull QualityAdjustmentPanelView qualityAdjustmentPanel,
      @NonNull FrameLayout viewVelvaLinPanel, @NonNull ViewStub viewRoomPanel) {
    this.rootView = rootView;
    this.debugInfoContainer = debugInfoContainer;
    this.deviceToolLayout = deviceToolLayout;
    this.layout = layout;
    this.previewNetworkTips = previewNetworkTips;
    this.previewVipHdTips = previewVipHdTips;
    this.previewVipTips = previewVipTips;
    this.qualityAdjustmentPanel = qualityAdjustmentPanel;
    this.viewVelvaLinPanel = viewVelvaLinPanel;
    this.viewRoomPanel = viewRoomPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the top FrameLayout, which the caller must add to a parent itself when inflate was
    // not asked to attach it.
    return rootView;
  }

  @NonNull
  public static PreviewPageViewLandTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent and the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPageViewLandTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than
    // parent. Passing parent still lets it build layout params that suit that parent, and the
    // attach is then done by hand below.
    View root = inflater.inflate(R.layout.preview_page_view_land_tablet, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPageViewLandTabletBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; a missing view breaks out to the error below.
    int id;
    // The first missing view stops the search. For example, if debugInfoContainer exists but
    // device_tool_layout does not, id still holds R.id.device_tool_layout when control lands after
    // the block, and the error names that id.
    missingId: {
      id = R.id.debugInfoContainer;
      FrameLayout debugInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugInfoContainer == null) {
        break missingId;
      }

      id = R.id.device_tool_layout;
      ToolLayoutTablet deviceToolLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceToolLayout == null) {
        break missingId;
      }

      // layout is the root itself rather than a looked-up child; the cast throws
      // ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.preview_network_tips;
      View previewNetworkTips = ViewBindings.findChildViewById(rootView, id);
      if (previewNetworkTips == null) {
        break missingId;
      }
      // The tips child is found as a plain View and then wrapped in its own binding, which exposes
      // the views of that included layout.
      PreviewNetworkTipsBinding binding_previewNetworkTips = PreviewNetworkTipsBinding.bind(previewNetworkTips);

      id = R.id.preview_vip_hd_tips;
      View previewVipHdTips = ViewBindings.findChildViewById(rootView, id);
      if (previewVipHdTips == null) {
        break missingId;
      }
      PreviewVipHdTipsBinding binding_previewVipHdTips = PreviewVipHdTipsBinding.bind(previewVipHdTips);

      id = R.id.preview_vip_tips;
      View previewVipTips = ViewBindings.findChildViewById(rootView, id);
      if (previewVipTips == null) {
        break missingId;
      }
      PreviewVipTipsBinding binding_previewVipTips = PreviewVipTipsBinding.bind(previewVipTips);

      id = R.id.quality_adjustment_panel;
      QualityAdjustmentPanelView qualityAdjustmentPanel = ViewBindings.findChildViewById(rootView, id);
      if (qualityAdjustmentPanel == null) {
        break missingId;
      }

      id = R.id.viewVelvaLinPanel;
      FrameLayout viewVelvaLinPanel = ViewBindings.findChildViewById(rootView, id);
      if (viewVelvaLinPanel == null) {
        break missingId;
      }

      id = R.id.view_room_panel;
      ViewStub viewRoomPanel = ViewBindings.findChildViewById(rootView, id);
      if (viewRoomPanel == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded; the root is cast again to fill rootView.
      return new PreviewPageViewLandTabletBinding((FrameLayout) rootView, debugInfoContainer,
          deviceToolLayout, layout, binding_previewNetworkTips, binding_previewVipHdTips,
          binding_previewVipTips, qualityAdjustmentPanel, viewVelvaLinPanel, viewRoomPanel);
    }
    // getResourceName turns the int id into its full resource name, of the form
    // package:id/view_room_panel, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
