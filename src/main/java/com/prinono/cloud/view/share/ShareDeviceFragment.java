/*
 * Builds the request that shares one player with another account. The player is looked up from the
 * "deviceId" and "Indexemu" arguments, and the screen finishes if none is found. The permission
 * texts and hints are set for a Windows machine or a cloud phone, and for Windows a warning dialog
 * is queued that finishes the screen on cancel. The account field offers recently used names from
 * preferences under "shareNameList", filtered by prefix in a popup that is rebuilt on each change.
 * The share button checks the input and sends the request, and a successful share moves the
 * account to the front of the stored names.
 */
package com.prinono.cloud.view.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragShareDeviceBinding;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.dialog.AccountTipPop;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.ruffian.library.widget.REditText;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;
import app.util.PreferenceUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.text.EmptyTextWatcher;

import app.user.UserVipHelper;
import app.network.ApiClient;
import app.network.ApiObserver;
import app.rx.RxSchedulers;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.server.entity.EumResp;

public class ShareDeviceFragment extends LDFragment<FragShareDeviceBinding> implements View.OnClickListener {
    public Switch controlSwitch;
    public Switch viewSwitch;
    public REditText accountInput;
    public TextView permissionTextView;
    public View shareButton;
    public View cloudHintGroup;
    public View controlHintGroup;
    public TextView windowsHintView;
    /**
     * The one suggestion popup currently tracked; each show dismisses the previous one and
     * replaces it.
     */
    public BasePopupView suggestionPopup;
    /**
     * Stored names, most recently shared first; edits here are written back to preferences.
     */
    public List<String> recentNames;
    public Player player;
    /**
     * Set when a suggestion is picked, so the text change caused by setText closes the popup
     * instead of reopening it.
     */
    public boolean skipNextSuggestion = false;

    @Override
    public FragShareDeviceBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragShareDeviceBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        Bundle bundle = getArguments();
        toolbar.setTitle(bundle.getString("title"));
        // The users this player is shared with, and their last operations.
        toolbar.getRightText().setVisibility(View.VISIBLE);
        toolbar.getRightText().setText(R.string.share_manager);
        // Copies the bundle so the management screen gets the same title, deviceId and Indexemu.
        toolbar.getRightText().setOnClickListener(v -> startFragment(ShareManagerFragment.class, new Bundle(bundle), null));
    }

    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String deviceId = bundle.getString("deviceId");
            int playerIndex = bundle.getInt("Indexemu");
            // A missing or stale id/index pair ends the screen instead of showing an unusable
            // form.
            player = AppContainer.getInstance().getDeviceManager().getPlayer(deviceId, playerIndex);
            if (player == null) {
                activity.finish();
                return;
            }
            if (player.isWindows()) {
                permissionTextView.setText(R.string.allow_other_control_win);
                windowsHintView.setVisibility(View.VISIBLE);
                controlHintGroup.setVisibility(View.GONE);
            } else {
                permissionTextView.setText(R.string.allow_other_control_cloud_phone);
                controlHintGroup.setVisibility(View.VISIBLE);
            }
            if (player.isMyPlayer()) {
                controlSwitch.setChecked(true);
                cloudHintGroup.setVisibility(View.GONE);
            } else {
                controlSwitch.setChecked(true);
                cloudHintGroup.setVisibility(View.GONE);
            }
            // A zero delay defers the dialog to a later main-thread pass, after the view setup
            // above has finished. Cancelling the warning closes the whole activity.
            controlHintGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (player.isWindows()) {
                        DialogHelper.showWarningDialog(
                                activity,
                                getString(R.string.sharing_the_computer_screen_will_be),
                                getString(R.string.cancel),
                                getString(R.string.goingon_sharing),
                                new DialogHelper.DialogCallback() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();
                                        activity.finish();
                                    }
                                });
                    }
                }
            }, 0);
        }
    }

    public void initViews() {
        accountInput = binding.etAccount;
        viewSwitch = binding.switchView;
        controlSwitch = binding.switchControl;
        shareButton = binding.btnShare;
        permissionTextView = binding.tvPermission;
        cloudHintGroup = binding.llCloudHint;
        windowsHintView = binding.tvWindowsHint;
        controlHintGroup = binding.llControlHint;
        shareButton.setOnClickListener(this);
        accountInput.setOnClickListener(this);

        // Falls back to an empty list so the size checks in the listeners below need no null
        // handling.
        recentNames = PreferenceUtils.getStringList(this.activity, "shareNameList");
        if (recentNames == null) {
            recentNames = new ArrayList<>();
        }
        accountInput.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                // Without stored names no popup is ever shown. The prefix match is case-sensitive,
                // and empty text shows every name.
                if (recentNames.size() > 0) {
                    List<String> showNames = new ArrayList<>();
                    if (!TextUtils.isEmpty(s)) {
                        for (String item : recentNames) {
                            if (item.startsWith(s.toString())) {
                                showNames.add(item);
                            }
                        }
                    } else {
                        showNames.addAll(recentNames);
                    }
                    if (showNames.size() > 0) {
                        if (skipNextSuggestion) {
                            skipNextSuggestion = false;
                            dismissPopup();
                        } else {
                            showSuggestionPopup(showNames);
                        }
                    } else {
                        dismissPopup();
                    }
                }
            }
        });

        accountInput.setOnFocusChangeListener(this::onAccountFocusChanged);
        // This listener replaces the fragment-level click listener set above on the same field, so
        // onClick only ever sees the share button.
        accountInput.setOnClickListener(this::onAccountClick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            String account = accountInput.getText().toString();
            if (StringUtils.isEmpty(account)) {
                ToastUtils.showDefaultText(getString(R.string.account_cannot_empty));
                return;
            }
            // Exact, case-sensitive comparison with the signed-in user's name.
            if (UserVipHelper.getCurrentUserInfo().userName.equals(account)) {
                ToastUtils.showDefaultText(getString(R.string.cannot_share_to_yourself));
                return;
            }
            if (this.player == null) {
                ToastUtils.showDefaultText(getString(R.string.current_account_is_empty));
                return;
            }
            // Blocks repeat taps; both callbacks in sendShareRequest make the view clickable
            // again.
            v.setClickable(false);
            this.sendShareRequest(account, this.viewSwitch.isChecked(), this.controlSwitch.isChecked(), v);
        }
    }

    private void onAccountFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // Focusing the field shows every stored name, not a filtered list.
            if (recentNames.size() > 0) {
                showSuggestionPopup(recentNames);
            }
        } else {
            dismissPopup();
        }
    }

    private void onAccountClick(View v) {
        // A click on a field that already has focus reopens the popup, for example after it was
        // dismissed by touching outside.
        if (v.hasFocus()) {
            if (recentNames.size() > 0) {
                showSuggestionPopup(recentNames);
            }
        } else {
            dismissPopup();
        }
    }

    public final void dismissPopup() {
        if (suggestionPopup != null) {
            suggestionPopup.dismiss();
        }
    }

    /**
     * Builds a new popup each time with the given names. It is anchored to the account field and
     * made 24dp narrower than it, and it does not take focus, so typing continues while it is
     * open.
     */
    public final void showSuggestionPopup(List<String> names) {
        AccountTipPop tipsPopup = new AccountTipPop(this.activity, names, new AccountTipPop.AccountTipListener() {
            @Override
            public void onAccountSelected(String selectedItem) {
                skipNextSuggestion = true;
                // Moves the cursor to the end so further typing extends the chosen name.
                accountInput.setText(selectedItem);
                //移动光标到文字末尾
                accountInput.setSelection(accountInput.getText().length());
            }

            @Override
            public void onAccountClose(List<String> names, String selectedItem) {
                // Removes the name from both the shown list and the stored list, saves the stored
                // list, and reopens the popup with what remains.
                names.remove(selectedItem);
                recentNames.remove(selectedItem);
                PreferenceUtils.putStringList(activity, "shareNameList", recentNames);
                showSuggestionPopup(names);
            }
        });
        dismissPopup();
        suggestionPopup = new XPopup.Builder(this.activity)
                .atView(accountInput)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .offsetX((int) DensityUtil.dp2px(this.activity, 0))
                .maxWidth((int) (accountInput.getWidth() - DensityUtil.dp2px(this.activity, 24)))
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(false)
                .isRequestFocus(false)
                .asCustom(tipsPopup).show();
    }

    /**
     * Shares the player with the account: optionauth carries the control permission, isob the
     * view permission. On success the account goes first in the stored names; the button is
     * clickable again whatever the outcome.
     */
    public final void sendShareRequest(String account, boolean viewPermission, boolean controlPermission, View v) {
        // The permission flags are sent as 1 or 0, control first and then view.
        ApiClient.getInstance().shareDevice(account, player.pelbeLix.getDeviceName(), player.playerIndex, player.disPlayName(),
                        controlPermission ? 1 : 0, viewPermission ? 1 : 0)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<ApiResponse<EumResp>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse<EumResp> response) {
                        super.onNext(response);
                        v.setClickable(true);
                        if (!response.isSuccess()) {
                            ToastUtils.showDefaultText(response.message);
                            return;
                        }
                        // Removing before inserting keeps each name once, e.g. [b, a, c] after
                        // sharing with a becomes [a, b, c].
                        recentNames.remove(account);
                        recentNames.add(0, account);
                        PreferenceUtils.putStringList(activity, "shareNameList", recentNames);
                        ToastUtils.showDefaultText(getString(R.string.share_success));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        v.setClickable(true);
                        // A failed request shows a generic network message, not a server message.
                        ToastUtils.showDefaultText(getString(R.string.network_error_oh));
                    }
                });
    }
}
