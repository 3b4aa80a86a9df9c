/*
 * Shows a horizontal scroll-bar thumb built on ScrollBarMenuViewVertical, reusing its state
 * fields. While idle the thumb (scrollView) is centred across the view's width, and while dragged
 * it follows the finger's x. onInterceptTouchEvent takes over a gesture from child views once it
 * moves far enough sideways. onTouchEvent then moves the thumb, swaps its pressed image, resets it
 * on release and forwards each event to listener.onScrollBarTouch.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

import app.log.Logger2;

public class ScrollBarMenuViewHorizontal extends ScrollBarMenuViewVertical {
    public final static String TAG = "ScrollBar--ScrollBarMenuViewHorizontal:";

    public ScrollBarMenuViewHorizontal(@NonNull Context context) {
        super(context);
    }

    public ScrollBarMenuViewHorizontal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBarMenuViewHorizontal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollBarMenuViewHorizontal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    //水平时滑块居中
    private void centerThumb(){
        // Uses integer division. For example, a 400px view with a 60px thumb gives x = 170.
        scrollView.setX((this.getWidth()-scrollView.getWidth())/2);
    }

    @Override
    public void setScrollBarVisible(boolean isShowingScrollBar) {
        if (scrollView==null)
            return;
        Logger2.log(TAG, "onScrollBarChange ==> isShowingScrollBar: %s", isShowingScrollBar);
        this.isShowingScrollBar = isShowingScrollBar;
        if (isShowingScrollBar) {
            if (!isPressed) {
                scrollView.setImageResource(R.mipmap.scroll_bar_dragging_thumb_h);
                scrollView.setVisibility(VISIBLE);
                scrollView.setX((this.getWidth()-scrollView.getWidth())/2);
            }
        } else {
            scrollView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void resetView() {
        Logger2.log(TAG, "resetView ==> isShowingScrollBar: %s", isShowingScrollBar);
        if (isShowingScrollBar) {
            scrollView.setImageResource(R.mipmap.scroll_bar_dragging_thumb_h);
            scrollView.setVisibility(VISIBLE);
            scrollView.post(()->{
                centerThumb();
            });
        } else {
            scrollView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollView==null){
            return false;
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isDragging=false;
                // The framework reuses ev after dispatch, so a copy of DOWN is kept to be replayed
                // once dragging starts.
                downEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(ev.getX() - downX);
                float deltaY = Math.abs(ev.getY() - downY);
                // 横向滑动超过阈值时拦截
                if (deltaX > touchSlop && deltaX > deltaY) {
                    // The saved DOWN is replayed so listener.onScrollBarTouch sees the start of
                    // the gesture before the MOVE events.
                    onTouchEvent(downEvent);
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }

        // Once this returns true, the rest of the gesture goes to onTouchEvent and no longer
        // reaches the children.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollView==null){
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetView();
                isPressed=false;
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE: {
                if(!isPressed){
                    isPressed=true;
                    scrollView.setVisibility(VISIBLE);
                    scrollView.setImageResource(R.mipmap.scroll_bar_dragging_thumb_h_press);
                }
                scrollView.setX(event.getX()-(scrollView.getWidth()/2));
                break;
            }
        }

        if (listener!=null){
            listener.onScrollBarTouch(event);
        }
        // A DOWN that reaches this view without interception returns false while isDragging is
        // false, so Android delivers no further events of that gesture here.
        return  isDragging;
    }
}
