/*
 * Drives a ViewPager2 page drag from code instead of touch. beginFakeDrag resets the drag state,
 * stops any running scroll and feeds a synthetic ACTION_DOWN into a VelocityTracker; fakeDragBy
 * scrolls the RecyclerView by whole pixels and feeds matching ACTION_MOVE events; endFakeDrag
 * turns the tracked velocity into a fling, or calls snapToPage if the fling is refused. The
 * ScrollEventAdapter holds the fake-drag state, so fakeDragBy and endFakeDrag return false unless
 * beginFakeDrag succeeded first. All three are marked for the UI thread.
 */
package layout;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.ld.projectcore.view.viewpager2.widget.ScrollEventAdapter;
import com.ld.projectcore.view.viewpager2.widget.ViewPager2;

public final class FakeDragController {
    public final ViewPager2 viewPager;
    public final ScrollEventAdapter dragHelper;
    public final RecyclerView recyclerView;
    public VelocityTracker velocityTracker;
    public int maxFlingVelocity;
    /**
     * Total requested drag as a float, with the sign flipped from the offsets passed in.
     */
    public float dragX;
    /**
     * Whole pixels actually scrolled so far; fakeDragBy keeps it within half a pixel of dragX so
     * fractional offsets are not lost.
     */
    public int dragOffset;
    /**
     * Start time of the synthetic gesture, used as the down time of every event it produces.
     */
    public long dragTime;

    public FakeDragController(ViewPager2 viewPager, ScrollEventAdapter dragHelper, RecyclerView recyclerView) {
        this.viewPager = viewPager;
        this.dragHelper = dragHelper;
        this.recyclerView = recyclerView;
    }

    public final void dispatchMotion(long eventTime, int action, float offsetX, float offsetY) {
        // The tracker only needs position and time, so the event is recycled as soon as it is
        // added.
        MotionEvent event = MotionEvent.obtain(this.dragTime, eventTime, action, offsetX, offsetY, 0);
        this.velocityTracker.addMovement(event);
        event.recycle();
    }

    @UiThread
    public boolean beginFakeDrag() {
        // A real touch drag in progress takes precedence, so no fake drag starts.
        if (this.dragHelper.isDragging()) {
            return false;
        } else {
            this.dragOffset = 0;
            this.dragX = 0;
            this.dragTime = SystemClock.uptimeMillis();
            this.ensureVelocityTracker();
            this.dragHelper.notifyBeginFakeDrag();
            // A settling scroll is halted so the synthetic gesture starts from a still list.
            if (!this.dragHelper.isIdle()) {
                this.recyclerView.stopScroll();
            }

            this.dispatchMotion(this.dragTime, MotionEvent.ACTION_DOWN, 0.0F, 0.0F);
            return true;
        }
    }

    public final void ensureVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
            // The maximum fling velocity is read once with the first tracker; later drags clear
            // and reuse that tracker.
            this.maxFlingVelocity = ViewConfiguration.get(this.viewPager.getContext()).getScaledMaximumFlingVelocity();
        } else {
            this.velocityTracker.clear();
        }

    }

    @UiThread
    public boolean endFakeDrag() {
        if (!this.dragHelper.isFakeDragging()) {
            return false;
        } else {
            this.dragHelper.notifyEndFakeDrag();
            VelocityTracker velocityTracker = this.velocityTracker;
            // Units of 1000 give pixels per second, capped at maxFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
            int xVelocity = (int) velocityTracker.getXVelocity();
            int yVelocity = (int) velocityTracker.getYVelocity();
            // fling returns false when the velocity is below the minimum or the list cannot
            // scroll, and snapToPage then settles the pager.
            if (!this.recyclerView.fling(xVelocity, yVelocity)) {
                this.viewPager.snapToPage();
            }

            return true;
        }
    }

    @UiThread
    public boolean fakeDragBy(float offsetPxFloat) {
        if (!this.dragHelper.isFakeDragging()) {
            return false;
        } else {
            // A positive offset makes dragX more negative, so scrollBy gets negative pixels and
            // scrolls toward the start.
            this.dragX -= offsetPxFloat;
            // Three offsets of 0.4 give dragX of -0.4, -0.8 and -1.2 and scroll steps of 0, -1 and
            // 0, so dragOffset tracks dragX to the nearest pixel.
            int offsetPx = Math.round(this.dragX - (float) this.dragOffset);
            this.dragOffset += offsetPx;
            long time = SystemClock.uptimeMillis();
            boolean isHorizontal = this.viewPager.getOrientation() == RecyclerView.HORIZONTAL;
            int offsetX = isHorizontal ? offsetPx : 0;
            int offsetY = isHorizontal ? 0 : offsetPx;
            // The tracked event uses the total drag on the orientation's axis and 0 on the other.
            float x = isHorizontal ? this.dragX : 0.0f;
            float y = isHorizontal ? 0.0f : this.dragX;
            this.recyclerView.scrollBy(offsetX, offsetY);
            this.dispatchMotion(time, MotionEvent.ACTION_MOVE, x, y);
            return true;
        }
    }

    public boolean isFakeDragging() {
        return this.dragHelper.isFakeDragging();
    }

}
