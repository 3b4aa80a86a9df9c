package com.ld.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.mine.R;
import com.ld.mine.adapter.AccountManagerAdapter;
import com.ld.mine.databinding.AccountManagerLayoutBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.entity.BaseItem;
import com.ld.projectcore.entity.UserInfo;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.view.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

/**
 * Account management: avatar, name, id, phone, real-name state and account cancellation, grouped
 * by spacer rows (id -1), and the logout button. The rows are rebuilt on every resume, so an edit
 * made on a sub-screen shows when the user comes back.
 */
public class AccountManagerFragment extends LDFragment<AccountManagerLayoutBinding> {
    public static final int ITEM_SPACER = -1;
    public static final int ITEM_USER_NAME = 1;
    public static final int ITEM_PHONE = 2;
    public static final int ITEM_REAL_NAME = 3;
    public static final int ITEM_CANCEL_ACCOUNT = 4;
    public static final int ITEM_PORTRAIT = 19;
    public static final int ITEM_USER_ID = 32;

    public AccountManagerAdapter adapter;

    @Override
    public AccountManagerLayoutBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return AccountManagerLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.account_manager));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new AccountManagerAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.exitLogin.setOnClickListener(this::onLogoutClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setNewData(buildItems());
    }

    public final List<BaseItem> buildItems() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        List<BaseItem> items = new ArrayList<>();
        items.add(item(ITEM_PORTRAIT, StringUtils.getString(R.string.head_portrait), "", userInfo.portrait));
        items.add(item(ITEM_USER_NAME, StringUtils.getString(R.string.user_name), userInfo.userName, null));
        items.add(item(ITEM_USER_ID, StringUtils.getString(R.string.user_id), userInfo.userId, null));
        items.add(item(ITEM_SPACER, "", "", null));
        items.add(item(ITEM_PHONE, StringUtils.getString(R.string.bind_phone),
                TextUtils.isEmpty(userInfo.phone) ? StringUtils.getString(R.string.not_bound) : TabMineFragment.maskPhone(userInfo.phone), null));
        items.add(item(ITEM_REAL_NAME, StringUtils.getString(R.string.real_name_verify),
                StringUtils.getString(userInfo.isrealname == 1 ? R.string.verified : R.string.not_verified), null));
        items.add(item(ITEM_SPACER, "", "", null));
        items.add(item(ITEM_CANCEL_ACCOUNT, StringUtils.getString(R.string.cancel_account), "", null));
        return items;
    }

    public static BaseItem item(int id, String name, String desc, String icon) {
        BaseItem item = new BaseItem();
        item.id = id;
        item.name = name;
        item.desc = desc;
        item.icon = icon;
        return item;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseItem item = (BaseItem) adapter.getData().get(position);
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        Bundle bundle = new Bundle();
        switch (item.id) {
            case ITEM_USER_NAME:
                bundle.putBoolean("isFirst", false);
                startFragment(ModifyUserNameFragment.class, bundle, null);
                break;
            case ITEM_PHONE:
                if (TextUtils.isEmpty(userInfo.phone)) {
                    startFragment(BindPhoneFragment.class, bundle, null);
                } else {
                    startFragment(ReplaceBindPhoneFragment.class, bundle, null);
                }
                break;
            case ITEM_REAL_NAME:
                if (userInfo.isrealname == 1) {
                    startFragment(VerifiedSuccessFragment.class, bundle, null);
                } else {
                    startFragment(VerifiedFragment.class, bundle, null);
                }
                break;
            case ITEM_CANCEL_ACCOUNT:
                startFragment(CancelUserFragment.class, bundle, null);
                break;
            default:
                break;
        }
    }

    private void onLogoutClick(View view) {
        DialogHelper.showConfirmDialog(getLifecycleActivity(), StringUtils.getString(R.string.sure_to_logout),
                StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.sure), new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AccountManager.getInstance().logout();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
    }
}
