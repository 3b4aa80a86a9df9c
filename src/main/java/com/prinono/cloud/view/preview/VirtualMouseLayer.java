package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView2;

/**
 * An overlay that keeps itself positioned and sized over an anchor view, so a mouse view lifted
 * out of that anchor is drawn over the same area. attachMouseView moves the view into the layer
 * and records its former parent as the anchor. A pre-draw listener, registered while the layer is
 * attached, then realigns the layer before each frame.
 */
public final class VirtualMouseLayer extends FrameLayout {

  public final ViewTreeObserver.OnPreDrawListener preDrawListener;
  public final int[] anchorLocation = new int[2];
  public final int[] parentLocation = new int[2];

  public View anchorView;

  public VirtualMouseLayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Created once, so the same instance is added on attach and removed on detach.
    preDrawListener = this::updatePosition;
    // Lets children draw beyond the layer's bounds and padding.
    setClipChildren(false);
    setClipToPadding(false);
  }

  public static void attachMouseView(ViewGroup parent, DragFloatMouseView2 el) {
    // Skipped when the view has no ViewGroup parent or already sits in a layer, so repeated calls
    // do nothing. If parent holds no layer, the view stays where it is.
    if (el != null && el.getParent() instanceof ViewGroup && !(el.getParent() instanceof VirtualMouseLayer)) {
      VirtualMouseLayer layer = parent.findViewById(R.id.virtual_mouse_layer);
      if (layer == null) {
        return;
      }
      ViewGroup anchorView = (ViewGroup) el.getParent();
      layer.anchorView = anchorView;
      anchorView.removeView(el);
      layer.addView(el);
    }

  }

  /**
   * Converts the anchor's screen position into the parent's coordinates and adds the parent's
   * scroll. For example, an anchor at (100, 300) on screen and a parent at (0, 200) with no scroll
   * gives x 100, y 100.
   */
  public final boolean updatePosition() {
    if (anchorView == null) return true;
    // Set the position of this view to cover the anchor view.
    View blinkParent = (View) getParent();
    anchorView.getLocationOnScreen(anchorLocation);
    blinkParent.getLocationOnScreen(parentLocation);
    setX(anchorLocation[0] - parentLocation[0] + blinkParent.getScrollX());
    setY(anchorLocation[1] - parentLocation[1] + blinkParent.getScrollY());
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    if (layoutParams.width != anchorView.getWidth() || layoutParams.height != anchorView.getHeight()) {
      layoutParams.width = anchorView.getWidth();
      layoutParams.height = anchorView.getHeight();
      setLayoutParams(layoutParams);
      // Returning false cancels this frame, so the new size is laid out before anything is drawn.
      return false;
    }
    return true;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    getViewTreeObserver().addOnPreDrawListener(preDrawListener);
  }

  @Override
  public void onDetachedFromWindow() {
    getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    super.onDetachedFromWindow();
  }
}
