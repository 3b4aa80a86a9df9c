// Stand-in for the phone's own adb daemon with wireless debugging on (Android 11+), which the JVM
// host lacks. The pairing port takes the six-digit code that the system's "pair device with
// pairing code" dialog shows and then trusts the client's key; the debugging port takes a
// connection from a trusted key and its "shell:" command (kept in commands; nothing runs here).
// The pairing port, which the daemon announces by mDNS, is published as the system property that
// the bralavan.adb stand-ins read. Plain text lines, as those stand-ins speak.
package shadows;

import bralavan.adb.AdbPairingService;

import org.robolectric.shadows.ShadowSystemProperties;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInAdbd implements Closeable {
    /** The code the system's pairing dialog shows. */
    public final String pairingCode = String.format("%06d", new SecureRandom().nextInt(1000000));
    /** The public keys of the paired clients. */
    public final Set<String> trustedKeys = ConcurrentHashMap.newKeySet();
    /** The shell commands run through the debugging port, in order. */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    private final ServerSocket pairing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final ServerSocket debugging = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    private StandInAdbd() throws IOException {
    }

    /** Turns wireless debugging on: both ports listen, the pairing port is announced. */
    public static StandInAdbd start() throws IOException {
        StandInAdbd adbd = new StandInAdbd();
        ShadowSystemProperties.override(AdbPairingService.PAIRING_PORT, String.valueOf(adbd.pairing.getLocalPort()));
        adbd.serve(adbd.pairing, adbd::pair);
        adbd.serve(adbd.debugging, adbd::debug);
        return adbd;
    }

    /** The port the wireless debugging screen shows (what the user types into the app). */
    public int port() {
        return debugging.getLocalPort();
    }

    private interface Handler {
        void handle(BufferedReader in, OutputStream out) throws IOException;
    }

    private void serve(ServerSocket server, Handler handler) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    handler.handle(new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)),
                            socket.getOutputStream());
                } catch (IOException e) {
                    // the client went away, or the daemon stopped
                }
            }
        }, "adbd");
        thread.setDaemon(true);
        thread.start();
    }

    /** "PAIR code key": the key is trusted when the code is the one shown. */
    private void pair(BufferedReader in, OutputStream out) throws IOException {
        String line = in.readLine();
        String[] parts = line == null ? new String[0] : line.split(" ", 3);
        boolean ok = parts.length == 3 && parts[0].equals("PAIR") && parts[1].equals(pairingCode);
        if (ok) {
            trustedKeys.add(parts[2]);
        }
        out.write((ok ? "OK\n" : "FAIL wrong code\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** "CNXN name key" from a trusted key, then one "shell:command"; closing ends its output. */
    private void debug(BufferedReader in, OutputStream out) throws IOException {
        String line = in.readLine();
        String[] parts = line == null ? new String[0] : line.split(" ", 3);
        if (parts.length < 3 || !parts[0].equals("CNXN") || !trustedKeys.contains(parts[2])) {
            out.write("FAIL pairing required\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            return;
        }
        out.write("OK\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        String command = in.readLine();
        if (command != null && command.startsWith("shell:")) {
            commands.add(command.substring("shell:".length()));
        }
    }

    @Override
    public void close() throws IOException {
        pairing.close();
        debugging.close();
    }
}
