/*
 * Activity that runs short-lived tasks selected by an int type. The wake-up type shows a
 * full-screen view with a close control. The VIP-change type shows a dialog for a serializable
 * payload and finishes itself once the dialog appears. onCreate and onNewIntent both read type and
 * data from the "arguments" bundle and then call handleIntent, so a reused instance handles each
 * new request.
 */
package com.prinono.cloud.view.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ld.playstream.databinding.ViewTransBinding;
import com.ld.projectcore.base.LDActivity;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;

import app.util.FullScreenUtils;

import app.log.Logger2;

public class TransActivity extends LDActivity<ViewTransBinding> {
    /**
     * These are the only two type values handleIntent acts on; any other value, including the
     * default 0, leaves just the hidden view.
     */
    public static final int TYPE_WAKEUP = 1000;
    public static final int TYPE_VIP_CHANGE = 1001;
    public int type;
    public Object data;

    public static void start(LDActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", TYPE_WAKEUP);
        activity.startActivity(TransActivity.class, bundle, null);
    }

    public final void handleIntent() {
        // Hidden first, so a request of another type never keeps the close view that an earlier
        // wake-up made visible.
        binding.b.setVisibility(View.GONE);
        if (type == TYPE_WAKEUP) {
            FullScreenUtils.fullScreenWithCutout(this);
            binding.b.setVisibility(View.VISIBLE);
            binding.b.setOnClickListener(this::onCloseClick);
            Logger2.log("TransActivity", "handleIntent wakeup");
        } else if (type == TYPE_VIP_CHANGE) {
            if (data instanceof UserVipChangePopup) {
                DialogHelper.VipDialogHelper.showGotVipDialog(this, (UserVipChangePopup) data, new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                    }

                    @Override
                    public void onShow() {
                        // The activity finishes as soon as the dialog reports onShow.
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("arguments");
        if (bundle != null) {
            type = bundle.getInt("type");
            data = bundle.getSerializable("data");
        }
        handleIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getBundleExtra("arguments");
        // Without a bundle, type and data keep their previous values and handleIntent runs on them
        // again.
        if (bundle != null) {
            type = bundle.getInt("type");
            data = bundle.getSerializable("data");
        }
        handleIntent();
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public ViewTransBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ViewTransBinding.c(layoutInflater);
    }
}
