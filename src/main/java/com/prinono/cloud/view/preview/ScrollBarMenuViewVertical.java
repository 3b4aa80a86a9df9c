/*
 * Turns a mostly vertical drag on this strip into a drag of an ImageView thumb.
 * onInterceptTouchEvent watches each gesture and claims it once the finger moves farther
 * vertically than horizontally and beyond the paging touch slop. After that, onTouchEvent moves
 * the thumb to follow the finger and forwards every event to the listener. On release the thumb
 * goes back to the centre with its idle image, or is hidden when the bar is switched off.
 * isPressed, isDragging and isShowingScrollBar are shared by these paths, and setScrollView must
 * run before setOnScrollBarMenuListener because that call reaches resetView, which uses the thumb
 * without a null check.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

import app.log.Logger2;

// 竖向滚动条菜单
public class ScrollBarMenuViewVertical extends LinearLayout {
    public static final String TAG = "ScrollBar--ScrollBarMenuViewVertical:";
    /**
     * Minimum vertical travel, in pixels, before a gesture is claimed as a drag; read once in init
     * from the paging touch slop.
     */
    public int touchSlop;
    public ImageView scrollView;
    /**
     * Becomes true on the move that claims the gesture, and is set back to false only inside
     * onInterceptTouchEvent, on a DOWN or an UP/CANCEL seen there.
     */
    public boolean isDragging;
    /**
     * True while the thumb shows its pressed image during a drag; while it is set,
     * setScrollBarVisible leaves the thumb where the finger put it.
     */
    public boolean isPressed;
    public boolean isShowingScrollBar;
    public float downX;
    public float downY;
    public OnScrollBarMenuListener listener;
    /**
     * Copy of the latest DOWN, kept so it can be replayed to onTouchEvent when the drag is
     * claimed.
     */
    public MotionEvent downEvent;

    public ScrollBarMenuViewVertical(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ScrollBarMenuViewVertical(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollBarMenuViewVertical(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScrollBarMenuViewVertical(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    /**
     * 设置滚动条可见性
     */
    public void setScrollBarVisible(boolean visible) {
        if (scrollView == null) return;

        isShowingScrollBar = visible;

        if (visible) {
            // Skipped while pressed so a visibility refresh does not snap the thumb away from the
            // finger; the flag set above is still applied on release through resetView.
            if (!isPressed) {
                scrollView.setImageResource(R.mipmap.scroll_bar_dragging_thumb_v);
                scrollView.setVisibility(VISIBLE);
                // Centres the thumb with integer pixels, e.g. a 600-pixel view and a 100-pixel
                // thumb give Y 250.
                scrollView.setY((getHeight() - scrollView.getHeight()) / 2);
            }
        } else {
            scrollView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 重置视图状态
     */
    public void resetView() {
        Logger2.log(TAG, "resetView ==> isShowingScrollBar: %s", isShowingScrollBar);
        if (isShowingScrollBar) {
            scrollView.setImageResource(R.mipmap.scroll_bar_dragging_thumb_v);
            scrollView.setVisibility(VISIBLE);
            // Centring is posted so it runs after the thumb has been laid out and getHeight
            // returns its real size.
            scrollView.post(this::centerThumb);
        } else {
            scrollView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 居中滚动条
     */
    private void centerThumb() {
        float centerX = (getHeight() - scrollView.getHeight()) / 2;
        scrollView.setY(centerX);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView == null) return false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                // 保存DOWN事件用于后续传递
                downEvent = MotionEvent.obtain(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);

                // Claims only a mostly vertical move past the slop: with a slop of 16, dy 30 and
                // dx 10 claim it, while dy 30 and dx 40 leave the gesture to the children.
                if (dy > touchSlop && dy > dx) {
                    // 拦截事件并传递DOWN事件
                    onTouchEvent(downEvent);
                    isDragging = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }

        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollView == null) return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 在onInterceptTouchEvent中已处理
                break;

            case MotionEvent.ACTION_MOVE:
                // Only the first move switches the thumb to the pressed image; later moves just
                // reposition it.
                if (!isPressed) {
                    isPressed = true;
                    scrollView.setVisibility(VISIBLE);
                    scrollView.setImageResource(R.mipmap.scroll_bar_dragging_thumb_v_press);
                }

                // 计算滚动条位置
                float y = event.getY() - scrollView.getHeight() / 2;
                // Keeps the thumb centred on the finger: a touch at Y 300 with a 100-pixel thumb
                // puts its top at 250.
                scrollView.setY(y);

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // resetView runs while isPressed is still true; it restores the idle image and
                // centring, or hides the thumb when the bar is switched off.
                resetView();
                isPressed = false;
                break;
        }

        // 通知外部监听器
        if (listener != null) {
            listener.onScrollBarTouch(event);
        }

        // Events are consumed only while a claimed drag is in progress.
        return isDragging;
    }

    public interface OnScrollBarMenuListener {
        boolean isShowingScrollBar();
        void onScrollBarVisibilityChanged(boolean visible);
        void onScrollBarTouch(MotionEvent event);
    }

    public void setOnScrollBarMenuListener(OnScrollBarMenuListener listener) {
        this.listener = listener;
        // listener must be non-null; its answer sets the visibility that resetView applies
        // straight away.
        isShowingScrollBar = listener.isShowingScrollBar();
        resetView();
    }

    public void setScrollView(ImageView scrollView) {
        this.scrollView = scrollView;
    }
}
