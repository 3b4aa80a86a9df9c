/*
 * Shows a draggable floating panel with a close button. Every touch on its drag handle goes to a
 * FloatTouchHelper that moves this whole view, and the end of a drag is only logged. The close
 * button hides the panel, and show makes it visible again at a fixed spot.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

import app.feature.FloatTouchHelper;

import app.log.Logger2;

public class TouchResumeView extends FrameLayout {

    public View dragView;
    public FloatTouchHelper dragHelper;
    public TouchResumeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TouchResumeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TouchResumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TouchResumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 隐藏游标
     */
    public void hide(){
        setVisibility(View.INVISIBLE);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_touch_resume_item, this, true);
        dragView = findViewById(R.id.dragView);
        dragHelper = new FloatTouchHelper(getContext(), 0, 0);
        // Returning true consumes each touch on the handle, so the helper also receives the later
        // move and up events of the gesture.
        dragView.setOnTouchListener((view, event) -> {
            dragHelper.onTouchEvent(TouchResumeView.this, event);
            return true;
        });
        dragHelper.setListener((view, side) -> {
            Logger2.log("ToolFloatingView", "onDragEnd: side: %s ", side);
        });
        findViewById(R.id.closeView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show(){

        setVisibility(View.VISIBLE);

        // Each show resets the position to 200, 500 pixels, dropping wherever the panel was last
        // dragged.
        setX(200);
        setY(500);
    }



}
