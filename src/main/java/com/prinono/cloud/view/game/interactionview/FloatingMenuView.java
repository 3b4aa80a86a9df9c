/*
 * Shows a floating button that can be dragged anywhere and, on release, glides to the nearer left
 * or right screen edge, saves its position in MMKV and hides itself 3.2 seconds later. Touches go
 * through handleTouch, where movement within the system touch slop counts as a tap. A tap reports
 * the side and dock mode to FloatingMenuListener and fades the view out. Larger movement drags the
 * view and ends in snapToEdge, whose animation resets dockMode and stores the coordinates that
 * init reads back when the view is next created.
 */
package com.prinono.cloud.view.game.interactionview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.GameFloatingViewBinding;
import com.prinono.cloud.view.game.GamePreviewView;
import com.prinono.cloud.view.preview.PreviewActivity;

import app.prefs.MmkvStore;
import app.util.ScreenUtil;

//悬浮窗
public class FloatingMenuView extends FrameLayout {
    public interface FloatingMenuListener {
        /**
         * Receives whether the view's centre is on the left half, plus dockMode, which is
         * MODE_DRAG while dragged and MODE_DEFAULT once a dock animation has finished.
         */
        void onMenuClicked(FloatingMenuView view, boolean isLeftDock, int dockingMode);
        void onExpandChanged(boolean isExpanded);
    }
    public int edgeWidth;
    public int screenWidth;
    public int screenHeight;

    public GameFloatingViewBinding binding;

    public FloatingMenuListener listener;
    public float lastRawX;
    public float lastRawY;

    public float downRawX;
    public float downRawY;

    /**
     * Kept squared so the drag test can compare dx²+dy² without a square root; a slop of 8 pixels
     * gives 64.
     */
    public int touchSlopSquared;
    /**
     * True from ACTION_DOWN until the finger moves past the slop; on release it decides between a
     * tap and a snap.
     */
    public boolean isTapPending;
    public Size screenSize;

    public static final int MODE_DRAG = 1;
    public static final int MODE_MID = MODE_DRAG << 1;
    public static final int MODE_DEFAULT = 3;

    public int dockMode = MODE_DEFAULT;

    public FloatingMenuView(@NonNull Context context) {
        super(context);
        init();
    }

    public FloatingMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }




    private boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                lastRawX = downRawX = event.getRawX();
                lastRawY = downRawY = event.getRawY();
                removeCallbacks(autoHideRunnable);
                isTapPending = true;
            }
            case MotionEvent.ACTION_MOVE -> {

                int dx2 = (int) (event.getRawX() - downRawX);
                int dy2 = (int) (event.getRawY() - downRawY);
                // Distance is measured from the down point, so slow drifts still add up past the
                // slop. The event that first crosses it only ends the tap; the view starts moving
                // on the next event.
                if (((dx2 * dx2 + dy2 * dy2) > touchSlopSquared) && isTapPending) {
                    isTapPending = false;
                } else if (!isTapPending) {
                       dockMode = MODE_DRAG;
                       // Per-event delta from the previous raw position, added to the current
                       // translation so the view follows the finger.
                       int dx = (int) (event.getRawX() - lastRawX);
                       int dy = (int) (event.getRawY() - lastRawY);

                       float x = getX() + dx;
                       float y = getY() + dy;
                       setX(x);
                       setY(y);
                }
                // Updated on every move, including those within the slop, so the first drag step
                // does not jump by the whole distance from the down point.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release or cancel that never left the slop is handled as a tap; anything else
                // docks.
                if (isTapPending) {
                    notifyMenuTap();
                } else {
                    snapToEdge();
                }
            }
        }
        // Always consumes the event so the rest of the gesture keeps coming to this view.
        return true;
    }


    private void savePosition() {
        dockMode = MODE_DEFAULT;
        int x = (int) getX();
        int y = (int) getY();
        MmkvStore.putParcelable("game_float_position", new Point(x, y));
    }

    private void savePositionAfterDock() {
        dockMode = MODE_DEFAULT;
        int x = (int) getX();
        int y = (int) getY();
        MmkvStore.putParcelable("game_float_position", new Point(x, y));
    }

    private void autoHideTask() {
        hideNow();
    }

    public final Runnable autoHideRunnable = this::autoHideTask;

    /**
     * Any earlier auto-hide is cancelled first, so only the latest snap's 3200 ms timer hides the
     * view; the hide is posted even when animateDock returns without animating.
     */
    public final void snapToEdge() {
        removeCallbacks(autoHideRunnable);
        if (isOnLeftHalf()) {
            animateDock(true, 0f, 1f, this::savePosition);
        } else {
            // Passing the measured width as offset makes the right-hand target screenWidth -
            // width, e.g. 1080 - 120 = 960, flush with the right edge.
            animateDock(false, this.getMeasuredWidth(), 1f, this::savePositionAfterDock);
        }

        postDelayed(autoHideRunnable, 3200);
    }

    public final void animateDock(boolean left, float offset, float alpha, Runnable onEnd) {
        // Without a screen width or a measured view no target can be computed; nothing animates,
        // onEnd does not run and no position is saved.
        if (screenWidth <= 0 || getMeasuredWidth() <= 0) return;
        float screenY;
        // Clamps the vertical target into the screen: with screenHeight 1920 and height 120, a y
        // of 1850 becomes 1800 and a negative y becomes 0.
        if (getY() < 0) {
            screenY = 0;
        } else if (getY() > (screenHeight - getHeight())) {
            screenY = screenHeight - getHeight();
        } else {
            screenY = getY();
        }
        if (left) {
            animateTo(left, -offset + 0, screenY, alpha, onEnd);
        } else {
            animateTo(left, screenWidth - offset - 0, screenY, alpha, onEnd);
        }
    }

    public final void animateTo(boolean left, float targetX, float targetY, float alpha, Runnable onEnd) {
        float initialScale = getScaleX();
        if (left) {
            // Docking left requires the context to be a PreviewActivity; the notch height is added
            // to the x target.
            PreviewActivity previewActivity= (PreviewActivity) getContext();
            float notchHeight = (float) GamePreviewView.getNotchTool().getNotchHeight(previewActivity);
            targetX+=notchHeight;
        }
        animate()
                .setInterpolator(new LinearInterpolator())
                .setDuration(200)
                .x(targetX)
                .y(targetY)
                .alpha(alpha)
                .setUpdateListener(ani -> applyScaleAnimation(initialScale, ani))
                .withEndAction(onEnd)
                .start();
    }

    private void applyScaleAnimation(float initialScale, ValueAnimator ani) {
        float progress = ani.getAnimatedFraction();
        // Goes linearly from initialScale at progress 0 to 1 at progress 1: starting at 1.2,
        // halfway gives 1.2 - 0.2 × 0.5 = 1.1.
        float scale = initialScale - ((initialScale - 1f) * progress);
        setScaleX(scale);
        setScaleY(scale);
    }


    /**
     * Alpha ends at 0 and the view then becomes GONE; alpha stays 0 until a later animation such
     * as a dock sets it back.
     */
    public void fadeOut() {
        animate()
                .alpha(0f)
                .withEndAction(this::hideAfterFade)
                .start();
    }

    private void hideAfterFade() {
        setVisibility(View.GONE);
    }

    public final void init() {
        ViewConfiguration config = ViewConfiguration.get(getContext());
        int slop = config.getScaledTouchSlop();
        touchSlopSquared = slop * slop;

        binding = GameFloatingViewBinding.inflate(LayoutInflater.from(getContext()), this, true);

        screenSize = ScreenUtil.getScreenSize(getContext());
        screenWidth = screenSize.getWidth();
        edgeWidth = screenSize.getWidth() / 6;
        screenHeight = screenSize.getHeight();
        // The default Point is (0,0), so a stored (0,0) is treated as no saved position and the
        // layout position is kept.
        Point position = MmkvStore.getParcelable("game_float_position", Point.class, new Point());
        if (position != null && (position.x != 0 || position.y != 0)) {
            setX(position.x);
            setY(position.y);
        }
        setOnTouchListener(this::handleTouch);

    }

    public final boolean isOnLeftHalf() {
        // Compares the view's centre with the screen's middle using integer halves: x 400 and
        // width 120 give 460 <= 540, so it counts as left on a 1080-wide screen.
        return getX() + getMeasuredWidth() / 2 <= screenWidth / 2;
    }


    public final void setScreenSize(int width, int height) {
        screenWidth = width;
        edgeWidth = width / 6;
        screenHeight = height;
    }

    public void setOnFloatingMenuListening(FloatingMenuListener listener) {
        this.listener = listener;
    }

    public void notifyMenuTap() {
        // Without a listener the tap is ignored and the view does not fade.
        if (listener != null) {
            listener.onMenuClicked(FloatingMenuView.this, isOnLeftHalf(), dockMode);
            fadeOut();
        }
    }


    public void hideView() {
        setVisibility(GONE);
    }

    public void hideNow() {
        setVisibility(GONE);
    }







}
