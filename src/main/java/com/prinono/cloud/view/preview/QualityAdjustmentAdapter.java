/*
 * Binds each ChooseQualityBean row of a quality list: title and description text, a check mark
 * that follows the bean's check flag, and an iv_vip badge whose visibility depends on the
 * adapter-wide mode and the bean's id.
 */
package com.prinono.cloud.view.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;
import com.prinono.cloud.view.preview.bean.ChooseQualityBean;

public class QualityAdjustmentAdapter extends BaseQuickAdapter<ChooseQualityBean, BaseViewHolder> {
    /**
     * Shared by every row: 0 picks one badge rule and any other value the other. Rows already on
     * screen keep their old badge until they are bound again.
     */
    public int mode;

    public QualityAdjustmentAdapter(int layout) {
        super(layout);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ChooseQualityBean bean) {
        String title = bean.getTitle();
        String des = bean.getDes();
        boolean isCheck = bean.isCheck();
        TextView tv_item_title = baseViewHolder.itemView.findViewById(R.id.tv_item_title);
        TextView des_item_title = baseViewHolder.itemView.findViewById(R.id.tv_item_des);
        ImageView check = baseViewHolder.itemView.findViewById(R.id.iv_check);
        ImageView vip = baseViewHolder.itemView.findViewById(R.id.iv_vip);



        tv_item_title.setText(title);
        des_item_title.setText(des);
        // An empty description collapses its line with GONE. The description must be non-null,
        // since isEmpty is called on it directly.
        if (des.isEmpty()) {
            des_item_title.setVisibility(View.GONE);
        } else {
            des_item_title.setVisibility(View.VISIBLE);
        }
        // The badge is reset to visible on every bind, so a recycled row never keeps an earlier
        // GONE. Mode 0 then hides it only for id 1, and other modes hide it for ids 1 and 2.
        vip.setVisibility(View.VISIBLE);
        if (mode == 0) {
            if (bean.id == 1) {
                vip.setVisibility(View.GONE);
            }
        } else {
            if (bean.id == 1 || bean.id == 2) {
                vip.setVisibility(View.GONE);
            }
        }

        if (isCheck) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
