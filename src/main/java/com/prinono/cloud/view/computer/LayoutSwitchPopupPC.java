/*
 * Bottom popup offering two page layouts and showing a checked icon for the current one. The
 * current item count is read from PlayerManager under a tablet key or a phone key. Tablets use the
 * values 2 and 3, phones 1 and 2. Clicks are debounced, redraw the icons and pass the chosen count
 * to the listener.
 */
package com.prinono.cloud.view.computer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.prinono.cloud.view.home.view.ListPopWindow;
import com.lxj.xpopup.core.BottomPopupView;

import app.core.AppConstants;

import app.util.DensityUtil;
import util.PlayerManager;
import app.util.TabletUtil;

public class LayoutSwitchPopupPC extends BottomPopupView {
    public ImageView layout3Icon;
    public ImageView layout8Icon;
    public ListPopWindow.OnItemSelectedListener listener;
    /**
     * The initial -1 makes the first click's time difference huge, so the first click is never
     * dropped.
     */
    public long lastClickTime = -1L;
    public boolean isAltLayout;

    public LayoutSwitchPopupPC(@NonNull Context context, ListPopWindow.OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        // Fixed at construction. It chooses both the storage key and which pair of counts the two
        // icons stand for.
        isAltLayout = TabletUtil.isTablet(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.device_menu_switch_layout_pop_pc;
    }

    @Override
    public int getPopupHeight() {
        return (int) (DensityUtil.dp2px(getContext(), 268.0F));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        layout3Icon = findViewById(R.id.ic_layout3);
        layout8Icon = findViewById(R.id.ic_layout8);

        // The defaults select the first option on each device type: 1 on phones, 2 on tablets.
        int pageItemCount = PlayerManager.getInstance().getInt(AppConstants.pcPhoneMainPageItemCountKey(), 1);
        if (isAltLayout) {
            pageItemCount = PlayerManager.getInstance().getInt(AppConstants.pcTabletMainPageItemCountKey(), 2);
        }

        setupView(pageItemCount);
        bindClickListeners();
    }

    /**
     * A stored count outside the device's pair matches no branch, so the icons keep whatever
     * images they already have. For example, a tablet with 1 stored stays unchanged.
     */
    private void setupView(int pageItemCount) {
        if (isAltLayout) {
            if (pageItemCount == 2) {
                layout3Icon.setImageResource(R.drawable.ic_pc_layout3_check);
                layout8Icon.setImageResource(R.drawable.ic_pc_layout8);
            } else if (pageItemCount == 3) {
                layout3Icon.setImageResource(R.drawable.ic_pc_layout3);
                layout8Icon.setImageResource(R.drawable.ic_pc_layout8_check);
            }
        } else {
            if (pageItemCount == 1) {
                layout3Icon.setImageResource(R.drawable.ic_pc_layout3_check);
                layout8Icon.setImageResource(R.drawable.ic_pc_layout8);
            } else if (pageItemCount == 2) {
                layout3Icon.setImageResource(R.drawable.ic_pc_layout3);
                layout8Icon.setImageResource(R.drawable.ic_pc_layout8_check);
            }
        }
    }

    public final boolean isClickTooFrequent() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        // A click within 200 ms of the last accepted click is dropped and does not update
        // lastClickTime. The window is therefore measured from accepted clicks only.
        if (timeDiff < 200) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public final void bindClickListeners() {
        layout3Icon.setOnClickListener(this::onLayout3Clicked);
        layout8Icon.setOnClickListener(this::onLayout8Clicked);
    }

    private void onLayout3Clicked(View v) {
        if (isClickTooFrequent()) return;

        int pageItemCount = 1; // default
        if (isAltLayout) {
            pageItemCount = 2;
        }
        setupView(pageItemCount);
        // The listener is not null-checked, so the constructor must receive a non-null one. The
        // first argument is always null here.
        listener.onItemSelected(null, pageItemCount);
    }

    private void onLayout8Clicked(View v) {
        if (isClickTooFrequent()) return;

        int pageItemCount = 2; // default
        if (isAltLayout) {
            pageItemCount = 3;
        }
        setupView(pageItemCount);
        listener.onItemSelected(null, pageItemCount);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
