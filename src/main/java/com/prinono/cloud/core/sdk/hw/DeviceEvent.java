package com.prinono.cloud.core.sdk.hw;

/**
 * One step of loading the device list: its phase, which step it belongs to, and for an END or
 * ERROR phase the result code in total (0 when the step succeeded).
 */
public class DeviceEvent {
    public enum Phase {
        START,
        LOADING,
        END,
        ERROR
    }

    public enum Step {
        DEVICE_LIST,
        ONLINE_STATE,
        PLAYER_LIST
    }

    public final Phase phase;
    public final Step step;
    public final int total;

    public DeviceEvent(Phase phase, Step step, int total) {
        this.phase = phase;
        this.step = step;
        this.total = total;
    }

    @Override
    public String toString() {
        return "DeviceEvent{" + phase + "," + step + "," + total + '}';
    }
}
