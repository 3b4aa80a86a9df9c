/*
 * Keeps a shared LiveData flag, starting at false, for observers of air-control state, plus a
 * check for one fixed package name.
 */
package app.aircontrol;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AirControlState {
    @NotNull
    public static final AirControlState INSTANCE = new AirControlState();
    public static final int STATE_ON = 1;

    @NotNull
    public static final MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>(false);

    @NotNull
    public final MutableLiveData<Boolean> getStateLiveData() {
        return stateLiveData;
    }

    public final boolean isWeChatPackage(@NotNull String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        // An exact, case-sensitive match; any other string, including an empty one, yields false.
        return Intrinsics.areEqual(packageName, "com.tencent.mm");
    }
}
