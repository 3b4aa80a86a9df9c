/*
 * Full-screen popup that enables confirm only once the agreement box is ticked and a 5-second
 * countdown has run out. onCreate() applies the top padding, wires the controls and starts an Rx
 * interval whose ticks update the confirm button on the main thread. onAgreeChanged() and
 * onCountdownTick() share countdownFinished, so whichever event happens last is the one that
 * enables the button. Confirm takes effect only inside ApplyNetWorkPermissionActivity, where it
 * turns on the daemon option and dismisses.
 */
package com.prinono.cloud.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogSecurityKeepLiveViewBinding;
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class KeepLiveSecurityView extends FullScreenPopupView {
    /**
     * Interval subscription; disposed when the countdown ends or in onDestroy().
     */
    public Disposable timerDisposable;
    /**
     * Stays false until the countdown reaches zero; until then ticking the box cannot enable
     * confirm.
     */
    public boolean countdownFinished = false;
    /**
     * Padding in pixels applied to the top of the root view in onCreate().
     */
    public int topPadding;
    public DialogSecurityKeepLiveViewBinding binding;
    public KeepLiveSecurityView(@NonNull Context context, int topPadding) {
        super(context);
        addInnerContent();
        this.topPadding = topPadding;
        binding = DialogSecurityKeepLiveViewBinding.bind(contentView);

    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onOkClick(View view) {
        Activity activity = getActivity();
        // Outside ApplyNetWorkPermissionActivity, confirm does nothing, not even dismiss().
        if (activity instanceof ApplyNetWorkPermissionActivity) {
            ((ApplyNetWorkPermissionActivity) activity).setDaemonChecked(true);
            dismiss();
        }
    }

    /**
     * Tapping the label flips the box, and the resulting state change reaches onAgreeChanged()
     * through the checkbox listener.
     */
    private void onCheckToggle(View view) {
        boolean checked = binding.cbAllow.isChecked();
        binding.cbAllow.setChecked(!checked);
    }

    /**
     * Both conditions must hold. Unticking after the countdown disables confirm again and restores
     * the darker colour.
     */
    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        if (countdownFinished && isChecked) {
            binding.tvOk.setClickable(true);
            binding.tvOk.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_F53F3F));
        } else {
            binding.tvOk.setClickable(false);
            binding.tvOk.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_7B2020));
        }
    }

    private void onCountdownTick(Long seconds) throws Throwable {
        // interval(0, 1 s) emits 0 at once, then 1, 2 and so on. The label therefore reads (5)
        // immediately and (1) after 4 seconds, and tick 5 ends the countdown.
        long remainingSeconds = 5 - seconds;
        if (remainingSeconds <= 0) {
            boolean checked = binding.cbAllow.isChecked();
            // If the box is unticked when time runs out, confirm stays disabled until
            // onAgreeChanged() sees the box ticked.
            if (checked) {
                binding.tvOk.setClickable(true);
                binding.tvOk.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_F53F3F));
            }
            binding.tvOk.setText("确定");
            countdownFinished = true;
            timerDisposable.dispose(); // 取消计时器
        } else {
            binding.tvOk.setClickable(false);
            binding.tvOk.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.color_7B2020));
            binding.tvOk.setText("确定(" + remainingSeconds + ")");
        }
    }

    public static void show(Context context, int topPadding) {
        // Back press and outside touches do not dismiss this view. Only the close icon, and
        // confirm inside ApplyNetWorkPermissionActivity, call dismiss().
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isViewMode(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new KeepLiveSecurityView(context, topPadding))
                .show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding.getRoot().setPadding(0, topPadding, 0, 0);
        // The first tick arrives through the main-thread scheduler rather than synchronously, so
        // confirm is disabled here first.
        binding.tvOk.setClickable(false);
        binding.tvCancel.setOnClickListener(this::onCloseClick);
        binding.tvOk.setOnClickListener(this::onOkClick);
        binding.tvCbTitle.setOnClickListener(this::onCheckToggle);
        binding.cbAllow.setOnCheckedChangeListener(this::onAgreeChanged);
        // Countdown timer ticking once per second
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick);
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_security_keep_live_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the interval when the popup is destroyed before the countdown ends, so no tick
        // runs against a destroyed view.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
}
