/*
 * Sends a room invitation to an account name typed into the input and keeps the names invited
 * successfully as suggestions for later invites. Those names are loaded from preferences under
 * "shareNameList" in onCreate, before the view listeners read them. Typing, focusing or clicking
 * the input filters that list and passes it to a suggestion popup anchored at the field. Picking a
 * suggestion fills the field; closing one removes it from the list and saves the list again. A
 * successful invite records the name, and confirming the dialog that follows returns it to the
 * host activity as "roomName" with RESULT_OK. Server code 2102 instead offers to fetch an
 * invitation code and copy share text to the clipboard.
 */
package com.prinono.cloud.view.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.network.ApiClient;
import app.network.ApiObserver;
import app.room.RoomUtils;
import app.room2.RoomDevice;
import app.text.EmptyTextWatcher;
import app.user.UserVipHelper;
import app.util.DensityUtil;
import app.util.PreferenceUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.ld.playstream.R;
import com.ld.playstream.databinding.FragmentInviteFriendBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.projectcore.base.LDFragment;
import com.ld.projectcore.view.WJToolbar;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.room.entry.RoomInvitationCodeBean;
import com.prinono.cloud.view.dialog.AccountTipPop;
import com.prinono.cloud.view.dialog.DialogHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import com.blankj.utilcode.util.ClipboardUtils;

import app.container.AppContainer;

import java.util.ArrayList;
import java.util.List;

import app.rx.RxSchedulers;

public class RoomInviteFragment extends LDFragment<FragmentInviteFriendBinding> {

    /**
     * Filled in onViewCreated from the "roomId" argument; Bundle.getLong gives 0 when that key is
     * absent.
     */
    public long inviteRoomId;
    /**
     * The suggestion popup built most recently; showAccountTipPopup dismisses the previous one
     * before replacing it, so only this one is tracked.
     */
    public BasePopupView popup;
    /**
     * Set when a suggestion is picked, so the text change caused by filling the field closes the
     * popup instead of reopening it; the text watcher clears it again on that change.
     */
    public boolean suggestionSelected = false;

    /**
     * The single list shared by the text watcher, the focus and click handlers, the invite
     * observer and the popup's close action; every change to it is written back under
     * "shareNameList".
     */
    public List<String> shareNames;


    /**
     * Handles the inviteUser response and keeps the fragment and the invited name for the dialogs
     * it opens.
     */
    private class InviteObserver extends ApiObserver<ApiResponse> {
        final RoomInviteFragment fragment;
        final String inviteName;

        /**
         * Confirm action of the success dialog; it hands the invited name back to the host
         * activity.
         */
        private class InviteSuccessAction extends DialogHelper.DialogCallback {
            final InviteObserver observer;

            public InviteSuccessAction(InviteObserver observer) {
                this.observer = observer;
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.putExtra("roomName", this.observer.inviteName);
                // The result is set before finish() so the caller receives RESULT_OK with the
                // "roomName" extra.
                getActivityForResult(this.observer.fragment).setResult(Activity.RESULT_OK, intent);
                getActivityForFinish(this.observer.fragment).finish();
            }
        }

        public InviteObserver(RoomInviteFragment fragment, String inviteName) {
            this.fragment = fragment;
            this.inviteName = inviteName;
        }

        @Override
        public void onNext(@NonNull ApiResponse apiResult) {
            super.onNext(apiResult);
            if (apiResult.isSuccess()) {
                // Keeps names unique, so inviting the same account twice leaves one entry.
                if (!getShareNames(this.fragment).contains(this.inviteName))
                    getShareNames(this.fragment).add(this.inviteName);

                DialogHelper.showConfirmDialog(getActivityForDialog(this.fragment), StringUtils.getString(R.string.waiting_for_owner_agree), "", StringUtils.getString(R.string.sure), new InviteSuccessAction(this));
                // Saves the whole list, including the name just added, so it is suggested on the
                // next visit.
                PreferenceUtils.saveStringList(getActivityForPrefs(this.fragment), "shareNameList", getShareNames(this.fragment));
            } else if (apiResult.code == 2109) {
                ToastUtils.showDefaultText(StringUtils.getString(R.string.room_owner_can_invite));
            } else if (apiResult.code == 2102) {
                // Confirm action of the 2102 dialog; it holds the room device found below and
                // requests an invitation code for that device's roomId.
                class InviteNotFriendAction extends DialogHelper.DialogCallback {
                    final InviteObserver observer;
                    final RoomDevice device;

                    public InviteNotFriendAction(InviteObserver observer, RoomDevice device) {
                        this.observer = observer;
                        this.device = device;
                    }

                    @Override
                    public void onConfirm() {
                        // The code is requested for the room of inviteRoomId.
                        ApiClient.getInstance().getRoomInvite(device.roomId)
                                .compose(RxSchedulers.mainThread())
                                .subscribe(new InvitationCodeObserver(this));
                    }

                    // 获取邀请码
                    private class InvitationCodeObserver extends ApiObserver<ApiResponse<RoomInvitationCodeBean>> {
                        final InviteNotFriendAction action;

                        /**
                         * Its callbacks reach the fragment through action.observer.fragment.
                         */
                        public InvitationCodeObserver(InviteNotFriendAction action) {
                            this.action = action;
                        }

                        @Override
                        public void onNext(@NonNull ApiResponse<RoomInvitationCodeBean> apiResult) {
                            super.onNext(apiResult);
                            // Only a successful response is handled; this branch has no else.
                            if (apiResult.isSuccess()) {
                                // 复制文案
                                String text = RoomUtils.buildShareText(action.device.roomName, apiResult.data.invitationCode, apiResult.data.codevalidhour);
                                ClipboardUtils.copyText(text);
                                ToastUtils.showDefaultText(StringUtils.getString(R.string.copy_has_been_copied_automatically));

                                // Overrides no callback method, so the share dialog gets
                                // DialogCallback's default behavior.
                                class CopyDoneAction extends DialogHelper.DialogCallback {
                                    final InvitationCodeObserver observer;

                                    public CopyDoneAction(InvitationCodeObserver observer) {
                                        this.observer = observer;
                                    }
                                }

                                DialogHelper.showShareDialog(getActivityForToast(this.action.observer.fragment), text, new CopyDoneAction(this));
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            ToastUtils.showDefaultText(StringUtils.getString(R.string.invite_fail));
                        }
                    }
                }

                // Looks up the invited room's device in the room service map by inviteRoomId; the
                // invitation-code request later uses this device.
                RoomDevice currDevice = AppContainer.getInstance().getServices().getRoomService().roomMap.get(this.fragment.inviteRoomId);
                // The cancel button reads next_time and the confirm button reads invite; only
                // confirming starts the code request.
                DialogHelper.showConfirmDialog(getActivityForTip(this.fragment), StringUtils.getFormattedString(R.string.your_friend_not_wj_user, StringUtils.getString(R.string.app_name)), StringUtils.getString(R.string.next_time), StringUtils.getString(R.string.invite), new InviteNotFriendAction(this, currDevice));
            } else {
                ToastUtils.showDefaultText(apiResult.message);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.invite_fail));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty list when nothing is stored, so later size() and contains() calls
        // have a list to work on.
        shareNames = PreferenceUtils.getStringList(activity, "shareNameList");
        if (this.shareNames == null)
            this.shareNames = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        inviteRoomId = getArguments().getLong("roomId");

        initView();
        binding.createRoom.setOnClickListener(this::onInviteClicked);
    }

    @Override
    public void setupToolbar(WJToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(StringUtils.getString(R.string.invite_friend));
        // The back button finishes the host activity without setting a result.
        toolbar.getBackButton().setOnClickListener((v) -> getLifecycleActivity().finish());
    }

    /**
     * Safe to call before any popup exists; it only dismisses when one has been built.
     */
    public final void dismissPopup() {
        if (popup != null)
            popup.dismiss();
    }

    @Override
    public FragmentInviteFriendBinding onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentInviteFriendBinding.inflate(inflater);
    }

    /**
     * Checks run in order: empty input, then the user's own name, then the network request, so
     * neither failing case reaches the server.
     */
    private void onInviteClicked(View v) {
        String inviteName = binding.roomName.getText().toString();

        if (TextUtils.isEmpty(inviteName)) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.account_cannot_empty));
            return;
        }

        // An exact, case-sensitive comparison; typing one's own user name shows the
        // cannot_invite_yourself toast and sends nothing.
        if (UserVipHelper.getCurrentUserInfo().userName.equals(inviteName)) {
            ToastUtils.showDefaultText(StringUtils.getString(R.string.cannot_invite_yourself));
            return;
        }

        ApiClient.getInstance().inviteUser(this.inviteRoomId, inviteName)
                .compose(RxSchedulers.mainThread())
                .subscribe(new InviteObserver(this, inviteName));
    }

    /**
     * Wires the input's text, focus and click events to the suggestion popup.
     */
    public final void initView() {

        this.binding.roomName.addTextChangedListener(new EmptyTextWatcher() {

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                // With no saved names the watcher does nothing at all.
                if (getShareNames(RoomInviteFragment.this).size() > 0) {
                    List<String> shareNames = new ArrayList<>();

                    // Prefix filter: with saved names alice, alan and bob, typing al gives alice
                    // and alan; clearing the field gives all three.
                    if (!TextUtils.isEmpty(s)) {

                        for (String name : (List<String>) getShareNames(RoomInviteFragment.this))
                            if (name.startsWith(s.toString()))
                                shareNames.add(name);
                    } else
                        shareNames.addAll(getShareNames(RoomInviteFragment.this));

                    if (shareNames.size() > 0) {
                        // When a pick has just filled the field, this change consumes the flag and
                        // closes the popup rather than showing matches for the picked name.
                        if (isSuggestionSelected(RoomInviteFragment.this)) {
                            setSuggestionSelected(RoomInviteFragment.this, false);
                            dismissPopupOf(RoomInviteFragment.this);
                        } else
                            showSuggestionsOf(RoomInviteFragment.this, shareNames);
                    } else
                        dismissPopupOf(RoomInviteFragment.this);
                }
            }
        });

        this.binding.roomName.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
        this.binding.roomName.setOnClickListener(v -> onInputClicked(v));
    }

    public static boolean isSuggestionSelected(RoomInviteFragment inviteFragment) {
        return inviteFragment.suggestionSelected;
    }

    /**
     * Returns the fragment's own list instance as a raw List, so callers that add or remove change
     * the fragment's state directly.
     */
    public static List getShareNames(RoomInviteFragment inviteFragment) {
        return inviteFragment.shareNames;
    }

    public static void setSuggestionSelected(RoomInviteFragment inviteFragment, boolean isSelected) {
        inviteFragment.suggestionSelected = isSelected;
    }

    public static void dismissPopupOf(RoomInviteFragment inviteFragment) {
        inviteFragment.dismissPopup();
    }

    public static void showSuggestionsOf(RoomInviteFragment inviteFragment, List shareNames) {
        inviteFragment.showAccountTipPopup(shareNames);
    }

    /**
     * This accessor and the next two return the same binding; callers cast it to
     * FragmentInviteFriendBinding.
     */
    public static ViewBinding getBindingForText(RoomInviteFragment inviteFragment) {
        return inviteFragment.binding;
    }

    public static ViewBinding getBindingForCount(RoomInviteFragment inviteFragment) {
        return inviteFragment.binding;
    }

    public static ViewBinding getBindingForSelection(RoomInviteFragment inviteFragment) {
        return inviteFragment.binding;
    }

    /**
     * This accessor and the six after it all return the same activity field.
     */
    public static LDActivity getActivityForSave(RoomInviteFragment inviteFragment) {
        return inviteFragment.activity;
    }

    public static LDActivity getActivityForDialog(RoomInviteFragment inviteFragment) {
        return inviteFragment.activity;
    }

    public static LDActivity getActivityForResult(RoomInviteFragment inviteFragment) {
        return inviteFragment.activity;
    }

    public static LDActivity getActivityForFinish(RoomInviteFragment inviteFragment) {
        return inviteFragment.activity;
    }

    public static LDActivity getActivityForPrefs(RoomInviteFragment inviteFragment) {
        return inviteFragment.activity;
    }

    public static LDActivity getActivityForTip(RoomInviteFragment inviteFragment) {
        return inviteFragment.activity;
    }

    public static LDActivity getActivityForToast(RoomInviteFragment inviteFragment) {
        return inviteFragment.activity;
    }

    /**
     * Gaining focus offers every saved name unfiltered; losing focus closes the popup.
     */
    private void onInputFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (shareNames.size() > 0)
                showAccountTipPopup(shareNames);
        } else
            dismissPopup();
    }

    /**
     * Handles clicks on a field that already has focus, where no focus change fires; it offers the
     * full list like the focus handler.
     */
    private void onInputClicked(View v) {
        if (v.hasFocus()) {

            if (shareNames.size() > 0) {
                showAccountTipPopup(shareNames);
            }
        } else
            dismissPopup();
    }

    /**
     * Builds a new AccountTipPop over the given names and anchors it at the input; the listener
     * below writes back into the fragment.
     */
    public final void showAccountTipPopup(List<String> shareNames) {
        AccountTipPop accountTipPop;

        class InviteListener implements AccountTipPop.AccountTipListener {

            @Override
            public void onAccountSelected(String name) {
                // The flag is set before setText so the text watcher sees it on the change setText
                // causes; the cursor then moves to the end of the text.
                setSuggestionSelected(RoomInviteFragment.this, true);
                ((FragmentInviteFriendBinding) getBindingForText(RoomInviteFragment.this)).roomName.setText(name);
                ((FragmentInviteFriendBinding) getBindingForSelection(RoomInviteFragment.this)).roomName.setSelection(((FragmentInviteFriendBinding) getBindingForCount(RoomInviteFragment.this)).roomName.getText().length());
            }

            @Override
            public void onAccountClose(List<String> accountList, String name) {
                // Removes the name from the list the popup shows and from the saved list, saves,
                // then rebuilds the popup from what remains; if both are the same list, the second
                // remove finds nothing left.
                accountList.remove(name);
                getShareNames(RoomInviteFragment.this).remove(name);
                PreferenceUtils.saveStringList(getActivityForSave(RoomInviteFragment.this), "shareNameList", getShareNames(RoomInviteFragment.this));
                showSuggestionsOf(RoomInviteFragment.this, accountList);
            }
        }

        accountTipPop = new AccountTipPop(activity, shareNames, new InviteListener());
        // Dismisses the old popup before popup is reassigned, so it is never lost while still
        // open.
        dismissPopup();
        // popupAnimation is set twice and the later ScaleAlphaFromLeftTop applies; maxWidth is the
        // field's width minus 24dp, and the popup is destroyed on dismiss.
        this.popup = new XPopup.Builder(activity).atView(binding.roomName).hasShadowBg(true).isDestroyOnDismiss(true).popupAnimation(PopupAnimation.NoAnimation).dismissOnTouchOutside(true).autoFocusEditText(true).offsetX((int) DensityUtil.dpToPx(activity, 0)).maxWidth((int) (binding.roomName.getWidth() - DensityUtil.dpToPx(activity, 24))).popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop).isDarkTheme(false).isHideSoftInput(false).asCustom(accountTipPop);
    }
}
