/*
 * Bottom sheet that lets the user pick one of four emulator images for the given device (Android 7
 * 32-bit, Android 7 64-bit, Android 9, Android 14) and then either create it or go install it.
 * When the popup is created it reads which client type codes the device's session supports,
 * selects Android 14 by default, and wires each option button to restyle all four options and the
 * create button. When a listener is set, the create button either reports the chosen code to it or
 * opens EmulatorWinEnvFragment with that code. It then disables itself and dismisses the popup one
 * second later.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.home.EmulatorWinEnvFragment;
import com.lxj.xpopup.core.BottomPopupView;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

import app.util.DensityUtil;

public class CreateEmulatorPopup extends BottomPopupView {
    /**
     * Looked up in initViewsAndListeners. onCreateClicked makes it unclickable, and dismissPopup
     * makes it clickable again.
     */
    public RTextView createButton;
    public RLinearLayout android14Button;
    public RLinearLayout android9Button;
    public RLinearLayout android7Button32;
    public RLinearLayout android7Button64;
    /**
     * Holds the option that is currently highlighted. onCreateClicked compares it by reference
     * against the four option fields to decide which code to act on.
     */
    public View selectedButton;
    /**
     * The start value of -1 makes the first isFastClick call return false, because any current
     * time minus -1 is far above 500.
     */
    public long lastClickTime = -1;
    /**
     * Receives the chosen client type code as its int argument, with an empty string as the first
     * argument.
     */
    public ListPopWindow.OnItemSelectedListener listener;
    public Device device;

    public CreateEmulatorPopup(@NonNull Context context, Device device, ListPopWindow.OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.device = device;
    }

    @Override
    public void onDismiss() {}

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.create_emulator_layout_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViewsAndListeners();
    }

    // 500ms 内的重复点击视为快速点击
    public final boolean isFastClick() {
        // lastClickTime moves only on an accepted click. With clicks at 1000, 1300 and 1600 ms,
        // the second returns true and the third returns false, because it is 600 ms after the last
        // accepted click.
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * Undoes the setClickable(false) from onCreateClicked before the popup closes.
     */
    private void dismissPopup() {
        createButton.setClickable(true);
        dismiss();
    }

    public final void initViewsAndListeners() {
        // Views and listeners are bound only for a non-null device that uses a session and has
        // one; otherwise every view field stays null and the popup shows no wired actions.
        if (device != null && device.usesSession() && device.session != null) {
            android14Button = findViewById(com.ld.playstream.R.id.button_android14);
            android9Button = findViewById(com.ld.playstream.R.id.button_android9);
            android7Button32 = findViewById(com.ld.playstream.R.id.button32);
            android7Button64 = findViewById(com.ld.playstream.R.id.button64);
            createButton = findViewById(com.ld.playstream.R.id.create);

            // 从设备信息中提取各Android版本的支持情况
            boolean android7_32 = device.session.getClientTypes().contains(0);
            boolean android7_64 = device.session.getClientTypes().contains(1);
            boolean android9 = device.session.getClientTypes().contains(5);
            boolean android14 = device.session.getClientTypes().contains(10);

            // 设置默认选中状态（Android 14）
            setNormal(android7Button32);
            setNormal(android7Button64);
            setNormal(android9Button);
            setSelect(android14Button);

            selectedButton = android14Button;
            applyButtonTextSize();

            if(android14) {
                createButton.setText(com.ld.playstream.R.string.create);
            } else {
                createButton.setText(com.ld.playstream.R.string.pc_need_install_android14);
            }
            setBtnNeedInstallStyle(android14);

            // Each select handler follows the same steps for its option. It highlights that option
            // and resets the other three, records it in selectedButton, then sets the create
            // button's label and style from that option's support flag.
            android14Button.setOnClickListener(v -> selectAndroid14(android14, v));
            android9Button.setOnClickListener(v -> selectAndroid9(android9, v));
            android7Button32.setOnClickListener(v -> selectAndroid7_32(android7_32, v));
            android7Button64.setOnClickListener(v -> selectAndroid7_64(android7_64, v));
            createButton.setOnClickListener(v -> onCreateClicked(
                    android7_64, android7_32, android9, android14, v));
        }
    }

    private void selectAndroid14(boolean android14, View v) {
        setNormal(android7Button32);
        setNormal(android7Button64);
        setNormal(android9Button);
        setSelect(android14Button);

        selectedButton = android14Button;
        setBtnNeedInstallStyle(android14);
        if(android14) {
            createButton.setText(com.ld.playstream.R.string.create);
            createButton.setTextSize(16f);
        } else {
            createButton.setText(com.ld.playstream.R.string.pc_need_install_android14);
        }
        applyButtonTextSize();
    }

    private void selectAndroid9(boolean android9, View v) {
        setNormal(android7Button32);
        setNormal(android7Button64);
        setSelect(android9Button);
        setNormal(android14Button);

        selectedButton = android9Button;
        setBtnNeedInstallStyle(android9);
        if(android9) {
            createButton.setText(com.ld.playstream.R.string.create);
            createButton.setTextSize(16f);
        } else {
            createButton.setText(com.ld.playstream.R.string.pc_need_install_android9);
        }
        applyButtonTextSize();
    }

    private void selectAndroid7_32(boolean android7_32, View v) {
        setSelect(android7Button32);
        setNormal(android7Button64);
        setNormal(android9Button);
        setNormal(android14Button);
        selectedButton = android7Button32;
        setBtnNeedInstallStyle(android7_32);
        if(android7_32) {
            createButton.setText(com.ld.playstream.R.string.create);
        } else {
            createButton.setText(com.ld.playstream.R.string.pc_need_install_android7_32);
        }
        applyButtonTextSize();
    }

    private void selectAndroid7_64( boolean android7_64, View v) {
        setNormal(android7Button32);
        setSelect(android7Button64);
        setNormal(android9Button);
        setNormal(android14Button);
        selectedButton = android7Button64;
        setBtnNeedInstallStyle(android7_64);
        if(android7_64) {
            createButton.setText(com.ld.playstream.R.string.create);
        } else {
            createButton.setText(com.ld.playstream.R.string.pc_need_install_android7_64);
        }
        applyButtonTextSize();
    }

    /**
     * With no listener the click does nothing: nothing is reported, no page opens, and the button
     * stays clickable with the popup open.
     */
    private void onCreateClicked( boolean android7_64, boolean android7_32, boolean android9, boolean android14, View v) {
        if (listener != null) {
            // A supported option sends its client type code to the listener. An unsupported option
            // opens EmulatorWinEnvFragment with the same code under "type" and the option's name
            // as "title". That path needs the popup's context to be an LDActivity, or the cast
            // throws.
            if(selectedButton == android7Button64) {
                if(android7_64) {
                    listener.onItemSelected("", 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("title", getContext().getString(com.ld.playstream.R.string.android7_64));
                    ((LDActivity) getContext()).startFragment(EmulatorWinEnvFragment.class, bundle, null);
                }
            } else if(selectedButton == android7Button32) {
                if(android7_32) {
                    listener.onItemSelected("", 0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",0);
                    bundle.putString("title", getContext().getString(com.ld.playstream.R.string.android7_32));
                    ((LDActivity) getContext()).startFragment(EmulatorWinEnvFragment.class, bundle, null);
                }
            } else if(selectedButton == android9Button) {
                if(android9) {
                    listener.onItemSelected("", 5);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 5);
                    bundle.putString("title", getContext().getString(com.ld.playstream.R.string.android9));
                    ((LDActivity) getContext()).startFragment(EmulatorWinEnvFragment.class, bundle, null);
                }
            } else if(selectedButton == android14Button) {
                if(android14) {
                    listener.onItemSelected("", 10);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 10);
                    bundle.putString("title", getContext().getString(com.ld.playstream.R.string.android14));
                    ((LDActivity) getContext()).startFragment(EmulatorWinEnvFragment.class, bundle, null);
                }
            }

            // Disabling the button during the one-second wait before closing stops a second tap
            // from reporting or navigating twice. dismissPopup re-enables it.
            createButton.setClickable(false);
            createButton.postDelayed(this::dismissPopup, 1000);
        }
    }


    /**
     * 统一设置创建按钮的文字字号为16sp
     */
    public final void applyButtonTextSize() {
        // Called once at setup and after every selection change, so the label stays at 16sp after
        // each setText.
        createButton.setTextSize(16f);
    }

    /**
     * The supported state gets filled normal and pressed colours, no border and white text. The
     * unsupported state gets a light fill for both states, a 0.5dp border in the accent colour,
     * and text in that same colour.
     */
    private void setBtnNeedInstallStyle(boolean installed) {
        if(installed) {
            createButton.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.color_normal));
            createButton.getHelper().setBackgroundColorPressed(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.color_press));
            createButton.getHelper().setBorderWidthNormal(0);
            createButton.setTextColor(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.white));
        } else {
            createButton.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.color_EAF1FE));
            createButton.getHelper().setBackgroundColorPressed(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.color_EAF1FE));
            createButton.getHelper().setBorderColorNormal(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.color_0068FF));
            createButton.getHelper().setBorderWidthNormal((int) DensityUtil.dpToPx(0.5f));
            // 未安装状态：文字使用 #0068FF
            createButton.setTextColor(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.color_0068FF));
        }
    }

    /**
     * Only the fill and border width are reset. The border colour set by setSelect stays, but the
     * zero width hides it.
     */
    private void setNormal(RLinearLayout layout) {
        layout.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.white));
        layout.getHelper().setBorderWidthNormal(0);
    }

    /**
     * A selected option gets a light fill with an accent-coloured border. Callers pair it with
     * setNormal on the other three, so exactly one option looks selected.
     */
    private void setSelect(RLinearLayout layout) {
        layout.getHelper().setBackgroundColorNormal(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.color_EAF1FE));
        layout.getHelper().setBorderColorNormal(ContextCompat.getColor(getContext(), com.ld.playstream.R.color.color_0068FF));
        // 统一使用2dp边框
        layout.getHelper().setBorderWidthNormal((int) DensityUtil.dpToPx(2f));
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }
}
