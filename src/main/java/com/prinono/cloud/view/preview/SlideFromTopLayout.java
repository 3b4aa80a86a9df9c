package com.prinono.cloud.view.preview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Two pages stacked in one frame: page 0 is the first child, a panel that slides down from above
 * the screen (the thumbnail grid); page 1 is the content under it. A downward drag reveals page 0,
 * an upward drag hides it again; a release settles on the nearer page.
 */
public class SlideFromTopLayout extends FrameLayout {

    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);

        /**
         * @param offset       translation of page 0 in pixels, from -height (hidden) to 0 (shown)
         * @param offsetPixels the same value rounded
         */
        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public int curItem = 1;
    public boolean forceDrag;
    public boolean beingDragged;
    public float lastY;
    public float downY;
    public float offset;
    public View scrollChild;
    public PageChangeListener pageChangeListener;
    public ValueAnimator settleAnimator;
    public final int touchSlop;

    public SlideFromTopLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlideFromTopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollChild(View scrollChild) {
        this.scrollChild = scrollChild;
    }

    public void setForceDrag(boolean forceDrag) {
        this.forceDrag = forceDrag;
    }

    public void setBeingDragged(boolean beingDragged) {
        this.beingDragged = beingDragged;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getCurItem() {
        return curItem;
    }

    private View firstPage() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private float hiddenOffset() {
        return -getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (settleAnimator == null || !settleAnimator.isRunning()) {
            applyOffset(curItem == 0 ? 0 : hiddenOffset());
        }
    }

    public void setCurrentItem(int item, boolean smooth) {
        float target = item == 0 ? 0 : hiddenOffset();
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        if (!smooth) {
            applyOffset(target);
            selectPage(item);
            return;
        }
        dispatchState(SCROLL_STATE_SETTLING);
        settleAnimator = ValueAnimator.ofFloat(offset, target);
        settleAnimator.setDuration(250);
        settleAnimator.addUpdateListener(a -> applyOffset((float) a.getAnimatedValue()));
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) {
                    return;
                }
                dispatchState(SCROLL_STATE_IDLE);
                selectPage(item);
            }
        });
        settleAnimator.start();
    }

    private void selectPage(int item) {
        curItem = item;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    private void dispatchState(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void applyOffset(float value) {
        offset = Math.max(hiddenOffset(), Math.min(0, value));
        View first = firstPage();
        if (first != null) {
            first.setTranslationY(offset);
            first.setVisibility(offset <= hiddenOffset() ? View.INVISIBLE : View.VISIBLE);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(curItem, offset, Math.round(offset));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forceDrag) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // On page 0 an upward drag hides the grid only when the grid cannot scroll further.
                boolean childCanScroll = scrollChild != null && scrollChild.canScrollVertically(1);
                if (curItem == 0 && dy < -touchSlop && !childCanScroll) {
                    beingDragged = true;
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                // With the grid hidden, touches pass through to the video unless a touch band
                // forces the drag.
                return curItem == 0 || forceDrag;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && Math.abs(ev.getY() - downY) > touchSlop) {
                    beingDragged = true;
                }
                if (beingDragged) {
                    dispatchState(SCROLL_STATE_DRAGGING);
                    applyOffset(offset + ev.getY() - lastY);
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    // Settle on page 0 once more than a third of it is shown.
                    setCurrentItem(offset > hiddenOffset() * 2 / 3 ? 0 : 1, true);
                }
                beingDragged = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
