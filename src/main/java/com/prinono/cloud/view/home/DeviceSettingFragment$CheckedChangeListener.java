/*
 * Forwards every root-switch change to the owning DeviceSettingFragment, which recomputes its
 * texts and activity result. The new checked state is read back from the switch there, not taken
 * from isChecked.
 */
package com.prinono.cloud.view.home;

import android.widget.CompoundButton;

public class DeviceSettingFragment$CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final DeviceSettingFragment fragment;

    public DeviceSettingFragment$CheckedChangeListener(DeviceSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceSettingFragment.notifyRootToggled(fragment);
    }
}
