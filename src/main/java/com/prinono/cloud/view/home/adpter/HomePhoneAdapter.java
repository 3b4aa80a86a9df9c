package com.prinono.cloud.view.home.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.Player;

import app.user.UserVipHelper;

public class HomePhoneAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public HomePhoneAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Assumes every item has an pelbeLix. Its device name is used directly as the label.
     */
    @Override
    public void convert(BaseViewHolder holder, Player item) {
        String name = item.pelbeLix.getDeviceName();
        TextView tvName = holder.itemView.findViewById(R.id.device_name);
        tvName.setText(name);
        holder.addOnClickListener(R.id.item_setting_small);
        ImageView ivMineType = holder.itemView.findViewById(R.id.iv_mine_type);
        TextView tvLocalPhone = holder.itemView.findViewById(R.id.tv_local_phone);
        // Marks the entry as this phone when its deviceId equals the current source id as a
        // string.
        if (String.valueOf(UserVipHelper.getSourceId()).equals(item.deviceId)) {
            tvLocalPhone.setVisibility(View.VISIBLE);
        } else {
            tvLocalPhone.setVisibility(View.GONE);
        }
        // Types other than Android and iOS clear the background, so no flag is shown.
        if (item.pelbeLix.isAndroid()) {  //安卓
            ivMineType.setBackgroundResource(R.drawable.home_flag_android);
        } else if (item.pelbeLix.isIos()) {   //ios手机
            ivMineType.setBackgroundResource(R.drawable.home_flag_ios);
        } else {
            ivMineType.setBackgroundResource(0);
        }
    }
}
