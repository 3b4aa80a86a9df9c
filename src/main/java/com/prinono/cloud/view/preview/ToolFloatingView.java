/*
 * A floating button: it inflates a layout that holds one image and sends every touch on that image
 * both to a gesture detector and to a FloatTouchHelper. A single tap calls the registered click
 * listener with the icon as the view. The drag helper's end callback only logs the side it
 * reports. initView runs from every constructor, so the icon, helper and detector exist before any
 * touch or show call, and every visibility change is logged.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import app.feature.FloatTouchHelper;

import com.ld.playstream.R;

import app.log.Logger2;

public class ToolFloatingView extends FrameLayout {

    /**
     * Taken from the inflated layout in initView; show() and the tap callback both use it.
     */
    public ImageView icon;
    public FloatTouchHelper dragHelper;
    public GestureDetectorCompat gestureDetector;
    /**
     * While null, taps are detected but do nothing.
     */
    public View.OnClickListener clickListener;

    public ToolFloatingView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ToolFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ToolFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * attachToRoot is true, so the layout is added as a child of this frame and findViewById can
     * find the image right after.
     */
    public final void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_float_drag_tool_item, this, true);

        icon = findViewById(R.id.image);

        dragHelper = new FloatTouchHelper(getContext(), 0, 0);

        // The touch listener is on the icon, not the frame, so only touches on the image start
        // taps or drags.
        icon.setOnTouchListener(this::onIconTouch);
        dragHelper.setListener(ToolFloatingView::onDragEnd);

        gestureDetector = new GestureDetectorCompat(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(@NonNull MotionEvent e) {
                    if (clickListener != null) {
                        clickListener.onClick(icon);
                    }
                    // onIconTouch ignores this result.
                    return false;
                }
            });
    }

    private boolean onIconTouch(View v, MotionEvent event) {
        // The detector sees each event before the drag helper, which is given this whole view
        // rather than the touched icon.
        gestureDetector.onTouchEvent(event);
        dragHelper.onTouchEvent(this, event);
        // Returning true consumes every event, so the icon's own click handling never runs and
        // taps arrive only through the detector.
        return true;
    }

    // 拖动完成回调
    public static void onDragEnd(View fv, int side) {
        Logger2.log("ToolFloatingView", "onDragEnd: side: %s ", side);
    }

    // 显示浮层
    public void showAt(float x, float y) {
        // The position is set before show() so the view is placed before it becomes visible.
        setX(x);
        setY(y);
        show();
    }

    public void hide() {
        // INVISIBLE keeps the view's space in layout, unlike GONE.
        setVisibility(View.INVISIBLE);
        Logger2.log("ToolFloatingView", "hide");
    }

    public void show() {
        // Alpha and background are reset on every show, whatever they were before.
        icon.setAlpha(1f);
        icon.setBackgroundResource(R.mipmap.ic_float_view_tool);

        setVisibility(View.VISIBLE);
        Logger2.log("ToolFloatingView", "show");
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Logger2.log("ToolFloatingView", "setVisibility: " + visibility);
    }
}
