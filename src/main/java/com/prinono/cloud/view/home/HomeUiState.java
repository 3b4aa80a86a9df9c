/*
 * Holds an immutable snapshot of the home screen's state: a loading stage, the selected device,
 * and the computer and group device lists. Equality and hashing both use the one components()
 * array, so equal states always hash alike. describe, toDebugString and toString print the
 * snapshot at different levels of detail for logs.
 */
package com.prinono.cloud.view.home;

import com.prinono.cloud.core.device.Device;

import java.util.Arrays;
import java.util.List;

import app.state.BaseState;
import device.control.HomeDeviceController;
import app.pelbelix.HashUtil;
import app.pelbelix.ToStringBuilder;

public final class HomeUiState extends BaseState {

    public final LoadingStage loadingStage;
    public final Device selectedDevice;
    public final List<Device> pcDevices;
    public final List<Device> groupDevices;

    public HomeUiState(LoadingStage loadingStage, Device selectedDevice,
                       List<Device> pcDevices, List<Device> groupDevices) {
        // A null stage is replaced by LoadingStage.success(), which lets getStageCode and describe
        // call it without a null check.
        this.loadingStage = loadingStage == null ? LoadingStage.success() : loadingStage;
        this.selectedDevice = selectedDevice;
        this.pcDevices = pcDevices;
        this.groupDevices = groupDevices;
    }

    private boolean isEqual(Object o) {
        if (o == null) {
            return false;
        }
        Class<?> type = o.getClass();
        if (HomeUiState.class != type) {
            return false;
        }
        // Arrays.equals compares elements with equals, so two states with equal but separate lists
        // count as equal.
        return Arrays.equals(components(), ((HomeUiState) o).components());
    }

    private Object[] components() {
        return new Object[]{loadingStage, selectedDevice, pcDevices, groupDevices};
    }

    public LoadingStage getLoadingStage() {
        return loadingStage;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public List<Device> getPcDevices() {
        return pcDevices;
    }

    public List<Device> getGroupDevices() {
        return groupDevices;
    }

    @Override
    public final boolean equals(Object o) {
        return isEqual(o);
    }

    /**
     * Safe to call on any instance, because the constructor never leaves loadingStage null.
     */
    public int getStageCode() {
        return loadingStage.getResultCode();
    }

    /**
     * A null list is printed as 0, the same as an empty one. For example, three computers and no
     * group list print as "pc:3 group:0".
     */
    public String describe() {
        return String.format(
                "stage:%s code:%s selected:%s pc:%s group:%s",
                loadingStage.getPhase(),
                getStageCode(),
                HomeDeviceController.describeDevice(selectedDevice),
                pcDevices == null ? 0 : pcDevices.size(),
                groupDevices == null ? 0 : groupDevices.size());
    }

    @Override
    public final int hashCode() {
        // Uses the same components as isEqual, which keeps hashCode consistent with equals.
        return HashUtil.hash(HomeUiState.class, components());
    }

    public String toDebugString() {
        StringBuilder builder = new StringBuilder();
        builder.append(loadingStage);
        builder.append("|selected=");
        HomeDeviceController.appendDeviceDetail(builder, selectedDevice);
        builder.append("|pc=");
        HomeDeviceController.appendDeviceList(builder, pcDevices);
        builder.append("|group=");
        HomeDeviceController.appendDeviceList(builder, groupDevices);
        return builder.toString();
    }

    // The third argument lists the component labels used in the output, in the order of components()
    @Override
    public final String toString() {
        return ToStringBuilder.format(components(), HomeUiState.class, "a;b;c;d");
    }
}
