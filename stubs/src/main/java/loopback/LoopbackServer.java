// Stand-in for the app's servers (the business, user, log, res and pay services, the account service and an OBS-style object store) on a local port: the loopback server.
package loopback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * One HTTP server per process on 127.0.0.1 (a free port) that answers every base URL of the app:
 * the app reaches it when the system property {@code cloud.server} holds {@link #start()}'s URL
 * (app.core.EnvironmentHelper builds all base URLs from it). Its state lives in memory and comes
 * from the requests.
 * <ul>
 *   <li>POST with a JSON body: each path goes to the service that answers it (accounts, rooms and
 *   the gateway's address, the stream proof, devices and groups, game key maps, app, sharing and
 *   files, user/VIP/pay, logs); the answer is {"code","message","data"} with HTTP 200.</li>
 *   <li>GET: files (the update package, game key archives and guides, uploaded objects, resource
 *   data) and the medal resources.</li>
 *   <li>The OBS-style store: PUT of an object, multipart uploads (POST ?uploads, PUT ?partNumber,
 *   POST ?uploadId), HEAD, GET and DELETE, with the bucket as the first path segment or the host's
 *   first label.</li>
 * </ul>
 * It also runs the gateway (GatewayServer, TCP) that rcmnq/selectBizNetGateway points to.
 * Standalone: {@link #main} starts it and prints the URL.
 */
public class LoopbackServer {

    public static final String HOST = "127.0.0.1";
    public static final String PROPERTY = "cloud.server";
    public static final String FILE_TEMP_PARAM = "rc/appTempParam.data";
    public static final String FILE_IP_COUNTRY = "getIpCountryJsonFile";
    /** The apps (beyond the phone's own call and SMS apps) a screen cast may not show: none more. */
    public static final String FILE_CAST_RESTRICTED = "rc/fkParam.data";
    public static final Pattern MEDAL_PATH = Pattern.compile("rcmnq/medal/[^/]+");

    private static LoopbackServer instance;

    public final Gson gson = new Gson();
    public final AccountServer accounts = new AccountServer();
    public final RoomService rooms = new RoomService(accounts);
    public final GatewayServer gateway = new GatewayServer(rooms);
    public final StreamService stream = new StreamService(accounts);
    public final DeviceService devices = new DeviceService(accounts);
    public final GameKeyService gameKeys = new GameKeyService(accounts);
    public final BusinessService business = new BusinessService(accounts);
    public final UserService users = new UserService(accounts);
    public final LogService logs = new LogService();
    public final AirControlService airControl = new AirControlService(accounts);
    /** Further files by path (without the leading '/'); tests may add some. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The OBS-style store: objects by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Multipart uploads in progress: parts by number, by upload id. */
    public final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    public final AtomicLong nextUploadId = new AtomicLong(1);
    public HttpServer server;
    public ExecutorService executor;
    public String baseUrl;

    /**
     * Starts the process's server (once; later calls return the same URL) and returns its base
     * URL, e.g. "http://127.0.0.1:40123/".
     */
    public static synchronized String start() throws IOException, InterruptedException {
        if (instance == null) {
            LoopbackServer server = new LoopbackServer();
            server.open();
            instance = server;
        }
        return instance.baseUrl;
    }

    /**
     * The running server, or null before {@link #start()}.
     */
    public static synchronized LoopbackServer get() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        String url = start();
        System.out.println("[LoopbackServer] listening at " + url + " (run the app with -D" + PROPERTY + "=" + url + ")");
        Thread.currentThread().join();
    }

    public final void open() throws IOException, InterruptedException {
        accounts.gateway = gateway;
        gateway.start(0);
        server = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "loopback-http");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://" + HOST + ":" + server.getAddress().getPort() + "/";
        gameKeys.setBaseUrl(baseUrl);
        business.setBaseUrl(baseUrl);
        files.put(FILE_TEMP_PARAM, "{}".getBytes(StandardCharsets.UTF_8));
        files.put(FILE_IP_COUNTRY, "{\"country\":\"CN\"}".getBytes(StandardCharsets.UTF_8));
        files.put(FILE_CAST_RESTRICTED, "{\"astrict_package\":[]}".getBytes(StandardCharsets.UTF_8));
    }

    public final void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = RoomService.normalize(exchange.getRequestURI().getRawPath());
            path = URLDecoder.decode(path, "UTF-8");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if (isObsRequest(exchange, method, query)) {
                serveObject(exchange, method, path, query, body);
            } else if ("POST".equals(method) && jsonService(path) != null) {
                String answer = gson.toJson(answer(path, new String(body, StandardCharsets.UTF_8)));
                log(method, path, answer);
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (("GET".equals(method) || "HEAD".equals(method)) && MEDAL_PATH.matcher(path).matches()) {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(RoomService.ok(new JsonArray())).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                byte[] file = file(path);
                log(method, path, file == null ? "404" : file.length + " bytes");
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(path), file);
                }
            } else {
                String answer = gson.toJson(RoomService.fail(404, "no such path: " + path));
                log(method, path, answer);
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * The service for a JSON path, or null.
     */
    public final JsonService jsonService(String path) {
        if (accounts.handles(path)) {
            return accounts::handle;
        }
        if (rooms.handles(path)) {
            return rooms::handle;
        }
        if (stream.handles(path)) {
            return stream::handle;
        }
        if (devices.handles(path)) {
            return devices::handle;
        }
        if (gameKeys.handles(path)) {
            return gameKeys::handle;
        }
        if (business.handles(path)) {
            return business::handle;
        }
        if (users.handles(path)) {
            return users::handle;
        }
        if (logs.handles(path)) {
            return logs::handle;
        }
        if (airControl.handles(path)) {
            return airControl::handle;
        }
        return null;
    }

    public interface JsonService {
        JsonObject handle(String path, JsonObject req);
    }

    /** The answer of the JSON service of the path to a request body (an empty body is an empty object). */
    private JsonObject answer(String path, String body) {
        JsonObject req;
        try {
            JsonElement e = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return RoomService.fail(accounts.handles(path) ? AccountServer.ERR_PARAM : RoomService.ERR_PARAM, "bad body");
        }
        return jsonService(path).handle(path, req);
    }

    /**
     * A file the server serves, or null.
     */
    public final byte[] file(String path) {
        if (business.servesFile(path)) {
            return business.file(path);
        }
        if (gameKeys.servesFile(path)) {
            return gameKeys.file(path);
        }
        byte[] file = files.get(path);
        if (file == null) {
            file = objects.get(path);
        }
        if (file != null) {
            return file;
        }
        // An uploaded object, asked for by its key as a CDN would serve it.
        for (Map.Entry<String, byte[]> e : objects.entrySet()) {
            if (e.getKey().endsWith("/" + path)) {
                return e.getValue();
            }
        }
        return null;
    }

    // ---- the OBS-style store

    public final boolean isObsRequest(HttpExchange exchange, String method, Map<String, String> query) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return "PUT".equals(method) || "DELETE".equals(method) || query.containsKey("uploads") || query.containsKey("uploadId")
                || (auth != null && (auth.startsWith("OBS ") || auth.startsWith("AWS ")));
    }

    public final void serveObject(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws IOException {
        String bucket = bucketOfHost(exchange.getRequestHeaders().getFirst("Host"));
        String key = path;
        if (bucket == null) {
            int slash = path.indexOf('/');
            bucket = slash < 0 ? path : path.substring(0, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        }
        String name = bucket + "/" + key;
        String uploadId = query.get("uploadId");
        log(method, "obs:" + name, query.toString());
        if ("POST".equals(method) && query.containsKey("uploads")) {
            String id = Long.toHexString(System.nanoTime()) + nextUploadId.getAndIncrement();
            uploads.put(id, new TreeMap<>());
            sendXml(exchange, 200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if ("PUT".equals(method) && uploadId != null) {
            Map<Integer, byte[]> parts = uploads.get(uploadId);
            if (parts == null) {
                sendObsError(exchange, 404, "NoSuchUpload");
                return;
            }
            parts.put(Integer.parseInt(query.getOrDefault("partNumber", "1")), body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            send(exchange, 200, null, new byte[0]);
        } else if ("POST".equals(method) && uploadId != null) {
            Map<Integer, byte[]> parts = uploads.remove(uploadId);
            if (parts == null) {
                sendObsError(exchange, 404, "NoSuchUpload");
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                out.write(part);
            }
            byte[] object = out.toByteArray();
            objects.put(name, object);
            sendXml(exchange, 200, "<CompleteMultipartUploadResult><Location>" + baseUrl + name + "</Location><Bucket>" + bucket
                    + "</Bucket><Key>" + key + "</Key><ETag>\"" + md5(object) + "\"</ETag></CompleteMultipartUploadResult>");
        } else if ("GET".equals(method) && uploadId != null) {
            Map<Integer, byte[]> parts = uploads.get(uploadId);
            if (parts == null) {
                sendObsError(exchange, 404, "NoSuchUpload");
                return;
            }
            StringBuilder xml = new StringBuilder("<ListPartsResult><Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + uploadId + "</UploadId><IsTruncated>false</IsTruncated>");
            for (Map.Entry<Integer, byte[]> part : parts.entrySet()) {
                xml.append("<Part><PartNumber>").append(part.getKey()).append("</PartNumber><ETag>\"")
                        .append(md5(part.getValue())).append("\"</ETag><Size>").append(part.getValue().length).append("</Size></Part>");
            }
            sendXml(exchange, 200, xml.append("</ListPartsResult>").toString());
        } else if ("DELETE".equals(method) && uploadId != null) {
            uploads.remove(uploadId);
            send(exchange, 204, null, null);
        } else if ("PUT".equals(method)) {
            objects.put(name, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            send(exchange, 200, null, new byte[0]);
        } else if ("DELETE".equals(method)) {
            objects.remove(name);
            send(exchange, 204, null, null);
        } else {
            byte[] object = objects.get(name);
            if (object == null) {
                sendObsError(exchange, 404, "NoSuchKey");
                return;
            }
            exchange.getResponseHeaders().set("ETag", "\"" + md5(object) + "\"");
            send(exchange, 200, contentType(key), object);
        }
    }

    /**
     * The bucket named by a virtual-host style Host ("bucket.127.0.0.1:port"), or null.
     */
    public static String bucketOfHost(String host) {
        if (host == null) {
            return null;
        }
        String name = host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
        if (name.equals(HOST) || name.equals("localhost") || !name.contains(".")) {
            return null;
        }
        String rest = name.substring(name.indexOf('.') + 1);
        return rest.equals(HOST) || rest.equals("localhost") ? name.substring(0, name.indexOf('.')) : null;
    }

    public final void sendObsError(HttpExchange exchange, int status, String code) throws IOException {
        sendXml(exchange, status, "<Error><Code>" + code + "</Code><Message>" + code + "</Message></Error>");
    }

    public final void sendXml(HttpExchange exchange, int status, String xml) throws IOException {
        send(exchange, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    /**
     * Sends the answer; a null body sends none (HEAD answers carry only the length).
     */
    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        if (type != null) {
            headers.set("Content-Type", type);
        }
        headers.set("x-obs-request-id", Long.toHexString(System.nanoTime()));
        if (body == null || status == 204) {
            exchange.sendResponseHeaders(status, -1);
        } else if ("HEAD".equals(exchange.getRequestMethod())) {
            headers.set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new TreeMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(name, value);
        }
        return map;
    }

    public static String contentType(String path) {
        if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (path.endsWith(".zip")) {
            return "application/zip";
        }
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".data") || path.endsWith(".json") || path.equals(FILE_IP_COUNTRY)) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void log(String method, String path, String answer) {
        String text = answer.length() > 160 ? answer.substring(0, 160) + "..." : answer;
        System.out.println("[LoopbackServer] " + method + " /" + path + " -> " + text);
    }
}
