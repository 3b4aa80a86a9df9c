package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The body of the quick switch bar. Every touch on it is shown to the touch listener first (the
 * bar is dragged with it), and then reaches the buttons inside as usual.
 */
public class ActionBarLayout extends FrameLayout {
    public OnTouchListener myTouchListener;

    public ActionBarLayout(@NonNull Context context) {
        super(context);
    }

    public ActionBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyTouchListener(OnTouchListener listener) {
        this.myTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (myTouchListener != null) {
            myTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
