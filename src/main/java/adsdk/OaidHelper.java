/*
 * Keeps the OAID in a static field backed by the "oaid" preference. Until BaseApplication reports
 * isAgree(), getOaid returns an empty string and fetchOaid calls back with null.
 */
package adsdk;

import com.ld.projectcore.base.application.BaseApplication;
import com.umeng.commonsdk.UMConfigure;

import prefs.Preferences;

import app.util.Invokers;
import app.util.StringUtils;

public class OaidHelper {

    public static String oaid;

    public static String getOaid() {
        if (!BaseApplication.getInstance().isAgree()) return "";
        if (StringUtils.isEmpty(oaid)) {
            oaid = Preferences.getInstance().getString("oaid");
        }
        return oaid;
    }

    public static void fetchOaid(Invokers.Invoker1<String> callback) {
        if (!BaseApplication.getInstance().isAgree()) {
            callback.invoke(null);
            return;
        }
        // Only a null field triggers a UMConfigure query; an empty cached string goes straight to
        // the callback.
        if (oaid == null) {
            UMConfigure.getOaid(BaseApplication.getInstance(), oaid -> cacheOaid(callback, oaid));
        } else {
            callback.invoke(oaid);
        }
    }

    public static void cacheOaid(Invokers.Invoker1 callback, String oaid1) {
        oaid = oaid1;
        // Persisting before the callback lets getOaid restore the value from preferences once the
        // static field starts out null again in a new process.
        Preferences.getInstance().put("oaid", oaid);
        callback.invoke(oaid);
    }
}
