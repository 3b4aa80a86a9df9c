/*
 * Wraps OkHttp calls to a fixed set of known hosts so that a failed or non-2xx call is retried
 * through fallback routes. intercept first sends the request normally; on a failure that is not a
 * cancellation, it first tries the backup IPs returned by a lookup service for that host (cached
 * per host in ipCache), then a framed, RSA-encrypted raw HTTP request over a TCP socket. Both
 * fallbacks call loadConfig under the shared lock, and configMap supplies the lookup servers
 * (hd_ipport) and the socket relays (ip2http), each list with a fixed extra address added. Socket
 * replies are length-prefixed, decrypted, and parsed back into an OkHttp Response.
 */
package app.network;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinono.cloud.core.server.exception.CancelException;

import device.CryptoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger2;

import app.util.BitmapUtils;
import app.util.HttpClient;
import app.util.Md5Util;
import app.util.RsaCipher;

/**
 * 当请求接口异常时，会走服务端ip（容灾）请求接口
 *
 */
public class HttpRetryInterceptor implements Interceptor {
    public final static String TAG = "Http--HttpRetryInterceptor:";
    // RSA 公钥（Base64）
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUA" +
            "A4GNADCBiQKBgQCSDpGPWCM1K7kbAJtCjUNLiabvCK/P8jupM5xlDnTiVbew39" +
            "9/eGWapjcS/S2Bq8BL3zxz4U32XJLN3T205IZAYCJeEU3aOxAXx9SoCBGkVWQk" +
            "ZnxhfZOU7aOtddfSkhNtWA8BH2nsUHvrjHBtwIYTDK3NA5K0q04DZgpg6lxJ7QID" +
            "AQAB";
    /**
     * Remote parameters, null until loadConfig parses them successfully; volatile so that the
     * unsynchronized null checks outside the lock see a map published inside it.
     */
    public static volatile Map<String, String> configMap;
    /**
     * Requests whose URL contains this path never take the socket route.
     */
    public final static String REPORT_STREAM_PATH ="loglow/ra/reportStreamInfo";
    /**
     * Key bytes decoded once with Base64 flag 2 (NO_WRAP); used both to encrypt socket requests
     * and to decrypt socket replies.
     */
    public final static byte[] publicKeyBytes = Base64.decode(PUBLIC_KEY, 2);

    /**
     * Shared monitor guarding the lazy loading of configMap and of each host's ipCache entry.
     */
    public final static Byte lock = 0;
    //缓存有效解析域名的ip 对象
    public static final Map<String, Set<String>> ipCache = new ConcurrentHashMap<>();

    /**
     * Parses a raw HTTP reply: status line, then headers up to the blank line, then exactly
     * Content-Length body bytes. Returns null when there is no Content-Length header, so a reply
     * without a declared length yields no Response.
     */
    public static Response parseResponse(Request request, byte[] bytes) throws IOException {
        // 使用 okio 解析字节数组
        BufferedSource source = Okio.buffer(Okio.source(new ByteArrayInputStream(bytes)));

        // 解析响应行
        String responseLine = source.readUtf8LineStrict();
        // Limit 3 keeps spaces inside the reason phrase, e.g. "HTTP/1.1 404 Not Found" splits into
        // "HTTP/1.1", "404", "Not Found"; a status line with no reason phrase makes parts[2]
        // throw.
        String[] parts = responseLine.split(" ", 3);
        // Protocol.get expects the lowercase form such as http/1.1 and throws IOException for an
        // unknown protocol.
        Protocol protocol = Protocol.get(parts[0].toLowerCase());
        int statusCode = Integer.parseInt(parts[1]);
        String message = parts[2];

        // 解析响应头
        Headers.Builder headersBuilder = new Headers.Builder();
        String line;
        // readUtf8LineStrict throws EOFException if the data ends before the blank line that
        // closes the headers; lines without a colon are skipped.
        while (!(line = source.readUtf8LineStrict()).isEmpty()) {
            int colon = line.indexOf(":");
            if (colon != -1) {
                headersBuilder.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        Headers headers = headersBuilder.build();

        // 解析响应体
        String contentLength = headers.get("Content-Length");
        Logger2.log(TAG, "createResponseFromByteArray contentLength: "+contentLength);
        if (contentLength != null) {
            int length = Integer.parseInt(contentLength);
            // readFully below still throws EOFException if fewer than length bytes remain after
            // the headers.
            if (length < 0 || length > bytes.length) {
                throw new IOException("Invalid Content-Length: " + contentLength);
            }
            byte[] responseBodyBytes = new byte[length];
            source.readFully(responseBodyBytes);

            // 创建 ResponseBody
            String contentType = headers.get("Content-Type");
            MediaType mediaType = null;
            // The request body's type is only a default; a Content-Type header in the reply
            // overrides it.
            if (request.body()!=null) {
                mediaType = request.body().contentType();
            }
            if (contentType != null) {
                mediaType = MediaType.parse(contentType);
            }
            ResponseBody responseBody = ResponseBody.create(responseBodyBytes, mediaType);

            // 构建 Response
            return new Response.Builder()
                    .request(request)
                    .protocol(protocol)
                    .code(statusCode)
                    .message(message)
                    .headers(headers)
                    .body(responseBody)
                    .build();

        }
        return null;
    }

    // 向容灾服务端查询域名对应的备用 ip，取第一个成功的结果
    public static Map<String, Set<String>> fetchBackIps(String host, Set<String> ipSet) {
        Logger2.log(TAG, "getBackIps2 start: %s ipList: %s", host, ipSet);
        Map<String, Set<String>> backIps = new HashMap<>();
        // The result always holds an entry for host, possibly an empty set, so tryUseIps caches a
        // set even when every lookup fails and does not query again for that host.
        Set<String> ipList = backIps.computeIfAbsent(host, HttpRetryInterceptor::newIpSet);
        // Servers are tried one at a time; the loop stops at the first reply with code 200, even
        // if its ips array is missing or empty.
        for (String ip : ipSet) {
            String result = postToBackIp(host, ip);
            Logger2.log(TAG, "getBackIps2 result: %s", result);
            try {
                // 获取JSON 对象
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("code") == 200) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    JSONArray ipsArray = dataObject!=null ?dataObject.optJSONArray("ips"):null;
                    int length = ipsArray!=null ? ipsArray.length() : 0;
                    for (int i = 0; i < length; i++) {
                        ipList.add(ipsArray.optString(i));
                    }
                    break;
                }
            } catch (Throwable e) {
                Logger2.log(TAG, "getBackIps2 error: %s", e.getMessage());
            }
        }
        return backIps;
    }

    // 向指定 ip 请求域名对应的备用 ip 列表
    public static String postToBackIp(@NonNull String domain, String ip) {
        // The ip comes from hd_ipport entries and may carry its own port; the request goes over
        // plain HTTP.
        String url = "http://"+ip+"/hd/d";
        Map<String, String> backMap = new HashMap<>();
        backMap.put("domain", domain);
        backMap.put("clienttypeno", "1");
        backMap.put("clientversion", "1030928");
        // The signature covers the three fields plus appkey, and it is then added to the same map,
        // so the posted JSON carries sign alongside them.
        backMap.put("sign", signWithAppKey(backMap, "YOUR_APP_KEY"));
        String data = new Gson().toJson(backMap);
        return  HttpClient.post(url, data);
    }

    //获取 hd_ipport 配置的服务端地址
    public static Set<String> getHdIps() {
        try {
            Set<String> ipList = new HashSet<>();
            // hd_ipport is a comma-separated list; a value without a comma is added as a single
            // entry.
            if (configMap!=null && configMap.containsKey("hd_ipport")) {
                String ipport = configMap.get("hd_ipport");
                if (ipport!=null && ipport.contains(",")) {
                    Collections.addAll(ipList, ipport.split(","));
                } else {
                    ipList.add(ipport);
                }
            }
            // A fixed server is always added, so lookups still have a target when no config was
            // loaded.
            ipList.add("203.0.113.10");
            return ipList;
        } catch (Throwable e) {
            Logger2.log(TAG, "getHDHttpIps:"+e);
        }
        return null;
    }

    /**
     * Sends the request normally and, for known hosts only, turns any failure into a fallback
     * attempt; the first error is rethrown if the fallback also fails.
     */
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // URLs that match none of the known hosts pass straight through without fallback.
        String host = findHost(url);
        if (host != null) {
            try {
                Response response = chain.proceed(request);
                // A non-2xx reply is closed and turned into an IOException so that it takes the
                // same fallback path as a network failure.
                if (response.isSuccessful()) {
                    return response;
                } else {
                    response.close();
                    throw new IOException("HTTP REQUEST ERROR CODE: " + response.code());
                }
            } catch (Throwable e) {
                Logger2.log(TAG, "intercept error ==> url: %s msg: %s", url, e);
                // Cancellation is detected by its message text and is rethrown without any
                // fallback.
                if ( !isCanceled(e)) {
                    try {
                        return getResponseFallback(chain, request, host, url);
                    } catch (IOException ex) {
                        Logger2.log(TAG, "getResponse error ==> url: %s msg: %s", url, e);
                    }
                }
                throw e;
            }
        }
        return chain.proceed(request);
    }

    /**
     * @param request 请求对象
     * @param host 解析域名
     * @param url 请求的地址
     * @return 响应对象
     * @throws IOException 异常处理
     */
    public static Response getResponseFallback(@NonNull Chain chain, Request request, String host, String url) throws IOException {
        // Backup IPs through the normal chain come first; the socket route is used only when they
        // give no Response, and an IOException is thrown when both give none.
        Response response = tryUseIps(chain, request, host, url);
        if (null != response) {
            return response;
        }
        response =  tryUseSocket(request, host, url);
        if (null == response) {
            throw new IOException("Try error");
        }
        return response;
    }

    //通过 Socket 发送加密请求
    public static Response tryUseSocket(Request request, String host, String url) {
        // Report-stream uploads skip the socket route entirely.
        if (url.contains(REPORT_STREAM_PATH)) {
            return null;
        }
        // Double-checked loading. If loadConfig fails, configMap stays null, and each later call
        // retries the load.
        if (configMap==null) {
            synchronized (lock) {
                if (configMap==null) {
                    loadConfig();
                    Logger2.log(TAG, "tryUseSocket: %s", getSocketIps());
                }
            }
        }
        // 遍历所有可能IP地址
        for (String ipAddress : getSocketIps()) {
            // Entries are either "ip" or "ip:port"; a bare ip uses port 8123, and "x:443" connects
            // to x on port 443. A non-numeric port throws NumberFormatException out of this
            // method.
            int port = 8123;
            String ip = ipAddress;
            if (ipAddress.contains(":")) {
                String[] params = ipAddress.split(":");
                ip = params[0];
                port = Integer.parseInt(params[1]);
            }
            String scheme = request.url().scheme();
            // The encoded path plus query forms the request target sent over the socket, e.g.
            // /a/b?x=1.
            String path = request.url().encodedQuery() == null ? request.url().encodedPath() : request.url().encodedPath() + "?" + request.url().encodedQuery();
            String method = request.method();
            Socket socket = null;
            try {
                socket = new Socket();
                Logger2.log(TAG, "tryUseSocket connect(%s:%s) path: %s thread: %s", ip, port, path, Thread.currentThread().getId());
                // A 5-second connect timeout and a 5-second read timeout bound each relay attempt.
                socket.connect(new InetSocketAddress(ip, port), 5000);
                socket.setSoTimeout(5000);        // 读取超时 5 秒
                socket.setKeepAlive(true);        // 保持连接
                socket.setTcpNoDelay(true);       // 禁用 Nagle 算法
                socket.setReuseAddress(true);     // 允许复用地址
                socket.setSendBufferSize(1024);
                socket.setReceiveBufferSize(1024);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // 请求数据转换字节
                writeFramedRequest(out, request, method, scheme, path, host, ip);
                Logger2.log(TAG, "sendMessage path: %s", path);
                // 响应数据转换字节
                byte[] bytes = readFramedResponse(in, path);
                // A null frame (short read or failed decrypt) moves on to the next relay, while a
                // null from parseResponse for a reply without Content-Length ends the loop and
                // returns null.
                if (bytes!=null) {
                    Logger2.log(TAG, "receiveMessage path: %s", path);
                    return parseResponse(request, bytes);
                }
            } catch (IOException e) {
                Logger2.log(TAG, "tryUseSocket error ==> %s path: %s", e, path);
            } finally {
                // The socket is closed in every case; the returned Response does not depend on it
                // because parseResponse reads the whole body into a byte array.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        Logger2.log(TAG, "tryUseSocket error ==> %s path: %s", "close socket", path);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the relay list from the comma-separated ip2http setting, de-duplicated through a set
     * so entry order is not kept, then appends a fixed relay last. With no config, the list holds
     * only that fixed entry.
     */
    public static List<String> getSocketIps() {
        Set<String> ipList = new HashSet<>();
        try {
            if (configMap!=null && configMap.containsKey("ip2http")) {
                String ipport = configMap.get("ip2http");
                if (ipport!=null && ipport.contains(",")) {
                    Collections.addAll(ipList, ipport.split(","));
                } else {
                    ipList.add(ipport);
                }
            }
        } catch (Throwable e) {
            Logger2.log(TAG,"getSocketIps e:"+e);
        }
        List<String> list = new ArrayList<>(ipList);
        list.add("203.0.113.20:443");
        return list;
    }

    /**
     * Returns the first Response that any backup IP produces through the rest of the chain,
     * whatever its status code. Returns null when there is no cached set or every attempt throws.
     */
    @Nullable
    public static Response tryUseIps(@NonNull Chain chain, Request request, String host, String url) throws  CancelException {
        Set<String> ipSet = ipCache.get(host);
        if (ipSet == null) {
            synchronized (lock) {
                if (null == ipCache.get(host)) {
                    loadConfig();
                    Set<String> ipList = getHdIps();
                    if ( null!=ipList) {
                        // Nothing is cached when getHdIps returns null, so a later call repeats
                        // the lookup.
                        ipCache.put(host, fetchBackIps(host, ipList).get(host));
                    }
                    Logger2.log(TAG, "tryUseIps: %s", ipCache);
                }
            }
            ipSet = ipCache.get(host);
        }
        if ( null!=ipSet) {
            for ( String ip : ipSet) {
                Request.Builder builder = request.newBuilder();
                String newUrl = url.replace(host, ip);
                builder.url(newUrl);
                Logger2.log(TAG, "tryUseIps request newUrl: %s", newUrl);
                try {
                    Response response = chain.proceed(builder.build());
                    Logger2.log(TAG, "tryUseIps response newUrl: %s", newUrl);
                    return response;
                } catch (Throwable e) {
                    // A cancellation stops trying further IPs and is reported as CancelException.
                    if (isCanceled(e)) {
                        Logger2.log(TAG, "tryUseIps error ==> msg: %s url: %s", "User Canceled", url);
                        throw new CancelException("User Canceled");
                    }
                    Logger2.log(TAG, "tryUseIps error ==> msg: %s url: %s", e, newUrl);
                }
            }
        }
        return null;
    }

    //执行请求加密
    public static byte[] buildEncryptedRequest(Headers headers, RequestBody body, String method, String path, String scheme, String url, String host) {
        //处理请求的body数据
        String contentType = "application/json";
        // Without a body, the Content-Type stays application/json and the body text stays empty.
        StringBuilder bodyData = new StringBuilder();
        // contentLength() returns -1 when the body length is unknown; 0 is sent when there is no
        // body.
        long length = 0;
        // A failure while reading the body is logged, and the message is still built with whatever
        // text was read.
        try {
            if (body!=null) {
                length = body.contentLength();
                // 读取请求体
                Buffer bodyBuffer = new Buffer();
                body.writeTo(bodyBuffer);
                // 设置对应编码请求体字符
                Charset charset = StandardCharsets.UTF_8;
                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    contentType = mediaType.toString();
                    charset = mediaType.charset(StandardCharsets.UTF_8);
                }
                if (charset != null) {
                    bodyData.append(bodyBuffer.readString(charset));
                }
            }
        } catch (Throwable e) {
            Logger2.log(TAG, "getHttpBytes path: %s error: %s", path, e);
        }
        //  拼接 HTTP 请求报文
        StringBuilder builder = new StringBuilder();
        // Serializes the request as an HTTP/1.1 text message; Protocol.HTTP_1_1 prints as
        // http/1.1.
        builder.append(method).append(" ").append(path).append(" ").append(Protocol.HTTP_1_1).append("\r\n");
        builder.append("Target: ").append(scheme).append("://").append(url).append("\r\n");
        builder.append("Content-Type: ").append(contentType).append("\r\n");
        builder.append("Accept: ").append("*/*").append("\r\n");
        builder.append("Cache-Control: ").append("no-cache").append("\r\n");
        builder.append("Host: ").append(host).append("\r\n");
        builder.append("Accept-Encoding: ").append("gzip, deflate, br").append("\r\n");
        builder.append("Connection: ").append("keep-alive").append("\r\n");
        builder.append("Content-Length: ").append(length).append("\r\n");
        // The request's own headers follow the fixed ones, so a name such as Content-Type can
        // appear twice.
        for (Pair<? extends String, ? extends String> header : headers) {
            builder.append(header.getFirst()).append(": ").append(header.getSecond()).append("\r\n");
        }
        builder.append("\r\n");
        builder.append(bodyData);
        try {
            // The whole message is encrypted in pieces with the public key using
            // RSA/ECB/PKCS1Padding and 1024 as the size argument; on failure this returns null.
            String requestStr = builder.toString();
            //  使用公钥分段加密请求内容
            return CryptoUtil.encrypt(requestStr.getBytes(StandardCharsets.UTF_8), publicKeyBytes, 1024, "RSA/ECB/PKCS1Padding");
        }  catch (Throwable throwable) {
            Logger2.log(TAG, "getHttpBytes path: %s error: %s", path, throwable);
        }
        return null;
    }

    //读取带长度前缀的加密响应并解密
    public static byte[] readFramedResponse(DataInputStream in, String path) throws IOException {
        // 读取全部数据
        int length = in.readInt();
        // Frame format: a 4-byte big-endian length followed by that many encrypted bytes.
        if (length < 0) {
            throw new IOException("Invalid response length: " + length);
        }
        // Initial capacity is capped at 8192 so that a large announced length is not preallocated
        // all at once.
        ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int index = 0;
        // Reads in chunks of at most 8192 bytes until length bytes arrive or the stream ends; e.g.
        // a length of 10000 is read as 8192 then 1808 bytes.
        while (index < length) {
            int bytesRead = in.read(chunk, 0, Math.min(chunk.length, length - index));
            if (bytesRead == -1) {
                break;
            }
            received.write(chunk, 0, bytesRead);
            index += bytesRead;
        }
        // A stream that ends early returns null rather than partial data.
        if (index == length) {
            byte[] encrypted = received.toByteArray();
            // 公钥解密
            try {
                // The reply is decrypted with the same key bytes and passed through
                // BitmapUtils.decode before it is parsed as HTTP.
                byte[] decrypted = RsaCipher.decrypt(encrypted, publicKeyBytes);
                return BitmapUtils.decode(decrypted);
            } catch (Throwable e) {
                Logger2.log(TAG, "tryUseSocket response error path: %s error: %s", path, e);
            }
        }
        return null;
    }

    // 写入带长度前缀的加密请求
    public static void writeFramedRequest(DataOutputStream out, Request request, String method, String scheme, String path, String url, String host) throws IOException {
        // Mirrors readFramedResponse: an int length, then the encrypted bytes. If encryption
        // fails, nothing is written, and the read that follows waits for the socket timeout.
        byte[] array = buildEncryptedRequest(request.headers(), request.body(), method, path, scheme, url, host);
        if (array!=null){
            out.writeInt(array.length);
            out.write(array);
        }
    }

    //加载远端配置参数
    public static void loadConfig() {
        // Returns at once when a map is already loaded; both callers also check this under lock.
        if (configMap!=null) {
            return;
        }
        try {
            Logger2.log(TAG, "loadConfigInfo start");
            // The resource URL is tried first, and a second fixed CDN is tried only when that
            // result starts with "Error".
            String url =  ApiClient2.getResourceUrl()+"rc/appTempParam2.data";
            String result = HttpClient.request(url,"GET", null);
            Logger2.log(TAG, "loadConfigInfo from res cdn result: %s", result);
            if (result.startsWith("Error")) {
                url = "https://cdn.third.example/rc/appTempParam2.data";
                result = HttpClient.request(url,"GET", null);
                Logger2.log(TAG, "loadConfigInfo retry from res cdn result: %s", result);
            }
            if (!result.startsWith("Error")) {
                // Parsed as a flat string map; if parsing yields null, configMap stays null and
                // later calls try again.
                configMap = (Map<String, String>)new Gson().fromJson(result, new TypeToken<Map<String, String>>(){}.getType());
            }
            Logger2.log(TAG, "loadConfigInfo end");
        } catch (Throwable e) {
            Logger2.log(TAG, "loadConfigInfo error: %s", e);
        }
    }

    /**
     * The key is ignored; this serves as a computeIfAbsent factory.
     */
    public static Set<String> newIpSet(String k) {
        return new HashSet<>();
    }

    /**
     * 判断用户是否取消请求
     * @param e 异常
     * @return 是否
     */
    public static boolean isCanceled(Throwable e) {
        // Matches any message containing "Canceled", the text OkHttp uses for cancelled calls.
        String msg = e.getMessage();
        return msg!=null && msg.contains("Canceled");
    }

    /**
     * 按键排序并加入 appkey 后生成签名
     */
    public static String signWithAppKey(Map<String, String> params, String appKey) {
        // 创建一个新的 TreeMap，按键升序排列
        TreeMap<String, String> sortedMap = new TreeMap<>();
        // Null values become empty strings; appkey is put after copying, so it overrides any
        // appkey entry already in params.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue()!=null ? entry.getValue() : "";
            sortedMap.put(entry.getKey(), value);
        }
        sortedMap.put("appkey", appKey);
        return signParams(sortedMap);
    }

    /**
     * sign 进行签名工具
     */
    public static String signParams(SortedMap<String, String> params) {
        // Any sign key is removed so that an existing signature is never part of what is signed.
        params.remove("sign");
        // With HTML escaping off, characters such as = and & stay literal in the hashed JSON; keys
        // are written in the map's ascending order.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(params);
        // MD5 of the JSON bytes in the platform default charset, upper-cased; the result is an
        // empty string if Md5Util returns null.
        String signature = Md5Util.md5(json.getBytes());
        return signature != null ? signature.toUpperCase(): "";
    }

    /**
     * 根据url域名匹配支持的域名
     * @param url 匹配的url全路径
     * @return 对应的域名
     */
    public static String findHost(String url) {
        // Substring checks run in a fixed order, and the first match wins, so a host name that
        // appears anywhere in the URL, even in the path, selects that host.
        String host = "primary.first.example";
        if (url.contains(host)) {
            return host;
        }
        host = "report.first.example";
        if (url.contains(host)) {
            return host;
        }
        host = "billing.first.example";
        if (url.contains(host)) {
            return host;
        }
        host = "primary.second.example";
        if (url.contains(host)) {
            return host;
        }
        host = "report.second.example";
        if (url.contains(host)) {
            return host;
        }
        return null;
    }

}
