package client;

import app.util.AppContextHolder;
import verify.VerifyCodeHelper;

/**
 * The id under which this client asks the account service for SMS codes: the same device id the
 * other requests carry.
 */
public class ClientInfo {
    public static String getClientId() {
        return VerifyCodeHelper.getDeviceId(AppContextHolder.appContext);
    }
}
