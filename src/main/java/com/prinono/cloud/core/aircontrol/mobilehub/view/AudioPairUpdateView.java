package com.prinono.cloud.core.aircontrol.mobilehub.view;

import android.content.Context;
import android.view.View;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogAudioPairUpdateViewBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import app.util.DensityUtil;

public final class AudioPairUpdateView extends CenterPopupView {
    public final String title;
    public final Listener listener;
    public DialogAudioPairUpdateViewBinding binding;
    // Popup last created by Companion.show, used to avoid showing the dialog twice
    public static BasePopupView currentPopup;
    public static final Companion Companion = new Companion();

    public AudioPairUpdateView(Context context, String title, Listener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    public static final BasePopupView getCurrentPopup() {
        return currentPopup;
    }

    public static final void setCurrentPopup(BasePopupView popup) {
        currentPopup = popup;
    }

    public static final void onUpdateClick(AudioPairUpdateView popup, View view) {
        // The listener is optional; with a null listener the update button acts the same as
        // cancel.
        popup.dismiss();
        Listener listener = popup.listener;
        if (listener != null) {
            listener.onUpdate();
        }
    }

    public static final void onCancelClick(AudioPairUpdateView popup, View view) {
        popup.dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initBinding must come before initView, because initView dereferences binding and would
        // throw while it is still null.
        initBinding();
        initView();
    }

    public final void initBinding() {
        binding = DialogAudioPairUpdateViewBinding.bind(contentView);
    }

    public final void initView() {
        // title is inserted twice, once at the start of each of the two message lines.
        binding.tvMessage.setText(title + "\u7248\u672c\u8f83\u4f4e\uff0c\u65e0\u6cd5\u4f7f\u7528\u6295\u5c4f\u529f\u80fd\n" + title
                + "\u8bf7\u66f4\u65b0\u81f3\u6700\u65b0\u7248\u672c");
        binding.btnUpdate.setOnClickListener(v -> onUpdateClick(this, v));
        binding.btnCancel.setOnClickListener(v -> onCancelClick(this, v));
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_audio_pair_update_view;
    }

    public static final class Companion {

        public Companion() {
            super();
        }

        /**
         * Shows the dialog unless the previous one is still showing.
         */
        public final void show(Context context, String title, Listener listener) {
            BasePopupView popup = AudioPairUpdateView.getCurrentPopup();
            // A new dialog is built only when there is no earlier popup or isShow() returns false for
            // it.
            if (popup != null && popup.isShow()) {
                return;
            }
            // The popup is stored in the static field before show() is called, so a later call to
            // show can find it.
            AudioPairUpdateView.setCurrentPopup(new XPopup.Builder(context).isDestroyOnDismiss(true).borderRadius(DensityUtil.dp2px(8.0F)).isViewMode(false).dismissOnTouchOutside(Boolean.TRUE)
                    .asCustom(new AudioPairUpdateView(context, title, listener)));
            // The static field is read again and null-checked before show() is called on it.
            BasePopupView current = AudioPairUpdateView.getCurrentPopup();
            if (current != null) {
                current.show();
            }
        }
    }

    public static abstract interface Listener {

        public abstract void onUpdate();
    }
}
