package com.prinono.cloud.view.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.playstream.R;

/**
 * Rows of the recent-accounts popup: the account and a close view that removes it.
 */
public class AccountTipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AccountTipAdapter() {
        super(R.layout.item_account_tip);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.account, item);
        helper.addOnClickListener(R.id.close);
    }
}
