/*
 * Acts on the risk item fetched by PhoneRiskChecker.queryPhoneRecord. When the response succeeds
 * and the item's risk3 is 200 or more, it shows the proxy dialog, stops the screen capture service
 * and disconnects all mobile agent clients. A failed response, a null item or a lower value is
 * only logged.
 */
package audio.mirror;

import io.reactivex.rxjava3.functions.Consumer;
import com.blankj.utilcode.util.Utils;
import com.ld.projectcore.entity.RiskItem;
import com.ld.sdk.account.api.result.ApiResponse;

import app.aircontrol.CallRestrictionManager;
import app.container.AppContainer;
import app.log.Logger2;

import capture.ScreenCaptureManager;

public final class RiskCheckCallback<T> implements Consumer {

    public static final RiskCheckCallback INSTANCE = new RiskCheckCallback<>();

    public final void onRiskChecked(ApiResponse<RiskItem> apiResponse) {
        Logger2.log("checkRisk", "checkRisk ==> %s", apiResponse);
        if (apiResponse.isSuccess()) {
            RiskItem riskItem = apiResponse.data;
            if (riskItem != null) {
                // The threshold is inclusive: a value of 199 causes no action, and 200 triggers
                // all three steps below.
                if (riskItem.risk3 >= 200) {
                    CallRestrictionManager.INSTANCE.showProxyDialog();
                    ScreenCaptureManager.INSTANCE.stopService(Utils.getApp());
                    AppContainer.getInstance().getMobileAgentManager().disconnectAll();
                }
            }
        }
    }

    @Override
    public void accept(Object o) {
        onRiskChecked((ApiResponse) o);
    }
}
