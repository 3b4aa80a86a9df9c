package app.core;

import android.app.Activity;

import com.ld.projectcore.login.LoginInterface;

import java.util.List;

import app.media.MediaItem;
import app.util.Invokers;

/**
 * Routes shared code to the two service sets registered at start-up: the app's (primary, set in
 * Application.onCreate) and the regional build's (secondary, set in its pre-init).
 */
public final class ServiceRouter {
    public static final ServiceRouter INSTANCE = new ServiceRouter();

    private static PrimaryService primaryService;
    private static SecondaryService secondaryService;

    private ServiceRouter() {
    }

    public static void setPrimaryService(PrimaryService service) {
        primaryService = service;
    }

    public static void setSecondaryService(SecondaryService service) {
        secondaryService = service;
    }

    public static void fetchSessionKey(Invokers.Invoker1<String> callback) {
        secondaryService.fetchSessionKey(callback);
    }

    public LoginInterface getLoginService() {
        return secondaryService.getLoginInterface();
    }

    /**
     * The device identifier sent along with a login.
     */
    public String getLoginParam() {
        return secondaryService.getServerHost();
    }

    public void openLoginPage(Activity activity) {
        secondaryService.openLoginPage(activity);
    }

    public void onLogin(String userId) {
        secondaryService.saveUserId(userId);
    }

    public void onLogout(String userId) {
        secondaryService.logout();
    }

    public void logout() {
        secondaryService.logout();
    }

    public String getChannelName() {
        return primaryService.getChannelName();
    }

    public long getServerTime() {
        return primaryService.getServerTime();
    }

    public void submitItems(List<MediaItem> items) {
        primaryService.submitItems(items);
    }
}
