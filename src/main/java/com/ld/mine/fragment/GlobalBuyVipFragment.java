package com.ld.mine.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bralavan.connect.pay.entry.Order;
import com.bralavan.connect.pay.entry.Product;
import com.bralavan.connect.pay.entry.UnifiedOrder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.mine.databinding.GlobalVipBuyLayoutBinding;
import com.ld.mine.databinding.GlobalVipBuyProductItemBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.smile.LDSdk;
import com.ld.smile.internal.LDException;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.prinono.cloud.view.dialog.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.feature.PayUtils;
import app.log.Logger2;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.rx.RxSchedulers;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.vip.GlobalBuyVipCallback;
import pay.PayType;

/**
 * Purchase page of the overseas build. Products come from the server and their local prices from
 * the store; buying creates the app order and the pay-service order (USD), then hands the order
 * to the store's billing. Only the store's confirmation, verified by the server, grants VIP: a
 * store without billing leaves the order unpaid.
 */
public class GlobalBuyVipFragment extends LDFragment<GlobalVipBuyLayoutBinding> {
    public static final String TAG = "Pay--GlobalBuyVipFragment:";
    public static final String VENDOR_GOOGLE = "google";

    public final List<Product> products = new ArrayList<>();
    public final Map<String, String> localPrices = new HashMap<>();
    public Product selectedProduct;
    public BaseQuickAdapter<Product, BaseViewHolder> adapter;
    public LoadingPopupView loadingPopup;

    /**
     * Store answer to the product query: each entry maps "productId" to its "price" text. An
     * error leaves the server prices.
     */
    public static void handleListResult(String reqVendor, GlobalBuyVipFragment fragment, List result, LDException error) {
        Logger2.log(TAG, "queryProductDetails %s ==> %s error: %s", reqVendor, result, error);
        if (fragment == null || fragment.binding == null || error != null || result == null) {
            return;
        }
        for (Object item : result) {
            if (item instanceof Map) {
                Object id = ((Map) item).get("productId");
                Object price = ((Map) item).get("price");
                if (id != null && price != null) {
                    fragment.localPrices.put(id.toString(), price.toString());
                }
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public GlobalVipBuyLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return GlobalVipBuyLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public WJToolbar getToolBar() {
        return null;
    }

    @Override
    public boolean isSetupStatusBar() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            PayUtils.setScene(getArguments().getInt("scene", PayUtils.MODE_GLOBAL));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.header.title.setText(StringUtils.getString(R.string.vip_member));
        binding.header.rightText.setVisibility(View.VISIBLE);
        binding.header.rightText.setText(StringUtils.getString(R.string.buy_record));
        binding.header.rightText.setOnClickListener(v -> startFragment(BuyVipRecordFragment.class, new Bundle(), null));
        binding.header.backButton.setOnClickListener(v -> activity.finish());
        binding.right1.setText(R.string.vip_value_hd);
        binding.right2.setText(R.string.vip_value_cloud_phone);
        binding.right3.setText(R.string.vip_value_game_keys);
        binding.selectPayArea.setText(Locale.getDefault().getDisplayCountry());
        binding.vipPayTips.setText(R.string.global_vip_pay_tips);
        binding.payNow.setOnClickListener(this::onPayClick);
        binding.refreshBtn.setOnClickListener(v -> fetchProducts());

        adapter = new BaseQuickAdapter<Product, BaseViewHolder>(R.layout.global_vip_buy_product_item, products) {
            @Override
            public void convert(BaseViewHolder helper, Product item) {
                bindProduct(GlobalVipBuyProductItemBinding.bind(helper.itemView), item);
                helper.itemView.setOnClickListener(v -> {
                    selectedProduct = item;
                    notifyDataSetChanged();
                });
            }
        };
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
        fetchProducts();
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }

    public final void bindProduct(GlobalVipBuyProductItemBinding item, Product product) {
        boolean selected = product == selectedProduct;
        item.selectCover.setVisibility(selected ? View.VISIBLE : View.GONE);
        item.borderContainer.setSelected(selected);
        item.cardTitle.setText(product.cardtitle);
        item.leftFlag.setText(product.downtitle);
        item.leftFlag.setVisibility(product.showtitle == 1 ? View.VISIBLE : View.GONE);
        String local = localPrices.get(product.googlepid);
        if (!TextUtils.isEmpty(local)) {
            item.priceOnly.setVisibility(View.VISIBLE);
            item.priceOnly.setText(local);
            item.pricePre.setVisibility(View.GONE);
            item.priceInt.setVisibility(View.GONE);
            item.priceFloat.setVisibility(View.GONE);
        } else {
            // The server price is in dollars with two decimals: 9.99 shows "$", "9" and ".99".
            String price = new DecimalFormat("0.00").format(product.actualpriceyuan);
            int dot = price.indexOf('.');
            item.priceOnly.setVisibility(View.GONE);
            item.pricePre.setVisibility(View.VISIBLE);
            item.priceInt.setVisibility(View.VISIBLE);
            item.priceFloat.setVisibility(View.VISIBLE);
            item.pricePre.setText("$");
            item.priceInt.setText(price.substring(0, dot));
            item.priceFloat.setText(price.substring(dot));
        }
        item.priceLast.setText(product.period > 1 ? "/" + product.period + " " + product.periodunit : "/" + product.periodunit);
        boolean discounted = product.actualprice < product.price;
        item.oriPrice.setVisibility(discounted ? View.VISIBLE : View.GONE);
        item.oriPrice2.setVisibility(discounted ? View.VISIBLE : View.GONE);
        item.oriPrice.setText("$" + new DecimalFormat("0.00").format(product.priceyuan));
        item.oriPrice.setPaintFlags(item.oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public final void fetchProducts() {
        ApiClient.getInstance().getProductList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<List<Product>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<List<Product>> response) {
                        super.onNext(response);
                        Logger2.log(TAG, "getProductList ==> %s", response);
                        if (binding == null) {
                            return;
                        }
                        if (!response.isSuccess() || response.data == null || response.data.isEmpty()) {
                            showError(response.message);
                            return;
                        }
                        products.clear();
                        products.addAll(response.data);
                        selectedProduct = products.get(0);
                        binding.emptyContainer.setVisibility(View.GONE);
                        binding.mainContainer.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        queryStorePrices();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (binding != null) {
                            showError(StringUtils.getString(R.string.check_whether_the_network_available));
                        }
                    }
                });
    }

    public final void showError(String message) {
        binding.emptyContainer.setVisibility(View.VISIBLE);
        binding.mainContainer.setVisibility(View.GONE);
        binding.errorDescTv.setText(message);
    }

    public final void queryStorePrices() {
        List<String> ids = new ArrayList<>();
        for (Product product : products) {
            if (!TextUtils.isEmpty(product.googlepid)) {
                ids.add(product.googlepid);
            }
        }
        LDSdk.queryProductDetails(getContext(), ids, new GlobalBuyVipCallback(VENDOR_GOOGLE, this));
    }

    private void onPayClick(View view) {
        if (selectedProduct == null) {
            return;
        }
        dismissLoading();
        loadingPopup = DialogHelper.showLoadingDialog(activity, StringUtils.getString(R.string.paying), false);
        Product product = selectedProduct;
        ApiClient.getInstance()
                .createOrder(product.productid, product.googlepid, PayType.GOOGLE, Collections.emptyList(), false)
                .compose(RxSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<Order>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<Order> response) {
                        Logger2.log(TAG, "createOrder ==> %s", response);
                        if (binding == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            createPayOrder(response.data, product);
                        } else {
                            payFailed(response.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.log(TAG, "createOrder onError ==> %s", e);
                        payFailed(StringUtils.getString(R.string.network_error_oh));
                    }
                });
    }

    public final void createPayOrder(Order order, Product product) {
        ApiClient.getInstance()
                .createPayOrder(order, product.googlepid, PayType.GOOGLE.code)
                .compose(RxSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<UnifiedOrder>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<UnifiedOrder> response) {
                        Logger2.log(TAG, "createPayOrder ==> %s", response);
                        if (binding == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            launchBilling(product, response.data);
                        } else {
                            payFailed(response.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.log(TAG, "createPayOrder onError ==> %s", e);
                        payFailed(StringUtils.getString(R.string.network_error_oh));
                    }
                });
    }

    /**
     * The store reports the purchase token; the server verifies it through GooglePayManager's
     * notify path, which grants VIP. An error means nothing was bought.
     */
    public final void launchBilling(Product product, UnifiedOrder payOrder) {
        LDSdk.launchBilling(activity, product.googlepid, String.valueOf(payOrder.id), (purchaseToken, error) -> {
            Logger2.log(TAG, "launchBilling ==> token: %s error: %s", purchaseToken, error);
            activity.runOnUiThread(() -> {
                dismissLoading();
                if (error != null || purchaseToken == null) {
                    ToastUtils.showLongText(StringUtils.formatString(R.string.pay_fail_with_args,
                            error != null ? String.valueOf(error.getCode()) : ""));
                } else {
                    ToastUtils.showLongText(StringUtils.getString(R.string.pay_result_checking));
                }
            });
        });
    }

    public final void payFailed(String message) {
        dismissLoading();
        ToastUtils.showShortText(message);
    }

    public final void dismissLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
    }
}
