// Stand-in for com.tencent.mars.stn.StnLogic (Tencent Mars).
package com.tencent.mars.stn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The network layer of Mars: keeps the long link address and, asked to, opens a TCP connection to
 * it, telling its callback the connection state (connected: 4, failed: 5). No task runs over it.
 */
public final class StnLogic {
    public static final int NETWORK_UNKNOWN = -1;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 4;
    public static final int DISCONNECTED = 5;

    private static ICallBack callBack;
    private static String longLinkHost;
    private static int[] longLinkPorts = new int[0];
    private static int shortLinkPort;
    private static int clientVersion;
    private static Socket socket;

    private StnLogic() {
    }

    public interface ICallBack {
        boolean makesureAuthed(String host, Object extra);

        String[] onNewDns(String host);

        void onPush(int cmdid, byte[] data);

        boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect, String host);

        int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect);

        int onTaskEnd(int taskID, Object userContext, int errType, int errCode);

        void trafficData(int send, int recv);

        void reportConnectInfo(int status, int longlinkstatus);

        int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID);

        boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer);

        void requestDoSync();

        String[] requestNetCheckShortLinkHosts();

        boolean isLogoned();

        void reportTaskProfile(String taskString);
    }

    public static void setCallBack(ICallBack cb) {
        callBack = cb;
    }

    public static void setLonglinkSvrAddr(String host, int[] ports) {
        longLinkHost = host;
        longLinkPorts = ports == null ? new int[0] : ports;
    }

    public static void setShortlinkSvrAddr(int port) {
        shortLinkPort = port;
    }

    public static void setClientVersion(int version) {
        clientVersion = version;
    }

    /** Opens the long link (on a background thread) unless it is open. */
    public static synchronized void makesureLongLinkConnected() {
        if (socket != null && socket.isConnected() && !socket.isClosed()) return;
        if (longLinkHost == null || longLinkPorts.length == 0) return;
        final String host = longLinkHost;
        final int port = longLinkPorts[0];
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                int state;
                try {
                    s.connect(new InetSocketAddress(host, port), 5000);
                    synchronized (StnLogic.class) {
                        socket = s;
                    }
                    state = CONNECTED;
                } catch (IOException e) {
                    state = DISCONNECTED;
                }
                if (callBack != null) callBack.reportConnectInfo(state, state);
            }
        }, "mars-longlink").start();
    }

    public static synchronized void reset() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        }
    }
}
