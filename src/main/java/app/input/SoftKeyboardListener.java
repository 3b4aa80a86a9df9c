/*
 * Measures the soft keyboard height for an activity window and reports shown or hidden heights to
 * a KeyboardHeightListener. Attaching puts a global layout listener on the content view; it
 * re-measures on each layout and calls onSoftInputChanged when the height changes. dispatchHeight
 * drops repeated values and reports heights from 200 up as shown, then posts two delayed
 * re-measures. The listener is kept as a view tag so detachListener can find and remove it later.
 */
package app.input;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;

import device.DisplayUtils;
import app.log.Logger2;

public class SoftKeyboardListener implements KeyboardUtils.OnSoftInputChangedListener {
    public static final String LOG_TAG = "Preview---SoftKeyBoardListener:";
    /**
     * Last bottom gap small enough to be bar space, used as the baseline for later gaps; it is
     * static, so every instance shares it.
     */
    public static int decorViewDelta;
    public final Window window;
    /**
     * View-tag key under which the layout listener is stored, so detachListener can find it.
     */
    public final int heightTagKey = -8;
    public Activity activity;
    public View contentView;
    /**
     * Last height passed to dispatchHeight; -1 means none yet, so a first 0 is still reported.
     */
    public int lastHeight = -1;

    public KeyboardHeightListener heightListener;
    /**
     * A single Runnable instance, so removeCallbacks in cancelPendingCheck matches what
     * scheduleHeightCheck posted.
     */
    public final Runnable heightCheck = () -> checkHeight();

    public SoftKeyboardListener(Activity activity) {
        this.window = activity.getWindow();
        this.activity = activity;
        attachListener(window, this);
    }

    /**
     * Heights under 200 are ignored here, so a delayed check can only report the keyboard as
     * shown, never hide it.
     */
    public final void checkHeight() {
        if (window == null || heightListener == null) {
            return;
        }
        int h = computeKeyboardHeight(window);
        if (h < 200) {
            return;
        }
        dispatchHeight(h);
    }

    @Override
    public void onSoftInputChanged(int i) {
        dispatchHeight(i);
    }

    public void rebind() {
        detachListener(window);
        attachListener(window, this);
    }

    public final void cancelPendingCheck() {
        if (contentView != null) {
            contentView.removeCallbacks(heightCheck);
        }
    }


    /**
     * Uses the IME bottom inset on API 30 and later when it is positive. Otherwise it takes the
     * gap between the decor view bottom and the visible frame bottom, minus a baseline. Example: a
     * gap of 900, a stored baseline of 0 and a nav bar of 130 give 770.
     */
    public final int computeKeyboardHeight(@NonNull Window window) {
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets ins = decorView.getRootWindowInsets();
            if (ins != null) {
                int ime = ins.getInsets(WindowInsets.Type.ime()).bottom;
                if (ime > 0) {
                    Logger2.info(LOG_TAG, "ime.inset.bottom=" + ime);
                    return ime;
                }
            }
        }
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        int delta = Math.abs(decorView.getBottom() - outRect.bottom);
        // A gap no larger than the nav and status bars together is treated as bar space: it is
        // stored as the baseline and 0 is returned.
        if (delta <= DisplayUtils.getNavBarHeight() + DisplayUtils.getStatusBarHeight()) {
            decorViewDelta = delta;
            return 0;
        }
        int baseline = decorViewDelta;
        if (baseline == 0) {
            int fullH = DisplayUtils.getNavBarHeight();
            if (fullH > 0 && delta > fullH) baseline = fullH;
        }
        Logger2.info(LOG_TAG, "decorView.bottom=" + decorView.getBottom() + " outRect.bottom=" + outRect.bottom + " delta=" + delta + " baseline=" + baseline + " sDecorViewDelta=" + decorViewDelta);
        return delta - baseline;
    }

    public void attachListener(Window window, @NonNull KeyboardUtils.OnSoftInputChangedListener l) {
        if (window == null) return;

        int softInputMode = window.getAttributes().flags;
        if ((softInputMode & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        contentView = (FrameLayout) window.findViewById(android.R.id.content);
        // Reset so the first height after attaching is dispatched even if it equals an earlier
        // value.
        lastHeight = -1;

        // A one-element array lets the lambda update the last height it saw; the callback fires
        // only on a change.
        final int[] previousKeyboardHeight = {computeKeyboardHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            int h = computeKeyboardHeight(window);
            if (previousKeyboardHeight[0] != h) {
                l.onSoftInputChanged(h);
                previousKeyboardHeight[0] = h;
            }
        };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        contentView.setTag(heightTagKey, listener);
    }

    public void destroy() {
        cancelPendingCheck();

        detach();
        heightListener = null;
        activity = null;
        contentView = null;
    }

    public void detach() {
        cancelPendingCheck();
        this.detachListener(this.window);
    }

    /**
     * Reports each new height once: 200 or more as shown, 0 or less as hidden. A height from 1 to
     * 199 is recorded but not reported, so 150 is dropped, and a repeated 150 is dropped as
     * unchanged.
     */
    public final void dispatchHeight(int h) {
        KeyboardHeightListener cb = heightListener;
        if (cb == null) return;
        if (h == lastHeight) return;
        lastHeight = h;
        if (h > 0) {
            if (h >= 200) {
                cb.onKeyboardShown(h);
                scheduleHeightCheck();
            }
        } else {
            cancelPendingCheck();
            cb.onKeyboardHidden(h);
        }
    }

    // Re-measures after the keyboard animation has had time to settle
    public final void scheduleHeightCheck() {
        if (contentView == null) return;
        // Removing pending checks first keeps repeated shows from stacking extra checks.
        contentView.removeCallbacks(heightCheck);
        contentView.postDelayed(heightCheck, 120L);
        contentView.postDelayed(heightCheck, 320L);
    }

    public void setHeightListener(KeyboardHeightListener listener) {
        this.heightListener = listener;
    }

    public void detachListener(Window window) {
        if (window == null) return;
        View content = window.findViewById(android.R.id.content);
        if (content == null) return;
        Object tag = content.getTag(heightTagKey);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            content.setTag(heightTagKey, null);
        }
    }

    public interface KeyboardHeightListener {
        void onKeyboardHidden(int height);

        void onKeyboardShown(int height);
    }
}
