package app.core;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import app.media.MediaItem;
import app.util.Invokers;

/**
 * The app's own services that shared code reaches through ServiceRouter: event reports, push
 * binding, login, and the upload list. The Application provides the implementation.
 */
public interface PrimaryService {
    void logEvent(String eventCode, Map<String, Object> eventData);

    String getChannelName();

    void verifyCredentials(String token, String deviceSecret, Invokers.Invoker1<Boolean> callback);

    void fetchAuthToken(Invokers.Invoker1<String> callback);

    void checkAccountExists(String userId, Invokers.Invoker1<Boolean> callback);

    String getDeviceId();

    void launchLogin(Context context, Bundle bundle, Invokers.Invoker3<Context, Boolean, String> callback);

    void submitItems(List<MediaItem> items);

    long getServerTime();
}
