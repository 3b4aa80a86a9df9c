package com.prinono.cloud.view.computer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragPhoneListBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.sdk.account.api.result.ApiResponse;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.core.server.bean.DeviceListResult;
import com.prinono.cloud.core.server.bean.UserDeviceBean;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.prinono.cloud.view.home.adpter.HomePhoneAdapter;
import com.prinono.cloud.view.home.adpter.HomePhoneItemDecoration;
import com.prinono.cloud.view.home.view.ListPopWindow;
import com.prinono.cloud.core.aircontrol.mobilehub.view.Phone2PhoneActivity;

import app.container.AppContainer;
import app.container.DeviceManager;
import app.log.Logger2;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.pelbelix.PelbeLixSession;
import app.rx.RxSchedulers;
import app.util.DensityUtil;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone page of the devices tab: the account's phones (phonelist of rcmnq/alllist) in two
 * columns. Each phone is reached through its device-link session; a tap opens it full screen, the
 * small setting button renames or removes it on the server.
 */
public final class PhoneListFragment extends LDFragment<FragPhoneListBinding> {
    public static final String LOG_TAG = "Home---PhoneListFragment:";
    public static final int MENU_RENAME = 1;
    public static final int MENU_DELETE = 2;

    public HomePhoneAdapter adapter;
    /**
     * The phonelist entries by player, for the server calls that need the pcid and mac.
     */
    public final List<UserDeviceBean> beans = new ArrayList<>();

    @Override
    public FragPhoneListBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return FragPhoneListBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new HomePhoneAdapter(R.layout.itemview_homephone);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.recyclerView.addItemDecoration(new HomePhoneItemDecoration());
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> openPhone(adapter.getData().get(position)));
        adapter.setOnItemChildClickListener((a, v, position) -> showPhoneMenu(v, position));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPhones();
    }

    /**
     * The title bar's action button while this page is shown: reloads the list.
     */
    public void onViewClicked(View view) {
        loadPhones();
    }

    public void loadPhones() {
        ApiClient.getInstance().getDeviceList()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse<DeviceListResult>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<DeviceListResult> response) {
                        super.onNext(response);
                        if (response.isSuccess() && response.data != null) {
                            showPhones(response.data.phonelist);
                        } else {
                            Logger2.info(LOG_TAG, "loadPhones code:%s message:%s", response.code, response.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        Logger2.info(LOG_TAG, "loadPhones error:%s", e);
                    }
                });
    }

    /**
     * Each phone becomes one player of its session; the device manager keeps one session per
     * listed device.
     */
    public void showPhones(List<UserDeviceBean> phones) {
        if (binding == null) {
            return;
        }
        beans.clear();
        List<Player> players = new ArrayList<>();
        DeviceManager deviceManager = AppContainer.getInstance().getDeviceManager();
        if (phones != null) {
            for (UserDeviceBean bean : phones) {
                PelbeLixSession session = deviceManager.ensureSession(bean.pcid, bean.devicename, bean.rcmac, bean.status == 1);
                // what the phone sends over its link (a request to control this one) reaches air
                // control's dispatcher through the device controller, as the computers' messages do
                session.addListener(AppContainer.getInstance().getDeviceController());
                Player player = new Player(session);
                player.playerName = bean.devicename;
                players.add(player);
                beans.add(bean);
            }
        }
        adapter.setNewData(players);
        binding.emptyView.setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void openPhone(Player player) {
        if (player.pelbeLix == null || !player.pelbeLix.isConnectable()) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.offline));
            return;
        }
        // The phones of the account run this app: a tap controls the phone (air control).
        Phone2PhoneActivity.start(player);
    }

    public void showPhoneMenu(View anchor, int position) {
        if (position < 0 || position >= beans.size()) {
            return;
        }
        UserDeviceBean bean = beans.get(position);
        List<ListPopWindow.MenuItem> items = new ArrayList<>();
        items.add(new ListPopWindow.MenuItem(MENU_RENAME, StringUtils.getString(R.string.modify_name), R.drawable.ic_menu_edit_24));
        items.add(new ListPopWindow.MenuItem(MENU_DELETE, StringUtils.getString(R.string.delete), R.drawable.ic_menu_del_24));
        new XPopup.Builder(requireContext())
                .atView(anchor)
                .hasShadowBg(Boolean.FALSE)
                .isViewMode(true)
                .offsetX((int) -DensityUtil.dpToPx(requireContext(), 8.0F))
                .asCustom(new ListPopWindow(requireContext(), R.layout.list_pop_window_item, items, (name, pos) -> {
                    if (items.get(pos).id == MENU_RENAME) {
                        showRenameDialog(bean);
                    } else {
                        confirmDelete(bean);
                    }
                }))
                .show();
    }

    public void showRenameDialog(UserDeviceBean bean) {
        DialogHelper.showInputBaseDialog(requireContext(),
                StringUtils.getString(R.string.modify_name),
                "",
                bean.devicename,
                "",
                StringUtils.getString(R.string.cancel),
                StringUtils.getString(R.string.sure),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onInput(BasePopupView popupView, String text) {
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.input_cannot_empty));
                            return;
                        }
                        renamePhone(bean, text);
                        popupView.dismiss();
                    }
                });
    }

    /**
     * rcmnq/modify with optype "mobile".
     */
    public void renamePhone(UserDeviceBean bean, String name) {
        ApiClient.getInstance().renameDevice(name, bean.rcmac)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_name_success));
                            loadPhones();
                        } else {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_name_fail));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        ToastUtils.showDefaultText(StringUtils.getString(R.string.modify_name_fail));
                    }
                });
    }

    public void confirmDelete(UserDeviceBean bean) {
        DialogHelper.showConfirmDialog(requireContext(), StringUtils.getString(R.string.delete),
                StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.delete),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        deletePhone(bean);
                    }
                });
    }

    /**
     * rcmnq/delDevice with optype "mobile"; the phone's session is dropped on success.
     */
    public void deletePhone(UserDeviceBean bean) {
        ApiClient.getInstance().deleteComputerMobile(bean.pcid)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    public void onNext(@NonNull ApiResponse response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            AppContainer.getInstance().getDeviceManager().removeSession(bean.pcid);
                            loadPhones();
                        } else {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.del_windows_fail));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        ToastUtils.showDefaultText(StringUtils.getString(R.string.del_windows_fail));
                    }
                });
    }
}
