/*
 * Turns touches on a touch area into menu actions. Taps, double taps and long presses in the top
 * quarter, middle half or bottom quarter become numeric codes passed to a MenuCallback.
 * Single-finger scrolls are sorted, from sampled points, into a horizontal slide-out menu or a
 * vertical menu that follows the finger. init must run first: it stores the context and views,
 * builds a GestureListener with scroll, gesture and double-tap handlers, and attaches a touch
 * listener that feeds it every event. Shared fields carry state between callbacks, and menuLocked
 * (set by showMenuTip, cleared by hideHorizontalMenus) blocks taps and presses while a slid menu
 * is shown.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ld.playstream.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtil;

public class ScrollMenuGesture {
    /**
     * Values for scrollStatus. HIDDEN comes before a vertical menu appears, SHOWN while it follows
     * the finger, and END after the scroll ends, so the next showVerticalMenu call reports once
     * and hides it.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_HIDDEN = 1;
    public static final int STATUS_SHOWN = 2;
    public static final int STATUS_END = 3;
    /**
     * Codes returned by getVerticalMenuType for a confirmed single tap, one per band.
     */
    public static final int MENU_UP = 11;
    public static final int MENU_MID = 12;
    public static final int MENU_DOWN = 13;
    /**
     * Holds 13, the same value as MENU_DOWN, so a callback receiving 13 gets the same number for a
     * bottom tap and a bottom horizontal scroll.
     */
    public static final int MENU_DOWN_SCROLL = 13;
    public static final String TAG = "ScrollMenuGesture";
    /**
     * Values stored in scrollMenu while a scroll is being classified. SCROLL_TOP and SCROLL_BOTTOM
     * are also what getScrollMenuType returns for the outer bands.
     */
    public static final int SCROLL_NONE = 0;
    public static final int SCROLL_TOP = 1;
    public static final int SCROLL_MID = 2;
    public static final int SCROLL_BOTTOM = 3;
    public static final int MENU_TYPE_TOP = 1;
    public static final int MENU_TYPE_BOTTOM = 3;
    public static final int SCROLL_SAMPLE_LIMIT = 60;
    public static final int SCROLL_SAMPLE_LIMIT_ALT = 60;
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Codes returned by getLongPressMenuType for a long press, one per band.
     */
    public static final int TOUCH_UP = 21;
    public static final int TOUCH_MID = 22;
    public static final int TOUCH_DOWN = 23;
    /**
     * These hold 11 and 12, the same as MENU_UP and MENU_MID, so horizontal scroll results and tap
     * codes overlap in value.
     */
    public static final int MENU_UP_SCROLL = 11;
    public static final int MENU_MID_SCROLL = 12;
    public static final int SCROLL_UP_TOUCH = 21;
    public static final int SCROLL_MID_TOUCH = 22;
    public static final int SCROLL_DOWN_TOUCH = 23;
    /**
     * Codes returned by getDoubleTapMenuType for a double tap.
     */
    public static final int LONG_UP = 31;
    public static final int LONG_MID = 32;
    public static final int LONG_DOWN = 33;
    public boolean landscape = false;
    public MenuViews views;
    /**
     * Classification of the current single-finger scroll. It stays SCROLL_NONE until getScrollType
     * finds a result, then stays fixed until the next onScrollStart.
     */
    public int scrollMenu = SCROLL_NONE;
    public int scrollStatus = STATUS_HIDDEN;
    public TouchEvent downEvent;
    public Context context;
    /**
     * Samples from the current scroll, cleared at scroll start. A sample is appended only while
     * the relevant speed test still fails.
     */
    public List<TouchPoint> scrollPoints = new ArrayList<>();
    public int pendingCount = 0;
    public GestureListener gestureListener;
    /**
     * True while a slid horizontal menu is shown. onDown, tap, long press, double tap and
     * ACTION_DOWN feedback all do nothing while it is set.
     */
    public boolean menuLocked;
    /**
     * Code of the last tap, long press or double tap. It is assigned only while it is 0, so the
     * first handler to fire in a gesture decides it.
     */
    public int downMenu = SCROLL_NONE;
    /**
     * Band highlighted at touch down. It is withdrawn with onMenuHighlight(false) once a scroll is
     * classified or the touch ends.
     */
    public Menu menuUnderTouch = Menu.NONE;
    public int screenWidth;
    public int screenHeight;
    /**
     * Band whose press overlay pressMenu made visible, so clearPressedMenu knows which overlay to
     * hide.
     */
    public Menu currentMenu;
    public MenuCallback callback;
    public DragScrollHelper dragHelper;

    /**
     * Acts by scrollStatus. HIDDEN shows the menu centred on the finger and reports the start
     * event. SHOWN moves it and reports the current event. END reports once if still visible, then
     * hides it. Example: finger y 500 and menu height 200 gives setY 400; getHeight is an int, so
     * a height of 201 halves to 100.
     */
    public void showVerticalMenu(TouchEvent event) {
        Log.d(TAG, "mTouchGesture::onScroll::showVerticalMenuView mScrollStatus:" + scrollStatus);
        if (scrollStatus == STATUS_HIDDEN) {
            // hideHorizontalMenus resets scrollStatus to HIDDEN, so the assignment to STATUS_SHOWN
            // below has to come after this call.
            hideHorizontalMenus(false);
            views.verticalMenu.setVisibility(View.VISIBLE);
            views.verticalMenu.setY(event.currentEvent.getY() - views.verticalMenu.getHeight() / 2);
            scrollStatus = STATUS_SHOWN;
            if (callback != null) {
                callback.onVerticalScroll(event.startEvent);
            }
        } else if (scrollStatus == STATUS_SHOWN) {
            views.verticalMenu.setY(event.currentEvent.getY() - views.verticalMenu.getHeight() / 2);
            if (callback != null) {
                callback.onVerticalScroll(event.currentEvent);
            }
        } else if (scrollStatus == STATUS_END) {
            if (views.verticalMenu.getVisibility() == View.VISIBLE) {
                if (callback != null) {
                    callback.onVerticalScroll(event.currentEvent);
                }
            }
            views.verticalMenu.setVisibility(View.INVISIBLE);
        }
    }

    public void clearTouch() {
    }

    /**
     * Runs on ACTION_UP or ACTION_CANCEL. Resetting downMenu lets the next tap, long press or double tap pick its
     * code again, because those handlers only set it while it is 0.
     */
    public void onTouchEnd() {
        // Runs first so the press overlay goes away; the background is cleared only when no slid
        // menu holds the lock.
        clearPressedMenu();
        downMenu = SCROLL_NONE;
        // A highlight still set here means no scroll was classified during this touch, so it is
        // withdrawn now.
        if (menuUnderTouch != Menu.NONE) {
            if (callback != null) {
                callback.onMenuHighlight(menuUnderTouch, false);
            }
            menuUnderTouch = Menu.NONE;
        }
        if (dragHelper != null) {
            dragHelper.reset();
        }
        // onMenuHidden is reported only when the vertical menu was actually visible, so a plain
        // tap does not trigger it.
        if (views.verticalMenu != null) {
            if (views.verticalMenu.getVisibility() == View.VISIBLE) {
                if (callback != null) {
                    callback.onMenuHidden();
                }
                views.verticalMenu.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Maps the band under a single tap to a MENU_* code. Returns 0 when menuAt finds no band,
     * which the tap handler treats as nothing to report.
     */
    public final int getVerticalMenuType(MotionEvent e) {
        Menu type = menuAt(e.getX(), e.getY());
        if (type == Menu.UP) {
            return MENU_UP;
        } else if (type == Menu.DOWN) {
            return MENU_DOWN;
        } else if (type == Menu.MID) {
            return MENU_MID;
        }
        return 0;
    }

    public final int getDoubleTapMenuType(MotionEvent e) {
        Menu type = menuAt(e.getX(), e.getY());
        if (type == Menu.UP) {
            return LONG_UP;
        } else if (type == Menu.DOWN) {
            return LONG_DOWN;
        } else if (type == Menu.MID) {
            return LONG_MID;
        }
        return 0;
    }

    public final int getLongPressMenuType(MotionEvent e) {
        Menu type = menuAt(e.getX(), e.getY());
        if (type == Menu.UP) {
            return TOUCH_UP;
        } else if (type == Menu.DOWN) {
            return TOUCH_DOWN;
        } else if (type == Menu.MID) {
            return TOUCH_MID;
        }
        return 0;
    }

    /**
     * Only the right edge of the touch area is tested for x. Example: height 800 gives a band size
     * of 200, so y 150 is UP, y 650 is DOWN, and y 200 and y 600 are MID because both comparisons
     * are strict.
     */
    public Menu menuAt(float x, float y) {
        if (views.touchArea != null) {
            if (x < views.touchArea.getWidth()) {

                float height = views.touchArea.getHeight();
                float areaHeight = height / 4;
                if (y < areaHeight) {
                    //上键菜单
                    return Menu.UP;
                } else if (y > (height - areaHeight)) {
                    return Menu.DOWN;
                } else {
                    return Menu.MID;
                }
            }
        }

        return Menu.NONE;
    }

    /**
     * Returns SCROLL_NONE without storing a sample when TouchEvent.getDirection gives 0 for the
     * angle. Otherwise it compares the new point with one earlier sample and lets
     * resolveScrollType decide.
     */
    public int getScrollType(TouchEvent e) {
        int count = TouchEvent.getDirection(e.angle, SCROLL_SAMPLE_LIMIT);
        if (count != 0) {
            TouchPoint newPoint = new TouchPoint();
            newPoint.time = System.currentTimeMillis();
            newPoint.x = e.currentEvent.getX();
            newPoint.y = e.currentEvent.getY();
            float distance = 0;
            long time = 0;
            float velocity;
            boolean hPass = false, vPass = false;
            // Walks from the newest sample back and stops at the first one older than 100 ms, or
            // at the oldest. With an empty list the loop does not run, so both tests stay false.
            for (int i = scrollPoints.size() - 1; i >= 0; i--) {
                TouchPoint preTouchPoint = scrollPoints.get(i);
                time = newPoint.time - preTouchPoint.time;
                // skip samples from the last 100 ms unless it is the oldest one
                if (time <= 100 && i != 0) {
                    continue;
                }
                // Velocities are pixels per millisecond. Example: a sample 150 ms old at x 100 and
                // now x 140 gives 40 px at about 0.27, which passes the horizontal test.
                distance = Math.abs(newPoint.x - preTouchPoint.x);
                // If the oldest sample has the same millisecond time, this float division yields
                // infinity, so only the distance test decides.
                velocity = distance / time;
                float distanceY = Math.abs(newPoint.y - preTouchPoint.y);

                float velocityY = distanceY / time;

                Log.d(TAG, "mTouchGesture::getScrollType, 时间:" + time + " 距离X:" + distance +
                        " 距离Y:" + distanceY + " 速度X:" + velocity + " 速度y:" + velocityY + " size:" + scrollPoints.size() + " i:" + i);

                if (distance > 30 && velocity > .1) {
                    hPass = true;
                }
                // The vertical test needs 2 px/ms against 0.1 for horizontal, so a vertical menu
                // needs a much faster flick.
                if (distanceY > 30 && velocityY > 2) {
                    vPass = true;
                }
                // Only one earlier sample is ever compared per call.
                break;
            }
            return resolveScrollType(count, hPass, vPass, newPoint, e);
        }
        return SCROLL_NONE;
    }

    /**
     * Direction 3 is checked against the horizontal test and directions 2 and 4 against the
     * vertical one; any other direction returns SCROLL_NONE without storing a sample. While the
     * test fails the new point is kept, so later calls compare against older history.
     */
    public int resolveScrollType(int count, boolean hPass, boolean vPass, TouchPoint newPoint, TouchEvent e) {
        if (count == 3) {
            // Bands here come from menuArea's height, not touchArea's. Example: height 400 gives
            // 100 per band, so a start y of 90 gives MENU_UP_SCROLL and 350 gives
            // MENU_DOWN_SCROLL.
            float height = views.menuArea.getHeight();
            float areaHeight = height / 4;
            if (!hPass) {
                scrollPoints.add(newPoint);
            }
            if (hPass) {
                // The band is taken from where the gesture started, not where the finger is now.
                float startDown = e.startEvent.getY();
                if (startDown < areaHeight) {
                    //上键菜单
                    return MENU_UP_SCROLL;
                } else if (startDown > (height - areaHeight)) {
                    return MENU_DOWN_SCROLL;
                } else {
                    return MENU_MID_SCROLL;
                }
            }
        } else if (count == 2) {
            if (!vPass) {
                scrollPoints.add(newPoint);
            }
            if (vPass) {
                return SCROLL_TOP;
            }
        } else if (count == 4) {
            if (!vPass) {
                scrollPoints.add(newPoint);
            }
            if (vPass) {
                return SCROLL_BOTTOM;
            }
        }
        return SCROLL_NONE;
    }

    /**
     * Maps the band under an event to SCROLL_TOP, SCROLL_MID or SCROLL_BOTTOM, or 0 outside the
     * bands.
     */
    public final int getScrollMenuType(MotionEvent e) {
        Menu type = menuAt(e.getX(), e.getY());
        if (type == Menu.UP) {
            return SCROLL_TOP;
        } else if (type == Menu.DOWN) {
            return SCROLL_BOTTOM;
        } else if (type == Menu.MID) {
            return SCROLL_MID;
        }
        return 0;
    }


    /**
     * Releases the lock, clears the pressed background and sets scrollStatus to HIDDEN. The three
     * tips hide at once, and each visible menu slides left by its own width.
     */
    public void hideHorizontalMenus(boolean immediate) {
        menuLocked = false;
        views.background.setBackground(null);

        scrollStatus = STATUS_HIDDEN;
        Log.d(TAG, "mTouchGesture::hideHorizontalMenuView mScrollMenu:" + scrollMenu + " mScrollStatus:" + scrollStatus + " hx:" + views.scrollHint.getX());
        views.upTip.setVisibility(View.INVISIBLE);
        if (views.upMenu.getVisibility() == View.VISIBLE) {
            // Each slide lasts 50 ms and the delayed hide also waits 50 ms, so visibility drops
            // only once the menu is off to the left.
            ValueAnimator animratorUp = ObjectAnimator.ofFloat(views.upMenu, "translationX", 0, -views.upMenu.getWidth());
            animratorUp.setDuration(50);
            animratorUp.start();
            views.upMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    views.upMenu.setVisibility(View.INVISIBLE);
                    views.menuPanel.setVisibility(View.INVISIBLE);

                }
            }, 50);

        }
        views.midTip.setVisibility(View.INVISIBLE);
        if (views.midMenu.getVisibility() == View.VISIBLE) {
            ValueAnimator animratorMid = ObjectAnimator.ofFloat(views.midMenu, "translationX", 0, -views.midMenu.getWidth());
            animratorMid.setDuration(50);
            animratorMid.start();
            views.midMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    views.midMenu.setVisibility(View.INVISIBLE);
                    views.menuPanel.setVisibility(View.INVISIBLE);

                }
            }, 50);
        }
        views.downTip.setVisibility(View.INVISIBLE);
        if (views.downMenu.getVisibility() == View.VISIBLE) {
            ValueAnimator animratorDown = ObjectAnimator.ofFloat(views.downMenu, "translationX", 0, -views.downMenu.getWidth());
            animratorDown.setDuration(50);
            animratorDown.start();
            views.downMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    views.downMenu.setVisibility(View.INVISIBLE);
                    views.menuPanel.setVisibility(View.INVISIBLE);

                }
            }, 50);
        }

    }

    /**
     * Hides the overlay of whichever band pressMenu last set, then forgets it. The background is
     * left alone while menuLocked is set.
     */
    public final void clearPressedMenu() {
        if (currentMenu == Menu.UP) {
            if (views.upPress != null) {
                views.upPress.setVisibility(View.INVISIBLE);

            }
        } else if (currentMenu == Menu.MID) {
            if (views.midPress != null) {
                views.midPress.setVisibility(View.INVISIBLE);
            }
        } else if (currentMenu == Menu.DOWN) {
            if (views.downPress != null) {
                views.downPress.setVisibility(View.INVISIBLE);
            }
        }
        currentMenu = Menu.NONE;
        if (!menuLocked) {
            views.background.setBackground(null);
        }

    }

    /**
     * The touch listener is attached only when touchArea exists; without it no gesture reaches any
     * handler here.
     */
    public void init(Context context, MenuViews views, boolean landscape) {
        this.landscape = landscape;

        this.context = context;
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        this.views = views;

        gestureListener = new GestureListener(context, new GestureListener.ScrollListener() {

            @Override
            public boolean onScrollStart(TouchEvent e) {

                // Only a single-finger start resets the classification and the sample list, so
                // extra fingers cannot restart it midway.
                if (e.pointerCount == 1) {
                    downEvent = e;
                    scrollMenu = SCROLL_NONE;
                    scrollStatus = STATUS_HIDDEN;
                    scrollPoints.clear();
                }

                return false;
            }

            @Override
            public boolean onScroll(TouchEvent e) {
                if (e.pointerCount == 1) {
                    // Classification is retried on every scroll event until it returns a result,
                    // then reused for the rest of the scroll.
                    if (scrollMenu == SCROLL_NONE) {

                        scrollMenu = getScrollType(e);
                    }

                    // Once the touch is known to be a scroll, the band highlight from onDown is
                    // withdrawn.
                    if (scrollMenu != SCROLL_NONE) {
                        if (menuUnderTouch != Menu.NONE) {
                            if (callback != null) {
                                callback.onMenuHighlight(menuUnderTouch, false);
                            }
                            menuUnderTouch = Menu.NONE;
                        }
                    }
                    if (scrollMenu == MENU_UP_SCROLL || scrollMenu == MENU_MID_SCROLL || scrollMenu == MENU_DOWN_SCROLL) {
                        // With false only the tip slides in; the menu itself appears at scroll
                        // end.
                        showMenuTip(false);
                    } else if (scrollMenu == SCROLL_TOP || scrollMenu == SCROLL_BOTTOM) {
                        showVerticalMenu(e);
                    }
                }
                return false;
            }

            @Override
            public boolean onScrollEnd(TouchEvent e) {
                Log.d(TAG, "mTouchGesture::onScroll onEnd, mScrollMenu:" + scrollMenu);
                // Each horizontal result calls showMenuTip with true to bring in the menu and
                // reports the code through onMenuSelected. A vertical scroll sets STATUS_END, so
                // showVerticalMenu reports the last event and hides the menu.
                if (scrollMenu == MENU_UP_SCROLL) {
                    scrollStatus = STATUS_END;
                    showMenuTip(true);
                    if (callback != null) {
                        callback.onMenuSelected(scrollMenu);
                    }
                } else if (scrollMenu == MENU_MID_SCROLL) {
                    scrollStatus = STATUS_END;
                    showMenuTip(true);
                    if (callback != null) {
                        callback.onMenuSelected(scrollMenu);
                    }

                } else if (scrollMenu == MENU_DOWN_SCROLL) {
                    showMenuTip(true);
                    if (callback != null) {
                        callback.onMenuSelected(scrollMenu);
                    }
                } else if (scrollMenu == SCROLL_TOP || scrollMenu == SCROLL_BOTTOM) {
                    scrollStatus = STATUS_END;
                    showVerticalMenu(e);

                }
                return false;
            }

        }, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (e.getPointerCount() == 1) {
                    if (!menuLocked) {

                        // The band is found only once per touch; later onDown calls keep the first
                        // one until it is cleared.
                        if (menuUnderTouch == Menu.NONE) {
                            menuUnderTouch = menuAt(e.getX(), e.getY());
                        }
                        if (menuUnderTouch != Menu.NONE) {
                            if (callback != null) {
                                callback.onMenuHighlight(menuUnderTouch, true);
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

                Log.d(TAG, "mTouchGesture::onShowPress:e:" + e.getPointerCount());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d(TAG, "mTouchGesture::onSingleTapUp:e:" + e.getPointerCount());
                return false;

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {


                Log.d(TAG, "mTouchGesture::onLongPress:e:" + e.getPointerCount() + " mDownMenu:" + downMenu);

                if (e.getPointerCount() == 1) {
                    if (!menuLocked) {

                        // Because downMenu is reset only when the touch ends or after a confirmed
                        // tap, the long-press code is chosen once. Example: a long press in the
                        // top band reports TOUCH_UP, 21.
                        if (downMenu == 0) {
                            downMenu = getLongPressMenuType(e);
                        }
                        if (downMenu != 0) {
                            if (callback != null) {
                                callback.onMenuPressed(downMenu);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        gestureListener.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(TAG, "mTouchGesture::onSingleTapConfirmed:e:" + e.getPointerCount() + " mDownMenu:" + downMenu);

                if (e.getPointerCount() == 1) {
                    if (!menuLocked) {

                        // Example: touch area height 800 and a tap at y 700 reports MENU_DOWN, 13.
                        if (downMenu == 0) {
                            downMenu = getVerticalMenuType(e);
                        }
                        if (downMenu != 0) {
                            if (callback != null) {
                                callback.onMenuPressed(downMenu);
                            }
                        }
                        // Reset right away so the next tap picks its own code.
                        downMenu = SCROLL_NONE;
                    }
                }

                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                Log.d(TAG, "mTouchGesture::onDoubleTap:e:" + e.getPointerCount());

                if (e.getPointerCount() == 1) {
                    if (!menuLocked) {

                        if (downMenu == 0) {
                            // The code stays in downMenu until onTouchEnd, so a long press later
                            // in the same touch reports the double-tap code again.
                            downMenu = getDoubleTapMenuType(e);
                        }
                        if (downMenu != 0) {
                            if (callback != null) {
                                callback.onMenuPressed(downMenu);
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Log.d(TAG, "GestureDetector::onDoubleTapEvent:" + (e.getAction() & MotionEvent.ACTION_MASK) + " count:" + e.getPointerCount());
                return false;
            }
        });
        if (views.touchArea != null) {
            views.touchArea.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every event reaches the gesture listener first, so its callbacks run before
                    // the press feedback and end handling below.
                    gestureListener.onTouchEvent(event);
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        if (!menuLocked) {
                            if (event.getPointerCount() == 1) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // Press feedback starts on the raw down event, before any
                                    // gesture is recognised. pressMenu also runs for Menu.NONE,
                                    // setting the background without an overlay or vibration.
                                    Menu pressMenu = menuAt(event.getX(), event.getY());

                                    pressMenu(pressMenu);
                                }
                            }
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        onTouchEnd();


                    }
                    // Returning true consumes the event, so the view keeps receiving the moves and
                    // the final up of the same touch.
                    return true;
                }
            });
        }
        views.scrollHint.setVisibility(View.VISIBLE);
    }

    public void onDragFinished(float x, float y) {
        hideHorizontalMenus(true);

    }


    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }


    /**
     * Locks the menus, picks the menu view, tip and images for scrollMenu, and hides the other two
     * menus at once. With false only the tip slides in over 200 ms. With true the menu also slides
     * in over 100 ms and the tip fades out, then changes to its pressed image. If scrollMenu is
     * not a horizontal code, only the lock is set.
     */
    public void showMenuTip(boolean immediate) {
        menuLocked = true;
        View current = null;
        ImageView currentTip = null;
        int image = 0;
        int down = 0;
        boolean aniTip = false;
        if (scrollMenu == MENU_UP_SCROLL) {
            current = views.upMenu;
            currentTip = views.upTip;
            // Hiding the current tip first makes the check below always pass, so its slide-in
            // restarts on every call.
            currentTip.setVisibility(View.INVISIBLE);
            image = R.mipmap.ic_menu_up_tip;
            down = R.mipmap.ic_menu_up_press_down;
            if (views.downMenu.getVisibility() == View.VISIBLE) {
                views.downTip.setVisibility(View.INVISIBLE);
                views.downMenu.setVisibility(View.INVISIBLE);
            }
            if (views.midMenu.getVisibility() == View.VISIBLE) {
                views.midTip.setVisibility(View.INVISIBLE);
                views.midMenu.setVisibility(View.INVISIBLE);
            }
        } else if (scrollMenu == MENU_MID_SCROLL) {
            current = views.midMenu;
            currentTip = views.midTip;
            currentTip.setVisibility(View.INVISIBLE);
            image = R.mipmap.ic_menu_mid_tip;
            down = R.mipmap.ic_menu_mid_press_down;
            if (views.upMenu.getVisibility() == View.VISIBLE) {
                views.upMenu.setVisibility(View.INVISIBLE);
                views.upTip.setVisibility(View.INVISIBLE);
            }
            if (views.downMenu.getVisibility() == View.VISIBLE) {
                views.downTip.setVisibility(View.INVISIBLE);
                views.downMenu.setVisibility(View.INVISIBLE);
            }
        } else if (scrollMenu == MENU_DOWN_SCROLL) {
            current = views.downMenu;
            currentTip = views.downTip;
            currentTip.setVisibility(View.INVISIBLE);

            image = R.mipmap.ic_menu_up_tip;
            down = R.mipmap.ic_menu_down_press_down;
            if (views.upMenu.getVisibility() == View.VISIBLE) {
                views.upMenu.setVisibility(View.INVISIBLE);
                views.upTip.setVisibility(View.INVISIBLE);
            }
            if (views.midMenu.getVisibility() == View.VISIBLE) {
                views.midTip.setVisibility(View.INVISIBLE);
                views.midMenu.setVisibility(View.INVISIBLE);
            }
        }

        if (currentTip != null && currentTip.getVisibility() != View.VISIBLE) {
            currentTip.setVisibility(View.VISIBLE);
            currentTip.setImageResource(image);

            aniTip = true;

            ValueAnimator animatorTip = ObjectAnimator.ofFloat(currentTip, "translationX", -currentTip.getWidth(), 0);
            animatorTip.setDuration(200);
            animatorTip.start();


        }


        // When a tip exists aniTip is already true here, so in practice the menu is shown only for
        // immediate calls.
        if ((immediate || !aniTip) && current != null) {
            if (current.getVisibility() != View.VISIBLE) {
                current.setVisibility(View.VISIBLE);
                views.menuPanel.setVisibility(View.VISIBLE);

                ValueAnimator animratorCurrent = ObjectAnimator.ofFloat(current, "translationX", -current.getWidth(), 0);
                animratorCurrent.setDuration(100);
                animratorCurrent.start();
                aniTip = true;
            }

        }
        if (immediate || !aniTip) {
            if (currentTip != null && currentTip.getVisibility() == View.VISIBLE) {
                ValueAnimator animatorTip = ObjectAnimator.ofFloat(currentTip, "alpha",
                        1, 0);
                animatorTip.setDuration(200);
                // Copied into locals the listener can capture.
                int resId = down;
                ImageView tip = currentTip;
                animatorTip.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // After the 1-to-0 fade the tip switches to the pressed image and is set
                        // to 0.82 alpha, so it reappears slightly dim.
                        tip.setImageResource(resId);
                        tip.setAlpha(0.82f);

                    }
                });
                animatorTip.start();
            }
        }

    }

    /**
     * Enters the top horizontal menu without a gesture. Only the tip appears, since showMenuTip
     * gets false.
     */
    public void startScroll() {
        scrollMenu = MENU_UP_SCROLL;
        scrollStatus = STATUS_SHOWN;
        views.scrollHint.setVisibility(View.VISIBLE);
        views.midMenu.setVisibility(View.INVISIBLE);
        views.midTip.setVisibility(View.INVISIBLE);
        showMenuTip(false);
    }

    /**
     * Shows the band overlay with its pressed image, then 40 ms later switches it to the
     * press-down image. The background is set for any value, but vibration and the overlay happen
     * only for a real band. Vibrator.vibrate needs the VIBRATE permission.
     */
    public void pressMenu(Menu pressMenu) {
        ImageView pressView = null;
        int resId = 0;
        int pressBg = 0;
        if (pressMenu == Menu.UP) {
            pressView = views.upPress;
            resId = R.mipmap.ic_menu_up_press;
            pressBg = R.mipmap.ic_menu_up_press_down;
            if (pressView != null) {
                pressView.setVisibility(View.VISIBLE);
            }
        } else if (pressMenu == Menu.MID) {
            pressView = views.midPress;
            resId = R.mipmap.ic_menu_mid_press;
            pressBg = R.mipmap.ic_menu_mid_press_down;
            if (pressView != null) {
                pressView.setVisibility(View.VISIBLE);
            }
        } else if (pressMenu == Menu.DOWN) {
            pressView = views.downPress;
            resId = R.mipmap.ic_menu_down_press;
            pressBg = R.mipmap.ic_menu_down_press_down;
            if (pressView != null) {
                pressView.setVisibility(View.VISIBLE);
            }
        }

        views.background.setBackgroundResource(R.mipmap.ic_menu_normal_press);
        currentMenu = pressMenu;
        if (pressView != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 1 milliseconds
            vibrator.vibrate(1);
            ImageView finalPressView = pressView;
            int finalPressBg = pressBg;
            finalPressView.setImageResource(resId);
            finalPressView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    finalPressView.setImageResource(finalPressBg);
                }
            }, 40);

        }
    }

    /**
     * NONE means the point is outside the touch area or there is no touch area.
     */
    public enum Menu {
        NONE, UP, MID, DOWN
    }

    public interface MenuCallback {

        /**
         * Receives the start event when the vertical menu first appears, then the current events.
         */
        void onVerticalScroll(MotionEvent event);

        /**
         * Receives true at touch down on a band and false when a scroll is classified or the touch
         * ends.
         */
        void onMenuHighlight(Menu menu, boolean enabled);

        void onScrollCancel(MotionEvent event);

        /**
         * Receives the horizontal code held in scrollMenu at scroll end.
         */
        void onMenuSelected(int scrollMenu);

        void onHorizontalOffset(float offset);

        void onReset();

        /**
         * Called when a touch ends while the vertical menu is visible.
         */
        void onMenuHidden();


        /**
         * Receives a tap, long-press or double-tap code for the band under the finger.
         */
        void onMenuPressed(int pressMenu);
    }
}
