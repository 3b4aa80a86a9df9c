/*
 * Starts Bugly crash reporting, but only after the user has agreed. It installs a callback that
 * runs while a crash is being handled. The callback logs and flushes the error, sets a persisted
 * isCrash flag, and returns extra key-value data that is attached to the report.
 */
package app.platform;

import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.log.Logger2;
import app.prefs.MmkvStore;

public class BuglyUtils {

    public static void init() {
        // Without the user's agreement nothing is set up, so no crash reports are produced.
        if (!BaseApplication.getInstance().isAgree()) {
            return;
        }
        Logger2.log("", "BuglyUtils--init");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(BaseApplication.getInstance());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                Logger2.logFormat("Crash", "errorMessage:%s, errorStack:%s", errorMessage, errorStack);
                // Flushing here writes the buffered log lines before the crashing process can end.
                Logger2.flush();
                AbstractMap<String, String> result = new LinkedHashMap<>();
                UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
                // With no logged-in user the map stays empty, so the report carries no user id,
                // name or collected info.
                if (userInfo != null) {
                    result.put("userId", userInfo.userId);
                    result.put("userName", userInfo.userName);
                    result.put("info", Logger2.collectInfo());
                }
                // Set on every crash, whether or not a user is logged in, so the crash can be read
                // from storage later.
                MmkvStore.putBoolean("isCrash", true);
                return result;
            }
        });
        CrashReport.initCrashReport(BaseApplication.getInstance(), "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
