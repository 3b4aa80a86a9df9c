// Stand-in for the native method of com.prinono.cloud.core.aircontrol.mobilehub.view.WjNetSnapshotActivity
// (libwujienetlib's network snapshot): a Robolectric shadow that describes the stand-in network
// library's state (server status, user and device, device links, streams and their subscribers).
package shadows;

import com.prinono.cloud.core.aircontrol.mobilehub.view.WjNetSnapshotActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@Implements(value = WjNetSnapshotActivity.class, isInAndroidSdk = false)
public class ShadowWjNetSnapshotActivity extends ShadowActivity {

    @Implementation
    protected String getSnapshot() {
        StringBuilder sb = new StringBuilder();
        sb.append("server: ").append(statusName(WjStandIn.status)).append('\n');
        sb.append("user: ").append(WjStandIn.userId).append("  device: ").append(WjStandIn.deviceId).append('\n');
        sb.append("device links: ").append(WjStandIn.LINKS.size()).append('\n');
        for (Map.Entry<Long, StandInPc> link : WjStandIn.LINKS.entrySet()) {
            sb.append("  link ").append(Long.toHexString(link.getKey())).append(" -> ").append(link.getValue().did).append('\n');
        }
        sb.append("streams: ").append(WjStandIn.STREAMS.size()).append('\n');
        for (WjStandIn.Stream stream : WjStandIn.STREAMS.values()) {
            sb.append("  stream ").append(stream.id).append(" device ").append(stream.deviceId)
                    .append(" players ").append(stream.indexes).append('\n');
        }
        sb.append("subscriptions: ").append(WjStandIn.SUBSCRIPTIONS.size()).append('\n');
        for (WjStandIn.Subscription sub : WjStandIn.SUBSCRIPTIONS.values()) {
            sb.append("  ").append(Long.toHexString(sub.handle)).append(" stream ").append(sub.stream.id)
                    .append(sub.paused ? " paused" : " playing").append(" frames ").append(sub.frameCount).append('\n');
        }
        return sb.toString();
    }

    private static String statusName(int status) {
        switch (status) {
            case WjStandIn.SS_CONNECTING:
                return "connecting";
            case WjStandIn.SS_READY:
                return "ready";
            case WjStandIn.SS_CLOSED:
                return "closed";
            default:
                return "not logged in";
        }
    }
}
