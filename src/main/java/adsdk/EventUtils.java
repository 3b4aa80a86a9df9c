/*
 * Chains three asynchronous steps: fetch the OAID, initialise AnalysisSdk, then send an
 * "ad_active" event, each started from the previous step's callback.
 */
package adsdk;

import analysis.AnalysisSdk;

import app.log.Logger2;

import com.ld.projectcore.analysis.Analysis;

public class EventUtils {

    public static final String TAG = "Event--LDEventUtils:";

    public static void init() {
        OaidHelper.fetchOaid(oaid -> onOaidReceived(oaid));
    }

    public static void onOaidReceived(String oaid) {
        Logger2.log(TAG, "OaidUtils.getOaid ==> " + oaid);
        // Runs even when oaid is null, which fetchOaid passes when the user has not agreed.
        AnalysisSdk.init((aBoolean, throwable) -> onInitFinished(aBoolean, throwable));
    }

    public static void onInitFinished(Object aBoolean, Throwable throwable) {
        Logger2.log(TAG, "LDAnalysis.init %s %s", aBoolean, throwable);
        Analysis.newBuilder("ad_active")
                .send();
    }
}
