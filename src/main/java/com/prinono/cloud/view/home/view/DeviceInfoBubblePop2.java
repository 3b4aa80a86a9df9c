package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ld.playstream.R;

import app.util.DensityUtil;

/**
 * Bubble next to a tile's info flag: a label (owner or computer) and the name under it. A room
 * page shows it dark, the home list light.
 */
public class DeviceInfoBubblePop2 extends BubbleAttachPopupView2 {
    public final String title;
    public final String content;
    /**
     * Opened from a room page: dark bubble with light text.
     */
    public boolean fromRoom;
    /**
     * Opened from a home tile: the label is set in bold above the name.
     */
    public boolean infoMode;

    public DeviceInfoBubblePop2(@NonNull Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.device_info_bubble_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView titleView = findViewById(R.id.bubble_title);
        TextView contentView = findViewById(R.id.bubble_content);
        titleView.setText(title);
        contentView.setText(content);
        if (infoMode) {
            titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        setBubbleRadius((int) DensityUtil.dp2px(getContext(), 8));
        if (fromRoom) {
            setBubbleColor(Color.parseColor("#2A2D36"));
            titleView.setTextColor(Color.parseColor("#99FFFFFF"));
            contentView.setTextColor(Color.WHITE);
        } else {
            setBubbleColor(Color.WHITE);
            titleView.setTextColor(Color.parseColor("#80020614"));
            contentView.setTextColor(Color.parseColor("#020614"));
        }
    }
}
