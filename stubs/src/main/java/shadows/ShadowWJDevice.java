// Stand-in for the native methods of com.bralavan.wujienetlib.WJDevice (libwujienetlib's device
// link): a Robolectric shadow that connects to a StandInPc. ConnectTo reports the link ready
// (onDeviceConnectReady with a handle and token) and the PC's online notice; each message sent
// is answered by the PC through onDeviceMsg.
package shadows;

import com.bralavan.wujienetlib.WJDevice;
import com.ld.cloud.core.LdMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(value = WJDevice.class, isInAndroidSdk = false)
public class ShadowWJDevice {

    /** What SendDeviceMsg returns for a message that went out. */
    public static final int SEND_OK = 1;
    public static final int SEND_NO_LINK = 2;

    @RealObject
    private WJDevice realDevice;

    @Implementation
    protected boolean ConnectTo(String uid, String did, String icesv) {
        if (!WjStandIn.isLoggedIn() || did == null || did.isEmpty()) {
            return false;
        }
        StandInPc pc = WjStandIn.pc(did);
        long handle = WjStandIn.nextHandle();
        long token = WjStandIn.nextHandle();
        WjStandIn.post(30, cb -> {
            WjStandIn.LINKS.put(handle, pc);
            cb.onDeviceConnectReady(did, handle, token);
        });
        WjStandIn.post(80, cb -> {
            if (WjStandIn.LINKS.get(handle) == pc) {
                cb.onDeviceMsg(did, pc.onlineNotice().toByteArray(), handle);
            }
        });
        return true;
    }

    @Implementation
    protected boolean ReleaseHandle(long handle) {
        return WjStandIn.LINKS.remove(handle) != null;
    }

    @Implementation
    protected void Close(long handle) {
        WjStandIn.LINKS.remove(handle);
    }

    /** The handle argument carries the sender's message time; the link is the device's own. */
    @Implementation
    protected int SendDeviceMsg(byte[] content, long usTime) {
        long handle = realDevice.getHandle();
        StandInPc pc = WjStandIn.LINKS.get(handle);
        if (pc == null || content == null) {
            return SEND_NO_LINK;
        }
        LdMessage.Msg req;
        try {
            req = LdMessage.Msg.parseFrom(content);
        } catch (Exception e) {
            return SEND_OK;
        }
        WjStandIn.post(15, cb -> {
            List<LdMessage.Msg> replies = pc.answer(req);
            for (LdMessage.Msg reply : replies) {
                if (WjStandIn.LINKS.get(handle) != pc) {
                    return;
                }
                cb.onDeviceMsg(pc.did, reply.toByteArray(), handle);
            }
        });
        return SEND_OK;
    }
}
