/*
 * Shows a device drop-down popup over the activity and forwards its device-selection and two
 * action callbacks to a DropDownListener supplied by the caller. While the popup is shown, the
 * caller's arrow ImageView shows the up icon. On dismiss the arrow is reset to the down icon and
 * the listener's onDismiss runs.
 */
package com.prinono.cloud.view.home;

import android.app.Activity;
import android.widget.ImageView;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.home.view.DeviceDropDownPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import app.feature.FadeHelper;

import java.util.List;

public class DeviceDropDownHelper {

    public final Activity activity;
    public final DropDownListener mListener;

    public DeviceDropDownHelper(Activity activity, DropDownListener mListener) {
        this.activity = activity;
        this.mListener = mListener;
    }

    /**
     * Static accessor for the listener field; it reads helper.mListener directly, so a null helper
     * throws NullPointerException.
     */
    public static DropDownListener getListener(DeviceDropDownHelper helper) {
        return helper.mListener;
    }

    /**
     * addGroupTitle is passed unchanged to DeviceDropDownPop. Each call builds a new popup, and
     * the builder sets destroy-on-dismiss.
     */
    public void showDropDown(List<Device> allDevices, Device selectedDevice, int addGroupTitle, ImageView arrow) {
        // Adapts the popup's callbacks to DropDownListener: add-group maps to onPrimaryAction and
        // add-PC maps to onSecondaryAction.
        DeviceDropDownPop.DeviceDropDownListener listener = new DeviceDropDownPop.DeviceDropDownListener() {
            @Override
            public void onDeviceSelected(Device device) {
                mListener.onDeviceSelected(device);
            }

            @Override
            public void onAddGroup() {
                mListener.onPrimaryAction();
            }

            @Override
            public void onAddPc() {
                mListener.onSecondaryAction();
            }
        };
        new XPopup.Builder(activity)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        super.onShow(popupView);
                        arrow.setImageResource(R.drawable.ic_drop_arrow_up);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        arrow.setImageResource(R.drawable.ic_drop_arrow);
                        // Runs after the arrow is reset, so the listener sees the arrow already
                        // pointing down.
                        mListener.onDismiss();
                    }
                })
                .hasShadowBg(Boolean.FALSE)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .customAnimator(new FadeHelper())
                .offsetY(0)
                .asCustom(new DeviceDropDownPop(activity, addGroupTitle, allDevices, selectedDevice, listener))
                .show();

    }

    public interface DropDownListener {
        void onDeviceSelected(Device device);

        void onPrimaryAction();

        void onSecondaryAction();

        void onDismiss();
    }
}
