/*
 * Drives three drop-down scroll menus (up, mid and down), each with a tip indicator and a press
 * image, using inherited ScrollMenuGesture state: views, scrollStatus, scrollMenu, currentMenu,
 * scrollPoints, callback and context. Touch positions map to a menu by quarters of an area's
 * width: the left quarter is down, the right quarter is up and the middle half is mid.
 * getScrollType samples recent scroll points to classify a swipe. resolveScrollType turns that
 * into a code (1 or 3 horizontal, 11 to 13 vertical) or stores the point for later, and
 * showMenuTip, hideHorizontalMenus and showVerticalMenu animate the views.
 */
package app.config2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.gesture.ScrollMenuGesture;

import com.prinono.cloud.core.control.keyboard.gesture.MenuViews;
import com.prinono.cloud.core.control.keyboard.gesture.TouchEvent;
import com.prinono.cloud.core.control.keyboard.gesture.TouchPoint;

public class EditMenuGesture extends ScrollMenuGesture {

    @Override
    public void hideHorizontalMenus(boolean showAnimator) {
        // Sets scrollStatus back to 1, which showVerticalMenu treats as the start of a new
        // vertical drag.
        menuLocked = false;
        scrollStatus = 1;
        // Tips are hidden at once, without animation.
        views.upTip.setVisibility(View.INVISIBLE);
        if (views.upMenu.getVisibility() == View.VISIBLE) {
            // Each visible menu slides up by its own height over 50 ms, and a task posted for the
            // same 50 ms then hides it. The menu keeps the raised translationY, and showMenuTip
            // animates it back from there.
            ValueAnimator firstClose = ObjectAnimator.ofFloat(views.upMenu, "translationY", 0, -views.upMenu.getHeight());
            firstClose.setDuration(50);
            firstClose.start();
            views.upMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The accessors all return views, so this hides views.upMenu and the shared
                    // views.menuPanel; whichever closing menu runs hides the panel.
                    getFirstPanel(EditMenuGesture.this).upMenu.setVisibility(View.INVISIBLE);
                    getFirstPanelOwner(EditMenuGesture.this).menuPanel.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }
        views.midTip.setVisibility(View.INVISIBLE);
        if (views.midMenu.getVisibility() == View.VISIBLE) {
            ValueAnimator secondClose = ObjectAnimator.ofFloat(views.midMenu, "translationY", 0, -views.midMenu.getHeight());
            secondClose.setDuration(50);
            secondClose.start();
            views.midMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSecondPanel(EditMenuGesture.this).midMenu.setVisibility(View.INVISIBLE);
                    getSecondPanelOwner(EditMenuGesture.this).menuPanel.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }
        views.downTip.setVisibility(View.INVISIBLE);
        if (views.downMenu.getVisibility() == View.VISIBLE) {
            ValueAnimator thirdClose = ObjectAnimator.ofFloat(views.downMenu, "translationY", 0, -views.downMenu.getHeight());
            thirdClose.setDuration(50);
            thirdClose.start();
            views.downMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getThirdPanel(EditMenuGesture.this).downMenu.setVisibility(View.INVISIBLE);
                    getThirdPanelOwner(EditMenuGesture.this).menuPanel.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }
    }

    @Override
    public void showMenuTip(final boolean showAnimator) {
        // scrollMenu holds the codes resolveScrollType returns; any other value leaves every local
        // null, so nothing below runs.
        View showScrollMenu = null;
        ImageView indicatorMenu = null;
        int downIndictorResId = 0;
        int pressIndictorResId = 0;
        // 13: down menu, 12: mid menu, 11: up menu
        if (scrollMenu == 13) {
            showScrollMenu = views.downMenu;
            indicatorMenu = views.downTip;
            // As with mid and up, the down indicator is hidden here, so the indicator slide-in
            // below runs.
            indicatorMenu.setVisibility(View.INVISIBLE);
            // The other two menus and their tips are hidden immediately, not with the slide-up
            // that hideHorizontalMenus plays.
            if (views.upMenu.getVisibility() == View.VISIBLE) {
                views.upMenu.setVisibility(View.INVISIBLE);
                views.upTip.setVisibility(View.INVISIBLE);
            }
            if (views.midMenu.getVisibility() == View.VISIBLE) {
                views.midTip.setVisibility(View.INVISIBLE);
                views.midMenu.setVisibility(View.INVISIBLE);
            }
            downIndictorResId = R.mipmap.ic_menu_up_tip_port;
            pressIndictorResId = R.mipmap.ic_menu_down_press_down_port;
        } else if (scrollMenu == 12) {
            showScrollMenu = views.midMenu;
            indicatorMenu = views.midTip;
            indicatorMenu.setVisibility(View.INVISIBLE);
            if (views.upMenu.getVisibility() == View.VISIBLE) {
                views.upMenu.setVisibility(View.INVISIBLE);
                views.upTip.setVisibility(View.INVISIBLE);
            }
            if (views.downMenu.getVisibility() == View.VISIBLE) {
                views.downTip.setVisibility(View.INVISIBLE);
                views.downMenu.setVisibility(View.INVISIBLE);
            }
            downIndictorResId = R.mipmap.ic_menu_mid_tip_port;
            pressIndictorResId = R.mipmap.ic_menu_mid_press_down_port;
        } else if (scrollMenu == 11) {
            showScrollMenu = views.upMenu;
            indicatorMenu = views.upTip;
            indicatorMenu.setVisibility(View.INVISIBLE);
            if (views.downMenu.getVisibility() == View.VISIBLE) {
                views.downTip.setVisibility(View.INVISIBLE);
                views.downMenu.setVisibility(View.INVISIBLE);
            }
            if (views.midMenu.getVisibility() == View.VISIBLE) {
                views.midTip.setVisibility(View.INVISIBLE);
                views.midMenu.setVisibility(View.INVISIBLE);
            }
            downIndictorResId = R.mipmap.ic_menu_up_tip_port;
            pressIndictorResId = R.mipmap.ic_menu_up_press_down_port;
        }
        boolean showIndicator = false;
        // The chosen indicator was just set invisible, so this branch always runs when a menu was
        // chosen. showIndicator is then true from here on, and the menu below opens only when
        // showAnimator is true. The indicator slides from minus its own height to 0 over 200 ms,
        // showing the tip image.
        if (indicatorMenu != null && indicatorMenu.getVisibility() != View.VISIBLE) {
            showIndicator = true;
            indicatorMenu.setVisibility(View.VISIBLE);
            indicatorMenu.setImageResource(downIndictorResId);
            ValueAnimator animator = ObjectAnimator.ofFloat(indicatorMenu, "translationY", -indicatorMenu.getHeight(), 0);
            animator.setDuration(200);
            animator.start();
        }
        if ((showAnimator || !showIndicator) && showScrollMenu != null) {
            if (showScrollMenu.getVisibility() != View.VISIBLE) {
                showIndicator = true;
                // The menu slides in over 100 ms while the indicator's slide is still running.
                showScrollMenu.setVisibility(View.VISIBLE);
                // All panel accessors return the same views, so this is the same holder for any
                // menu.
                getFirstPanelOwner(this).menuPanel.setVisibility(View.VISIBLE);
                ValueAnimator animator = ObjectAnimator.ofFloat(showScrollMenu, "translationY", -showScrollMenu.getHeight(), 0);
                animator.setDuration(100);
                animator.start();
            }
        }
        // Whenever a menu was chosen, the indicator is visible here because it was shown above.
        // With showAnimator it fades from alpha 1 to 0 over 200 ms, alongside its slide-in, and at
        // the end switches to the press image at alpha 0.82.
        if ((showAnimator || !showIndicator) && indicatorMenu != null) {
            if (indicatorMenu.getVisibility() == View.VISIBLE) {
                // Copied into locals the listener can capture, since indicatorMenu and
                // pressIndictorResId are reassigned above and so are not effectively final.
                View finalIndicatorMenu = indicatorMenu;
                int finalPressIndictorResId = pressIndictorResId;
                ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorMenu, "alpha", 1, 0);
                animator.setDuration(200);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ImageView view = (ImageView) finalIndicatorMenu;
                        view.setImageResource(finalPressIndictorResId);
                        view.setAlpha(0.82f);
                    }
                });
                animator.start();
            }
        }
    }

    @Override
    public Menu menuAt(float x, float y) {
        // A missing touch area, or a point at or below its height, gives NONE.
        if (views.touchArea == null || y >= views.touchArea.getHeight()) {
            return Menu.NONE;
        }
        float width = views.touchArea.getWidth();
        // Example with width 400: area is 100, so x 50 gives DOWN and x 350 gives UP, while x 100
        // and x 300 give MID because both bounds are strict.
        float area = width / 4;
        if (x < area) {
            return Menu.DOWN;
        } else if (x > width - area) {
            return Menu.UP;
        }
        return Menu.MID;
    }

    @Override
    public void pressMenu(Menu menu) {
        // Defaults are the up images. For NONE, or a missing press view, no image changes, but the
        // button background and currentMenu are still set.
        int downResId = R.mipmap.ic_menu_up_press_down_port;
        int pressResId = R.mipmap.ic_menu_up_press_port;
        ImageView scrollImage = null;
        if (menu == Menu.UP && views.upPress != null) {
            scrollImage = views.upPress;
            scrollImage.setVisibility(View.VISIBLE);
        } else if (menu == Menu.MID && views.midPress != null) {
            scrollImage = views.midPress;
            scrollImage.setVisibility(View.VISIBLE);
            downResId = R.mipmap.ic_menu_mid_press_down_port;
            pressResId = R.mipmap.ic_menu_mid_press_port;
        } else if (menu == Menu.DOWN && views.downPress != null) {
            scrollImage = views.downPress;
            scrollImage.setVisibility(View.VISIBLE);
            downResId = R.mipmap.ic_menu_down_press_down_port;
            pressResId = R.mipmap.ic_menu_down_press_port;
        }

        views.background.setBackgroundResource(R.mipmap.ic_menu_normal_press);
        currentMenu = menu;
        // Press feedback is a 1 ms vibration and the press image, then after 40 ms the
        // pressed-down image.
        if (scrollImage != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1);
            scrollImage.setImageResource(pressResId);
            // Copied to effectively final locals for the Runnable, since downResId and scrollImage
            // are reassigned above.
            int finalDownResId = downResId;
            final ImageView view = scrollImage;
            scrollImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setImageResource(finalDownResId);
                }
            }, 40);
        }
    }

    @Override
    public int getScrollType(TouchEvent event) {
        // A direction of 0 returns 0 at once, without recording the point.
        int action = TouchEvent.getDirection(event.angle, 60);
        if (action != 0) {
            TouchPoint tp = new TouchPoint();
            tp.time = System.currentTimeMillis();
            tp.x = event.currentEvent.getX();
            tp.y = event.currentEvent.getY();
            boolean hor = false;
            boolean ver = false;
            // Walks scrollPoints from newest to oldest and uses the first point more than 100 ms
            // old, or the oldest point if none is; an empty list leaves hor and ver false.
            int i = scrollPoints.size() - 1;
            for (; i >= 0; --i) {
                final TouchPoint tp0 = scrollPoints.get(i);
                long timeInterval = tp.time - tp0.time;
                if (timeInterval <= 100 && i != 0) { //取距离当前时间>100ms的点
                    continue;
                }
                float distanceX = Math.abs(tp.x - tp0.x);
                float distanceY = Math.abs(tp.y - tp0.y);
                // Velocities are in px per ms. Example: a reference 150 ms old and 60 px away
                // gives 0.4, enough for horizontal (over 30 px and over 0.1) but not for vertical,
                // which needs over 2, that is more than 300 px in 150 ms. If the oldest point
                // shares the current millisecond, the float division by zero gives Infinity, so
                // the 30 px test alone decides.
                float velocityX = distanceX / timeInterval; // px/ms
                float velocityY = distanceY / timeInterval;

                hor = distanceX > 30 && velocityX > 0.1;
                ver = distanceY > 30 && velocityY > 2;
                break;
            }
            return resolveScrollType(action, hor, ver, tp, event);
        }
        return 0;
    }

    @Override
    public int resolveScrollType(int action, boolean hor, boolean ver, final TouchPoint tp, TouchEvent event) {
        // Only a qualifying swipe for the action returns a code. Otherwise the point is appended
        // to scrollPoints, so later samples have older history to measure against. Actions other
        // than 1, 3 and 4 neither return a code nor record the point.
        if (action == 3) {
            if (hor) {
                return 1;
            } else {
                scrollPoints.add(tp);
            }
        } else if (action == 1) {
            if (hor) {
                return 3;
            } else {
                scrollPoints.add(tp);
            }
        } else if (action == 4) {
            if (ver) {
                // the start x picks the down (left quarter), up (right quarter) or mid menu
                float width = views.menuArea.getWidth();
                float x = event.startEvent.getX();
                float area = width / 4;
                if (x < area) {
                    // These are the scrollMenu codes that showMenuTip reads as down, mid and up.
                    return 13;
                } else if (x > width - area) {
                    return 11;
                }
                return 12;
            } else {
                scrollPoints.add(tp);
            }
        }
        return 0;
    }

    @Override
    public void showVerticalMenu(TouchEvent event) {
        // Status 1 starts the drag. hideHorizontalMenus resets scrollStatus to 1, so status 2 must
        // be set after it. The callback gets the start event here rather than the current one.
        if (scrollStatus == 1) {
            hideHorizontalMenus(false);
            views.verticalMenu.setVisibility(View.VISIBLE);
            // Centres the menu on the finger: width 80 and x 300 give setX(260). The width is
            // halved in integer division, so width 81 also subtracts 40.
            views.verticalMenu.setX(event.currentEvent.getX() - views.verticalMenu.getWidth() / 2);
            scrollStatus = 2;
            if (callback != null) {
                callback.onVerticalScroll(event.startEvent);
            }
        } else if (scrollStatus == 2) {
            views.verticalMenu.setX(event.currentEvent.getX() - views.verticalMenu.getWidth() / 2);
            if (callback != null) {
                callback.onVerticalScroll(event.currentEvent);
            }
        } else if (scrollStatus == 3) {
            if (views.verticalMenu.getVisibility() == View.VISIBLE && callback != null) {
                callback.onVerticalScroll(event.currentEvent);
            }
            views.verticalMenu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * These six accessors all return the same views.
     */
    public static MenuViews getFirstPanelOwner(EditMenuGesture receiver) {
        return receiver.views;
    }

    public static MenuViews getFirstPanel(EditMenuGesture receiver) {
        return receiver.views;
    }

    public static MenuViews getSecondPanelOwner(EditMenuGesture receiver) {
        return receiver.views;
    }

    public static MenuViews getSecondPanel(EditMenuGesture receiver) {
        return receiver.views;
    }

    public static MenuViews getThirdPanelOwner(EditMenuGesture receiver) {
        return receiver.views;
    }

    public static MenuViews getThirdPanel(EditMenuGesture receiver) {
        return receiver.views;
    }
}
