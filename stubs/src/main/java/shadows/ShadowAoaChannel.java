// Stand-in for the native methods of com.prinono.cloud.core.aircontrol.aoa.AoaChannel (the USB
// accessory link of the native stream library): a Robolectric shadow acting as the PC at the other
// end of the USB cable. Connect opens the link for the user and PC device on the accessory's file
// descriptor, the PC takes every byte sent on it, and disconnect closes it.
package shadows;

import com.prinono.cloud.core.aircontrol.aoa.AoaChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;

@Implements(value = AoaChannel.class, isInAndroidSdk = false)
public class ShadowAoaChannel {

    /** The PC on the cable: who is linked, on which descriptor, and what it received. */
    public static final class UsbPeer {
        public volatile boolean connected;
        public volatile String uid;
        public volatile String pcDeviceId;
        public volatile int fd = -1;
        public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    }

    public static final UsbPeer PEER = new UsbPeer();

    @Resetter
    public static void reset() {
        synchronized (PEER) {
            PEER.connected = false;
            PEER.uid = null;
            PEER.pcDeviceId = null;
            PEER.fd = -1;
            PEER.received.reset();
        }
    }

    @Implementation
    protected void nativeOnUSBConnect(String uid, String deviceID, int fd) {
        synchronized (PEER) {
            PEER.connected = true;
            PEER.uid = uid;
            PEER.pcDeviceId = deviceID;
            PEER.fd = fd;
            PEER.received.reset();
        }
    }

    @Implementation
    protected void nativeOnUSBDisconnect(String uid, String deviceID, int fd) {
        synchronized (PEER) {
            if (PEER.fd == fd) {
                PEER.connected = false;
                PEER.fd = -1;
            }
        }
    }

    /**
     * Bytes written to the link, or -1 when the link is not open on this descriptor.
     */
    @Implementation
    protected int nativeOnUSBSendTest(int fd, byte[] buffer, int size) {
        synchronized (PEER) {
            if (!PEER.connected || PEER.fd != fd || buffer == null) {
                return -1;
            }
            int count = Math.max(0, Math.min(size, buffer.length));
            PEER.received.write(buffer, 0, count);
            return count;
        }
    }
}
