package com.prinono.cloud.core.aircontrol.mobilehub.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ld.playstream.R;
import com.ld.playstream.databinding.DialogControlphonesettingBinding;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PositionPopupView;
import com.bralavan.wujienetlib.WJQuality;

import app.util.StringUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class ControlPhoneSettingPop extends PositionPopupView {
    public DialogControlphonesettingBinding binding;
    public boolean voiceMute = false;
    public static final Companion Companion = new Companion();

    public ControlPhoneSettingPop(Context context) {
        super(context);
    }

    public static final void handleVoiceClick(Listener listener, ControlPhoneSettingPop pop, View view) {
        listener.onVoiceSettingClick();
        pop.dismiss();
    }

    public static final void handleControlClick(Listener listener, ControlPhoneSettingPop pop, View view) {
        listener.onControlClick();
        pop.dismiss();
    }

    public static final void handleNavBarClick(Listener listener, ControlPhoneSettingPop pop, View view) {
        listener.onNavBarClick();
        pop.dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.binding = DialogControlphonesettingBinding.bind(getPopupImplView());
        // setVoiceMute reads binding, so binding must be assigned first. Each time onCreate() runs, the
        // voice row is reset to the unmuted state.
        setVoiceMute(false);
        binding.tvNetworkSpeed.setText(StringUtils.getString(R.string.ac_network_speed) + " :0 kb/s");
        binding.tvLatency.setText(StringUtils.getString(R.string.ac_latency) + "  :ms");
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_controlphonesetting;
    }

    /**
     * Views are looked up on every call, so calling again replaces the earlier handlers. listener
     * must be non-null, because each handler calls it without a check. Its callback runs before
     * dismiss().
     */
    public final void setListener(Listener listener) {
        findViewById(R.id.setting_voice).setOnClickListener(view -> handleVoiceClick(listener, this, view));
        findViewById(R.id.setting_control).setOnClickListener(view -> handleControlClick(listener, this, view));
        findViewById(R.id.setting_nav_bar).setOnClickListener(view -> handleNavBarClick(listener, this, view));
    }

    public final void setNavBarText(boolean show) {
        TextView view = findViewById(R.id.tv_nav_bar);
        // The text offers the opposite action: true offers disabling the navigation keys, false
        // offers enabling them.
        if (show) {
            view.setText(StringUtils.getString(R.string.ac_disable_navigation_keys));
        } else {
            view.setText(StringUtils.getString(R.string.ac_enable_navigation_keys));
        }
    }

    @SuppressLint("SetTextI18n")
    public final void setNetData(WJQuality quality) {
        NumberFormat format = new DecimalFormat("0.00");
        // Values are divided by 1000 and shown with two decimals; for example, 1500 becomes "1.50
        // ms". The speed is recvBitrate * 8 / 1000, as QualityReporter shows it: 64000 is "512.00 kb/s".
        String videoDelay = format.format(quality.videoDelay / 1000.0) + " ms";
        String speed = format.format(quality.recvBitrate * 8 / 1000.0) + " kb/s";
        String speedLabel = StringUtils.getString(R.string.ac_network_speed);
        String latencyLabel = StringUtils.getString(R.string.ac_latency);
        binding.tvNetworkSpeed.setText(speedLabel + ": " + speed);
        binding.tvLatency.setText(latencyLabel + ": " + videoDelay);
    }

    /**
     * Like setNetData, this needs binding from onCreate(). The muted state shows the enable-sound string
     * and the unmuted state shows disable-sound.
     */
    public final void setVoiceMute(boolean voiceMute) {
        this.voiceMute = voiceMute;
        if (voiceMute) {
            binding.ivVoice.setImageResource(R.drawable.close_voice_open);
            binding.tvVoice.setText(StringUtils.getString(R.string.ac_enable_sound));
        } else {
            binding.ivVoice.setImageResource(R.drawable.close_voice_close);
            binding.tvVoice.setText(StringUtils.getString(R.string.ac_disable_sound));
        }
    }

    public static final class Companion {

        public Companion() {
            super();
        }

        public final BasePopupView show(Context context, View view) {
            // Each call builds a new popup and passes the view to F(); no static reference is kept
            // here, unlike AudioPairUpdateView.
            return new XPopup.Builder(context).isViewMode(true).hasShadowBg(Boolean.FALSE).enableDrag(false).dismissOnTouchOutside(Boolean.TRUE).atView(view)
                    .asCustom(new ControlPhoneSettingPop(context));
        }
    }

    public static abstract interface Listener {

        public abstract void onVoiceSettingClick();

        public abstract void onControlClick();

        public abstract void onNavBarClick();
    }
}
