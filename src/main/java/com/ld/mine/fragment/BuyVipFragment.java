/*
 * Runs the VIP purchase page: it loads the product list and the user's usable coupons, lets the
 * user pick a product, coupons and a pay channel, shows the discounted price, and drives checkout.
 * Checkout is a chain of calls: createOrder, then createCnyOrder, then either createSignedOrder or
 * createWxPayOrder, then PayHelper.pay, then repeated getPayStatus polling through
 * PayStatusSubscriber. The methods share the products list, selectedProduct, the per-product
 * coupon maps and the per-product timer maps, and they re-render from this state after each
 * change. onCreate reads the arguments, onViewCreated builds the views and starts the fetches, and
 * onDestroyView removes every posted task and cancels every timer.
 */
package com.ld.mine.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.core.AppConstants;
import app.core.EnvironmentHelper;
import app.feature.CouponListHelper;
import app.feature.PayUtils;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.user.TaskCallback;
import app.util.ActivityImageGetter;
import app.util.ClickGuard;
import app.util.DensityUtil;
import app.util.Invokers;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.mine.databinding.VipBuyLayoutBinding;
import com.ld.mine.databinding.VipBuyProductItemCountdownBinding;
import com.ld.projectcore.analysis.Analysis;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.vip.ActivityItemInfo;
import com.ld.sdk.account.entry.vip.CouponItemInfo;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.log.LogManager;
import com.prinono.cloud.view.dialog.DialogCouponRewardView;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.bralavan.connect.pay.entry.Order;
import com.bralavan.connect.pay.entry.Product;
import com.bralavan.connect.pay.entry.UnifiedOrder;
import com.bralavan.connect.pay.entry.WXPayResult;

import ninepatch.NinePatchLoader;

import pay.PayHelper;
import pay.PayType;

import app.log.Logger2;

import app.rx.RetryWithDelay;
import app.rx.RxSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields are public so that PayStatusSubscriber can reach handler, pendingPayCheck and the view
 * binding while it polls an order.
 */
public class BuyVipFragment extends LDFragment<VipBuyLayoutBinding> {
    public static final String TAG = "Pay--BuyVipFragment:";
    /**
     * fetchVipProducts refills this list in place with clear plus addAll, and the product adapter
     * holds this same list, so a notify call is enough to show new data.
     */
    public final List<Product> products = new ArrayList<>();
    /**
     * Points at an element of products and is compared by identity (==) in click handling, card
     * styling and price formatting. refreshProductList sets it and a card click changes it.
     */
    public Product selectedProduct;
    public BaseQuickAdapter adapter;
    /**
     * Holds the last posted poll task. PayStatusSubscriber re-posts this same runnable after 1000
     * ms until the order is paid, and cancelPendingPayCheck removes it.
     */
    public Runnable pendingPayCheck;
    public final PayHelper payHelper = new PayHelper();
    /**
     * Uses the main looper, so every delayed task (activity fetch, refresh after a countdown, pay
     * polling) runs on the UI thread and can touch the binding.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TaskCallback accountListener;

    /**
     * Maps each product to the coupons that isCouponApplicable accepts for it. applyCoupons
     * rebuilds it after each fetch, and a coupon won through the reward dialog is added to it
     * directly.
     */
    public final Map<Product, List<CouponItemInfo>> availableCoupons = new HashMap<>();
    /**
     * Maps each product to the coupons the user has chosen. These drive the shown price and the
     * usercouponid list sent with createOrder, and applyCoupons trims them to what is still
     * usable.
     */
    public final Map<Product, List<CouponItemInfo>> selectedCoupons = new HashMap<>();

    /**
     * Status bar height in pixels. 25 is only a starting value, and initContentViewport replaces
     * it with the measured height.
     */
    public int topInset = 25;

    public LoadingPopupView loadingPopup;
    /**
     * The single header countdown created by startCountdown, which cancels the previous one before
     * it creates a new one.
     */
    public CountDownTimer countDownTimer;

    public DialogCouponRewardView couponDialog;
    /**
     * Preferred product position, taken from the arguments and used by refreshProductList when it
     * is within range.
     */
    public int index = 0;
    /**
     * Product to preselect by productid. refreshProductList skips the search only when this is -1.
     */
    public int productId = -1;

    /**
     * Delayed refresh posted when a countdown ends. The reference is kept so the task can be
     * removed before it is replaced and in onDestroyView.
     */
    public Runnable finishTask;
    /**
     * Delayed coupon refetch posted when a coupon countdown ends. The reference is kept for the
     * same removal reasons as finishTask.
     */
    public Runnable countdownTask;
    public SVGAParser svgaParser;
    public int eventId = 0;

    /**
     * The 2000 ms delayed activity lookup. It is replaced on each schedule and removed in
     * onDestroyView.
     */
    public Runnable activityFetchTask;
    /**
     * Countdowns in the coupon rows under the selected product, grouped by product so that
     * bindProductDetails can cancel the old ones before it rebuilds the rows.
     */
    public Map<Product, List<CountDownTimer>> priceTimers = new HashMap<>();
    /**
     * Countdowns on the product cards, grouped by product so that bindProductBadge can cancel them
     * when a card is bound again.
     */
    public Map<Product, List<CountDownTimer>> badgeTimers = new HashMap<>();

    /**
     * Agreement checkbox state. It is toggled by vipPayTips and copied into autoRenew only in the
     * pre-release environment.
     */
    public boolean agreeChecked = false;
    /**
     * Sent with createOrder. In onPayClick it decides whether the auto-renew confirmation dialog
     * is shown first.
     */
    public boolean autoRenew = false;

    /**
     * Pay channel. It starts as Alipay, and bindProductDetails forces it back to Alipay for
     * products whose pType is 2.
     */
    public PayType.Channel payType = PayType.ALIPAY;

    // Lets the pay status subscriber reach the current view binding.
    public static ViewBinding bindingOf(BuyVipFragment fragment) {
        return fragment.binding;
    }

    /**
     * Returns no toolbar. The page builds its own header from binding.header in initTitleBar.
     */
    @Override
    public WJToolbar getToolBar() {
        return null;
    }

    @Override
    public boolean isSetupStatusBar() {
        return false;
    }

    /**
     * initData must run before logPageOpen because the report depends on the eventId that initData
     * reads from the arguments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        logPageOpen();
    }

    /**
     * Stops pay-status polling that may still be queued on the handler after the view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPendingPayCheck();

    }

    /**
     * Tears down everything that could touch the binding after the view is destroyed: the posted
     * tasks, the PayHelper, the header timer, every price and badge timer, and the account
     * listener. The timer maps keep their keys, and only the lists are emptied.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(countdownTask);
        handler.removeCallbacks(finishTask);
        handler.removeCallbacks(activityFetchTask);
        payHelper.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        cancelTimer();
        for (Product product : priceTimers.keySet()) {
            timerCleanUp(priceTimers, product);
        }
        for (Product product : badgeTimers.keySet()) {
            timerCleanUp(badgeTimers, product);
        }
        unregisterAccountListener();

    }

    /**
     * The header height is set before the views are wired. Then the main container is shown,
     * products load asynchronously, the activity dialog lookup is queued for 2 s later, and
     * account changes are watched from this point on.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initContentViewport();
        initTitleBar();
        initViews();
        showProductsContent();
        fetchProducts();
        scheduleActivityFetch();
        registerAccountListener();

    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a missing eventId leaves the reportVipAct
     * calls switched off. getArguments can return null while requireArguments throws, so this
     * method needs arguments to be present.
     */
    public final void initData() {

        int source = getArguments().getInt("scene");

        index = requireArguments().getInt("index");

        productId = requireArguments().getInt("productId");

        eventId = requireArguments().getInt("eventId", 0);

        // The scene is stored in PayUtils rather than in this fragment.
        PayUtils.setScene(source);


    }
    /**
     * Configures the base toolbar with the same title and buy-record link that initTitleBar puts
     * on the in-layout header.
     */
    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.vip_member));
        toolbar.getRightText().setVisibility(View.VISIBLE);
        toolbar.getRightText().setText(R.string.buy_record);
        toolbar.getRightText().setOnClickListener(this::openBuyRecordFromToolbar);
    }

    /**
     * Inflates without attaching to the parent, so the base fragment decides where the root view
     * goes.
     */
    @Override
    public VipBuyLayoutBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        return VipBuyLayoutBinding.inflate(layoutInflater, viewGroup, false);
    }

    /**
     * The header background is fully transparent. The right text opens the purchase record, the
     * back button finishes the activity, and the animated logo opens BenefitsFragment with an
     * empty bundle.
     */
    public final void initTitleBar() {
        binding.header.container.setBackgroundColor(Color.parseColor("#00000000"));

        binding.header.title.setText(StringUtils.getString(R.string.vip_member));
        binding.header.title.setTextSize(16);
        binding.header.title.setTextColor(Color.parseColor("#1D2129"));

        binding.header.rightText.setVisibility(View.VISIBLE);
        binding.header.rightText.setText(StringUtils.getString(R.string.buy_record));
        binding.header.rightText.setTextColor(Color.parseColor("#585F69"));
        binding.header.rightText.setTextSize(12);
        binding.header.rightText.setOnClickListener(this::openBuyRecord);

        binding.header.backButton.setOnClickListener(this::closePage);

        binding.header.svgaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle extras = new Bundle();
                startFragment(BenefitsFragment.class, extras, null);
            }
        });
        loadVipHeaderSvga();

    }

    /**
     * Decoding finishes asynchronously, so onComplete returns early if the view was destroyed
     * meanwhile and stops any running animation before it swaps in the new item. The error
     * callback and the playback callback are empty, so a failed decode leaves the view blank.
     */
    public final void loadVipHeaderSvga() {
        svgaParser = new SVGAParser(getContext());
        svgaParser.decodeFromAssets("svga/vip_header_benefit_logo.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (binding == null)
                    return;
                if (binding.header.svgaView.isAnimating()) {
                    binding.header.svgaView.stopAnimation();
                }
                binding.header.svgaView.setVideoItem(videoItem);
                binding.header.svgaView.startAnimation();
            }
        }, files -> {
        });
    }

    /**
     * Header height is 44 dp plus the status bar, with the status bar taken up as top padding. For
     * example, density 3 and a 75 px status bar give 132 + 75 = 207 px. The first pass only edits
     * the params object before layout, while later viewport changes re-apply the params and
     * request a layout.
     */
    public final void initContentViewport() {
        ViewGroup.LayoutParams layoutParams = binding.header.container.getLayoutParams();
        topInset = ScreenUtil.getStatusBarHeight(getLifecycleActivity());
        layoutParams.height = (int) (DensityUtil.dip2px(getLifecycleActivity(), 44) + topInset);
        binding.header.container.setPadding(0, topInset, 0, 0);
        contentView.setOnViewportMetricsChangeListener(viewportMetrics -> {
            topInset = viewportMetrics.statusBarHeight;
            layoutParams.height = (int) (DensityUtil.dip2px(getLifecycleActivity(), 44) + topInset);
            binding.header.container.setPadding(0, topInset, 0, 0);
            binding.header.container.setLayoutParams(layoutParams);
            binding.header.container.requestLayout();
        });
    }

    /**
     * Wires the pay button and the two channel rows, renders the payment authorization tip from
     * HTML and links it to the agreement page, then fills the event header and the benefit grid.
     */
    public void initViews() {
        binding.payNow.setOnClickListener(this::onPayClick);
        updatePayTypeCheckboxes();
        binding.wxpay.setOnClickListener(this::selectWechatPay);
        binding.alipay.setOnClickListener(this::selectAliPay);
        binding.alipayAgreeTips.setText(Html.fromHtml("已阅读并同意<fonts size='9' color='#006FFF'>《付款授权服务协议》；</fonts>开通后到期前将自动发起续费，可随时在支付宝关闭续费扣款", null, new ActivityImageGetter(activity)));
        binding.alipayAgreeTips.setOnClickListener(this::openPaymentAgreement);

        updateActView();
        setupBenefitList();
    }

    private void selectAliPay(View view) {
        payType = PayType.ALIPAY;
        updatePayTypeCheckboxes();
    }

    private void selectWechatPay(View view) {
        payType = PayType.WECHAT;
        updatePayTypeCheckboxes();
    }

    /**
     * Swaps the check icons between the two channels. The product adapter exists only after the
     * first successful product load, hence the null check before it is notified.
     */
    public final void updatePayTypeCheckboxes() {
        if (payType.equals(PayType.WECHAT)) {
            binding.wxCheck.setImageResource(R.drawable.pay_check);
            binding.aliCheck.setImageResource(R.drawable.pay_uncheck);
        } else {
            binding.wxCheck.setImageResource(R.drawable.pay_uncheck);
            binding.aliCheck.setImageResource(R.drawable.pay_check);
        }
        if (binding.productRecyclerView.getAdapter() != null) {
            binding.productRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows a fixed list of five benefits in a two-column grid. Items with an empty desc hide
     * their second line instead of showing blank space.
     */
    public final void setupBenefitList() {
        List<BaseItem> list = new ArrayList<>();
        list.add(new BaseItem("高清画质", "", R.drawable.wj_value_21));
        list.add(new BaseItem("远程云手机", "个数无限制", R.drawable.wj_value_22));
        list.add(new BaseItem("手机远程手机", "仅限安卓手机", R.drawable.wj_value_23));
        list.add(new BaseItem("专属游戏按键", "电脑远程手机", R.drawable.wj_value_24));
        list.add(new BaseItem("外接键鼠&手柄", "手机远程电脑", R.drawable.wj_value_25));


        binding.valuesRV.setLayoutManager(new GridLayoutManager(activity, 2));

        BaseQuickAdapter adapter = new BaseQuickAdapter<BaseItem, BaseViewHolder>(R.layout.vip_buy_value_item, list) {
            @Override
            public void convert(BaseViewHolder helper, BaseItem item) {
                ImageView image = helper.getView(R.id.icon);
                TextView titleView = helper.getView(R.id.name);
                TextView descView = helper.getView(R.id.desc);
                image.setImageResource(item.iconRes);
                titleView.setText(item.name);

                if (TextUtils.isEmpty(item.desc)) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(item.desc);
                }

            }
        };

        binding.valuesRV.setAdapter(adapter);
    }

    private void openBuyRecord(View view) {
        Bundle bundle = new Bundle();
        startFragment(BuyVipRecordFragment.class, bundle, null);
    }

    private void openBuyRecordFromToolbar(View view) {
        Bundle bundle = new Bundle();
        startFragment(BuyVipRecordFragment.class, bundle, null);
    }

    private void closePage(View view) {
        activity.finish();
    }

    /**
     * Returns early when there are no products, on a fast repeat click, or when nothing is
     * selected. An auto-renew product with autoRenew set goes through the confirmation dialog. In
     * pre-release without agreement it only shows a toast. Every other case shows loading and
     * creates the order at once.
     */
    private void onPayClick(View view) {

        if (products.isEmpty()) return;

        if (ClickGuard.getInstance().isFastClick())
            return;

        if (selectedProduct == null)
            return;

        // Closes any loading popup left from an earlier attempt before a new one may be opened.
        dismissLoading();
        // The dialog amount is the product's actualpriceyuan before coupons. With the "#.#"
        // pattern, 19.9 shows as "19.9" and 30.0 shows as "30".
        String finalMoney = new DecimalFormat("#.#").format(selectedProduct.actualpriceyuan);

        if (isAutoRenewProduct(selectedProduct)) {


            if (autoRenew) {
                showVipPayConfirmDialog(finalMoney);
            } else if (EnvironmentHelper.isPreReleaseEnvironment()) {
                ToastUtils.showLongText("请同意《自动续费服务协议》和《会员协议》");
            } else {
                showLoading();
                requestVipOrder(selectedProduct);
            }
        } else {
            showLoading();
            requestVipOrder(selectedProduct);
        }

        // The pay-click event is reported whichever branch ran, including the toast-only branch.
        if (eventId != 0)
            LogManager.reportVipAct(eventId, 15);
    }

    /**
     * In pre-release, the buy dialog's first callback places the order and its second opens the
     * renewal agreement page. Elsewhere the order is placed directly.
     */
    public final void confirmAutoRenew(String finalMoney) {
        if (EnvironmentHelper.isPreReleaseEnvironment()) {

            DialogHelper.VipDialogHelper.showBuyVipDialog(activity, finalMoney, new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    showLoading();
                    requestVipOrder(selectedProduct);
                }
            }, new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    super.onConfirm();

                    Bundle bundle = new Bundle();
                    bundle.putString("url", AppConstants.renewUrl());
                    bundle.putString("title", "自动续费服务协议");
                    startFragment(LDWebViewFragment.class, bundle, null);
                }
            });


        } else {
            showLoading();
            requestVipOrder(selectedProduct);
        }
    }

    /**
     * Confirming hands over to confirmAutoRenew, so in pre-release the user passes through two
     * dialogs before the order is created.
     */
    public final void showVipPayConfirmDialog(String finalMoney) {

        DialogHelper.VipDialogHelper.showAlipayAutoBuyAgreement(activity, finalMoney, new DialogHelper.DialogCallback() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                confirmAutoRenew(finalMoney);
            }

            @Override
            public void onShow() {
                super.onConfirm();
            }
        });
    }

    private void openPaymentAgreement(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppConstants.paymentAgreementUrl());
        bundle.putString("title", "付款授权服务协议");
        startFragment(LDWebViewFragment.class, bundle, null);
    }

    /**
     * Products must load first because applyCoupons walks the products list to build the
     * per-product coupon map. The coupon step reads from the cache and then applies the default
     * selection. The lambda parameters shadow the fields of the same names.
     */
    public final void fetchProductsAndCoupons() {
        fetchVipProducts(new Invokers.Invoker1<List<Product>>() {
            @Override
            public void invoke(List<Product> products) {
                fetchCoupons(true, new Invokers.Invoker1<Map<Product, List<CouponItemInfo>>>() {
                    @Override
                    public void invoke(Map<Product, List<CouponItemInfo>> products) {
                        onCouponsLoaded(products);
                    }
                });
            }
        });
    }

    /**
     * Preselects every applicable coupon of type 2 and type 4 for the selected product.
     * setCouponSelected skips type 2 coupons whose maxLimit exceeds the product's actualprice. The
     * map argument is not read, because the fields already hold the result.
     */
    private void onCouponsLoaded(Map<Product, List<CouponItemInfo>> products) {


        applyCouponsOfType(selectedProduct, 2, true);
        applyCouponsOfType(selectedProduct, 4, true);


        bindProductDetails(selectedProduct);
        binding.productRecyclerView.getAdapter().notifyDataSetChanged();


    }

    /**
     * The callback is dropped entirely when the page is gone. Otherwise the listener gets the
     * availableCoupons field on both success and failure, so a failed fetch still re-renders with
     * the previous coupons.
     */
    public final void fetchCoupons(boolean useCache, Invokers.Invoker1<Map<Product, List<CouponItemInfo>>> listener) {

        CouponListHelper.getInstance().fetchUsableCoupons(useCache, (success, value) -> {
            if (activity == null || binding == null)
                return;

            if (success) {

                Logger2.log(TAG, "fetchCouponList success ==> " + value);

                List<CouponItemInfo> availableCoupons = new ArrayList<>();
                // Only coupon types 4 and 2 are kept. Any other type is dropped before per-product
                // filtering.
                for (CouponItemInfo couponItem : value) {

                    if (couponItem.couponType == 4 || couponItem.couponType == 2)
                        availableCoupons.add(couponItem);
                }

                applyCoupons(availableCoupons);

                if (listener != null) {
                    listener.invoke(this.availableCoupons);
                }
            } else {
                Logger2.log(TAG, "fetchCouponList onError");
                if (listener != null) {
                    listener.invoke(this.availableCoupons);
                }
            }

        });
    }

    /**
     * Rebuilds the usable list of every current product and trims each selection to it by equals.
     * For example, a selection [A, B] with new usable coupons [B, C] becomes [B]. Products with no
     * stored selection get none created here.
     */
    public final void applyCoupons(List<CouponItemInfo> availableCoupons) {
        this.availableCoupons.clear();
        for (Product product : products) {

            List<CouponItemInfo> usableCoupons = filterCouponsForProduct(product, availableCoupons);

            this.availableCoupons.put(product, usableCoupons);

            List<CouponItemInfo> selectedList = selectedCoupons.get(product);
            if (selectedList != null) {
                selectedList.retainAll(usableCoupons);
            }
        }
    }

    /**
     * Keeps the input order, and an empty input gives an empty list.
     */
    public final List<CouponItemInfo> filterCouponsForProduct(Product product, List<CouponItemInfo> coupons) {
        List<CouponItemInfo> usableCoupons = new ArrayList<>();
        if (coupons.size() > 0) {
            for (int i = 0; i < coupons.size(); i++) {
                CouponItemInfo couponItem = coupons.get(i);
                if (isCouponApplicable(product, couponItem)) {
                    usableCoupons.add(couponItem);
                }
            }
        }
        return usableCoupons;
    }


    /**
     * Issues a single status request. PayStatusSubscriber decides whether the check is posted
     * again.
     */
    private void startPollingPayStatus(UnifiedOrder order) {
        ApiClient.getInstance()
                .getPayStatus(order.id)
                .compose(RxSchedulers.mainThread())
                .subscribe(new PayStatusSubscriber(this, order));
    }

    /**
     * Refreshes the event info, then reloads products with coupons and the header. The binding and
     * activity are checked only when the call is made, not in the callback.
     */
    public final void fetchVipEvents() {
        if (binding == null || activity == null)
            return;

        AppConfig.fetchVipEventInfo((integer, vipEventInfo) -> {
            fetchProducts();
            updateActView();
        });
    }

    /**
     * Fetches the event info first so that product cards and the header read fresh AppConfig
     * values when the products arrive.
     */
    public final void fetchProducts() {
        Logger2.log(TAG, "fetchProducts");
        AppConfig.fetchVipEventInfo((integer, vipEventInfo) -> {
            Logger2.log(TAG, "fetchVipEventInfo doFetchProducts");
            fetchProductsAndCoupons();
        });
    }

    /**
     * Removes any pending lookup before replacing it, so repeated calls leave at most one queued
     * task. It runs 2000 ms after scheduling.
     */
    public final void scheduleActivityFetch() {

        handler.removeCallbacks(activityFetchTask);
        activityFetchTask = new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance()
                        .getActivityItems()
                        .compose(RxSchedulers.mainThread())
                        .subscribe(new ApiObserver<ApiResponse<ActivityItemInfo>>() {
                            @Override
                            public void onNext(@NonNull ApiResponse<ActivityItemInfo> activityInfo) {
                                super.onNext(activityInfo);
                                if (activity == null) {
                                    return;
                                }
                                Logger2.log(TAG, "getPayActivityInfo ==> %s", activityInfo);
                                // The reward dialog opens only on a successful response with data,
                                // pay_lottery_off equal to 1 and activitymark equal to "paypage".
                                if (activityInfo.isSuccess() && activityInfo.data != null && activityInfo.data.pay_lottery_off == 1 && activityInfo.data.activitymark.equals("paypage")) {
                                    showActivityDialog(activityInfo.data);
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                super.onError(e);

                                Logger2.log(TAG, "getPayActivityInfo onError ==> %s", e);

                            }
                        });

            }
        };
        handler.postDelayed(activityFetchTask, 2000);
    }

    /**
     * Result 1001 with a coupon adds that coupon to the usable list of every matching product and
     * selects it there, then re-renders. A cached coupon refetch follows in every case, and
     * because applyCoupons rebuilds both maps, a coupon missing from the fetched list loses its
     * selection again.
     */
    private void onCouponDialogResult(Integer type, Object data) {
        Logger2.log(TAG, "showCouponDialog ==> %s %s", type, data);
        if (type == 1001 && data != null) {
            CouponItemInfo couponItem = (CouponItemInfo) data;
            for (Product product : products) {
                if (isCouponApplicable(product, couponItem)) {
                    List<CouponItemInfo> usableCoupons = availableCoupons.get(product);
                    if (usableCoupons == null) {
                        usableCoupons = new ArrayList<>();
                        availableCoupons.put(product, usableCoupons);
                    }
                    usableCoupons.add(couponItem);
                    setCouponSelected(product, couponItem, true);
                }
            }

            bindProductDetails(selectedProduct);
            binding.productRecyclerView.getAdapter().notifyDataSetChanged();
        }
        fetchCoupons(true, new Invokers.Invoker1<Map<Product, List<CouponItemInfo>>>() {
            @Override
            public void invoke(Map<Product, List<CouponItemInfo>> products) {
                bindProductDetails(selectedProduct);
                binding.productRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

    }

    private void scrollToHolder(BaseViewHolder holder) {
        binding.productRecyclerView.smoothScrollToPosition(holder.getLayoutPosition());
    }

    /**
     * A click on the already selected card does nothing. The scroll is posted so that it runs
     * after this handler returns and the holder's position is read at that later time.
     */
    public final void bindItemClick(BaseViewHolder holder, Product item) {
        holder.itemView.setOnClickListener(v -> {
            if (item != selectedProduct) {
                selectedProduct = item;
                adapter.notifyDataSetChanged();
                bindProductDetails(item);
                handler.post(() -> scrollToHolder(holder));
            }
        });
    }

    /**
     * Runs for the event's remaining time with 50 ms ticks and writes a countdown of total hours,
     * minutes, two-digit seconds and two-digit hundredths onto the card. The timer is filed under
     * the product so that rebinding the card cancels it.
     */
    public final void startProductCountdownText(TextView text, Product item) {
        CountDownTimer countDownTimer = new CountDownTimer(AppConfig.getTimeLimitRemaining(), 50) {

            @Override
            public void onTick(long timeLeft) {
                // For example, 3,725,430 ms left gives ms 43, s_all 3725, ss 5, mm_all 62, mm 2
                // and hh_all 1, which renders as "1 时 2 分 05 秒 43". Hours are not wrapped at 24.
                long ms = timeLeft % 1000 / 10;
                long s_all = timeLeft / 1000;
                long ss = s_all % 60;
                long mm_all = s_all / 60;
                long mm = mm_all % 60;
                long hh_all = mm_all / 60;
                long hh = hh_all % 24;
                long dd = hh_all / 24;
                String hstr = String.format("%02d", hh);
                String mstr = String.format("%02d", mm);
                String sstr = String.format("%02d", ss);
                String msstr = String.format("%02d", ms);

                StringBuilder stringBuilder = new StringBuilder();

                if (hh_all > 0) {
                    stringBuilder.append(hh_all);
                    stringBuilder.append(" 时 ");
                } else {
                    stringBuilder.append("");
                }
                stringBuilder.append(mm).append(" 分 ").append(sstr).append(" 秒 ").append(msstr);


                text.setText(stringBuilder.toString());
            }


            @Override
            public void onFinish() {
                // When it ends, the event info and the product list are refreshed 500 ms later.
                // The product reload passes no listener, so coupons are not refetched.
                if (binding == null)
                    return;

                handler.removeCallbacks(finishTask);
                finishTask = () -> AppConfig.fetchVipEventInfo((integer, vipEventInfo) -> {
                    fetchVipProducts(null);
                    updateActView();
                });
                handler.postDelayed(finishTask, 500);

            }
        };
        countDownTimer.start();

        // The list is created on first use, so badgeTimers only gains keys for products that have
        // run a countdown.
        List<CountDownTimer> timers = badgeTimers.get(item);
        if (timers == null) {
            timers = new ArrayList<>();
            badgeTimers.put(item, timers);
        }
        timers.add(countDownTimer);
    }

    public final void showProductsContent() {
        binding.emptyContainer.setVisibility(View.GONE);
        binding.mainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only the retry placeholder stays visible. Its button reloads products without refetching
     * coupons.
     */
    public final void showRetryPlaceholder() {
        binding.emptyContainer.setVisibility(View.VISIBLE);
        binding.mainContainer.setVisibility(View.GONE);
        binding.refreshBtn.setOnClickListener(this::reloadProducts);
    }

    /**
     * Each call replaces the stored popup, so dismissLoading closes only the most recent one.
     */
    public final void showLoading() {
        loadingPopup = DialogHelper.showLoadingDialog(activity, StringUtils.getString(R.string.paying), false);
    }

    public final void dismissLoading() {
        if (loadingPopup != null)
            loadingPopup.dismiss();
    }

    private void reloadProducts(View view) {

        fetchVipProducts(null);

    }

    /**
     * Transient failures are retried through RetryWithDelay, which logs each retry count. A
     * success replaces the list and re-renders. A failure keeps any products already shown, and
     * shows the retry placeholder only when nothing has been loaded yet.
     */
    public final void fetchVipProducts(final Invokers.Invoker1<List<Product>> listener) {
        ApiClient.getInstance()
                .getProductList()
                .compose(RxSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(10, 200, 0, 200, (integer, throwable) -> Logger2.log(TAG, "fetchProducts RetryWithDelay retryCount: %s", integer)))
                .subscribe(new ApiObserver<ApiResponse<List<Product>>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<List<Product>> result) {
                        Logger2.log(TAG, "getVipProductInfo products ==> %s", result);
                        if (getLifecycleActivity() == null || binding == null)
                            return;

                        // result.data is added without a null check, so a successful response must
                        // carry a list.
                        if (result.isSuccess()) {
                            showProductsContent();
                            products.clear();
                            products.addAll(result.data);

                            refreshProductList();
                            if (listener != null) {
                                listener.invoke(products);
                            }

                        } else {
                            // With no products on screen the listener is not called, so callers
                            // chained on it, such as the coupon step, do not run.
                            if (products.isEmpty()) {
                                showRetryPlaceholder();
                            } else {
                                refreshProductList();
                                if (listener != null) {
                                    listener.invoke(products);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (getLifecycleActivity() == null || binding == null)
                            return;
                        Logger2.log(TAG, "getVipProductInfo error ==> %s", e);
                        ToastUtils.showDefaultText(StringUtils.getString(R.string.check_whether_the_network_available));
                        // A network error always shows a toast, then falls back the same way as an
                        // unsuccessful response.
                        if (products.isEmpty()) {

                            showRetryPlaceholder();
                        } else {
                            refreshProductList();
                            if (listener != null) {
                                listener.invoke(products);
                            }
                        }


                    }
                });
    }

    /**
     * Resets the selection on every load, so a card the user picked earlier is not kept across
     * reloads. Nothing happens when the list is empty.
     */
    public void refreshProductList() {
        if (products.isEmpty())
            return;

        // The first product is the default.
        selectedProduct = products.get(0);


        // index is used only when it is in range. With 3 products, index 1 picks the second and
        // index 5 keeps the first.
        if (products.size() > index) {
            selectedProduct = products.get(index);
        }

        // A productid match overrides the index and binds the details at once. Without a match the
        // details are bound later, for example by onCouponsLoaded.
        if (productId != -1) {
            for (Product item : products) {

                if (item.productid == productId) {

                    selectedProduct = item;


                    bindProductDetails(selectedProduct);
                    break;
                }
            }
        }

        Logger2.log(TAG, "updateView ==> " + products);

        // Builds a new layout manager and adapter on each load, then refreshes the event header.
        setupProductList();

        updateActView();
    }

    /**
     * The header countdown block is visible only for an active event with activitytype 1. The
     * digits inside it also need counttype 1 or 2 and time still remaining.
     */
    public final void updateActView() {
        if (binding == null)
            return;

        Logger2.log(TAG, "updateActView ==> " + AppConfig.getVipEventInfo());

        // getVipEventInfo is read again for each check, so the checks can see different objects if
        // the shared config is replaced in between.
        if (AppConfig.getVipEventInfo() != null && AppConfig.getVipEventInfo().hasVipAct()) {


            if (AppConfig.getVipEventInfo().activitytype == 1) {

                binding.actCountDownText.setText(AppConfig.getVipEventInfo().counttext);

                // Each call restarts the header timer from the current remaining time.
                if (AppConfig.getVipEventInfo().counttype == 1 || AppConfig.getVipEventInfo().counttype == 2) {

                    if (AppConfig.getTimeLimitRemaining() > 0) {

                        binding.countDownTime.setVisibility(View.VISIBLE);
                        long timeLeft = AppConfig.getTimeLimitRemaining();
                        startCountdown(timeLeft, binding.day1, binding.hour1, binding.min1, binding.sec1);
                    } else {
                        binding.countDownTime.setVisibility(View.GONE);
                    }
                } else {
                    binding.countDownTime.setVisibility(View.GONE);
                }

                binding.headerCountDownTimeContainer.setVisibility(View.VISIBLE);

            } else {
                binding.headerCountDownTimeContainer.setVisibility(View.GONE);
            }

        } else {
            binding.headerCountDownTimeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds everything below the product cards: pay channels, auto-renew section, agreement
     * links, pay amount, coupon summary and coupon rows. The channel check and the final price
     * read the field this.selectedProduct, while the auto-renew section, the coupon summary and
     * the coupon rows use the argument.
     */
    public final void bindProductDetails(Product selectedProduct) {

        ImageView aliAutoBuyImg = binding.vipMonthAutoHelpCheck;

        TextView aliAgreeTips = binding.vipValueTitle;

        // Products with pType 2 allow Alipay only, so the WeChat row is hidden and the channel is
        // reset, which also makes isAutoRenewProduct true for them.
        if (this.selectedProduct.pType == 2) {
            binding.wxpay.setVisibility(View.GONE);
            binding.lineAlipay.setVisibility(View.GONE);
            payType = PayType.ALIPAY;
            updatePayTypeCheckboxes();
        } else {
            binding.wxpay.setVisibility(View.VISIBLE);
            binding.lineAlipay.setVisibility(View.VISIBLE);
        }

        // In pre-release, auto-renew follows the user's checkbox and shows the clickable agreement
        // text. Elsewhere it is switched on with fixed text and a help icon.
        if (isAutoRenewProduct(selectedProduct)) {
            binding.vipPayTips.setVisibility(View.VISIBLE);
            binding.alipayAgreeTips.setVisibility(View.VISIBLE);
            binding.vipPayTips.setOnClickListener(v -> toggleAgreement(selectedProduct, v));

            if (EnvironmentHelper.isPreReleaseEnvironment()) {
                autoRenew = agreeChecked;
                if (autoRenew) {
                    aliAutoBuyImg.setImageResource(R.drawable.pay_check);
                } else {
                    aliAutoBuyImg.setImageResource(R.drawable.pay_uncheck);
                }
                setAutoRenewAgreementText(aliAgreeTips);
            } else {
                // Outside pre-release, auto-renew is forced on for these products, so onPayClick
                // always shows the confirmation dialog.
                aliAutoBuyImg.setImageResource(R.drawable.vip_month_auto_help);
                aliAgreeTips.setText("连续包月，到期后自动续费，可随时取消");
                autoRenew = true;
            }

        } else {
            binding.alipayAgreeTips.setVisibility(View.GONE);
            binding.vipPayTips.setVisibility(View.GONE);
            autoRenew = false;
        }

        // Sums couponRight / 100 over the selected coupons for this product.
        float total = 0;

        for (CouponItemInfo couponItem : getSelectedCoupons(selectedProduct)) {
            total += (float) couponItem.couponRight / 100;
        }

        // The price is clamped at zero. For example, 68 with one coupon of 500 gives 63, while 25
        // with coupons of 1000 and 2000 gives 25 − 30, which clamps to 0.
        float finalPrice = (this.selectedProduct.actualpriceyuan - total) < 0 ? 0.0f : this.selectedProduct.actualpriceyuan - total;


        // The auto-renew agreement link appears only when autoRenew is set.
        setAgreementText(binding.agreeTips, autoRenew);

        double finalMoney = finalPrice;

        String finalTxtMoney = "确认协议并支付 ￥" + new DecimalFormat("#.#").format(finalMoney);
        binding.payNow.setText(finalTxtMoney);

        updateCouponSummary(selectedProduct);

        // Cancels this product's old coupon countdowns before their views are discarded below.
        timerCleanUp(priceTimers, selectedProduct);

        List<CouponItemInfo> availableCoupons = getCouponsForProduct(selectedProduct);

        // Visibility depends on how many coupons are usable, but rows are added only for coupons
        // with time left, so the container can be visible with no rows.
        if(availableCoupons.isEmpty()){
            binding.couponContainer.setVisibility(View.GONE);
        }else {
            binding.couponContainer.setVisibility(View.VISIBLE);
        }

        // The rows are rebuilt from scratch on every bind.
        binding.couponContainer.removeAllViews();
        for (int i = 0; i < availableCoupons.size(); i++) {
            CouponItemInfo couponItem = availableCoupons.get(i);
            // Time left in seconds is the server window minus the local seconds elapsed since
            // localStartTime. For example, effectEndtime 10,000, nowtime 9,400 and 120,000 ms
            // elapsed give 600 − 120 = 480 s. Elapsed time is truncated, so 1,500 ms counts as 1
            // s.
            long currentSystemTime = System.currentTimeMillis();
            long diffTime = currentSystemTime - couponItem.localStartTime;
            long timeLeft = couponItem.effectEndtime - couponItem.nowtime - diffTime / 1000;// 单位：秒
            if (timeLeft > 0) {


                View inflate = LayoutInflater.from(activity).inflate(R.layout.vip_buy_product_item_countdown, null, false);
                binding.couponContainer.addView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                VipBuyProductItemCountdownBinding couponBinding = VipBuyProductItemCountdownBinding.bind(inflate);
                // The tag carries the coupon to onCouponClick.
                inflate.setTag(couponItem);

                couponBinding.couponTitleContainer.setTag(couponItem);
                inflate.setOnClickListener(v -> {

                    onCouponClick(selectedProduct, v);


                });


                // The face value uses the "#.#" pattern, so a couponRight of 1550 shows as 15.5.
                // Year products get a prefix, and type 2 coupons get a different label and no
                // countdown title.
                String priceText = new DecimalFormat("#.#").format((float) couponItem.couponRight / 100.0f);

                String type = "";
                if ("year".equals(selectedProduct.periodunit)) {
                    type = "年卡";
                }
                if (couponItem.couponType == 2) {
                    couponBinding.countDownTitle.setVisibility(View.GONE);
                    couponBinding.couponTitle.setText(type + "现金券 ￥" + priceText);
                } else {
                    couponBinding.countDownTitle.setVisibility(View.VISIBLE);
                    couponBinding.couponTitle.setText(type + "优惠券 ￥" + priceText);
                }

                // A type 2 coupon whose maxLimit exceeds the product's actualprice is shown greyed
                // and unchecked with its threshold, and no countdown is started for it.
                if (couponItem.couponType == 2 && selectedProduct.actualprice < couponItem.maxLimit) {
                    couponBinding.couponTitle.setTextColor(Color.parseColor("#86909C"));
                    couponBinding.couponTitleImg.setImageResource(R.drawable.pay_uncheck);
                    couponBinding.couponItem.getHelper().setBackgroundColorNormal(Color.parseColor("#E8EAED"));
                    couponBinding.couponItem.getHelper().setBorderColorNormal(Color.parseColor("#C9CDD4"));
                    couponBinding.couponTitleTips.setVisibility(View.VISIBLE);
                    // maxLimit / 100 uses integer division, so a limit of 1999 reads as 19.
                    couponBinding.couponTitleTips.setText("不可使用，" + couponItem.maxLimit / 100 + "元可用");
                    couponBinding.itemContainer.setVisibility(View.GONE);
                } else {

                    couponBinding.couponTitle.setTextColor(Color.parseColor("#1D2129"));
                    // Enabled coupons show the checked or unchecked style from the current
                    // selection.
                    if (isCouponSelected(selectedProduct, couponItem)) {

                        couponBinding.couponTitleImg.setImageResource(R.drawable.pay_check);
                        couponBinding.couponItem.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFAF4"));
                        couponBinding.couponItem.getHelper().setBorderColorNormal(Color.parseColor("#FF671D"));

                    } else {
                        couponBinding.couponTitleImg.setImageResource(R.drawable.pay_uncheck);
                        couponBinding.couponItem.getHelper().setBackgroundColorNormal(Color.parseColor("#FFFFFF"));
                        couponBinding.couponItem.getHelper().setBorderColorNormal(Color.parseColor("#E5E6EB"));
                    }

                    couponBinding.couponTitleTips.setVisibility(View.GONE);
                    couponBinding.itemContainer.setVisibility(View.VISIBLE);

                    // Seconds are converted to milliseconds for the row timer, which is filed
                    // under the product in priceTimers.
                    startProductCountdown(couponBinding, selectedProduct, timeLeft * 1000L);
                }
            }
        }

    }


    /**
     * Returns the stored list itself when one exists. The empty list made for a missing entry is
     * not stored, so adding to it has no effect.
     */
    public final List<CouponItemInfo> getSelectedCoupons(Product selectedProduct) {
        List<CouponItemInfo> couponInfo = selectedCoupons.get(selectedProduct);
        if (couponInfo == null) {
            couponInfo = new ArrayList<>();
        }

        return couponInfo;
    }

    /**
     * Flips the checkbox and rebinds. The flip changes autoRenew only in pre-release, because
     * elsewhere bindProductDetails forces autoRenew on.
     */
    private void toggleAgreement(Product item, View v) {

        agreeChecked = !agreeChecked;
        bindProductDetails(item);
    }





    /**
     * A row without a coupon tag and a disabled type 2 coupon are ignored. Otherwise the selection
     * flips, and both the cards and the details are rebound because the price shown on both
     * changes.
     */
    private void onCouponClick(Product selectedProduct, View v) {
        CouponItemInfo couponItemInfo = (CouponItemInfo) v.getTag();
        if(couponItemInfo == null){
            return;
        }

        if (couponItemInfo.couponType == 2 && selectedProduct.actualprice < couponItemInfo.maxLimit) {
            return;
        }
        boolean currentSelection = isCouponSelected(selectedProduct, (CouponItemInfo) v.getTag());
        setCouponSelected(selectedProduct, (CouponItemInfo) v.getTag(), !currentSelection);


        // The cards are rebound because bindProductPrices subtracts the selected coupons from each
        // card's price.
        binding.productRecyclerView.getAdapter().notifyDataSetChanged();
        bindProductDetails(selectedProduct);
    }

    /**
     * Runs after bindProductPrices for each card, so a coupon's tag image and downtitle override
     * the product's own tag. It first cancels the card's old timers, then shows a countdown only
     * on the event's own product.
     */
    public final void bindProductBadge(Product product, TextView vipTypeView, RLinearLayout timeLimitContainer, TextView productTagView) {

        timerCleanUp(badgeTimers, product);
        List<CouponItemInfo> couponsForProduct2 = getCouponsForProduct(product);
        for (int i = 0; i < couponsForProduct2.size(); i++) {
            CouponItemInfo couponItemInfo = couponsForProduct2.get(i);
            // When several coupons carry tag data, the last one in the list wins.
            if (!TextUtils.isEmpty(couponItemInfo.turl) || !TextUtils.isEmpty(couponItemInfo.downtitle)) {


                productTagView.setVisibility(product.showtitle == 1 ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(couponItemInfo.turl)) {


                    // The text colour comes from the "colour" query parameter with "#" added. For
                    // example, ?colour=FF0000 gives "#FF0000". Without the parameter the colour is
                    // "#EEEEBC".
                    String colour = Uri.parse(couponItemInfo.turl).getQueryParameter("colour");
                    if (TextUtils.isEmpty(colour)) {
                        colour = "#EEEEBC";
                    } else {
                        colour = "#" + colour;
                    }

                    NinePatchLoader.loadInto(activity, productTagView, couponItemInfo.turl);
                    productTagView.setTextColor(Color.parseColor(colour));
                }

                if (!TextUtils.isEmpty(couponItemInfo.downtitle)) {
                    productTagView.setText(couponItemInfo.downtitle);
                }
            }
        }

        // The countdown is hidden by default and shown only when every event condition below
        // holds.
        timeLimitContainer.setVisibility(View.GONE);


        // Card countdowns apply to activitytype 2 or 3, which the header countdown in
        // updateActView does not cover.
        if (AppConfig.getVipEventInfo() != null && AppConfig.getVipEventInfo().hasVipAct() && (AppConfig.getVipEventInfo().activitytype == 2 || AppConfig.getVipEventInfo().activitytype == 3)) {


            if (AppConfig.getVipEventInfo().counttype == 1 || AppConfig.getVipEventInfo().counttype == 2) {

                if (AppConfig.getTimeLimitRemaining() > 0 && AppConfig.getVipEventInfo().productid == product.productid) {
                    timeLimitContainer.setVisibility(View.VISIBLE);

                    Logger2.log(TAG, "AppConfig--getTimeLimitInfo2: " + AppConfig.getTimeLimitRemaining());
                    startProductCountdownText(vipTypeView, product);
                }
            }
        }
    }

    /**
     * Same time breakdown as startProductCountdownText, drawn into separate views. The hour views
     * are hidden when under an hour remains. When the timer ends, coupons are refetched 500 ms
     * later and the page is rebound.
     */
    public final void startProductCountdown(VipBuyProductItemCountdownBinding itemBinding, Product product, long timeLeft) {

        CountDownTimer countDownTimer = new CountDownTimer(timeLeft, 50) {

            @Override
            public void onTick(long timeLeft) {
                long ms = timeLeft % 1000 / 10;
                long s_all = timeLeft / 1000;
                long ss = s_all % 60;
                long mm_all = s_all / 60;
                long mm = mm_all % 60;
                long hh_all = mm_all / 60;
                long hh = hh_all % 24;
                long dd = hh_all / 24;
                String hstr = String.format("%02d", hh);
                String mstr = String.format("%02d", mm);
                String sstr = String.format("%02d", ss);
                String msstr = String.format("%02d", ms);

                // hh_all is not wrapped at 24, so 26 hours left shows as 26.
                if (hh_all > 0) {
                    itemBinding.hourText.setVisibility(View.VISIBLE);
                    itemBinding.hourTextSpan.setVisibility(View.VISIBLE);
                    itemBinding.hourText.setText("" + hh_all);
                } else {
                    itemBinding.hourText.setVisibility(View.GONE);
                    itemBinding.hourTextSpan.setVisibility(View.GONE);
                }
                itemBinding.minText.setText("" + mm);
                itemBinding.secondText.setText("" + sstr);
                itemBinding.msecondText.setText("" + msstr);
            }


            // onFinish replaces any pending countdownTask, so several coupons expiring together
            // cause one refetch.
            @Override
            public void onFinish() {
                if (binding == null)
                    return;

                Logger2.log(TAG, "countDownTimer onFinish: ");

                handler.removeCallbacks(countdownTask);
                countdownTask = () -> {
                    fetchCoupons(true, new Invokers.Invoker1<Map<Product, List<CouponItemInfo>>>() {
                        @Override
                        public void invoke(Map<Product, List<CouponItemInfo>> products) {
                            bindProductDetails(selectedProduct);
                            binding.productRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                };
                handler.postDelayed(countdownTask, 500);


            }
        };
        countDownTimer.start();

        // The timer is kept per product so that the next bindProductDetails or onDestroyView can
        // cancel it.
        List<CountDownTimer> countDownTimers = priceTimers.get(product);
        if (countDownTimers == null) {
            countDownTimers = new ArrayList<>();
            priceTimers.put(product, countDownTimers);
        }
        countDownTimers.add(countDownTimer);
    }

    /**
     * Cancels and empties the product's list but leaves the map key. The parameter name matches a
     * field, and the method serves both timer maps.
     */
    private void timerCleanUp(Map<Product, List<CountDownTimer>> priceTimers, Product product) {
        List<CountDownTimer> priceTimer = priceTimers.get(product);
        if (priceTimer != null) {
            for (CountDownTimer countDownTimer : priceTimer) {
                countDownTimer.cancel();
            }
            priceTimer.clear();
        }
    }

    /**
     * Fills one product card: tag background and colour, title, struck-through original price,
     * period price and the large per-period price, all after subtracting the coupons selected for
     * that product.
     */
    public final void bindProductPrices(Product product, TextView productTagView, TextView cardTitleView, TextView priceView, TextView oriPriceView, TextView oriPrice2View) {

        String imgUrl = "";
        // subtitle is parsed as JSON only to read turl. A parse failure leaves imgUrl empty, so
        // the default tag background is used.
        try {
            JSONObject jsonObject = new JSONObject(product.subtitle);
            imgUrl = jsonObject.optString("turl");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Logger2.log(TAG, "convert ==> %s %s", product, AppConfig.getVipEventInfo());

        // The tag's visibility comes from showtitle, while its text is set further down from
        // downtitle.
        productTagView.setVisibility(product.showtitle == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(imgUrl)) {
            String colour = Uri.parse(imgUrl).getQueryParameter("colour");
            if (TextUtils.isEmpty(colour)) {
                colour = "#EEEEBC";
            } else {
                colour = "#" + colour;
            }

            NinePatchLoader.loadInto(activity, productTagView, imgUrl);


            productTagView.setTextColor(Color.parseColor(colour));


        } else {
            productTagView.setBackgroundResource(R.drawable.buy_product_left_flag_bg_new);
            productTagView.setTextColor(Color.parseColor("#EEEEBC"));
        }

        String priceOld = "";
        String priceWs = "";

        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        priceOld = "原价￥" + decimalFormat.format(product.priceyuan);
        // The coupon total is subtracted from actualpriceyuan and clamped at 0, as in
        // bindProductDetails.
        float total = 0;
        float currentPrice = product.actualpriceyuan;
        for (CouponItemInfo couponItem : getSelectedCoupons(product)) {
            total += (float) couponItem.couponRight / 100;
        }



        currentPrice = product.actualpriceyuan - total;
        if (currentPrice < 0)
            currentPrice = 0.0f;

        float perMonthPrice = currentPrice;
        // Only showprice 2 adds the period text and splits the price per month. Other values show
        // the full price with no period text.
        if (product.showprice == 2) {
            if ("year".equals(product.periodunit)) {
                String temp = "";
                if (product.period == 1) {
                    temp = "/年";
                } else {
                    temp = "/" + product.period + "年";
                }

                priceWs = decimalFormat.format(currentPrice) + temp;
                // The price is spread over period years of 12 months each. For example, 240 over 2
                // years shows "240/2年" and 10 per month.
                perMonthPrice = currentPrice / product.period / 12;

            } else if ("month".equals(product.periodunit)) {
                String temp = "";
                // Periods of 1, 3 and 6 months get named suffixes, and any other period shows its
                // month count.
                switch (product.period) {
                    case 1:
                        temp = "/月";

                        break;
                    case 3:
                        temp = "/季";
                        break;
                    case 6:
                        temp = "/半年";
                        break;
                    default:
                        temp = "/" + product.period + "月";
                        break;
                }
                priceWs = decimalFormat.format(currentPrice) + temp;
                // For example, a 3-month product at 45 shows 15 per month.
                perMonthPrice = currentPrice / product.period;

            }
        }

        priceView.setText(Html.fromHtml(formatPriceHtml(product, perMonthPrice), null, new ActivityImageGetter(activity)));

        productTagView.setText(product.downtitle);
        cardTitleView.setText(product.cardtitle);
        oriPrice2View.setText(priceOld);

        oriPriceView.setText(priceWs);

        // The original price is shown only when actualprice is below price.
        if (product.actualprice >= product.price) {
            oriPrice2View.setVisibility(View.GONE);
        } else {
            oriPrice2View.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds HTML for the large price. A one-decimal value is split at the point so that both
     * parts get the same font tag, and the selected card uses a different colour from the others.
     * For example, 12.5 becomes "12" and ".5".
     */
    public final String formatPriceHtml(Product item, float perMonthPrice) {

        DecimalFormat decimalFormat2 = new DecimalFormat("#.#");
        String priceFormat = decimalFormat2.format(perMonthPrice);
        String unit = "";
        // "/月" is appended for year products and for multi-month products when showprice is 2. A
        // one-month product shows no unit.
        if (item.showprice == 2) {
            if ("year".equals(item.periodunit)) {
                unit = "/月";
            } else if ("month".equals(item.periodunit)) {
                if (item.period > 1) {
                    unit = "/月";
                }
            }
        }
        if (selectedProduct == item) {

            // DecimalFormat uses the default locale, so where the decimal separator is not "." the
            // unsplit branch is taken.
            if (priceFormat.contains(".")) {
                String[] split = priceFormat.split("\\.");
                return "￥<fonts size='42' color='#1A41B8'>" + split[0] + "</fonts><fonts size='42' color='#1A41B8'>." + split[1] + "</fonts>" + unit;
            }
            return "￥<fonts size='42' color='#1A41B8'>" + decimalFormat2.format(perMonthPrice) + "</fonts>" + unit;
        } else {
            if (priceFormat.contains(".")) {
                String[] split = priceFormat.split("\\.");
                return "￥<fonts size='42' color='#000000'>" + split[0] + "</fonts><fonts size='42' color='#000000'>." + split[1] + "</fonts>" + unit;
            }
            return "￥<fonts size='42' color='#000000'>" + decimalFormat2.format(perMonthPrice) + "</fonts>" + unit;
        }
    }

    /**
     * The selected card is 195 dp wide and the others are 146 dp wide, with matching background
     * and text colours. The width is changed on the existing layout params during binding.
     */
    public final void styleProductCard(Product item, TextView vipTypeView, TextView priceTextView, TextView monthsTextView, RFrameLayout rootLayout, View nameContainer) {
        if (selectedProduct == item) {
            rootLayout.getHelper().setBackgroundDrawableNormal(getResources().getDrawable(R.drawable.vip_buy_item_selected));


            priceTextView.setTextColor(Color.parseColor("#0004B1"));
            vipTypeView.setTextColor(Color.parseColor("#0004B1"));
            monthsTextView.setTextColor(Color.parseColor("#0004B1"));

            rootLayout.getLayoutParams().width = (int) DensityUtil.dp2px(195);
        } else {
            rootLayout.getHelper().setBackgroundDrawableNormal(getResources().getDrawable(R.drawable.vip_buy_item_normal));

            priceTextView.setTextColor(Color.parseColor("#1D2129"));
            vipTypeView.setTextColor(Color.parseColor("#1D2129"));
            monthsTextView.setTextColor(Color.parseColor("#1D2129"));
            rootLayout.getLayoutParams().width = (int) DensityUtil.dp2px(146);

        }
    }

    /**
     * With coupons selected, the total discount is shown. Otherwise the price-restore note is
     * shown only for an active event with time left, and only when this product is both selected
     * and the event's product.
     */
    public final void updateCouponSummary(Product item) {
        if (!getSelectedCoupons(item).isEmpty()) {
            float couponTotal = 0;
            for (CouponItemInfo couponItem : getSelectedCoupons(item)) {
                couponTotal += (float) couponItem.couponRight / 100;
            }
            String couponTotalStr = new DecimalFormat("#.#").format(couponTotal);
            String couponTxt = "已优惠" + couponTotalStr + "元";
            binding.backPrice.setText(couponTxt);
            binding.backPrice.setVisibility(View.VISIBLE);
        } else {


            // The text is set even though the next line hides the view, so it is ready if the
            // event check below shows it.
            binding.backPrice.setText("活动后恢复原价");
            binding.backPrice.setVisibility(View.GONE);
            if (AppConfig.getVipEventInfo() != null && AppConfig.getVipEventInfo().hasVipAct()) {

                if (AppConfig.getTimeLimitRemaining() > 0) {
                    if (selectedProduct == item && AppConfig.getVipEventInfo().productid == item.productid) {
                        binding.backPrice.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Recreated on each product load with a centring horizontal layout manager. The adapter wraps
     * the shared products list rather than a copy.
     */
    public final void setupProductList() {

        CenterLayoutManager layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        binding.productRecyclerView.setLayoutManager(layoutManager);

        adapter = new BaseQuickAdapter<Product, BaseViewHolder>(R.layout.vip_buy_product_item, products) {

            @Override
            public void convert(BaseViewHolder holder, Product item) {

                TextView productTagView = holder.getView(R.id.left_flag);
                TextView cardTitleView = holder.getView(R.id.cardTitle);
                TextView priceView = holder.getView(R.id.price);
                TextView oriPriceView = holder.getView(R.id.oriPrice);
                TextView oriPrice2View = holder.getView(R.id.oriPrice2);
                oriPrice2View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                RFrameLayout rootLayout = holder.getView(R.id.itemContainer);
                TextView timeTextView = holder.getView(R.id.timeText);
                RLinearLayout timeLimitContainer = holder.getView(R.id.count_down_time_container);

                // The order matters: prices set the product tag first, bindProductBadge may then
                // override it with coupon data, and the click listener comes last.
                bindProductPrices(item, productTagView, cardTitleView, priceView, oriPriceView, oriPrice2View);

                styleProductCard(item, cardTitleView, priceView, oriPriceView, rootLayout, holder.itemView);

                bindProductBadge(item, timeTextView, timeLimitContainer, productTagView);

                bindItemClick(holder, item);
            }
        };

        binding.productRecyclerView.setAdapter(adapter);

    }


    /**
     * Disabled type 2 coupons are never selected. Selecting appends only when no equal entry is
     * already present; deselecting removes the first equal one.
     */
    public final void setCouponSelected(Product item, CouponItemInfo couponItem, boolean selected) {

        // The check uses actualprice, while the displayed prices use actualpriceyuan.
        if (couponItem.couponType == 2 && item.actualprice < couponItem.maxLimit) {
            return;
        }

        // A list is created and stored even when the call only deselects.
        List<CouponItemInfo> couponInfo = selectedCoupons.get(item);
        if (couponInfo == null) {
            couponInfo = new ArrayList<>();
            selectedCoupons.put(item, couponInfo);
        }


        // When an equal entry exists, it is replaced in the same position by the instance passed
        // in. The out-of-range exception is caught and ignored.
        try {
            int index = couponInfo.indexOf(couponItem);
            if (index != -1) {
                couponInfo.remove(index);
                couponInfo.add(index, couponItem);
            }
        } catch (IndexOutOfBoundsException e) {

        }

        if (selected) {
            if (!couponInfo.contains(couponItem))
                couponInfo.add(couponItem);
        } else {
            couponInfo.remove(couponItem);
        }


    }

    /**
     * Iterates over a copy from getCouponsForProduct, so changing selections inside the loop
     * cannot disturb the iteration.
     */
    public final void applyCouponsOfType(Product item, int couponType, boolean selected) {
        List<CouponItemInfo> usableCoupons = getCouponsForProduct(item);
        for (CouponItemInfo couponItem : usableCoupons) {
            if (couponItem.couponType == couponType) {

                setCouponSelected(item, couponItem, selected);
            }

        }
    }

    /**
     * "all" matches every product. Otherwise actRange is a single productid or a comma-separated
     * list. For example, "101,205" matches product 205. A null or empty range matches nothing.
     */
    public final boolean isCouponApplicable(Product item, CouponItemInfo couponItem) {

        Logger2.log(TAG, "getCouponForItem ==> %s %s", item, couponItem);


        if ("all".equals(couponItem.actRange)) {
            return true;
        }

        if (!TextUtils.isEmpty(couponItem.actRange)) {
            if (couponItem.actRange.contains(",")) {
                // Each entry goes to Integer.parseInt, which throws NumberFormatException for
                // anything that is not a plain integer, such as " 205" with a leading space.
                for (String productId : couponItem.actRange.split(",")) {
                    if (Integer.parseInt(productId) == item.productid) {
                        return true;
                    }
                }
            } else {
                if (Integer.parseInt(couponItem.actRange) == item.productid) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Membership is tested with equals, as in setCouponSelected.
     */
    public final boolean isCouponSelected(Product product, CouponItemInfo couponItem) {
        List<CouponItemInfo> couponInfo = selectedCoupons.get(product);
        if (couponInfo != null) {
            return couponInfo.contains(couponItem);
        }
        return false;
    }

    /**
     * Returns a new list, so callers may iterate it or change it without touching
     * availableCoupons.
     */
    public final List<CouponItemInfo> getCouponsForProduct(Product item) {
        List<CouponItemInfo> couponInfo = new ArrayList<>();
        List<CouponItemInfo> list = availableCoupons.get(item);
        if (list != null) {
            couponInfo.addAll(list);
        }

        return couponInfo;
    }

    /**
     * Sends the usercouponid of each selected coupon with the product, channel and autoRenew.
     * Success moves on to the unified order, and failure closes the loading popup. A server
     * message is shown only when the response itself reports failure.
     */
    public final void requestVipOrder(Product product) {

        List<Integer> selectedIds = new ArrayList<>();

        for (CouponItemInfo couponItem : getSelectedCoupons(product)) {
            selectedIds.add(couponItem.usercouponid);
        }

        ApiClient.getInstance()
                .createOrder(product.productid, product.googlepid, getPayType(), selectedIds, autoRenew)
                .compose(RxSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<Order>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<Order> orderApiResponse) {
                        Logger2.log(TAG, "createVipOrder ==> %s", orderApiResponse);
                        if (getLifecycleActivity() == null || binding == null)
                            return;

                        if (orderApiResponse.isSuccess()) {

                            startUnifiedVipOrder(orderApiResponse, product);

                        } else {
                            dismissLoading();
                            ToastUtils.showShortText(orderApiResponse.message);
                            Logger2.log(TAG, "createVipOrder ==> %s", orderApiResponse.message);


                        }

                    }

                    // A network error closes the loading popup without showing any message.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.log(TAG, "createVipOrder onError ==> %s", e);
                        dismissLoading();

                    }
                });
    }

    /**
     * Second checkout step. The internal order is turned into a unified order for the chosen
     * channel, reported to analytics with realAmount / 100, and handed to the Alipay or WeChat
     * step. Any other channel closes loading and shows a not-supported toast.
     */
    public final void startUnifiedVipOrder(@NonNull ApiResponse<Order> orderApiResponse, Product product) {

        ApiClient.getInstance()
                .createCnyOrder(orderApiResponse.data, product.googlepid, getPayType().code)
                .compose(RxSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<UnifiedOrder>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<UnifiedOrder> unifiedOrderApiResponse) {
                        Logger2.log(TAG, "createUnifiedVipOrder ==> %s", unifiedOrderApiResponse);
                        if (getLifecycleActivity() == null || binding == null)
                            return;


                        if (unifiedOrderApiResponse.isSuccess()) {

                            Analysis.newBuilder("grown_attribution_event_order").onlyWjevnet().put("value", unifiedOrderApiResponse.data.realAmount / 100).report();

                            // getPayType is read at the time the response arrives, so switching
                            // the channel during the request changes which branch runs.
                            if (getPayType().equals(PayType.ALIPAY)) {
                                startAliPay(getPayType(), orderApiResponse, unifiedOrderApiResponse);
                            } else if (getPayType().equals(PayType.WECHAT)) {
                                requestWxPayOrder(getPayType(), unifiedOrderApiResponse);
                            } else {
                                dismissLoading();
                                ToastUtils.showShortText("暂不支持该支付方式");
                            }

                        } else {
                            dismissLoading();
                            ToastUtils.showShortText(unifiedOrderApiResponse.message);
                            Logger2.log(TAG, "createUnifiedVipOrder ==> %s", unifiedOrderApiResponse.message);


                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.log(TAG, "createUnifiedVipOrder onError ==> %s", e);
                        dismissLoading();

                    }
                });

    }

    public final PayType.Channel getPayType() {
        return payType;
    }

    /**
     * Third Alipay step. The server returns the signed order string that the Alipay SDK call
     * needs.
     */
    public final void startAliPay(PayType.Channel payType, ApiResponse<Order> orderInfo, @NonNull ApiResponse<UnifiedOrder> orderApiResponse) {

        ApiClient.getInstance()
                .createSignedOrder(orderInfo.data, orderApiResponse.data)
                .compose(RxSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<String>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<String> response) {
                        Logger2.log(TAG, "createAliPayOrder ==> %s", response);
                        if (getLifecycleActivity() == null || binding == null)
                            return;
                        if (response.isSuccess()) {
                            launchAliPay(payType, response, orderApiResponse);
                        } else {
                            dismissLoading();
                            ToastUtils.showShortText(response.message);
                            Logger2.log(TAG, "createAliPayOrder ==> %s", response.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.log(TAG, "createAliPayOrder onError ==> %s", e);
                        dismissLoading();
                    }
                });
    }

    /**
     * Passes the signed string under the "orderInfo" key to PayHelper. Success starts status
     * polling and reports event step 20. Status 6001 shows the cancel toast, and any other status
     * is shown in the failure message.
     */
    public final void launchAliPay(PayType.Channel payType, @NonNull ApiResponse<String> response, @NonNull ApiResponse<UnifiedOrder> orderApiResponse) {

        Map<String, Object> payInfo = new HashMap<>();
        payInfo.put("orderInfo", response.data);
        payHelper.pay(activity, payType, payInfo, payResult -> {
            // The loading popup stays up for one more second after the pay result arrives.
            handler.postDelayed(this::dismissLoading, 1000);
            String resultStatus = payResult.getResultStatus();
            Logger2.log(TAG, "aliPay ==> %s", payResult);

            if (payResult.isSuccessful()) {
                schedulePayCheck(orderApiResponse.data);
                if (eventId != 0)
                    LogManager.reportVipAct(eventId, 20);
            } else if ("6001".equals(resultStatus)) {
                ToastUtils.showLongText("用户取消");
            } else {
                ToastUtils.showLongText(StringUtils.formatString(R.string.pay_fail_with_args, resultStatus));
            }


        });
    }

    /**
     * Third WeChat step. The server returns the parameters for the WeChat call, which are passed
     * on to launchWxPay.
     */
    public final void requestWxPayOrder(PayType.Channel payType, @NonNull ApiResponse<UnifiedOrder> orderApiResponse) {
        ApiClient.getInstance()
                .createWxPayOrder(orderApiResponse.data)
                .compose(RxSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<WXPayResult>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<WXPayResult> response) {
                        Logger2.log(TAG, "createWXPayOrder ==> %s", response);
                        if (getLifecycleActivity() == null || binding == null)
                            return;
                        if (response.isSuccess()) {
                            launchWxPay(payType, response, orderApiResponse);
                        } else {
                            dismissLoading();
                            ToastUtils.showShortText(response.message);
                            Logger2.log(TAG, "createWXPayOrder ==> %s", response.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.log(TAG, "createWXPayOrder onError ==> %s", e);
                        dismissLoading();

                    }
                });
    }

    /**
     * Passes the WeChat data under the "info" key. Success starts status polling, status 8000
     * shows the WeChat-not-installed toast, and any other failure shows the result memo.
     */
    public final void launchWxPay(PayType.Channel payType, @NonNull ApiResponse<WXPayResult> response, @NonNull ApiResponse<UnifiedOrder> orderApiResponse) {
        Map<String, Object> payInfo = new HashMap<>();
        payInfo.put("info", response.data);
        payHelper.pay(activity, payType, payInfo, payResult -> {
            handler.postDelayed(this::dismissLoading, 1000);
            String resultStatus = payResult.getResultStatus();
            Logger2.log(TAG, "wxH5Pay ==> %s", payResult);

            if (payResult.isSuccessful()) {
                schedulePayCheck(orderApiResponse.data);
            } else {
                if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showLongText("未安装微信");
                } else {
                    ToastUtils.showLongText(payResult.memo);
                }
            }
        });

    }

    /**
     * The runnable is kept in the field so that PayStatusSubscriber can re-post this same task and
     * cancelPendingPayCheck can remove it. The first check is posted with no delay.
     */
    public void schedulePayCheck(UnifiedOrder order) {
        pendingPayCheck = () -> startPollingPayStatus(order);
        handler.post(pendingPayCheck);
    }

    /**
     * Removes only the latest stored task. A status request already in flight still reaches its
     * subscriber.
     */
    public void cancelPendingPayCheck() {

        handler.removeCallbacks(pendingPayCheck);
    }


    /**
     * True only for Alipay with a non-null product whose pType is 2.
     */
    public final boolean isAutoRenewProduct(Product item) {
        return getPayType().equals(PayType.ALIPAY) && item != null && item.pType == 2;
    }

    /**
     * Reports event step 10 only when an eventId was passed in.
     */
    public final void logPageOpen() {
        if (eventId != 0)
            LogManager.reportVipAct(eventId, 10);
    }

    public final void unregisterAccountListener() {
        if (accountListener != null) {
            AccountManager.getInstance().removeListener(accountListener);
        }
    }

    public final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView. Only onStart with taskId 4 does
     * anything, and it refreshes the event info and the products.
     */
    public final void registerAccountListener() {
        accountListener = new TaskCallback() {
            @Override
            public void onStart(int taskId) {
                Logger2.log(TAG, "onAccountUpdate changeType==> " + taskId);
                if (taskId == 4) {
                    fetchVipEvents();
                }
            }

            @Override
            public void onSuccess(int taskId) {

            }

            @Override
            public void onFailure(int taskId) {

            }

            @Override
            public void onMessage(int taskId, String message) {

            }
        };
        AccountManager.getInstance().addListener(accountListener);
    }

    /**
     * Html.fromHtml turns the href values into URLSpans. Each one is replaced by an AgreementSpan
     * over the same range with the same flags, so a tap opens an in-app page instead of resolving
     * the href as a link. LinkMovementMethod is needed for the spans to receive taps.
     */
    public final void setAgreementText(TextView textView, boolean fullLabel) {
        String agreementRaw;

        if (fullLabel) {
            agreementRaw = "开通前请阅读<a href='vip_service'>《会员协议》</a>、<a href='auto_vip_service'>《自动续费服务协议》</a>";
        } else {
            agreementRaw = "开通前请阅读<a href='vip_service'>《会员协议》</a>";
        }
        Spanned formattedHtml = Html.fromHtml(agreementRaw);
        SpannableStringBuilder fullText = new SpannableStringBuilder(formattedHtml);
        int textLength = formattedHtml.length();
        Object[] spans = fullText.getSpans(0, textLength, URLSpan.class);

        // The spans come from getSpans before the loop starts, so the AgreementSpans added inside
        // the loop are not visited again.
        for (Object span : spans) {
            AgreementSpan agreementSpan = new AgreementSpan(((URLSpan) span).getURL());
            int start = fullText.getSpanStart(span);
            int end = fullText.getSpanEnd(span);
            int flags = fullText.getSpanFlags(span);
            fullText.setSpan(agreementSpan, start, end, flags);
            fullText.removeSpan(span);
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(fullText);
    }

    /**
     * Same span replacement as setAgreementText, with the auto-renew agreement listed first.
     */
    public final void setAutoRenewAgreementText(TextView textView) {
        String agreementRaw = "同意<a href='auto_vip_service'>《自动续费服务协议》</a>和<a href='vip_service'>《会员协议》</a>";
        Spanned formattedHtml = Html.fromHtml(agreementRaw);
        SpannableStringBuilder fullText = new SpannableStringBuilder(formattedHtml);
        int textLength = formattedHtml.length();
        Object[] spans = fullText.getSpans(0, textLength, URLSpan.class);

        for (Object span : spans) {
            AgreementSpan agreementSpan = new AgreementSpan(((URLSpan) span).getURL());
            int start = fullText.getSpanStart(span);
            int end = fullText.getSpanEnd(span);
            int flags = fullText.getSpanFlags(span);
            fullText.setSpan(agreementSpan, start, end, flags);
            fullText.removeSpan(span);
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(fullText);
    }

    /**
     * Dismisses any earlier reward dialog before opening a new one, so at most one is open. Its
     * result goes to onCouponDialogResult.
     */
    public final void showActivityDialog(ActivityItemInfo activityData) {

        Logger2.log(TAG, "showCouponDialog ==> ");
        if (couponDialog != null) {

            couponDialog.dismiss();
        }
        couponDialog = DialogHelper.showCouponRewardDialog(activity, activityData, (action, data) -> onCouponDialogResult(action, data));
    }

    /**
     * Restarts the header countdown with 1 s ticks. Days are shown only while at least one full
     * day remains, and hours, minutes and seconds are padded to two digits.
     */
    public final void startCountdown(long timeLeft, TextView d, TextView h, TextView m, TextView s) {


        if (countDownTimer != null) {

            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeLeft, 1000) {

            @Override
            public void onTick(long timeLeft) {

                // For example, 90,061,000 ms gives s_all 90061, ss 1, mm 1, hh_all 25, hh 1 and dd
                // 1, which shows as 1 day and 01:01:01.
                long s_all = timeLeft / 1000;
                long ss = s_all % 60;
                long mm_all = s_all / 60;
                long mm = mm_all % 60;
                long hh_all = mm_all / 60;
                long hh = hh_all % 24;
                long dd = hh_all / 24;
                String hstr = String.format("%02d", hh);
                String mstr = String.format("%02d", mm);
                String sstr = String.format("%02d", ss);
                h.setText(hstr);
                m.setText(mstr);
                s.setText(sstr);
                d.setText(String.valueOf(dd));
                if (dd > 0) {

                    d.setVisibility(View.VISIBLE);
                    binding.dayUnit.setVisibility(View.VISIBLE);
                } else {
                    d.setVisibility(View.GONE);
                    binding.dayUnit.setVisibility(View.GONE);

                }
            }

            // When the countdown ends, a refresh is posted 2 s later that reloads the event info
            // and products and hides the countdown if the view still exists.
            @Override
            public void onFinish() {
                if (binding == null)
                    return;
                handler.removeCallbacks(finishTask);
                finishTask = () -> AppConfig.fetchVipEventInfo((integer, vipEventInfo) -> {
                    fetchVipProducts(null);
                    updateActView();

                    if (binding != null) {

                        binding.countDownTime.setVisibility(View.GONE);
                    }
                });
                handler.postDelayed(finishTask, 2000);

            }
        };
        countDownTimer.start();


    }

    /**
     * Clickable agreement link used by the two agreement-text methods. The href "vip_service"
     * opens the member agreement, and any other href opens the renewal agreement.
     */
    public class AgreementSpan extends ClickableSpan {
        public String url;

        public AgreementSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if ("vip_service".equals(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.vipAgreementUrl());
                bundle.putString("title", StringUtils.getString(R.string.vip_agreement));
                startFragment(LDWebViewFragment.class, bundle, null);
            } else {

                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.renewUrl());
                bundle.putString("title", "自动续费服务协议");
                startFragment(LDWebViewFragment.class, bundle, null);
            }
        }

        /**
         * Draws the link in a fixed colour with no underline, overriding the default link look.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#2752FF"));
        }
    }
}
