/*
 * Writes the trial usage reported by the server onto the current user. The shared INSTANCE is
 * subscribed to usage-report requests, and each response's controlapp2apptime replaces the value
 * held in the current user info, which TrialTimer.getRemainingSeconds reads.
 */
package air;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.info.Phone2PhoneTime;

import app.user.UserVipHelper;

import kotlin.jvm.internal.Intrinsics;

public final class TrialTimeUpdater<T> implements io.reactivex.rxjava3.functions.Consumer {
    public static final TrialTimeUpdater INSTANCE = new TrialTimeUpdater<>();

    public final void updateTrialTime(ApiResponse<Phone2PhoneTime> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        UserVipHelper.getCurrentUserInfo().controlapp2apptime =
                it.data.getControlapp2apptime();
    }

    @Override
    public void accept(Object it) {
        updateTrialTime((ApiResponse<Phone2PhoneTime>) it);
    }
}
