/*
 * Shows a list of saved account strings in a popup attached to an anchor view, and reports taps
 * back through AccountTipListener. The constructor stores the list and the listener. onCreate
 * inflates the list, wires row clicks and close-button clicks, then paints the themed rounded
 * background. The listener decides what a selection or a removal does, and the popup itself does
 * not change the list.
 */
package com.prinono.cloud.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.playstream.R;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

public class AccountTipPop extends AttachPopupView {

    public AccountTipPop(@NonNull Context context,List<String> accounts,AccountTipListener listener) {
        super(context);
        this.accounts = accounts;
        this.listener = listener;
    }
    /**
     * Callbacks for the two row actions. onAccountClose receives the adapter's current list
     * together with the entry whose close control was tapped.
     */
    public interface AccountTipListener{
        void onAccountSelected(String account);
        void onAccountClose(List<String> accounts,String account);
    }
    public AccountTipListener listener;
    public List<String> accounts;
    public RecyclerView recyclerView;
    public AccountTipAdapter adapter;
    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rcy_account_tip);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AccountTipAdapter();
        recyclerView.setAdapter(adapter);
        // The list is handed to the adapter only in onCreate, so accounts must be set before the
        // popup is created.
        adapter.setNewData(accounts);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener!=null){
                    // The item is read from the adapter's data at the clicked position, not from
                    // the accounts field.
                    listener.onAccountSelected(AccountTipPop.this.adapter.getData().get(position));
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child view with id close reports. Other child clicks are ignored, as is
                // any click while listener is null.
                if (view.getId()==R.id.close && listener!=null){
                    listener.onAccountClose(adapter.getData(), AccountTipPop.this.adapter.getData().get(position));
                }
            }
        });
        applyBg();
        // This runs after applyBg, so the container ends up with the light or dark theme colour
        // and popupInfo.borderRadius.
        attachPopupContainer.setBackground(XPopupUtils.createDrawable(getResources().getColor(popupInfo.isDarkTheme ? R.color._xpopup_dark_color : R.color._xpopup_light_color),
                popupInfo.borderRadius));
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_account_tip;
    }
}
