package com.prinono.cloud.view.aircontrol.view;

import com.ld.projectcore.entity.RiskItem;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The risk check (assessDevice) of the connecting device: the permission screen shows its risk
 * tips and the security reminder.
 */
public class QueryConnectCallback implements Consumer<ApiResponse<RiskItem>> {
    private final ConnectPhoneInfo connectPhoneInfo;
    private final ApplyNetWorkPermissionActivity activity;

    public QueryConnectCallback(ConnectPhoneInfo connectPhoneInfo, ApplyNetWorkPermissionActivity activity) {
        this.connectPhoneInfo = connectPhoneInfo;
        this.activity = activity;
    }

    @Override
    public void accept(ApiResponse<RiskItem> response) {
        if (response == null || !response.isSuccess()) {
            return;
        }
        activity.doRisk1(response.data);
        activity.doRisk2(response.data, false);
    }
}
