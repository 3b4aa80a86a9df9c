/*
 * Binds quality options into list rows for a mobile-network flow-saving choice. Each row's
 * background, text color, check mark and VIP badge are set from the item's checked state and id.
 */
package com.prinono.cloud.view.preview;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.view.preview.bean.ChooseQualityBean;

import java.util.List;

public class MobileNetworkSaveFlowAdapter extends BaseQuickAdapter<ChooseQualityBean, BaseViewHolder> {

    public MobileNetworkSaveFlowAdapter(@Nullable List<ChooseQualityBean> data) {
        super(R.layout.item_mobile_network_save_flow, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChooseQualityBean item) {
        TextView titleTv = helper.getView(R.id.tv_quality_title);
        ImageView checkIv = helper.getView(R.id.iv_check);
        ImageView vipIv = helper.getView(R.id.iv_vip);
        titleTv.setText(item.getTitle());
        helper.itemView.setSelected(item.isCheck());
        helper.itemView.setBackgroundResource(item.isCheck() ? R.drawable.bg_mobile_network_quality_selected : R.drawable.bg_mobile_network_quality_normal);
        titleTv.setTextColor(item.isCheck() ? Color.WHITE : Color.parseColor("#E8EBF2"));
        checkIv.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        if (item.isCheck()) {
            vipIv.setVisibility(View.GONE);
        } else {
            if (item.id == 10 || item.id == 1) {
                vipIv.setVisibility(View.GONE);
            } else {
                vipIv.setVisibility(View.VISIBLE);
            }
        }
    }
}
