/*
 * Vertical virtual scroll bar inflated from its own layout: a thumb (dragView) slides up and down
 * inside a track (bar), stays clamped to it and springs back to the middle on release. Every touch
 * on the track is forwarded to the listener. A close control flips isShowing, shows or hides the
 * whole view and reports the new state. It uses the horizontal bar's listener type, which also
 * supplies the initial visibility. init inflates before findViews so the lookups can find the
 * children.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.WindowsKeyboardController;
import com.prinono.cloud.core.control.keyboard.gesture.GestureDetector2.GestureListener;

import app.log.Logger2;

public class ScrollBarViewVertical extends FrameLayout {

    public static final String TAG = "ScrollBar--ScrollBarViewVertical:";
    public View container;
    public View bar;
    public View closeView;
    /**
     * Shares the horizontal bar's callback type; touches are forwarded to it without a null check,
     * so it must be set before the track can be touched.
     */
    public ScrollBarViewHorizontal.OnVirtualScrollBarChangeListener listener;
    public boolean isShowing;
    public View dragView;
    public View topView;
    public View bottomView;
    public int touchSlop;

    public ScrollBarViewVertical(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ScrollBarViewVertical(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollBarViewVertical(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScrollBarViewVertical(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        // attachToRoot is true so the inflated children become part of this view and can be looked
        // up below.
        LayoutInflater.from(context).inflate(R.layout.scroller_bar_vertical, this, true);
        findViews();
    }

    public void setShowing(boolean showing) {
        Logger2.log(TAG, "onScrollBarChange ==> " + showing);
        this.isShowing = showing;
        updateVisibility();
    }

    public void findViews() {
        Logger2.log(TAG, "setupScrollerBar");
        container = findViewById(R.id.vScrollerBarContainer);
        bar = findViewById(R.id.vScrollerBar);
        dragView = findViewById(R.id.vScrollerBarDragView);
        closeView = findViewById(R.id.vScrollerBarClose);
        topView = findViewById(R.id.vScrollerBarT);
        bottomView = findViewById(R.id.vScrollerBarB);
        // Without the container, no listeners are installed; updateVisibility checks the same
        // field and does nothing in that case.
        if (container == null) {
            return;
        }
        closeView.setOnClickListener(this::onCloseClick);
        bar.setOnTouchListener(new OnTouchListener() {
            // Track and thumb heights are cached on DOWN so every MOVE of the gesture clamps
            // against the same sizes.
            public int barHeight;
            public int dragHeight;
            public float lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float rawY = event.getRawY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawY = rawY;
                        barHeight = bar.getHeight();
                        dragHeight = dragView.getHeight();
                        dragView.setBackgroundResource(R.drawable.scroller_bar_v_drag_view_press);
                        // The thumb jumps so its centre sits under the finger; event Y here is
                        // relative to the track.
                        dragView.setY(event.getY() - dragHeight / 2);
                        Logger2.log(TAG, "hScrollerBar ACTION_DOWN hScrollerBarW: %s", barHeight);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves by the change since the previous event, so the thumb keeps its
                        // offset from the finger.
                        float dy = rawY - lastRawY;

                        float nextY = dragView.getY() + dy;
                        // 顶到边
                        if (nextY < 0) nextY = 0;

                        // 底到边
                        if ((nextY + dragHeight) > barHeight) nextY = barHeight - dragHeight;
                        // Clamped to 0..barHeight-dragHeight: with a 500-pixel track and a
                        // 100-pixel thumb, a computed 450 becomes 400 and a computed -20 becomes
                        // 0.
                        dragView.setY(nextY);
                        lastRawY = rawY;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragView.setBackgroundResource(R.drawable.scroller_bar_v_drag_view);
                        // Release re-centres the thumb: (500 - 100) / 2 = 200 for the sizes above.
                        dragView.setY((barHeight - dragHeight) / 2);
                        break;
                }
                listener.onScrollBarTouch(event);
                // Returning true keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }

    private void onCloseClick(View view) {
        // Each tap flips the state rather than only closing, then reports the new value.
        this.isShowing = !isShowing;
        updateVisibility();
        if (listener != null) {
            listener.onVisibilityChanged(isShowing);
        }
    }


    public void updateVisibility() {
        if (container == null) return;
        if (isShowing) {
            setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden bar takes no space in its parent.
            setVisibility(View.GONE);
        }
    }


    public void setOnVirtualScrollBarChangeListener(ScrollBarViewHorizontal.OnVirtualScrollBarChangeListener listener) {
        this.listener = listener;
        // listener must be non-null; its answer decides the first visibility.
        isShowing = listener.isShowingScrollBar();
        Logger2.log(TAG, "isShowingScrollBar ==> " + isShowing);
        updateVisibility();
    }

    /**
     * Separate callback contract that also exposes a keyboard controller and a gesture listener;
     * the view's own listener field uses the horizontal type instead.
     */
    public interface VerticalScrollBarChangeListener {
        boolean isShowingScrollBar();
        void onVisibilityChanged(boolean visible);
        WindowsKeyboardController getKeyboardHandler();
        GestureListener getGestureListener();
    }
}
