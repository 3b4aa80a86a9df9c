/*
 * A draggable floating button that opens the game list dialog on a tap and, after a drag, slides
 * back to the nearer screen side. init reads the touch slop and screen size, inflates the layout,
 * places the button at the right edge halfway down the screen, and sends every touch to
 * handleTouch. handleTouch uses clickPending and the squared slop to tell a tap from a drag. On
 * release it calls either openGameList or snapToEdge. snapToEdge animates through animateToEdge
 * and animateTo, then posts hideRunnable after 3200 ms. dockSide records the docked side, or
 * dragging, and is handed to the listener when the button is tapped.
 */
package com.prinono.cloud.view.computer;

import android.animation.ValueAnimator;
import android.content.Context;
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

import com.ld.playstream.R;
import com.ld.playstream.databinding.GameMenuFloatingViewBinding;
import com.ld.projectcore.analysis.Analysis;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.game.DialogGameListView;

import app.util.DensityUtil;
import app.util.ScreenUtil;

public class ComputerGameFloatingMenuView extends FrameLayout {
    /**
     * Values of dockSide. DOCK_DRAGGING is set on each drag move and is replaced by left or right
     * only when a snap animation's end action runs.
     */
    public static final int DOCK_DRAGGING = 1;
    public static final int DOCK_RIGHT = 2;
    public static final int DOCK_LEFT = 3;
    /**
     * Raw position of the previous event, used for the per-event drag delta. The down fields keep
     * the press point and are used for the slop test.
     */
    public float lastRawX;
    public float lastRawY;

    public float downRawX;
    public float downRawY;

    /**
     * Comparing squared values avoids a square root. With a slop of 8 px this is 64, so a movement
     * of (6, 6), which gives 72, cancels the click.
     */
    public int touchSlopSquared;
    /**
     * True from the press until the finger moves past the slop. On release it chooses between
     * opening the list and snapping.
     */
    public boolean clickPending;

    public int screenWidth;
    public int screenHeight;
    public int snapWidth;

    public boolean expanded;
    public FloatingMenuListener listener;
    public GameMenuFloatingViewBinding binding;
    public Size screenSize;
    public Context context;
    public int dockSide = DOCK_LEFT;

    public ComputerGameFloatingMenuView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ComputerGameFloatingMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void showLeftHandle() {
        dockSide = DOCK_LEFT;
        binding.dragHandle.setBackgroundResource(R.drawable.ic_game_list_drag_left);
    }

    private void showRightHandle() {
        dockSide = DOCK_RIGHT;
        binding.dragHandle.setBackgroundResource(R.drawable.ic_game_list_drag_right);
    }

    /**
     * Interpolates linearly from startScale back to 1. For example, a startScale of 1.2 at
     * fraction 0.5 gives 1.1.
     */
    private void applyScaleAnimation(float startScale, ValueAnimator animation) {
        float scale = startScale - (startScale - 1f) * animation.getAnimatedFraction();
        setScaleX(scale);
        setScaleY(scale);
    }

    private boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastRawX = event.getRawX();
                this.downRawX = this.lastRawX;
                this.lastRawY = event.getRawY();
                this.downRawY = this.lastRawY;

                // Stops a pending auto-hide while the button is touched. snapToEdge posts it
                // again.
                removeCallbacks(hideRunnable);
                clickPending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (event.getRawX() - downRawX);
                int deltaY = (int) (event.getRawY() - downRawY);
                int distanceSquared = deltaX * deltaX + deltaY * deltaY;

                // The first move past the slop only clears clickPending. Movement starts with the
                // next event.
                if (distanceSquared > touchSlopSquared && clickPending) {
                    clickPending = false;
                } else if (!clickPending) {
                    // The delta is measured from the previous event, so the button follows the
                    // finger step by step. The int cast drops fractional pixels.
                    int mDx = (int) (event.getRawX() - lastRawX);
                    int mDy = (int) (event.getRawY() - lastRawY);
                    dockSide = DOCK_DRAGGING;
                    float x = getX() + mDx;
                    float y = getY() + mDy;
                    setX(x);
                    setY(y);
                }

                // Updated on every move, including the one that crosses the slop, so the distance
                // covered before dragging starts is never applied.
                this.lastRawX = event.getRawX();
                this.lastRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so a gesture still within the slop opens the list.
                if (clickPending) {
                    openGameList();
                } else {
                    snapToEdge();
                }
                break;
        }

        // Consuming ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * A single final instance, so the removeCallbacks calls match the runnable that postDelayed
     * scheduled.
     */
    public final Runnable hideRunnable = this::onAutoHide;

    private void onAutoHide() {
        onHideTimeout();
    }

    public void onHideTimeout() {

    }

    public final void snapToEdge() {
        removeCallbacks(hideRunnable);
        // The left side gets x 0. The right side gets screenWidth minus the measured width, which
        // lines the button up with the right edge. The handle drawable and dockSide change only
        // when the animation ends.
        if (isOnLeftHalf()) {
            animateToEdge(true, 0.0F, 1f, this::showLeftHandle);
        } else {
            animateToEdge(false, getMeasuredWidth(), 1f, this::showRightHandle);
        }
        postDelayed(hideRunnable, 3200L);
    }

    public final void animateToEdge(boolean toLeft, float offset, float alpha, Runnable runnable) {
        // Before the screen size or measurement is known, nothing animates and dockSide stays
        // unchanged, but snapToEdge still posts the hide timer.
        if (screenWidth <= 0 || getMeasuredWidth() <= 0) {
            return;
        }
        // Clamps y to [0, screenHeight - height]. With a height of 100 and screenHeight of 2000, a
        // y of 1950 becomes 1900.
        float y = getY() < 0 ? 0 : getY() > (screenHeight - getHeight()) ? screenHeight - getHeight() : getY();
        if (toLeft) {
            float tx = -offset + 0;
            animateTo(toLeft, tx, y, alpha, runnable);
        } else {
            float tx = screenWidth - offset - 0;
            animateTo(toLeft, tx, y, alpha, runnable);
        }
    }

    public final void animateTo(boolean toLeft, float tx, float y, float alpha, Runnable runnable) {
        // The scale is captured once, so every update interpolates from the same start value back
        // to 1 over 200 ms.
        final float startScale = getScaleX();
        animate().setInterpolator(new LinearInterpolator())
                .setDuration(200L)
                .x(tx).y(y).alpha(alpha)
                .setUpdateListener(animation -> applyScaleAnimation(startScale, animation))
                .withEndAction(runnable).start();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public final void init(Context context) {
        this.context = context;
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.touchSlopSquared = touchSlop * touchSlop;
        binding = GameMenuFloatingViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        screenSize = ScreenUtil.getScreenSize(getContext());
        screenWidth = screenSize.getWidth();
        snapWidth = screenSize.getWidth() / 6;
        screenHeight = screenSize.getHeight();

        int lp_x = (int) DensityUtil.dp2px(context, 32.0F);
        int lp_y = (int) DensityUtil.dp2px(context, 32.0F);

        // With a width of 1080, a height of 2340 and 32 dp equal to 96 px, the button starts at x
        // 984 and y 1122 (integer division).
        setX(screenWidth - lp_x);
        setY((screenHeight - lp_y) / 2);

        setOnTouchListener(this::handleTouch);
    }

    public final boolean isOnLeftHalf() {
        // Compares the button's centre with the screen's middle using integer halves. With a width
        // of 1080, a button width of 96 and x 400: 400 + 48 = 448, which is at most 540, so the
        // button is on the left.
        return getX() + getMeasuredWidth() / 2 <= screenWidth / 2;
    }

    /**
     * Does not move the view. The new values take effect on the next snap.
     */
    public final void updateScreenSize(int width, int height) {
        screenWidth = width;
        snapWidth = width / 6;
        screenHeight = height;
    }

    /**
     * The dialog's dismiss callback shows the button again. The listener receives the dockSide
     * left by the last snap, since a tap does not change it.
     */
    public void openGameList() {
        Analysis.newBuilder("click_game_float_menu").report();
        DialogHelper.showGameListDialog(getContext(), new DialogGameListView.OnGameListListener() {
            @Override
            public void onGameSelected(String packageName, int startGameMode) {
            }

            @Override
            public void onDismiss() {
                ComputerGameFloatingMenuView.this.show();
            }
        });
        hide();
        if (listener != null) {
            listener.onMenuClicked(ComputerGameFloatingMenuView.this, isOnLeftHalf(), dockSide);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setOnFloatingMenuListening(FloatingMenuListener l) {
        listener = l;
    }

    public interface FloatingMenuListener {
        void onStateChanged(boolean expanded);

        /**
         * @param menu         The clicked menu
         * @param isOnLeftHalf The menu is on the left half of screen
         * @param dockSide     {@link ComputerGameFloatingMenuView#DOCK_DRAGGING}, {@link ComputerGameFloatingMenuView#DOCK_RIGHT} or {@link ComputerGameFloatingMenuView#DOCK_LEFT}
         */
        void onMenuClicked(ComputerGameFloatingMenuView menu, boolean isOnLeftHalf, int dockSide);
    }
}
