// Stand-in for the adb library's AdbClient: a plain local peer (one text line "CNXN name key", answered "OK" for a paired key, then "shell:cmd", output until close).
package bralavan.adb;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.net.ssl.SSLProtocolException;

import kotlin.jvm.functions.Function1;

public class AdbClient implements AutoCloseable {
    private final String host;
    private final int port;
    private final AdbKey key;
    private Socket socket;

    public AdbClient(String host, int port, AdbKey key) {
        this.host = host;
        this.port = port;
        this.key = key;
    }

    /**
     * Connects with the key; a key the daemon has not paired with is refused, as the real
     * daemon's TLS handshake refuses it.
     */
    public void connect() throws Exception {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 5000);
        write(socket, "CNXN " + key.name + " " + key.publicKey + "\n");
        String answer = readLine(socket.getInputStream());
        if (!"OK".equals(answer)) {
            throw new SSLProtocolException("connection refused by adbd: " + answer);
        }
    }

    public void shellCommand(String command, Function1<byte[], kotlin.Unit> listener) throws Exception {
        write(socket, "shell:" + command + "\n");
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            listener.invoke(Arrays.copyOf(buffer, n));
        }
    }

    static void write(Socket socket, String text) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** One line of the peer's answer (without its end), or null at the end of the stream. */
    static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            line.write(c);
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8.name());
    }

    @Override
    public void close() throws Exception {
        if (socket != null) {
            socket.close();
        }
    }
}
