/*
 * Callback for air-control connect results and daemon progress that the hub forwards.
 */
package app.mobilehub;

import com.ld.cloud.core.LdMessage;

public interface MobileHubResultListener {

    void onConnectResult(LdMessage.AirControlConnectRes result);

    void onDaemonProgress(LdMessage.AirControlDaemonProgress progress);


}
