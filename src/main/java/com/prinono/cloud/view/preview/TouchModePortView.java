/*
 * Edge handle for touch mode that peeks in from the left side of the screen and docks when pressed
 * or swiped. One second after creation it shows itself partly off-screen. Pressing it vibrates
 * briefly, moves it against the nearer side edge and reports onDockChanged(true), and releasing it
 * reports false. handleTouch takes events from outside this view. A rightward swipe that starts
 * near the left edge pulls the handle fully into view at the finger's height, and a tap elsewhere
 * while docked returns it to the peek position.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ld.playstream.R;

import app.feature.FloatTouchHelper;
import app.util.DensityUtil;
import app.util.ScreenUtil;

public class TouchModePortView extends FrameLayout {
    public interface TouchModePortListener {
        void onDockChanged(boolean isDock);
    }
    public View container;
    public TouchModePortListener listener;
    public View titleView;
    public float downX;
    public float downY;
    public boolean touchActive;
    public int screenWidth;
    public int screenHeight;
    public int edgeInsetPx;
    public FloatTouchHelper dragHelper;
    public boolean docked;
    public boolean edgeTouched;
    public boolean dragStarted;
    public boolean longPressActive;
    public boolean positioned;

    public TouchModePortView(Context context) {
        super(context);
        initView();
    }

    public TouchModePortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TouchModePortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_touch_mode_item, this, true);
        container = findViewById(R.id.layout);
        titleView = findViewById(R.id.titleLayout);
        // 18dp; this is also how far the docked handle extends past the side edge in onPressStart.
        edgeInsetPx = (int) DensityUtil.dpToPx(getContext(), 18);
        dragHelper = new FloatTouchHelper(getContext(), 0, 0);
        dragHelper.setMargins(new Rect(-edgeInsetPx, 0, -edgeInsetPx, 0));
        dragHelper.setSnapDisabled(true);
        dragHelper.setListener(new FloatTouchHelper.OnSnapListener() {
            @Override
            public void onSnapped(View v, int xStatus) {}
        });
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        // show() reads container.getWidth(), which is 0 before layout, so the first show is posted
        // one second later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, 1000);
    }

    public final void onPressStart() {
        longPressActive = true;
        ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1);
        if (!docked) {
            // Docks to the nearer side. In the left half x becomes -edgeInsetPx. Otherwise, with a
            // 1080px screen, a 54px inset and a 200px container, x = 1080 + 54 - 200 = 934, so the
            // same inset hangs past the right edge.
            if ((int) getX() < screenWidth / 2) {
                setX(-edgeInsetPx);
            } else {
                setX(screenWidth + edgeInsetPx - container.getWidth());
            }
            docked = true;
        }
        // Reported on every press, even when the handle is already docked.
        if (listener != null) {
            listener.onDockChanged(true);
        }
    }

    public final void onPressEnd() {
        longPressActive = false;
        if (listener != null) {
            listener.onDockChanged(false);
        }
    }

    public void handleTouch(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The strip is 100 raw pixels wide, not dp, and only gestures that start inside it
                // can reach snapTo.
                if (x < 100) {
                    edgeTouched = true;
                    downX = x;
                    downY = y;
                } else if (docked && !longPressActive) {
                    show();
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (edgeTouched && !dragStarted) {
                    float dx = x - downX;
                    float dy = y - downY;
                    // A mainly horizontal, rightward move snaps once per gesture; dragStarted
                    // blocks repeats until ACTION_UP or ACTION_CANCEL.
                    if (Math.abs(dx) > Math.abs(dy) && dx > 0) {
                        dragStarted = true;
                        snapTo(x, y);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                edgeTouched = false;
                touchActive = false;
                dragStarted = false;
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // Peek position: with a 200px container x = -120, leaving 80px on screen. Clearing docked
        // lets the next press or edge swipe dock the handle again.
        setX(-0.6f * container.getWidth());
        docked = false;
        if (!positioned) {
            positioned = true;
            // The vertical position is set only once, at one fifth of the screen height, so later
            // shows keep any height the handle was dragged to.
            setY(screenHeight / 5);
        }
    }

    public final void snapTo(float x, float y) {
        setX(0);
        // Centres the handle vertically on the finger: y = 800 with a 300px-high view gives 650.
        setY(y - getHeight() / 2);
        docked = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.onTouchEvent(this, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onPressStart();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            onPressEnd();
        }
        return true;
    }

    public void setOnTouchModePortListener(TouchModePortListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
