/*
 * Lets a floating view be dragged inside screen bounds and, on release, glides it to the nearest
 * edge. onTouchEvent drives everything: ACTION_DOWN records the touch and calls computeBounds,
 * ACTION_MOVE moves the view by the finger delta clamped to those bounds, and ACTION_UP or
 * ACTION_CANCEL after a real drag runs animateToSide, whose ValueAnimator ends in onSnapFinished
 * and the OnSnapListener. The animating and dragged flags are shared between the touch handling
 * and the animator. Touches are ignored while a snap runs, and a touch that never passes the slop
 * neither moves nor snaps the view.
 */
package app.feature;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import app.util.ScreenUtil;
import app.log.Logger2;

public class FloatTouchHelper {

    public static final int SIDE_LEFT = 1;
    public static final int SIDE_TOP = 2;
    public static final int SIDE_RIGHT = 3;
    public static final int SIDE_BOTTOM = 4;

    public Context context;
    public float screenHeight = 0;
    public float screenWidth = 0;

    /**
     * Allowed range for the view's x and y, filled by computeBounds. They stay 0 until
     * computeBounds first runs.
     */
    public float minX = 0;
    public float minY = 0;
    public float maxX = 0;
    public float maxY = 0;

    /**
     * Raw screen position of the last touch point used for movement. Deltas in ACTION_MOVE are
     * measured from it.
     */
    public float touchX = 0;
    public float touchY = 0;

    /**
     * Gaps from the view's current x or y to each bound, refreshed by updateDistances just before
     * a snap side is chosen.
     */
    public float distToLeft = 0;
    public float distToRight = 0;
    public float distToTop = 0;
    public float distToBottom = 0;
    public float minHorizontalDist = 0;
    public float minVerticalDist = 0;

    public float marginStart;
    public float marginEnd;
    /**
     * True from the snap animation's start until onSnapFinished. While it is set, onTouchEvent
     * drops every event.
     */
    public boolean animating = false;
    public boolean dragged = false;
    public OnSnapListener listener;
    public Rect margins;
    public boolean snapDisabled;

    public FloatTouchHelper(Context context, int marginStart, int marginEnd) {
        this.context = context;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
    }

    public void setSnapDisabled(boolean disabled) {
        snapDisabled = disabled;
    }

    /**
     * Runs when a snap animation ends or is cancelled, and is called directly when snapping is
     * disabled. It clears animating before notifying the listener, so a new touch is accepted from
     * inside onSnapped.
     */
    public final void onSnapFinished(View view, int side) {
        animating = false;
        if (listener != null) {
            listener.onSnapped(view, side);
        }
    }

    public final void updateDistances(View view) {
        distToLeft = view.getX() - minX;
        distToRight = maxX - view.getX();
        distToTop = view.getY() - minY;
        distToBottom = maxY - view.getY();
        minHorizontalDist = Math.min(distToLeft, distToRight);
        minVerticalDist = Math.min(distToTop, distToBottom);
    }

    public boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setListener(OnSnapListener listener) {
        this.listener = listener;
    }

    public void setMarginStart(float marginStart) {
        this.marginStart = marginStart;
    }

    public void setMarginEnd(float marginEnd) {
        this.marginEnd = marginEnd;
    }

    public void setMargins(Rect margins) {
        this.margins = margins;
    }

    public void animateToSide(View view) {
        Logger2.debug("FloatTouchHelper", "sideAnim-->");
        updateDistances(view);
        float target;
        boolean horizontal = false;
        int side;
        // The axis with the smaller gap wins. On a tie the vertical axis is used, and within an
        // axis a tie picks right or bottom. Example with bounds x 0..900 and y 0..1600 and the
        // view at (100, 500): the gaps are left 100, right 800, top 500 and bottom 1100. The
        // horizontal minimum of 100 beats 500, so the view goes to x 0 on SIDE_LEFT.
        if (minHorizontalDist < minVerticalDist) {
            if (distToLeft < distToRight) {
                target = minX;
                side = SIDE_LEFT;
            } else {
                // The view's x plus distToRight equals maxX, the right bound.
                target = view.getX() + distToRight;
                side = SIDE_RIGHT;
            }
            horizontal = true;
        } else {
            if (distToTop < distToBottom) {
                target = minY;
                side = SIDE_TOP;
            } else {
                target = maxY;
                side = SIDE_BOTTOM;
            }
        }

        // Positions are cut to int for ValueAnimator.ofInt, so fractional pixels are dropped at
        // both the start and the target.
        int from = (int) (horizontal ? view.getX() : view.getY());
        int to = (int) target;

        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        final boolean animateHorizontal = horizontal;
        // Each frame moves only the chosen axis. The other coordinate keeps where the drag left
        // it.
        animator.addUpdateListener(valueAnimator -> applyAnimatedPosition(animateHorizontal, view, valueAnimator));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Both end and cancel finish the snap, so animating is cleared even if the
                // animation is stopped early.
                finishSnap(FloatTouchHelper.this, view, side);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                finishSnap(FloatTouchHelper.this, view, side);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    public static void applyAnimatedPosition(boolean horizontal, View view, ValueAnimator valueAnimator) {
        if (horizontal) {
            view.setX((int) valueAnimator.getAnimatedValue());
        } else {
            view.setY((int) valueAnimator.getAnimatedValue());
        }
    }

    public static void finishSnap(FloatTouchHelper helper, View view, int side) {
        helper.onSnapFinished(view, side);
    }

    /**
     * Landscape applies marginStart and marginEnd to x, and portrait applies them to y. Example: a
     * portrait screen of 1080 x 2340, a view of 150 x 150, marginStart 100 and marginEnd 200 give
     * x 0..930 and y 100..1990.
     */
    public final void computeBounds(View view) {
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        if (isLandscape()) {
            minY = 0;
            minX = marginStart;
            maxX = screenWidth - view.getWidth() - marginEnd;
            maxY = screenHeight - view.getHeight();
        } else {
            minY = marginStart;
            minX = 0;
            maxX = screenWidth - view.getWidth();
            maxY = screenHeight - view.getHeight() - marginEnd;
        }
        // A Rect set by setMargins replaces the orientation-based bounds with its four sides
        // rather than adding to them.
        if (margins != null) {
            minY = margins.top;
            minX = margins.left;
            maxX = screenWidth - view.getWidth() - margins.right;
            maxY = screenHeight - view.getHeight() - margins.bottom;
        }
    }

    public void onTouchEvent(View view, MotionEvent motionEvent) {
        if (animating) {
            dragged = false;
            return;
        }

        switch (MotionEventCompat.getActionMasked(motionEvent)) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
                computeBounds(view);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = motionEvent.getRawX() - touchX;
                float dy = motionEvent.getRawY() - touchY;
                // Movement under 9 pixels from the down point is treated as a tap, since it tests
                // the squared length against 81 (e.g. dx 5 and dy 7 give 74). touchX and touchY
                // are not updated here, so small moves add up until they pass the slop.
                if (!dragged && (dx * dx + dy * dy) < 9 * 9) {
                    return;
                }
                dragged = true;
                // The view moves by the same delta as the finger. Each coordinate is then clamped
                // to the bounds taken at ACTION_DOWN.
                float x = view.getX() + dx;
                float y = view.getY() + dy;
                if (x < minX) {
                    x = minX;
                }
                if (x > maxX) {
                    x = maxX;
                }
                if (y < minY) {
                    y = minY;
                }
                if (y > maxY) {
                    y = maxY;
                }
                Logger2.debug("FloatTouchHelper", "setX-->" + x + ", setY-->" + y);
                view.setX(x);
                view.setY(y);
                // The reference point moves with every applied step, so the next delta is relative
                // to this event.
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger2.debug("FloatTouchHelper", "ACTION_UP-->" + dragged);
                // A tap that never passed the slop leaves both the view and the listener
                // untouched.
                if (!dragged) {
                    return;
                }
                if (!snapDisabled) {
                    animateToSide(view);
                } else {
                    // With snapping off, the view stays where it was dropped and the listener is
                    // told SIDE_LEFT whatever the position.
                    onSnapFinished(view, SIDE_LEFT);
                }
                break;
        }
    }

    public interface OnSnapListener {
        void onSnapped(View view, int side);
    }


}
