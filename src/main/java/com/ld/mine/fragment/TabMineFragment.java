package com.ld.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ClipboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.mine.R;
import com.ld.mine.databinding.FragMianeBinding;
import com.ld.mine.databinding.ItemMineLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.entity.UserInfo;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.view.dialog.VipDialogHelper;
import com.prinono.cloud.view.share.SelectShareDeviceFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.feature.PayUtils;
import app.feature.ScanUtils;
import app.user.TaskCallback;
import app.user.UserVipHelper;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * The mine tab: the user's name, id and VIP state, and the entries to the account, VIP, redeem,
 * ad reward, event game, scan login, settings, help, feedback, share and about screens. The user
 * block is redrawn on every resume and whenever the account reports a change.
 */
public class TabMineFragment extends LDFragment<FragMianeBinding> {
    public static final String TAG = "Mine--TabMineFragment:";

    public TaskCallback accountListener;

    /**
     * Keeps the first three and the last four digits: "13812345678" gives "138****5678". Numbers
     * of seven digits or fewer are returned as they are.
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() <= 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    @Override
    public FragMianeBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragMianeBinding.inflate(inflater, container, false);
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEntries();
        setupVipValues();
        registerAccountListener();
        updateUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        // The server copy may have changed elsewhere; both replies redraw the user block.
        AccountManager.getInstance().fetchUserInfo(userInfo -> postUpdate());
        AccountManager.getInstance().fetchVipInfo(userInfo -> postUpdate());
    }

    @Override
    public void onDestroyView() {
        if (accountListener != null) {
            AccountManager.getInstance().removeListener(accountListener);
            accountListener = null;
        }
        super.onDestroyView();
    }

    public final void registerAccountListener() {
        accountListener = new TaskCallback() {
            @Override
            public void onStart(int changeType) {
                postUpdate();
            }

            @Override
            public void onSuccess(int code) {
                postUpdate();
            }

            @Override
            public void onFailure(int code) {
                postUpdate();
            }

            @Override
            public void onMessage(int code, String uid) {
            }
        };
        AccountManager.getInstance().addListener(accountListener);
    }

    public final void initEntries() {
        bindEntry(binding.setting, R.drawable.mine_setting, R.string.setting, v -> openFragment(SettingFragment.class, null));
        bindEntry(binding.helpAndFeedback, R.drawable.mine_feedback, R.string.problem_feedback, v -> openFragment(FeedbackFragment.class, null));
        bindEntry(binding.contactKefu, R.drawable.mine_customer_service, R.string.customer_service, v -> openFragment(UserHelpFragment.class, null));
        bindEntry(binding.gestureGuide, R.drawable.mine_gesture_guide, R.string.gestures_guide, v -> openFragment(GestureGuideFragment.class, null));
        bindEntry(binding.share, R.drawable.mine_share, R.string.share_manager, v -> {
            Bundle args = new Bundle();
            args.putString("title", StringUtils.getString(R.string.select_cloud_phone));
            openFragment(SelectShareDeviceFragment.class, args);
        });
        bindEntry(binding.aboutUs, R.drawable.mine_about_us, R.string.about_us, v -> openFragment(AboutUsFragment.class, null));

        binding.accountDetailContainer.setOnClickListener(v -> openFragment(AccountManagerFragment.class, null));
        binding.userHeadPortrait.setOnClickListener(v -> openFragment(AccountManagerFragment.class, null));
        binding.copyUserName.setOnClickListener(this::copyUserId);
        binding.gotoPay.setOnClickListener(this::openBuyVip);
        binding.vipRoot.setOnClickListener(this::openBuyVip);
        binding.redeem.setOnClickListener(v -> openFragment(RedeemFragment.class, null));
        binding.adEnterContainer.setOnClickListener(v -> {
            if (activity != null) {
                activity.startFragment("com.ld.mine.fragment.GlobalADListFragment", new Bundle(), null);
            }
        });
        binding.actEnterContainer.setOnClickListener(this::openActGame);
        binding.actGameEntrance.setOnClickListener(this::openActGame);
        binding.scanContainer.setOnClickListener(v -> ScanUtils.checkCameraPermission(activity));
        binding.scanEnter.setOnClickListener(v -> ScanUtils.checkCameraPermission(activity));

        binding.adTitle.setText(R.string.ad_center);
        binding.adDesc.setText(R.string.get_free_vip);
        // Facebook is the community of the overseas build only.
        binding.facebookContainer.setVisibility(AppConfig.isGPing2() ? View.VISIBLE : View.GONE);
    }

    public final void bindEntry(ItemMineLayoutBinding item, int iconRes, int nameRes, View.OnClickListener listener) {
        item.icon.setImageResource(iconRes);
        item.itemName.setText(nameRes);
        item.itemDesc.setText("");
        item.redPoint.setVisibility(View.GONE);
        item.getRoot().setOnClickListener(listener);
    }

    public final void openFragment(Class<? extends LDFragment> fragment, Bundle args) {
        startFragment(fragment, args == null ? new Bundle() : args, null);
    }

    private void openBuyVip(View view) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("scene", PayUtils.MODE_NORMAL);
        bundle.putInt("index", 0);
        PayUtils.startBuyVipFragment(activity, bundle, (resultCode, data) -> updateUserInfo());
    }

    private void openActGame(View view) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMineTab", true);
        activity.startFragment(ActGameFragment.class, bundle, null);
    }

    private void copyUserId(View view) {
        String uid = UserVipHelper.getUserId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ClipboardUtils.copyText(uid);
        ToastUtils.showDefaultText(StringUtils.getString(R.string.copy_success));
    }

    /**
     * Account callbacks may come from any thread; the views are redrawn on the main thread.
     */
    public final void postUpdate() {
        View root = getView();
        if (root != null) {
            root.post(this::updateUserInfo);
        }
    }

    /**
     * Name, masked phone, id, avatar and VIP block from the cached account. The event game entry
     * shows only while a game event runs.
     */
    public final void updateUserInfo() {
        if (binding == null) {
            return;
        }
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        String name = !TextUtils.isEmpty(userInfo.userName) ? userInfo.userName : maskPhone(userInfo.phone);
        binding.userName.setText(name);
        binding.nikeName.setText(StringUtils.getString(R.string.user_id_args, userInfo.userId == null ? "" : userInfo.userId));
        if (!TextUtils.isEmpty(userInfo.portrait)) {
            ImageLoader.loadRoundedImage(userInfo.portrait, binding.userHeadPortrait);
        } else {
            binding.userHeadPortrait.setImageResource(R.drawable.default_head_portrait);
        }

        boolean vip = UserVipHelper.isCurrentUserVip();
        if (vip) {
            binding.vipName.setText(R.string.vip_member);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(userInfo.cutofftime * 1000L));
            binding.vipTime.setText(StringUtils.getString(R.string.vip_valid_date, date));
            binding.validDate.setVisibility(View.VISIBLE);
            binding.gotoPay.setText(R.string.renew_now);
        } else {
            binding.vipName.setText(R.string.not_vip_member);
            binding.validDate.setVisibility(View.GONE);
            binding.gotoPay.setText(R.string.open_vip_now);
        }
        binding.vipActTips.setVisibility(AppConfig.getVipEventInfo() != null && AppConfig.getVipEventInfo().hasVipAct() ? View.VISIBLE : View.GONE);
        boolean gameAct = AppConfig.getVipEventInfo() != null && AppConfig.getVipEventInfo().hasGameAct();
        binding.actEnterContainer.setVisibility(gameAct ? View.VISIBLE : View.GONE);
        binding.medalRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The fixed list of what membership includes, under the VIP block.
     */
    public final void setupVipValues() {
        List<BaseItem> list = new ArrayList<>();
        list.add(new BaseItem(StringUtils.getString(R.string.vip_value_hd), "", R.drawable.wj_value_21));
        list.add(new BaseItem(StringUtils.getString(R.string.vip_value_cloud_phone), "", R.drawable.wj_value_22));
        list.add(new BaseItem(StringUtils.getString(R.string.vip_value_phone_control), "", R.drawable.wj_value_23));
        list.add(new BaseItem(StringUtils.getString(R.string.vip_value_game_keys), "", R.drawable.wj_value_24));
        binding.vipInfo.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.vipInfo.setAdapter(new BaseQuickAdapter<BaseItem, BaseViewHolder>(R.layout.vip_buy_value_item, list) {
            @Override
            public void convert(BaseViewHolder helper, BaseItem item) {
                ImageView icon = helper.getView(R.id.icon);
                TextView name = helper.getView(R.id.name);
                icon.setImageResource(item.iconRes);
                name.setText(item.name);
                helper.getView(R.id.desc).setVisibility(View.GONE);
            }
        });
        binding.vipInfo.setOnClickListener(this::openBuyVip);
    }
}
