/*
 * Immutable loading status made of a phase and a result code, derived from DeviceEvent objects.
 * transition maps an event onto a new stage. Start and loading events map directly, and an end or
 * any other event with a non-zero total becomes ERROR carrying that total. An end event at the
 * online-state step becomes SUCCESS, and anything else keeps the current stage. Equality and
 * hashing compare only phase and resultCode.
 */
package com.prinono.cloud.view.home;

import com.prinono.cloud.core.sdk.hw.DeviceEvent;

import java.util.Arrays;

import app.pelbelix.HashUtil;
import app.pelbelix.ToStringBuilder;
import app.state.BaseState;

public final class LoadingStage extends BaseState {

    public enum Phase {
        START,
        LOADING,
        SUCCESS,
        ERROR;
    }

    public final Phase phase;
    public final int resultCode;

    public LoadingStage(Phase phase, int resultCode) {
        // A null phase is stored as SUCCESS, so phase is never null.
        this.phase = phase != null ? phase : Phase.SUCCESS;
        this.resultCode = resultCode;
    }

    public static LoadingStage loading() {
        return new LoadingStage(Phase.LOADING, 0);
    }

    public static LoadingStage start() {
        return new LoadingStage(Phase.START, 0);
    }

    public static LoadingStage success() {
        return new LoadingStage(Phase.SUCCESS, 0);
    }

    public static LoadingStage error(int resultCode) {
        return new LoadingStage(Phase.ERROR, resultCode);
    }

    public Phase getPhase() {
        return phase;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isInProgress() {
        return phase == Phase.START || phase == Phase.LOADING;
    }

    /**
     * Starting from success() means any event that leaves the stage unchanged yields SUCCESS.
     */
    public static LoadingStage fromEvent(DeviceEvent event) {
        return transition(success(), event);
    }

    /**
     * The non-zero total check comes before the step check. With a current stage of LOADING, an
     * END event with total 0 at a step other than ONLINE_STATE keeps LOADING, while an END event
     * with total 3 gives error(3) whatever the step. A null current stage becomes success()
     * wherever it would be returned.
     */
    public static LoadingStage transition(LoadingStage currentStage, DeviceEvent event) {
        if (event == null) {
            return orDefault(currentStage);
        }
        switch (event.phase) {
            case START:
                return start();
            case LOADING:
                return loading();
            case END:
                if (event.total != 0) {
                    return error(event.total);
                }
                if (event.step == DeviceEvent.Step.ONLINE_STATE) {
                    return success();
                }
                return orDefault(currentStage);
            default:
                if (event.total == 0) {
                    return orDefault(currentStage);
                }
                return error(event.total);
        }
    }

    public static LoadingStage orDefault(LoadingStage currentStage) {
        return currentStage == null ? success() : currentStage;
    }

    @Override
    public final String toString() {
        return ToStringBuilder.format(getStateValues(), LoadingStage.class, "a;b");
    }

    @Override
    public final boolean equals(Object obj) {
        return isSameState(obj);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(LoadingStage.class, getStateValues());
    }

    private Object[] getStateValues() {
        return new Object[]{phase, resultCode};
    }

    /**
     * Requires exactly this class and compares [phase, resultCode] element by element, so error(3)
     * equals error(3) but not error(4).
     */
    private boolean isSameState(Object obj) {
        if (obj == null) {
            return false;
        }
        if (LoadingStage.class != obj.getClass()) {
            return false;
        }
        return Arrays.equals(getStateValues(), ((LoadingStage) obj).getStateValues());
    }
}
