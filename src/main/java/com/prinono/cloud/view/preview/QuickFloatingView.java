/*
 * Provides a draggable floating icon that reports taps and short fast flings to a FloatCallback,
 * and remembers where it was left. Each touch goes both to a gesture detector and to a
 * FloatTouchHelper. When a drag ends, the side and position are saved as a Point under a key
 * chosen by mouse mode and orientation. initPosition reads the same key, fills unset coordinates
 * with defaults and clamps them to the screen. updateMode sets the mode and snapping, then
 * repositions. show and hide switch visibility, and show also posts hideRunnable to run five
 * seconds later.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;

import com.ld.playstream.R;

import app.feature.FloatTouchHelper;
import app.prefs.MmkvStore;
import app.util.DensityUtil;
import app.util.ScreenUtil;

import app.log.Logger2;

public class QuickFloatingView extends FrameLayout {
    public static final String LOG_TAG = "Floating--QuickFloatingView:";
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_TOP = 1;
    public static final int SIDE_RIGHT = 2;
    public static final int SIDE_BOTTOM = 3;

    public GestureDetectorCompat gestureDetector;
    public FloatTouchHelper dragHelper;
    public FloatCallback callback;

    public int minFlingVelocity;
    public int screenMinSize;
    public boolean mouseMode =false;
    /**
     * Starts as 1, the same as SIDE_TOP and the Point default. It is replaced by each drag end and
     * by each initPosition.
     */
    public int side = 1;
    public ImageView icon;

    public QuickFloatingView(Context context) {
        super(context);
        initView();

    }

    public QuickFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public QuickFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    public final void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_item, this, true);
        icon = findViewById(R.id.image);

        // Cached once at construction. A third of it caps how far a qualifying fling may travel.
        screenMinSize = ScreenUtil.getScreenMinSize(getContext());

        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            public float downX;
            public float downY;
            // onDown resets these values, so deltaTime in onFling measures from the most recent
            // press.
            public long downTime = System.currentTimeMillis();

            @Override
            public boolean onDown(MotionEvent e) {
                downTime = System.currentTimeMillis();
                // Records the view's own position when pressed, not the touch point, and passes it
                // on with onFling2.
                downX = getX();
                downY = getY();
                return super.onDown(e);
            }

            @Override
            public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
                long up = System.currentTimeMillis();
                long deltaTime = up - downTime;
                float deltaX = upEvent.getRawX() - downEvent.getRawX();
                float deltaY = upEvent.getRawY() - downEvent.getRawY();
                float velocity = Math.max(Math.abs(velocityX), Math.abs(velocityY));
                float distance = Math.max(Math.abs(deltaX), Math.abs(deltaY));
                // Example: if screenMinSize is 1080, minDistance is 360. A fling longer than 360
                // px on both axes is ignored even when it is fast.
                int minDistance = screenMinSize / 3;

                Logger2.debug("QuickFloatingView", "onFling: velocityX: %s velocityY: %s deltaTime: %s mMinimumFlingVelocity: %s distance: %s minDistance: %s", velocityX, velocityY, deltaTime, minFlingVelocity, distance, minDistance);

                // A fling counts only if its faster axis beats 1.2 times the system minimum fling
                // velocity, it comes within 200 ms of the press, and it stays under minDistance.
                if ((velocity > minFlingVelocity * 1.2) && (deltaTime < 200)) {

                    if (distance < minDistance) {
                        if (callback != null) {
                            callback.onFling2(QuickFloatingView.this, downX, downY);
                        }
                    }
                }
                // Always reports the fling as consumed, whether or not the callback fired.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                if (callback != null) {
                    callback.onTap(QuickFloatingView.this);
                }

                return false;
            }
        });
        // The drag helper gets every touch event alongside the detector, so one gesture can both
        // move the icon and count as a tap or fling.
        dragHelper = new FloatTouchHelper(getContext(), 0, 0);

        icon.setOnTouchListener(this::handleTouch);
        dragHelper.setListener(this::onDragEnd);
    }


    private boolean handleTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        dragHelper.onTouchEvent(this, event);
        // Consumes every event, so the icon never passes touches to views beneath it.
        return true;

    }

    private void onDragEnd(View view, int side) {
        Logger2.debug("QuickFloatingView", "onDragEnd: side: %s ", side);
        this.side = side;
        if (mouseMode) {
            // The key here must match the one initPosition reads: "windows" in mouse mode,
            // otherwise "emulator_land" or "emulator_port" depending on the helper's orientation.
            MmkvStore.putParcelable("windows",new Point(side,(int) view.getX(),(int) view.getY()));
        } else {
            if (dragHelper.isLandscape()) {
                MmkvStore.putParcelable("emulator_land",new Point(side,(int) view.getX(),(int) view.getY()));

            } else {
                MmkvStore.putParcelable("emulator_port",new Point(side,(int) view.getX(),(int) view.getY()));

            }
        }

    }


    /**
     * Reached only through hideRunnable. Outside mouse mode it dims the icon to 0.6 alpha.
     */
    private void showFloating() {
        setVisibility(View.VISIBLE);
        if (mouseMode) {
            icon.setBackgroundResource(R.mipmap.ic_float_mouse_view);
        } else {
            icon.setBackgroundResource(R.mipmap.ic_float_view);
            icon.setAlpha(0.6f);
        }
        Logger2.info(LOG_TAG, "dim: (%s, %s) isLandscape: %s side: %s size: %s",
                getX(), getY(), dragHelper.isLandscape(), side, ScreenUtil.getScreenSize(getContext()));
    }

    public void scheduleAutoHide() {
        // Removing any pending run first means repeated calls restart the five-second delay
        // instead of stacking runs.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5000);
    }

    public Runnable hideRunnable = () -> {
        showFloating();
    };

    public int getSide() {
        return side;
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        // INVISIBLE keeps the view in layout, so its stored X and Y still hold for the next show.
        setVisibility(View.INVISIBLE);


        Logger2.info(LOG_TAG, "hide: (%s, %s) isLandscape: %s side: %s size: %s",
                getX(), getY(), dragHelper.isLandscape(), side, ScreenUtil.getScreenSize(getContext()));

    }

    public void initPosition(int statusBarHeight, int navigationHeight) {
        Point point = new Point();
        if (mouseMode) {
            // The fallback Point has x and y of -1, which the steps below treat as no stored
            // coordinate.
            point = MmkvStore.getParcelable("windows", Point.class, point);
        } else {
            if (dragHelper.isLandscape()) {
                point = MmkvStore.getParcelable("emulator_land", Point.class, point);
            } else {
                point = MmkvStore.getParcelable("emulator_port", Point.class, point);
            }
        }
        Size screenSize0 = ScreenUtil.getScreenSize(getContext());
        int swidth = screenSize0.getWidth();
        int sheight = screenSize0.getHeight();
        int swidth1 = swidth;
        int sheight1 = sheight;
        //fix Size has the wrong width and height
        if (dragHelper.isLandscape()) {
            if (swidth < sheight) {
                swidth1 = sheight;
                sheight1 = swidth;
            }

        } else {
            if (sheight < swidth) {
                swidth1 = sheight;
                sheight1 = swidth;
            }

        }

        //自定义设定宽高
        float minMargin = 24;
        // The icon is treated as a square this many dp wide when picking defaults and clamping.
        float defaultWidth = 32;

        float minMarginPixels = DensityUtil.dpToPx(getContext(), minMargin);
        float defaultWidthPixels = DensityUtil.dpToPx(getContext(), defaultWidth);

        int initDefaultX = (int) minMarginPixels;
        int initDefaultY = 0;
        int initDefaultWidth = (int) defaultWidthPixels;
        int initDefaultHeight = initDefaultWidth;

        side = point.side;
        int finalX = point.x;
        int finalY = point.y;
        // Default X: in landscape mouse mode the icon sits its own width plus navigationHeight
        // from the right edge. Landscape emulator uses the 24 dp margin. Portrait mouse mode hugs
        // the right edge, and portrait emulator sits at 0.
        if (finalX == -1) {
            if (dragHelper.isLandscape()) {
                if (mouseMode) {
                    finalX = swidth1 - (navigationHeight + initDefaultWidth);
                } else {
                    finalX = initDefaultX;
                }
            } else {
                if (mouseMode) {
                    finalX = swidth1 - initDefaultWidth;
                } else {
                    //emulator left
                    finalX = 0;
                }
            }
        }
        // Every branch gives a fifth of the height. Example: height 1080 gives Y 216.
        if (finalY == -1) {
            //左侧右侧竖屏屏幕1/5
            if (dragHelper.isLandscape()) {
                finalY = sheight1 / 5;
            } else {
                if (mouseMode) {
                    //右侧竖屏屏幕1/5
                    finalY = sheight1 / 5;

                } else {
                    //左侧竖屏屏幕1/5
                    finalY = sheight1 / 5;
                }
            }

        }

        // Clamping keeps the whole icon on screen. Example: width 2340, icon 96 px, stored X 2300
        // gives 2340 - 96 = 2244.
        if (finalX < 0) {
            finalX = 0;
        } else if (finalX + initDefaultWidth > swidth1) {
            finalX = swidth1 - initDefaultWidth;
        }


        if (finalY < 0) {
            finalY = initDefaultY;
        } else if (finalY + initDefaultHeight > sheight1) {
            finalY = sheight1 - initDefaultHeight;
        }

        setX(finalX);
        setY(finalY);

        Logger2.info(LOG_TAG, "initPosition: (%s, %s) isLandscape: %s side: %s size: %s sw:%s sh:%s",
                finalX, finalY, dragHelper.isLandscape(), side, screenSize0, swidth1, sheight1);

    }

    /**
     * Must run before initPosition reads mouseMode, because the mode picks both the storage key
     * and the default placement.
     */
    public void updateMode(boolean mouseMode, int statusBarHeight, int navigationHeight) {
        this.mouseMode = mouseMode;
        if (mouseMode) {
            icon.setBackgroundResource(R.mipmap.ic_float_mouse_view);
            if (dragHelper != null) {
                // Mouse mode turns snapping off. The other branch turns it on, using
                // statusBarHeight and 40 dp as the start and end margins.
                dragHelper.setSnapDisabled(true);
            }
        } else {
            dragHelper.setSnapDisabled(false);
            dragHelper.setMarginStart(statusBarHeight);
            float bottom = DensityUtil.dpToPx(getContext(), 40);
            dragHelper.setMarginEnd(bottom);
            icon.setAlpha(1.0f);
            icon.setBackgroundResource(R.mipmap.ic_float_view);


        }
        // Repositions right away, so a mode switch loads the position saved for the new mode.
        initPosition(statusBarHeight, navigationHeight);
    }

    public void show() {
        icon.setAlpha(1.0f);
        if (mouseMode) {
            icon.setBackgroundResource(R.mipmap.ic_float_mouse_view);
        } else {
            icon.setBackgroundResource(R.mipmap.ic_float_view);
        }
        setVisibility(View.VISIBLE);
        // Restarts the five-second timer that runs hideRunnable and calls showFloating.
        scheduleAutoHide();

        Logger2.info(LOG_TAG, "show: (%s, %s) isLandscape: %s side: %s size: %s",
                getX(), getY(), dragHelper.isLandscape(), side, ScreenUtil.getScreenSize(getContext()));

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        dragHelper.onTouchEvent(this, event);
        // Touches on the frame outside the icon go through the same detector and drag helper path
        // as touches on the icon.
        return true;
    }

    public void setOnFloatCallback(FloatCallback callback) {
        this.callback = callback;
    }

    public interface FloatCallback {
        void onTap(QuickFloatingView floatingView);


        /**
         * downX and downY are the view's X and Y when the press began.
         */
        void onFling2(QuickFloatingView floatingView, float downX, float downY);

    }

    @Override
    public void setVisibility(int visibility) {

        super.setVisibility(visibility);
        Logger2.debug("QuickFloatingView", "setVisibility: " + visibility);
    }

    /**
     * The Parcel constructor reads side, x and y in the same order writeToParcel writes them.
     * Changing either order alone breaks stored positions.
     */
    public static class Point implements Parcelable {
        public int side = 1;
        /**
         * -1 marks an unset coordinate, which initPosition replaces with its defaults.
         */
        public int x = -1;
        public int y = -1;

        public Point() {
        }

        public Point(int side, int x, int y) {
            this.side = side;
            this.x = x;
            this.y = y;
        }

        public Point(Parcel in) {
            side = in.readInt();
            x = in.readInt();
            y = in.readInt();


        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(side);
            dest.writeInt(x);
            dest.writeInt(y);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Point> CREATOR = new Creator<Point>() {
            @Override
            public Point createFromParcel(Parcel in) {
                return new Point(in);
            }

            @Override
            public Point[] newArray(int size) {
                return new Point[size];
            }
        };
    }
}
