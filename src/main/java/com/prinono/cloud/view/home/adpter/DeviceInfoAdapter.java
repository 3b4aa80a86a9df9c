/*
 * Fills a list of option rows. Each row shows its string formatted with the unit, one row adds a
 * recommend hint, a select marker is toggled against selectedValue, and every row but the last
 * gets a divider.
 */
package com.prinono.cloud.view.home.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

import app.util.AppContextHolder;
import app.util.GlobalState;

public class DeviceInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int recommendIndex;
    public String unit;
    public String selectedValue;

    public DeviceInfoAdapter(int recommendIndex, String unit) {
        super(R.layout.device_info_item);
        this.recommendIndex = recommendIndex;
        this.unit = unit;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Subtracts header rows so position matches recommendIndex and the data index; with one
        // header, layout position 3 is data row 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        String hint = (recommendIndex == position) ? AppContextHolder.appContext.getString(R.string.recommend_with_bracket) : "";
        helper.setText(R.id.device_info_desc, GlobalState.formatValue(item, unit) + " " + hint);
        // Compares the formatted text, so selectedValue must be given in the same formatted form,
        // not as the raw item.
        if (GlobalState.formatValue(item, unit).equals(selectedValue)) {
            helper.setGone(R.id.select, true);
        } else {
            helper.setGone(R.id.select, false);
        }
        int count = (getData() == null) ? 0 : getData().size();
        // With 5 rows, positions 0 to 3 pass true and the last row passes false.
        helper.setGone(R.id.line, position >= 0 && position < count - 1);
    }

    /**
     * Does not notify the adapter; rows show the new value the next time they are bound.
     */
    public void setSelected(String selectedValue) {
        this.selectedValue = selectedValue;
    }
}
