package app.aircontrol;

import androidx.lifecycle.MutableLiveData;

import app.contracts.k;

import km.f0;

public final class AirControlState {
    @k
    public static final AirControlState INSTANCE = new AirControlState();
    public static final int STATE_ON = 1;

    @k
    public static final MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>(false);

    @k
    public final MutableLiveData<Boolean> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * True only for an exact, case-sensitive match of this one package name.
     */
    public final boolean isWeChatPackage(@k String packageName) {
        f0.p(packageName, "packageName");
        return f0.g(packageName, "com.tencent.mm");
    }
}
