/*
 * A VirtualMenu variant with a collapsible toolbar; every constructor calls setupToolBar after the
 * superclass constructor. Tapping the arrow hides the toolbar container and shows a small floating
 * icon, and a single tap on that icon brings the toolbar back. The icon starts near the
 * bottom-right corner. Each touch on it goes first to a FloatTouchHelper and then to a gesture
 * detector.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;

import app.feature.FloatTouchHelper;
import app.util.DensityUtil;
import app.util.ScreenUtil;

public class VirtualMenuWinLandTablet extends VirtualMenu {

    public VirtualMenuWinLandTablet(@NonNull Context context) {
        super(context);
        setupToolBar();
    }

    public VirtualMenuWinLandTablet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupToolBar();
    }

    public VirtualMenuWinLandTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupToolBar();
    }

    public VirtualMenuWinLandTablet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupToolBar();
    }

    /**
     * Looks the toolbar views up by id in this view's hierarchy, so those ids must already be
     * present when a constructor calls this.
     */
    private void setupToolBar() {
        ImageView arrow = findViewById(R.id.win_tool_bar_arrow_tablet);
        ImageView winToolSmallIcon = findViewById(R.id.winToolSmallIcon);

        View toolBarContainer = findViewById(R.id.win_tool_bar_container);

        arrow.setOnClickListener(view -> collapseToolBar(toolBarContainer, winToolSmallIcon, view));

        Size screenSize = ScreenUtil.getScreenSize(getContext());
        Size floatSize = new Size((int) DensityUtil.dpToPx(28.0F), (int) DensityUtil.dpToPx(28.0F));

        // Places the 28 dp icon 62 dp from the right edge and 40 dp from the bottom. For example,
        // if 28 dp is 84 px and 62 dp is 186 px on a 2400 px wide screen, posX = 2400 - 84 - 186 =
        // 2130.
        int posX = screenSize.getWidth() - floatSize.getWidth() - (int) DensityUtil.dpToPx(62.0F);
        int posY = screenSize.getHeight() - floatSize.getHeight() - (int) DensityUtil.dpToPx(40.0F);

        // The toolbar starts expanded, with the icon hidden until the arrow is tapped.
        toolBarContainer.setVisibility(View.VISIBLE);
        winToolSmallIcon.setVisibility(View.GONE);

        winToolSmallIcon.setX(posX);
        winToolSmallIcon.setY(posY);

        // A single helper is created per menu and captured by the listener below, so any state it
        // keeps lasts across touch sequences.
        FloatTouchHelper touchHelper = new FloatTouchHelper(getContext(), 0, 0);
        touchHelper.setSnapDisabled(true);

        winToolSmallIcon.setOnTouchListener(new OnTouchListener() {
            public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                    // A single tap is confirmed only after the double-tap timeout, and a gesture
                    // that moves past the touch slop is not a tap, so moving the icon does not
                    // reopen the toolbar.
                    if (toolBarContainer.getVisibility() != View.VISIBLE) {
                        toolBarContainer.setVisibility(VISIBLE);
                        winToolSmallIcon.setVisibility(View.GONE);
                    }
                    return true;
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchHelper.onTouchEvent(view, motionEvent);
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    public static void collapseToolBar(View toolBarContainer, ImageView winToolSmallIcon, View winToolBarArrowTablet) {
        // Acts only while the container is visible, so repeated calls leave the state unchanged.
        if (toolBarContainer.getVisibility() == View.VISIBLE) {
            toolBarContainer.setVisibility(GONE);
            winToolSmallIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.preview_virtual_bar_win_land_tablet;
    }

}
