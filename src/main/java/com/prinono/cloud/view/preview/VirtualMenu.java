/*
 * Abstract virtual key bar whose subclasses pick the layout. initViews inflates it and gathers
 * whichever phone keys (task, home, back, debug, more) and Windows keys (more, back, keyboard,
 * switch, debug) exist into two lists, skipping ids the layout lacks. Callers then give each list
 * one click listener. Each key gets a touch listener that reports a click only if the touch is
 * released within 500 ms without moving past the system touch slop. The more-menu and debug
 * getters prefer the phone view and fall back to the Windows one, so callers work with either
 * layout.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

public abstract class VirtualMenu extends FrameLayout {

    /**
     * Found inside the menu_more container by the shared icon id, and null when the layout has no
     * such container.
     */
    @Nullable
    public ImageView moreIcon; // 更多菜单图标
    @Nullable
    public ImageView debugIcon; // 调试菜单图标
    @Nullable
    public ImageView windowsMoreIcon; // Windows更多菜单图标
    @Nullable
    public ImageView windowsDebugIcon; // Windows调试菜单图标

    @Nullable
    public ImageView scrollBarThumb; // 滚动条拖动按钮
    @Nullable
    public VideoBarLayout barLayout; // 虚拟按键栏布局
    // 触摸阈值的平方
    public int touchSlopSquared;

    /**
     * Any key can be null when the layout lacks its id; only non-null keys enter phoneButtons.
     */
    public View taskButton;
    public View homeButton;
    public View backButton;
    public View debugButton;
    public View moreButton;

    /**
     * Likewise null when absent; only non-null keys among these five enter windowsButtons.
     */
    public View windowsMoreButton;
    public View windowsBackButton;
    public View windowsKeyboardButton;
    public View windowsSwitchButton;
    public View spareButton;
    public View windowsDebugButton;

    public List<View> phoneButtons = new ArrayList<>();
    public List<View> windowsButtons = new ArrayList<>();


    public VirtualMenu(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VirtualMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VirtualMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public VirtualMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Static accessor the anonymous touch listeners use to read the enclosing menu's threshold.
     */
    public static int touchSlopSquaredOf(VirtualMenu menu) {
        return menu.touchSlopSquared;
    }

    public final void initViews(){
        // This runs from the base constructor before subclass fields are set, so getLayoutResId
        // must return a constant, as every subclass shown does. There is no guard, so it must run
        // only once. Another call would inflate a second copy and add the keys to the lists again.
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;

        int layoutId = getLayoutResId();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        View moreView = this.findViewById(R.id.menu_more);
        // The icon is looked up only when its container exists, so a layout without a more menu
        // leaves moreIcon null.
        if (moreView != null) {
            moreIcon = moreView.findViewById(R.id.icon);
        }
        View winMoreView = this.findViewById(R.id.menu_windows_more);
        if (winMoreView != null) {
            windowsMoreIcon = winMoreView.findViewById(R.id.icon);
        }
        debugIcon = this.findViewById(R.id.menu_debug);
        windowsDebugIcon = this.findViewById(R.id.menu_windows_debug);
        scrollBarThumb = findViewById(R.id.barScrollMenuView);
        barLayout = findViewById(R.id.virtualBarView);

        taskButton = this.findViewById(R.id.btn_task);
        homeButton = this.findViewById(R.id.btn_home);
        backButton = this.findViewById(R.id.btn_back);
        debugButton = this.findViewById(R.id.btn_debug);
        moreButton = this.findViewById(R.id.btn_more);
        // The null checks let the listener setters loop without checks. The order is task, home,
        // back, debug, more.
        if (taskButton != null) phoneButtons.add(taskButton);
        if (homeButton != null) phoneButtons.add(homeButton);
        if (backButton != null) phoneButtons.add(backButton);
        if (debugButton != null) phoneButtons.add(debugButton);
        if (moreButton != null) phoneButtons.add(moreButton);

        windowsMoreButton = this.findViewById(R.id.btn_windows_more);
        windowsBackButton = this.findViewById(R.id.btn_windows_back);
        windowsKeyboardButton = this.findViewById(R.id.btn_windows_keyboard);
        windowsSwitchButton = this.findViewById(R.id.btn_windows_switch);
        windowsDebugButton = this.findViewById(R.id.btn_windows_debug);
        // Same rule for Windows keys, in the order more, back, keyboard, switch, debug.
        if (windowsMoreButton != null) windowsButtons.add(windowsMoreButton);
        if (windowsBackButton != null) windowsButtons.add(windowsBackButton);
        if (windowsKeyboardButton != null) windowsButtons.add(windowsKeyboardButton);
        if (windowsSwitchButton != null) windowsButtons.add(windowsSwitchButton);
        if (windowsDebugButton != null) windowsButtons.add(windowsDebugButton);
    }
    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * 隐藏虚拟操作栏虚拟按键
     */
    public void hideBarLayout() {
        // Skipped when the layout has no virtualBarView.
        if (barLayout != null) {
            barLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示虚拟操作栏虚拟按键
     */
    public void showBarLayout() {
        if (barLayout != null) {
            barLayout.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the menu's layout space, while hide uses GONE and frees it.
     */
    public void makeInvisible() {
        this.setVisibility(View.INVISIBLE);
    }

    public ImageView getMoreMenuIcon() {
        // Returns the phone icon when present, else the Windows icon, which is null too if the
        // layout has neither.
        return moreIcon == null ? windowsMoreIcon : moreIcon;
    }

    public ImageView getDebugMenuIcon(){
        return debugIcon == null ? windowsDebugIcon : debugIcon;
    }

    public ImageView getScrollBarDraggingThumb() {
        return scrollBarThumb;
    }

    public View getMoreMenu(){
        return moreButton == null ? windowsMoreButton : moreButton;
    }

    /**
     * 设置虚拟按键栏透明度
     */
    public void setDimAmount(float alpha) {
        if (barLayout != null) {
            // The value goes straight to View.setAlpha, where 0 is fully transparent and 1 opaque.
            // Only the bar child changes.
            barLayout.setAlpha( alpha);
        }
    }

    /**
     * 为手机虚拟按键设置触摸处理，短按时回调外部点击监听
     */
    public void setPhoneMenuClinkListener( View.OnClickListener listener) {
        // A null listener returns early and leaves existing touch handlers in place, so it cannot
        // clear them.
        if (listener == null) {
            return;
        }
        for (View v : phoneButtons) {
            // A new listener per key keeps down position, time and the pass flag separate for each
            // key.
            v.setOnTouchListener(new OnTouchListener() {
                public float downY;
                public float downX;
                public boolean pass = false;
                public long downTime;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downX = event.getX();
                            downY = event.getY();
                            // pass marks a touch that can still become a click. A move past the
                            // slop or a cancel clears it.
                            pass = true;
                            downTime = System.currentTimeMillis();
                            // Press feedback here is a fixed background colour; the Windows keys
                            // use setPressed instead.
                            view.setBackgroundColor(getResources().getColor(R.color.tool_item_press));
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            if (pass) {
                                long passTime = System.currentTimeMillis() - downTime;
                                Logger2.log("VirtualMenu", "VirtualMenu onClick passTime: " + passTime);
                                // For example, a release after 320 ms without moving past the slop
                                // calls the listener, while a 600 ms hold only restores the
                                // colour.
                                if (passTime < 500) {
                                    listener.onClick(view);
                                }
                            }
                            view.setBackgroundColor(getResources().getColor(R.color.tool_item_normal));
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            float currentX = event.getX();
                            float currentY = event.getY();

                            // Deltas are cut to int before squaring. A move of 5.9 and 6.2 px
                            // counts as 5 and 6, giving 61, which stays under a squared slop of
                            // 64.
                            int deltaX = (int) (currentX - downX);
                            int deltaY = (int) (currentY - downY);

                            // 移动距离超过触摸阈值则取消点击
                            if ((deltaX * deltaX + deltaY * deltaY) > touchSlopSquaredOf(VirtualMenu.this)) {
                                pass = false;
                                view.setBackgroundColor(getResources().getColor(R.color.tool_item_normal));
                            }
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL: {
                            pass = false;
                            view.setBackgroundColor(getResources().getColor(R.color.tool_item_normal));
                            break;
                        }
                    }
                    // Consuming every event means the key's own onTouchEvent and click listener
                    // never run; clicks come only from this code.
                    return true;
                }
            });
        }
    }

    /**
     * Same click rules as the phone keys, applied to windowsButtons, but the pressed look comes
     * from the key's pressed state instead of fixed colours.
     */
    public void setWinMenuClinkListener( View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        for (View v : windowsButtons) {
            v.setOnTouchListener(new OnTouchListener() {
                public float downY;
                public float downX;
                public boolean pass = false;
                public long downTime;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downX = event.getX();
                            downY = event.getY();
                            pass = true;
                            downTime = System.currentTimeMillis();
                            view.setPressed(true);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            if (pass) {
                                long passTime = System.currentTimeMillis() - downTime;
                                Logger2.log("VirtualMenu", "VirtualMenu onClick passTime: " + passTime);
                                if (passTime < 500) {
                                    listener.onClick(view);
                                }
                            }
                            view.setPressed(false);
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            float currentX = event.getX();
                            float currentY = event.getY();

                            int deltaX = (int) (currentX - downX);
                            int deltaY = (int) (currentY - downY);

                            // 移动距离超过触摸阈值则取消点击
                            if ((deltaX * deltaX + deltaY * deltaY) > touchSlopSquaredOf(VirtualMenu.this)) {
                                pass = false;
                                view.setPressed(false);
                            }
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL: {
                            pass = false;
                            view.setPressed(false);
                            break;
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Called from initViews during construction. Ids the returned layout lacks leave their fields
     * null and their keys out of the lists.
     */
    public abstract int getLayoutResId();
}
