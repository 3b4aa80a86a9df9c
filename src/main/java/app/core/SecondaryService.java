package app.core;

import android.app.Activity;

import com.ld.projectcore.login.LoginInterface;

import java.util.List;

import app.util.Invokers;

import okhttp3.Dns;

/**
 * The regional build's services reached through ServiceRouter: its login pages, its user
 * session, its start-up SDKs and its network settings.
 */
public interface SecondaryService {
    void logout();

    LoginInterface getLoginInterface();

    void saveUserId(String userId);

    void saveToken(String token);

    void fetchSessionKey(Invokers.Invoker1<String> callback);

    void openLoginPage(Activity activity);

    Dns getDnsResolver();

    List<String> getHostsFor(String host);

    String getServerHost();
}
