/*
 * Success handler for the client-type request sent by PhoneRiskChecker.sendNetworkState: it stores
 * the current user's source id as PhoneRiskChecker's last user and then runs the optional
 * completion.
 */
package audio.mirror;

import io.reactivex.rxjava3.functions.Consumer;
import com.ld.sdk.account.api.result.ApiResponse;

import app.user.UserVipHelper;

public final class LoginStateCallback<T> implements Consumer {
    public final PhoneRiskChecker.Completion completion;

    public LoginStateCallback(PhoneRiskChecker.Completion completion) {
        this.completion = completion;
    }

    public final void onClientTypeSet(ApiResponse it) {
        // Because the id is stored only after a successful response, a later checkRisk call for
        // the same user and connectivity completes without sending.
        PhoneRiskChecker.access$setLastUserId(String.valueOf(UserVipHelper.getSourceId()));
        PhoneRiskChecker.Completion completion = this.completion;
        if (completion != null) {
            completion.complete();
        }
    }

    @Override
    public void accept(Object o) {
        onClientTypeSet((ApiResponse) o);
    }

}
