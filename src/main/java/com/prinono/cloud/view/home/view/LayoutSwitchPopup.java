/*
 * A bottom sheet with three grid-layout icons. Tapping one marks it checked and passes a span
 * count to the listener; the popup saves nothing itself. Phones map the icons to 1, 2 and 3
 * columns, and tablets map them to 2, 4 and 3. onCreate reads the saved count through
 * PlayerManager to mark the initial choice.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.core.AppConstants;

import app.util.DensityUtil;
import util.PlayerManager;
import app.util.TabletUtil;

public class LayoutSwitchPopup extends BottomPopupView {

    /**
     * With -1, the first click is never treated as rapid.
     */
    public long lastClickTime = -1;
    public ImageView layout3Icon;


    public ImageView layout4Icon;

    public ImageView layout9Icon;
    public ListPopWindow.OnItemSelectedListener listener;

    /**
     * Fixed in the constructor; it selects the phone or tablet span mapping used by the handlers,
     * setupView and onCreate.
     */
    public boolean useAltLayout;

    public LayoutSwitchPopup(@NonNull Context context, ListPopWindow.OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        useAltLayout = TabletUtil.isTablet(context);
    }

    private void onLayout3Click(View view) {
        if (isRapidClick()) return;
        int spanCount = useAltLayout ? 2 : 1;
        setupView(spanCount);
        // Passes null as the name; only the span count carries meaning here.
        listener.onItemSelected(null, spanCount);
    }

    private void onLayout4Click(View view) {
        if (isRapidClick()) return;
        int spanCount = useAltLayout ? 4 : 2;
        setupView(spanCount);
        listener.onItemSelected(null, spanCount);
    }

    private void onLayout9Click(View view) {
        if (isRapidClick()) return;
        int spanCount = 3;
        setupView(spanCount);
        listener.onItemSelected(null, spanCount);
    }

    /**
     * Takes a span count and checks the icon that produces it. Counts outside the device's
     * mapping, such as 4 on a phone or 1 on a tablet, change no icon, so at onCreate the layout's
     * default images stay.
     */
    private void setupView(int viewType) {
        if (useAltLayout) {
            if (viewType == 2) {
                layout3Icon.setImageResource(R.drawable.ic_layout3_check);
                layout4Icon.setImageResource(R.drawable.ic_layout4);
                layout9Icon.setImageResource(R.drawable.ic_layout9);
            } else if (viewType == 4) {
                layout3Icon.setImageResource(R.drawable.ic_layout3);
                layout4Icon.setImageResource(R.drawable.ic_layout4_check);
                layout9Icon.setImageResource(R.drawable.ic_layout9);
            } else if (viewType == 3) {
                layout3Icon.setImageResource(R.drawable.ic_layout3);
                layout4Icon.setImageResource(R.drawable.ic_layout4);
                layout9Icon.setImageResource(R.drawable.ic_layout9_check);
            }
        } else {
            if (viewType == 1) {
                layout3Icon.setImageResource(R.drawable.ic_layout3_check);
                layout4Icon.setImageResource(R.drawable.ic_layout4);
                layout9Icon.setImageResource(R.drawable.ic_layout9);
            } else if (viewType == 2) {
                layout3Icon.setImageResource(R.drawable.ic_layout3);
                layout4Icon.setImageResource(R.drawable.ic_layout4_check);
                layout9Icon.setImageResource(R.drawable.ic_layout9);
            } else if (viewType == 3) {
                layout3Icon.setImageResource(R.drawable.ic_layout3);
                layout4Icon.setImageResource(R.drawable.ic_layout4);
                layout9Icon.setImageResource(R.drawable.ic_layout9_check);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        layout3Icon = findViewById(R.id.ic_layout3);
        layout4Icon = findViewById(R.id.ic_layout4);
        layout9Icon = findViewById(R.id.ic_layout9);
        // The phone key defaults to 1 and the tablet key to 2; on tablets the second read replaces
        // the first.
        int index = PlayerManager.getInstance().getInt(AppConstants.mainPageItemCountKey(), 1);
        if (useAltLayout) {
            index = PlayerManager.getInstance().getInt(AppConstants.tabletMainPageItemCountKey(), 2);
        }
        int viewType = index;
        setupView(viewType);

        bindClickListeners();
    }

    // Ignores clicks that follow the previous one within 200 ms
    public final boolean isRapidClick() {
        long currentClickTime = System.currentTimeMillis();
        // A rejected click does not update lastClickTime. For example, if the last accepted click
        // was at 1000 ms, a click at 1150 is ignored and one at 1210 is accepted.
        if (currentClickTime - lastClickTime < 200) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    /**
     * Must run after onCreate has looked up the icons.
     */
    public final void bindClickListeners() {
        layout3Icon.setOnClickListener(this::onLayout3Click);
        layout4Icon.setOnClickListener(this::onLayout4Click);
        layout9Icon.setOnClickListener(this::onLayout9Click);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.device_menu_switch_layout_pop;
    }

    @Override
    public int getPopupHeight() {
        // A fixed height of 268 dp, converted to pixels.
        return (int) (DensityUtil.dpToPx(getContext(), 268));
    }
}
