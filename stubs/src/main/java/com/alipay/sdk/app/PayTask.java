// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Alipay payment, with Alipay not available: every payment fails (status 4000), none is made. */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Result keys as Alipay gives them: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }

    public String getVersion() {
        return "15.8.11";
    }
}
