// Stand-in for the adb library's AdbClient: a plain local peer (one text line "name key", then "shell:cmd", output until close).
package bralavan.adb;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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

    public void connect() throws Exception {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 5000);
        write("CNXN " + key.name + " " + key.publicKey + "\n");
    }

    public void shellCommand(String command, Function1<byte[], kotlin.Unit> listener) throws Exception {
        write("shell:" + command + "\n");
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            listener.invoke(Arrays.copyOf(buffer, n));
        }
    }

    private void write(String text) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Override
    public void close() throws Exception {
        if (socket != null) {
            socket.close();
        }
    }
}
