/*
 * Starts the AdSparks SDK in one pass. An r config is built from a fixed app ID string and the
 * environment code, adjusted through several setters, and handed to m5.a_2.T together with the
 * application and the given activity. Two listener objects are registered on m5.a_2 before that
 * call. Only three of their callbacks do anything: two log their arguments and one calls
 * m5.a_2.s().
 */
package adsdk;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.log.Logger2;

import com.ld.projectcore.base.application.BaseApplication;

import app.core.EnvironmentHelper;

import java.util.Map;

import m5.e;
import m5.r;

import org.json.JSONObject;

public class AdSparksHelper {

    public static final String TAG = "AD--AdSparks:";

    public static void init(Activity activity) {
        // The concatenation converts the environment code to the String the r constructor takes.
        r config = new r("YOUR_APP_ID", EnvironmentHelper.getEnvironmentCode() + "");
        config.a2(0);
        m5.a_2.Q0(true);
        config.v1(false);
        m5.a_2.I0(new o5.a_2() {
            @Override
            public void a(@Nullable Map<String, String> result, @Nullable Exception e) {
            }

            @Override
            public void b(@Nullable Map<String, String> errors, @Nullable Exception e) {
            }

            @Override
            public void c(@Nullable Exception e) {
            }
        });

        m5.a_2.b(new e() {
            @Override
            public void a(String s, String s1, String s2) {
                Logger2.log(TAG, "AdSparks.onIdLoaded %s %s %s", s, s1, s2);
            }

            @Override
            public void b(String s, String s1) {

            }

            @Override
            public void c(boolean b, JSONObject jsonObject) {
                Logger2.log(TAG, "---测试---返回全部进组信息 ==> %s", "" + jsonObject.toString());
            }

            @Override
            public void d(boolean b, String s, String s1, String s2, String s3, String s4, String s5) {
                m5.a_2.s();
            }

            @Override
            public void e(boolean b, JSONObject jsonObject) {

            }

        });
        config.R0(true);
        config.S0(false);
        config.f();
        // Runs only after every setter and both listener registrations above, and takes the
        // application instance, not the activity, as its first argument.
        m5.a_2.T(BaseApplication.getInstance(), config, activity);
        m5.a_2.Y0("csj_attribution", 1);

        Logger2.log(TAG, "AdSparks.init end");
    }

}
