package com.ld.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralavan.connect.pay.entry.PayRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.mine.databinding.BuyVipRecordLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.log.Logger2;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.rx.RxSchedulers;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * The user's VIP orders, newest as the server sends them, closed by a footer row. An empty list
 * shows the empty text instead.
 */
public class BuyVipRecordFragment extends LDFragment<BuyVipRecordLayoutBinding> {
    public static final String TAG = "Pay--BuyVipRecordFragment:";
    public static final int STATUS_PAID = 1;

    public final List<PayRecord> records = new ArrayList<>();
    public RecordAdapter adapter;

    @Override
    public BuyVipRecordLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return BuyVipRecordLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.buy_record));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new RecordAdapter(records);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        loadRecords();
    }

    public final void loadRecords() {
        ApiClient.getInstance().getPayRecords()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<List<PayRecord>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<List<PayRecord>> response) {
                        super.onNext(response);
                        Logger2.log(TAG, "getPayRecords ==> %s", response);
                        if (binding == null) {
                            return;
                        }
                        if (!response.isSuccess()) {
                            ToastUtils.showDefaultText(response.message);
                        }
                        showRecords(response.isSuccess() ? response.data : null);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (binding == null) {
                            return;
                        }
                        ToastUtils.showDefaultText(StringUtils.getString(R.string.network_error_oh));
                        showRecords(null);
                    }
                });
    }

    public final void showRecords(List<PayRecord> list) {
        records.clear();
        if (list != null && !list.isEmpty()) {
            records.addAll(list);
            records.add(PayRecord.Footer);
        }
        binding.emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    public static class RecordAdapter extends BaseQuickAdapter<PayRecord, BaseViewHolder> {
        public RecordAdapter(List<PayRecord> data) {
            super(R.layout.item_buy_vip_record, data);
        }

        @Override
        public void convert(BaseViewHolder helper, PayRecord item) {
            if (item.isFooter()) {
                helper.getView(R.id.record_content).setVisibility(View.GONE);
                helper.getView(R.id.footer_text).setVisibility(View.VISIBLE);
                helper.setText(R.id.footer_text, StringUtils.getString(R.string.no_more_records));
                return;
            }
            helper.getView(R.id.record_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.footer_text).setVisibility(View.GONE);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            helper.setText(R.id.product_name, item.productname);
            // payment is in fen: 2990 shows 29.9.
            String currency = item.paycurrency == null || "CNY".equals(item.paycurrency) ? "￥" : item.paycurrency + " ";
            helper.setText(R.id.pay_amount, currency + new DecimalFormat("#.##").format(item.payment / 100.0));
            helper.setText(R.id.pay_time, item.createtime);
            helper.setText(R.id.order_no, StringUtils.getString(R.string.order_no_args, String.valueOf(item.orderno)));
            helper.setText(R.id.pay_status, StringUtils.getString(item.status == STATUS_PAID ? R.string.pay_status_paid : R.string.pay_status_unpaid));
            if (item.effectendtime > 0) {
                helper.setText(R.id.effect_time, format.format(new Date(item.effectstarttime * 1000L)) + " - " + format.format(new Date(item.effectendtime * 1000L)));
            } else {
                helper.setText(R.id.effect_time, "");
            }
        }
    }
}
