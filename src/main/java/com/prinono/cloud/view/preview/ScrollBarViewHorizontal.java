/*
 * Horizontal virtual scroll bar inflated from its own layout: a thumb (dragView) slides inside a
 * track (bar), stays clamped to the track and springs back to the middle on release. Every touch
 * on the track is forwarded to the listener. A close control flips isShowing, shows or hides the
 * whole view and reports the new state. The listener also supplies the initial visibility. init
 * inflates before findViews so the lookups can find the children.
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

import app.log.Logger2;

public class ScrollBarViewHorizontal extends FrameLayout {

    public static final String TAG = "ScrollBar--ScrollBarViewHorizontal:";
    /**
     * Receives track touches and visibility changes; touches are forwarded without a null check,
     * so it must be set before the track can be touched.
     */
    public OnVirtualScrollBarChangeListener listener;
    public boolean isShowing;
    public View dragView;
    public View container;
    public View bar;
    public View leftView;
    public View rightView;
    public View closeView;
    public int touchSlop;

    public ScrollBarViewHorizontal(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ScrollBarViewHorizontal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollBarViewHorizontal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScrollBarViewHorizontal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        // attachToRoot is true so the inflated children become part of this view and findViewById
        // below can reach them.
        LayoutInflater.from(context).inflate(R.layout.scroller_bar_horizontal, this, true);
        findViews();
    }

    public void setShowing(boolean showing) {
        Logger2.log(TAG, "onScrollBarChange ==> " + showing);
        this.isShowing = showing;
        updateVisibility();
    }

    public void findViews() {
        Logger2.log(TAG, "setupScrollerBar");
        container = findViewById(R.id.hScrollerBarContainer);
        bar = findViewById(R.id.hScrollerBar);
        dragView = findViewById(R.id.hScrollerBarDragView);
        closeView = findViewById(R.id.hScrollerBarClose);
        leftView = findViewById(R.id.hScrollerBarL);
        rightView = findViewById(R.id.hScrollerBarR);
        closeView = findViewById(R.id.hScrollerBarClose);
        // Without the container, no listeners are installed; updateVisibility checks the same
        // field and does nothing in that case.
        if (container == null) {
            return;
        }
        closeView.setOnClickListener(this::onCloseClick);
        bar.setOnTouchListener(new OnTouchListener() {
            // Track and thumb widths are cached on DOWN so every MOVE of the gesture clamps
            // against the same sizes.
            public int barWidth;
            public int dragWidth;
            public float lastRawX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float rawX = event.getRawX();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = rawX;
                        barWidth = bar.getWidth();
                        dragWidth = dragView.getWidth();
                        dragView.setBackgroundResource(R.drawable.scroller_bar_h_drag_view_press);
                        // The thumb jumps so its centre sits under the finger; event X here is
                        // relative to the track.
                        dragView.setX(event.getX() - dragWidth / 2);
                        Logger2.log(TAG, "hScrollerBar ACTION_DOWN hScrollerBarW: %s", barWidth);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves by the change since the previous event, so the thumb keeps its
                        // offset from the finger.
                        float dx = rawX - lastRawX;

                        float nextX = dragView.getX() + dx;
                        // 左到边
                        if (nextX < 0) nextX = 0;

                        // 右到边
                        if ((nextX + dragWidth) > barWidth) nextX = barWidth - dragWidth;
                        // Clamped to 0..barWidth-dragWidth: with a 400-pixel track and an 80-pixel
                        // thumb, a computed 350 becomes 320.
                        dragView.setX(nextX);
                        lastRawX = rawX;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragView.setBackgroundResource(R.drawable.scroller_bar_h_drag_view);
                        // Release re-centres the thumb: (400 - 80) / 2 = 160 for the sizes above.
                        dragView.setX((barWidth - dragWidth) / 2);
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


    public void setOnVirtualScrollBarChangeListener(OnVirtualScrollBarChangeListener listener) {
        this.listener = listener;
        // listener must be non-null; its answer decides the first visibility.
        isShowing = listener.isShowingScrollBar();
        Logger2.log(TAG, "setOnVirtualScrollBarChangeListener isShowingScrollBar ==> " + isShowing);
        updateVisibility();
    }

    /**
     * Callback contract also used by the vertical bar.
     */
    public interface OnVirtualScrollBarChangeListener {
        boolean isShowingScrollBar();
        void onVisibilityChanged(boolean visible);
        void onScrollBarTouch(MotionEvent event);
    }
}
