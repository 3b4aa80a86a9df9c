/*
 * Inflates or binds the portrait tablet preview layout and exposes its FrameLayout root plus
 * twelve descendant views as final fields, so callers get typed references without repeated
 * lookups. The inflate overloads build the view tree and pass its root to bind. bind looks up each
 * required child by id in a fixed order, wraps the four included sub-layouts in their own binding
 * classes, and calls the constructor only once every lookup has succeeded. A missing child ends
 * bind with a NullPointerException naming that id. Nothing is cached, so each bind call returns a
 * new holder over the given tree.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.QualityAdjustmentPanelView;
import com.prinono.cloud.view.preview.ToolLayoutWinTablet;
import com.prinono.cloud.view.preview.VirtualMenuWinPortTablet;

public final class PreviewPageViewWinPortTabletBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout debugInfoContainer;

  /**
   * Holds a binding for an included layout rather than a raw view; it is built from the view found
   * under input_keyboard, and the three tips fields below work the same way.
   */
  @NonNull
  public final PreviewInputViewBinding inputKeyboard;

  @NonNull
  public final ImageView ivShowInput;

  @NonNull
  public final PreviewNetworkTipsBinding previewNetworkTips;

  @NonNull
  public final PreviewVipHdTipsBinding previewVipHdTips;

  @NonNull
  public final PreviewVipTipsBinding previewVipTips;

  @NonNull
  public final FrameLayout previewWinNormal;

  @NonNull
  public final QualityAdjustmentPanelView qualityAdjustmentPanel;

  @NonNull
  public final FrameLayout viewVelvaLinPanel;

  /**
   * Refers to the stub as it was when bind ran; inflating a ViewStub replaces it in its parent, so
   * after inflation this field points at a detached stub and the inflated content must be reached
   * through the view that inflate() returns.
   */
  @NonNull
  public final ViewStub viewRoomPanel;

  @NonNull
  public final VirtualMenuWinPortTablet virtualBarBottom;

  @NonNull
  public final ToolLayoutWinTablet windowToolLayout;

  /**
   * Only stores what it receives; bind is the path that checks every reference, so calling this
   * directly skips the id lookups and their null checks.
   */
  public PreviewPageViewWinPortTabletBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout debugInfoContainer, @NonNull PreviewInputViewBinding inputKeyboard,
      @NonNull ImageView ivShowInput, @NonNull PreviewNetworkTipsBinding previewNetworkTips,
      @NonNull PreviewVipHdTipsBinding previewVipHdTips,
      @NonNull PreviewVipTipsBinding previewVipTips, @NonNull FrameLayout previewWinNormal,
      @NonNull QualityAdjustmentPanelView qualityAdjustmentPanel,
      @NonNull FrameLayout viewVelvaLinPanel, @NonNull ViewStub viewRoomPanel,
      @NonNull VirtualMenuWinPortTablet virtualBarBottom,
      @NonNull ToolLayoutWinTablet windowToolLayout) {
    this.rootView = rootView;
    this.debugInfoContainer = debugInfoContainer;
    this.inputKeyboard = inputKeyboard;
    this.ivShowInput = ivShowInput;
    this.previewNetworkTips = previewNetworkTips;
    this.previewVipHdTips = previewVipHdTips;
    this.previewVipTips = previewVipTips;
    this.previewWinNormal = previewWinNormal;
    this.qualityAdjustmentPanel = qualityAdjustmentPanel;
    this.viewVelvaLinPanel = viewVelvaLinPanel;
    this.viewRoomPanel = viewRoomPanel;
    this.virtualBarBottom = virtualBarBottom;
    this.windowToolLayout = windowToolLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPageViewWinPortTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout_ attributes on the XML root are not resolved against any
    // parent, and the returned tree is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPageViewWinPortTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterwards, because with true the
    // inflater would return the parent instead of the layout root, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.preview_page_view_win_port_tablet, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // the view is added before bind runs, so a failed bind still leaves it attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPageViewWinPortTabletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing; the lookup order decides which id is reported when several are absent.
    missingId: {
      id = R.id.debugInfoContainer;
      // findChildViewById is generic, so this assignment casts; a view with this id but a
      // different class throws ClassCastException instead of taking the missing-id path.
      FrameLayout debugInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugInfoContainer == null) {
        break missingId;
      }

      id = R.id.input_keyboard;
      View inputKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (inputKeyboard == null) {
        break missingId;
      }
      // The included layout is bound as soon as its view is found, before any later id is checked.
      PreviewInputViewBinding binding_inputKeyboard = PreviewInputViewBinding.bind(inputKeyboard);

      id = R.id.iv_show_input;
      ImageView ivShowInput = ViewBindings.findChildViewById(rootView, id);
      if (ivShowInput == null) {
        break missingId;
      }

      id = R.id.preview_network_tips;
      View previewNetworkTips = ViewBindings.findChildViewById(rootView, id);
      if (previewNetworkTips == null) {
        break missingId;
      }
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

      id = R.id.preview_win_normal;
      FrameLayout previewWinNormal = ViewBindings.findChildViewById(rootView, id);
      if (previewWinNormal == null) {
        break missingId;
      }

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
      // Succeeds only while the stub is still in the tree; binding after the stub has been
      // inflated takes the missing-id path here.
      ViewStub viewRoomPanel = ViewBindings.findChildViewById(rootView, id);
      if (viewRoomPanel == null) {
        break missingId;
      }

      id = R.id.virtual_bar_bottom;
      VirtualMenuWinPortTablet virtualBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (virtualBarBottom == null) {
        break missingId;
      }

      id = R.id.window_tool_layout;
      ToolLayoutWinTablet windowToolLayout = ViewBindings.findChildViewById(rootView, id);
      if (windowToolLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; any other root type throws
      // ClassCastException after all lookups have passed.
      return new PreviewPageViewWinPortTabletBinding((FrameLayout) rootView, debugInfoContainer,
          binding_inputKeyboard, ivShowInput, binding_previewNetworkTips, binding_previewVipHdTips,
          binding_previewVipTips, previewWinNormal, qualityAdjustmentPanel, viewVelvaLinPanel,
          viewRoomPanel, virtualBarBottom, windowToolLayout);
    }
    // Reached only through a break; getResourceName returns the package:type/entry form, so a
    // missing window_tool_layout produces the message text followed by the package name, ":id/"
    // and "window_tool_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as NullPointerException rather than a checked exception, so callers that want to
    // recover from a mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
