/*
 * Positions a bubble-shaped popup next to either a touch point or an anchor view, pointing the
 * bubble's arrow at that target. initPopupContent and the override u() both run a sizing pass
 * through XPopupUtils.applyPopupSize, and its callback calls doAttach. doAttach picks above or
 * below and left or right, shrinks the content so it fits the window, then in a posted runnable
 * computes the translation and arrow position and calls afterAttach to start the show animation.
 * The fields showAbove, atRight, anchorCenterY, popupX and popupY are shared between doAttach, its
 * runnable and shouldShowAbove, so they only hold valid values after doAttach has run. Subclasses
 * supply their content through getImplLayoutId, which addInnerContent inflates into the bubble.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.BubbleLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;

public abstract class BubbleAttachPopupView2 extends BasePopupView {
    public boolean showAbove;
    /**
     * Copied from popupInfo in initPopupContent; they shift the popup away from its anchor.
     */
    public int offsetY = 0, offsetX = 0;
    public BubbleLayout bubbleLayout;
    public boolean atRight;
    /**
     * Translation of the content view, computed in doAttach's posted runnable.
     */
    public float popupX = 0, popupY = 0;
    /**
     * Overwritten in doAttach with the screen height minus margin, which is the limit used for the
     * overflow test.
     */
    public float screenHeight = XPopupUtils.getScreenHeight(getContext());
    /**
     * Vertical center of the target. shouldShowAbove compares it with half the screen height when
     * popupInfo.dynamicDirection is set.
     */
    public float anchorCenterY = 0;
    /**
     * Space kept free between the popup and the window edge, and also subtracted from the usable
     * screen height.
     */
    public int margin = XPopupUtils.dp2px(getContext(), 10);

    public BubbleAttachPopupView2(@NonNull Context context) {
        super(context);
        bubbleLayout = findViewById(R.id.bubbleContainer);
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // The child check means repeated initialisation does not add the content a second time.
        if (bubbleLayout.getChildCount() == 0) addInnerContent();
        if (popupInfo.atView == null && popupInfo.touchPoint == null) {
            throw new IllegalArgumentException("atView() or watchView() must be called for BubbleAttachPopupView before show()！");
        }
        // Elevation supplies the shadow, so the bubble's own drawn shadow radius is set to zero.
        // That zero also drops out of the popupX formulas below.
        bubbleLayout.setElevation(XPopupUtils.dp2px(getContext(), 10));
        bubbleLayout.setShadowRadius(XPopupUtils.dp2px(getContext(), 0));
        offsetY = popupInfo.offsetY;
        offsetX = popupInfo.offsetX;
        // Sizes the content first and places it only in the callback, so doAttach sees the limited
        // measured size.
        XPopupUtils.applyPopupSize((ViewGroup) getPopupContentView(), getMaxWidth(), getMaxHeight(), getPopupWidth(), getPopupHeight(), new Runnable() {
            @Override
            public void run() {
                doAttach();
            }
        });
    }

    public void addInnerContent() {
        View contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), bubbleLayout, false);
        bubbleLayout.addView(contentView);
    }

    @Override
    public void u() {
        // Repeats the sizing and placement pass after the superclass work, so the popup is
        // positioned again against current sizes.
        super.u();
        XPopupUtils.applyPopupSize((ViewGroup) getPopupContentView(), getMaxWidth(), getMaxHeight(), getPopupWidth(), getPopupHeight(), new Runnable() {
            @Override
            public void run() {
                doAttach();
            }
        });
    }

    /**
     * 具体实现气泡方向、坐标的逻辑
     */
    public void doAttach() {
        // doAttach can be reached from a callback after popupInfo is gone, so it returns without
        // placing anything.
        if (popupInfo == null) return;
        screenHeight = XPopupUtils.getScreenHeight(getContext()) - margin;
        if (popupInfo.touchPoint != null) {
            PointF point = XPopup.longClickPoint;
            // A recorded long-click point replaces the stored touch point. The x value is then
            // shifted into the activity content's coordinate space.
            if (point != null) popupInfo.touchPoint = point;
            popupInfo.touchPoint.x -= getActivityContentLeft();
            anchorCenterY = popupInfo.touchPoint.y;
            showAbove = false;
            // In the touch case the popup only flips above when it would overflow and the touch is
            // in the lower half of the window. A touch near the top stays below even when it
            // overflows.
            if (popupInfo.touchPoint.y + getPopupContentView().getMeasuredHeight() > screenHeight) {
                showAbove = popupInfo.touchPoint.y > XPopupUtils.getWindowHeight(getContext()) / 2f;
            }
            atRight = popupInfo.touchPoint.x > XPopupUtils.getWindowWidth(getContext()) / 2f;

            // 尝试设置proxyPopup的MaxWidth和MaxHeight，避免超出屏幕
            final ViewGroup.LayoutParams layoutParams = getPopupContentView().getLayoutParams();
            // The room is measured from the touch point to the status bar when above, or to the
            // window bottom when below, minus margin. The content's height or width is clamped
            // only when its measured size exceeds this room.
            int maxHeight = (int) ((shouldShowAbove() ? popupInfo.touchPoint.y - getStatusBarHeight() : XPopupUtils.getWindowHeight(getContext()) - popupInfo.touchPoint.y) - margin);
            int maxWidth = (int) ((atRight ? popupInfo.touchPoint.x : XPopupUtils.getWindowWidth(getContext()) - popupInfo.touchPoint.x) - margin);
            if (getPopupContentView().getMeasuredHeight() > maxHeight) {
                layoutParams.height = maxHeight;
            }
            if (getPopupContentView().getMeasuredWidth() > maxWidth) {
                layoutParams.width = maxWidth;
            }
            getPopupContentView().setLayoutParams(layoutParams);

            // Placement waits for a posted runnable, so the content view is laid out with the new
            // params before its measured size is read.
            getPopupContentView().post(new Runnable() {
                @Override
                public void run() {
                    if (popupInfo == null) return;
                    if (popupInfo.centerHorizontally) {
                        popupX = popupInfo.touchPoint.x + offsetX - getPopupContentView().getMeasuredWidth() / 2f;
                    } else {
                        if (atRight) {
                            // For a right-side popup the content's right edge lines up with the
                            // touch point. For a left-side popup its left edge does.
                            popupX = popupInfo.touchPoint.x + offsetX - getPopupContentView().getMeasuredWidth() + bubbleLayout.getShadowRadius();
                        } else {
                            popupX = popupInfo.touchPoint.x + offsetX - bubbleLayout.getShadowRadius();
                        }
                    }
                    if (shouldShowAbove()) {
                        popupY = popupInfo.touchPoint.y - getPopupContentView().getMeasuredHeight() - offsetY;
                    } else {
                        popupY = popupInfo.touchPoint.y + offsetY;
                    }
                    // 设置bubbleLayout的朝向   那么这里的look的意思是控件在哪里
                    if (popupInfo.centerHorizontally) {
                        bubbleLayout.setLookPositionCenter(true);
                    } else {
                        if (shouldShowAbove())
                            bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                        else
                            bubbleLayout.setLook(BubbleLayout.Look.TOP);
                    }
                    // The arrow offset is measured from the popup's left edge to the touch x,
                    // minus half the arrow width, and clamped at 0 so it never leaves the bubble.
                    bubbleLayout.setLookPosition(Math.max(0, (int) (popupInfo.touchPoint.x - offsetX - popupX - bubbleLayout.mLookWidth / 2)));
                    bubbleLayout.invalidate();
                    getPopupContentView().setTranslationX(popupX);
                    getPopupContentView().setTranslationY(popupY);
                    afterAttach();
                }
            });
        } else {
            //1. 获取atView在屏幕上的位置
            Rect rect = popupInfo.getAtViewRect();
            // The anchor rectangle is shifted into activity-content coordinates, matching the
            // translation space used below.
            rect.left = rect.left - getActivityContentLeft();
            rect.right = rect.right - getActivityContentLeft();
            int centerX = (rect.left + rect.right) / 2;

            //2. 判断Y方向应该弹在上面还是下面
            showAbove = false;
            // Unlike the touch case, an anchor view flips above whenever the popup would pass the
            // lowered screenHeight. Which half of the screen it is in does not matter.
            if (rect.bottom + getPopupContentView().getMeasuredHeight() > screenHeight) {
                showAbove = true;
            }
            anchorCenterY = (rect.top + rect.bottom) / 2f;

            // 3。判断X方向
            atRight = centerX > XPopupUtils.getWindowWidth(getContext()) / 2;

            // 尝试设置proxyPopup的MaxWidth和MaxHeight，避免超出屏幕
            final ViewGroup.LayoutParams layoutParams = getPopupContentView().getLayoutParams();
            int maxHeight = shouldShowAbove() ? rect.top - getStatusBarHeight() :
                    XPopupUtils.getWindowHeight(getContext()) - rect.bottom;
            maxHeight = maxHeight - margin;
            // Continuing the example with a margin of 30px, the right-aligned popup may be at most
            // 1000 - 30 = 970px wide.
            int maxWidth = atRight ? rect.right : XPopupUtils.getWindowWidth(getContext()) - rect.left;
            maxWidth = maxWidth - margin;

            if (getPopupContentView().getMeasuredHeight() > maxHeight) {
                layoutParams.height = maxHeight;
            }
            if (getPopupContentView().getMeasuredWidth() > maxWidth) {
                layoutParams.width = maxWidth;
            }
            getPopupContentView().setLayoutParams(layoutParams);
            getPopupContentView().post(new Runnable() {
                @Override
                public void run() {
                    if (popupInfo == null) return;
                    if (popupInfo.centerHorizontally) {
                        popupX = (rect.left + rect.right) / 2f + offsetX - getPopupContentView().getMeasuredWidth() / 2f;
                    } else {
                        if (atRight) {
                            // Continuing the example, a 300px-wide popup with offsetX 0 and shadow
                            // 0 gets popupX = 1000 - 300 = 700.
                            popupX = rect.right + offsetX - getPopupContentView().getMeasuredWidth() + bubbleLayout.getShadowRadius();
                        } else {
                            popupX = rect.left + offsetX - bubbleLayout.getShadowRadius();
                        }
                    }
                    if (shouldShowAbove()) {
                        popupY = rect.top - getPopupContentView().getMeasuredHeight() - offsetY;
                    } else {
                        popupY = rect.bottom + offsetY;
                    }

                    // 设置bubbleLayout的look位置偏移
                    if (shouldShowAbove()) {
                        bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                    } else {
                        bubbleLayout.setLook(BubbleLayout.Look.TOP);
                    }

                    if (popupInfo.centerHorizontally) {
                        bubbleLayout.setLookPositionCenter(true);
                    } else {
                        // Continuing the example, the anchor's center is 1000 - 100 = 900, so the
                        // arrow sits at 900 - 700 - mLookWidth/2. With mLookWidth 40 that is 180px
                        // from the bubble's left edge.
                        bubbleLayout.setLookPosition(Math.max(0, (int) (rect.right - rect.width() / 2 - popupX - bubbleLayout.mLookWidth / 2)));
                    }
                    bubbleLayout.invalidate();
                    getPopupContentView().setTranslationX(popupX);
                    getPopupContentView().setTranslationY(popupY);
                    afterAttach();
                }
            });

        }

    }

    /**
     * Called only once the translation is set, so the show animation starts from the final
     * position.
     */
    public void afterAttach() {
        initAnimator();
        doShowAnimation();
        doAfterShow();
    }

    /**
     * dynamicDirection takes priority and chooses above when the target's center is in the lower
     * half of the screen. Otherwise PopupPosition.Bottom forces below, PopupPosition.Top forces
     * above, and any other value keeps the measured showAbove.
     */
    public boolean shouldShowAbove() {
        if (popupInfo.dynamicDirection) {
            return anchorCenterY > XPopupUtils.getScreenHeight(getContext()) / 2;
        }
        return (showAbove || popupInfo.popupPosition == PopupPosition.Top) && popupInfo.popupPosition != PopupPosition.Bottom;
    }

    /**
     * Each bubble setter changes bubbleLayout, invalidates it so the change is redrawn, and
     * returns this so calls can be chained.
     */
    public BubbleAttachPopupView2 setBubbleLookLength(int lookLength) {
        bubbleLayout.setLookLength(lookLength);
        bubbleLayout.invalidate();
        return this;
    }

    public BubbleAttachPopupView2 setBubbleArrowRadius(int arrowRadius) {
        bubbleLayout.setArrowRadius(arrowRadius);
        bubbleLayout.invalidate();
        return this;
    }

    public BubbleAttachPopupView2 setBubbleLookWidth(int lookWidth) {
        bubbleLayout.setLookWidth(lookWidth);
        bubbleLayout.invalidate();
        return this;
    }

    public BubbleAttachPopupView2 setBubbleColor(int bubbleColor) {
        bubbleLayout.setBubbleColor(bubbleColor);
        bubbleLayout.invalidate();
        return this;
    }

    public BubbleAttachPopupView2 setBubbleRadius(int bubbleRadius) {
        bubbleLayout.setBubbleRadius(bubbleRadius);
        bubbleLayout.invalidate();
        return this;
    }

    public BubbleAttachPopupView2 setBubbleShadowColor(int color) {
        bubbleLayout.setShadowColor(color);
        bubbleLayout.invalidate();
        return this;
    }

    public BubbleAttachPopupView2 setBubbleShadowSize(int shadowRadius) {
        bubbleLayout.setShadowRadius(shadowRadius);
        bubbleLayout.invalidate();
        return this;
    }

    @Override
    public final int getInnerLayoutId() {
        return R.layout._xpopup_bubble_attach_popup_view;
    }


    @Override
    public PopupAnimator getPopupAnimator() {
        return new ScaleAlphaAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.ScaleAlphaFromCenter);
    }
}
