// Stand-in for the AdSparks attribution SDK's data observer (shrunk name m5.e, as the code calls it).
package m5;

import org.json.JSONObject;

/** a = device ids loaded, b = ids changed, c = remote config, d = id change detail, e = A/B config. */
public interface e {
    void a(String deviceId, String installId, String ssid);

    void b(String oldId, String newId);

    void c(boolean changed, JSONObject config);

    void d(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid);

    void e(boolean changed, JSONObject abConfig);
}
