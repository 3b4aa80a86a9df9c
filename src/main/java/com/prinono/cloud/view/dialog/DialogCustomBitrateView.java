/*
 * Shows a bottom sheet where the user picks a streaming bitrate for a Player, either by tapping a
 * quality chip or by dragging a 1–60 Mbps seek bar, and sends the choice through BitrateControl.
 * onCreate builds the chips from ChooseQualityBean's option ids and takes the first selection from
 * the rate BitrateController holds for the player's device id and playerIndex. For a user who is
 * not a non-strict VIP, any rate above DEFAULT_MBPS is refused: the seek bar snaps back to
 * lastCustomMbps, the wanted chip or value is kept in pendingQualityId or pendingCustomMbps, and
 * PayVipDialog opens. An observer on DeviceEvents.getIpAddress() calls refreshFromAccount, which
 * applies the pending choice once the account reports VIP, and onDismiss removes that observer.
 */
package com.prinono.cloud.view.dialog;

import app.dialog.Dismissable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.bitrate.BitrateControl;
import app.pelbelix.BitrateController;
import app.user.UserVipHelper;
import app.util.DensityUtil;
import app.util.Invokers;
import app.util.ToastUtils;

import com.ld.playstream.R;
import com.ld.projectcore.entity.UserInfo;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.core.aircontrol.mobilehub.view.PayVipDialog;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.preview.bean.ChooseQualityBean;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.LinkedHashMap;
import java.util.Map;

import liveevents.DeviceEvents;

public class DialogCustomBitrateView extends BottomPopupView {

    /**
     * Preview rate of quality id 1, used as the non-VIP ceiling in isVipOnlyMbps and
     * isVipOnlyQuality and as the fallback when no player is bound.
     */
    public static final int DEFAULT_MBPS = ChooseQualityBean.previewMbpsForQualityId(1);

    public final Player player;
    public int currentMbps;
    /**
     * -1 marks the default chip, -2 a custom seek-bar value, anything else a chip id;
     * updateChipStyles highlights the chip whose key equals it.
     */
    public int selectedQualityId = 1;
    /**
     * Snap-back target for refused values; setSeekMbps only stores rates a non-VIP may keep, so it
     * never holds a VIP-only rate for such a user.
     */
    public int lastCustomMbps = DEFAULT_MBPS;
    /**
     * Set when a drag crosses into the VIP-only range, so onStopTrackingTouch restores the bar
     * instead of applying the value; cleared at the start of each touch.
     */
    public boolean seekLocked;
    /**
     * True only while setSeekMbps calls setProgress, so the listener can tell that change from a
     * user drag.
     */
    public boolean programmaticSeek;
    public GridLayout chipContainer;

    public SeekBar seekBar;
    public TextView trafficEstimateView;
    public TextView titleView;
    public TextView bitrateValueView;

    /**
     * Choice deferred until the account becomes VIP; every site that sets one of these two fields
     * nulls the other, so at most one is pending.
     */
    public Integer pendingQualityId;
    public Integer pendingCustomMbps;
    public BasePopupView vipPopup;
    /**
     * Guards registration so the observer is added at most once and removed only if it was added.
     */
    public boolean accountObserverRegistered;

    public final Observer<String> accountObserver = s -> onAccountChanged(s);

    /**
     * Insertion order follows the option ids, and keys are quality ids shared with chipLayouts.
     */
    public final Map<Integer, TextView> chipTextViews = new LinkedHashMap<>();
    public final Map<Integer, FrameLayout> chipLayouts = new LinkedHashMap<>();

    public DialogCustomBitrateView(@NonNull Context context, Player player) {
        super(context);
        this.player = player;
        // Runs before any view exists, so only the stored rate is read here and labels are drawn
        // later.
        currentMbps = readInitialMbps();
    }

    private void onAccountChanged(String s) {
        refreshFromAccount();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        chipContainer = findViewById(R.id.quality_chip_container);
        seekBar = findViewById(R.id.seek_bitrate);
        trafficEstimateView = findViewById(R.id.quality_traffic_estimate);
        titleView = findViewById(R.id.quality_title);
        bitrateValueView = findViewById(R.id.quality_bitrate_value);

        // Progress is the Mbps value itself, and the upper bound matches the "60Mbps" maximum
        // shown by updateLabels.
        seekBar.setMax(60);
        seekBar.setMin(1);

        // Chips must exist before initSelectionFromAccount styles them, and the listener is
        // attached afterwards, so setProgress calls during setup never reach it.
        registerAccountObserver();
        rebuildChips();
        initSelectionFromAccount();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int mbps = clampMbps(progress);
                // A drag into the VIP-only range snaps back at once; showVipDialog returns early
                // while its popup is shown, so repeated moves do not stack dialogs.
                if (fromUser && !programmaticSeek && isVipOnlyMbps(mbps)) {
                    seekLocked = true;
                    // This nested setProgress re-enters onProgressChanged with programmaticSeek
                    // true, which just updates currentMbps and the labels.
                    setSeekMbps(lastCustomMbps);
                    pendingQualityId = null;
                    pendingCustomMbps = mbps;
                    showVipDialog();
                    return;
                }
                currentMbps = mbps;
                updateLabels(currentMbps);
                // Only the user's own drag moves the snap-back target; nothing is sent to the
                // device until the touch ends.
                if (fromUser && !programmaticSeek) {
                    lastCustomMbps = mbps;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekLocked = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (programmaticSeek) {
                    return;
                }
                // The pending value was already stored in onProgressChanged, so only the bar is
                // restored here.
                if (seekLocked) {
                    seekLocked = false;
                    setSeekMbps(lastCustomMbps);
                    return;
                }
                int mbps = clampMbps(seekBar.getProgress());
                // Repeats the VIP check on the final position before it is sent.
                if (isVipOnlyMbps(mbps)) {
                    setSeekMbps(lastCustomMbps);
                    pendingQualityId = null;
                    pendingCustomMbps = mbps;
                    showVipDialog();
                    return;
                }
                lastCustomMbps = mbps;
                applyCustomMbps(mbps);
            }
        });
    }

    @Override
    public void onDismiss() {
        if (accountObserverRegistered) {
            // Stops account changes from reaching this sheet after it is closed.
            DeviceEvents.getIpAddress().removeObserver2(accountObserver);
            accountObserverRegistered = false;
        }
        super.onDismiss();
    }

    public final void rebuildChips() {
        // Returns when called before onCreate has found the container.
        if (chipContainer == null) {
            return;
        }
        chipContainer.removeAllViews();
        chipTextViews.clear();
        chipLayouts.clear();

        int[] optionIds = ChooseQualityBean.getRoomChipOptionIds();
        for (int i = 0; i < optionIds.length; i++) {
            final int qualityId = optionIds[i];
            // Three chips per row; for example, index 4 lands in column 1 of row 1.
            int col = i % 3;
            int row = i / 3;
            FrameLayout chipLayout = new FrameLayout(getContext());
            GridLayout.LayoutParams chipParams = new GridLayout.LayoutParams();
            // Zero width with column weight 1 makes the three columns share the row width equally.
            chipParams.width = 0;
            chipParams.height = dpToPx(36);
            chipParams.columnSpec = GridLayout.spec(col, 1f);
            chipParams.rowSpec = GridLayout.spec(row);
            chipParams.rightMargin = col == 2 ? 0 : dpToPx(8);
            // Only chips in the first row get a bottom gap.
            chipParams.bottomMargin = row == 0 ? dpToPx(8) : 0;
            chipLayout.setLayoutParams(chipParams);

            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(Color.parseColor("#1D2129"));
            textView.setText(ChooseQualityBean.getPreviewChipTitle(qualityId));
            chipLayout.addView(textView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // VIP chips get a 12dp badge in the top-end corner over the title.
            if (ChooseQualityBean.isRoomVipChip(qualityId)) {
                ImageView vipMark = new ImageView(getContext());
                vipMark.setImageResource(R.drawable.ic_quality_vip);
                FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(
                        dpToPx(12), dpToPx(12));
                markParams.gravity = Gravity.TOP | Gravity.END;
                markParams.topMargin = dpToPx(2);
                markParams.setMarginEnd(dpToPx(2));
                chipLayout.addView(vipMark, markParams);
            }

            chipLayout.setOnClickListener(v -> onChipClicked(qualityId, v));
            chipContainer.addView(chipLayout);
            chipTextViews.put(qualityId, textView);
            chipLayouts.put(qualityId, chipLayout);
        }
        // Reapplies the highlight for selectedQualityId, since the new chips start unstyled.
        updateChipStyles();
    }

    private void onChipClicked(int qualityId, View v) {
        onQualityChipSelected(qualityId);
    }

    public final void onQualityChipSelected(int qualityId) {
        // -1 为默认档：清除自定义码率
        if (qualityId == -1) {
            resetToDefaultQuality();
            return;
        }
        // Non-VIP users who tap a chip above DEFAULT_MBPS get the purchase dialog, and the chip is
        // remembered for refreshFromAccount.
        if (isVipOnlyQuality(qualityId)) {
            pendingQualityId = qualityId;
            pendingCustomMbps = null;
            showVipDialog();
            return;
        }
        // false keeps the VIP gate, pending reset and result toasts of applyQualityChip active.
        applyQualityChip(qualityId, false);
    }

    public final void refreshFromAccount() {
        AccountManager.getInstance().fetchUserInfo(new Invokers.Invoker1<UserInfo>() {
            @Override
            public void invoke(UserInfo entity) {
                // The fetched entity is not read; VIP status comes from UserVipHelper, and for a
                // non-VIP the pending choice stays for a later account change.
                if (!UserVipHelper.isCurrentUserNonStrictVip()) {
                    return;
                }
                Integer qualityId = pendingQualityId;
                Integer customMbps = pendingCustomMbps;
                // Pending fields are copied and cleared first, so the apply call below starts from
                // a clean state.
                clearPendingSelection();
                if (qualityId != null) {
                    applyQualityChip(qualityId, false);
                } else if (customMbps != null) {
                    applyCustomMbps(customMbps);
                }
            }
        });
    }

    public final void applyCustomMbps(int mbps) {
        if (player == null) {
            ToastUtils.showLongText("请先进入画面后再设置码率");
            return;
        }
        int clamped = clampMbps(mbps);
        // Checked again here because this path is reached both from the seek bar and from
        // refreshFromAccount.
        if (isVipOnlyMbps(clamped)) {
            pendingQualityId = null;
            pendingCustomMbps = clamped;
            setSeekMbps(lastCustomMbps);
            showVipDialog();
            return;
        }
        clearPendingSelection();
        currentMbps = clamped;
        // Marks the custom state with no chip highlighted; the seek bar is synced by the next line
        // rather than by selectQuality.
        selectQuality(-2, false);
        setSeekMbps(currentMbps);
        BitrateControl.setCustomBitrateMbps(player, currentMbps, DialogCustomBitrateView::toastSetResult);
    }

    public final void applyQualityChip(int qualityId, boolean fromVipSuccess) {
        if (player == null) {
            if (!fromVipSuccess) {
                ToastUtils.showLongText("请先进入画面后再设置码率");
            }
            return;
        }
        boolean vipOnlyQuality = isVipOnlyQuality(qualityId);
        // fromVipSuccess true skips the VIP gate, the pending reset and the result toast;
        // applyDeviceOrVipDefault is the only caller that passes true.
        if (!fromVipSuccess && vipOnlyQuality) {
            pendingQualityId = qualityId;
            pendingCustomMbps = null;
            showVipDialog();
            return;
        }
        if (!fromVipSuccess) {
            clearPendingSelection();
        }
        int mbps = clampMbps(ChooseQualityBean.previewMbpsForQualityId(qualityId));
        currentMbps = mbps;
        // Moves the seek bar to the chip's rate and, through setSeekMbps, the snap-back target
        // when allowed.
        selectQuality(qualityId, true);
        BitrateControl.setCustomBitrateMbps(player, mbps, code -> toastSetResultUnlessSilent(fromVipSuccess, code));
    }

    public final void resetToDefaultQuality() {
        clearPendingSelection();
        // The sheet shows the default selection even without a player; only the device call is
        // skipped.
        selectQuality(-1, true);
        if (player == null) {
            return;
        }
        // Failures of the reset are not reported; only code 0 shows a toast.
        BitrateControl.clearCustomBitrate(player, DialogCustomBitrateView::toastOnSuccess);
    }

    public final void selectQuality(int qualityId, boolean syncSeek) {
        selectedQualityId = qualityId;
        updateChipStyles();
        if (syncSeek) {
            int mbps;
            if (qualityId == -1) {
                // The default chip shows quality 4's preview rate to VIP users and DEFAULT_MBPS to
                // others.
                mbps = UserVipHelper.isCurrentUserNonStrictVip()
                        ? ChooseQualityBean.previewMbpsForQualityId(4)
                        : DEFAULT_MBPS;
            } else {
                mbps = ChooseQualityBean.previewMbpsForQualityId(qualityId);
            }
            setSeekMbps(mbps);
        } else {
            // Without syncing, only the labels are redrawn from the current currentMbps.
            updateLabels(currentMbps);
        }
    }

    public final void updateChipStyles() {
        for (Map.Entry<Integer, TextView> entry : chipTextViews.entrySet()) {
            // The Integer key is unboxed for this comparison, so equal ids match.
            boolean selected = entry.getKey() == selectedQualityId;
            FrameLayout layout = chipLayouts.get(entry.getKey());
            if (layout != null) {
                layout.setBackgroundResource(selected
                        ? R.drawable.bg_quality_chip_light_selected
                        : R.drawable.bg_quality_chip_light_normal);
            }
            // Text colour stays the same in both states; only the background marks selection.
            entry.getValue().setTextColor(Color.parseColor("#1D2129"));
        }
    }

    public final void initSelectionFromAccount() {
        if (!UserVipHelper.isCurrentUserNonStrictVip()) {
            applyDeviceOrVipDefault();
            return;
        }
        // VIP users see any stored rate, while non-VIP users go through the capped path.
        syncFromDevice();
    }

    public final void applyDeviceOrVipDefault() {
        if (player != null && player.pelbeLix != null
                && BitrateController.hasCustomBitrate(player.pelbeLix.getDeviceId(), player.playerIndex)) {
            int deviceMbps = clampMbps(BitrateController.getBitrateMbps(
                    player.pelbeLix.getDeviceId(), player.playerIndex));
            // A stored rate within the non-VIP ceiling is shown as is; for example, a rate equal
            // to DEFAULT_MBPS is kept.
            if (deviceMbps <= DEFAULT_MBPS) {
                applyQualityFromDevice(deviceMbps);
                return;
            }
            // 设备码率高于非 VIP 上限时回落到默认档。
            selectQuality(1, true);
            // Pushes the chip-1 rate to the device silently, without the VIP gate or a toast.
            applyQualityChip(1, true);
            return;
        }
        // No custom rate is stored for this device, so the default chip is selected.
        selectQuality(-1, true);
    }

    public final void syncFromDevice() {
        if (player != null && player.pelbeLix != null
                && BitrateController.hasCustomBitrate(player.pelbeLix.getDeviceId(), player.playerIndex)) {
            int mbps = clampMbps(BitrateController.getBitrateMbps(
                    player.pelbeLix.getDeviceId(), player.playerIndex));
            applyQualityFromDevice(mbps);
            return;
        }
        selectQuality(-1, true);
    }

    public final void applyQualityFromDevice(int mbps) {
        currentMbps = mbps;
        int qualityId = findQualityIdForMbps(mbps);
        // A rate with no matching chip is shown as a custom value and put on the seek bar
        // directly.
        if (qualityId == -2) {
            selectQuality(-2, false);
            setSeekMbps(currentMbps);
        } else {
            selectQuality(qualityId, true);
        }
    }

    // 跳过默认档（-1）；没有码率相同的档位时返回 -2（自定义）
    public final int findQualityIdForMbps(int mbps) {
        for (int qualityId : ChooseQualityBean.getRoomChipOptionIds()) {
            if (qualityId == -1) {
                continue;
            }
            // The first matching id in option order wins when chips share a rate.
            if (ChooseQualityBean.previewMbpsForQualityId(qualityId) == mbps) {
                return qualityId;
            }
        }
        return -2;
    }

    public final int readInitialMbps() {
        if (player != null && player.pelbeLix != null) {
            // Reads the stored rate without checking hasCustomBitrate, then clamps it.
            return clampMbps(BitrateController.getBitrateMbps(
                    player.pelbeLix.getDeviceId(), player.playerIndex));
        }
        return DEFAULT_MBPS;
    }

    public final boolean isVipOnlyMbps(int mbps) {
        // VIP users are never limited; for others DEFAULT_MBPS itself is allowed and DEFAULT_MBPS
        // + 1 is not.
        return !UserVipHelper.isCurrentUserNonStrictVip() && mbps > DEFAULT_MBPS;
    }

    public final boolean isVipOnlyQuality(int qualityId) {
        if (UserVipHelper.isCurrentUserNonStrictVip()) {
            return false;
        }
        // The default chip and chip 1 are always allowed, whatever rate they carry.
        if (qualityId == -1
                || qualityId == 1) {
            return false;
        }
        return ChooseQualityBean.previewMbpsForQualityId(qualityId) > DEFAULT_MBPS;
    }

    public final void clearPendingSelection() {
        pendingQualityId = null;
        pendingCustomMbps = null;
    }

    public final void showVipDialog() {
        BasePopupView popup = vipPopup;
        // An existing popup for which isShow() is true is reused, and no second one is shown.
        if (popup != null && popup.isShow()) {
            return;
        }
        // Keeps the account observer active while the purchase dialog is open, so a VIP change
        // reapplies the pending choice.
        registerAccountObserver();
        vipPopup = PayVipDialog.showWithListener(getContext(), 2, new Dismissable() {
            @Override
            public void dismiss() {
                // Clearing the reference lets the next refused choice open a new dialog.
                vipPopup = null;
            }
        });
        vipPopup.show();
    }

    public final void registerAccountObserver() {
        if (accountObserverRegistered) {
            return;
        }
        accountObserverRegistered = true;
        DeviceEvents.getIpAddress().observeForeverFromVersion(accountObserver);
    }

    public final void updateLabels(int mbps) {
        // Each view is checked separately, so calls before onCreate update only the views that
        // exist.
        if (titleView != null) {
            titleView.setText(ChooseQualityBean.formatRoomSheetTitle(mbps));
        }
        if (bitrateValueView != null) {
            String current = ChooseQualityBean.formatPreviewMbpsLabel(mbps) + "Mbps";
            String max = "60Mbps";
            // Builds "<value>Mbps/60Mbps" with the current part bold blue and the slash and
            // maximum gray.
            SpannableString span = new SpannableString(current + "/" + max);
            int blue = Color.parseColor("#0068FF");
            int gray = Color.parseColor("#717A85");
            span.setSpan(new ForegroundColorSpan(blue), 0, current.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, current.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(gray), current.length(), span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bitrateValueView.setText(span);
        }
        if (trafficEstimateView != null) {
            trafficEstimateView.setText(ChooseQualityBean.formatTrafficEstimate(mbps));
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_custom_bitrate;
    }

    /**
     * Code 0 means success; any other code shows the failure toast.
     */
    public static void toastSetResult(int code) {
        if (code == 0) {
            ToastUtils.showLongText("设置成功");
        } else {
            ToastUtils.showLongText("设置失败");
        }
    }

    /**
     * silent is true for the automatic chip-1 fallback, so that write shows no toast.
     */
    public static void toastSetResultUnlessSilent(boolean silent, int code) {
        if (silent) {
            return;
        }
        toastSetResult(code);
    }

    public static void toastOnSuccess(int code) {
        if (code == 0) {
            ToastUtils.showLongText("设置成功");
        }
    }

    private void setSeekMbps(int mbps) {
        currentMbps = clampMbps(mbps);
        // setProgress calls onProgressChanged synchronously, so the flag is set around the call
        // and cleared right after.
        programmaticSeek = true;
        if (seekBar != null) {
            seekBar.setProgress(currentMbps);
        }
        programmaticSeek = false;
        updateLabels(currentMbps);
        // Non-VIP users keep their previous snap-back target when this rate is above DEFAULT_MBPS.
        if (UserVipHelper.isCurrentUserNonStrictVip() || currentMbps <= DEFAULT_MBPS) {
            lastCustomMbps = currentMbps;
        }
    }

    /**
     * Every rate is clamped before it is stored in currentMbps or sent to the device.
     */
    public static int clampMbps(int mbps) {
        return ChooseQualityBean.clampCustomMbps(mbps);
    }

    public final int dpToPx(int dp) {
        return (int) DensityUtil.dp2px(dp);
    }
}
