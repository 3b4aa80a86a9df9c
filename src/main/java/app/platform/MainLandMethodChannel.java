/*
 * Implements SecondaryService. Session ids and tokens are stored and cleared through UserSession.
 * Login goes through a LoginHandler created once, in the constructor. Opening the login page logs
 * the activity and initializes the ad and event helpers. Host lookups return an empty list, and
 * the server host value comes from OaidHelper.
 */
package app.platform;

import android.app.Activity;

import adsdk.AdSparksHelper;
import adsdk.EventUtils;
import adsdk.OaidHelper;

import auth.LoginHandler;
import app.core.SecondaryService;
import app.log.Logger2;
import session.UserSession;
import app.util.Invokers;

import com.ld.projectcore.login.LoginInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class MainLandMethodChannel implements SecondaryService {
    public final LoginInterface loginInterface;
    public final String TAG = "MethodChannel--MainLandMethodChannel:";

    public MainLandMethodChannel() {
        // A single handler instance is returned by every getLoginInterface call.
        loginInterface = new LoginHandler();
    }

    @Override
    public void logout() {
        UserSession.clear();
    }

    @Override
    public LoginInterface getLoginInterface() {
        return loginInterface;
    }

    @Override
    public void saveUserId(String userId) {
        UserSession.saveUserId(userId);
    }

    @Override
    public void saveToken(String token) {
        UserSession.saveToken(token);
    }

    @Override
    public void fetchSessionKey(Invokers.Invoker1<String> callback) {

    }

    @Override
    public void openLoginPage(Activity activity) {
        Logger2.log(TAG, "onAppStart:" + activity);

        // The ad and event helpers are initialized on every call, using the activity that was
        // passed in.
        AdSparksHelper.init(activity);
        EventUtils.init();
    }

    @Override
    public Dns getDnsResolver() {
        return null;
    }

    @Override
    public List<String> getHostsFor(String host) {
        return new ArrayList<>();
    }

    @Override
    public String getServerHost() {
        return OaidHelper.getOaid();
    }
}
